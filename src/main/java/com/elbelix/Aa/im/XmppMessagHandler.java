/*
 * Routes incoming XMPP chat and group-chat messages. It parses the JSON body into a bean or
 * entity, writes any voice, image or video payload to a file under the IM directories, and swaps
 * the content for that file's base name, then announces the result by local broadcast. One-to-one
 * messages other than video are also stored through the application's DAOs, bump a per-sender
 * unread counter, and may raise a status-bar notification. pushMessage must run before the others
 * on each message because it sets the shared context and application fields that saveEntity,
 * showNotification and broadcastHasNewMsg read.
 */
package com.elbelix.Aa.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elbelix.Aa.activity.InviteFriendActivity;
import com.elbelix.Aa.activity.NewInviteFirendActivity;
import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.component.EncodeUtil;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;
import com.alibaba.fastjson.JSON;

import java.sql.SQLException;
import java.util.UUID;

import org.jivesoftware.smack.packet.Message;

/**
 * Xmpp消息处理
 *
 */
public class XmppMessagHandler {

	/**
	 * Lazily created single instance; its fields are overwritten on every message instead of being
	 * passed between methods.
	 */
	private static XmppMessagHandler instance;
	/**
	 * notifyTitle, notification and pendingIntent are rebuilt on each showNotification call and
	 * are only held here between steps of that call.
	 */
	private String notifyTitle;// 通知栏标题
	private Notification notification;// 通知栏通知
	private PendingIntent pendingIntent; // 点击通知后所跳转的页面
	private TApplication mApp;
	private Context mContext;

	private XmppMessagHandler() {

	}

	public static XmppMessagHandler getInstance() {
		if (instance == null) {
			instance = new XmppMessagHandler();
		}
		return instance;
	}

	/**
	 * 推送消息
	 * 
	 * @param msg
	 * @param context
	 */
	public void pushMessage(Message msg, Context context) {

		// Stored for the later helpers: saveEntity reads mApp, while showNotification and
		// broadcastHasNewMsg read mContext. handleChat relies on an earlier pushMessage call
		// having set them.
		mContext = context;
		mApp = (TApplication) mContext.getApplicationContext();

		// Message types other than chat and groupchat fall through with no effect.
		if (msg.getType() == Message.Type.chat) {// 个人聊天
			handleChat(msg, context);
		} else if (msg.getType() == Message.Type.groupchat) {// 群聊
			handleGroupChat(msg, context);
		}
	}

	private void handleGroupChat(Message msg, Context context) {
		msg.toXML();

		String body = msg.getBody();
		Log.i("消息内容：：：：",body);
		// Content type 2 is voice and 1 is image. For both, the encoded payload in content is
		// decoded to a file and content becomes the file's base name, e.g. a random UUID for voice
		// saved as that UUID plus .amr. If decoding throws, content keeps the raw payload and the
		// bean is still broadcast.
		GroupChatBean bean = JSON.parseObject(msg.getBody(), GroupChatBean.class);

		// 解码
		if (bean.getMessagecontenttype() == 2) {// 语音
			UUID uuid = UUID.randomUUID();
			try {
				EncodeUtil.decodeToFile(bean.getContent(), Constants.IM_VOICE_DIR + uuid + ".amr");
				bean.setContent(uuid.toString());
			} catch (Exception e) {
				if (!TApplication.isRelease) {
					e.printStackTrace();
				}
			}
		} else if (bean.getMessagecontenttype() == 1) {// 图片

			try {
				// The image file name is the current millisecond count, and that same count
				// without .jpg is what content holds afterwards.
				String fileName = System.currentTimeMillis() + "";
				EncodeUtil.decodeToFile(bean.getContent(), Constants.IM_IMAGE_DIR + fileName + ".jpg");
				bean.setContent(fileName);
			} catch (Exception e) {
				if (!TApplication.isRelease) {
					e.printStackTrace();
				}
			}
		}
		// Group messages are only broadcast locally; they are neither stored nor notified.
		Intent intent = new Intent("com.elbelix.Aa.im.chat.message");
		intent.putExtra("GROUPBEAN", bean);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

	}

	public void handleChat(Message msg, Context context) {
		
		// The body is first passed through Fmessage.message, and that result is parsed as JSON
		// into the entity.
		String mgs =Fmessage.message(msg.getBody());

		ImMessageEntity entity =JSON.parseObject(mgs,ImMessageEntity.class);

		// Optional string properties carried on the stanza override fields of the parsed entity
		// only when they are present.
		if (((String) msg.getProperty("picUrl")) != null) {
			entity.setPicUrl((String) msg.getProperty("picUrl"));
		}
		if (((String) msg.getProperty("webUrl")) != null) {
			entity.setWebUrl((String) msg.getProperty("webUrl"));
		}
		if (((String) msg.getProperty("appUrl")) != null) {
			entity.setAppUrl((String) msg.getProperty("appUrl"));
		}
		if (((String) msg.getProperty("title")) != null) {
			entity.setTitle((String) msg.getProperty("title"));
		}

		// selType and msgType arrive as strings and are parsed as integers; a non-numeric value
		// throws NumberFormatException out of this method.
		if (((String) msg.getProperty("selType")) != null) {
			entity.setSelType(Integer.parseInt(((String) msg.getProperty("selType"))));
		}
		if (((String) msg.getProperty("msgType")) != null) {
			entity.setMsgType(Integer.parseInt(((String) msg.getProperty("msgType"))));
		}
		entity.setSend(true);

		// 解码

		if (entity.getMessageContentType() == 2) {// 语音
			UUID uuid = UUID.randomUUID();

			try {
				EncodeUtil.decodeToFile(entity.getContent(), Constants.IM_VOICE_DIR + uuid + ".amr");
				entity.setContent(uuid.toString());
			} catch (Exception e) {
				if (!TApplication.isRelease) {
					e.printStackTrace();
				}
			}
		} else if (entity.getMessageContentType() == 1) {// 图片
			try {
				String fileName = System.currentTimeMillis() + "";
				EncodeUtil.decodeToFile(entity.getContent(), Constants.IM_IMAGE_DIR + fileName + ".jpg");
				entity.setContent(fileName);
			} catch (Exception e) {
				if (!TApplication.isRelease) {
					e.printStackTrace();
				}
			}

		} else if (entity.getMessageContentType() == 3) {// 视频
			UUID uuid = UUID.randomUUID();

			try {
				EncodeUtil.decodeToFile(entity.getContent(), Constants.IM_VIDEO_DIR + uuid + ".mp4");
				entity.setContent(uuid.toString());
			} catch (Exception e) {
				if (!TApplication.isRelease) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("===>接收IM数据 " + entity.getFromUser().getName() + " . " + entity.getContent());
		// Video entities (type 3) are written to disk above but are not saved, broadcast or
		// notified.
		if (entity.getMessageContentType() != 3) {
			saveEntity(entity);
			// 发广播

			Intent intent = new Intent("com.elbelix.Aa.im.chat.message");
			intent.putExtra("message_entity", entity);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

			// 弹出消息提示
			showNotification(entity);
		}
	}

	/**
	 * Inserts sender, receiver and message, then upserts the NewMessageEntity keyed by the
	 * sender's jid. The first message from a jid creates a row with count 1; later ones add one
	 * (e.g. 1 becomes 2) and overwrite the latest message and timestamp. A SQLException at any
	 * step skips the steps after it and is only logged.
	 */
	private void saveEntity(ImMessageEntity entity) {
		try {
			mApp.getUserDao().create(entity.getFromUser());
			mApp.getUserDao().create(entity.getToUser());
			mApp.getImMessageDao().create(entity);// 添加消息列表
			// 更新消息数量数据---------------
			NewMessageEntity table = mApp.getNewMessageDao().queryForId(entity.getFromUser().getJid());
			if (table == null) {
				NewMessageEntity data = new NewMessageEntity();
				data.setJid(entity.getFromUser().getJid());
				data.setNewMsg(entity);
				data.setNewNum(1);
				data.setTimestamp(entity.getSendTime());
				mApp.getNewMessageDao().create(data);
			} else {
				table.setNewMsg(entity);// 来自那个人的消息
				table.setNewNum(table.getNewNum() + 1);// 来自那个人的未读消息
				table.setTimestamp(entity.getSendTime());
				mApp.getNewMessageDao().update(table);
				mApp.getNewMessageDao().refresh(table);
			}
		} catch (SQLException e) {
			Log.i("db",e.toString());
		}
	}

	// 新消息通知栏提示
	public void showNotification(ImMessageEntity entity) {

		// Opens the chat screen with this entity; FLAG_ACTIVITY_NEW_TASK is required when an
		// activity is started from a non-activity context.
		Intent intent = new Intent(mContext, com.elbelix.Aa.im.ImChatActivity.class);
		intent.putExtra("message_entity", entity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		UserEntity fromUser = entity.getFromUser();
		UserEntity toUser = entity.getToUser();
		Log.i("消息发送人的uid",fromUser.getJid());
		Log.i("消息接收人的uid",toUser.getJid());
		Log.i("当前用户的uid",TApplication.Aacount);

		// Acts only when no current account is recorded or the message is addressed to it;
		// otherwise nothing happens, not even broadcastHasNewMsg.
		if (TextUtils.isEmpty(TApplication.Aacount) || TApplication.Aacount.equals(toUser.getJid())) {
			notifyTitle = String.format(mContext.getResources().getString(R.string.im_msg_format), fromUser.getName());
			notification = new Notification(R.drawable.logo,
					mContext.getString(R.string.im_new_msg), System.currentTimeMillis());

			// Request code 101 is shared by every pending intent here, so FLAG_UPDATE_CURRENT lets
			// a newer message's extras replace an older one's.
			pendingIntent = PendingIntent.getActivity(mContext, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			String content = "";
			if (entity.getMessageContentType() == 2) {
				Log.i("info", "1-聊天消息-语音！！！！");
				content = mContext.getString(R.string.message_voice);
				broadcastHasNewMsg(UserSharedPreferencesUitl.KEY_POST_NEW_SESSION, entity);
			} else if (entity.getMessageContentType() == 1) {
				Log.i("info", "2-聊天消息-图片！！！！");
				content = mContext.getString(R.string.message_image);
				broadcastHasNewMsg(UserSharedPreferencesUitl.KEY_POST_NEW_SESSION, entity);
			} else if (entity.getMessageContentType() == 3) {
				Log.i("info", "3-聊天消息-视频！！！！");
				content = mContext.getString(R.string.message_video);
				broadcastHasNewMsg(UserSharedPreferencesUitl.KEY_POST_NEW_SESSION, entity);
			} else if (entity.getMessageType() == 1) {// 系统信息
				Log.i("info", "系统消息！！！！");
				content = mContext.getString(R.string.message_system);
				notifyTitle = String.format(mContext.getResources().getString(R.string.im_msg_format), "系统");
				Intent iSystemMsg = new Intent(mContext, NewInviteFirendActivity.class);// 此待定
				iSystemMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pendingIntent = PendingIntent.getActivity(mContext, 101, iSystemMsg, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			} else if (entity.getMessageContentType() == 102) {
				Log.i("info", "系统消息！！！！");
				content = mContext.getString(R.string.message_system);
				notifyTitle = String.format(mContext.getResources().getString(R.string.im_msg_format), "系统");
				Intent iSystemMsg = new Intent(mContext, InviteFriendActivity.class);// 此待定
				iSystemMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				pendingIntent = PendingIntent.getActivity(mContext, 101, iSystemMsg, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} else {
				Log.i("info", "3-聊天消息-文字！！！！");

				content = entity.getContent();

				broadcastHasNewMsg(UserSharedPreferencesUitl.KEY_POST_NEW_SESSION, entity);
			}

			// Suppresses the notification when the open chat screen's id equals the sender's jid,
			// unless the entity is message type 1 with content type 102.
			String chatId = ImChatActivity.curcentChatId;// 页面判断
			if (null == chatId || !chatId.equals(fromUser.getJid())
					|| (entity.getMessageType() == 1 && entity.getMessageContentType() == 102)) {
				notification.setLatestEventInfo(mContext.getApplicationContext(), notifyTitle, content, pendingIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.ledARGB = Color.RED;
				notification.ledOnMS = 300;
				notification.ledOffMS = 1000;

				NotificationManager notiManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// A fixed id makes each new notification replace the previous one instead of
				// stacking.
				notiManager.notify(585858, notification);

			}

		}
	}

	/**
	 * Persists a "1" flag under the account-prefixed key so the unread marker outlasts the
	 * broadcast. It then sends the same intent both as a package-restricted broadcast and through
	 * LocalBroadcastManager, so receivers registered either way get it.
	 */
	public void broadcastHasNewMsg(String action, ImMessageEntity entity) {
		// 发广播来更新主页的消息提示
		UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount + action, "1");
		Intent intent = new Intent(action);
		intent.putExtra("message", entity);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

}
