/*
 * Turns a delivery receipt into an app-wide broadcast. When a receipt arrives, it logs the sender,
 * recipient and message id, then broadcasts that id under flag_tag to report that the message was
 * delivered.
 */
package com.cydafen.im.xmpp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 功能描述： 消息回执成功监听
 *
 */
public class ReceiptReceivedListener implements org.jivesoftware.smackx.receipts.ReceiptReceivedListener {
   private Context mContext;

    public ReceiptReceivedListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onReceiptReceived(String fromid, String toid, String msgid) {
        Log.v("zwh","收到消息回执：" + fromid + ", " + toid + ", " + msgid);
        //通知发送成功
        Intent intent=new Intent("com.message.success.broadcast");
        intent.putExtra("flag_tag",msgid);
        mContext.sendBroadcast(intent);
    }
}
