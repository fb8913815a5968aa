package com.cydafen.im.aui.activity.myinfo.dialog;

import android.app.Dialog;
import android.content.Context;

import com.cydafen.im.R;

/**
 * Dialog without a title that keeps the context it was opened from.
 */
public class BaseDialog extends Dialog {

	protected Context context;

	public BaseDialog(Context context) {
		super(context, R.style.BottomNotiDialog);
		this.context = context;
	}
}
