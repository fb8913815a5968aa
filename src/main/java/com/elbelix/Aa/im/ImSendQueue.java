/*
 * Queues outgoing chat messages and sends them over the shared XMPP connection. addMessage hands
 * each entity to the application pool, which stores its file path and time and wakes the worker.
 * run() waits on one condition while the queue is empty and on another while the connection is
 * down or the last send failed. notifyQueueOnActiveConnect and cancelQueue signal that second
 * condition. Each change to the queue (added, sent, failed, removed, cleared) is reported to the
 * listener. cancelQueue sets a flag and wakes both conditions so run() leaves its loop.
 */
package com.elbelix.Aa.im;

import android.util.Log;

import com.elbelix.Aa.component.EncodeUtil;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.XmppConnection;
import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * Sends queued chat messages one at a time on the thread that runs run(); addMessage adds from the
 * pool. Lists and maps are touched under lock, which removeMsg/removeAllMsg take too.
 */
public class ImSendQueue implements Runnable {

    /**
     * Reentrant because run() already holds it when sendMessage calls removeMsg, and cancelQueue
     * holds it when it calls removeAllMsg; a non-reentrant lock would block in both places.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Signalled by addMessage when a message makes the empty queue non-empty, and by cancelQueue.
     */
    private Condition newCondition = lock.newCondition();
    /**
     * Signalled by notifyQueueOnActiveConnect and cancelQueue; the worker waits here both before
     * sending and after a send leaves the head unsent.
     */
    private Condition networkCondition = lock.newCondition();

    /**
     * Checked at the top of each loop pass and again after every wait, so a cancel that wakes the
     * worker ends the loop instead of sending.
     */
    private boolean isCancel = false;

    /**
     * First-in-first-out; index 0 is the message being sent, and an entity leaves only when it is
     * sent or removed.
     */
    private List<ImMessageEntity> msgList = new LinkedList<ImMessageEntity>();

    /**
     * Local file path given to addMessage, used for voice and image entries to read the file bytes
     * and to recover the bare file name.
     */
    private HashMap<ImMessageEntity, String> filepathMap = new HashMap<ImMessageEntity, String>();

    /**
     * Enqueue time in milliseconds, added and removed together with the entity.
     */
    private HashMap<ImMessageEntity, Long> msgTimeStampMap = new HashMap<ImMessageEntity, Long>();

    private ImMessageChangeListner imListner;

    /**
     * Either DAO may be null, in which case sendMessage skips that part of saving.
     */
    private Dao<UserEntity, Integer> mUserDao;
    private Dao<ImMessageEntity, Integer> mImMessageDao;

    /**
     * Sender and recipient are read from each entity in sendMessage, not from the user arguments
     * here.
     */
    public ImSendQueue(Dao<UserEntity, Integer> mUserDao, Dao<ImMessageEntity, Integer> mImMessageDao, UserEntity mFromUser, UserEntity mToUser, ImMessageChangeListner imMessageChangeListner) {
        super();
        this.mUserDao = mUserDao;
        this.mImMessageDao = mImMessageDao;
        this.imListner = imMessageChangeListner;
    }

    @Override
    public void run() {
        // Each pass takes the lock, waits until there is a message and a connection, tries the
        // head once, and waits for a reconnect signal if it stayed unsent; await releases the lock
        // so other threads can add or cancel meanwhile.
        while (true) {
            lock.lock();
            try {
                if(isCancel) break;

                if (msgList.size() == 0) {
                    try {
                        // An interrupt while idle ends the worker.
                        newCondition.await();
                    } catch (Exception e) {
                        break;
                    }
                }
                if(isCancel) break;

                // No connection yet: wait for notifyQueueOnActiveConnect. An interrupt here clears
                // the queue, reports null and starts the next pass.
                if (XmppConnection.getInstance().getConnection() == null || (!XmppConnection.getInstance().getConnection().isConnected())) {
                    try {
                        networkCondition.await();
                    } catch (Exception e) {
                        removeAllMsg();
                        imListner.onResult(null);
                        continue;
                    }
                }

                if(isCancel) break;

                // The head stays in msgList until sendMessage marks it sent, so a failed message
                // is retried after the next notifyQueueOnActiveConnect.
                ImMessageEntity imMessageEntity = msgList.get(0);
                sendMessage(imMessageEntity);
                // Still unsent means no connection or an XMPPException; the same head is retried
                // only after the next network signal.
                if (!imMessageEntity.isSend() && !isCancel) {
                    try {
                        networkCondition.await();
                    } catch (Exception e) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any other error is only logged; finally releases the lock and the loop goes on.
                Log.i("im queue", "queue error");
            } finally {
                lock.unlock();
            }
        }

        // Reached only through a break, on cancel or an interrupt during a wait.
        Log.i("im queue", "queue dismiss");
    }


    /**
     * Called from run() under the lock. Builds a chat Message whose body is the entity as JSON,
     * with voice and image content swapped for the encoded file bytes just for sending. On success
     * it marks the entity sent, puts the bare file name back, drops it from the queue and saves
     * users and message. On XMPPException it puts the name back, marks it unsent and leaves it
     * queued. With no connection it only calls onImloseConnected.
     */
    private void sendMessage(ImMessageEntity entity) {
        XMPPConnection connection = XmppConnection.getInstance().getConnection();
        if (connection != null && connection.isConnected()) {
            UserEntity mToUser = entity.getToUser();
            UserEntity mFromUser = entity.getFromUser();
            // The recipient address is the user's jid plus a fixed host suffix; the Message below
            // uses the same address.
            Chat chat = connection.getChatManager().createChat(mToUser.getJid() + "@" + "127.0.0.1", null);
            if (chat != null) {
                try {
                    Message message = new Message(mToUser.getJid() + "@" + "127.0.0.1", Message.Type.chat);
                    message.setFrom(mFromUser.getJid());
                    LogUtil.i("send--chat--mToUser--"+mToUser);
                    LogUtil.i("send--chat--"+mToUser.getJid());
                    // 2 = 语音, 1 = 图片
                    if (entity.getMessageContentType() == 2) {
                        /**
                         * 如果是语音就  转成二进制
                         */
                        entity.setContent(EncodeUtil.encodeFromFile(filepathMap.get(entity)));
                    } else if (entity.getMessageContentType() == 1) {
                        /**
                         * 如果是图片  转成二进制
                         */
                        entity.setContent(EncodeUtil.encodeFromFile(filepathMap.get(entity)));
                    }
                    /**
                     * 把消息实体转成JSON串
                     */
                    message.setBody(JSON.toJSONString(entity));

                    LogUtil.i("getFrom=" + message.getFrom());
                    LogUtil.i("getTo=" + message.getTo());
                    LogUtil.i("getBody=" + message.getBody());
                    LogUtil.i("send--chat--message: "+message.toXML());
                    chat.sendMessage(message);

                    // Marked sent before the content is restored, so the saved row and the
                    // listener see the sent state.
                    entity.setSend(true);
                    if (entity.getMessageContentType() == 2) {
                        /**
                         * 如果是语音在本地只保存 文件名
                         */
                        entity.setContent(getAMRFileName(filepathMap.get(entity)));
                    } else if (entity.getMessageContentType() == 1) {
                        /**
                         * 如果是图片在本地只保存 文件名
                         */
                        entity.setContent(getJpgFileName(filepathMap.get(entity)));
                    }
                    // Takes the reentrant lock again and already reports the entity once to the
                    // listener.
                    removeMsg(entity);
                    try {
                        // Both users and the message are inserted with create; a SQLException is
                        // logged and does not undo the send.
                        if (mUserDao != null) {
                            mUserDao.create(entity.getFromUser());
                            mUserDao.create(entity.getToUser());
                        }
                        if (mImMessageDao != null) {
                            mImMessageDao.create(entity);
                        }
                    } catch (SQLException e) {
                        LogUtil.i("xmpp", e.toString());
                    }
                } catch (XMPPException e) {
                    // Content is reset to the bare file name so the queued entity holds a name,
                    // not encoded bytes, until the retry encodes it again.
                    if (entity.getMessageContentType() == 2) {
                        /**
                         * 如果是语音在本地只保存 文件名
                         */
                        entity.setContent(getAMRFileName(filepathMap.get(entity)));
                    } else if (entity.getMessageContentType() == 1) {
                        /**
                         * 如果是图片在本地只保存 文件名
                         */
                        entity.setContent(getJpgFileName(filepathMap.get(entity)));
                    }
                    entity.setSend(false);
                    imListner.onResult(new ImResult<ImMessageEntity>(entity));
                    LogUtil.i("xmpp", e.toString());
                } catch (Exception e) {
                    // Other failures are only logged; the entity keeps whatever send flag and
                    // content it had at that point.
                    Log.i("xmpp",e.getMessage());
                }

                // Only a sent entity is dropped here; a failed one stays at index 0 for the retry
                // in run().
                if (entity.isSend()) {
                    msgList.remove(entity);
                    filepathMap.remove(entity);
                }

                // The listener gets the final state once more, whether sent or not.
                if (imListner != null) {
                    imListner.onResult(new ImResult<ImMessageEntity>(entity));
                }
            }
        } else {
            // The flag stays false, so run() then waits on networkCondition.
            if (imListner != null) {
                imListner.onImloseConnected();
            }
        }
    }

    /**
     * 得到文件名字
     *
     * @param filepath
     * @return
     */
    private String getJpgFileName(String filepath) {
        // getName drops the directories, and the text before ".jpg" is kept: "/a/b/pic.jpg" gives
        // "pic". A name without ".jpg" makes indexOf return -1, so subSequence throws.
        File jpgfile=new File(filepath);
        String jpgFileName = jpgfile.getName();
        return (String)jpgFileName.subSequence(0, jpgFileName.indexOf(".jpg"));
    }

    /**
     * 得到文件名字
     *
     * @param filepath
     * @return
     */
    private String getAMRFileName(String filepath) {
        // Same rule for ".amr": "/rec/v1.amr" gives "v1"; no ".amr" throws
        // StringIndexOutOfBoundsException.
        File amrfile=new File(filepath);
        String amrFileName=amrfile.getName();
        return (String)amrFileName.subSequence(0, amrFileName.indexOf(".amr"));
    }

    /**
     * Returns at once; the entity is queued later on a pool thread, and the listener first sees it
     * as unsent.
     */
    public void addMessage(final ImMessageEntity imMessageEntity, final String fileName) {

        TApplication.poolProxy.execute(new BaseTask() {

            @Override
            public void run() {

                lock.lock();
                try {
                    msgList.add(imMessageEntity);
                    filepathMap.put(imMessageEntity, fileName);
                    msgTimeStampMap.put(imMessageEntity, (new Date()).getTime());
                    // The content shown locally while queued is the bare file name for voice and
                    // image.
                    if (imMessageEntity.getMessageContentType() == 2) {
                        /**
                         * 如果是语音在本地只保存 文件名
                         */
                        imMessageEntity.setContent(getAMRFileName(filepathMap.get(imMessageEntity)));
                    } else if (imMessageEntity.getMessageContentType() == 1) {
                        /**
                         * 如果是图片在本地只保存 文件名
                         */
                        imMessageEntity.setContent(getJpgFileName(filepathMap.get(imMessageEntity)));
                    }
                    imMessageEntity.setSend(false);
                    imListner.onResult(new ImResult<ImMessageEntity>(imMessageEntity));
                    try {
                        // The worker only waits on newCondition when the queue is empty, so a
                        // signal is needed only when this add made the size one.
                        if (msgList.size() == 1) {
                            newCondition.signal();
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    // Any failure above, such as a file name without the expected extension,
                    // undoes all three entries so nothing half-queued stays.
                    msgList.remove(imMessageEntity);
                    filepathMap.remove(imMessageEntity);
                    msgTimeStampMap.remove(imMessageEntity);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    /**
     * Call after the connection comes back. signal wakes the worker only if it is already waiting
     * on networkCondition.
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
     * The flag is set before the lock is taken so the worker sees it as soon as it wakes from
     * either condition.
     */
    public void cancelQueue() {
        isCancel = true;
        lock.lock();
        try {
            removeAllMsg();
            networkCondition.signalAll();
            newCondition.signalAll();
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
    }

    /**
     * Callable from any thread; the listener is called while the lock is held.
     */
    public void removeMsg(ImMessageEntity imEntity) {
        lock.lock();
        try {
            msgList.remove(imEntity);
            msgTimeStampMap.remove(imEntity);
            filepathMap.remove(imEntity);
            imListner.onResult(new ImResult<ImMessageEntity>(imEntity));
        } finally {
            lock.unlock();
        }
    }

    /**
     * The listener receives null to mean the whole queue was cleared.
     */
    public void removeAllMsg() {
        lock.lock();
        try {
            msgList.clear();
            msgTimeStampMap.clear();
            filepathMap.clear();
            imListner.onResult(null);
        } finally {
            lock.unlock();
        }
    }

    /**
     * True while the entity is still queued, from addMessage until it is sent or removed.
     */
    public boolean isSending(ImMessageEntity imEntity) {
        return (msgList == null) ? false : msgList.contains(imEntity);
    }

    public void chatChatUser(String chatId, String chatName) {
    }

    /**
     * Wraps one entity for the listener; a cleared queue is reported as a null result instead.
     */
    public static class ImResult<T> {
        private T imEntity;

        public ImResult(T imEntity) {
            super();
            this.imEntity = imEntity;
        }

        public T getImEntity() {
            return imEntity;
        }
    }

    /**
     * 发送消息监听器
     */
    public interface ImMessageChangeListner {
        void onResult(ImResult result);

        /**
         * Called by sendMessage on the worker thread, with the lock held, when there is no
         * connected XMPP connection.
         */
        void onImloseConnected();
    }
}
