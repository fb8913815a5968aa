/*
 * Turns each received chat packet into a stored ChatMessage and tells the rest of the app about
 * it. pushMessage refreshes the context and preferences on the single lazily created instance. It
 * then calls receiveMessage, which parses the JSON body, adjusts fields by content type, saves the
 * message and its message-box entry, and broadcasts the arrival. If the sender's chat is the one
 * currently open, the chat view gets the message by broadcast; otherwise a notification that opens
 * ChatActivity is shown. One scene reply type returns early, and video messages start an
 * asynchronous download.
 */
package com.cydafen.im.xmpp;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.biz.MsgBiz;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.utils.ChatUtils;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.framework.net.NetUtility;
import com.cydafen.im.framework.net.OnProgressListener;

import java.io.File;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 功能描述：   xmpp 收到消息的处理类
 *
 */
public class XmppMessagHandler {

    /**
     * Context, App and preferences are replaced on every pushMessage call, so they reflect the
     * latest caller.
     */
    private Context mContext;
    private static XmppMessagHandler instance;
    private App mApp;
    private PreferencesUtil mPreHelper;

    private XmppMessagHandler() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so its
     * fields are shared by all callers.
     */
    public static XmppMessagHandler getInstance() {
        if (instance == null) {
            instance = new XmppMessagHandler();
        }
        return instance;
    }

    public void pushMessage(Message msg, Context context) {
    	
        // These fields must be set before receiveMessage runs, because it reads mContext and
        // mPreHelper throughout, including inside the video download callback.
        mContext = context;
        mApp = (App) mContext.getApplicationContext();
        mPreHelper = new PreferencesUtil(mContext);
        receiveMessage(msg);

    }

    /**
     * Returns the id of a delivery receipt attached to msg, or null when there is no receipt
     * extension or no id attribute.
     */
    private String getMessagePacketId(Message msg) {
        String msgId = null;
        //获取消息包的扩展包
        PacketExtension pe = msg.getExtension("received", "urn:xmpp:receipts");
        if (pe!=null) {  //用户端发送消息才会有扩展包
            String extension = pe.toXML();    //<received xmlns='urn:xmpp:receipts' id='3644'/>
            if (extension.contains("id=")) {
                //截取id
                int start = extension.indexOf("id=") + 4;
                // Adding 4 to indexOf skips the three characters id= and the opening quote; for
                // id='3644' the substring stops at the next single quote and yields 3644.
                msgId = extension.substring(start, extension.indexOf("\'", start));
                LogUtil.debug("zwh", "读取消息回执的id" + msgId);
            }

        }
        return msgId;
    } 

    private void receiveMessage(Message msg) {
        // 收到消息，生成基础信息，存数据库
        // 广播通知首页及时更新
        // 判断当前页面是否在同一用户的聊天窗口，是则通知聊天界面显示
        String json = msg.getBody();
        // The body is a ChatMessage in JSON form; noReceive decides whether to ignore it before
        // any field is changed.
        ChatMessage chatMsg = FUtils.json2Object(json, ChatMessage.class);
        if (ChatUtils.noReceive(chatMsg)) {//针对场景非法状态默认不做任何处理
            return;
        }
        // Received messages are tagged with the logged-in user's uid and direction 0. layoutType
        // is derived from direction and content type, so it must be recomputed whenever either of
        // them changes.
        chatMsg.setUid(mPreHelper.getUid());
        chatMsg.direction = 0;
        chatMsg.layoutType = ChatUtils.getLayoutType(chatMsg.direction, chatMsg.messageContentType);
        // The packet id is the local receipt time in milliseconds, not an id taken from the
        // packet.
        chatMsg.xmppPackid = System.currentTimeMillis() + "";
        chatMsg.selection = 0;
        LogUtil.debug("xmpp", "消息内容:" + json);
        LogUtil.debug("xmpp", "消息内容:" + chatMsg.cardTitleString);
        // This intent is built here but used only if a notification is shown at the end; userType
        // is added only when it is non-empty.
        Intent chatIntent = new Intent(mContext, ChatActivity.class);
        chatIntent.putExtra("flag_name", chatMsg.fromUser.getName());
        chatIntent.putExtra("flag_uid", chatMsg.fromUser.getJid());
        if (!StringUtil.isEmpty(chatMsg.fromUser.getUserType())) {
            chatIntent.putExtra("flag_type", chatMsg.fromUser.getUserType());
        }
        //收到图文消息
        if (chatMsg.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_TEXT) {
            // A text message that carries a msgType property becomes content type 10 with the
            // parsed msgType, and its layout is recomputed for the new type. A non-numeric value
            // throws NumberFormatException, and the message is then not stored.
            if (msg.getProperty("msgType") != null) {
                String type = (String) msg.getProperty("msgType");
                chatMsg.msgType = Integer.parseInt(type);
                chatMsg.messageContentType = 10;
                chatMsg.layoutType = ChatUtils.getLayoutType(chatMsg.direction, chatMsg.messageContentType);
                LogUtil.debug("xmpp", "收到msgType" + chatMsg.msgType);
            }
            // Each remaining property overwrites its field only when present; webUrl is kept in
            // mediaName and ztid in topid.
            if (msg.getProperty("tittle") != null) {
                chatMsg.cardTitleString = (String) msg.getProperty("tittle");
                LogUtil.debug("xmpp", "收到tittle" + chatMsg.cardTitleString);
            }
            if (msg.getProperty("picUrl") != null) {
                chatMsg.cardImageString = (String) msg.getProperty("picUrl");
                LogUtil.debug("xmpp", "收到cardImageString" + chatMsg.cardImageString);
            }
            if (msg.getProperty("webUrl") != null) {
                chatMsg.mediaName = (String) msg.getProperty("webUrl");
                LogUtil.debug("xmpp", "webUrl" + chatMsg.mediaName);
            }
            if (msg.getProperty("ztid") != null) {
                chatMsg.topid = (String) msg.getProperty("ztid");
                LogUtil.debug("xmpp", "收到tipid" + chatMsg.topid);
            }
            if (msg.getProperty("content") != null) {
                LogUtil.debug("xmpp", "收到content" + chatMsg.content);
            }
            if (msg.getProperty("selType") != null) {
                String selType = (String) msg.getProperty("selType");
                // Like msgType, selType must be a numeric string or parsing throws.
                chatMsg.selType = Integer.parseInt(selType);
                LogUtil.debug("xmpp", "收到selType" + chatMsg.selType);
            }
        } else if (chatMsg.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_VOICE) {
            //收到语音消息
            // 文件录音base64字符串
            String file = System.currentTimeMillis() + ".amr";
            try {
                // The content is decoded from Base64 into the voice directory under a
                // millisecond-based .amr name. After that, content, mediaName and localFile all
                // hold just the file name, not the full path.
                FileUtils.decodeToFile(chatMsg.content, Constant.Path.IM_VOICE_DIR + File.separator + file);
                chatMsg.content = file;
                chatMsg.mediaName = file;
                chatMsg.localFile = file;
                // 替换成文件名字
            } catch (Exception e) {
                // If decoding fails, the fields keep the original Base64 text and the message is
                // still stored below.
                e.printStackTrace();
            }
        } else if (chatMsg.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_IMAGE) {
            // For images, the content value is reused as the media name.
            chatMsg.mediaName = chatMsg.content;
        } else if (chatMsg.messageContentType == Constant.Chat.IM_MESSAGE_TYPE_VIDEO) {
            //收到视频消息
            chatMsg.mediaName = chatMsg.content;
            // Video keeps the remote address in content and mediaName and gets a local .mp4 path;
            // the message is stored before the download finishes.
            chatMsg.localFile = Constant.Path.IM_VIDEO_DIR + File.separator + System.currentTimeMillis() + ".mp4";
            //启动线程 下载
            LogUtil.debug("zwh", "开始下载视频");
            // The download runs asynchronously. Only a successful result sends
            // action.im.download.ok; a failed result or an exception sends nothing.
            NetUtility.download(chatMsg.content, chatMsg.localFile, new OnProgressListener() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onProgressUpdate(long current, long total, int precent) {
                    LogUtil.debug("zwh", "下载视频进度" + current);
                }

                @Override
                public void onPostExecute(boolean result) {
                    if (result) {
                        //调用重新更新
                        LogUtil.debug("zwh", "下载视频ok");
                        mContext.sendBroadcast(new Intent("action.im.download.ok"));
                    }
                }

                @Override
                public void onException(Exception e) {

                }
            });
        } else if (chatMsg.messageContentType == 12) {
            //智能场景推送回应修改
            if (chatMsg.agreeStatus == 1) {//同意了 场景推送通过修改智能场景的状态 消息接收对面状态
                // Type 12 with agreeStatus 1 broadcasts the scene id with status 2 and returns, so
                // that reply is neither stored nor notified. Other agreeStatus values fall through
                // to normal storage.
                Intent itent = new Intent("action.im.scene.change");
                itent.putExtra("flag_tag", chatMsg.sceneId);
                itent.putExtra("flag_tag2", 2);
                mContext.sendBroadcast(itent);
                //其他匹配操作不再执行
                return;
            }
        } else if (chatMsg.messageContentType == 14) {
            chatMsg.selection = 0;//收到数据默认情况下为未选中状态
        }
        //存储消息更新消息记录
        new MsgBiz(mContext.getApplicationContext()).addMessage(chatMsg);
        //更新首页消息列表
        new MsgBoxBiz(mContext.getApplicationContext()).AddMessageBox(new MessageBox(mPreHelper.getUid(), chatMsg.fromUser.getJid(), chatMsg.fromUser.getName(),
                ChatUtils.getNotifiContent(chatMsg), chatMsg.messageContentType, chatMsg.sendTime, 1, 0));
        //发送首页入口
        Intent intent2 = new Intent("com.itent.fd.receive_message.all");
        // setPackage limits this broadcast to receivers inside this app.
        intent2.setPackage(mContext.getPackageName());
        intent2.putExtra("flag_object", chatMsg);
        mContext.sendBroadcast(intent2);
        //广发消息 小红点位通知
        mContext.sendBroadcast(new Intent("action.show.message.redpoint"));
        // The stored current_user_id is compared with the sender's jid. When it is null or belongs
        // to another user, a notification is shown instead of an in-chat broadcast.
        String fuid = mPreHelper.getString("current_user_id", null);
        if (fuid != null && fuid.equals(chatMsg.fromUser.getJid())) {//如果和当前界面同用户
            LogUtil.debug("zwh", "发通知");
            Intent msgin = new Intent("com.itent.fd.receive_message");
            msgin.setPackage(mContext.getPackageName());
            msgin.putExtra("flag_object", chatMsg);
            mContext.sendBroadcast(msgin);
        } else {//获取当前用户进入当前界面外 不为同一用户
            LogUtil.debug("zwh", "通知提醒");
            // The same logo resource serves as both icons and, further down, as the notification
            // id.
            showNotifycation(mContext, R.drawable.logo, R.drawable.logo, chatMsg.fromUser.getName(),
                    ChatUtils.getNotifiContent(chatMsg), chatIntent);
        }
    }

    @SuppressLint("NewApi")
    private void showNotifycation(Context mContext, int id, int smallId, String title, String content, Intent i) {
        // 1 新建管理器 、消息构造 、设置图标、标题、可以远程更新
        NotificationManager nm = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(smallId)
                .setContentTitle(title)
                .setTicker(content);
        // 远程关联
        RemoteViews contentViews = new RemoteViews(mContext.getPackageName(),
                R.layout.chat_notification);
        contentViews.setTextViewText(R.id.title, title);
        contentViews.setTextViewText(R.id.content, content);
        contentViews.setTextViewText(R.id.time, DateUtil.getDateByMinute(new Date()));
        contentViews.setImageViewResource(R.id.big_icon, id);
        contentViews.setImageViewResource(R.id.small_icon, smallId);
        mBuilder.setContent(contentViews);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(android.app.Notification.DEFAULT_LIGHTS);
        mBuilder.setTicker(content);
        mBuilder.setOngoing(false);
        mBuilder.setAutoCancel(true);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP closes
        // activities above an existing ChatActivity in its task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A fixed request code plus FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the latest sender's; FLAG_IMMUTABLE stops
        // other apps from filling in the intent.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Because the notification id is the icon's resource id, each new message replaces the
        // previous notification instead of adding another one.
        mBuilder.setContentIntent(contentIntent);

        // 默认的建立一个id 值，为标注 核心发送消息
        nm.notify(id, mBuilder.build());
    }
}
