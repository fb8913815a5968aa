/*
 * Provides static dialog helpers: a centered loading dialog with white message text, a bottom
 * chooser between camera and album, and a helper that sizes any dialog's window as fractions of
 * the screen. createDialog casts its context to Activity, so it needs an Activity. The loading
 * dialog is returned without being shown.
 */
package com.cydafen.im.aui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydafen.im.R;

public class DialogUtil {

	public static Dialog createLoadingDialog(Context context, String msg) {

		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ProgressBar bar = (ProgressBar) v.findViewById(R.id.img);// 进度条
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(msg);
		// 0xFFFFFFFF is opaque white in ARGB.
		tipTextView.setTextColor(0xFFFFFFFF);
		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.getWindow().setGravity(Gravity.CENTER);//设置dialog显示位置
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		return loadingDialog;
	}

	@SuppressLint("NewApi")
	public static Dialog createDialog(Context context,final DialogInterface.OnClickListener listener) {
		// show() is called on the builder, so the dialog is already on screen when its window is
		// resized below. The item listener gets index 0 for camera and 1 for album.
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.choose))
				.setItems(new String[]{context.getString(R.string.camera),context.getString(R.string.album)}
						,listener).show();
		new Dialog(context);
		Window mWindow = alertDialog.getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		DisplayMetrics arr = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getRealMetrics(arr);
		lp.width = arr.widthPixels;
		// For example, a display 1920 pixels tall gives a dialog 384 pixels high.
		lp.height = arr.heightPixels * 1 / 5;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp);
		return alertDialog;
	}
	@SuppressLint("NewApi")
	public static void setDialogAttributes(Activity context,Dialog dialog,float widthP,float heightP,int gravity){
		Display d = context.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
		Point mPoint = new Point();
		// getSize gives the area available to the app, which can be smaller than the real metrics
		// used in createDialog.
		d.getSize(mPoint);
		// A zero fraction keeps that dimension as it was. For example, widthP 0.8 on a
		// 1080-pixel-wide screen gives 864, while heightP 0 keeps the current height.
		if(heightP!=0){
			p.height = (int) (mPoint.y * heightP);
		}
		if(widthP!=0){
			p.width = (int) (mPoint.x * widthP);
		}
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setGravity(gravity);
	}


}
