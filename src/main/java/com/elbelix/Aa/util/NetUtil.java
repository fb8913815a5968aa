/*
 * Checks whether the device reports an active network through ConnectivityManager. hasNet and
 * isNetWork only answer the question, and isNetWork also logs the result. checkNetWork does the
 * same test and, when no network is found, also shows a dialog offering to open the wireless
 * settings. All three count a non-null getActiveNetworkInfo() as having a network.
 */
package com.elbelix.Aa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetUtil {

    /**
     * 判断是否有网络
     *
     * @return true有网络
     */
    public static boolean hasNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
        // Only nullness is tested, so any active network counts; its connection state is never
        // checked.
        return netWorkInfo != null ? true : false;
    }

    public static boolean checkNetWork(final Activity context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
        // The dialog is shown and false is returned at once; the method does not wait for the
        // user's choice.
        if (netWorkInfo == null) {
            LogUtil.i("info", "没有网络连接");
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("没有网络！").setMessage("前往网络设置")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    // 跳转到网络设置
                                    Intent i = new Intent(
                                            Settings.ACTION_WIRELESS_SETTINGS);
                                    // Request code 17 is what the calling activity's
                                    // onActivityResult receives when the user comes back from the
                                    // settings screen.
                                    context.startActivityForResult(i, 17);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
            builder.show();
            return false;
        } else {
            LogUtil.i("info", "有网络连接！");
            return true;
        }
    }
    /**
     * Same test as hasNet, but it takes an Activity and logs the outcome; no dialog is shown.
     */
    public static boolean isNetWork(final Activity context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
        if (netWorkInfo == null) {
            LogUtil.i("info", "没有网络连接");
            return false;
        } else {
            LogUtil.i("info", "有网络连接！");
            return true;
        }
    }
}
