/*
 * Watches the XMPP connection's lifecycle and asks for a reconnect whenever the connection closes,
 * unless the stored preferences say the user has logged out. A normal close and a close on error
 * both send the same in-process broadcast; the reconnect-progress callbacks only write to the log.
 */
package com.cydafen.im.xmpp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

import org.jivesoftware.smack.ConnectionListener;

/**   
 * 功能描述：   xmpp 连接监听器
 */
public class XmppConnectionListener implements ConnectionListener {

    private Context mContext;
    private PreferencesUtil mPreHelper;

    public XmppConnectionListener(Context context) {

        mContext = context;
        mPreHelper = new PreferencesUtil(context);

    }

    @Override
    public void connectionClosed() {
        LogUtil.debug("xmpp", "connectionClosed()");
        //是否注销状态
        if (!mPreHelper.isLogOut()) {
            LogUtil.debug("zwh", "connectionClosed()--非注销状态，重启服务");
            // LocalBroadcastManager delivers the intent only inside this app's process, so the
            // reconnect receiver must be registered with it rather than with the Context.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("send-im-message-reconnect"));
        }
    }

    @Override
    public void connectionClosedOnError(Exception arg0) {
        LogUtil.debug("xmpp", "connectionClosedOnError()");
        //是否注销状态
        if (!mPreHelper.isLogOut()) {
            LogUtil.debug("zwh", "connectionClosedOnError()--非注销状态，重启服务");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("send-im-message-reconnect"));
        } 

    }

    @Override
    public void reconnectingIn(int arg0) {
        LogUtil.debug("xmpp", "reconnectingIn()");
    }

    @Override
    public void reconnectionFailed(Exception arg0) {
        LogUtil.debug("xmpp", "reconnectionFailed()");
    }

    @Override
    public void reconnectionSuccessful() {
        LogUtil.debug("xmpp", "reconnectionSuccessful()");
    }
}
