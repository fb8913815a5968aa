/*
 * Removes known server suffixes and the /Smack resource from a message string. Const.MBODY records
 * each raw input, and the result is also kept in a static field.
 */
package com.elbelix.Aa.im;

import android.annotation.SuppressLint;

import com.elbelix.Aa.util.Const;

/**
 * 过滤掉一些接收到消息中@的一些干扰字符
 **/
public class Fmessage {

    private static String body;

    /**
     * 去掉消息中的服务器后缀和资源名
     */
    @SuppressLint("SimpleDateFormat")
    public static String message(String bodymsg) {
        Const.MBODY = bodymsg;
        // Only strings containing @ are changed, so text with /Smack but no @ is returned
        // unchanged.
        if (Const.MBODY.contains("@")) {
            body = bodymsg.replace("@me.im-server.example", "");// 过滤掉@后面的部分
            body = body.replace("/Smack", "");
            body = body.replaceAll("@127.0.0.1", "");
        } else {
            body = bodymsg;
        }
        return body;
    }
}
