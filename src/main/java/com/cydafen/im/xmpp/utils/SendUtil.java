/*
 * Builds outgoing chat messages and sends them over an XMPP connection. initUser fills the shared
 * fromUser and toUser from stored preferences and the chosen peer, and it must run before any
 * create method, because each one reads both users. Each create method makes a ChatMessage with a
 * millisecond-based packet id, direction 1 and a send time in seconds, and every one except
 * createAddFriendEntity stores it through msgBiz before returning it. send then records the
 * conversation, wraps the entity as JSON in a chat Message, and reports the outcome through
 * broadcasts tagged with the packet id.
 */
package com.cydafen.im.xmpp.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.aui.activity.chat.biz.MsgBiz;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.UserEntity;
import com.cydafen.im.aui.activity.chat.utils.ChatUtils;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.task.TimeOutTask;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

public class SendUtil {

	private Context context;
	/**
	 * Sender and peer shared by every create method; both stay null until initUser runs, so a
	 * create call made before it throws a NullPointerException when it reads the jid.
	 */
	private UserEntity fromUser;
	private UserEntity toUser;
	/**
	 * Source of the local uid, account jid, nickname and the service_name used to build full JIDs
	 * in send.
	 */
	private PreferencesUtil mPreHelper;
	private MsgBiz msgBiz;

	/**
	 * The given context is kept for the broadcasts in send, while the preference and storage
	 * helpers are built on the application context.
	 */
	public SendUtil(Context context) {
		this.context = context;
		mPreHelper = new PreferencesUtil(context.getApplicationContext());
		msgBiz = new MsgBiz(context.getApplicationContext());
	}


	public UserEntity getFromUser() {
		return fromUser;
	}

	public UserEntity getToUser() {
		return toUser;
	}

	public MsgBiz getMsgBiz() {
		return msgBiz;
	}

	/**
	 * Replaces both users on each call. Both get the local uid from mPreHelper, so only jid and
	 * name tell them apart. The sender's jid and nickname fall back to an empty string when those
	 * preferences are missing.
	 */
	public void initUser(String toJid, String userName) {
		fromUser = new UserEntity();
		fromUser.setUid(mPreHelper.getUid());
		fromUser.setJid(mPreHelper.getString(Constant.Login.ACOUNT_UID, ""));
		fromUser.setName(mPreHelper.getString(Constant.User.NICK_NAME, ""));
		toUser = new UserEntity();
		toUser.setUid(mPreHelper.getUid());
		toUser.setJid(toJid);
		toUser.setName(userName);
	}

	/**
	 * The role of content depends on type: plain text for text messages, and a media reference
	 * that is also mirrored into mediaName for image, voice and GIF faces. Example: a voice
	 * message with secound 5 gets mediaTime 5 and mediaName equal to content.
	 */
	public ChatMessage createEntity(String content, int type,int secound) {
		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = content;
		// Current time in milliseconds as decimal text. send uses it as the XMPP packet id and as
		// the flag_tag extra on every outcome broadcast, so listeners can match a result to this
		// entity.
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		// Integer division truncates to whole seconds: 5999 ms gives a sendTime of 5.
		entity.sendTime = System.currentTimeMillis()/1000;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();

		// mediaTime is kept only for voice. Images, voice and GIF faces also mirror content into mediaName.
		if (type == Constant.Chat.IM_MESSAGE_TYPE_VOICE) {
			entity.mediaTime = secound;
		}
		if (type == Constant.Chat.IM_MESSAGE_TYPE_GIF_EMOTION || type == Constant.Chat.IM_MESSAGE_TYPE_IMAGE || type == Constant.Chat.IM_MESSAGE_TYPE_VOICE) {
			entity.mediaName = content;
		}
		// Every type starts as SENDING except type 7, which starts as NORMAL.
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;
		if (type == 7) {
			entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_NORMAL;
		}

		// Computed only after direction and type are set, because getLayoutType reads both. A
		// later change to the type needs this value recomputed.
		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		// Stored with its initial status before it is returned, so the row already exists when
		// send later reports success, failure or timeout for the same packet id.
		msgBiz.addMessage(entity);
		return entity;
	}
	
	/**
	 * content holds the remote address and localFile the local path. Unlike createEntity, video
	 * also copies content into mediaName, and type 7 gets no special status.
	 */
	public ChatMessage createFileEntity(String content,String localFile, int type,int secound) {
		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = content;//远程文件地址
		entity.localFile = localFile;//本地文件地址
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		entity.sendTime = System.currentTimeMillis()/1000;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();

		// secound is kept only for voice; for video and the other types the argument is ignored.
		if (type == Constant.Chat.IM_MESSAGE_TYPE_VOICE) {
			entity.mediaTime = secound;
		}
		if (type == Constant.Chat.IM_MESSAGE_TYPE_GIF_EMOTION || type == Constant.Chat.IM_MESSAGE_TYPE_IMAGE || type == Constant.Chat.IM_MESSAGE_TYPE_VOICE||type == Constant.Chat.IM_MESSAGE_TYPE_VIDEO) {
			entity.mediaName = content;
		}
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;

		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		msgBiz.addMessage(entity);
		return entity;
	}
	
/**
 * Scene request. content is a fixed sentence wrapped around the title that
 * ChatUtils.getContentByScene returns for SenneType, and sceneId keeps the raw SenneType.
 * agreeStatus is 0 here and 1 in the agree variant, which is the only field besides content that
 * separates the two.
 */
public ChatMessage createAccrossEntity(int SenneType,int type) {
		
		String sceneTitle=ChatUtils.getContentByScene(SenneType);

		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = "我们穿越到"+sceneTitle+"吧";
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		entity.sendTime = System.currentTimeMillis()/1000;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();
		entity.agreeStatus = 0;
		entity.sceneId = SenneType;
		entity.selection = 0;
		entity.selects = 0;
		
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;

		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		msgBiz.addMessage(entity);
		return entity;
	}


	/**
	 * Same shape as createAccrossEntity, but content is a fixed agreement text with no scene-title
	 * lookup, and agreeStatus is 1.
	 */
	public ChatMessage createAgressAccrossEntity(int SenneType,int type) {


	ChatMessage entity = new ChatMessage();
	entity.setUid(mPreHelper.getUid());
	entity.content = "同意穿越";
	entity.xmppPackid = System.currentTimeMillis() + "";
	entity.direction = 1;
	entity.sendTime = System.currentTimeMillis()/1000;
	entity.messageContentType = type;
	entity.fromUser = fromUser;
	entity.toUser = toUser;

	entity.fromId = fromUser.getJid();
	entity.fromName = fromUser.getName();
	entity.toId = toUser.getJid();
	entity.toName = toUser.getName();
	entity.agreeStatus = 1;
	entity.sceneId = SenneType;
	entity.selection = 0;
	entity.selects = 0;
	
	entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;

	entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
	msgBiz.addMessage(entity);
	return entity;
}

	/**
	 * Unlike the other scene messages, this one sets no sceneId and starts as NORMAL rather than
	 * SENDING.
	 */
	public ChatMessage createStopAccrossEntity(int type) {
		

		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = "穿越能量值用完";
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		entity.sendTime = System.currentTimeMillis() / 1000L;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();
		entity.agreeStatus = 1;
		entity.selection = 0;
		entity.selects = 0;
		
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_NORMAL;

		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		msgBiz.addMessage(entity);
		return entity;
	}
	
/**
 * Game invite with fixed text; selection starts at 0 and the status at SENDING.
 */
public ChatMessage createGameEntity(int type) {
	

	ChatMessage entity = new ChatMessage();
	entity.setUid(mPreHelper.getUid());
	entity.content = "同学,一起来玩猜猜拳吧!";
	entity.xmppPackid = System.currentTimeMillis() + "";
	entity.direction = 1;
	entity.sendTime = System.currentTimeMillis()/1000;
	entity.messageContentType = type;
	entity.fromUser = fromUser;
	entity.toUser = toUser;

	entity.fromId = fromUser.getJid();
	entity.fromName = fromUser.getName();
	entity.toId = toUser.getJid();
	entity.toName = toUser.getName();

	entity.selection = 0;
	entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;

	entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
	msgBiz.addMessage(entity);
	return entity;
}

	/**
	 * content is a fixed placeholder. gameType is stored in cameResultPicId and clickBtnGame in
	 * clickBtnGameSend, and the layout is chosen from type alone.
	 */
	public ChatMessage createGameOkEntity(int type, int gameType, int clickBtnGame) {
		

		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = "[动画]";
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		entity.sendTime = System.currentTimeMillis() / 1000L;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();
		entity.cameResultPicId = gameType;//结果
		entity.clickBtnGameSend = clickBtnGame;//选择
		entity.selection = 0;
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;

		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		msgBiz.addMessage(entity);
		return entity;
	}
	
/**
 * title becomes the visible content and keys is copied as given. isGame and clickBtnGameSend both
 * end up holding sayType, because the later assignment replaces the 0.
 */
public ChatMessage createSayAnswerEntity(int type,String title, String keys,int sayType) {
	

	ChatMessage entity = new ChatMessage();
	entity.setUid(mPreHelper.getUid());
	entity.content = title;
	entity.xmppPackid = System.currentTimeMillis() + "";
	entity.direction = 1;
	entity.sendTime = System.currentTimeMillis()/1000;
	entity.messageContentType = type;
	entity.fromUser = fromUser;
	entity.toUser = toUser;

	entity.fromId = fromUser.getJid();
	entity.fromName = fromUser.getName();
	entity.toId = toUser.getJid();
	entity.toName = toUser.getName();
	
	entity.isGame = 0;
	entity.keys = keys;
	entity.clickBtnGameSend = sayType;
	entity.isGame = sayType;
	
	entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;

	entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
	msgBiz.addMessage(entity);
	return entity;
}


	/**
	 * This is the only factory that does not pass the entity to msgBiz.addMessage, so the caller
	 * gets an entity that has not been stored. messageType is set to 0 here only.
	 */
	public ChatMessage createAddFriendEntity(int type) {
		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = "加我为好友吧，让你的大学中有我一部分，一起疯狂一起成长...";
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		entity.sendTime = System.currentTimeMillis()/1000;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();
		entity.messageType = 0;
		
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;

		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		return entity;
	}

	
	/**
	 * content is used exactly as the caller gives it, with no media or duration handling for any
	 * type.
	 */
	public ChatMessage createNavEntity(int type, String content) {
		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = content;
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		entity.sendTime = System.currentTimeMillis()/1000;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();
		
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_SENDING;

		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		msgBiz.addMessage(entity);
		return entity;
	}

	/**
	 * The visible content is a fixed placeholder while the real title goes to cardTitleString.
	 * imgUrl fills both mediaName and cardImageString, contentid goes to cardId, and json is kept
	 * unparsed in tipBlogJson. The message starts as NORMAL.
	 */
	public ChatMessage createImageTextEntity(String contentid,String json,String content, String imgUrl,
			int type) {
		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = "[帖子]";
		entity.cardTitleString = content;
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		entity.sendTime = System.currentTimeMillis()/1000;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();
		
		entity.cardId = contentid;
		entity.tipBlogJson = json;
		entity.mediaName = imgUrl;
		entity.cardImageString = imgUrl;
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_NORMAL;

		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		msgBiz.addMessage(entity);
		return entity;
	}

	/**
	 * This matches createEntity except that every type starts as NORMAL.
	 */
	public ChatMessage createInviteEntity(String content, int type,int secound) {
		ChatMessage entity = new ChatMessage();
		entity.setUid(mPreHelper.getUid());
		entity.content = content;
		entity.xmppPackid = System.currentTimeMillis() + "";
		entity.direction = 1;
		entity.sendTime = System.currentTimeMillis()/1000;
		entity.messageContentType = type;
		entity.fromUser = fromUser;
		entity.toUser = toUser;

		entity.fromId = fromUser.getJid();
		entity.fromName = fromUser.getName();
		entity.toId = toUser.getJid();
		entity.toName = toUser.getName();

		if (type == Constant.Chat.IM_MESSAGE_TYPE_VOICE) {
			entity.mediaTime = secound;
		}
		if (type == Constant.Chat.IM_MESSAGE_TYPE_GIF_EMOTION || type == Constant.Chat.IM_MESSAGE_TYPE_IMAGE || type == Constant.Chat.IM_MESSAGE_TYPE_VOICE) {
			entity.mediaName = content;
		}
		entity.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_NORMAL;

		entity.layoutType = ChatUtils.getLayoutType(entity.direction, entity.messageContentType);
		msgBiz.addMessage(entity);
		return entity;
	}

	

	/**
	 * 发送方法
	 * */
	public void send(final ChatMessage entity) {

		// Timer thread: after 30 seconds it broadcasts a timeout for this packet id whether or not
		// the send succeeded. The catch only prints, so an interrupted sleep still leads to the
		// broadcast. It starts before the connection check, so it also fires on the offline path.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent i = new Intent(
						"com.message.timeout.broadcast");
				i.putExtra("flag_tag",
						entity.xmppPackid);
				// Sent with context.sendBroadcast, like the success and failure intents. Only the
				// reconnect request further down goes through LocalBroadcastManager.
				context.sendBroadcast(i);
			}
		}).start();
		/**
		 * 添加到consersation
		 * */
		MsgBoxBiz convBiz = new MsgBoxBiz(context.getApplicationContext());
		

		// The conversation entry is written before the connection is checked, so the peer appears
		// in the conversation list even when the send fails or never starts. The preview text
		// comes from ChatUtils.getNotifiContent.
		convBiz.AddMessageBox(new MessageBox(mPreHelper.getUid(),entity.toId,entity.toName,ChatUtils.getNotifiContent(entity), entity.messageContentType,
				entity.sendTime, 1, 1));

		// A null connection and a disconnected one both take the reconnect branch at the end.
		XMPPConnection connection = XmppConnectionManager.getInstance()
				.getConnection();
		if (connection != null && connection.isConnected()) {

			String mToUserid = entity.toId;// to用户id，服务器或其他用户
			String mFromUserid = entity.fromId;

			// The full JID is toId, "@", and the stored service_name. For example, toId "1001"
			// with service_name "host" gives "1001@host"; a missing preference gives "1001@".
			Chat chat = connection.getChatManager().createChat(
					mToUserid + "@" + mPreHelper.getString("service_name", ""), null);

			if (chat != null) {
				try {
					// Addressed to the same JID as the chat and typed as a chat message. The
					// sender JID below adds the fixed resource /FdAndroid to the local bare JID.
					Message message = new Message(mToUserid
							+ "@" + mPreHelper.getString("service_name", ""), Message.Type.chat);
					// 设置消息包id
					message.setPacketID(entity.xmppPackid);
					// 设置消息发送者
					message.setFrom(mFromUserid
							+ "@" + mPreHelper.getString("service_name", "") + "/FdAndroid");
					// Voice messages keep a local file name in content. It is swapped for
					// the Base64 audio only while the JSON body is built, and then put back, so
					// the stored entity keeps pointing at the file.
					String fileName = entity.content;
					if (entity.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_VOICE) {
						entity.content = FileUtils.getAMRFileBase64Encode(fileName);
					}
					// The body is the whole entity serialized to JSON by FUtils, so the receiver
					// gets every field, such as type, scene or card data, and not just the text.
					message.setBody(FUtils.object2JSON(entity));
					// Adds a delivery-receipt request to the packet so the peer's client can
					// acknowledge it. It must be added before sendMessage, since the packet is
					// sent as it stands then.
					DeliveryReceiptManager.addDeliveryReceiptRequest(message);
					if (entity.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_VOICE) {
						entity.content = fileName;
					}
					// The success broadcast follows as soon as sendMessage returns without an
					// exception, which shows the packet was handed to the connection rather than
					// delivered.
					chat.sendMessage(message);
					
					Intent i = new Intent("com.message.success.broadcast");
					i.putExtra("flag_tag",entity.xmppPackid);
					context.sendBroadcast(i);
				} catch (XMPPException e) {
					e.printStackTrace();
					LogUtil.debug("zwh", e.toString());
					Intent i = new Intent("com.message.failed.broadcast");
					i.putExtra("flag_tag",entity.xmppPackid);
					context.sendBroadcast(i);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					
					Intent i = new Intent("com.message.failed.broadcast");
					i.putExtra("flag_tag",entity.xmppPackid);
					context.sendBroadcast(i);
					return;
				}
				// 启动监听 返回错误
				App.poolProxy.execute(new TimeOutTask(context, entity.xmppPackid));
				
			} else {
				 // No chat object means nothing is sent: the failure broadcast goes out and no
				 // TimeOutTask is scheduled.
				 Intent i = new Intent("com.message.failed.broadcast");
				 i.putExtra("flag_tag",entity.xmppPackid);
				 context.sendBroadcast(i);
			}
		} else {
			// Offline, only a local reconnect request is broadcast and no failure is reported, so
			// the 30-second timeout broadcast is the only outcome signal for this packet id.
			LogUtil.debug("xmpp","发送时，连接断开 发送广播通知重连接");
			LocalBroadcastManager.getInstance(context).sendBroadcast(
					new Intent("send-im-message-reconnect"));
		}
	}
}
