/*
 * Runs a one-to-one chat on top of BaseChatActivity and uses its inherited sender, msgBiz,
 * mPreHelper and toJid. Stored messages come from msgBiz in pages, are sorted and kept in the
 * messages list that ChatAdapter draws; pulling down prepends the next older page. Outgoing
 * messages pass through refreshMessage to appear at once and then through sender.send, but
 * pictures and videos are shown first and sent only after uploadAndSend has turned the file into
 * an address. Each base-class callback (game, crossing, status broadcast, resend, add friend)
 * either sends a reply or updates the list and redraws it.
 */
package com.cydafen.im.aui.activity.chat;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.adapter.ChatAdapter;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.ChatUser;
import com.cydafen.im.aui.activity.chat.model.SayAnswer;
import com.cydafen.im.aui.activity.chat.params.RqGetSayAnswer;
import com.cydafen.im.aui.activity.chat.results.RsGetSayAnswer;
import com.cydafen.im.aui.activity.chat.utils.ChatUtils;
import com.cydafen.im.aui.activity.chat.utils.EmotionUtils;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.results.RsReceiveFriend;
import com.cydafen.im.aui.view.RecordView;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.framework.net.NetUtility;
import com.cydafen.im.framework.net.OnJavaUploadListener;
import com.cydafen.im.framework.pojos.JavaUploadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 点对点单聊: the conversation with the user named by the extras flag_name, flag_uid and
 * flag_type (read by BaseChatActivity). Sends text, image emotions, GIFs, voice, pictures,
 * videos, the current location, whisper questions, the finger-guessing game and scene crossings,
 * and shows what XmppMessagHandler passes on for this user.
 */
public class ChatActivity extends BaseChatActivity implements XListView.IXListViewListener {

	/**
	 * Request code of the video chooser; onActivityResult handles it here and passes every other
	 * code to the base class.
	 */
	private static final int REQUEST_CODE_VIDEO = 11;

	private XListView chatListView;
	private EditText editContent;
	private Button recordBtn;
	private ImageView voiceSwitchIv;
	private RecordView recordView;
	private EmotionUtils emotionUtils;
	private ChatAdapter adapter;
	/** Oldest first, as ChatUtils.sort gives the stored pages. */
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();
	/**
	 * Created on the first location request and then reused; onDestroy removes the listener if no
	 * fix arrived.
	 */
	private LocationManagerProxy locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.top_title_center_tv)).setText(toName);
		findViewById(R.id.top_title_left_iv).setOnClickListener(this);
		chatListView = (XListView) findViewById(R.id.chat_listview);
		// Only pull-down is enabled: it loads older history through onRefresh, while new messages
		// are appended at the bottom.
		chatListView.setPullLoadEnable(false);
		chatListView.setPullRefreshEnable(true);
		chatListView.setXListViewListener(this);
		editContent = (EditText) findViewById(R.id.edit_content);
		recordBtn = (Button) findViewById(R.id.record_btn);
		voiceSwitchIv = (ImageView) findViewById(R.id.voice_switch_iv);
		voiceSwitchIv.setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
		findViewById(R.id.function_2).setOnClickListener(this);
		findViewById(R.id.function_3).setOnClickListener(this);
		findViewById(R.id.function_4).setOnClickListener(this);
		findViewById(R.id.function_5).setOnClickListener(this);
		findViewById(R.id.function_6).setOnClickListener(this);
		findViewById(R.id.function_7).setOnClickListener(this);
		// The emotion panel, the "more" button and the input field are driven by EmotionUtils.
		emotionUtils = new EmotionUtils(this);
		emotionUtils.setIEmotionCallback(new EmotionUtils.OnEmotionClick() {
			@Override
			public void onClick(String matchedStr) {
				// A tapped emotion is sent at once as its own message, carrying the matched text.
				sendMessage(sender.createEntity(matchedStr, 6, 0));
			}
		});
		recordView = (RecordView) findViewById(R.id.record_view);
		recordView.setListener(new RecordView.RecordCompleteListener() {
			@Override
			public void Oncomplete(int recordTime, String voiceName) {
				// The file name under IM_VOICE_DIR is the content; SendUtil sends the file's
				// Base64 in its place.
				sendMessage(sender.createEntity(voiceName, 2, recordTime));
			}

			@Override
			public void Onfailed(int statusCode, String msg) {
				ToastUtil.showMessage(ChatActivity.this, msg);
			}
		});
		// Holding the button records: down starts RecordView, and up or cancel completes it.
		recordBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					recordView.recording();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					recordView.completeRecord();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		adapter = new ChatAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(), messages, msgBiz);
		adapter.setToUserID(toJid);
		adapter.setToUserType(userType);
		chatListView.setAdapter(adapter);
		// Offset 0 asks for the newest page; ChatUtils.sort orders it so the list stays oldest
		// first.
		List<ChatMessage> page = msgBiz.findAllMessageByUser(sender.getToUser(), sender.getFromUser(), 0);
		messages.addAll(ChatUtils.sort(page));
		refreshScene();
		// Index messages.size() lies past the last row, which scrolls the list to the newest
		// message.
		chatListView.setSelection(messages.size());
		// A crossing older than its time limit ends now.
		if (ChatUtils.isStopAccross(mPreHelper, toJid)) {
			Intent i = new Intent("action.im.scene.stop");
			i.setPackage(getPackageName());
			sendBroadcast(i);
		}
	}

	/** Pulling down loads the next older page. */
	@Override
	public void onRefresh() {
		// The offset is the number of messages already shown, so each pull asks for the page just
		// before them: with 20 shown, the query starts at 20.
		List<ChatMessage> page = ChatUtils.sort(msgBiz.findAllMessageByUser(sender.getToUser(),
				sender.getFromUser(), messages.size()));
		messages.addAll(0, page);
		adapter.notifyDataSetChanged();
		// Selecting page.size() keeps the former top row in view: after 15 older messages are
		// prepended, the row that was at 0 sits at 15.
		chatListView.setSelection(page.size());
		chatListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
	}

	private void sendMessage(ChatMessage entity) {
		refreshMessage(entity);
		sender.send(entity);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.send_btn:
			String content = emotionUtils.getContent();
			// Empty or whitespace-only input returns without sending and leaves the field as it
			// is.
			if (StringUtil.isEmpty(content) || StringUtil.isEmpty(content.trim())) {
				return;
			}
			sendMessage(sender.createEntity(content, 0, 0));
			editContent.setText("");
			break;
		case R.id.voice_switch_iv:
			// Switches between the record button and the text field: if the button is hidden, it
			// becomes visible and the field is hidden, and the reverse.
			boolean toVoice = recordBtn.getVisibility() != View.VISIBLE;
			recordBtn.setVisibility(toVoice ? View.VISIBLE : View.GONE);
			editContent.setVisibility(toVoice ? View.GONE : View.VISIBLE);
			break;
		case R.id.function_2:// 图片
			showSelectImgDialog();
			break;
		case R.id.function_3:// 视频
			Intent video = new Intent(Intent.ACTION_GET_CONTENT);
			video.setType("video/*");
			startActivityForResult(Intent.createChooser(video, "选择视频"), REQUEST_CODE_VIDEO);
			break;
		case R.id.function_4:// 位置
			requestLocation();
			break;
		case R.id.function_5:// 悄悄话
			// ChatUtils.isSendSay decides from the shown messages whether a new question may go
			// out; if it may not, the user is asked to wait.
			if (!ChatUtils.isSendSay(messages)) {
				ToastUtil.showMessage(this, "等待对方回答");
				return;
			}
			// A cached question list is used at once; otherwise it is fetched, and
			// resolveResultData sends a question when the RsGetSayAnswer arrives.
			RsGetSayAnswer answers = (RsGetSayAnswer) DataDaoHelper.getInstance().getCacheObject(new RqGetSayAnswer());
			if (answers != null && answers.talkdata != null && answers.talkdata.size() > 0) {
				sendSayAnswer(answers);
			} else {
				ApiUtil.getSayAnswer(this);
			}
			break;
		case R.id.function_6:// 猜拳
			sendMessage(sender.createGameEntity(13));
			break;
		case R.id.function_7:// 穿越
			// (int)(Math.random() * 3) is 0, 1 or 2: a random value of 0.7 gives (int)2.1 = 2.
			sendMessage(sender.createAccrossEntity((int) (Math.random() * 3), 12));
			break;
		default:
			break;
		}
	}

	private void sendSayAnswer(RsGetSayAnswer answers) {
		// Picks a random question: with 5 questions and a random value of 0.5, the index is
		// (int)2.5 = 2, and it is never 5.
		SayAnswer say = answers.talkdata.get((int) (Math.random() * answers.talkdata.size()));
		sendMessage(sender.createSayAnswerEntity(11, say.tittle, ChatUtils.getOptionString(say), 0));
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result instanceof RsGetSayAnswer) {
			RsGetSayAnswer answers = (RsGetSayAnswer) result;
			// Only a successful, non-empty answer list leads to a send; other results are dropped
			// without a message.
			if (answers.rcode == 0 && answers.talkdata != null && answers.talkdata.size() > 0) {
				sendSayAnswer(answers);
			}
		} else if (result instanceof RsReceiveFriend) {
			if (result.rcode == 0) {
				// The result's tag is cast to FriendUser, the type addfriend builds for
				// doReceiveFriend; the user is stored as a friend locally only after rcode 0.
				FriendUser user = (FriendUser) result.getTag();
				user.friendStatic = FriendUser.ADD_FRIEND_STATIC_FRIEND;
				new FriendBiz(getApplicationContext()).AddFriendUser(user);
				ToastUtil.showMessage(this, "已添加" + user.toName + "为好友");
			}
		}
	}

	/** One location fix, handed on through the action.location broadcast. */
	private void requestLocation() {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		// Asks AMap's lbs provider for updates at 2000 ms and 10 m; the listener below removes
		// itself on its first callback, so only one fix is used, even a null one.
		locationManager.requestLocationUpdates("lbs", 2000, 10, locationListener);
	}

	private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			locationManager.removeUpdates(this);
			if (location != null) {
				Intent i = new Intent("action.location");
				i.setPackage(getPackageName());
				i.putExtra("flag_tag", location.getLatitude());
				i.putExtra("flag_tag2", location.getLongitude());
				sendBroadcast(i);
			}
		}

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/** Content is "latitude,longitude", which the map rows hand to GeocoderActivity. */
	@Override
	protected void LocationMessage(double la, double lon) {
		// Each double is written with Double.toString, so 31.2 and 121.5 give "31.2,121.5".
		sendMessage(sender.createNavEntity(5, la + "," + lon));
	}

	/** fileName lies in IM_IMAGE_DIR; the row shows it while the picture uploads. */
	@Override
	public void getImageByAlbum(String fileName) {
		// Created with empty content, which ResendMessage later reads as a picture that never
		// uploaded.
		ChatMessage entity = sender.createFileEntity("", fileName, 1, 0);
		refreshMessage(entity);
		uploadAndSend(entity, Constant.Path.IM_IMAGE_DIR + File.separator + fileName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_VIDEO) {
			// Cancelled or empty results are ignored, and the return below keeps them from
			// reaching the base class.
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				Uri uri = data.getData();
				// A content URI is resolved to a file path; when that fails, the URI's own path is
				// tried, which fits file URIs.
				String path = FileUtils.getPathFromUri(getContentResolver(), uri);
				if (StringUtil.isEmpty(path)) {
					path = uri.getPath();
				}
				// The file must exist before a message is created, so an unreadable choice only
				// shows a toast.
				if (path != null && new File(path).exists()) {
					ChatMessage entity = sender.createFileEntity("", path, 3, 0);
					refreshMessage(entity);
					uploadAndSend(entity, path);
				} else {
					ToastUtil.showMessage(this, "视频获取失败");
				}
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads a picture or video; its address becomes the message content, and only then is the
	 * message sent. A failed upload marks the message failed, so it can be resent.
	 */
	private void uploadAndSend(final ChatMessage entity, String path) {
		NetUtility.setUploadURL(Constant.Url.UPLOAD_URL);
		NetUtility.uploadforjava(path, new OnJavaUploadListener() {
			@Override
			public void onException() {
				markFailed(entity);
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute(JavaUploadEntity result) {
				if (result != null && result.bodys != null && !StringUtil.isEmpty(result.bodys.fileUrl)) {
					// mediaName takes the same address as content; the message is stored only now,
					// with its final content, and then sent.
					entity.content = result.bodys.fileUrl;
					entity.mediaName = entity.content;
					msgBiz.addMessage(entity);
					sender.send(entity);
				} else {
					markFailed(entity);
				}
			}

			@Override
			public void onProgressUpdate(long progress, long max) {
			}

			@Override
			public void onPrecentUpdate(long precent) {
			}
		}, mPreHelper.getUid());
	}

	private void markFailed(ChatMessage entity) {
		// Storing it with empty content lets ResendMessage see later that the upload must be
		// repeated.
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED;
		msgBiz.addMessage(entity);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void refreshScene() {
		int scene = -1;
		// The keys are prefixed with the peer's id, so each conversation keeps its own crossing:
		// for peer abc the flag is abcim_is_accross. Without an active crossing, or with no stored
		// theme, the scene is -1.
		if (mPreHelper.getBoolean(toJid + "im_is_accross", false)) {
			scene = mPreHelper.getInt(toJid + "theme_switch", -1);
		}
		adapter.setSceneType(scene);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void refreshMessage(ChatMessage entity) {
		if (entity == null) {
			return;
		}
		messages.add(entity);
		// What arrives while the chat is open counts as read.
		msgBoxBiz.CleanSize(toJid);
		adapter.notifyDataSetChanged();
		chatListView.setSelection(messages.size());
	}

	/** The peer's throw came in: answer with one of our own. */
	@Override
	protected void GameResult(int result) {
		// The reply carries a random choice of 0, 1 or 2.
		sendMessage(sender.createGameOkEntity(14, (int) (Math.random() * 3), 0));
	}

	@Override
	protected void SendAnswer(String answer) {
		sendMessage(sender.createEntity(answer, 0, 0));
	}

	@Override
	protected void StartGame(int id) {
		sendMessage(sender.createGameOkEntity(14, id, 1));
	}

	/** itivi_id 1: this user accepted the peer's crossing, which the peer is told. */
	@Override
	public void SceneChange(int scene_id, int itivi_id) {
		if (itivi_id == 1) {
			sendMessage(sender.createAgressAccrossEntity(scene_id, 12));
		}
		refreshScene();
	}

	@Override
	public void RefreshMessageStatic(String action, String id) {
		// Only the success action counts as sent; any other action marks the message failed.
		int status = Constant.IntentParam.MESSAGE_SUCCESS_BROADCAST.equals(action) ? Constant.Chat.IM_MESSAGE_STATIC_NORMAL
				: Constant.Chat.IM_MESSAGE_STATIC_SENDING_FAILED;
		msgBiz.refreshMessageStatic(messages, id, status);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void ResendMessage(ChatMessage obj) {
		ChatMessage msg = obj;
		// Looks up the list's own copy by xmppPackid so the status change shows in its row; with
		// no match, the passed object is used.
		for (ChatMessage m : messages) {
			if (m.xmppPackid != null && m.xmppPackid.equals(obj.xmppPackid)) {
				msg = m;
				break;
			}
		}
		msg.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;
		adapter.notifyDataSetChanged();
		// An image or video with empty content never got its address, so it is uploaded again: an
		// image's localFile is a name joined to IM_IMAGE_DIR, as in getImageByAlbum, while a
		// video's is already a full path.
		if ((msg.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_IMAGE || msg.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_VIDEO) && StringUtil.isEmpty(msg.content)) {
			String path = msg.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_IMAGE
					? Constant.Path.IM_IMAGE_DIR + File.separator + msg.localFile : msg.localFile;
			uploadAndSend(msg, path);
		} else {
			sender.send(msg);
		}
	}

	@Override
	public void NotifyDataSetChange() {
		adapter.notifyDataSetChanged();
	}

	/** Accepts the friend request of the peer's add-friend row. */
	@Override
	public void addfriend(ChatMessage message) {
		// The avatar comes from this peer's recent-chat record and is null when there is none.
		ChatUser chatUser = recentChatBiz.FindRcentChat(toJid);
		FriendUser user = new FriendUser(mPreHelper.getUid(), toJid, toName,
				chatUser != null ? chatUser.headUrl : null);
		ApiUtil.doReceiveFriend(this, user, mPreHelper);
	}

	@Override
	protected void onDestroy() {
		if (locationManager != null) {
			// Stops a location request whose fix never arrived.
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
}
