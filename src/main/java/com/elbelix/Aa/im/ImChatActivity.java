/*
 * Runs one chat screen between the signed-in account and a contact: it loads stored messages page
 * by page, sends text, emotion, voice, picture and location messages, and shows incoming ones.
 * Every outgoing message goes through addMessage, which stores the users and the message through
 * ORMLite DAOs, appends it to mDatas, updates the contact's summary row and hands it to
 * IMSendThread. A local broadcast receiver adds incoming messages from the open contact and marks
 * sent ones. mNewRowCount ties the two paths to paging: each stored or received row shifts later
 * page offsets by one. A small SQLite chat log lists recent contacts in a top grid; tapping one
 * reloads the list for that contact.
 */
package com.elbelix.Aa.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.component.AppManager;
import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.component.EmotionXUtils;
import com.elbelix.Aa.component.EncodeUtil;
import com.elbelix.Aa.component.ImListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DensityUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.SysUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.liu.zoom.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the click listener for its views and as the pull-to-refresh
 * listener for the message list.
 */
public class ImChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImListView.ICustomListViewListener {

	/**
	 * Message code that TimerThread posts to mHandler once a second to update the recording timer.
	 */
	private static final int UPDATE_TIME = 0x101;
	private ImListView mListView;
	private EditText mContent;
	private Button mSend;
	private ImChatAdapter mAdapter;
	private List<ImMessageEntity> mDatas;
	private ImMessageEntity mImMessageEntity;
	private Dao<NewMessageEntity, String> mNewMessageDao;

	/**
	 * Index of the next page for onRefresh. It starts at 0 and is reset to 1 after a contact is
	 * picked in the top grid, because that pick has already loaded page 0.
	 */
	private int mPage;
	/**
	 * Count of rows added to the message table since page 0 was loaded. queryDatas adds it to
	 * later page offsets so rows do not repeat.
	 */
	private int mNewRowCount;

	private UserEntity mFromUser;
	private UserEntity mToUser;

	private ImageView mImageSetting;

	private CameraAlbumTools mCameraAlbumTools;
	private EmotionXUtils mEmotionUtils;
	private Dao<UserEntity, Integer> mUserDao;
	private Dao<ImMessageEntity, Integer> mImMessageDao;
	private static int GET_LOCATION = 0x999;
	private TextView mTitle;
	private TApplication mApp;
	/**
	 * Set to the newest instance in onCreate and not cleared here.
	 */
	public static ImChatActivity instance = null;
	private MediaRecorder recorder;
	private String mFilePath;
	private String mFileName;
	private long mMediaTime;
	private boolean mSendFlag;
	private View mRecordLayout;
	private Button mRecord;
	private int mTimer;
	private TextView mRecordTimer;
	private TimerThread mTimerThread;
	private ImageView mImgMicrophone;
	ChatLogDatabase chatDatabase;
	private ImMessageEntity entity_Find;
	/**
	 * Jid of the contact whose chat is open and in front. It is set in init, onResume and on a
	 * top-grid pick, and cleared in onPause and onDestroy.
	 */
	public static String curcentChatId;
	private TextView mToUserNameText;
	private GridView topGridView;
	private UserGalleryAdapter userGalleryAdapter;
	private ViewGroup flPhotoContainer;
	private float imview_x1 = 0f;
	private float imview_y1 = 0f;
	private float imview_x2 = 0f;
	private float imview_y2 = 0f;
	private int statusBarHeight; // 状态栏高度

	/**
	 * Stays true until a page returns fewer than 20 rows. After that, onRefresh stops querying and
	 * turns pull-to-refresh off.
	 */
	private boolean mMoreDataFlag = true;
	/**
	 * True only before the first page is shown, so that only that load scrolls to the bottom.
	 */
	private boolean mFirstRefreshFlag = true;

	private boolean isFirstAnimation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. init fixes mFromUser and mToUser, which initView reads. initDisplay
		// finds the record layout that the touch listener uses. initData runs last because
		// onRefresh needs the list, adapter and mDatas that initView creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat);
		instance = this;

		chatDatabase = new ChatLogDatabase(this);

		init();
		initDisplay();
		initView();
		initData();
		
		isFirstAnimation = true;
		
	}

	private void initData() {
		ChatLogBean map = new ChatLogBean();
		map.setFromJid(mFromUser.getJid());
		map.setToJid(mToUser.getJid());
		map.setToName(mToUser.getName());
		mToUserNameText.setTag(map);
		// The first call loads page 0, the 20 newest messages, and scrolls to the bottom.
		onRefresh();

		mEmotionUtils = new EmotionXUtils(this);
		// The emotion helper reports a chosen item as a string. Non-empty strings become messages
		// of content type 6 and are sent through addMessage, while null or empty strings are
		// ignored.
		mEmotionUtils.setIEmotionCallback(new EmotionXUtils.IEmotionCallback() {
			@Override
			public void call(String str) {
				if (str != null && str.length() > 0) {
					mImMessageEntity = new ImMessageEntity();
					mImMessageEntity.setContent(str);
					mImMessageEntity.setSendTime(System.currentTimeMillis() / 1000);
					mImMessageEntity.setMessageContentType(6);
					mFromUser.setId(1);
					mToUser.setId(2);
					mImMessageEntity.setId(3);
					mImMessageEntity.setFromUser(mFromUser);
					mImMessageEntity.setToUser(mToUser);
					entity_Find = mImMessageEntity;
					addMessage(entity_Find);
				}
			}
		});

		// Pictures taken or picked through these tools are saved under the IM image directory.
		// onActivityResult later reads the path back from them.
		mCameraAlbumTools = new CameraAlbumTools(ImChatActivity.this);
		mCameraAlbumTools.setDirectory(Constants.IM_IMAGE_DIR);

	}

	private void init() {
		try {
			// Passes this class name to AppManager.finishActivity before adding itself. A failure
			// there is only printed in non-release builds and does not stop setup.
			AppManager.getInstance().finishActivity(getClass().getName());
		} catch (Exception e) {
			if (!TApplication.isRelease) {
				e.printStackTrace();
			}
		}
		AppManager.getInstance().addActivity(this);
		// One receiver handles both incoming chat messages and send confirmations. It is
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter("com.elbelix.Aa.im.chat.message");
		filter.addAction("send-im-message-id");
		LocalBroadcastManager.getInstance(this).registerReceiver(mImMessage, filter);
		mImMessageEntity = (ImMessageEntity) getIntent().getSerializableExtra("message_entity");
		// The extra decides which side of the passed entity is the local user. The check below
		// then swaps the sides if mFromUser's jid is not the stored account.
		if (getIntent().getBooleanExtra("from_messagefragment", false)) {
			mFromUser = mImMessageEntity.getFromUser();
			mToUser = mImMessageEntity.getToUser();
		} else {
			mFromUser = mImMessageEntity.getToUser();
			mToUser = mImMessageEntity.getFromUser();
		}
		// Example: if the entity came from the contact, its fromUser is the contact, so mFromUser
		// is reset to its toUser, the local account.
		String temp = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		if (!mFromUser.getJid().equals(temp)) {
			mFromUser = mImMessageEntity.getToUser();
			mToUser = mImMessageEntity.getFromUser();
		}
		// An empty nickname falls back to the account jid before it is shown as the sender's name.
		curcentChatId = mToUser.getJid();
		String nickName = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name);
		if (TextUtils.isEmpty(nickName)) {
			nickName = temp;
		}
		mFromUser.setName(nickName);
		// Records the contact in the chat log at once, so the top grid built in initView already
		// lists it.
		writeChatFriendList(mToUser.getJid(), mToUser.getName());

		// A DAO that fails to load stays null. addMessage skips null DAOs, but queryDatas then
		// returns an empty list.
		mApp = (TApplication) getApplication();
		try {
			mImMessageDao = mApp.getImMessageDao();
			mUserDao = mApp.getUserDao();
			mNewMessageDao = mApp.getNewMessageDao();
		} catch (Exception e) {
		}

	}

	BroadcastReceiver mImMessage = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.elbelix.Aa.im.chat.message")) {
				ImMessageEntity messageEntity = (ImMessageEntity) intent.getSerializableExtra("message_entity");
				// Only messages whose sender jid equals the open contact are shown here. Others
				// are left alone.
				if (messageEntity != null && messageEntity.getFromUser().getJid().equals(mToUser.getJid())) { // room messages carry GROUPBEAN
					mImMessageEntity = (ImMessageEntity) intent.getSerializableExtra("message_entity");
					// The incoming entity's sender is the contact and its recipient is the local
					// user, so the two fields are refreshed from it.
					mToUser = mImMessageEntity.getFromUser();
					mFromUser = mImMessageEntity.getToUser();
					mImMessageEntity.getMessageContentType();
					LogUtil.i("onreceive--touser==" + mToUser);
					mDatas.add(mImMessageEntity);
					// A received row also shifts the stored order, so it counts toward the paging
					// offset in the same way as a sent one.
					mNewRowCount++;
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(mDatas.size() - 1);

					// Because the message is already on screen, the contact's unread count is
					// cleared right away.
					readPersonMsg(mToUser.getJid());
				}
			} else if (intent.getAction().equals("send-im-message-id")) { // 消息发送后修改对应信息的状态
				// A missing id extra yields -1. Only the first message in mDatas with the matching
				// id is marked sent.
				int id = intent.getIntExtra("id", -1);
				for (int i = 0; i < mDatas.size(); i++) {
					ImMessageEntity temp = mDatas.get(i);
					if(temp.getId() == id){
						temp.setSend(true);
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	};

	/**
	 * 将该人信息设置已读
	 * 
	 * @param uid 用户id
	 */
	private void readPersonMsg(String uid) {
		// The summary row is keyed by the contact's jid. Its unread count is set to 0, and
		// listeners then get "action-read-chat-msg" even when no row exists. An SQLException skips
		// that broadcast.
		try {
			NewMessageEntity entity = mApp.getNewMessageDao().queryForId(uid);
			if (entity != null) {
				entity.setNewNum(0);
				mApp.getNewMessageDao().update(entity);
				mApp.getNewMessageDao().refresh(entity);
			}
			Intent intent = new Intent("action-read-chat-msg");
			intent.putExtra("extra-read-chat-uid", uid);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Dimensions are first turned into dp. Example: a 1080-pixel-wide screen at density 3 gives
	 * view_w 360, so imview_x1 is 180 + 3 = 183 and imview_x2 is 180 + 330 = 510.
	 */
	private void initDisplay(){

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		float density  = dm.density;
		float view_w = dm.widthPixels/density;
		float view_h = dm.heightPixels/density;
		Rect frame = new Rect();  
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		// The top of the visible display frame is taken as the status bar height.
		statusBarHeight = frame.top;
		imview_x1 = view_w/2 + 1*density;
		imview_x2 = view_w/2 + 110*density;
		imview_y1 = view_h/2 +90*density;
		imview_y2 = view_h/2 +5*density;

		mRecordLayout = findViewById(R.id.record_layout);
		mRecordTimer = (TextView) findViewById(R.id.record_timer);

	}

	private void initView() {
		findViewById(R.id.title).setOnClickListener(this);
		findViewById(R.id.rl_to_username).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.top_title_center_tv);
		mTitle.setVisibility(View.GONE);
		TextView top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		top_title_right_tv.setVisibility(View.GONE);

		mTitle.setText(mToUser.getName());

		topGridView = (GridView) findViewById(R.id.top_right_gallery);
		topGridView.setVisibility(View.VISIBLE);
		//获取屏幕宽度
		DisplayMetrics metric = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		// The grid holds as many contacts as 55dp cells fit, minus one. Example: 1080 pixels at
		// density 3 gives 1080 / 165 = 6 cells, so up to 5 contacts are shown.
		List<ChatLogBean> chatList = getChatFriendList(width/DensityUtil.dip2px(this, 55)-1);
		userGalleryAdapter = new UserGalleryAdapter(this, chatList,mToUser.getJid());
		topGridView.setAdapter(userGalleryAdapter);
		int size = chatList.size() ;
		if(size>0){
			topGridView.setNumColumns(chatList.size());
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)topGridView.getLayoutParams();
			View view = userGalleryAdapter.getView(0, null, null);
			view.measure(0, 0);
			// The width covers every cell plus one margin between each pair. With 5 cells that is
			// 5 cell widths and 4 margins. The first cell is measured unbounded to get its size.
			lp.width =(int) (view.getMeasuredWidth()*chatList.size()+getResources().getDimension(R.dimen.margin)*(chatList.size()-1));
			lp.height= view.getMeasuredHeight();
			topGridView.setLayoutParams(lp);
		}

		findViewById(R.id.top_title_left_iv).setOnClickListener(this);
		mImageSetting = (ImageView) findViewById(R.id.top_title_right_iv);
		mImageSetting.setImageResource(R.drawable.setting_sel);
		mImageSetting.setOnClickListener(this);
		mListView = (ImListView) findViewById(R.id.listView);

		mDatas = new ArrayList<ImMessageEntity>();

		String to_user = mToUser.getJid();
		if(TextUtils.isEmpty(TApplication.Aacount)){
			TApplication.Aacount = UserLoginSharedPreferenceUtils.getAccount();
		}
		// If the "to" side is the signed-in account, the two users are swapped so that mToUser is
		// always the other party. The adapter then gets an extra flag.
		if (TApplication.Aacount.equals(to_user)) {
			UserEntity temp = mToUser;
			mToUser = mFromUser;
			mFromUser = temp;
			mAdapter = new ImChatAdapter(this, mDatas, mToUser.getJid(), true);
		} else {
			mAdapter = new ImChatAdapter(this, mDatas, mToUser.getJid());
		}
		mListView.setAdapter(mAdapter);
		mListView.setCustomListViewListener(this, Constants.ID_IM_CHAT);
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mImgMicrophone = (ImageView) findViewById(R.id.img_microphone);
		mImgMicrophone.setOnClickListener(this);
		mContent = (EditText) findViewById(R.id.edit_content);
		mSend = (Button) findViewById(R.id.send);
		mSend.setOnClickListener(this);
		mRecord = (Button) findViewById(R.id.btn_record);
		mRecord.setOnTouchListener(mRecordListener);
		findViewById(R.id.function_2).setOnClickListener(this);
		findViewById(R.id.function_3).setOnClickListener(this);
		findViewById(R.id.function_4).setOnClickListener(this);

		mToUserNameText = (TextView) findViewById(R.id.to_user_name);
		mToUserNameText.setVisibility(View.VISIBLE);
		mToUserNameText.setText(mToUser.getName());
		topGridView.setOnItemClickListener( new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long arg3) {
				ChatLogBean map = userGalleryAdapter.getItem(position);
				// Only the picked cell shows its highlight, and all other visible cells hide it.
				for(int i=0;i<adapter.getChildCount();i++){
					ImageView titleBg = (ImageView)adapter.getChildAt(i).findViewById(R.id.chat_top_bg);
					if(i == position){
						titleBg.setVisibility(View.VISIBLE);
					}else{
						titleBg.setVisibility(View.GONE);
					}
				}

				mToUserNameText.setText(map.getToName());
				mToUserNameText.setTag(map);
				// Switching contacts resets all paging state. Page 0 is loaded here, so the next
				// pull-to-refresh asks for page 1.
				mDatas.clear();
				mPage = 1;
				mNewRowCount = 0;
				mMoreDataFlag = true;
				mListView.setPullRefreshEnable(true);
				try{
					//得到和头像相匹配的数据
					List<ImMessageEntity> items =  queryDatas(mFromUser.getJid(),map.getToJid(),0);
					Log.i("lele",items.size()+"--"+mFromUser.getJid()+"==="+map.getToJid());
					for(int i=0;i<items.size();i++){
						mDatas.add(0,items.get(i));
					}
				}catch(Exception e){
					Log.i("lele","头部请求异常");
				}
				// mToUser is changed in place, so later messages are addressed to the picked
				// contact, and the new jid is passed to the adapter.
				mToUser.setJid(map.getToJid());
				mToUser.setName(map.getToName());
				mAdapter.notifyDataSetChanged(map.getToJid());
				mListView.setSelection(mDatas.size() -1);

				curcentChatId = mToUser.getJid();
				readPersonMsg(ImChatActivity.curcentChatId);
			}
		});

	}

	/**
	 * Press-and-hold recording: press starts the recorder and the timer, release sends the clip if
	 * it is long enough, and a cancel discards it.
	 */
	View.OnTouchListener mRecordListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int iAction = event.getAction();
			if (iAction == MotionEvent.ACTION_DOWN) {
				LogUtil.i("ontouch---down");
				mToUserNameText.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);

				mSendFlag = true;
				// Voice playback in the list is stopped before the microphone is opened.
				mAdapter.stopPlayer();
				mRecordLayout.setVisibility(View.VISIBLE);
				// If record fails, the layout is restored and stopRecord releases the recorder, so
				// no timer thread is started.
				boolean b = record();
				if (b) {
					mMediaTime = System.currentTimeMillis();
					mTimer = 1;
					mTimerThread = new TimerThread();
					mTimerThread.setStop(false);
					mTimerThread.start();
				} else {
					mRecordLayout.setVisibility(View.GONE);
					stopRecord();
					mToUserNameText.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
				}
			} else if (iAction == MotionEvent.ACTION_UP || iAction == MotionEvent.ACTION_CANCEL) {
				LogUtil.i("ontouch---up");
				mRecordLayout.setVisibility(View.GONE);
				stopRecord();
				if (mTimerThread != null) {
					mTimerThread.setStop(true);
				}
				// Whole seconds since the press, rounded down. Example: 2500 ms gives 2 and is
				// sent, while 1900 ms gives 1 and only shows the "too short" toast.
				int tempMediaTime = (int) (System.currentTimeMillis() - mMediaTime) / 1000;
				LogUtil.i("tempMediaTime == " + tempMediaTime);
				if (iAction == MotionEvent.ACTION_CANCEL) {
					// A cancelled touch sends nothing.
				} else if (tempMediaTime < 2) {
					Tools.showToast(ImChatActivity.this, R.string.record_too_short);
				} else {
					try {

						// encodeFromFile must read the file. If it throws, the catch shows an
						// error and nothing is sent, even though the stored content is replaced
						// below.
						mImMessageEntity = new ImMessageEntity();
						mImMessageEntity.setContent(EncodeUtil.encodeFromFile(mFilePath)); // 将音频文件编码为字符串
						mImMessageEntity.setMediaTime(tempMediaTime);
						mImMessageEntity.setSendTime(System.currentTimeMillis() / 1000);
						mImMessageEntity.setMessageContentType(2);
						mFromUser.setId(1);
						mToUser.setId(2);
						mImMessageEntity.setId(3);
						mImMessageEntity.setFromUser(mFromUser);
						mImMessageEntity.setToUser(mToUser);
						entity_Find = mImMessageEntity;
						File file = new File(mFilePath);
						// The content becomes the file name without its extension, so "x.amr" is
						// sent as "x", the UUID that record chose.
						mImMessageEntity.setContent(file.getName().substring(0,file.getName().lastIndexOf('.')));
						addMessage(mImMessageEntity);
					} catch (Exception e) {
						if (!TApplication.isRelease) {
							e.printStackTrace();
						}
						Tools.showToast(ImChatActivity.this, R.string.unknow_error);
					}
				}
				mToUserNameText.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
			} else if (iAction == MotionEvent.ACTION_MOVE) {
				mSendFlag = false;
			}
			// Returning false leaves the event to the Button's own touch handling.
			return false;
		}
	};

	/**
	 * Only code 2 is handled, and it is just logged. Other codes do nothing.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				Log.i("lm", "重连成功");
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title:
			SysUtil.hideKeyboard(mContent);
			this.finish();
			break;
		case R.id.top_title_left_iv:
			this.onBackPressed();
			break;
		case R.id.send:
			TApplication.instance.tackBackSoftInputBoard(v);
			// The text comes from the emotion helper, not straight from the EditText, and empty
			// content is refused with a toast.
			if (TextUtils.isEmpty(mEmotionUtils.getContent())) {
				Tools.showToast(this, R.string.content_not_empty);
				return;
			}
			mImMessageEntity = new ImMessageEntity();
			mImMessageEntity.setContent(mEmotionUtils.getContent());
			mImMessageEntity.setSendTime(System.currentTimeMillis() / 1000);
			mImMessageEntity.setMessageContentType(0);
			mFromUser.setId(1);
			mToUser.setId(2);
			mImMessageEntity.setId(3);
			mImMessageEntity.setFromUser(mFromUser);
			mImMessageEntity.setToUser(mToUser);
			entity_Find = mImMessageEntity;
			addMessage(mImMessageEntity);

			// The input box is cleared only after addMessage has run.
			mContent.setText("");
			break;
		case R.id.rl_to_username:
			// The tag holds the ChatLogBean set in initData or by the last grid pick, and it opens
			// that contact's profile.
			ChatLogBean map = (ChatLogBean) mToUserNameText.getTag();
			if(map != null){
				Intent personIntent = new Intent(this,FriendPersonalZoneActivity.class);
				personIntent.putExtra("u_id",map.getToJid());
				personIntent.putExtra("u_nickname",map.getToName());
				startActivity(personIntent);
			}
			break;
		case R.id.img_microphone:// 切换语音/文字输入
			// The view's tag holds the current mode, either "microphone" or "keyboard", and it
			// must be set before the first click. Each click swaps between the record button and
			// the text input with its send button.
			if (mImgMicrophone.getTag().equals("microphone")) {
				mImgMicrophone.setImageResource(R.drawable.keyboard);
				mImgMicrophone.setTag("keyboard");
				mRecord.setVisibility(View.VISIBLE);
				mContent.setVisibility(View.GONE);
				mSend.setVisibility(View.GONE);
			} else {
				mImgMicrophone.setImageResource(R.drawable.mic);
				mImgMicrophone.setTag("microphone");
				mRecord.setVisibility(View.GONE);
				mContent.setVisibility(View.VISIBLE);
				mSend.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.function_2:// 发送图片
			mCameraAlbumTools.cameraAlbumDialog();
			break;
		case R.id.function_4:
			// The result comes back in onActivityResult under GET_LOCATION.
			startActivityForResult(new Intent(this, ImSendMapLocationActivity.class), GET_LOCATION);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh loads older messages one page at a time. Each page is inserted above the
		// current rows.
		if(mMoreDataFlag){
			List<ImMessageEntity> datas = queryDatas(mFromUser.getJid(),mToUser.getJid(),mPage);
			int size = datas.size();
			// A short page means the oldest row has been reached. Example: 12 rows set the flag
			// false, and refresh is turned off below.
			if(size < 20L){
				mMoreDataFlag = false;
			}
			// Rows arrive newest first, and inserting each at index 0 reverses them. Example: ids
			// 50 down to 31 end up as 31 to 50 above the rows already shown.
			for (int i = 0; i < size; i++) {
				mDatas.add(0, datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
			if(mFirstRefreshFlag){
				mListView.setSelection(mDatas.size()-1);
				mFirstRefreshFlag = false;
			}else{
				// After an older page is added, the list is placed at the last row of that page,
				// close to where the user was reading. An empty page gives abs(-1), which is 1.
				mListView.setSelection(Math.abs(datas.size() - 1)); 
			}
			
			mPage++;
		}
		if(!mMoreDataFlag){
			mListView.setPullRefreshEnable(false);
		}
	}

	/**
	 * Returns one page of messages between two jids in either direction, newest first. Any error
	 * is printed and an empty list is returned.
	 */
	public List<ImMessageEntity> queryDatas(String fromJid,String toJid,int page){
		List<ImMessageEntity> datas  = new ArrayList<ImMessageEntity>();
		try{
			QueryBuilder<ImMessageEntity, Integer> msgQuery = mImMessageDao.queryBuilder();
			QueryBuilder<UserEntity, Integer> fromUserQuery = mUserDao.queryBuilder();
			QueryBuilder<UserEntity, Integer> toUserQuery = mUserDao.queryBuilder();

			// Each subquery picks the user ids with the given jid, since messages link to users by
			// id.
			fromUserQuery.selectColumns("id").where().eq("jid",fromJid );
			toUserQuery.selectColumns("id").where().eq("jid",toJid);

			// The condition is (from in A and to in B) or (from in B and to in A), so both sent
			// and received messages match.
			Where<ImMessageEntity, Integer> where = msgQuery.where();
			where.or(
					where.and(
							where.in("fromUser_id", fromUserQuery),
							where.in("toUser_id", toUserQuery)
							),
							where.and(
									where.in("fromUser_id",toUserQuery),
									where.in("toUser_id", fromUserQuery)
									));
			// Pages run newest first, 20 rows each, skipping page*20 rows plus, after the first
			// page, the rows stored since it was loaded. For example, page 2 with no new rows
			// returns the 41st to 60th newest messages between the two users.
			msgQuery.orderBy("id", false).limit(20L).offset(page * 20L + (page > 0 ? mNewRowCount : 0))
			;
			datas = msgQuery.query();
			LogUtil.i("datas= " + datas);
		}catch(Exception e){
			e.printStackTrace();
		}
		return datas;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera tools see every result first, whatever the request code.
		mCameraAlbumTools.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result sends nothing, not even an earlier picture again.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Results with request code 51 are left to the camera tools alone. Every other OK result
		// is a location or a picture.
		if (requestCode != 51) {
			String content = null;
			if (requestCode == GET_LOCATION) {
				if (data == null) {
					return;
				}
				String latitude = String.valueOf(data.getDoubleExtra("latitude", -1));
				String longitude = String.valueOf(data.getDoubleExtra("longitude", -1));
				String address = data.getStringExtra("address");
				// Location content is "longitude,latitude,address". Example: 10.5, 20.25 and "Main
				// St" give "10.5,20.25,Main St". Missing coordinates default to -1.
				content = new StringBuilder().append(longitude).append(",").append(latitude).append(",").append(address).toString();
			} else {
				String path = mCameraAlbumTools.getImagePath();
				try {
					// A picture that cannot be encoded is dropped without any message.
					content = EncodeUtil.encodeFromFile(path);
				} catch (Exception e) {
					if (!TApplication.isRelease) {
						e.printStackTrace();
					}
					return;
				}
			}

			mImMessageEntity = new ImMessageEntity();
			if (requestCode == GET_LOCATION) {
				mImMessageEntity.setMessageContentType(5);
			} else {
				mImMessageEntity.setMessageContentType(1);
			}

			mImMessageEntity.setContent(content);
			mImMessageEntity.setSendTime(System.currentTimeMillis() / 1000);
			mFromUser.setId(1);
			mToUser.setId(2);
			mImMessageEntity.setId(3);
			mImMessageEntity.setFromUser(mFromUser);
			mImMessageEntity.setToUser(mToUser);
			if (requestCode == GET_LOCATION) {
				addMessage(mImMessageEntity);
			} else {
				File file = new File(mCameraAlbumTools.getImagePath());
				String f_name = file.getName();
				// As with voice clips, the sent content is the image file name without its
				// extension.
				mImMessageEntity.setContent(f_name.substring(0, f_name.lastIndexOf('.')));
				addMessage(mImMessageEntity);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 录音
	 * 
	 */
	private boolean record() {
		// Records narrowband AMR from the microphone into a new file named by a random UUID in the
		// voice directory. The path is kept in mFilePath for the release handler.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		UUID uuid = UUID.randomUUID();
		mFileName = uuid.toString();
		mFilePath = new StringBuilder().append(Constants.IM_VOICE_DIR).append(mFileName).append(".amr").toString();
		recorder.setOutputFile(mFilePath);
		try {
			mMediaTime = System.currentTimeMillis();
			recorder.prepare();
			recorder.start();
			final long interval = System.currentTimeMillis() - mMediaTime;
			Log.i(this.getClass().getName(), "===>" + interval);
			// Success means prepare and start both finished within 500 ms. A slower start returns
			// false even though the recorder is running, and the caller then stops it.
			if (interval <= 500) {
				return true;
			}
		} catch (IllegalStateException e) {
			Tools.showToast(this, R.string.record_error);
			if (!TApplication.isRelease) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			Tools.showToast(this, R.string.record_error);
			if (!TApplication.isRelease) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 停止录音
	 */
	private void stopRecord() {
		// Any exception from stop, for example after a start that failed, is logged and
		// ignored. The recorder is released in every case.
		try {
			recorder.stop();
		} catch(Exception e){
			Log.e(this.getClass().getName(), "==>录音停止");
		} finally {
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}


	@Override
	protected void onResume() {
		// Coming back to the screen makes this chat current again and clears its unread count.
		curcentChatId = mToUser.getJid();
		
		readPersonMsg(mToUser.getJid());
		super.onResume();
	}

	@Override
	protected void onPause() {
		// While paused, no chat is marked as current.
		curcentChatId = null;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mImMessage);
		curcentChatId = null;
		super.onDestroy();
	}

	/**
	 * Ticks the recording timer about once a second until setStop(true) is called.
	 */
	class TimerThread extends Thread {
		public boolean stop;

		public boolean isStop() {
			return stop;
		}

		public void setStop(boolean stop) {
			this.stop = stop;
		}

		@Override
		public void run() {
			while (!isStop()) {
				Message msg = mHandler.obtainMessage();
				// arg1 takes the current count before it is incremented. With mTimer at 1, the
				// label reads 1" after the first second, then 2", and so on.
				msg.arg1 = mTimer++;
				msg.what = UPDATE_TIME;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The message is sent after the sleep, so one more tick can arrive after stop is
				// requested.
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Runs on the main thread. It updates the timer label and passes JSON strings posted with code
	 * 1025 to setBean.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int i = msg.what;
			switch (i) {

			case 1025:
				setBean((String) msg.obj);
				break;

			case UPDATE_TIME:
				// The label is the count with a trailing double quote, for example 3".
				mRecordTimer.setText(new StringBuilder().append(msg.arg1).append("\"").toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads "u_avtar" from the JSON into a SpaceInfo and gives it to the adapter. Null data is
	 * ignored, and bad JSON is only printed.
	 */
	private void setBean(String data) {
		if (data != null) {
			try {
				JSONObject jobj = new JSONObject(data);
				SpaceInfo bean = new SpaceInfo();
				bean.s_avtar = jobj.getString("u_avtar");
				bean.setS_avtar(bean.s_avtar);
				mAdapter.setSpaceInfo(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * True while the message has not been confirmed as sent.
	 */
	@Deprecated
	public boolean isSending(ImMessageEntity kMessage){
		return !kMessage.isSend();
	}
	/**
	 * 保存消息到数据库的NewMessageEntity表中
	 * 
	 * @param entity
	 */
	private void saveToNewMessage(ImMessageEntity entity) {
		try {
			// The summary row is keyed by the recipient's jid. An outgoing message replaces its
			// latest message and timestamp and sets the unread count to 0, either in a new row or
			// in the existing one.
			NewMessageEntity newMessageEntity = mApp.getNewMessageDao().queryForId(entity.getToUser().getJid());
			if (newMessageEntity == null) {
				NewMessageEntity data = new NewMessageEntity();
				data.setJid(entity.getToUser().getJid());
				data.setNewMsg(entity);
				data.setNewNum(0);
				data.setTimestamp(entity.getSendTime());
				mApp.getNewMessageDao().create(data);
			} else {
				newMessageEntity.setNewMsg(entity);
				newMessageEntity.setNewNum(0);
				newMessageEntity.setTimestamp(entity.getSendTime());
				mApp.getNewMessageDao().update(newMessageEntity);
				mApp.getNewMessageDao().refresh(newMessageEntity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private ImMessageEntity liu;

	/**
	 * 历史聊天数据 
	 */
	public List<ChatLogBean> getChatFriendList(int num){
		// Lists recent contacts from the chat log with the highest chatid first, skipping rows
		// addressed to the local jid, with at most num rows. SQLite treats a negative limit, such
		// as -1 on a screen under 55dp wide, as no limit.
		List<ChatLogBean> list = new ArrayList<ChatLogBean>();
		String fromJids = mFromUser.getJid();
		String sql = "select * from chatlog where toJid!=? order by chatid desc limit "+num;
		Cursor cursor = chatDatabase.getReadableDatabase().rawQuery(sql, new String[]{fromJids});
		while(cursor.moveToNext()){
			ChatLogBean bean = new ChatLogBean();
			String fromJid = cursor.getString(cursor.getColumnIndex("fromJid"));
			String toJid =cursor.getString(cursor.getColumnIndex("toJid"));
			String toName =cursor.getString(cursor.getColumnIndex("toName"));
			
			Log.i("lele_zzl", "getDb="+fromJid+"=>"+toJid+"=>"+toName);
			bean.setFromJid(fromJid);
			bean.setToJid(toJid);
			bean.setToName(toName);
			
			list.add(bean);
		}
		if(cursor!=null){
			cursor.close();
		}

		return list;
	}
	
	/**
	 * 写入新的好友聊天记录
	 * @param toJId 对话者id
	 * @param toName 对话者名称
	 */
	public void writeChatFriendList(String toJId,String toName) {
		// A null jid writes nothing. The sender column takes the stored account jid, not
		// mFromUser.
		if(toJId!=null) {
			String fromJId = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
			Log.i("lele", "db="+fromJId+"=>"+toJId +"="+toName);
			List<ChatLogBean> list = new ArrayList<ChatLogBean>();
			
			String sql = "select * from chatlog where toJid=?";
			Cursor cursor;
			try {
				//查询是否已存在该联系人
				cursor = chatDatabase.getReadableDatabase().rawQuery(sql, new String[]{toJId} );
				// An empty cursor means the contact is new and gets a fresh row.
				if (cursor!=null&&!cursor.moveToFirst()) {
					//不存在，进行插入
					sql = "insert into chatlog values (null, ?,?, ?)";
					chatDatabase.getReadableDatabase().execSQL(sql, new String[]{fromJId,toJId,toName});
				}else{
					System.out.println("===>chatid"+cursor.getColumnIndex("chatid"));
					// An existing contact is deleted and inserted again instead of updated, so
					// each contact keeps one row.
					sql = "delete from chatlog where toJid=?";
					chatDatabase.getReadableDatabase().execSQL(sql, new String[]{toJId});
					sql = "insert into chatlog values (null, ?,?, ?)";
					chatDatabase.getReadableDatabase().execSQL(sql, new String[]{fromJId,toJId,toName});
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
		}
	}

	
	/**
	 * For each contact, adds a 55dp round image to the photo container and loads its avatar from
	 * the base URL with the contact's jid appended.
	 */
	private void coloneAnimationView(final List<ChatLogBean> chatList){
		flPhotoContainer = (ViewGroup)findViewById(R.id.chat_vg_photo_container);
		ImageLoaderClass loaderImages = ImageLoaderClass.getInstance();
		String imageUrl = "http://me.example/index.php/user/one?uid=";
		for(int i=0;i<chatList.size();i++){
			RoundImageView roundImageView = (RoundImageView)LayoutInflater.from(ImChatActivity.this)
					.inflate(R.layout.view_im_chat_big_photo, null);
			
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(ImChatActivity.this, 55),DensityUtil.dip2px(ImChatActivity.this, 55));
			flPhotoContainer.addView(roundImageView,layoutParams);

			String personImageUrl = imageUrl+chatList.get(i).getToJid();
			loaderImages.DisplayImage(personImageUrl, roundImageView);
			
		}
		
	}
	

	/**
	 * Moves an item from its place by (x, y) at a constant speed over expandDuration. The
	 * fill-after setting keeps it at the end point.
	 */
	public  Animation createItemOutAnimation(Context context,
			int index, long expandDuration, int x, int y,boolean isLast) {
		TranslateAnimation translate;
		AnimationSet animationSet;
		translate = new TranslateAnimation(0, x, 0, y);
		translate.setStartOffset(0);
		translate.setDuration(expandDuration);
		translate.setInterpolator(context,
				android.R.anim.linear_interpolator);

		animationSet = new AnimationSet(false);
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);
		animationSet.setFillEnabled(true);

		// Only the last item's animation shows the top grid again when it ends.
		if(isLast){
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					topGridView.setVisibility(View.VISIBLE);
				}
			});
		}

		animationSet.addAnimation(translate);
		// Items are staggered 30 ms apart. Example: index 3 starts 90 ms after index 0.
		animationSet.setStartOffset(index*30);
		return animationSet;
	} 
	
	/**
	 * Stores the users and the message, shows the message, updates the contact summary and then
	 * sends it. An SQLException from a DAO stops everything after it, so a failed insert is
	 * neither shown nor sent.
	 */
	private void addMessage(ImMessageEntity entity) {
		try {
			if (mUserDao != null) {

				mUserDao.create(entity.getFromUser());
				mUserDao.create(entity.getToUser());
			}
			// 将消息存入本地数据库...
			if (mImMessageDao != null) {
				mImMessageDao.create(entity); // 存入手机数据库...
				// Counting the new row keeps later pages from repeating it, because queryDatas
				// adds this count to the offset.
				mNewRowCount++;
			}
			mDatas.add(entity);
			saveToNewMessage(entity);
			mAdapter.notifyDataSetChanged();
			// Sending comes last, after the message is stored and shown, so the send confirmation
			// broadcast can find it in mDatas by id.
			IMSendThread.sendImMessage(this, entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Moves an item back from (x, y) to its place with an anticipate interpolator. With isLast
	 * set, this closing animation ends the activity.
	 */
	public  Animation createItemInAnimation(Context context,
			int index, long expandDuration, int x, int y,boolean isLast) {

		TranslateAnimation translate = new TranslateAnimation(x, 0, y, 0);

		// The lead-in delay is a third of the duration, capped at 250 ms, and the move lasts at
		// least 400 ms. Example: 600 gives 250 and max(400, 350) = 400, while 150 gives 50 and
		// 400.
		long anticipateDuration = expandDuration <= 250 ? expandDuration / 3
				: 250;
		long overshootDuration = 400 > (expandDuration - anticipateDuration) ? 400
				: (expandDuration - anticipateDuration);
		translate.setDuration(overshootDuration);
		translate.setStartOffset(anticipateDuration);
		translate.setInterpolator(context,
				android.R.anim.anticipate_interpolator);

		AnimationSet animationSet ;

		animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.setFillBefore(true);
		animationSet.setFillEnabled(true);


		if(isLast){
			animationSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// The grid is hidden as soon as the last item starts moving back.
					topGridView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					
					// Waits 200 ms after the last item arrives, then hides the keyboard and closes
					// the screen.
					Handler handler = new Handler(getMainLooper());
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							SysUtil.hideKeyboard(mContent);
							finish();
						}
					}, 200);
				}
			});
		}

		animationSet.addAnimation(translate);

		animationSet.setStartOffset(index*30);
		animationSet.start();
		animationSet.startNow();

		return animationSet;
	} 
}
