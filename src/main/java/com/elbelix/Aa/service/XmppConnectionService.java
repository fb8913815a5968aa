/*
 * Android service that keeps an XMPP session up and feeds outgoing IM messages to an IMSendThread
 * queue. onCreate starts the queue, registers a local broadcast receiver, opens the connection or
 * falls back to an HTTP login through Login, and starts a thread that checks the session every 60
 * seconds. Messages arrive as ACTION_SEND_IM_MESSAGE broadcasts and go to the queue. The
 * "im-reconnect" broadcast, sent after a connect or a keep-alive re-login, tells the queue to
 * resume. At startup, stored messages not yet sent are queued again.
 */
package com.elbelix.Aa.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.im.IMSendThread;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.NetworkUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Login;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class XmppConnectionService extends Service {
	
	/**
	 * Stays null if the DAO lookup in onCreate throws, and is set to null in onDestroy, so the
	 * receiver checks it before use.
	 */
	private IMSendThread imSendQueue;
	
	/**
	 * Local broadcast actions handled by imEntityReceiver; EXTRA_IM_MESSAGE carries a serializable
	 * ImMessageEntity.
	 */
	public static final String ACTION_IM_MESSAGE_RECONNECT = "send-im-message-reconnect";
	public static final String ACTION_SEND_IM_MESSAGE = "send-im-message";
	public static final String ACTION_SEND_IM_MESSAGE_ID = "send-im-message-id";
	public static final String EXTRA_IM_MESSAGE = "extra-im-message";
		
	/**
	 * Dispatches the registered actions: queue a message, attempt an IM re-login, or resume the
	 * queue after a reconnection.
	 */
	private BroadcastReceiver imEntityReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context,Intent intent) {
			if (intent.getAction().equals(ACTION_SEND_IM_MESSAGE)) {
				if (imSendQueue != null) {					
					// With no queue the message is dropped here.
					imSendQueue.addMessage((ImMessageEntity) intent.getSerializableExtra(EXTRA_IM_MESSAGE));
				}
			}else if(intent.getAction().equals(ACTION_IM_MESSAGE_RECONNECT)){
				XMPPConnection xmppConnection = XmppConnection.getInstance().getConnection();
				System.out.println("===>正在重连");
				// Logs in again only when there is no logged-in connection and the device has network.
				if (xmppConnection == null || !xmppConnection.isAuthenticated()) {
					if(NetUtil.hasNet(XmppConnectionService.this)){
						String passWord = "<XMPP_PASSWORD>";
						if (NetUtil.hasNet(XmppConnectionService.this)) {
							Log.e(getClass().getName(), "===>"+Thread.currentThread().getName());
							// onReceive runs on the main thread, so this Handler posts there; on
							// LOGIN_SUCCESS it resumes the queue directly rather than by
							// broadcast.
							XmppConnection.getInstance().login(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), passWord, new Handler(){
								
								@Override
								public void handleMessage(Message msg) {
									switch (msg.what) {
									// Login succeeded: queued messages are flushed.
									case XmppConnection.LOGIN_SUCCESS:
										//重连成功
										if (imSendQueue != null) {
											imSendQueue.notifyQueueOnActiveConnect();
										}
										break;
									}

								}
							});
							
						}
					}
				}
			}else if (intent.getAction().equals("im-reconnect")) {
				//重连成功
				if (imSendQueue != null) {
					// Sent by this service after openConnection or a keep-alive re-login succeeds.
					imSendQueue.notifyQueueOnActiveConnect();
				}
			}
		}
	};
	
	/**
	 * Candidate recipients for the greeting in sned2Server; one entry is picked at random.
	 */
	private String uids[] = {"1303048","1203049","1503047","1171352","130318","130327","130286","130286",
			"129918","18575104","28601823","25616360"};
	
	/**
	 * Set by goLogin and read for the nickname once the 1029 reply arrives.
	 */
	Login login;

	String userName;
	/**
	 * Loaded in jumpToMain and passed to Login.
	 */
	String password;
	/**
	 * IM password used by goTryLogin and by the keep-alive thread.
	 */
	String xmppPassWord= "<XMPP_PASSWORD>"; 
	
	/**
	 * On what 2 it shows a toast and then calls connection() again to retry.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 连接成功
				Log.i("lwl","连接成功");
				break;
			case 2:// 连接失败
				Tools.showToast(getApplicationContext(), "连接失败！");
				connection();
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * Receives results from both the HTTP Login task (what 1029) and the IM login started by
	 * goTryLogin (LOGIN_SUCCESS).
	 */
	Handler loginHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// IM login succeeded: save the re-login flag and account, then send the
			// greeting.
			case XmppConnection.LOGIN_SUCCESS:
				// 登陆成功后，保存登录状态
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = sharedPreferences.edit();

				editor.putBoolean("reLogin", true);
				editor.putString("account", userName);

				// commit writes synchronously, so the flag and account are stored before the
				// greeting is sent.
				editor.commit();

				// 发消息到服务器端
				sned2Server();
				break;
			// 1029 comes from the Login task. Rcode 0 stores the profile and logs into IM; a request
			// without a readable reply (-1) repeats the HTTP login; any other code stops here.
			case 1029:
				// 登陆成功后，去保存用户登录后的信息
				if (Login.getRecode() == 0) {
					// The uid is saved under both AaCount and firstLogin; goTryLogin reads AaCount
					// as the IM user name.
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount,Login.getUid());
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.firstLogin,Login.getUid());
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, Login.getU_avtar());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.Nick_name,
							login.getNickName());
					// 登录IM服务器
					goTryLogin();
				}else if (Login.getRecode() == Login.INTERFACE_RESULT_FAILED) {
					goLogin();
				}else{
					Log.w(getClass().getName(), "===>login failed");
				}
				break;
			case 7:
				// Starts the IM login directly, without the profile saving done for 1029.
				goTryLogin();
				break;
			default:
				break;
			}
		};
	};
	

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// If the DAO cannot be obtained, the queue is never built and imSendQueue stays null.
			imSendQueue = new IMSendThread(this,((TApplication) getApplication()).getImMessageDao());
			// IMSendThread is a Runnable; it runs on its own named thread.
			Thread imSendThread = new Thread(imSendQueue,"xmpp-service-im-send-thread");
			imSendThread.start();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The receiver is registered after the queue is built, so a received message finds it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SEND_IM_MESSAGE);
		intentFilter.addAction(ACTION_IM_MESSAGE_RECONNECT);
		intentFilter.addAction("im-reconnect");
		LocalBroadcastManager.getInstance((TApplication) getApplication()).registerReceiver(imEntityReceiver, intentFilter);
		
		// initData must come before connectionXmpp, because connection may reach jumpToMain, which
		// reads uid.
		initData();
		connectionXmpp();
		
		// The first check runs at once, and later checks follow every 60 seconds.
		keepXmppAlive();
		
		System.out.println("===>服务oncreate "+getClass().getName());	   
		try {
			Dao<ImMessageEntity, Integer> imMessageDao = ((TApplication)getApplication()).getImMessageDao();
		    // Queues again each stored message whose isSend column is false, e.g. three unsent
		    // rows from an earlier run give three addMessage calls.
		    List<ImMessageEntity> queryForEq = imMessageDao.queryForEq("isSend", false);
		    for (int i = 0; i < queryForEq.size(); i++) {
		    	imSendQueue.addMessage(queryForEq.get(i));
			}
		    System.out.println("===>服务oncreate "+queryForEq.size());	    
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is ignored because work is driven by broadcasts.
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// No binding; clients reach the service through local broadcasts.
		return null;
	}
	
	
	@Override
	public void onDestroy() {
		Log.i(getClass().getName(), "===>服务关闭");
		// The queue is stopped and nulled, so a late broadcast is dropped by the null check; the
		// receiver is unregistered next.
		imSendQueue.cancelQueue();
		imSendQueue = null;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(imEntityReceiver);
		super.onDestroy();
	}			
	
	
	/**
	 * 保持Xmpp工作线程
	 */
	private void keepXmppAlive(){
      	  // When the session is not authenticated and an online user id is stored, it starts an IM
      	  // login whose success broadcasts im-reconnect.
      	  new Thread(new Runnable() {
      		  private boolean isAlive = true;
      		@Override
      		public void run() {
      			while (isAlive) {
					XMPPConnection xmppConnection = XmppConnection
							.getInstance().getConnection();
					if (xmppConnection != null && xmppConnection.isAuthenticated()) {
						Log.i("xmpp-keep-alive-thread", "===>im连接");
					} else {
						Log.i("xmpp-keep-alive-thread", "===>im断开");
						String fromUid = UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.UserOnline);
						if (!TextUtils.isEmpty(fromUid)) {

							XmppConnection.getInstance().login(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), xmppPassWord, 
									new Handler(getMainLooper()){
										public void handleMessage(android.os.Message msg) {
											super.handleMessage(msg);
											switch (msg.what) {
	                                               case XmppConnection.LOGIN_SUCCESS:
	                                            	   LocalBroadcastManager.getInstance(XmppConnectionService.this).sendBroadcast(new Intent("im-reconnect"));
												break;
											};
								
											
										};
									});
							
						}
					}
					// The sleep follows every check, so a failed login is retried no sooner than a
					// minute later.
					try {
						TimeUnit.SECONDS.sleep(60);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

      		}
      	  }, "xmpp-keep-alive-thread").start();
	}
	
	public XmppConnection customConnection;
	private String uid;
	
	/**
	 * Reads the uid saved under firstLogin by an earlier successful HTTP login; jumpToMain and
	 * goLogin use it.
	 */
	public void initData() {
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.firstLogin);
	}

	// 连接
	public void connectionXmpp() {
		// Without network nothing is attempted here; the keep-alive thread may log in later.
		if (NetworkUtil.checkNetwork(this)) {
			connection();
		}
	}
	
	
	/**
	 * With no online user id stored, it falls back to the HTTP login path through jumpToMain;
	 * otherwise it opens the XMPP connection. Exceptions from init or openConnection are only
	 * printed.
	 */
	private void connection() {
		try {
			customConnection = XmppConnection.getInstance();
			customConnection.init(getApplicationContext());
			String fromUid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.UserOnline);
			if (TextUtils.isEmpty(fromUid)) {			
			  jumpToMain();
			} else {
				XmppConnection.getInstance().openConnection(new Handler() {
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
							case XmppConnection.CONNECT_SUCCESS:
								// The connection opened: the broadcast tells the send
								// queue to resume.
								LocalBroadcastManager.getInstance(XmppConnectionService.this).sendBroadcast(new Intent("im-reconnect"));
							break;
						};					
					};
				});
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	//判断登陆状态
	private void jumpToMain() {
		// Both a stored uid and a stored password are required; if either is missing, no login is
		// attempted.
		if (uid != null && (!TextUtils.isEmpty(uid))) {
			Log.i("wei","uid存在");
			password = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Password);
			if (password != null && (!TextUtils.isEmpty(password))) {
			   goLogin();
			}
		} 
	}
	
	public void goLogin() {
		// Login runs on the pool and reports back through loginHandler with what 1029.
		login = new Login(uid,password,loginHandler);
		TApplication.poolProxy.execute(login);
	}
	
	/**
	 * init is repeated before each login; the result reaches loginHandler as LOGIN_SUCCESS.
	 */
	private void goTryLogin() {
		String uids = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		try {
			XmppConnection.getInstance().init(getApplicationContext());
			XmppConnection.getInstance().login(uids, xmppPassWord, loginHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 发消息
	private void sned2Server() {
		// Picks one recipient at random and sends a fixed greeting from this user, e.g.
		// nextInt(12) returning 3 selects the fourth entry.
		if (uids.length == 0) {
			return;
		} else {
		XMPPConnection xmppConnection = XmppConnection.getInstance().getConnection();
		String toUid = uids[new Random().nextInt(uids.length)];
		// Addresses here use a fixed host rather than the connection's service name.
		Chat chat = xmppConnection.getChatManager().createChat(toUid + "@" +
				"127.0.0.1", null);
		if (toUid != null && chat != null) {
			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(
					toUid + "@" + "127.0.0.1", org.jivesoftware.smack.packet.Message.Type.chat);
			message.setFrom(uid + "@" + "127.0.0.1");
			message.setBody("你好！");

			try {
				chat.sendMessage(message);
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
	}
}
}
