/*
 * Queues group-chat messages and sends them from one worker loop over the shared XMPP group chat.
 * addMessage adds each bean on a pool thread and wakes the worker when the list goes from empty to
 * one item. run waits on newCondition while the list is empty, and on networkCondition while the
 * connection is missing or closed, then sends the head of msgList. One ReentrantLock guards the
 * list and both maps, and notifyQueueOnActiveConnect and cancelQueue signal the two conditions.
 * Adds, removals, clears and send outcomes are reported to the listener given at construction.
 */
package com.elbelix.Aa.im;

import android.util.Log;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

public class ImGroupSendQueue implements Runnable {

	/**
	 * Guards msgList, both maps and both conditions; each await and signal below happens while
	 * this lock is held.
	 */
	private Lock lock = new ReentrantLock();
	/**
	 * Signalled by addMessage when the list becomes one item long, and by cancelQueue, to wake run
	 * from its empty-queue wait.
	 */
	private Condition newCondition = lock.newCondition();
	/**
	 * Signalled by notifyQueueOnActiveConnect and cancelQueue to wake run from its wait for a
	 * connection.
	 */
	private Condition networkCondition = lock.newCondition();

	/**
	 * Set by cancelQueue; run checks it before and after each wait, so a wake-up caused by
	 * cancelling ends the loop instead of sending.
	 */
	private boolean isCancel = false;
	private List<GroupChatBean> msgList = new LinkedList<GroupChatBean>();
	/**
	 * Keyed by the queued bean itself; addMessage reads the path back to build the content text of
	 * file messages.
	 */
	private HashMap<GroupChatBean, String> filepathMap = new HashMap<GroupChatBean, String>();
	private HashMap<GroupChatBean, Long> msgTimestampMap = new HashMap<GroupChatBean, Long>();
	private String hostName;
	private String uid;
	private String randomNick;
	private String sex;
	private ImSendQueue.ImMessageChangeListner imListner;

	public ImGroupSendQueue(String hostname, String randomNick,
			ImSendQueue.ImMessageChangeListner imMessageChangeListner) {
		hostName = hostname;
		// The account id and sex are read once, so every message this queue sends carries these
		// values for its whole lifetime.
		uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		this.randomNick = randomNick;
		sex = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.Sex);
		imListner = imMessageChangeListner;
	}


	@Override
	public void run() {
		while (true) {
			lock.lock();
			try {
				// 检查标志位
				if (isCancel) {
					break;
				}
				// A single wait, not a loop: if run wakes with the list still empty, get(0) below
				// throws, the outer catch logs it, and the loop starts over.
				if (msgList.size() == 0) {
					try {
						// An interrupt during this wait ends the worker thread.
						newCondition.await();
					} catch (Exception e) {
						break;
					}
				}
				if (isCancel) {
					break;
				}
				if (XmppConnection.getInstance().getConnection() == null
						|| !XmppConnection.getInstance().getConnection()
								.isConnected()) {
					try {
						// An interrupt here does not end the thread: the queue is emptied, the
						// listener gets a null result, and the loop starts over.
						networkCondition.await();
					} catch (Exception e) {
						removeAllMsg();
						imListner.onResult(null);
						continue;
					}
				}
				if (isCancel) {
					break;
				}
				GroupChatBean imMessageEntity = msgList.get(0);
				sendMessage(imMessageEntity);
			} catch (Exception e) {
				Log.i("im queue", "queue error");
			} finally {
				// Released after every pass, so addMessage, removeMsg and the signal methods can
				// take the lock between sends.
				lock.unlock();
			}
		}
		Log.i("im queue", "queue dismiss");
	}
	/**
	 * 发送消息，并调用回调函数
	 * 
	 * @param entity
	 */
	private void sendMessage(GroupChatBean entity) {
		// The connection is read again here rather than relying on run's check.
		XMPPConnection conn = XmppConnection.getInstance().getConnection();
		if (conn != null && conn.isConnected()) {
			boolean sent = false;
			if (TApplication.groupChat != null && conn.isConnected()) {
				// Addressed to the room named hostName. The body is the whole bean as fastjson
				// JSON, stamped with sender id, nick, sex and a send time in whole seconds, e.g.
				// 12345678 ms gives 12345.
				Message message = new Message(hostName + "@conference."
						+ "127.0.0.1",Message.Type.groupchat);
				message.setFrom(uid + "@" + "127.0.0.1");
				entity.setJidusersend(uid);
				entity.setMessagetime(System.currentTimeMillis()/1000);
				entity.setNameusersend(randomNick);
				entity.setSexuser(sex);
				message.setBody(JSON.toJSONString(entity));
				LogUtil.i("groupchat", message.toXML());
				try {
					TApplication.groupChat.sendMessage(message);
					sent = true;
				} catch (XMPPException e) {
					if (!TApplication.isRelease) {
						e.printStackTrace();
					}
					
				}
		
			}

			// A send that threw XMPPException or was skipped because groupChat is null is reported
			// as a lost connection, as a missing or closed connection is.
			if (imListner != null) {
				if (sent) {
					imListner.onResult(new ImSendQueue.ImResult<GroupChatBean>(entity));
				} else {
					imListner.onImloseConnected();
				}
			}
		}else{
			if(imListner!=null){
				imListner.onImloseConnected();
			}
		}
	}
	/**
	 * 获取不带扩展名的文件名
	 * 
	 * @return
	 */
	private String getFileName(String name) {
		// Drops the directory and the last extension: "/a/b/voice.amr" gives "voice". A name
		// without a dot is returned whole.
		File file = new File(name);
		String fileName = file.getName();
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}
	/**
	 * 添加消息到队列尾，如果队列为空，通知队列开始发送消息
	 * 
	 * @param imMessageEntity
	 * @param mFileName
	 */
	public void addMessage(final GroupChatBean imMessageEntity,
			final String mFileName) {

		// The bean is queued on the app's thread pool, so addMessage returns before the bean is in
		// msgList.
		TApplication.poolProxy.execute(new BaseTask() {
			@Override
			public void run() {
				lock.lock();

				try {
					try {
						msgList.add(imMessageEntity);
						filepathMap.put(imMessageEntity, mFileName);

						msgTimestampMap.put(imMessageEntity, new Date().getTime());

						// 不发送文件，只发送文件名的消息
						if (imMessageEntity.getMessagecontenttype() == 2) {
							imMessageEntity.setContent(getFileName(filepathMap
									.get(imMessageEntity)));
						} else if (imMessageEntity.getMessagecontenttype() == 1) {
							imMessageEntity.setContent(getFileName(filepathMap
									.get(imMessageEntity)));
						}

						// The listener hears of the bean as soon as it is queued, before any send.
						imListner.onResult(new ImSendQueue.ImResult<GroupChatBean>(
								imMessageEntity));
					} catch (Exception e) {
						// Any failure above, including one thrown by the listener, takes the bean
						// out of all three structures and skips the signal.
						msgList.remove(imMessageEntity);
						filepathMap.remove(imMessageEntity);
						msgTimestampMap.remove(imMessageEntity);
						return;
					}

					try {
						// Only the empty-to-one step signals, because run waits on newCondition
						// only when the list is empty.
						if (msgList.size() == 1) {
							newCondition.signal();
						}
					} catch (Exception e) {
					}
				} finally {
					lock.unlock();
				}

			}
		});

	}

	/**
	 * 用来通知队列连接状态发生变化（通知后队列会立即尝试重新发送消息）
	 */
	public void notifyQueueOnActiveConnect() {
		// 唤醒等待队列
		lock.lock();
		try {
			// After this wake-up, run does not check the connection again; sendMessage does, and
			// reports a lost connection if it is still down.
			networkCondition.signal();
		} catch (Exception e) {
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 用来取消队列（通知后该队列即停止运行，之后该队列相关对象应该作为垃圾资源回收掉）
	 */
	public void cancelQueue() {
		// The flag is set before the signals so run sees it on waking and exits; removeAllMsg also
		// sends the listener a null result.
		isCancel = true;
		removeAllMsg();
		// 强行唤醒各个等待信号量，用来让该线程停止运行
		lock.lock();
		try {
			networkCondition.signalAll();
			newCondition.signalAll();
		} catch (Exception e) {
		} finally {
			lock.unlock();
		}
	}



	/**
	 * 从队列中删除消息，如果消息不存在则忽略该操作
	 * 
	 * @param imEntity
	 */
	public void removeMsg(final ImMessageEntity imEntity) {
		lock.lock();
		try {
			// Removal matches by equals. If the entity is not queued, nothing changes, but the
			// listener is still called with it.
			msgList.remove(imEntity);
			msgTimestampMap.remove(imEntity);
			filepathMap.remove(imEntity);
			imListner.onResult(new ImSendQueue.ImResult<ImMessageEntity>(imEntity));
		} finally {
			lock.unlock();
		}
	}
/**
 * 从列表中删除所有消息
 */
	public void removeAllMsg() {
		lock.lock();
		try {
			msgList.clear();
			msgTimestampMap.clear();
			filepathMap.clear();
			imListner.onResult(null);
		} finally {
			lock.unlock();
		}
	}
/**
 * 检查该消息是否在队列中
 * @param imEntity
 * @return
 */
	public boolean isSending(ImMessageEntity imEntity) {
		if (msgList == null) {
			return false;
		} else {
			return msgList.contains(imEntity);
		}
	}
}
