/*
 * Binds a list of chat messages to list rows, drawing each as an outgoing bubble on the right or
 * an incoming one on the left, depending on whether the sender's jid matches the account stored in
 * user preferences. On each side, the message content type picks which child views show:
 * smiley-parsed text, a local image, a voice clip, a map location or an animated GIF from assets.
 * Incoming messages from one fixed sender name that carry a picture URL are drawn as a card
 * instead. Voice playback lives in adapter state (one MediaPlayer, the index of the playing row
 * and a playing flag); the tap handlers call stopPlayer and startPlayer, which flip the entity's
 * animation flag and call notifyDataSetChanged so the rows redraw. Tapping an image opens a
 * full-screen dialog sized by setDialogAttributes.
 */
package com.elbelix.Aa.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.component.ImageVoice;
import com.elbelix.Aa.component.SmileyParser;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.Utils;
import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.tencent.view.imageGif.GifAnimationDrawable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The adapter holds the caller's message list by reference, so changes made to that list appear
 * after notifyDataSetChanged; getCount, getItem and getItemId index straight into it.
 */
public class ImChatAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Shared with the caller, not copied; the cuowei constructor swaps users on these same entity
	 * objects in place.
	 */
	private List<ImMessageEntity> mDatas;
	private SmileyParser mParser;
	private Context mContext;
	private TApplication mApp;
	private SpaceInfo mSpaceInfo;
	/**
	 * Peer jid used only to build the left avatar URL in getView; notifyDataSetChanged(String)
	 * replaces it.
	 */
	private String tojid;
	/**
	 * Read only in the first constructor to decide whether to swap sender and receiver.
	 */
	private boolean cuowei;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	/**
	 * When cuowei is true, every entity already in datas has its from and to users swapped once,
	 * here, so getView's sender check treats each message as coming from the other side. Entities
	 * added to the list later are not swapped.
	 */
	public ImChatAdapter(Context context, List<ImMessageEntity> datas,
			String tojid, boolean cuowei) {
		this.mDatas = datas;
		this.tojid = tojid;
		this.cuowei = cuowei;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mApp = (TApplication) context.getApplicationContext();
		// init runs before getInstance so that the parser singleton has a context; it is repeated
		// on every construction.
		SmileyParser.init(context);
		mParser = SmileyParser.getInstance();
		// Used by the GIF branches in getView to open files under gif/ in the app assets.
		mAssetManager = mContext.getAssets();
		
		
		if(cuowei){
			for(ImMessageEntity each:datas){
				UserEntity tempFrom =  each.getFromUser();
				UserEntity tempTo =  each.getToUser();
				each.setToUser(tempFrom);
				each.setFromUser(tempTo);
			}
		}
	}

	/**
	 * Same setup without the swap, so cuowei keeps its default of false.
	 */
	public ImChatAdapter(Context context, List<ImMessageEntity> datas,
			String tojid) {
		this.mDatas = datas;
		this.tojid = tojid;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mApp = (TApplication) context.getApplicationContext();
		SmileyParser.init(context);
		mParser = SmileyParser.getInstance();
		mAssetManager = mContext.getAssets();
		
	}

	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public ImMessageEntity getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when messages are inserted above.
		return position;
	}
	/**
	 * A single field that every getView call reassigns, not a local. Listeners built below capture
	 * the final locals entity, position and tmpiv instead, because this field will point at
	 * another row's holder by the time they run.
	 */
	ViewHolder viewHolder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImMessageEntity entity = mDatas.get(position);
		// A new row is inflated and its children are looked up once. Recycled rows reuse the
		// holder kept in the tag, so every branch below must reset the visibility, text, layout
		// rules and listeners that an earlier message may have left on it.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.im_chat_item, null);

			viewHolder.leftLayout = convertView.findViewById(R.id.left_layout);
			viewHolder.leftDate = (TextView) convertView
					.findViewById(R.id.left_date);
			viewHolder.leftAvatar = (ImageView) convertView
					.findViewById(R.id.img_left_avatar);
			viewHolder.leftContent = (TextView) convertView
					.findViewById(R.id.left_content);
			viewHolder.leftPicture = (ImageView) convertView
					.findViewById(R.id.img_left_picture);
			
			viewHolder.left_new_content = (RelativeLayout) convertView
					.findViewById(R.id.left_new_content);
			viewHolder.left_new_up_tv = (TextView) convertView
					.findViewById(R.id.left_new_up_tv);
			viewHolder.left_new_be_tv = (TextView) convertView
					.findViewById(R.id.left_new_be_tv);
			viewHolder.left_new_up_iv = (ImageView) convertView
					.findViewById(R.id.left_new_up_iv);
			
			//左地图
			viewHolder.rlLeftMap = (RelativeLayout)convertView.findViewById(R.id.rl_left_map);
			viewHolder.leftMap = (ImageView)convertView.findViewById(R.id.img_left_map);
			viewHolder.leftMapAddr = (TextView)convertView.findViewById(R.id.map_left_addr);
			viewHolder.leftVoice = (ImageVoice) convertView
					.findViewById(R.id.img_left_voice);
			viewHolder.right_nick = (TextView) convertView
					.findViewById(R.id.right_nick);
			viewHolder.left_nick = (TextView) convertView
					.findViewById(R.id.left_nick);
			viewHolder.rightLayout = convertView.findViewById(R.id.right_layout);
			viewHolder.rightDate = (TextView) convertView
					.findViewById(R.id.right_date);
			viewHolder.rightAvatar = (ImageView) convertView
					.findViewById(R.id.img_right_avatar);
			viewHolder.rightContent = (TextView) convertView
					.findViewById(R.id.right_content);
			viewHolder.rightPicture = (ImageView) convertView
					.findViewById(R.id.img_right_picture);
			// 右地图
			viewHolder.rlrightMap = (RelativeLayout)convertView.findViewById(R.id.rl_right_map);
			viewHolder.rightMap = (ImageView)convertView.findViewById(R.id.img_right_map);
			viewHolder.rightMapAddr = (TextView)convertView.findViewById(R.id.map_right_addr);
			viewHolder.rightVoice = (ImageVoice) convertView
					.findViewById(R.id.img_right_voice);
			viewHolder.iv_send_faild = (ImageView) convertView
					.findViewById(R.id.iv_send_faild);
			viewHolder.rightSendProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_send_status);
			// Storing the holder in the tag is what lets the else branch skip the findViewById
			// calls on recycled rows.
			convertView.setTag(viewHolder);
			
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both avatars load on every call: the right one from the stored head image, the left one
		// from a server URL keyed by tojid, so every incoming row shows the same peer avatar
		// whatever its entity. OutOfMemoryError from the loader is caught so that a failure does
		// not abort binding the row.
		try {
			ImageLoaderClass.getInstance().DisplayImage(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg), viewHolder.rightAvatar);
			ImageLoaderClass.getInstance().DisplayImage("http://chat.example/index.php/user/one?uid=" + tojid, viewHolder.leftAvatar);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		 
		// Opens the sender's personal zone, passing the sender's jid and name; the entity is the
		// one captured when this row was last bound.
		viewHolder.leftAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String toJid = entity.getFromUser().getJid();
				
				Intent intent = new Intent(mContext, FriendPersonalZoneActivity.class);
				intent.putExtra("u_id", entity.getFromUser().getJid());
				intent.putExtra("u_nickname", entity.getFromUser().getName());
				mContext.startActivity(intent);
			}
		});
		Log.i("tag22", "==> entity.jid:" + entity.getFromUser().getJid() + ", AaCount:" + UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
	
		// A message counts as mine when its sender jid equals the stored account value.
		// getFromUser() and getJid() must be non-null here, and on the log line above, or binding
		// throws.
		if (entity.getFromUser().getJid().equals(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount))) {
			// 我
			viewHolder.leftLayout.setVisibility(View.GONE);
			viewHolder.rightLayout.setVisibility(View.VISIBLE);			
			viewHolder.rlLeftMap.setVisibility(View.GONE);
			viewHolder.right_nick.setText(entity.getFromUser().getName() == null ? entity.getFromUser().getJid() : entity.getFromUser().getName());
			// The nick text is set but hidden with INVISIBLE, so it still takes up its space in
			// the layout.
			viewHolder.right_nick.setVisibility(View.INVISIBLE);
			
			viewHolder.rightContent.setText(mParser.addSmileySpans(entity.getContent()));
			viewHolder.rightDate.setText(Utils.getTime(mContext,	entity.getSendTime()));
			// Defaults are progress hidden and failure icon shown. A sent message hides the icon.
			// An unsent one shows the progress bar only while the hosting ImChatActivity reports
			// it as still sending; any other context falls back to the icon.
			viewHolder.rightSendProgress.setVisibility(View.GONE);
			viewHolder.iv_send_faild.setVisibility(View.VISIBLE);
			if (entity.isSend()) {
				viewHolder.iv_send_faild
						.setVisibility(entity.isSend() ? View.GONE
								: View.VISIBLE);
			} else {
				if (mContext instanceof ImChatActivity) {
					boolean isSending = ((ImChatActivity) mContext)
							.isSending(entity);
					if (isSending) {
						viewHolder.rightSendProgress.setVisibility(View.VISIBLE);
						viewHolder.iv_send_faild.setVisibility(View.GONE);
					} else {
						viewHolder.iv_send_faild
								.setVisibility(entity.isSend() ? View.GONE
										: View.VISIBLE);
					}

				} else {
					viewHolder.iv_send_faild
							.setVisibility(entity.isSend() ? View.GONE
									: View.VISIBLE);
				}
			}
			
			// Content types: 1 image, 2 voice, 5 map, 6 GIF; any other value is drawn as smiley
			// text.
			switch (entity.getMessageContentType()) {
			case 1: // 图片
				viewHolder.rlrightMap.setVisibility(View.GONE);
				viewHolder.rightContent.setVisibility(View.GONE);
				viewHolder.rightPicture.setVisibility(View.VISIBLE);

				// The failure icon and progress bar are re-anchored to the left of whichever view
				// carries the content, since a recycled row may still hold a rule from another
				// type.
				RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) viewHolder.iv_send_faild
						.getLayoutParams();
				layoutParams3.addRule(RelativeLayout.LEFT_OF,viewHolder.rightPicture.getId());
				
				RelativeLayout.LayoutParams playoutParams3 = (RelativeLayout.LayoutParams) viewHolder.rightSendProgress
						.getLayoutParams();
				playoutParams3.addRule(RelativeLayout.LEFT_OF,viewHolder.rightPicture.getId());

				// Image content is a file name without extension, for example content a1 reads
				// IM_IMAGE_DIR + a1.jpg.
				String path = Constants.IM_IMAGE_DIR + entity.getContent() + ".jpg";
				Bitmap bitmap = null;
				try {
					// decodeFile returns null when the file is missing or cannot be decoded; a
					// caught OutOfMemoryError also leaves null.
					bitmap = BitmapFactory.decodeFile(path);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				// A positive orientation angle read from the file's metadata rotates the bitmap
				// before display.
				int degree = Utils.readPictureDegree(path);
				if (degree > 0) {
					bitmap = Utils.rotateBitmap(bitmap, degree);
				}
				// With a null bitmap, setImageBitmap clears the view and getWidth throws a
				// NullPointerException that is caught, so the row shows no picture. For a 400 by
				// 200 bitmap the factors come out at 0.25 and 0.5.
				try {
					viewHolder.rightPicture.setImageBitmap(bitmap);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					int newWidth = 100;
					int newHeight = 100;
					float scaleWidth = (float) newWidth / width;
					float scaleHeight = (float) newHeight / height;
					// 取得想要缩放的matrix參数
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					// 得到新的图片
					Bitmap newbm_ = Bitmap.createBitmap(bitmap);
					viewHolder.rightPicture.setImageBitmap(newbm_);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				// A final copy so the click listener keeps this row's view even after the shared
				// viewHolder field moves on.
				final ImageView tmpiv=viewHolder.rightPicture;
				viewHolder.rightPicture.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog shows whatever drawable the view holds at tap time; if there
						// is none, the tap does nothing. Tapping the enlarged image dismisses the
						// dialog.
						Drawable d=tmpiv.getDrawable();
						if(d!=null){
							final Dialog dialog = new Dialog(mContext,R.style.loading_dialog);
							ImageView ivTab = new ImageView(mContext);
							ivTab.setImageDrawable(d);
							ivTab.setScaleType(ImageView.ScaleType.CENTER_CROP);
							ivTab.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setContentView(ivTab, new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT));
							// mContext must be an Activity here or the cast throws; fractions of
							// 1f make the dialog cover the whole display.
							setDialogAttributes((Activity) mContext, dialog,
									1f, 1f, Gravity.CENTER);
							dialog.show();
						}
					}
				});
				viewHolder.rightVoice.setVisibility(View.GONE);
				break;
			case 2: // 语音
				viewHolder.rlrightMap.setVisibility(View.GONE);
				viewHolder.rightContent.setVisibility(View.VISIBLE);
				
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewHolder.iv_send_faild
						.getLayoutParams();
				layoutParams2.addRule(RelativeLayout.LEFT_OF,viewHolder.rightContent.getId());
				
				RelativeLayout.LayoutParams playoutParams2 = (RelativeLayout.LayoutParams) viewHolder.rightSendProgress
						.getLayoutParams();
				playoutParams2.addRule(RelativeLayout.LEFT_OF,viewHolder.rightContent.getId());
				
				// The bubble text is the duration plus four spaces and one more space per second,
				// so longer clips draw wider bubbles; mediaTime 3 gives 3" followed by seven
				// spaces.
				StringBuffer buffer = new StringBuffer();
				buffer.append(entity.getMediaTime() + "\"");
				buffer.append("    ");
				for (int i = 0; i < entity.getMediaTime(); i++) {
					buffer.append(" ");
				}
				viewHolder.rightContent.setText(buffer);
				viewHolder.rightPicture.setVisibility(View.GONE);
				viewHolder.rightVoice.setVisibility(View.VISIBLE);
				viewHolder.rightVoice.setoff(1);
				// The entity's animation flag, set by startPlayer and cleared by stopPlayer or on
				// completion, drives the voice view on each redraw.
				viewHolder.rightVoice.set_av(entity.isAnimFlag());
				// Tapping the playing row stops it. Tapping another row while one plays clears the
				// old row's flag, stops it and starts this one. With nothing playing it just
				// starts. position is the bind-time value, so inserts made after binding are not
				// reflected until the list redraws.
				viewHolder.rightContent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (is_play) {
							if (position == currentPlayId) // 如果点击同一个播放对话框
							{
								stopPlayer();
							} else // 如果点击不是同一个播放对话框，换下一个
							{
								mDatas.get(currentPlayId).setAnimFlag(false);
								stopPlayer();
								currentPlayId = position;
								startPlayer();
							}
						} else {
							currentPlayId = position;
							startPlayer();
						}
					}
				});
				break;
			case 5: // 地图
				viewHolder.rlrightMap.setVisibility(View.VISIBLE);
				viewHolder.rightMapAddr.setVisibility(View.VISIBLE);
				viewHolder.rightContent.setVisibility(View.GONE);
				viewHolder.rightPicture.setVisibility(View.GONE);
				viewHolder.rightVoice.setVisibility(View.GONE);
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.iv_send_faild
				.getLayoutParams();
				layoutParams.addRule(RelativeLayout.LEFT_OF,viewHolder.rlrightMap.getId());

				RelativeLayout.LayoutParams playoutParams = (RelativeLayout.LayoutParams) viewHolder.rightSendProgress
						.getLayoutParams();
				playoutParams.addRule(RelativeLayout.LEFT_OF,viewHolder.rlrightMap.getId());
				
				// Map content is comma-separated longitude, latitude and address. With
				// 116.3,39.9,Main St the label reads Main St; an address that contains commas
				// shows only its part before the next comma.
				final String[] tmp = entity.getContent().split(",");
				try {
					// With fewer than three fields the label is hidden and any listener from a
					// recycled row is removed, so the tap does nothing.
					if (tmp.length >= 3 && tmp[2] != null) {
						viewHolder.rightMapAddr.setText(tmp[2]);
						// Opens ImRecvAddressActivity with the three fields passed as strings,
						// unparsed.
						viewHolder.rlrightMap.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String longitude = tmp[0];
								String latitude = tmp[1];
								String address = tmp[2];
								Intent intent = new Intent(mContext, ImRecvAddressActivity.class);
								intent.putExtra("longitude", longitude);
								intent.putExtra("latitude", latitude);
								intent.putExtra("address", address);
								mContext.startActivity(intent);

							}
						});
					} else {
				        viewHolder.rightMapAddr.setVisibility(View.GONE);
				        viewHolder.rlrightMap.setOnClickListener(null);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 6: // 表情
				viewHolder.rlrightMap.setVisibility(View.GONE);
				viewHolder.rightContent.setVisibility(View.GONE);
				viewHolder.rightPicture.setVisibility(View.VISIBLE);
				viewHolder.rightVoice.setVisibility(View.GONE);
				RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) viewHolder.iv_send_faild
						.getLayoutParams();
				layoutParams4.addRule(RelativeLayout.LEFT_OF,viewHolder.rightPicture.getId());
				
				RelativeLayout.LayoutParams playoutParams4 = (RelativeLayout.LayoutParams) viewHolder.rightSendProgress
						.getLayoutParams();
				playoutParams4.addRule(RelativeLayout.LEFT_OF,viewHolder.rightPicture.getId());

				// GIF content names an asset under gif/, for example smile opens gif/smile.gif. A
				// missing asset throws IOException, which is printed only outside release builds,
				// and the picture view keeps whatever it already held.
				try {
					GifAnimationDrawable gifFromAssets = new GifAnimationDrawable(
							mAssetManager.open("gif/" + entity.getContent()
									+ ".gif"));
					try {
						viewHolder.rightPicture.setImageDrawable(gifFromAssets);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}

					// setVisible with restart true asks the drawable to become visible and restart
					// its frames.
					gifFromAssets.setVisible(true, true);
				} catch (IOException e) {
					if (TApplication.isRelease == false) {
						e.printStackTrace();
					}
				}
				break;

			// Plain text: the click listener is cleared so that a voice listener left on a
			// recycled row cannot fire.
			default:
				viewHolder.rlrightMap.setVisibility(View.GONE);
				viewHolder.rightContent.setText(mParser.addSmileySpans(entity.getContent()));
				viewHolder.rightContent.setOnClickListener(null);
				viewHolder.rightContent.setVisibility(View.VISIBLE);
				viewHolder.rightPicture.setVisibility(View.GONE);
				viewHolder.rightVoice.setVisibility(View.GONE);
				
				RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) viewHolder.iv_send_faild
				.getLayoutParams();
				layoutParams5.addRule(RelativeLayout.LEFT_OF,viewHolder.rightContent.getId());
				
				RelativeLayout.LayoutParams playoutParams5 = (RelativeLayout.LayoutParams) viewHolder.rightSendProgress
						.getLayoutParams();
				playoutParams5.addRule(RelativeLayout.LEFT_OF,viewHolder.rightContent.getId());
				break;
			}
		
		} else {
			 // 他
			viewHolder.rightLayout.setVisibility(View.GONE);
			viewHolder.leftLayout.setVisibility(View.VISIBLE);			
			// The right map container is hidden explicitly because it lies outside rightLayout's
			// visibility switch.
			viewHolder.rlrightMap.setVisibility(View.GONE);
			viewHolder.left_nick.setVisibility(View.INVISIBLE);
			viewHolder.left_new_content.setVisibility(View.GONE);
			// A message from this fixed sender name that carries a picture URL is drawn as a card
			// with image, title and body, and its avatar is hidden; every other incoming message
			// takes the else branch, which shows the avatar again.
			if("\u75af\u70b9\u5c0f\u79d8\u4e66".equals(entity.getFromUser().getName()) && entity.getPicUrl() != null ){
				viewHolder.left_new_content.setVisibility(View.VISIBLE);

				viewHolder.leftContent.setVisibility(View.GONE);
				viewHolder.leftPicture.setVisibility(View.GONE);
				viewHolder.leftVoice.setVisibility(View.GONE);
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftAvatar.setVisibility(View.GONE);
				
				// selType 1 opens the entity's web URL through ACTION_VIEW and 2 opens
				// NewAttentionActivity. Any other value sets no listener, so the card keeps
				// whatever listener it had before.
				ImageLoaderClass.getInstance().DisplayImage(entity.getPicUrl(), viewHolder.left_new_up_iv);
				viewHolder.left_new_up_tv.setText(entity.getTitle());
				viewHolder.left_new_be_tv.setText(entity.getContent());
				//点击动作区分跳转
				if(entity.getSelType() == 1){
					// 点击某一个细胞，进入web浏览器页面，本地调用浏览器
					viewHolder.left_new_content.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent viewIntent = new Intent("android.intent.action.VIEW",Uri.parse(entity.getWebUrl()));
							mContext.startActivity(viewIntent);
						}
					});
				}else if(entity.getSelType() == 2){
					viewHolder.left_new_content.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext, NewAttentionActivity.class);
							mContext.startActivity(intent);
						}
					});
				}
			}else{
				// Falls back to the jid when the sender has no name.
				viewHolder.left_nick.setText(entity.getFromUser().getName() == null ? entity.getFromUser().getJid() : entity.getFromUser().getName());			
				viewHolder.leftContent.setText(mParser.addSmileySpans(entity.getContent()));
				Log.i("ImChatAdapter--------->", entity.getContent());
				viewHolder.leftAvatar.setVisibility(View.VISIBLE);
				// The date is set only when Const.MBODY is non-null. If it contains @, the send
				// time is passed through unchanged. Otherwise a 13-digit value is read as
				// milliseconds and divided by 1000, so 1234567890123 becomes 1234567890, and
				// shorter values pass through as they are.
				if (Const.MBODY != null) {
					if (Const.MBODY.contains("@")) {
						viewHolder.leftDate.setText(Utils.getTime(mContext,entity.getSendTime()));
						Log.i("ImChatAdapter--------->", entity.getSendTime() + "");
					} else {
						// 时间为13位（毫秒）时换算为秒
						long time=entity.getSendTime();
						final int LEN=Long.toString(time).length();
						viewHolder.leftDate.setText(Utils.getTime(mContext,LEN==13 ? time / 1000 : time));
						Log.i("ImChatAdapter--------->", "好友的回复" + entity.getSendTime());
					}
				}

			
			
			// Only non-card incoming messages reach this switch; it adds type 3, which the
			// outgoing side lacks.
			switch (entity.getMessageContentType()) {
			case 1: // 图片
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.GONE);
				viewHolder.leftPicture.setVisibility(View.VISIBLE);

				String path = Constants.IM_IMAGE_DIR + entity.getContent() + ".jpg";
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(path);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				int degree = Utils.readPictureDegree(path);
				if (degree > 0) {
					bitmap = Utils.rotateBitmap(bitmap, degree);
				}
				try {
					viewHolder.leftPicture.setImageBitmap(bitmap);
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					int newWidth = 100;
					int newHeight = 100;
					float scaleWidth = (float) newWidth / width;
					float scaleHeight = (float) newHeight / height;
					// 取得想要缩放的matrix參数
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					// 得到新的图片
					Bitmap newbm_ = Bitmap.createBitmap(bitmap);
					viewHolder.leftPicture.setImageBitmap(newbm_);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				final ImageView tmpiv=viewHolder.leftPicture;
				viewHolder.leftPicture.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Drawable d=tmpiv.getDrawable();
						if(d!=null){
							final Dialog dialog = new Dialog(mContext,R.style.loading_dialog);
							ImageView ivTab = new ImageView(mContext);
							ivTab.setScaleType(ImageView.ScaleType.CENTER_CROP);
							ivTab.setImageDrawable(d);
							ivTab.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.setContentView(ivTab, new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT));
							setDialogAttributes((Activity) mContext, dialog,
									1f, 1f, Gravity.CENTER);
							dialog.show();
						}
					}
				});
				viewHolder.leftVoice.setVisibility(View.GONE);
				break;
			case 2: // 语音
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.VISIBLE);
				// Mirrors the outgoing bubble, but the spaces come before the duration, so
				// mediaTime 2 gives six spaces and then 2".
				StringBuffer sb = new StringBuffer();
				sb.append("    ");
				for (int i = 0; i < entity.getMediaTime(); i++) {
					sb.append(" ");
				}
				sb.append(entity.getMediaTime() + "\"");
				viewHolder.leftContent.setText(sb);
				viewHolder.leftPicture.setVisibility(View.GONE);
				viewHolder.leftVoice.setVisibility(View.VISIBLE);
				viewHolder.rightVoice.setoff(1);
				viewHolder.leftVoice.set_av(entity.isAnimFlag());

				viewHolder.leftContent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (is_play) {
							if (position == currentPlayId) // 如果点击同一个播放对话框
							{
								stopPlayer();
							} else // 如果点击不是同一个播放对话框，换下一个
							{
								mDatas.get(currentPlayId).setAnimFlag(false);
								stopPlayer();
								currentPlayId = position;
								startPlayer();
							}
						} else {
							currentPlayId = position;
							startPlayer();
						}
					}
				});
				break;
			// Type 3 shows an empty text bubble and hides the map, but leaves the picture and
			// voice views as the recycled row had them.
			case 3:
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.VISIBLE);
				viewHolder.leftContent.setText("");
				break;
			case 5: // 地图
				// Unlike the outgoing side, the picture and voice views are hidden before the map
				// container is shown.
				viewHolder.leftContent.setVisibility(View.GONE);
				viewHolder.leftPicture.setVisibility(View.GONE);
				viewHolder.leftVoice.setVisibility(View.GONE);
				viewHolder.rlLeftMap.setVisibility(View.VISIBLE);
				viewHolder.leftMapAddr.setVisibility(View.VISIBLE);
				final String[] tmp = entity.getContent().split(",");
				try {
					if (tmp.length >= 3 && tmp[2] != null) {
						viewHolder.leftMapAddr.setText(tmp[2]);						
						viewHolder.rlLeftMap.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String longitude = tmp[0];
								String latitude = tmp[1];
								String address = tmp[2];
								Intent intent = new Intent(mContext, ImRecvAddressActivity.class);
								intent.putExtra("longitude", longitude);
								intent.putExtra("latitude", latitude);
								intent.putExtra("address", address);
								mContext.startActivity(intent);
							}
						});
					} else {
						viewHolder.leftMapAddr.setVisibility(View.GONE);
						viewHolder.rlLeftMap.setOnClickListener(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			// Same asset lookup as the outgoing GIF branch, without re-anchoring the status views,
			// which exist only on the right side.
			case 6: // 表情
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.GONE);
				viewHolder.leftPicture.setVisibility(View.VISIBLE);
				viewHolder.leftVoice.setVisibility(View.GONE);
				try {
					GifAnimationDrawable gifFromAssets = new GifAnimationDrawable(
							mAssetManager.open("gif/" + entity.getContent()
									+ ".gif"));
					try {
						viewHolder.leftPicture.setImageDrawable(gifFromAssets);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}

					gifFromAssets.setVisible(true, true);
				} catch (IOException e) {
					if (TApplication.isRelease == false) {
						e.printStackTrace();
					}
				}
				break;

			// The text was already set with smiley spans above, before the switch, so this branch
			// only fixes visibility and clears a stale click listener.
			default:
				viewHolder.rlLeftMap.setVisibility(View.GONE);
				viewHolder.leftContent.setVisibility(View.VISIBLE);
				viewHolder.leftContent.setOnClickListener(null);
				viewHolder.leftPicture.setVisibility(View.GONE);
				viewHolder.leftVoice.setVisibility(View.GONE);
				break;
			}
		}
		}

		return convertView;
	}

	/**
	 * Caches one row's child views. The left and right groups live together in one layout, and
	 * getView toggles which of them is visible.
	 */
	static class ViewHolder {
		View leftLayout;
		TextView leftDate;
		ImageView leftAvatar;
		TextView leftContent;
		ImageView iv_send_faild;
		ImageView leftPicture;
		
		RelativeLayout left_new_content;
		TextView left_new_up_tv;
		ImageView left_new_up_iv;
		TextView left_new_be_tv;
		
		// 左地图
		RelativeLayout rlLeftMap;
		ImageView leftMap;
		TextView leftMapAddr;

		ImageVoice leftVoice;
		View rightLayout;
		TextView rightDate;
		ProgressBar rightSendProgress;
		ImageView rightAvatar;
		TextView rightContent;
		ImageView rightPicture;
		TextView left_nick;
		TextView right_nick;

		// 右地图
		RelativeLayout rlrightMap;
		ImageView rightMap;
		TextView rightMapAddr;

		ImageVoice rightVoice;
	}

	/**
	 * Formats epoch milliseconds in the default locale and time zone as month/day/year followed by
	 * 24-hour time; getView does not call it.
	 */
	public String transTime(long f) {
		Date date = new Date(f);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String t = sdf.format(date);
		return t + "";
	}

	/**
	 * Returns whatever setSpaceInfo stored last, or null if it was never called; nothing else in
	 * the adapter reads it.
	 */
	public SpaceInfo getSpaceInfo() {
		return beans;
	}

	private SpaceInfo beans;

	public void setSpaceInfo(SpaceInfo bean) {
		Log.i("info", "传递的：" + bean);
		this.beans = bean;
	}

	/**
	 * Does nothing unless a player exists and is_play is true. Otherwise it clears the flag and
	 * the playing row's animation flag, stops and releases the player so its resources are freed,
	 * drops the reference and redraws.
	 */
	public void stopPlayer() {
		if (mPlayer != null && is_play) {
			is_play = false;
			mDatas.get(currentPlayId).setAnimFlag(false);
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
			notifyDataSetChanged();
		}

	}

	/**
	 * currentPlayId must be set before the call. The voice file is IM_VOICE_DIR plus the row's
	 * content plus .amr. MediaPlayer.create returns null on failure, in which case no state
	 * changes and nothing redraws.
	 */
	public void startPlayer() {
		File file = new File(Constants.IM_VOICE_DIR
				+ mDatas.get(currentPlayId).getContent() + ".amr");
		mPlayer = MediaPlayer.create(mContext, Uri.fromFile(file));
		if (mPlayer != null) {
			is_play = true;
			mDatas.get(currentPlayId).setAnimFlag(true);
			mPlayer.start();
			// Completion clears the row's animation flag and redraws only if the flag is still
			// set, so a row already stopped by stopPlayer is not redrawn twice.
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mDatas.get(currentPlayId).isAnimFlag()) {
						mDatas.get(currentPlayId).setAnimFlag(false);
						notifyDataSetChanged();
					}
				}
			});
			notifyDataSetChanged();
		}
	}

	/**
	 * Switches the peer jid so that left avatars reload from the new peer on the redraw that
	 * follows.
	 */
	public void notifyDataSetChanged(String jid) {
		this.tojid = jid;
		notifyDataSetChanged();
	}

	private AssetManager mAssetManager;

	/**
	 * Index into mDatas of the row whose clip last started, shared by every voice tap listener and
	 * by both player methods.
	 */
	private int currentPlayId = 0;
	public boolean is_play = false;
	public int streamType = AudioManager.STREAM_MUSIC;
	private MediaPlayer mPlayer;

	/**
	 * Sizes the dialog window as fractions of the display: 0.8 and 0.5 on a 1080 by 1920 screen
	 * give a width of 864 and a height of 960. A fraction of 0 leaves that dimension unchanged.
	 * Gravity is applied after the attributes are written back.
	 */
	@SuppressLint("NewApi")
	public void setDialogAttributes(Activity context, Dialog dialog,
			float widthP, float heightP, int gravity) {
		@SuppressWarnings("deprecation")
		Display d = context.getWindowManager().getDefaultDisplay();
		LayoutParams p = dialog.getWindow().getAttributes();
		Point mPoint = new Point();
		d.getSize(mPoint);
		if (heightP != 0)
			p.height = (int) (mPoint.y * heightP);
		if (widthP != 0)
			p.width = (int) (mPoint.x * widthP);
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(gravity);
	}
}
