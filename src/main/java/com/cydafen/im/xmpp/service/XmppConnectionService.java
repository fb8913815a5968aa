/*
 * Android service that keeps the shared XmppConnectionManager configured and logged in, and reacts
 * to reconnect needs. onCreate registers one receiver for local and system broadcasts, reads the
 * stored uid and configures the manager. onStartCommand then posts an XMPP login that reports
 * through loginHandler. On LOGIN_SUCCESS, loginHandler records login flags, schedules a
 * first-login API call and resends failed messages. When no online marker is stored, connection()
 * falls back to an HTTP login, and its RsLogin result in resolveResultData posts the XMPP login
 * again. Reconnects come from connectivity changes, which are relayed as
 * "send-im-message-reconnect", and from a keep-alive thread that polls every 60 seconds.
 */
package com.cydafen.im.xmpp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.chat.biz.MsgBiz;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.login.Utils.LoginUtils;
import com.cydafen.im.aui.activity.login.pramas.RqLogin;
import com.cydafen.im.aui.activity.login.results.RsLogin;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.NetUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.http.task.AsyncTaskLoader;
import com.cydafen.im.service.BaseService;
import com.cydafen.im.xmpp.XmppConnectionListener;
import com.cydafen.im.xmpp.manager.LoginConfig;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import com.cydafen.im.xmpp.utils.SendUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.XMPPConnection;

public class XmppConnectionService extends BaseService {
    /**
     * Local broadcast actions and an extra key under the names other components use to address
     * this service.
     */
    public final static String ACTION_SEND_IM_MESSAGE = "send-im-message";
    public final static String ACTION_SEND_IM_MESSAGE_ID = "send-im-message-id";
    public final static String EXTRA_IM_MESSAGE = "extra-im-message";
    /**
     * Set from ConnectionInit in onCreate and when the reconnect broadcast finds no connection;
     * onStartCommand calls ConnectionInit without storing its result, and doXmppLogin logs in
     * through this field.
     */
    private XmppConnectionManager xmppConnectionManager;
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    /**
     * Created when the service is constructed, so it posts to the main thread's looper;
     * doXmppLogin and the delayed first-login call run there.
     */
    private Handler handler = new Handler();
    /**
     * Read once in onCreate via initData, with "" when absent; jumpToMain attempts an HTTP login
     * only when it is non-empty.
     */
    private String uid;

    /**
     * Registered with LocalBroadcastManager for the app's own actions, and with the service for
     * the system's CONNECTIVITY_CHANGE.
     */
    private BroadcastReceiver imEntityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Sent by the keep-alive thread when connect() succeeds but the connection is not
            // authenticated; the manager's login task reports back to loginHandler.
            if (intent.getAction().equals("action_xmpp_reconnect_close")) {
                XmppConnectionManager.getInstance().doLoginTask(loginHandler);

            } else if (intent.getAction().equals("action_xmpp_connect_close")) {
                keepXmppAlive();
            } else if (intent.getAction().equals(ACTION_SEND_IM_MESSAGE)) {

            } else if (intent.getAction().equals("send-im-message-reconnect")) {
                // Acts only when the connection is missing or disconnected. An existing but
                // unauthenticated connection is logged in again. A null connection makes the
                // manager configured anew first. A disconnected connection that still reports
                // authenticated passes both inner checks untouched.
                XMPPConnection con = XmppConnectionManager.getInstance().getConnection();
                if (con == null || !con.isConnected()) {
                    if (con != null && !con.isAuthenticated()) {
                        //链接存在
                        doXmppLogin();
                    }
                    if (con == null) {
                        //链接不存在
                        xmppConnectionManager = ConnectionInit();
                        doXmppLogin();
                    }
                }
            } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                Log.d("xmpp", "网络状态已经改变");
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // The active network is re-read on every change, and the result replaces the info
                // field.
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    LogUtil.debug("xmpp", "网络状态改变--有网络");
                    if (XmppConnectionManager.getInstance().getConnection() == null || !XmppConnectionManager.getInstance().getConnection().isConnected()) {
                        LogUtil.debug("xmpp", "网络回归后，发送广播通知重连接xmpp");
                        // This broadcast is handled by the reconnect branch above and also by
                        // XmppMsgService, which re-attaches its listeners.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("send-im-message-reconnect"));
                    }
                } else {
                    LogUtil.debug("xmpp", "网络状态改变--无网络");
                }
            }
        }
    };

    /**
     * Starts a named thread that checks first and then sleeps, so the first attempt is immediate.
     * isAlive is never cleared in the shown code, so the loop repeats every 60 seconds for as long
     * as the process runs.
     */
    private void keepXmppAlive() {
        new Thread(new Runnable() {
            private boolean isAlive = true;

            @Override
            public void run() {
                while (isAlive) {
                    if (NetUtil.checkNetwork(XmppConnectionService.this)) {
                        // A successful connect() that leaves the connection unauthenticated is
                        // turned into the reconnect-close broadcast, so the login itself runs in
                        // the receiver rather than on this thread.
                        if (XmppConnectionManager.getInstance().connect()) {
                            if (!XmppConnectionManager.getInstance().getConnection().isAuthenticated()) {
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_xmpp_reconnect_close"));
                            }
                        }
                    }
                    try {
                        TimeUnit.SECONDS.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "xmpp-keep-alive-thread").start();
    }

    public void initData() {
        uid = mPreHelper.getString(Constant.Login.ACOUNT_UID, "");
    }

    /**
     * Does nothing without network; no retry is scheduled from here.
     */
    public void connectionXmpp() {
        if (NetUtil.checkNetwork(this)) {
            connection();
        }
    }

    private void connection() {
        try {
            LogUtil.debug("zwh", "xmpp连接开始");
            // A missing marker (null default) and an empty one both count as "not online", so the
            // HTTP login path is taken instead of opening the connection.
            if (TextUtils.isEmpty(mPreHelper.getString(Constant.Login.USER_ONLINE, null))) {
                LogUtil.debug("zwh", "xmpp登录");
                jumpToMain();
            } else {
                LogUtil.debug("zwh", "xmpp打开连接");
                XmppConnectionManager.getInstance().openConnection(loginHandler);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds the config from a fixed host, the port constant and the stored service name ("" if
     * absent), then initialises the manager with this service as its connection listener. If init
     * or setConnectionListener throws, the exception is printed and the instance from getInstance
     * is still returned, so callers cannot tell a failed setup from the result.
     */
    public XmppConnectionManager ConnectionInit() {
        LogUtil.debug("xmpp", "连接开始初始化");
        XmppConnectionManager connectionManager = null;
        LoginConfig Config = new LoginConfig();
        Config.setXmppHost("xmpp.example");
        Config.setXmppPort(Constant.Xmpp.PORT);
        Config.setXmppServiceName(mPreHelper.getString("service_name", ""));
        try {
            connectionManager = XmppConnectionManager.getInstance();
            connectionManager.init(getApplicationContext(), Config);
            connectionManager.setConnectionListener(new XmppConnectionListener(XmppConnectionService.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug("xmpp", "连接初始化完成");
        return connectionManager;
    }

    /**
     * The cases map msg.what codes to actions: LOGIN_START starts XmppMsgService, LOGIN_SUCCESS
     * handles a completed login, and 17 runs connection() again.
     */
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Xmpp.CONNECTION_ALREADY:
                    LogUtil.debug("zwh", "xmpp已经连接了111");
                    break;
                // Starting XmppMsgService again just runs its onStartCommand, which re-adds its
                // listeners.
                case Constant.Xmpp.LOGIN_START:
                    startService(new Intent(XmppConnectionService.this, XmppMsgService.class));
                    break;
                case Constant.Xmpp.LOGIN_SUCCESS:
                    // flag_account copies the current user name so it records which account last
                    // logged in.
                    mPreHelper.setBoolean("flag_reLogin", true);
                    mPreHelper.setString("flag_account", mPreHelper.getString(Constant.User.USER_NAME, ""));
                    LogUtil.debug("zwh", "登录ok");
                    // The first-login call waits 3000 ms and runs on the main-thread handler, not
                    // in the handler's own message.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ApiUtil.getFirstLogin(mPreHelper.getUid(), XmppConnectionService.this);
                        }
                    }, 3000);
                    // resend messages that failed while offline
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Database lookup and resend run on a new thread to keep them off the
                            // main thread.
                            MsgBiz msgBiz = new MsgBiz(getApplicationContext());
                            SendUtil sendUtil = new SendUtil(getContext());
                            List<ChatMessage> failureMessages = msgBiz.findAllFailureMessage(mPreHelper.getUid(), mPreHelper.getString(
                                    "current_user_id", ""));
                            LogUtil.debug("xmpp", "重新登录成功 发送中的消息重发---------------------");
                            if (failureMessages != null) {
                                // The loop variable shadows handleMessage's msg parameter; inside
                                // the loop msg is the ChatMessage.
                                for (ChatMessage msg : failureMessages) {
                                    // Each failed message may target a different recipient, so the
                                    // recipient is set before every send.
                                    sendUtil.initUser(msg.toId, msg.toName);
                                    sendUtil.send(msg);
                                    LogUtil.debug("xmpp", "消息内容" + msg.content);
                                }
                            }
                        }
                    }).start();
                    break;
                case 17:
                    connection();
                    break;
                default:
                    break;
            }
        }
    };

    private void jumpToMain() {

        // Both the uid and the stored password must be non-empty, otherwise no login of any kind
        // is attempted.
        if (uid != null && !TextUtils.isEmpty(uid)) {
            String psw = mPreHelper.getString(Constant.Login.PASSWORD, "");
            if (psw != null && !TextUtils.isEmpty(psw)) {
                doHttpLogin(uid, psw);
            }
        }
    }

    public void doHttpLogin(final String uname, final String psw) {
        RqLogin rqLogin = new RqLogin();
        rqLogin.pwd = psw;
        rqLogin.uname = uname;
        // The loader gets this service, and its RsLogin result is what resolveResultData handles.
        AsyncTaskLoader login = new AsyncTaskLoader(this, false, false);
        login.setPriorityHostName("https://api.example/");
        login.execute(rqLogin);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug("zwh", "开启XmppConnectionService服务器");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SEND_IM_MESSAGE);
        intentFilter.addAction("send-im-message-reconnect");
        intentFilter.addAction("action_xmpp_reconnect_close");
        intentFilter.addAction("action_xmpp_connect_close");
        // TIME_TICK matches no branch in onReceive, so it is received and ignored.
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        LocalBroadcastManager.getInstance(
                getApplicationContext()).registerReceiver(imEntityReceiver,
                intentFilter);
        // network changes come from the system, not through the local manager
        registerReceiver(imEntityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // uid must be loaded before anything reaches jumpToMain, and the manager field must be set
        // before onStartCommand posts doXmppLogin.
        initData();
        xmppConnectionManager = ConnectionInit();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.debug("zwh", "再次开启XmppConnectionService服务器");
    }

    @Override
    public void onDestroy() {

        Log.i(getClass().getName(), "XmppConnectionService服务关闭");

        LocalBroadcastManager.getInstance(this).unregisterReceiver(imEntityReceiver);
        unregisterReceiver(imEntityReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (XmppConnectionManager.getInstance().getConnection() == null) {
            LogUtil.debug("zwh", "重新初始化连接类");
            // The returned manager is not stored here; doXmppLogin keeps using the field set in
            // onCreate.
            ConnectionInit();
        }
        doXmppLogin();
        // START_STICKY asks the system to restart the service after it is killed, which calls
        // onStartCommand again and so re-logins.
        return START_STICKY;
    }

    private void doXmppLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Credentials are read when the runnable runs, not when it is posted, so values
                // saved just before (as in resolveResultData) are used.
                String xmppPassWord = mPreHelper.getPsw();
                String uname = mPreHelper.getString(Constant.Login.ACOUNT_UID, "");
                LogUtil.debug("xmpp", "doXmppLogin登录");
                try {
                    xmppConnectionManager.login(uname, xmppPassWord, loginHandler);
                    // connectionXmpp runs after every login attempt. If the online marker is still
                    // empty, it starts another HTTP login, whose success posts this runnable
                    // again.
                    connectionXmpp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The success toast is shown for a successful RsLogin. User info is saved and XMPP login
     * started only for an RsLogin that carries data.
     */
    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        // Only rcode 0 is treated as success; any other code is left to the base class.
        if (result.rcode == 0) {
            if (result instanceof RsLogin) {
                ToastUtil.showMessage(XmppConnectionService.this, "登录成功");
                RsLogin rsLogin = (RsLogin) result;
                if (rsLogin.data != null) {
                    LoginUtils.saveUserinfo(mPreHelper, rsLogin.data);
                    doXmppLogin();
                }
            }
        }
    }
}
