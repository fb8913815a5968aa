/*
 * Waits ten seconds, then broadcasts a timeout intent that carries the packet id so that a
 * receiver can match it to a pending message.
 */
package com.cydafen.im.comm.task;

import android.content.Context;
import android.content.Intent;

import com.cydafen.im.comm.utils.LogUtil;

public class TimeOutTask implements BaseTask {
	
	public Context context;
	public String packetId;
	
	public TimeOutTask(Context context, String packetId) {
		this.context = context;
		this.packetId = packetId;
	}
	
	@Override
	public void run() {
		LogUtil.debug("zwh", "超时开始");
		// Blocks the calling thread for 10 s; if interrupted, the stack trace is printed and the
		// broadcast is sent early.
		try {
			Thread.sleep(10 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		LogUtil.debug("zwh", "超时10秒后发送广播");
		Intent timeOutIntent = new Intent("com.message.timeout.broadcast");
		timeOutIntent.putExtra("flag_tag", packetId);
		context.sendBroadcast(timeOutIntent);
	}

}
