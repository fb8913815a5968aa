/*
 * Estimates the current server time by storing a server timestamp together with
 * SystemClock.elapsedRealtime at that moment, then adding the time elapsed since then.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;
import android.os.SystemClock;

public class SerTimeUtil {

    private PreferencesUtil mHelper;

    public SerTimeUtil(Context context) {
        mHelper = new PreferencesUtil(context);

    }

  //记录服务器时间和本地的运行时间
    public void setTime(long serverTime) {
        long time = SystemClock.elapsedRealtime();
        mHelper.setLong("time", time);
        mHelper.setLong("server_time", serverTime);
    }

    //根据记录的时间推算当前的服务器时间
    public long getTime() {
        long recordLocalTime = mHelper.getLong("time", 0);
        long recordServerTime = mHelper.getLong("server_time", 0);
        // Elapsed milliseconds are divided into seconds, so serverTime is treated as seconds: a
        // record made at 10000 ms and read at 25500 ms adds 15. Before any setTime, both stored
        // values are 0.
        long nowTime = ((SystemClock.elapsedRealtime() - recordLocalTime) / 1000) + recordServerTime;

        return nowTime;
    }

}
