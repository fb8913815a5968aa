package com.elbelix.Aa.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cydafen.im.R;

/**
 * 对话框工具
 */
public class DialogUtil {

	/**
	 * 加载中对话框 (built, not shown) with msg under the spinner.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(v);
		loadingDialog.getWindow().setGravity(Gravity.CENTER);
		return loadingDialog;
	}

	/**
	 * 选择图片来源(拍照 / 相册), shown at the bottom of the screen; which = 0 camera, 1 album.
	 */
	public static Dialog createDialog(Context context, DialogInterface.OnClickListener listener) {
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.choose))
				.setItems(new String[] { context.getString(R.string.camera),
						context.getString(R.string.album) }, listener).show();
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		return alertDialog;
	}
}
