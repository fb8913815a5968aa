/*
 * Shows a centered, cancelable progress dialog with one line of text, using the loading_dialog
 * style and layout.
 */
package com.elbelix.Aa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydafen.im.R;

/**
 * 加载中对话框 ("请稍候..."), shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	/**
	 * Default text; the two-argument constructor replaces it before onCreate reads it.
	 */
	private String message = "请稍候...";

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
	}

	public LoadingDialog(Context context, String message) {
		this(context);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message is read only here, so changing the field after the dialog is first created
		// does not update the shown text.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.loading_dialog, null);
		((TextView) v.findViewById(R.id.tipTextView)).setText(message);
		setContentView(v);
		// Lets the back key dismiss the dialog while the request keeps running.
		setCancelable(true);
		getWindow().setGravity(Gravity.CENTER);
	}
}
