/*
 * Provides helpers for recorded video. It stores and reads back a record size in a private
 * SharedPreferences file, scales a video size to fit the screen, and formats durations, byte sizes
 * and decimals for display. getRecordSize returns null until setRecordSize has stored both sides.
 * isHttpUrl reuses the upload success marker from VideoConstants to tell server videos from local
 * ones.
 */
package com.cydafen.im.aui.activity.video.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import java.text.DecimalFormat;

/**
 * 视频工具类
 *
 */
public class VideoUtils {
    private static final String VIDEO_PREF = "video_pref";
    private static final String VIDEO_WIDTH = "video_width";
    private static final String VIDEO_HEIGHT = "video_height";
    /**
     * This is the boundary between KB and MB output in getFitLen.
     */
    private static final int ONE_M = 1024 * 1024;//一M

    //设置录制的视频尺寸
    public static void setRecordSize(Context context, int width, int height) {
        SharedPreferences pref = context.getSharedPreferences(VIDEO_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(VIDEO_WIDTH, width);
        editor.putInt(VIDEO_HEIGHT, height);
        // commit writes synchronously before returning, so a getRecordSize call made right after
        // sees both values.
        editor.commit();
    }

    //获取录制的视频尺寸
    public static Rect getRecordSize(Context context) {
        SharedPreferences pref = context.getSharedPreferences(VIDEO_PREF, Context.MODE_PRIVATE);
        // -1 stands for a missing key, so a stored -1 on either side cannot be told apart from an
        // unset size and also yields null.
        int width = pref.getInt(VIDEO_WIDTH, -1);
        int height = pref.getInt(VIDEO_HEIGHT, -1);
        if (width != -1 && height != -1) {
            Rect rect = new Rect(0, 0, width, height);
            return rect;
        } else {
            return null;
        }
    }

    //将录制的视频进行尺寸变化，再适用于预览图片的大小
    public static Rect computeFitSize(Context context, int width, int height) {
        // These pixel counts follow the current orientation, which is what the sw < sh test relies
        // on.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int sw = metrics.widthPixels;
        int sh = metrics.heightPixels;

        int deltaWidth, deltaHeight;

        // In portrait the screen width is kept and the height is scaled by sw/width. For example,
        // 1280x720 on a 1080x1920 screen gives height 607. In landscape the screen
        // height is kept, so 1280x720 on a 1920x1080 screen gives width 1920. A zero width in
        // portrait, or a zero height in landscape, makes the float division infinite.
        if (sw < sh) {
            deltaWidth = sw;
            deltaHeight = (int) (((float)sw / (float)width) * (float)height);
        } else {
            deltaHeight = sh;
            deltaWidth = (int) (((float)sh / (float)height) * (float) width);
        }

        Log.i("may", "deltaWidth: " + deltaWidth + ", deltaHeight: " + deltaHeight);

        Rect rect = new Rect(0, 0, deltaWidth, deltaHeight);
        return rect;
    }

    /* 转换视频时长 */
    public static String switchDuration(int duration) {
        String result = "";
        StringBuilder sb = new StringBuilder();
        // Zero and negative durations both show 00:00.
        if (duration <= 0) {
            result = "00:00";
        } else if (duration < 60) {
            sb.append("00:");
            if (duration < 10) {
                sb.append("0");
            }
            sb.append(duration);
            result = sb.toString();
        } else if (duration < (60 * 60)) {
            // For example, 125 gives 2 minutes and 5 seconds, so 02:05, and 3599 gives 59:59.
            int minutes = duration / 60;
            if (minutes < 10) {
                sb.append("0");
            }
            sb.append(minutes);
            sb.append(":");

            int seconds = duration % 60;
            if (seconds < 10) {
                sb.append("0");
            }
            sb.append(seconds);
            result = sb.toString();
        } else {
            // An hour or more is capped at 59:59, because the format has no hours field.
            result = "59:59";
        }
        return result;
    }

    /* 视频文件大小适配 */
    public static String getFitLen(long length) {
        // For example, 512000 bytes gives 500.00KB, and 1572864 gives 1.50MB.
        if (length < ONE_M) {
            return formatNum((double) length / 1024) + "KB";
        } else {
            return formatNum((double) length / ONE_M) + "MB";
        }
    }

    /* 格式化数字 */
    public static String formatNum(double num) {
        // "#.00" always prints two decimals but drops a lone leading zero, so 0.5 becomes ".50".
        // The separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        String num_str = df.format(num);
        return num_str;
    }

    /* 转换是否是服务器视频 */
    public static boolean isHttpUrl(String url) {
        // This is only a prefix test, so any string starting with "http", including "https",
        // counts.
        return url != null && url.startsWith(VideoConstants.FLAG_UPLOAD_OK) ? true : false;
    }

}
