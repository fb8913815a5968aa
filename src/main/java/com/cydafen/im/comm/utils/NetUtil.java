/*
 * Checks connectivity through ConnectivityManager in three ways. hasNet and isNetWork return true
 * whenever an active network entry exists, without checking whether it is connected. checkNetWork
 * does the same check and also shows a dialog that offers the wireless settings. checkNetwork
 * scans every network for the CONNECTED state.
 */
package com.cydafen.im.comm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cydafen.im.R;

public class NetUtil {
	public static boolean hasNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
		if (netWorkInfo == null) {
			return false;
		}
		return true;
	}
	/**
	 * 网络状态检查
	 * @param context
	 */
	public static boolean checkNetWork(final Activity context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
		if (netWorkInfo == null) {
			// The dialog is shown without waiting for a choice, and false is returned at once.
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.no_net)).setMessage(context.getResources().getString(R.string.to_net_set)).setPositiveButton("\u7ead\ue1bc\u757e", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					// The settings screen is started for a result, so its return reaches the
					// calling activity's onActivityResult with request code 0x11.
					context.startActivityForResult(intent, 0x11);
				}
			}).setNegativeButton("\u9359\u6828\u79f7", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true at the first network in the CONNECTED state; it returns false when the service
	 * or the list is null.
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
			if (networkInfo != null) {
				for (NetworkInfo info : networkInfo) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * 检测网络是否连接
	 * 
	 * @param context
	 * @return true为网络连接，false为断开
	 */
	public static boolean isNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
		if (netWorkInfo == null) {

			return false;
		}
		return true;
	}

}
