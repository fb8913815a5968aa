/*
 * Service that attaches a message listener and a delivery-receipt listener, both built with this
 * service, to the shared XmppConnectionManager. The listeners are created in onCreate and attached
 * on every onStartCommand. They are attached again whenever the local "send-im-message-reconnect"
 * broadcast arrives, which XmppConnectionService sends after connectivity returns.
 * XmppConnectionService starts this service when its login handler receives LOGIN_START.
 */
package com.cydafen.im.xmpp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.service.BaseService;
import com.cydafen.im.xmpp.ImMessageListener;
import com.cydafen.im.xmpp.ReceiptReceivedListener;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;

public class XmppMsgService extends BaseService {

    /**
     * The same two listener instances are reused each time setListener re-adds them to the
     * manager.
     */
    ImMessageListener listener;
    ReceiptReceivedListener receiptReceivedListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private BroadcastReceiver imEntityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("send-im-message-reconnect")) {
                setListener();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug("zwh", "开启了消息接收服务XmppMsgService");
        initSysTemMsgManager();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("send-im-message-reconnect");
        // Registered only with LocalBroadcastManager, so only in-app reconnect broadcasts reach
        // it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(imEntityReceiver,intentFilter);
    }

    private void initSysTemMsgManager(){
        listener = new ImMessageListener(XmppMsgService.this);
        receiptReceivedListener = new ReceiptReceivedListener(XmppMsgService.this);
    }

    @Override
    public void onStart(Intent intent,int startId) {
        super.onStart(intent,startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug("zwh", "开启了消息接收服务XmppMsgService-onStartCommand");
        setListener();
        // 1 is the value of START_STICKY, so the system restarts the service after it is killed
        // and listeners are attached again.
        return 1;
    }

    public void setListener(){
        // The null checks let setListener work even if it runs before initSysTemMsgManager has
        // created the listeners.
        if (listener == null){
            listener = new ImMessageListener(XmppMsgService.this);
        }
        if (receiptReceivedListener == null){
            receiptReceivedListener = new ReceiptReceivedListener(XmppMsgService.this);
        }
        XmppConnectionManager.getInstance().addMessageListener(listener);
        XmppConnectionManager.getInstance().addDeliveryReceiptListener(receiptReceivedListener);
    }

    @Override
    public void onDestroy() {
        // Only the broadcast receiver is unregistered here; the listeners stay with the manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imEntityReceiver);
        super.onDestroy();
    }
}
