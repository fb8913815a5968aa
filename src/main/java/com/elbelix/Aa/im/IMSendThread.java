/*
 * Runs a send queue for chat messages. addMessage appends entries through short-lived helper
 * threads, and run repeatedly sends the head entry over the shared XMPP connection. One
 * ReentrantLock guards the queue and the cancel flag. run waits on emptyCondition while the list
 * is empty, and on networkCondition while the link is down or after a failed send. A successful
 * send marks the entity as sent, removes it from the queue, updates its database row and
 * broadcasts its id; cancelQueue ends the loop and discards pending entries. sendImMessage only
 * broadcasts the entity locally and never touches the queue.
 */
package com.elbelix.Aa.im;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.component.EncodeUtil;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.XmppConnection;
import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class IMSendThread implements Runnable {

    /**
     * Every read or write of entities and isCancel happens with this lock held; await releases the
     * lock while waiting.
     */
    private Lock lock = new ReentrantLock();
    private Condition emptyCondition = lock.newCondition();
    private Condition networkCondition = lock.newCondition();
    private List<ImMessageEntity> entities = new ArrayList<ImMessageEntity>();
    /**
     * Checked after each wait, because cancelQueue wakes both conditions with signalAll.
     */
    private boolean isCancel = false;

    private Dao<ImMessageEntity, Integer> mImMessageDao;

    private Context context;

    public IMSendThread(Context context, Dao<ImMessageEntity, Integer> mImMessageDao) {
        this.mImMessageDao = mImMessageDao;
        this.context = context;
    }

    /**
     * The lock stays held through sendMessage, including the network send and the database update,
     * so addMessage helper threads block until run waits or finishes an iteration.
     */
    public void run() {
        while (true) {
            lock.lock();
            try {
                if (isCancel)
                    break;
                // Waits only once. If the list is still empty on waking, get(0) throws, the outer
                // catch logs the exception and the loop starts over.
                if (entities.size() == 0) {
                    try {
                        emptyCondition.await();
                    } catch (Exception e) {
                        break;
                    }
                }

                if (isCancel)
                    break;

                if (XmppConnection.getInstance().getConnection() == null
                        || !XmppConnection.getInstance().getConnection().isAuthenticated()) {
                    Log.i("xmpp", "===》IMSendThread 发送时，IM断开");
                    notifyReconnXmpp();
                    try {
                        // Woken by notifyQueueOnActiveConnect, addMessage or cancelQueue. The
                        // connection is not checked again here; sendMessage checks it and returns
                        // without sending if it is still down.
                        networkCondition.await();
                    } catch (Exception e) {
                        // 等待被打断时丢弃队列中的消息
                        removeAllMsg();
                        // Because the queue was just cleared, the next pass waits on
                        // emptyCondition.
                        continue;
                    }
                }

                if (isCancel)
                    break;
                // Only peeks: the entry stays at the head until a send succeeds, so a failed send
                // is retried once the connection comes back or another message is added.
                ImMessageEntity imMessageEntity = entities.get(0);

                sendMessage(imMessageEntity);
                // Waits only when the head entry is still queued and unsent. An entry that was
                // removed, whether sent or dropped, lets the loop go straight on to the next one.
                if (!imMessageEntity.isSend() && entities.contains(imMessageEntity) && !isCancel) {
                    try {
                        networkCondition.await();
                    } catch (Exception e) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any other exception is logged, the finally block releases the lock, and the loop
                // goes on.
                Log.i("im queue", "queue error");
            } finally {
                lock.unlock();
            }

        }
        Log.i("im queue", "queue dismiss");
    }


    private void removeAllMsg() {
        entities.clear();
    }


    /**
     * Called from run with the lock held. Returning without removing the entity leaves it at the
     * head, unsent.
     */
    private void sendMessage(ImMessageEntity entity) {

        XMPPConnection connection = XmppConnection.getInstance().getConnection();

        if (connection == null || !connection.isAuthenticated()) {
            Log.i("xmpp", "===》IMSendThread 发送时，IM断开 2");
            notifyReconnXmpp();
            return;
        }

        UserEntity mToUser = entity.getToUser();
        UserEntity mFromUser = entity.getFromUser();
        // A message without a sender or recipient would fail on every try, so it leaves the queue
        // unsent, as an unreadable file does.
        if (mToUser == null || mFromUser == null) {
            removeMsg(entity);
            return;
        }

        Chat chat = connection.getChatManager().createChat(
                mToUser.getJid() + "@"
                        + "127.0.0.1", null);

        // If createChat returns null, the entry stays queued and run waits on networkCondition.
        if (chat != null) {
            try {

                Message message = new Message(mToUser.getJid() + "@"
                        + "127.0.0.1", Message.Type.chat);
                message.setFrom(mFromUser.getJid() + "@"
                        + "127.0.0.1" + "/"
                        + "FdAndroid");

                LogUtil.i("send--chat--mToUser--" + mToUser);
                LogUtil.i("send--chat--" + mToUser.getJid());
                // The file name is kept so it can be put back after encoding, at the failure
                // branch and again before sending. The JSON carries Base64 text while the entity
                // in memory keeps the name.
                String content = entity.getContent();
                System.out.println("===>发送IM数据 " + content);

                // Type 2 is voice and 1 is an image: content holds a file name and is swapped for
                // the file's Base64 text only while the JSON is built. If reading fails, nothing
                // is sent and the message leaves the queue unsent.
                if (entity.getMessageContentType() == 2) {
                    // 声音
                    String voice = getAMRFileBase64Encode(content);
                    entity.setContent(voice);
                } else if (entity.getMessageContentType() == 1) {
                    entity.setContent(getJpgFileBase64Encode(entity.getContent()));
                }
                if ((entity.getMessageContentType() == 1 || entity.getMessageContentType() == 2)
                        && (entity.getContent() == null || entity.getContent().length() == 0)) {
                    entity.setContent(content);
                    entity.setSend(false);
                    removeMsg(entity);
                    return;
                }

                // fastjson serializes the whole entity, including the encoded content and sent
                // flag, as the message body.
                message.setBody(JSON.toJSONString(entity));

                LogUtil.i("getFrom=" + message.getFrom());
                LogUtil.i("getTo=" + message.getTo());
                LogUtil.i("getBody=" + message.getBody());
                LogUtil.i("send--chat--message: " + message.toXML());

                entity.setContent(content);
                // Content is restored before this call, so a throw here still leaves the file name
                // in place; an XMPPException clears the sent flag and keeps the entry at the head.
                chat.sendMessage(message);

                // Marked as sent before removal and the database update, so the stored row and the
                // broadcast follow a send that has already gone through.
                entity.setSend(true);

                removeMsg(entity);

                updataDbMessageState(entity);

            } catch (XMPPException e) {
                entity.setSend(false);
                LogUtil.i("xmpp", e.toString());
            } catch (Exception e) {
                Log.i("xmpp", e.getMessage());
            }

            if (entity.isSend()) {
                this.entities.remove(entity);
            }
        }
    }


    /**
     * List.remove(Object) matches by equals and removes only the first match.
     */
    private void removeMsg(ImMessageEntity entity) {
        this.entities.remove(entity);
    }

    /**
     * Reads the row by id, sets its sent flag and reloads it. If no row exists, nothing is
     * updated, but the id is still broadcast.
     */
    private void updataDbMessageState(ImMessageEntity entity) {

        ImMessageEntity localEntity = null;
        try {
            localEntity = mImMessageDao.queryForId(entity.getId());
            if (localEntity != null) {
                localEntity.setSend(true);
                mImMessageDao.update(localEntity);
                mImMessageDao.refresh(localEntity);
            }
            notifyData(entity.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void notifyData(int id) {
        Intent intent = new Intent("send-im-message-id");
        intent.putExtra("id", id);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * After this broadcast the queue waits until notifyQueueOnActiveConnect or a new message
     * signals networkCondition.
     */
    private void notifyReconnXmpp() {
        Intent intent = new Intent("send-im-message-reconnect");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Each call starts a new thread, so the caller never blocks on the lock that run holds through
     * a whole send; two calls close together may therefore be queued in either order.
     */
    public void addMessage(final ImMessageEntity imMessageEntity) {

        new Thread(new Runnable() {

            public void run() {
                lock.lock();
                try {
                    entities.add(imMessageEntity);
                    imMessageEntity.setSend(false);
                    // emptyCondition is signalled only when the list goes from empty to one entry,
                    // the one case where run waits on it. networkCondition is always signalled so
                    // that a run waiting after a failed send tries the head entry again.
                    if (entities.size() == 1) {
                        emptyCondition.signal();
                    }

                    networkCondition.signal();
                } catch (Exception e) {

                } finally {
                    lock.unlock();
                }

            }

        }, "im-queue-add-thread").start();

    }

    /**
     * Builds IM_IMAGE_DIR plus the name plus .jpg; for example, name abc reads abc.jpg. Returns an
     * empty string on any failure, and sendMessage treats that as unreadable.
     */
    private String getJpgFileBase64Encode(String path) {
        String result = "";
        String imagePath = Constants.IM_IMAGE_DIR + path + ".jpg";
        try {
            result = EncodeUtil.encodeFromFile(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as the image case, using IM_VOICE_DIR and the .amr extension.
     */
    private String getAMRFileBase64Encode(String name) {
        String result = "";
        String path = Constants.IM_VOICE_DIR + name + ".amr";
        try {
            result = EncodeUtil.encodeFromFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * run leaves at its next isCancel check. Entries added after this stay in the list, because
     * run has ended.
     */
    public void cancelQueue() {
        lock.lock();
        try {
            isCancel = true;
            removeAllMsg();
            networkCondition.signalAll();
            emptyCondition.signalAll();
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }

    }


    /**
     * Wakes one waiting run once the connection is back. If run is not waiting on networkCondition
     * at that moment, the signal has no effect.
     */
    public void notifyQueueOnActiveConnect() {
        lock.lock();
        try {
            networkCondition.signal();
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
    }


    /**
     * Resets the sent flag, then broadcasts the entity under the action send-im-message with the
     * key extra-im-message.
     */
    public static void sendImMessage(Context context, ImMessageEntity imMessageEntity) {
        imMessageEntity.setSend(false);
        Intent intent = new Intent("send-im-message");
        intent.putExtra("extra-im-message", imMessageEntity);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
