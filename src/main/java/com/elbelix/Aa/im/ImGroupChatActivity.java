/*
 * Runs a group chat screen on an XMPP multi-user chat room. On creation it looks for the room
 * named by the intent among the server's hosted rooms. If the room is found and the connection is
 * up, it joins under a nickname picked at random from a string resource and keeps the room in the
 * shared TApplication.groupChat. Text, emoticon, voice, picture and location input all become
 * GroupChatBean objects, which send() stamps with sender data and posts as a JSON groupchat body.
 * Incoming room messages arrive as local broadcasts carrying a GroupChatBean; they are appended to
 * mDatas and drawn by ImGroupChatAdapter. onDestroy unregisters the receiver and leaves the room.
 */
package com.elbelix.Aa.im;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.component.AppManager;
import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.component.EmotionXUtils;
import com.elbelix.Aa.component.EncodeUtil;
import com.elbelix.Aa.component.ImListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.SysUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.alibaba.fastjson.JSON;
import com.tencent.view.RoundCornerImageView;
import com.tencent.view.RoundedImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.UUID;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list callbacks required by ImListView, but pull refresh and load-more are
 * switched off in initView, so onRefresh and onLoadMore stay empty.
 */
public class ImGroupChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ImListView.ICustomListViewListener {
	
	/**
	 * Static handle to the live screen, set in onCreate; onDestroy does not reset it.
	 */
	public static ImGroupChatActivity instance = null;
	
	/** The m application. */
	private TApplication mApp;
	/** The m file path. */
	private String mFilePath;
	/** The m from user. */
	private UserEntity mFromUser;
	/**语音布局*/
	private View mRecordLayout;
	/**时间*/
	private TextView mRecordTimer;
	/**录音按钮*/
	private Button mRecord;
	/** The recorder. */
	private MediaRecorder recorder;
	/** The m file name. */
	private String mFileName;
	/** The m media time. */
	private long mMediaTime;
	/** The m content. */
	private EditText mContent;
	/** The m send. */
	private Button mSend;
	
	/**
	 * Backs mAdapter. In this class entries are added only by mImMessage; send() does not add to
	 * it, so a sent message appears only if it comes back through the broadcast.
	 */
	ArrayList<GroupChatBean> mDatas;
	/** The m adapter. */
	private ImGroupChatAdapter mAdapter;
	/** <p>Description: The m image setting. */
	private ImageView mImageSetting;
	
	private ImListView mListView;
	
	private ImMessageEntity entity_Find;
	private ImMessageEntity mImMessageEntity;
	
	/**
	 * Message code that mHandler turns into an update of the recording timer text.
	 */
	private static final int UPDATE_TIME = 0x0101;
	/**
	 * Request code for the map screen, matched again in onActivityResult to tell a location result
	 * from a picture result.
	 */
	private static int GET_LOCATION = 0x0999;
	private UserEntity mToUser;
	private int statusBarHeight;
	
	public static final String HOST_IMAGE = "host_image";
	public static final String HOST_NAME = "host_name";
	 private String hostImage;
	 private String hostName;
	 /**
	  * Read from the "myOpinion" extra and posted as the first text message from initView.
	  */
	 private String myOpinion;
	 
	 private EmotionXUtils mEmotionUtils;
	 private ImageView mImgMicrophone;//话筒、键盘切换
     private XMPPConnection xmppConnection ;
     private String uid;
     /**
      * Preference value where "0" picks the boy avatar in the nickname dialog; it is also copied
      * into every outgoing bean.
      */
     private String sex;
     /**
      * Used both as the room nickname in join() and as nameusersend on each outgoing bean, so both
      * show the same name.
      */
     private String randomNick;
     private CameraAlbumTools mCameraAlbumTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_group_chat);
		instance = this;
		// init() must run before initView(), because initView sends the opening message and send()
		// needs the room joined in init(). initDialog() comes last because it reads sex and
		// randomNick set in init().
		init();
		initDisplay();
		initView();
		initData();
		initDialog();
	}

	/**
	 * 弹窗初始化
	 */
	private void initDialog() {
		// Shows the nickname picked for this session, the avatar for the user's sex and the host
		// image. Only the view with id textView2 closes the dialog.
		final Dialog dialog=new Dialog(ImGroupChatActivity.this,R.style.loading_dialog);
		  View view=View.inflate(ImGroupChatActivity.this, R.layout.group_chat_nick_dialog, null);
		   dialog.setContentView(view);
		   RoundCornerImageView riv_topic=(RoundCornerImageView) dialog.findViewById(R.id.riv_topic);
		   RoundedImageView roundedImageView1 = (RoundedImageView) dialog.findViewById(R.id.roundedImageView1);
		   try {
			   // Any value other than "0", including null, falls through to the girl avatar.
			   if ("0".equals(sex)) {
				   Bitmap male = Tools.loadBitmapImage(R.drawable.nim_boy_avtar, 2,this);
				   roundedImageView1.setImageBitmap(male);
			   }else{
				   Bitmap female = Tools.loadBitmapImage(R.drawable.nim_girls_avtar, 2,this);
				   roundedImageView1.setImageBitmap(female);
			   }
			   
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
			ImageLoaderClass.getInstance().DisplayImage(hostImage, riv_topic);
		   TextView textView4=(TextView) dialog.findViewById(R.id.textView4);
		   textView4.setText(randomNick);
		   dialog.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				dialog.dismiss();
			}
		});
		   WindowManager.LayoutParams lp=dialog.getWindow().getAttributes();
		   // Sizes the dialog to the screen minus 20 pixels wide and 35% of the screen high; a
		   // 1920-pixel-high screen gives 672 pixels.
		   lp.width=getResources().getDisplayMetrics().widthPixels-20;
		   lp.height=(int)((getResources().getDisplayMetrics().heightPixels)*0.35);
		   lp.gravity =Gravity.CENTER;
		   dialog.getWindow().setAttributes(lp);
		   dialog.show();
	}

	private void initData() {
		
		mEmotionUtils = new EmotionXUtils(this);
		// The emoticon picker reports a choice through this callback; an empty or null pick is
		// ignored, any other is sent as content type 6.
		mEmotionUtils.setIEmotionCallback(new EmotionXUtils.IEmotionCallback() {
			
			@Override
			public void call(String content) {
				if(content != null && content.length() > 0){
					GroupChatBean bean = new GroupChatBean();
					bean.setContent(content);
					bean.setMessagecontenttype(6);
					send(bean);
				}
			}
		});
		mCameraAlbumTools = new CameraAlbumTools(this);
		// Pictures taken or picked through the camera tool go under the IM image directory;
		// onActivityResult later reads the path back from this tool.
		mCameraAlbumTools.setDirectory(Constants.IM_IMAGE_DIR);
	}

	private void init(){
		AppManager.getInstance().addActivity(this);
		hostName = getIntent().getStringExtra(HOST_NAME);
		hostImage = getIntent().getStringExtra(HOST_IMAGE);
		myOpinion = getIntent().getStringExtra("myOpinion");
		mApp = (TApplication) getApplication();
		xmppConnection = XmppConnection.getInstance().getConnection();
		
		try {
			// Rooms are listed on the "conference." subdomain of the connected service and matched
			// by display name against hostName. A null connection throws here, the catch logs it
			// and hasRoom stays false.
			Collection<HostedRoom> hostrooms =MultiUserChat.getHostedRooms(xmppConnection, "conference."+ xmppConnection.getServiceName());
			 Log.i("聊天室信息：", hostrooms.size()+"");
			for (final HostedRoom r :hostrooms) {
				// A null hostName never matches, so hasRoom stays false and no room is joined.
				if (r.getName().equals(hostName)) {
					hasRoom=true;
					break ;
				}
				
			}
		} catch (XMPPException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!hasRoom) {
			 Log.i("房间不存在", "不存在不存在");
		}
		// A room object is created only when a name was given, the room exists and the connection
		// is live. Otherwise TApplication.groupChat keeps whatever value it already had.
		if (!TextUtils.isEmpty(hostName) && hasRoom) {
			// join the chatting room
			if(xmppConnection == null || !xmppConnection.isConnected()){
				Toast.makeText(this, "Server is not connected!", Toast.LENGTH_LONG).show();
			}else{
				TApplication.groupChat = new MultiUserChat(xmppConnection, hostName+"@conference."+xmppConnection.getServiceName());
				TextView  tv=(TextView) findViewById(R.id.top_title_center_tv);
				
				int width=this.getWindowManager().getDefaultDisplay().getWidth(); 
				// The title takes three fifths of the display width, e.g. 648 of 1080 pixels.
				// Single line, focus and scrolling are all needed for the marquee to run.
				tv.setWidth(width*3/5);
				tv.setSingleLine();
				tv.setFocusable(true);
				tv.setFocusableInTouchMode(true);
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tv.setHorizontallyScrolling(true);
				// The title text comes from the shared TApplication.bean, not from hostName.
				tv.setText(TApplication.bean.getTitle());
			}
			
		}
		
		//获取自己的相关信息
		String uids=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		String uName=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name);
		sex=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Sex);
		uid=uids;
		if (TextUtils.isEmpty(uName)) {
		}
		
		String[] nicks=getResources().getString(R.string.group_chat_nick).split(",");
		try {
			// The string resource is a comma-separated list, and one entry is chosen at random;
			// with five names nextInt(5) returns 0 to 4.
			randomNick=nicks[new Random().nextInt(nicks.length)];
		} catch (Exception e) {
			randomNick="";
			e.printStackTrace();
		}
		
		// Joining happens only if a room object exists and the connection is still live.
		if (TApplication.groupChat != null && xmppConnection.isConnected()) {	
			try {
				Log.i("房间名", TApplication.groupChat.getRoom());
				// This joins with a fixed password, an empty history request and a 10-second
				// timeout. A failed join is logged and TApplication.groupChat is cleared.
				TApplication.groupChat.join(randomNick, "123",new DiscussionHistory(), 10000);
				
				
			} catch (XMPPException e1) {
				 
				e1.printStackTrace();
				TApplication.groupChat = null;
			}
		}
	}
	
	/**
	 * Works out the screen size in density-independent units; a 1080-pixel width at density 3
	 * gives view_w 360, so imview_x1 is 180 + 3 = 183.
	 */
	private void initDisplay() {
		DisplayMetrics metrics = new DisplayMetrics();    
	    metrics = getResources().getDisplayMetrics();    
	    float density = metrics.density;// 密度  
	    // 获取当前窗口的宽度和高度     
	    float view_w = metrics.widthPixels / density;     
	    float view_h = metrics.heightPixels / density; 
	    
	    //获取状态栏高度
	    Rect frame = new Rect();   
	    this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);   
	    // The top edge of the visible window frame is taken as the status bar height.
	    statusBarHeight = frame.top;  
	    
	    imview_x1 =  (view_w/2) + 1 * density;  
        imview_x2 =  (view_w/2) + 110 * density; 
        imview_y1 =  (view_h/2) + 90 * density; 
        imview_y2 =  (view_h/2) + 5 * density; 
        
        // The recording overlay and timer are looked up here, before initView attaches the touch
        // listener that shows and updates them.
        mRecordLayout = findViewById(R.id.record_layout);
        mRecordTimer = (TextView) findViewById(R.id.record_timer);
	}
	
	/**
	 * <p>Description: 初始化视图</p>.
	 */
	private void initView() {
		 findViewById(R.id.top_title_left_iv).setOnClickListener(this);
		mImageSetting = (ImageView) findViewById(R.id.top_title_right_iv);
		mImageSetting.setOnClickListener(this);
		// The settings button is wired to onClick but hidden, and onClick has no case for it.
		mImageSetting.setVisibility(View.GONE);
		mListView = (ImListView) findViewById(R.id.listView);
		mDatas = new ArrayList<GroupChatBean>();
		// The adapter holds the same list that mImMessage appends to, so notifyDataSetChanged
		// shows new entries.
		if (mAdapter == null) {
			mAdapter = new ImGroupChatAdapter(this, mDatas);			
		}
		mListView.setAdapter(mAdapter);
		
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		IntentFilter localIntentFilter = new IntentFilter();
		//自己定义的接收名
		localIntentFilter.addAction("com.elbelix.Aa.im.chat.message");
		// Registered for the chat message action; onDestroy unregisters the same receiver.
		lbm.registerReceiver(mImMessage, localIntentFilter);

		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setOnItemClickListener(this);
		
		mImgMicrophone = (ImageView) findViewById(R.id.img_microphone);
		mImgMicrophone.setOnClickListener(this);
		
		mContent = (EditText) findViewById(R.id.edit_content);
		
		mSend = (Button) findViewById(R.id.send);
		mSend.setOnClickListener(this);
		
		mRecord = (Button) findViewById(R.id.btn_record);
		// The record button works as press-and-hold: recording starts on press and the clip is
		// sent on release.
		mRecord.setOnTouchListener(mRecordListener);
		
		findViewById(R.id.function_2).setOnClickListener(this);
		findViewById(R.id.function_4).setOnClickListener(this);
		
		// Posts the opinion passed in the intent as a plain text message as soon as the screen
		// opens. send() drops it if no room was joined.
		GroupChatBean bean =new GroupChatBean();
		//设置内容
		bean.setContent(myOpinion);
		//设置消息类型
		bean.setMessagecontenttype(0);
		//发送消息
		send(bean);
	}
	

	private boolean mSendFlag;

	/** The m timer. */
	private int mTimer;

	/** The m timer thread. */
	private TimerThread mTimerThread;

	/** The m page. 页数*/
	private int mPage;
	
	private boolean mMoreDataFlag = true;
	
	private boolean mFirstRefreshFlag = true;
	
	/**
	 * Set by the hosted-room search in init(); field initializers run before onCreate, so it
	 * starts false.
	 */
	private boolean hasRoom=false;
	
	View.OnTouchListener mRecordListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				mListView.setVisibility(View.GONE);
				mSendFlag = true;
				// Any playing voice clip is stopped before the microphone is opened.
				mAdapter.stopPlayer();

				mRecordLayout.setVisibility(View.VISIBLE);
				// record() returns false when the press comes within 500 ms of the last start or
				// the recorder fails to prepare. In that case the overlay is hidden, the
				// half-built recorder is released and the list comes back.
				boolean isRecord = record();
				if (isRecord) {
					mMediaTime = System.currentTimeMillis();
					mTimer = 1;
					mTimerThread = new TimerThread();
					mTimerThread.setStop(false);
					mTimerThread.start();
				} else {
					mRecordLayout.setVisibility(View.GONE);
					stopRecord();
					mListView.setVisibility(View.VISIBLE);
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mRecordLayout.setVisibility(View.GONE);
				stopRecord();
				if (mTimerThread != null) {
					mTimerThread.setStop(true);
				}
				// The cast applies to the millisecond difference before the division, so 2700 ms
				// becomes 2 seconds and 1999 ms becomes 1.
				int tempMediaTime = (int) (System.currentTimeMillis() - mMediaTime) / 1000;
				if (action == MotionEvent.ACTION_CANCEL) {
					// A cancelled touch sends nothing.
				} else if (tempMediaTime < 2) {
					Tools.showToast(ImGroupChatActivity.this, R.string.record_too_short);
				} else {
					try {
						
						GroupChatBean bean = new GroupChatBean();
						// The recorded file's encoded contents go out as content type 2, with the
						// length in seconds in voTime.
						bean.setContent(EncodeUtil.encodeFromFile(mFilePath));
						bean.setMessagecontenttype(2);
						bean.setVoTime(tempMediaTime);
					    send(bean);
						
					} catch (Exception e) {
						if (!TApplication.isRelease) {
							e.printStackTrace();
						}
						Tools.showToast(ImGroupChatActivity.this, R.string.unknow_error);
					}
					
				}
				
				mListView.setVisibility(View.VISIBLE);
			} else if (action == MotionEvent.ACTION_MOVE) {
				mSendFlag = false;
			}
			// Returning false lets the button's own touch handling run as well.
			return false;
		}
	};

	/** The imview_x1. */
	private float imview_x1 = 0.0f;

	/** The imview_y1. */
	private float imview_y1 = 0.0f;

	/** The imview_x2. */
	private float imview_x2 = 0.0f;

	/** The imview_y2. */
	private float imview_y2 = 0.0f;
	
	BroadcastReceiver mImMessage = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// 1:1 messages share the action and carry message_entity instead; only room messages
			// (GROUPBEAN) belong here.
			if (intent.getAction().equals("com.elbelix.Aa.im.chat.message") && intent.hasExtra("GROUPBEAN")) {
				Log.i("能否收到广播", "是的");
				mDatas.add((GroupChatBean) intent.getSerializableExtra("GROUPBEAN"));
				mAdapter.notifyDataSetChanged();
				// Scrolls to the newly added last item.
				mListView.setSelection(mDatas.size() - 1);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Log.i("lm", "重连成功");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			onBackPressed();
			break;
		case R.id.send:
			// The text is taken from the emoticon helper rather than read straight from mContent.
			if (TextUtils.isEmpty(mEmotionUtils.getContent())) {
				Tools.showToast(this, R.string.content_not_empty);
			} else {
				GroupChatBean bean =new GroupChatBean();
				//设置内容
				bean.setContent(mEmotionUtils.getContent());
				//设置消息类型
				bean.setMessagecontenttype(0);
				//发送消息
				send(bean);
				// The input is cleared only after a non-empty message was handed to send().
				mContent.setText("");
			}
			break;
		case R.id.title:
			// The keyboard is hidden before the screen closes so it does not stay open over the
			// previous screen.
			SysUtil.hideKeyboard(mContent);
			Log.i("执行到了这儿？？？", "是的");
			finish();
			break;
		case R.id.img_microphone:
			// The tag on the microphone icon records the current input mode; each tap switches
			// between the record button and the text box with its send button.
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
			case R.id.function_2:
				// The camera or album choice comes back through onActivityResult.
				mCameraAlbumTools.cameraAlbumDialog();
			break;
			case R.id.function_4:
				// The map screen returns latitude, longitude and address, handled under
				// GET_LOCATION in onActivityResult.
				startActivityForResult(new Intent(this, ImSendMapLocationActivity.class),GET_LOCATION);
			break;
			default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	 /**
     * 
     * <p>Description: 录音，返回值为true，表示语音开始录制</p>.
     * 
     * @return the string <p>
     */
    private boolean record() {
        // A new recorder is built on each press. The clip is written as AMR narrowband to a file
        // with a random UUID name in the voice directory, and mFilePath keeps that path for the
        // send on release.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        UUID uuid = UUID.randomUUID();
        mFileName = uuid.toString();
        mFilePath = Constants.IM_VOICE_DIR + mFileName + ".amr";
        recorder.setOutputFile(mFilePath);
        boolean isRecord = true;
        try {
        	long tempStart = System.currentTimeMillis();
        	// Debounces presses: with the last start at 10,000 ms and this one at 10,300 ms, the
        	// gap of 300 is not over 500, so recording does not start.
        	if (tempStart - mMediaTime > 500) {
        		mMediaTime = tempStart;
        		recorder.prepare();
        		recorder.start();
			}else {
				isRecord = false;
			}
        	
		} catch (IllegalStateException e) {
			Tools.showToast(ImGroupChatActivity.this, R.string.record_error);
			if (!TApplication.isRelease) {
				e.printStackTrace();
			}
			isRecord = false;
		} catch (IOException e) {
			Tools.showToast(ImGroupChatActivity.this, R.string.record_error);
			if (!TApplication.isRelease) {
				e.printStackTrace();
			}
			isRecord = false;
		}
        return isRecord;
    }
    
    /**
     * 
     * <p>Description: 停止录音</p>.
     */
    private void stopRecord() {
        // Release can call this more than once, and also after a failed start, so a missing
        // recorder is ignored.
        if (recorder == null) {
            return;
        }
        try {
            // stop() throws a RuntimeException when recording never started or nothing usable was
            // captured. It is caught so release() still runs.
            recorder.stop();
        } catch (RuntimeException e) {
            if (!TApplication.isRelease) {
                e.printStackTrace();
            }
        }
        recorder.release();
        // Cleared so that a second call returns at the null check.
        recorder = null;
    }
    
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TIME:
				// Runs on the main thread, so the timer text can be set here; an arg1 of 3 shows
				// as 3".
				mRecordTimer.setText(msg.arg1 + "\"");
				break;
				case 1025:
					// A JSON string passed with code 1025 sets the avatar the adapter uses.
					setBean((String)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	
	private void setBean(String obj){
		if(obj != null){
			try {
				JSONObject jobj = new JSONObject(obj);
				SpaceInfo bean = new SpaceInfo();
				// A missing u_avtar key throws JSONException, which is logged, and the adapter is
				// left unchanged.
				bean.s_avtar = jobj.getString("u_avtar");
				bean.setS_avtar(bean.s_avtar);
				mAdapter.setSpaceInfo(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

   
    /**
     * 
     * <p>Title: TimerThread</p>
     * <p>Description: 录音计时的线程</p>
     */
    class TimerThread extends Thread {
        
        /** The stop. */
    	public boolean stop;
		
		/**
		 * Checks if is stop.
		 * 
		 * @return true, if is stop <p>
		 */
		public boolean isStop() {
			return stop;
		}
		
		/**
		 * Sets the stop.
		 * 
		 * @param stop the new stop <p>
		 */
		public void setStop(boolean stop) {
			this.stop = stop;
		}

		@Override
		public void run() {
			// Each pass takes the current mTimer as the label, waits one second and then posts, so
			// the first update shows 1 after one second. Because the flag is checked only before
			// the sleep, one more update can arrive after setStop(true).
			while (!isStop()) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = mTimer ++;
				msg.what = UPDATE_TIME;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(msg);
			}
		}
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("聊天室被关闭", "关闭");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Stops room broadcasts reaching this finished screen.
        lbm.unregisterReceiver(mImMessage);
        //房间非空，房间连接，
      	if (TApplication.groupChat != null && XmppConnection.getInstance().getConnection().isConnected()) {
      	    TApplication.groupChat.leave();
      	    TApplication.groupChat = null;
      	}
    }
    
    @Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * <p>Title: send</p>
	 * <p>Description: 发送消息</p>
	 *
	 * @param entity
	 * <p>void
	 */
	private void send(GroupChatBean entity){
		// Without a live connection or a joined room, a message is dropped with no feedback.
		// Content types used here are 0 text, 1 picture, 2 voice, 5 location and 6 emoticon.
		if (xmppConnection == null || !xmppConnection.isConnected()) {
			return;
		}else{
			if(TApplication.groupChat != null && xmppConnection.isConnected()){
				// The message is addressed to the room joined in init().
				org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(TApplication.groupChat.getRoom(),org.jivesoftware.smack.packet.Message.Type.groupchat);
				// The from field is built from the user's uid.
				message.setFrom(uid+"@"+"127.0.0.1");
				entity.setJidusersend(uid);
				// The send time is stored in whole seconds; 12,345 ms becomes 12.
				entity.setMessagetime(System.currentTimeMillis()/1000);
				entity.setNameusersend(randomNick);
				entity.setSexuser(sex);
				// The whole bean, with the sender stamps just set, is serialized to JSON as the
				// message body.
				message.setBody(JSON.toJSONString(entity));
				LogUtil.i("groupchat", message.toXML());
				try {
					// A failed send is logged only in non-release builds, and the message is lost.
					TApplication.groupChat.sendMessage(message);
				} catch (XMPPException e) {
					if (!TApplication.isRelease) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera tool sees every result before the RESULT_OK check, so it can handle its own
		// requests, including cancelled ones.
		mCameraAlbumTools.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
			// Request code 51 is handed only to the camera tool above. Every other successful code
			// except GET_LOCATION is treated as a picture result and read from the camera tool's
			// image path.
			if (requestCode != 51) {
				String   imgaePath = null;
				if (requestCode == GET_LOCATION) {
					if(data==null){
						return;
					}
					// A missing coordinate defaults to -1.
					String latitude=String.valueOf(data.getDoubleExtra("latitude", -1));//纬度
					String longitude=String.valueOf(data.getDoubleExtra("longitude", -1));//经度
					String address =data.getStringExtra("address");
					//经度,纬度,地址
					imgaePath = longitude+","+latitude+","+address;
				}else {
					try {
						// A picture that cannot be read or encoded shows a toast and sends
						// nothing.
						imgaePath = EncodeUtil.encodeFromFile(mCameraAlbumTools.getImagePath());
					} catch (Exception e) {
						if (!TApplication.isRelease) {
							e.printStackTrace();
						}
						Tools.showToast(ImGroupChatActivity.this, R.string.content_not_empty);
						return;
					}
				}
				
				if (requestCode == GET_LOCATION) {
					GroupChatBean b =new GroupChatBean();
					b.setContent(imgaePath);
					// Locations go out as content type 5 and pictures as type 1.
					b.setMessagecontenttype(5);
					send(b);
				}else {
					GroupChatBean b =new GroupChatBean();
					b.setContent(imgaePath);
					b.setMessagecontenttype(1);
					send(b);
				}
			}	
	}	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping only logs; the room is left in onDestroy.
		Log.i("聊天室被停止", "停止");
	}
}
