/*
 * Renders a chat conversation by binding a list of ChatMessage records to 26 row layouts. These
 * come as paired left and right layouts for text, image, voice, GIF, Accross, game, guessing
 * animation, quiz, map, post card, friend request and video, plus a stop row and a system web
 * card. getView inflates or recycles a row through a per-type ViewHolder kept in the view's tag,
 * then binds whichever single holder variable ended up non-null. Taps either start activities
 * directly, or, for one-shot actions, broadcast an intent and record the message's selection both
 * through MsgBiz and in memory so later taps only toast. Failed sends open ResendDialog, which
 * marks the message as sending and broadcasts it. Voice rows share one MediaManager, and a missing
 * incoming clip can be downloaded again into the voice directory, with the refresh coming back
 * through the Handler.
 */
package com.cydafen.im.aui.activity.chat.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.campsquare.PostListActivityEx;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.chat.biz.MsgBiz;
import com.cydafen.im.aui.activity.chat.emoji.parser.EmotionParser;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.utils.ChatUtils;
import com.cydafen.im.aui.activity.comm.PicPreViewActivity;
import com.cydafen.im.aui.activity.location.GeocoderActivity;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.myinfo.WebActivity;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.aui.dialog.ResendDialog;
import com.cydafen.im.aui.view.GuessView;
import com.cydafen.im.aui.view.GuessView.AnimationListener;
import com.cydafen.im.aui.view.ImageVoice;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.aui.view.SayAnswerView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.MediaManager;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.net.NetUtility;
import com.cydafen.im.framework.net.OnProgressListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements OnClickListener itself so one listener instance serves every avatar in every row;
 * onClick tells the avatars apart only by view id, so any view given this listener must carry
 * img_right_avatar or img_left_avatar to do anything.
 */
public class ChatAdapter extends FatherAdapter implements  OnClickListener{

	/**
	 * Resource ids read by getView on every bind: text colours for the left, right and quiz-item
	 * text, the two bubble backgrounds and the Accross text colour. They start as grey text on
	 * chat_text_border and are replaced as a set by setSceneType.
	 */
	int listRightTvColor = R.color.text_grey;
	int listLeftTvColor = R.color.text_grey;
	int listItemTvColor = R.color.text_grey;
	int leftBg = R.drawable.chat_text_border;
	int rightBg = R.drawable.chat_text_border;
	/**
	 * Every branch of setSceneType sets this to white as well, the same as this default, so
	 * Accross text is white in every scene.
	 */
	int accrossTvColor=R.color.white;
	
	/**
	 * Conversation partner id and user type set by the owning screen; onClick passes these to
	 * toUserinfo for every left avatar, whatever the tapped message's fromId.
	 */
	public String touid;
	public String usertype;
	/**
	 * Scene chosen through setSceneType; besides picking the colour fields it is not read again in
	 * this class.
	 */
	private int sceneType;
	private EmotionParser parser;
	private AssetManager mAssetManager;
	/**
	 * Value written into a message's selection to mark a one-shot action as done; the tap handlers
	 * treat any nonzero selection as already used.
	 */
	private static final int ACROSS_NUM1=1;
	public String toHeadImgUrl = "";
	/**
	 * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
	 * adapter. Any message, whatever its what value, just refreshes the list; the voice download
	 * callback sends 0 here instead of calling notifyDataSetChanged itself.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}

	};

	/**
	 * 使用集合来充当数据源
	 */
	private List<ChatMessage> myList;
	/**
	 * Storage side of the messages: selections, resend status and downloaded file names are
	 * written through it as well as onto the in-memory ChatMessage objects.
	 */
	private MsgBiz msgBiz;
	private String uid=mPreHelper.getUid();
	/**
	 * Own avatar URL built once from the stored head URL plus the _80.thumb suffix. It is taken
	 * when the adapter is created, so a head picture changed later only shows up in a new adapter;
	 * every right-side row loads it.
	 */
	private String myHeadUrl=mPreHelper.getHeadUrl()+"_80.thumb";

	/**
	 * xmppPackid of the last voice message started. playSound compares it with the tapped message
	 * to choose between stopping and starting.
	 */
	private String playingMsgId;
	/**
	 * A single MediaManager for the whole adapter. Its isPlaying flag, together with playingMsgId,
	 * lets playSound recognise a second tap on the clip that is playing.
	 */
	private MediaManager mediaManager = new MediaManager();
	/**
	 * Keeps the caller's list by reference as the live data source, so messages the caller adds or
	 * edits appear after the next notifyDataSetChanged. EmotionParser.init runs before
	 * getInstance, so the parser kept here is taken after it has been set up with this context.
	 */
	public ChatAdapter(Context context, ImageLoader imageLoader,DisplayImageOptions options, List<ChatMessage> myList,MsgBiz msgBiz) {
		super(context, imageLoader, options);
		EmotionParser.init(context);
		this.parser = EmotionParser.getInstance();
		mAssetManager = context.getAssets();
		this.myList = myList;
		this.msgBiz = msgBiz;
	}
	

	/**
	 * Stores a partner avatar URL; the rows bound here build the partner's avatar from each
	 * message's fromId instead.
	 */
	public void setToHeadUrl(String url){
		this.toHeadImgUrl = url;
	}

	public void setToUserType(String type) {
		this.usertype = type;
	}
	public void setToUserID(String uid){
		this.touid=uid;
	}
	/**
	 * Picks the text colours and bubbles for a scene. 2 gives white text on chat_text_border; -1
	 * grey incoming text on other_chat with white outgoing text on chat_mine; 1 the sea bubble
	 * with grey quiz items; 0 the food bubble with white text. Any other value leaves the previous
	 * choice. Because getView reads the fields on each bind, a change shows after the next
	 * notifyDataSetChanged.
	 */
	public void setSceneType(int sType) {
		this.sceneType = sType;
		if(sceneType==2){
			listRightTvColor = R.color.white;
			listLeftTvColor = R.color.white;
			listItemTvColor = R.color.white;
			leftBg = R.drawable.chat_text_border;
			rightBg = R.drawable.chat_text_border;
			accrossTvColor=R.color.white;			
		}else if(sceneType==-1){
			listRightTvColor=R.color.white;
			listLeftTvColor = R.color.text_grey;
			listItemTvColor = R.color.white;
			leftBg = R.drawable.other_chat;
			rightBg = R.drawable.chat_mine;
			accrossTvColor=R.color.white;
		}
		else if(sceneType==1){
			listRightTvColor = R.color.white;
			listLeftTvColor = R.color.white;
			listItemTvColor = R.color.text_grey;
			leftBg = R.drawable.sea_chat_text_border;
			rightBg = R.drawable.sea_chat_text_border;
			accrossTvColor=R.color.white;
		}
		else if(sceneType == 0){
			listRightTvColor = R.color.white;
			listLeftTvColor = R.color.white;
			listItemTvColor = R.color.white;
			leftBg = R.drawable.food_chat_text_border;
			rightBg = R.drawable.food_chat_text_border;
			accrossTvColor=R.color.white;
			
		}
	}
	/**
	 * Replaces the data source by reference without notifying. Rows already on screen keep their
	 * old content until notifyDataSetChanged, while tap handlers already attached read the new
	 * list by position.
	 */
	public void setList(List<ChatMessage> myList) {
		this.myList = myList;
	}

	/**
	 * myList must not be null; the list view reads the size each time it lays out rows.
	 */
	public int getCount() {
		return myList.size();
	}

	public Object getItem(int position) {
		return myList.get(position);
	}

	/**
	 * The row id is just the position, so ids are not stable when messages are inserted above a
	 * row.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMessage msg = myList.get(position);
		// Avatar source for left rows, fetched by the sender's fromId; a fromId equal to "10000"
		// is replaced by a fixed drawable URI instead. Right rows ignore this and use myHeadUrl.
		String imageUrl = "http://avatar.example/index.php/user/one?uid="+ msg.fromId;
		if("10000".equals(msg.fromId)){
			imageUrl="drawable://2130837879";
		}
		// msg.layoutType picks the layout. ListView hands back a convertView only for the same
		// view type, which is what makes the casts of getTag in the recycling branch match the
		// holder class.
		final int type = getItemViewType(position);
		//文本
		ViewHolderTextLeft holderTextLeft = null;
		ViewHolderTextRight holderTextRight = null;
		//语音
		ViewHolderVoiceLeft holderVoiceLeft = null;
		ViewHolderVoiceRight holderVoiceRight = null;
		//图片
		ViewHolderImageLeft holderImageLeft = null;
		ViewHolderImageRight holderImageRight = null;
		//表情
		ViewHolderGifLeft holderGifLeft = null;
		ViewHolderGifRight holderGifRight = null;
		//穿越
		ViewHolderAccrossLeft holderAccrossLeft = null;
		ViewHolderAccrossRight holderAccrossRight = null;
		
		ViewHolderGameLeft holderGameLeft = null;
		ViewHolderGameRight holderGameRight = null;
		
		ViewHolderANIMALeft holderANIMALeft = null;
		ViewHolderANIMARight viewHolderANIMARight = null;
		
		ViewHolderSayLeft viewHolderSayLeft = null;
		ViewHolderSayRight viewHolderSayRight = null;
		
		ViewHolderAccrossStopCenter viewHolderAccrossStopCenter =null;
		
		ViewHolderMapLeft viewHolderMapLeft=null;
		ViewHolderMapRight viewHolderMapRight=null;
		
		ViewHolderTipLeft viewHolderTipLeft=null;
		ViewHolderTipRight viewHolderTipRight=null;
		
		ViewHolderAddLeft viewHolderAddLeft=null;
		ViewHolderAddRight viewHolderAddRight=null;
		
		ViewHolderSystemWebCenter viewHolderSystemWebCenter = null;
		
		ViewHolderVideoLeft holderVideoLeft = null;
		ViewHolderVideoRight viewHolderVideoRight = null;
		
		
		// Fresh row: inflate this type's layout, look up its child views once and store the holder
		// as the view's tag, so later binds of this view skip findViewById.
		if (convertView == null) {
			switch (type) {
			case 0:
				holderTextLeft = new ViewHolderTextLeft();
				convertView = mInflater.inflate(R.layout.list_item_text_left, null);
				holderTextLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				holderTextLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				holderTextLeft.tvContent = (TextView) convertView.findViewById(R.id.left_content);
				holderTextLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				// The nickname is hidden once at creation; the text binding blocks never touch it
				// again.
				holderTextLeft.tvNickName.setVisibility(View.GONE);
				convertView.setTag(holderTextLeft);

				break;
			case 1:
				holderTextRight = new ViewHolderTextRight();
				convertView = mInflater.inflate(R.layout.list_item_text_right, null);
				holderTextRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				holderTextRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				holderTextRight.tvContent = (TextView) convertView.findViewById(R.id.right_content);
				holderTextRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				holderTextRight.staticBar = (ProgressBar) convertView.findViewById(R.id.pb_send_status);
				holderTextRight.faildIv = (ImageView) convertView.findViewById(R.id.iv_send_faild);
				holderTextRight.tvNickName.setVisibility(View.GONE);
				convertView.setTag(holderTextRight);
				break;

			case 2:
				holderImageLeft = new ViewHolderImageLeft();
				convertView = mInflater.inflate(R.layout.list_item_image_left, null);
				holderImageLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				holderImageLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				holderImageLeft.image = (ImageView) convertView.findViewById(R.id.img_left_picture);
				holderImageLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				convertView.setTag(holderImageLeft);
				break;
			case 3:
				holderImageRight = new ViewHolderImageRight();
				convertView = mInflater.inflate(R.layout.list_item_image_right, null);
				holderImageRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				holderImageRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				holderImageRight.image = (ImageView) convertView.findViewById(R.id.img_right_picture);
				holderImageRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				holderImageRight.staticBar = (ProgressBar) convertView.findViewById(R.id.pb_send_status);
				holderImageRight.faildIv = (ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(holderImageRight);
				break;
			case 4:
				holderVoiceLeft = new ViewHolderVoiceLeft();
				convertView = mInflater.inflate(R.layout.list_item_voice_left, null);
				holderVoiceLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				holderVoiceLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				holderVoiceLeft.voiceIv = (ImageVoice) convertView.findViewById(R.id.img_left_voice);
				holderVoiceLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				holderVoiceLeft.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				holderVoiceLeft.tvContent=(TextView) convertView.findViewById(R.id.left_content);
				holderVoiceLeft.tvContently = (LinearLayout) convertView.findViewById(R.id.left_content_ly);
				convertView.setTag(holderVoiceLeft);
				break;
			case 5:
				holderVoiceRight = new ViewHolderVoiceRight();
				convertView = mInflater.inflate(R.layout.list_item_voice_right, null);
				holderVoiceRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				holderVoiceRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				holderVoiceRight.voiceIv = (ImageVoice) convertView.findViewById(R.id.img_right_voice);
				holderVoiceRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				holderVoiceRight.staticBar = (ProgressBar) convertView.findViewById(R.id.pb_send_status);
				holderVoiceRight.faildIv = (ImageView) convertView.findViewById(R.id.iv_send_faild);
				holderVoiceRight.tvContent = (TextView) convertView.findViewById(R.id.right_content);
				holderVoiceRight.tvContently = (LinearLayout) convertView.findViewById(R.id.right_content_ly);
				convertView.setTag(holderVoiceRight);
				break;
			case 6:
				holderGifLeft = new ViewHolderGifLeft();
				convertView = mInflater.inflate(R.layout.list_item_gif_left,null);
				holderGifLeft.gifImage=(ImageView) convertView.findViewById(R.id.img_left_picture);
				holderGifLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				holderGifLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				holderGifLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				holderGifLeft.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				convertView.setTag(holderGifLeft);
				break;
			case 7:
				holderGifRight = new ViewHolderGifRight();
				convertView = mInflater.inflate(R.layout.list_item_gif_right, null);
				holderGifRight.gifImage=(ImageView) convertView.findViewById(R.id.img_right_picture);
				holderGifRight.tvTime=(TextView) convertView.findViewById(R.id.right_date);
				holderGifRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				holderGifRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				holderGifRight.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				holderGifRight.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(holderGifRight);
				break;
			
			case 8:
				holderAccrossLeft=new ViewHolderAccrossLeft();
				convertView=mInflater.inflate(R.layout.list_item_accross_left, null);
				holderAccrossLeft.go_btn = (ImageButton) convertView.findViewById(R.id.go_btn);
				holderAccrossLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				holderAccrossLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				holderAccrossLeft.tvContent = (TextView) convertView.findViewById(R.id.left_content);
				holderAccrossLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				holderAccrossLeft.dialogRl=(RelativeLayout) convertView.findViewById(R.id.img_left_picture);
				convertView.setTag(holderAccrossLeft);
				break;
				
			case 9:
				holderAccrossRight=new ViewHolderAccrossRight();
				convertView=mInflater.inflate(R.layout.list_item_accross_right, null);
				holderAccrossRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				holderAccrossRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				holderAccrossRight.tvContent = (TextView) convertView.findViewById(R.id.right_content);
				holderAccrossRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				holderAccrossRight.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				holderAccrossRight.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(holderAccrossRight);
				break;
				
			case 10:
				holderGameLeft=new ViewHolderGameLeft();
				convertView=mInflater.inflate(R.layout.list_item_game_left, null);
				holderGameLeft.startBtn=(ImageView) convertView.findViewById(R.id.game_start_btn);
				holderGameLeft.logoIv=(ImageView) convertView.findViewById(R.id.game_start_logo);
				holderGameLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				holderGameLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				holderGameLeft.tvContent = (TextView) convertView.findViewById(R.id.left_content);
				holderGameLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				convertView.setTag(holderGameLeft);
				break;
			case 11:
				holderGameRight=new ViewHolderGameRight();
				// Type 11 inflates the centred game layout but looks up right-side ids; its
				// binding block treats it as an outgoing message with send-status indicators.
				convertView=mInflater.inflate(R.layout.list_item_game_center, null);
				holderGameRight.startBtn=(ImageView) convertView.findViewById(R.id.game_start_btn);
				holderGameRight.logoIv=(ImageView) convertView.findViewById(R.id.game_start_logo);
				holderGameRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				holderGameRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				holderGameRight.tvContent = (TextView) convertView.findViewById(R.id.right_content);
				holderGameRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				holderGameRight.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				holderGameRight.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(holderGameRight);
				break;
			case 12:
				holderANIMALeft=new ViewHolderANIMALeft();
				convertView=mInflater.inflate(R.layout.list_item_animate_left, null);
				holderANIMALeft.guessIv=(GuessView) convertView.findViewById(R.id.guessiv);
				holderANIMALeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				holderANIMALeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				holderANIMALeft.tvContent = (LinearLayout) convertView.findViewById(R.id.left_content);
				holderANIMALeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				convertView.setTag(holderANIMALeft);
				break;
			case 13:
				viewHolderANIMARight=new ViewHolderANIMARight();
				convertView=mInflater.inflate(R.layout.list_item_animate_right, null);
				viewHolderANIMARight.guessIv=(GuessView) convertView.findViewById(R.id.guessiv);
				viewHolderANIMARight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				viewHolderANIMARight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				viewHolderANIMARight.tvContent = (LinearLayout) convertView.findViewById(R.id.right_content);
				viewHolderANIMARight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				viewHolderANIMARight.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				viewHolderANIMARight.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(viewHolderANIMARight);
				break;
			case 14:
				viewHolderSayLeft=new ViewHolderSayLeft();
				convertView=mInflater.inflate(R.layout.list_item_say_answer_left, null);
				viewHolderSayLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				viewHolderSayLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				viewHolderSayLeft.sayAnswerView=(SayAnswerView) convertView.findViewById(R.id.say_answer_view);
				viewHolderSayLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				convertView.setTag(viewHolderSayLeft);
				break;
			case 15:
				viewHolderSayRight=new ViewHolderSayRight();
				convertView=mInflater.inflate(R.layout.list_item_say_answer_right, null);
				viewHolderSayRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				viewHolderSayRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				viewHolderSayRight.sayAnswerView=(SayAnswerView) convertView.findViewById(R.id.say_answer_view);
				viewHolderSayRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				viewHolderSayRight.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				viewHolderSayRight.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(viewHolderSayRight);
				break;
			case 16:
				viewHolderAccrossStopCenter=new ViewHolderAccrossStopCenter();
				// The stop row needs no binding, so no child views are looked up, nothing is
				// tagged and no block below uses this holder; the row shows the layout as
				// inflated.
				convertView =mInflater.inflate(R.layout.list_item_end_layout, null);

				break;
			case 17:
				viewHolderMapLeft=new ViewHolderMapLeft();
				convertView=mInflater.inflate(R.layout.list_item_map_left, null);
				viewHolderMapLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				viewHolderMapLeft.navImg=(ImageView) convertView.findViewById(R.id.img_left_picture);
				viewHolderMapLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				viewHolderMapLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				convertView.setTag(viewHolderMapLeft);
				break;
			case 18:
				viewHolderMapRight=new ViewHolderMapRight();
				convertView=mInflater.inflate(R.layout.list_item_map_right, null);
				viewHolderMapRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				viewHolderMapRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				viewHolderMapRight.navImg=(ImageView) convertView.findViewById(R.id.img_right_picture);
				viewHolderMapRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				viewHolderMapRight.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				viewHolderMapRight.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(viewHolderMapRight);
				break;
			case 19:
				viewHolderTipLeft=new ViewHolderTipLeft();
				convertView=mInflater.inflate(R.layout.list_item_tip_left, null);
				viewHolderTipLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				viewHolderTipLeft.content=(TextView) convertView.findViewById(R.id.left_content);
				viewHolderTipLeft.headImg=(ImageView) convertView.findViewById(R.id.img_left_avatar);
				viewHolderTipLeft.imgurl=(ImageView) convertView.findViewById(R.id.img_left_picture);
				viewHolderTipLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				viewHolderTipLeft.tipy=(LinearLayout) convertView.findViewById(R.id.tiply);
				convertView.setTag(viewHolderTipLeft);
				break;
			case 20:
				viewHolderTipRight=new ViewHolderTipRight();
				convertView=mInflater.inflate(R.layout.list_item_tip_right, null);
				viewHolderTipRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				viewHolderTipRight.content=(TextView) convertView.findViewById(R.id.right_content);
				viewHolderTipRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				viewHolderTipRight.imgurl=(ImageView) convertView.findViewById(R.id.img_right_picture);
				viewHolderTipRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				viewHolderTipRight.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				viewHolderTipRight.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				viewHolderTipRight.tipy=(LinearLayout) convertView.findViewById(R.id.tiply);
				convertView.setTag(viewHolderTipRight);
				break;
			case 21:
				viewHolderAddLeft=new ViewHolderAddLeft();
				convertView=mInflater.inflate(R.layout.list_item_add_friend_left, null);
				viewHolderAddLeft.content=(TextView) convertView.findViewById(R.id.text);
				viewHolderAddLeft.okBtn=(ImageButton) convertView.findViewById(R.id.okbtn);
				viewHolderAddLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				viewHolderAddLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				viewHolderAddLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				convertView.setTag(viewHolderAddLeft);
				break;
				
			case 22:
				viewHolderAddRight=new ViewHolderAddRight();
				convertView=mInflater.inflate(R.layout.list_item_add_friend_right, null);
				viewHolderAddRight.content=(TextView) convertView.findViewById(R.id.text);
				viewHolderAddRight.okBtn=(ImageButton) convertView.findViewById(R.id.okbtn);
				// The confirm button on outgoing friend requests is disabled and hidden once at
				// inflate. This layout is only used for type 22 and the binding block never
				// re-enables it, so it stays that way when the row is recycled.
				viewHolderAddRight.okBtn.setEnabled(false);
				viewHolderAddRight.okBtn.setVisibility(View.GONE);
				viewHolderAddRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				viewHolderAddRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				viewHolderAddRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				viewHolderAddRight.staticBar=(ProgressBar) convertView.findViewById(R.id.pb_send_status);
				viewHolderAddRight.faildIv=(ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(viewHolderAddRight);
				break;
			case 23:
				viewHolderSystemWebCenter = new ViewHolderSystemWebCenter();
				convertView = mInflater.inflate(R.layout.list_item_web_info, null);
				viewHolderSystemWebCenter.webLayout = (LinearLayout) convertView.findViewById(R.id.enterLy);
				viewHolderSystemWebCenter.tiply = (LinearLayout) convertView.findViewById(R.id.tiply);
				viewHolderSystemWebCenter.content = (TextView) convertView.findViewById(R.id.content);
				viewHolderSystemWebCenter.title = (TextView) convertView.findViewById(R.id.title);
				viewHolderSystemWebCenter.img = (ImageView) convertView.findViewById(R.id.img);
				viewHolderSystemWebCenter.tvTime= (TextView) convertView.findViewById(R.id.left_date);
				convertView.setTag(viewHolderSystemWebCenter);
				break;
			case 24:
				holderVideoLeft = new ViewHolderVideoLeft();
				convertView = mInflater.inflate(R.layout.list_item_video_left, null);
				holderVideoLeft.tvTime = (TextView) convertView.findViewById(R.id.left_date);
				holderVideoLeft.headImg = (ImageView) convertView.findViewById(R.id.img_left_avatar);
				holderVideoLeft.image = (ImageView) convertView.findViewById(R.id.img_left_picture);
				holderVideoLeft.tvNickName = (TextView) convertView.findViewById(R.id.left_nick);
				convertView.setTag(holderVideoLeft);
				break;
			case 25:
				viewHolderVideoRight = new ViewHolderVideoRight();
				convertView = mInflater.inflate(R.layout.list_item_video_right, null);
				viewHolderVideoRight.tvTime = (TextView) convertView.findViewById(R.id.right_date);
				viewHolderVideoRight.headImg = (ImageView) convertView.findViewById(R.id.img_right_avatar);
				viewHolderVideoRight.image = (ImageView) convertView.findViewById(R.id.img_right_picture);
				viewHolderVideoRight.tvNickName = (TextView) convertView.findViewById(R.id.right_nick);
				viewHolderVideoRight.staticBar = (ProgressBar) convertView.findViewById(R.id.pb_send_status);
				viewHolderVideoRight.faildIv = (ImageView) convertView.findViewById(R.id.iv_send_faild);
				convertView.setTag(viewHolderVideoRight);
			
			}
		} else {
			// Recycled row: the tag holds the holder created when this view was first inflated for
			// the same type, so only the cast for this type runs.
			switch (type) {
		
			case 2:
				holderImageLeft =(ViewHolderImageLeft) convertView.getTag();
				break;
			case 4:
				holderVoiceLeft =(ViewHolderVoiceLeft) convertView.getTag();
				break;
			case 3:
				holderImageRight =(ViewHolderImageRight) convertView.getTag();
				break;
			case 0:
				holderTextLeft =(ViewHolderTextLeft) convertView.getTag();
				break;
			case 1:
				holderTextRight =(ViewHolderTextRight) convertView.getTag();
				break;
			case 5:
				holderVoiceRight =(ViewHolderVoiceRight) convertView.getTag();
				break;
			case 6:
				holderGifLeft=(ViewHolderGifLeft) convertView.getTag();
				break;
			case 7:
				holderGifRight=(ViewHolderGifRight) convertView.getTag();
				break;
			case 8:
				holderAccrossLeft=(ViewHolderAccrossLeft) convertView.getTag();
				break;
			case 9:
				holderAccrossRight=(ViewHolderAccrossRight)convertView.getTag();
				break;
			case 10:
				holderGameLeft=(ViewHolderGameLeft) convertView.getTag();
				break;
			case 11:
				holderGameRight=(ViewHolderGameRight) convertView.getTag();
				break;
			case 12:
				holderANIMALeft=(ViewHolderANIMALeft) convertView.getTag();
				break;
			case 13:
				viewHolderANIMARight=(ViewHolderANIMARight) convertView.getTag();
				break;
			case 14:
				viewHolderSayLeft=(ViewHolderSayLeft) convertView.getTag();
				break;
			case 15:
				viewHolderSayRight=(ViewHolderSayRight) convertView.getTag();
				break;
			case 16:
				viewHolderAccrossStopCenter=(ViewHolderAccrossStopCenter) convertView.getTag();
				break;
			case 17:
				viewHolderMapLeft=(ViewHolderMapLeft) convertView.getTag();
				break;
			case 18:
				viewHolderMapRight=(ViewHolderMapRight)convertView.getTag();
				break;
			case 19:
				viewHolderTipLeft=(ViewHolderTipLeft) convertView.getTag();
				break;
			case 20:
				viewHolderTipRight=(ViewHolderTipRight) convertView.getTag();
				break;
			case 21:
				viewHolderAddLeft=(ViewHolderAddLeft) convertView.getTag();
				break;
			case 22:
				viewHolderAddRight=(ViewHolderAddRight) convertView.getTag();
				break;
			case 23:
				viewHolderSystemWebCenter =(ViewHolderSystemWebCenter) convertView.getTag();
				break;
			case 24:
				holderVideoLeft = (ViewHolderVideoLeft) convertView.getTag();
				break;
			case 25:
				viewHolderVideoRight = (ViewHolderVideoRight) convertView.getTag();
				break;
			
			}
		}
		// ------------接下来就是取得子控件并设置内容
		if (holderTextLeft != null) {
			// Incoming text: the time label comes from DateUtil, the bubble and colour from the
			// scene, and the content goes through the emotion parser so emoticon codes render; the
			// avatar tap goes to onClick, which opens the partner's profile.
			holderTextLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			holderTextLeft.tvContent.setBackgroundResource(leftBg);
			holderTextLeft.tvContent.setTextColor(context.getResources().getColor(listLeftTvColor));
			holderTextLeft.tvContent.setText(parser.parserEmotionText(msg.content));
			loadImage(imageUrl, holderTextLeft.headImg,ImageOptionUtils.getHeadImageOption());
			holderTextLeft.headImg.setOnClickListener(this);
		}
		// Own text message: the avatar is the user's cached thumbnail, and tapping it reaches
		// onClick, which opens MyInfoActivity.
		if (holderTextRight != null) {
			holderTextRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			// Recycled rows may carry the previous message's state, so both indicators are hidden
			// first and the status turns one back on. NORMAL keeps both hidden, SENDING shows the
			// spinner, and SENDING_FAILED shows the failure icon, which opens the resend dialog.
			holderTextRight.faildIv.setVisibility(View.GONE);
			holderTextRight.staticBar.setVisibility(View.GONE);
			loadImage(myHeadUrl, holderTextRight.headImg,ImageOptionUtils.getHeadImageOption());
			holderTextRight.headImg.setOnClickListener(ChatAdapter.this);
			holderTextRight.tvContent.setBackgroundResource(rightBg);
			holderTextRight.tvContent.setTextColor(context.getResources().getColor(listRightTvColor));
			holderTextRight.tvContent.setText(parser.parserEmotionText(msg.content));
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				holderTextRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				holderTextRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				holderTextRight.faildIv.setVisibility(View.VISIBLE);
				holderTextRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The handler looks up the message at this position in myList when tapped
						// rather than using the bound msg, so after setList it acts on whatever
						// the current list holds at that index. The other resend handlers below do
						// the same.
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
		}

		// Own voice clip. The label shows mediaTime through StringUtil.formatSecound, and the tap
		// target is the bubble layout tvContently, not the icon; the tap toggles playback of this
		// message.
		if (holderVoiceRight != null) {
			holderVoiceRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			loadImage(myHeadUrl, holderVoiceRight.headImg,ImageOptionUtils.getHeadImageOption());
			holderVoiceRight.headImg.setOnClickListener(this);
			holderVoiceRight.staticBar.setVisibility(View.GONE);
			holderVoiceRight.faildIv.setVisibility(View.GONE);
			// Right rows pass 1 to setoff and left rows pass 2. set_av(false) puts the icon back
			// in the state playSound leaves on stop, clearing any animation carried over from a
			// recycled row.
			holderVoiceRight.voiceIv.setoff(1);
			holderVoiceRight.voiceIv.set_av(false);
			holderVoiceRight.tvContently.setBackgroundResource(rightBg);
			holderVoiceRight.tvContent.setText(StringUtil.formatSecound(msg.mediaTime));
			holderVoiceRight.tvContent.setTextColor(context.getResources().getColor(listRightTvColor));
			holderVoiceRight.tvNickName.setVisibility(View.INVISIBLE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				holderVoiceRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				holderVoiceRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				holderVoiceRight.faildIv.setVisibility(View.VISIBLE);
				holderVoiceRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
			// The anonymous listener needs a final reference. It captures this bind's icon and
			// msg, so a tap plays the message the row showed when the listener was set.
			final ViewHolderVoiceRight finalHolderVoiceRight = holderVoiceRight;
			holderVoiceRight.tvContently.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playSound(finalHolderVoiceRight.voiceIv,msg);
				}
			});
		}
		
		// Incoming voice clip: the same playback wiring as the right side, but with the sender's
		// avatar, leftBg and the left text colour, and no sending spinner.
		if(holderVoiceLeft!=null){
			holderVoiceLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			loadImage(imageUrl, holderVoiceLeft.headImg,ImageOptionUtils.getHeadImageOption());
			holderVoiceLeft.headImg.setOnClickListener(this);
			holderVoiceLeft.voiceIv.setoff(2);
			holderVoiceLeft.voiceIv.set_av(false);
			holderVoiceLeft.tvContently.setBackgroundResource(leftBg);
			holderVoiceLeft.tvContent.setText(StringUtil.formatSecound(msg.mediaTime));
			holderVoiceLeft.tvContent.setTextColor(context.getResources().getColor(listLeftTvColor));
			holderVoiceLeft.tvNickName.setVisibility(View.INVISIBLE);
			holderVoiceLeft.faildIv.setVisibility(View.GONE);
			
	        // The file is looked up at mediaName as given. When it is missing, the failure icon
	        // gets a listener that offers a new download through ShowVoiceDialog.
	        File file = new File(msg.mediaName); 
	        if (!file.exists()){     
	        	holderVoiceLeft.faildIv.setVisibility(View.GONE);
	        	holderVoiceLeft.faildIv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ChatMessage msg = myList.get(position);
							ShowVoiceDialog(msg, "是否重新下载?", "");
						}
					});
	        }else{
	        	holderVoiceLeft.faildIv.setVisibility(View.GONE);
	        }
	  

			final ViewHolderVoiceLeft finalHolderVoiceLeft = holderVoiceLeft;
			holderVoiceLeft.tvContently.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playSound(finalHolderVoiceLeft.voiceIv,msg);
				}
			});
		}
		// Incoming image: msg.content holds the image URI. It is used for the thumbnail with the
		// album display options and, read again at tap time, as the flag_tag extra for
		// PicPreViewActivity.
		if (holderImageLeft != null) {
			holderImageLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			loadImage(imageUrl, holderImageLeft.headImg,ImageOptionUtils.getHeadImageOption());
			holderImageLeft.headImg.setOnClickListener(this);
			holderImageLeft.tvNickName.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(msg.content,holderImageLeft.image, ImageOptionUtils.getAlbumImageOption());
			holderImageLeft.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
						final ChatMessage msg = myList.get(position);
						String path = msg.content;
						Intent intent = new Intent(context, PicPreViewActivity.class);
						intent.putExtra("flag_tag", path);
						context.startActivity(intent);
				}
			});
		}
		if (holderImageRight != null) {
			holderImageRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			holderImageRight.staticBar.setVisibility(View.GONE);
			holderImageRight.faildIv.setVisibility(View.GONE);
			loadImage(myHeadUrl, holderImageRight.headImg,ImageOptionUtils.getHeadImageOption());
			holderImageRight.headImg.setOnClickListener(ChatAdapter.this);
			holderImageRight.tvNickName.setVisibility(View.INVISIBLE);
			imageLoader.displayImage("file://" + Constant.Path.IM_IMAGE_DIR+ File.separator + msg.localFile,holderImageRight.image, ImageOptionUtils.getAlbumImageOption());
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				holderImageRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				holderImageRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				holderImageRight.faildIv.setVisibility(View.VISIBLE);
				holderImageRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
			holderImageRight.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final ChatMessage msg = myList.get(position);
					String path = "file://"+Constant.Path.IM_IMAGE_DIR+ File.separator + msg.localFile;
					Intent intent = new Intent(context, PicPreViewActivity.class);
					intent.putExtra("flag_tag", path);
					context.startActivity(intent);
				}
			});
		}
		// msg.content names an asset under gif/: content smile would load gif/smile.gif. A missing
		// asset raises IOException and an OutOfMemoryError while attaching is caught; both are
		// only printed. setVisible(true, true) asks the drawable to restart its animation.
		if(holderGifLeft!=null){
			GifDrawable gifFromAssets;
			try {
				gifFromAssets = new GifDrawable(mAssetManager.open("gif/"+msg.content+".gif"));
				try {
					holderGifLeft.gifImage.setImageDrawable(gifFromAssets);
					gifFromAssets.setVisible(true, true);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			holderGifLeft.headImg.setOnClickListener(this);
			holderGifLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			loadImage(imageUrl, holderGifLeft.headImg,ImageOptionUtils.getHeadImageOption());
			holderGifLeft.tvNickName.setVisibility(View.INVISIBLE);
		}
		
		// Own GIF: loaded from assets in the same way as the left row, then the send-status
		// indicators are reset and set from messageStatus as for other outgoing rows.
		if(holderGifRight!=null){
			GifDrawable gifFromAssets1;
			try {
				gifFromAssets1 = new GifDrawable(mAssetManager.open("gif/"+msg.content+".gif"));
				try {
					holderGifRight.gifImage.setImageDrawable(gifFromAssets1);
					gifFromAssets1.setVisible(true, true);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				
				gifFromAssets1.setVisible(true, true);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			holderGifRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			loadImage(myHeadUrl, holderGifRight.headImg,ImageOptionUtils.getHeadImageOption());
			holderGifRight.tvNickName.setVisibility(View.INVISIBLE);
			holderGifRight.staticBar.setVisibility(View.GONE);
			holderGifRight.faildIv.setVisibility(View.GONE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				holderGifRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				holderGifRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				holderGifRight.faildIv.setVisibility(View.VISIBLE);
				holderGifRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
		}
		
		// Incoming Accross invitation. The go button works once per message: the first tap
		// broadcasts action.im.scene.change with the message's sceneId and ACROSS_NUM1, and later
		// taps only toast.
		if(holderAccrossLeft!=null){
			holderAccrossLeft.go_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ChatMessage msg = myList.get(position);
					// selection 0 means unused. ACROSS_NUM1 is written through msgBiz, keyed by
					// xmppPackid, and onto the in-memory message, so a second tap toasts both in
					// this list and after the messages are reloaded from storage.
					if (msg.selection != 0) {
						ToastUtil.showMessage(context, "你已经穿越过");
					} else {
						Intent itent = new Intent("action.im.scene.change");
						itent.putExtra("flag_tag", msg.sceneId);
						itent.putExtra("flag_tag2", ACROSS_NUM1);
						context.sendBroadcast(itent);
						msgBiz.setSelection(msg.xmppPackid, ACROSS_NUM1);
						msg.selection = ACROSS_NUM1;
					}
				}
			});
			holderAccrossLeft.headImg.setOnClickListener(this);
			holderAccrossLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			holderAccrossLeft.tvContent.setTextColor(context.getResources().getColor(accrossTvColor));
			holderAccrossLeft.tvContent.setText(msg.content);
			imageLoader.displayImage(imageUrl, holderAccrossLeft.headImg,ImageOptionUtils.getHeadImageOption());
			loadImage(imageUrl, holderAccrossLeft.headImg,ImageOptionUtils.getHeadImageOption());
			holderAccrossLeft.tvNickName.setVisibility(View.INVISIBLE);
		}
		
		// Own Accross message: plain text in the Accross colour on the right bubble, with
		// send-status indicators and no go button.
		if(holderAccrossRight!=null){
			holderAccrossRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			holderAccrossRight.faildIv.setVisibility(View.GONE);
			holderAccrossRight.staticBar.setVisibility(View.GONE);
			loadImage(myHeadUrl, holderAccrossRight.headImg,ImageOptionUtils.getHeadImageOption());
			holderAccrossRight.tvContent.setTextColor(context.getResources().getColor(accrossTvColor));
			holderAccrossRight.tvContent.setBackgroundResource(rightBg);
			holderAccrossRight.tvContent.setText(msg.content);
			holderAccrossRight.tvNickName.setVisibility(View.INVISIBLE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				holderAccrossRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				holderAccrossRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				holderAccrossRight.faildIv.setVisibility(View.VISIBLE);
				holderAccrossRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
		}
		
		// Incoming game invitation: tapping start broadcasts action.im.game.start only while the
		// invitation is fresh; the content bubble shows the parsed text with the scene's left
		// colours.
		if(holderGameLeft!=null){
			holderGameLeft.startBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					final ChatMessage msg = myList.get(position);
					// now is whole seconds, so sendTime is compared as seconds. A message sent at
					// 1000 and tapped at 1020 gives 20, which is not above 20, so the game starts;
					// tapped at 1021 it gives 21 and shows the expiry toast instead.
					long now =  System.currentTimeMillis()/1000;
					int differenceValue = (int) (now - msg.sendTime);
					if(differenceValue>20){
						ToastUtil.showMessage(context,"猜拳失效");
					}else{
						Intent itent = new Intent("action.im.game.start");
						context.sendBroadcast(itent);
					}
				}
			});
			holderGameLeft.headImg.setOnClickListener(this);
			holderGameLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			imageLoader.displayImage(imageUrl, holderGameLeft.headImg,ImageOptionUtils.getHeadImageOption());
			loadImage(imageUrl, holderGameLeft.headImg,ImageOptionUtils.getHeadImageOption());
			holderGameLeft.tvContent.setBackgroundResource(leftBg);
			holderGameLeft.tvContent.setTextColor(context.getResources().getColor(listLeftTvColor));
			holderGameLeft.tvContent.setText(parser.parserEmotionText(msg.content));
			holderGameLeft.tvNickName.setVisibility(View.INVISIBLE);
		}
		
		// Own game message: the text bubble with send-status indicators.
		if(holderGameRight!=null){
			holderGameRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			holderGameRight.faildIv.setVisibility(View.GONE);
			holderGameRight.staticBar.setVisibility(View.GONE);
			loadImage(myHeadUrl, holderGameRight.headImg,ImageOptionUtils.getHeadImageOption());
			holderGameRight.tvContent.setBackgroundResource(rightBg);
			holderGameRight.tvContent.setTextColor(context.getResources().getColor(listRightTvColor));
			holderGameRight.tvContent.setText(parser.parserEmotionText(msg.content));
			holderGameRight.tvNickName.setVisibility(View.INVISIBLE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				holderGameRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				holderGameRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				holderGameRight.faildIv.setVisibility(View.VISIBLE);
				holderGameRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
		}
		// Incoming guessing animation. setGuessType receives the result id from cameResultPicId;
		// an unplayed message (selection 0) runs the animation, and a played one shows the final
		// image at once through setGuessImage.
		if(holderANIMALeft!=null){
			holderANIMALeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			loadImage(imageUrl, holderANIMALeft.headImg,ImageOptionUtils.getHeadImageOption());
			holderANIMALeft.tvNickName.setVisibility(View.INVISIBLE);
			holderANIMALeft.headImg.setOnClickListener(this);
			holderANIMALeft.guessIv.setGuessType(msg.cameResultPicId);
			if(msg.selection==0){
				holderANIMALeft.guessIv.start(new AnimationListener() {
					@Override
					public void OnStopAnimation() {
						// The list can change while the animation runs, so the position is checked
						// against the current size before reading. Storing the selection makes the
						// next bind of this message show the static result instead of playing it
						// again.
						if(position<myList.size()){
							ChatMessage chatMsg=myList.get(position);
							// The result id is broadcast only when clickBtnGameSend is 1; the
							// selection is recorded either way.
							if(chatMsg.clickBtnGameSend ==1){
						         Intent itent=new Intent("action.im.game.animate");
						         itent.putExtra("flag_tag",chatMsg.cameResultPicId);
						         context.sendBroadcast(itent);
							}
				         msgBiz.setSelection(chatMsg.xmppPackid, ACROSS_NUM1);
				         chatMsg.selection=ACROSS_NUM1;
						}
					}
				});
			}else{
				holderANIMALeft.guessIv.setGuessImage();
			}
			holderANIMALeft.tvContent.setBackgroundResource(leftBg);
		}
		// Own guessing animation: same play-once rule as the left row without the broadcast, plus
		// send-status indicators; the bubble uses rightBg.
		if(viewHolderANIMARight!=null){
			viewHolderANIMARight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			viewHolderANIMARight.faildIv.setVisibility(View.GONE);
			viewHolderANIMARight.staticBar.setVisibility(View.GONE);
			viewHolderANIMARight.guessIv.setGuessType(msg.cameResultPicId);
			if(msg.selection==0){
				viewHolderANIMARight.guessIv.start(new AnimationListener() {
					@Override
					public void OnStopAnimation() {
						if(position<myList.size()){
							ChatMessage chatMsg=myList.get(position);
							msgBiz.setSelection(chatMsg.xmppPackid, ACROSS_NUM1);
							chatMsg.selection=ACROSS_NUM1;
						}
					}
				});
			}else{
				viewHolderANIMARight.guessIv.setGuessImage();
			}
			viewHolderANIMARight.tvContent.setBackgroundResource(rightBg);
			loadImage(myHeadUrl, viewHolderANIMARight.headImg,ImageOptionUtils.getHeadImageOption());
			viewHolderANIMARight.tvNickName.setVisibility(View.INVISIBLE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				viewHolderANIMARight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				viewHolderANIMARight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				viewHolderANIMARight.faildIv.setVisibility(View.VISIBLE);
				viewHolderANIMARight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
		}
		// Incoming quiz. The title is the message content, the options come from
		// ChatUtils.getAnswer(msg.keys), show receives the message's isGame flag, and option text
		// uses the scene's quiz-item colour.
		if(viewHolderSayLeft!=null){
			viewHolderSayLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime,context));
			viewHolderSayLeft.sayAnswerView.setTitle(msg.content);
			viewHolderSayLeft.sayAnswerView.setItems(ChatUtils.getAnswer(msg.keys));
			viewHolderSayLeft.sayAnswerView.show(msg.isGame);
			viewHolderSayLeft.headImg.setOnClickListener(this);
			final ViewHolderSayLeft finalViewHolderSayLeft = viewHolderSayLeft;
			viewHolderSayLeft.sayAnswerView.setListItemTvColor(listItemTvColor);
			viewHolderSayLeft.sayAnswerView.setListItemListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					ChatMessage msg = myList.get(position);
					if (msg.selection != 0) {
						ToastUtil.showMessage(context, "你已经选择过");
					} else {
						// The option text is read from the view's current items at index i. Only
						// the first pick per message is broadcast as action.im.answer.select; the
						// selection is then stored so later taps toast.
						String selectItemName = (String) finalViewHolderSayLeft.sayAnswerView.getItems().get(i);
						Intent itent = new Intent("action.im.answer.select");
						itent.putExtra("flag_tag", selectItemName);
						context.sendBroadcast(itent);
						msgBiz.setSelection(msg.xmppPackid, ACROSS_NUM1);
						msg.selection = ACROSS_NUM1;
					}
				}
			});
			loadImage(imageUrl, viewHolderSayLeft.headImg, ImageOptionUtils.getHeadImageOption());
			viewHolderSayLeft.tvNickName.setVisibility(View.INVISIBLE);
			viewHolderSayLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
		}
		// Own quiz: the same option handling as the left row plus send-status indicators. Its
		// failure icon is first set INVISIBLE rather than GONE, so it keeps its space when hidden.
		if(viewHolderSayRight!=null){
			viewHolderSayRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			viewHolderSayRight.faildIv.setVisibility(View.INVISIBLE);
			viewHolderSayRight.staticBar.setVisibility(View.GONE);
			loadImage(myHeadUrl, viewHolderSayRight.headImg,ImageOptionUtils.getHeadImageOption());
			viewHolderSayRight.headImg.setOnClickListener(this);
			viewHolderSayRight.sayAnswerView.setTitle(msg.content);
			viewHolderSayRight.sayAnswerView.setItems(ChatUtils.getAnswer(msg.keys));
			viewHolderSayRight.sayAnswerView.show(msg.isGame);
			final ViewHolderSayRight finalViewHolderSayRight = viewHolderSayRight;
			viewHolderSayRight.sayAnswerView.setListItemTvColor(listItemTvColor);
			viewHolderSayRight.sayAnswerView.setListItemListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					ChatMessage msg = myList.get(position);
					if (msg.selection != 0) {
						ToastUtil.showMessage(context, "你已经选择过");
					} else {
						String selectItemName = (String) finalViewHolderSayRight.sayAnswerView.getItems().get(i);
						Intent itent = new Intent("action.im.answer.select");
						itent.putExtra("flag_tag", selectItemName);
						context.sendBroadcast(itent);
						msgBiz.setSelection(msg.xmppPackid, ACROSS_NUM1);
						msg.selection = ACROSS_NUM1;
					}
				}
			});
			viewHolderSayRight.tvNickName.setVisibility(View.INVISIBLE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				viewHolderSayRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				viewHolderSayRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				viewHolderSayRight.faildIv.setVisibility(View.VISIBLE);
				viewHolderSayRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
		}
		// Incoming location: msg.content is passed unchanged to GeocoderActivity under flag_tag,
		// with 1 under flag_tag2.
		if(viewHolderMapLeft!=null){
			viewHolderMapLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime,context));
			loadImage(imageUrl, viewHolderMapLeft.headImg, ImageOptionUtils.getHeadImageOption());
			viewHolderMapLeft.tvNickName.setVisibility(View.INVISIBLE);
			viewHolderMapLeft.headImg.setOnClickListener(this);
			viewHolderMapLeft.navImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					final ChatMessage msg = myList.get(position);
					String content = msg.content;
					Intent intent = new Intent(context, GeocoderActivity.class);
					intent.putExtra("flag_tag",content);
					intent.putExtra("flag_tag2", 1);
					context.startActivity(intent);
				}
			});
		}
		// Own location: the same GeocoderActivity launch as the left row, plus send-status
		// indicators and the resend dialog on failure.
		if(viewHolderMapRight!=null){
			viewHolderMapRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime,context));
			viewHolderMapRight.staticBar.setVisibility(View.GONE);
			viewHolderMapRight.faildIv.setVisibility(View.GONE);
			loadImage(myHeadUrl, viewHolderMapRight.headImg, ImageOptionUtils.getHeadImageOption());
			viewHolderMapRight.headImg.setOnClickListener(this);
			viewHolderMapRight.tvNickName.setVisibility(View.INVISIBLE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				viewHolderMapRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				viewHolderMapRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				viewHolderMapRight.faildIv.setVisibility(View.VISIBLE);
				viewHolderMapRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
			viewHolderMapRight.navImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					final ChatMessage msg = myList.get(position);
					String content = msg.content;
					Intent intent = new Intent(context, GeocoderActivity.class);
					intent.putExtra("flag_tag",content);
					intent.putExtra("flag_tag2", 1);
					context.startActivity(intent);
				}
			});
		}
		// Incoming post card: the title comes from cardTitleString and the picture from the first
		// image in cardImageString.
		if(viewHolderTipLeft!=null){
			viewHolderTipLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime,context));
			loadImage(imageUrl, viewHolderTipLeft.headImg, ImageOptionUtils.getHeadImageOption());
			viewHolderTipLeft.tvNickName.setVisibility(View.INVISIBLE);
			viewHolderTipLeft.headImg.setOnClickListener(this);
			// TipBiz.getImgs turns cardImageString into image URLs; only the first is loaded, and
			// a null or empty result loads nothing.
			List<String> imgs = TipBiz.getImgs(msg.cardImageString);
			if (imgs != null && imgs.size() > 0) {
				loadImage(imgs.get(0), viewHolderTipLeft.imgurl, ImageOptionUtils.getAlbumImageOption());
			}
			viewHolderTipLeft.content.setText(msg.cardTitleString);
		    viewHolderTipLeft.tipy.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Opens PostCommentActivity with the message's cardId under flag_tag2.
					final ChatMessage msg = myList.get(position);
		    		RsTipList.BolgData blog=null;
		    		Intent i = new Intent(context, PostCommentActivity.class);
					i.putExtra("flag_tag2", msg.cardId);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
				
				}
			});
		}
		// Own post card: the same title and first image as the left row, plus send-status
		// indicators.
		if(viewHolderTipRight!=null){
			viewHolderTipRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime,context));
			viewHolderTipRight.staticBar.setVisibility(View.GONE);
		    viewHolderTipRight.faildIv.setVisibility(View.GONE);
			loadImage(myHeadUrl, viewHolderTipRight.headImg, ImageOptionUtils.getHeadImageOption());
			List<String> imgs = TipBiz.getImgs(msg.cardImageString);
			if (imgs != null && imgs.size() > 0) {
				loadImage(imgs.get(0), viewHolderTipRight.imgurl, ImageOptionUtils.getAlbumImageOption());
			}
			viewHolderTipRight.content.setText(msg.cardTitleString);
			viewHolderTipRight.headImg.setOnClickListener(this);
			viewHolderTipRight.tvNickName.setVisibility(View.INVISIBLE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				viewHolderTipRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				viewHolderTipRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				viewHolderTipRight.faildIv.setVisibility(View.VISIBLE);
				viewHolderTipRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
		    viewHolderTipRight.tipy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					final ChatMessage msg = myList.get(position);
		    		// The post is rebuilt from tipBlogJson with FUtils when the card is tapped;
		    		// its topic_id goes under flag_tag and the parsed object under flag_object.
		    		RsTipList.BolgData blog=FUtils.json2Object(msg.tipBlogJson, RsTipList.BolgData.class);
					Intent i = new Intent(context, PostCommentActivity.class);
					i.putExtra("flag_tag", blog.topic_id);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
					
					
				}
			});
		}
		// Incoming friend request; the confirm button is live only on this side, and the first
		// accepted tap rebinds the list at once through notifyDataSetChanged.
		if(viewHolderAddLeft!=null){
			viewHolderAddLeft.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime,context));
			loadImage(imageUrl, viewHolderAddLeft.headImg, ImageOptionUtils.getHeadImageOption());
			viewHolderAddLeft.tvNickName.setVisibility(View.INVISIBLE);
			viewHolderAddLeft.headImg.setOnClickListener(this);
			viewHolderAddLeft.okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ChatMessage msg = myList.get(position);
					// The first tap (selection 0) broadcasts the whole message to accept the
					// friend request and records the selection; later taps only show a toast.
					if (msg.selection != 0) {
						ToastUtil.showMessage(context, "你已经选择过了");
					} else {
						Intent itent = new Intent("action.im.add.friend");
						itent.putExtra("flag_object", msg);
						context.sendBroadcast(itent);
						msgBiz.setSelection(msg.xmppPackid, ACROSS_NUM1);
						msg.selection = ACROSS_NUM1;
						notifyDataSetChanged();
					}
				}
			});
		}
		// Own friend request: only time, avatar and send-status indicators are bound; the confirm
		// button was disabled at inflate.
		if(viewHolderAddRight!=null){
			viewHolderAddRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime,context));
			viewHolderAddRight.staticBar.setVisibility(View.GONE);
			viewHolderAddRight.faildIv.setVisibility(View.GONE);
			loadImage(myHeadUrl, viewHolderAddRight.headImg,ImageOptionUtils.getHeadImageOption());
			viewHolderAddRight.headImg.setOnClickListener(this);
			viewHolderAddRight.tvNickName.setVisibility(View.INVISIBLE);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				viewHolderAddRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				viewHolderAddRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				viewHolderAddRight.faildIv.setVisibility(View.VISIBLE);
				viewHolderAddRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
		}
		if (viewHolderSystemWebCenter != null) {
			// Reset to visible first because a recycled row may have been hidden by the selType 0
			// with msgType 2 case further down.
			viewHolderSystemWebCenter.title.setVisibility(View.VISIBLE);
			viewHolderSystemWebCenter.img.setVisibility(View.VISIBLE);
			viewHolderSystemWebCenter.webLayout.setVisibility(View.VISIBLE);
			viewHolderSystemWebCenter.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			viewHolderSystemWebCenter.content.setText(msg.content);
			viewHolderSystemWebCenter.title.setText(msg.cardTitleString);
			// A null cardImageString skips loading, so the image keeps whatever the view showed
			// before.
			if (msg.cardImageString != null) {
				loadImage(msg.cardImageString,viewHolderSystemWebCenter.img, ImageOptionUtils.getCampSquareTopImageOption());
			}
			// This listener uses the msg captured at bind. Only selType 0 with msgType 2 acts: it
			// opens WebActivity with the content as title and cardImageString as the type extra.
			viewHolderSystemWebCenter.tiply.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (msg.selType == 0 && msg.msgType == 2) {
						Intent agreement = new Intent(context, WebActivity.class);
						agreement.putExtra("title", msg.content);
						agreement.putExtra("type",msg.cardImageString);
						context.startActivity(agreement);
					}
				}
			});
			viewHolderSystemWebCenter.webLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dispatch for msgType 1 by selType: 2 opens PostListActivityEx with topid and
					// the card title; 0 opens WebActivity with cardImageString as the URL; 1 opens
					// WebActivity with mediaName as the URL. Any other pair does nothing.
					ChatMessage msg = myList.get(position);
					if (msg.selType == 2 && msg.msgType == 1) {
						Intent i = new Intent(context, PostListActivityEx.class);
						i.putExtra("flag_tag", msg.topid);
						i.putExtra("flag_tag2", msg.cardTitleString);
						context.startActivity(i);
					}
					if (msg.selType == 0 && msg.msgType == 1) {
						Intent agreement = new Intent(context, WebActivity.class);
						agreement.putExtra("title", msg.cardTitleString);
						agreement.putExtra("type", WebActivity.TYPE_URL);
						agreement.putExtra("url", msg.cardImageString);
						context.startActivity(agreement);
					}
					if (msg.selType == 1 && msg.msgType == 1) {
						Intent agreement = new Intent(context, WebActivity.class);
						agreement.putExtra("title", msg.cardTitleString);
						agreement.putExtra("type", WebActivity.TYPE_URL);
						agreement.putExtra("url", msg.mediaName);
						context.startActivity(agreement);
					}
				}
			});
			// Only selType 0 with msgType 2 hides the title, image and web layout; the other
			// listed pairs, and any pair not listed, stay visible after the reset above.
			if (msg.selType == 2 && msg.msgType == 1) {
				viewHolderSystemWebCenter.title.setVisibility(View.VISIBLE);
				viewHolderSystemWebCenter.img.setVisibility(View.VISIBLE);
				viewHolderSystemWebCenter.webLayout.setVisibility(View.VISIBLE);
			}
			if (msg.selType == 0 && msg.msgType == 1) {
				viewHolderSystemWebCenter.title.setVisibility(View.VISIBLE);
				viewHolderSystemWebCenter.img.setVisibility(View.VISIBLE);
				viewHolderSystemWebCenter.webLayout.setVisibility(View.VISIBLE);
			}

			if (msg.selType == 0 && msg.msgType == 2) {
				viewHolderSystemWebCenter.title.setVisibility(View.GONE);
				viewHolderSystemWebCenter.img.setVisibility(View.GONE);
				viewHolderSystemWebCenter.webLayout.setVisibility(View.GONE);
			}
			if (msg.selType == 1 && msg.msgType == 1) {
				viewHolderSystemWebCenter.title.setVisibility(View.VISIBLE);
				viewHolderSystemWebCenter.img.setVisibility(View.VISIBLE);
				viewHolderSystemWebCenter.webLayout.setVisibility(View.VISIBLE);
			}
		}
		// Incoming video: the thumbnail is made from localFile only when that file exists, and a
		// tap plays it through playVideo only if it still exists at tap time, otherwise the miss
		// is just logged.
		if(holderVideoLeft !=null){
			holderVideoLeft .tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			loadImage(imageUrl, holderVideoLeft .headImg,ImageOptionUtils.getHeadImageOption());
			holderVideoLeft.headImg.setOnClickListener(this);
			holderVideoLeft.tvNickName.setVisibility(View.INVISIBLE);
			// ThumbnailUtils decodes a frame synchronously, so this runs on the thread calling
			// getView every time the row is bound.
			File file = new File(msg.localFile); 
	        if (file.exists()){     
	        	Bitmap bitm = getThumbnail(msg.localFile );
				holderVideoLeft .image.setImageBitmap(bitm);
	        }
			
			holderVideoLeft.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
						final ChatMessage msg = myList.get(position);
						String path = msg.localFile;
						File file = new File(path); 
				        if (file.exists()){  
							playVideo(path,context);
				        }else{
				        	LogUtil.debug("chat", "视频不存在");
				        }
					
				}
			});
		}
		// Own video: the thumbnail is built from localFile on every bind and the tap hands the
		// same path to playVideo; send-status indicators as for other outgoing rows.
		if(viewHolderVideoRight!=null){
			viewHolderVideoRight.tvTime.setText(DateUtil.GetDateStringMethod(msg.sendTime, context));
			viewHolderVideoRight.staticBar.setVisibility(View.GONE);
			viewHolderVideoRight.faildIv.setVisibility(View.GONE);
			loadImage(myHeadUrl, viewHolderVideoRight.headImg, ImageOptionUtils.getHeadImageOption());
			viewHolderVideoRight.headImg.setOnClickListener(ChatAdapter.this);
			viewHolderVideoRight.tvNickName.setVisibility(View.INVISIBLE);
			Bitmap bitm=getThumbnail(msg.localFile);
			viewHolderVideoRight.image.setImageBitmap(bitm);
			if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
				viewHolderVideoRight.staticBar.setVisibility(View.GONE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING) {
				viewHolderVideoRight.staticBar.setVisibility(View.VISIBLE);
			} else if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED) {
				viewHolderVideoRight.faildIv.setVisibility(View.VISIBLE);
				viewHolderVideoRight.faildIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ChatMessage msg = myList.get(position);
						ShowDialog(msg, "重新发送?", "action.im.resend.message");
					}
				});
			}
			viewHolderVideoRight.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final ChatMessage msg = myList.get(position);
					String path = msg.localFile;
					LogUtil.debug("chat", "播放视频路径"+path);
					File file = new File(path); 
					LogUtil.debug("chat", "视频是否存在"+file.exists());
			        playVideo(path,context);
				}
			});
		}
	
		return convertView;
	}
	
	/**
	 * Returns layoutType unchanged, so it has to lie between 0 and 25 to match getViewTypeCount
	 * and the switch cases in getView.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMessage msg = myList.get(position);
		int type =msg.layoutType;
		return type;
	}

	/**
	 * ListView requires this to exceed the largest type returned; types run 0 through 25, giving
	 * 26.
	 */
	@Override
	public int getViewTypeCount() {
		return 26;
	}
	/**
	 * Shared avatar handler: the right avatar opens MyInfoActivity, the left avatar opens the
	 * partner through toUserinfo; any other id is ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_right_avatar:
			/* 头像右侧 */
			Intent intent2 = new Intent(context, MyInfoActivity.class);
			context.startActivity(intent2);
			break;
		case R.id.img_left_avatar:
			toUserinfo(touid,usertype);
			break;
		}

	}
	
	/**
	 * Holder classes cache the child views of one layout type; getView stores one in each row's
	 * tag at inflate and reads it back on recycle.
	 */
	class ViewHolderTextLeft {
		/** 时间 */
		private TextView tvTime;
		/** 头像 */
		private ImageView headImg;
		/** 内容显示区 */
		private TextView tvContent;
		/** 昵称 */
		private TextView tvNickName;
	}

	/**
	 * Outgoing holders add staticBar and faildIv, which the binding blocks toggle from
	 * messageStatus.
	 */
	class ViewHolderTextRight {
		/** 时间 */
		private TextView tvTime;
		/** 头像 */
		private ImageView headImg;
		/** 内容显示区 */
		private TextView tvContent;
		/** 昵称 */
		private TextView tvNickName;
		/** 消息发送状态提示 转圈度 */
		private ProgressBar staticBar;
		/** 消息发送状态提示 失败 */
		private ImageView faildIv;
	}

	/**
		 * ChatImageLeft
		 */
		class ViewHolderImageLeft {
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**图片显示*/
			private ImageView image;
			/**昵称*/
			private TextView tvNickName;
	
		
		}
		
		/**
		 * ChatImageRight
		 */
		class ViewHolderImageRight {
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
			/**图片显示*/
			private ImageView image;
			/**昵称*/
			private TextView tvNickName;
	
		
		}
		/**
		 * 语音 左侧
		 */
		class ViewHolderVoiceLeft {
			/** 时间 */
			private TextView tvTime;
			/** 头像 */
			private ImageView headImg;
			/**语音图标*/
			private ImageVoice voiceIv;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
			
			/**语音时间*/
			private TextView tvContent;
			/**昵称*/
			private TextView tvNickName;
			/**
			 * Bubble layout that takes the scene background and receives the tap that plays the
			 * clip.
			 */
			private LinearLayout tvContently;
		}
		class ViewHolderVoiceRight {
			/** 时间 */
			private TextView tvTime;
			/** 头像 */
			private ImageView headImg;
			/**语音图标*/
			private ImageVoice voiceIv;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
			
			/**语音时间*/
			private TextView tvContent;
			/**昵称*/
			private TextView tvNickName;
			/**
			 * Bubble layout that takes rightBg and receives the play tap.
			 */
			private LinearLayout tvContently;
		}
		
		class ViewHolderGifLeft{
			/** 时间 */
			private TextView tvTime;
			/**gif图片*/
			private ImageView gifImage;
			/** 头像  */
			private ImageView headImg;
			/**昵称*/
			private TextView tvNickName;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
		}
		
		class ViewHolderGifRight{
			/** 时间 */
			private TextView tvTime;
			/**gif图片*/
			private ImageView gifImage;
			/** 头像  */
			private ImageView headImg;
			/**昵称*/
			private TextView tvNickName;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
			
		}
		
		
		/**
		 * ChatAccrossLeft
		 */
		class ViewHolderAccrossLeft{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**穿越按钮*/
			private ImageButton go_btn;
			/**昵称*/
			private TextView tvNickName;
			/**内容*/
			private TextView tvContent;
			/**背景*/
			private RelativeLayout dialogRl;
			
		}
		
		class ViewHolderAccrossRight{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**内容*/
			private TextView tvContent;
			/**昵称*/
			private TextView tvNickName;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
		}
		
		class ViewHolderGameLeft{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**猜拳开始按钮*/
			private ImageView startBtn;
			/**猜拳logo*/
			private ImageView logoIv;
			/**昵称*/
			private TextView tvNickName;
			/**内容*/
			private TextView tvContent;
		}
		
		class ViewHolderGameRight{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**猜拳开始按钮*/
			private ImageView startBtn;
			/**猜拳logo*/
			private ImageView logoIv;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
			/**昵称*/
			private TextView tvNickName;
			/**内容*/
			private TextView tvContent;
		}
		
		class ViewHolderANIMALeft{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**猜拳动画*/
			private GuessView guessIv;
			/**昵称*/
			private TextView tvNickName;
	        /**
	         * Bubble layout behind the guessing animation; its background is set to leftBg on
	         * bind.
	         */
	        private LinearLayout tvContent;
		}
		class ViewHolderANIMARight{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**猜拳动画*/
			private GuessView guessIv;
			/**昵称*/
			private TextView tvNickName;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
	        /**
	         * Bubble layout behind the animation; its background is set to rightBg on bind.
	         */
	        private LinearLayout tvContent;
		}
		
		class ViewHolderSayLeft{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**SAYANSWER*/
			private SayAnswerView sayAnswerView;
			/**昵称*/
			private TextView tvNickName;
			private LinearLayout tvContent;
		}
		
		class ViewHolderSayRight{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**SAYANSWER*/
			private SayAnswerView sayAnswerView;
			/**昵称*/
			private TextView tvNickName;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
			private LinearLayout tvContent;
		}
		
		class ViewHolderAccrossStopCenter{
			/**穿越结束*/
			private ImageView Img;
			private TextView tvTime;
		}
		class ViewHolderMapLeft{
			/**地图缩略图*/
			private ImageView navImg;
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**昵称*/
			private TextView tvNickName;
			/**名字*/
			private TextView navName;
		}
		class ViewHolderMapRight{
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**地图缩略图*/
			private ImageView navImg;
			/**昵称*/
			private TextView tvNickName;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
			/**名字*/
			private TextView navName;
		}
		class ViewHolderTipLeft{
			/** 时间 */
			private TextView tvTime;
			/** 内容*/
			private TextView content;
			/** 头像  */
			private ImageView headImg;
			/**图标*/
			private ImageView imgurl;
			/**昵称*/
			private TextView tvNickName;
			private LinearLayout tipy;
		}
		class ViewHolderTipRight{
			/** 时间 */
			private TextView tvTime;
			/** 内容*/
			private TextView content;
			/** 头像  */
			private ImageView headImg;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
			/**图片*/
			private ImageView imgurl;
			/**昵称*/
			private TextView tvNickName;
			private LinearLayout tipy;
		}
		class ViewHolderAddLeft{
			/** 时间 */
			private TextView tvTime;
			/** 内容*/
			private TextView content;
			/** 头像  */
			private ImageView headImg;
			/**确认按钮*/
			private ImageButton okBtn;
			/**昵称*/
			private TextView tvNickName;
		}
		class ViewHolderAddRight{
			/** 时间 */
			private TextView tvTime;
			/** 内容*/
			private TextView content;
			/** 头像  */
			private ImageView headImg;
			/**确认按钮*/
			private ImageButton okBtn;
			/**昵称*/
			private TextView tvNickName;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
		}
		
		/**
		 * Holder for the system web card; title, img and webLayout are shown or hidden together by
		 * the selType and msgType pair.
		 */
		class ViewHolderSystemWebCenter{
			/**时间*/
			private TextView tvTime;
			/**标题*/
			private TextView title;
			/**内容*/
			private TextView content;
			/**图片*/
			private ImageView img;
			/**控制查看按钮显示*/
			private LinearLayout webLayout;
			/**点击阅读全文*/
			private LinearLayout tiply;
		}
		
		class ViewHolderVideoLeft {
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**图片显示*/
			private ImageView image;
			/**昵称*/
			private TextView tvNickName;
		}
		
		class ViewHolderVideoRight {
			/** 时间 */
			private TextView tvTime;
			/** 头像  */
			private ImageView headImg;
			/**图片显示*/
			private ImageView image;
			/**昵称*/
			private TextView tvNickName;
			/** 消息发送状态提示 转圈度 */
			private ProgressBar staticBar;
			/** 消息发送状态提示 失败 */
			private ImageView faildIv;
		}

	/**
	 * Toggles playback. Tapping the message that is currently playing stops it; tapping any other
	 * message starts it, and playingMsgId remembers which one is playing. The voice icon animates
	 * while playing and resets on stop or completion. A missing file shows a toast, and
	 * playback errors are logged; both also reset the icon.
	 */
	public void playSound(final ImageVoice voieView,final ChatMessage msg) {
		// The icon is switched on before the file check, so each exit path below switches it off
		// again: missing file, stop, completion and exception.
		voieView.set_av(true);
		
		// For example, mediaName v1.amr resolves to IM_VOICE_DIR, the separator and v1.amr.
		String fileName = Constant.Path.IM_VOICE_DIR+File.separator+msg.mediaName;
		LogUtil.debug("chat","录音本地地址："+fileName);
		File file = new File(fileName);
		if (file.exists()) {
			try {
				
				// A tap stops playback only when a clip is playing and it belongs to this message;
				// otherwise this message becomes playingMsgId and starts playing.
				if (mediaManager.isPlaying && msg.xmppPackid.equals(playingMsgId)) {
					mediaManager.stopPlayRecord();
					voieView.set_av(false);
				} else {
					playingMsgId = msg.xmppPackid;
					mediaManager.playRecord(fileName);
					// The listener captures this call's icon, so completion resets the icon that
					// was animated when the clip started.
					mediaManager.setOnCompetionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							voieView.set_av(false);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				voieView.set_av(false);
			}

		} else {
			voieView.set_av(false);
			ToastUtil.showMessage(context, "该声音源已不存在");
		}

	}
	
	/**
	 * Sets the bubble for scene 1, 0 or 2 on the given view, using the same drawables setSceneType
	 * picks for those scenes; other values leave the background as it is.
	 */
	public void setRightBg(int scence, TextView t) {
		if (scence == 1) {
			t.setBackgroundResource(R.drawable.sea_chat_text_border);
		}
		if (scence == 0) {
			t.setBackgroundResource(R.drawable.food_chat_text_border);
		}
		
		if (scence == 2) {
			t.setBackgroundResource(R.drawable.chat_text_border);
		}
	}
	/**
	 * Confirms a resend. On OK it marks the message as sending, refreshes the list so the spinner
	 * replaces the failure icon, broadcasts the message under the given action and closes the
	 * dialog.
	 */
	private void ShowDialog(final ChatMessage message, String title, final String action) {
		final ResendDialog resendDialog = new ResendDialog(context);
		resendDialog.setOkBtnListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogUtil.debug("chat", "消息的状态" + message.messageStatus);
				// The stored copy is looked up by xmppPackid and updated when present, and the
				// in-memory object is updated too, so the row and a reload from storage both show
				// sending.
				ChatMessage data = msgBiz.findMessage(message.xmppPackid);
				if (data != null) {
					data.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;
					msgBiz.update(data);
				}
				message.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;
				notifyDataSetChanged();
				// The broadcast carries the message itself, already set to sending, as a
				// Serializable under flag_object.
				Bundle bundle = new Bundle();
				bundle.putSerializable("flag_object", message);
				Intent intent = new Intent(action);
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
				resendDialog.dismiss();
			}

		});
		resendDialog.show();
	}
	
	/**
	 * 下载语音
	 */
	private void ShowVoiceDialog(final ChatMessage message, String title, final String action) {
		final NotiDialog dialog = new NotiDialog(context, title);
		dialog.show();
		dialog.setPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Stops when content is null or would resolve outside IM_VOICE_DIR. For
					// example, a content with a parent-directory step escaping the folder fails
					// isInsideDir, and nothing is downloaded.
					if (message.content == null || !isInsideDir(new File(Constant.Path.IM_VOICE_DIR), new File(Constant.Path.IM_VOICE_DIR, message.content))) {
						return;
					}
					// The remote URL is the file base, the separator and content; the target is
					// IM_VOICE_DIR, the separator and content.
					NetUtility.download("http://files.example/chatfile" + File.separator + message.content,Constant.Path.IM_VOICE_DIR + File.separator + message.content, new OnProgressListener() {
						@Override
						public void onPreExecute() {

						}

						@Override
						public void onPostExecute(boolean succeed) {
							// On success both the in-memory message and its stored copy, when found, get
							// content as localFile and mediaName, so playSound finds the
							// downloaded file and a reload agrees with the row.
							if (succeed) {
								message.localFile = message.content;
								message.mediaName = message.content;
								ChatMessage m = msgBiz.findMessage(message.xmppPackid);
								if (m != null) {
									m.localFile = message.content;
									m.mediaName = message.content;
									msgBiz.update(m);
								}
								// The list is refreshed through the handler instead of directly
								// from this callback.
								handler.sendEmptyMessage(0);
							}
						}

						@Override
						public void onProgressUpdate(long progress, long max, int precent) {

						}

						@Override
						public void onException(Exception exception) {
						}
					});
			}
		}).setNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
		});

	}
	
	public void playVideo(String filename ,Context ctx){ 
		if (filename != null){ Intent videoIntent = new Intent(Intent.ACTION_VIEW); 
		    Uri data= Uri.fromFile(new File(filename)); videoIntent.setDataAndType(data, "video/*");
		    try { ctx.startActivity(videoIntent); } catch (ActivityNotFoundException e) { }
		    }
	}
	
	/**
	 * Compares canonical paths, which resolves dot segments and symbolic links. The separator is
	 * added to the base before the prefix test, so for dir /d/voice, /d/voice/a.amr passes while
	 * /d/voice2/a.amr fails. An IOException counts as outside.
	 */
	private boolean isInsideDir(File dir, File target) {
		try {
			String base = dir.getCanonicalPath();
			String path = target.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Returns null for a null name. createVideoThumbnail returns null when it cannot read a frame,
	 * and setImageBitmap(null) then clears the image.
	 */
	private Bitmap getThumbnail(String filename) { 
		if (filename == null) return null;
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filename, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
		    return bitmap; 
	}
	
	

	/**
	 * Routes a profile tap. The id "10000" opens FdPostListActivity with fixed extras; type "2"
	 * opens FdPostListActivity for toJid; type "1" and every other type, null included, open
	 * OtherInfoActivity with the id and type.
	 */
	public void toUserinfo(String toJid, String type) {
	
		if ("10000".equals(toJid)) {
			Intent intent = new Intent(context, FdPostListActivity.class);
			intent.putExtra("flag_tag","369");
			intent.putExtra("flag_tag2","疯点小秘书");
			context.startActivity(intent);
		}
		else if ("1".equals(type)) {
			Intent i = new Intent(context, OtherInfoActivity.class);
			i.putExtra("flag_uid", toJid);
			i.putExtra("flag_type", type);
			context.startActivity(i);
		} else if("2".equals(type)){
			Intent intent = new Intent(context, FdPostListActivity.class);
			intent.putExtra("flag_tag",toJid);
			intent.putExtra("flag_type", type);
			context.startActivity(intent);
		}else{
			Intent i = new Intent(context, OtherInfoActivity.class);
			i.putExtra("flag_uid", toJid);
			i.putExtra("flag_type", type);
			context.startActivity(i);
		}
	
	}
}
