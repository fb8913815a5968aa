package com.cydafen.im.aui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydafen.im.R;

/**
 * Confirm dialog: a title, an optional message, and OK / cancel buttons. Either button closes the
 * dialog and then runs its listener, if one was set.
 */
public class NotiDialog extends Dialog implements View.OnClickListener {

	private TextView titleTv;
	private TextView contentTv;
	private TextView okTv;
	private TextView cancelTv;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	public NotiDialog(Context context, String title) {
		this(context, title, null);
	}

	public NotiDialog(Context context, String title, String content) {
		super(context, R.style.NotiDialog);
		setContentView(R.layout.view_noti_dialog);
		titleTv = (TextView) findViewById(R.id.noti_title);
		contentTv = (TextView) findViewById(R.id.noti_content);
		okTv = (TextView) findViewById(R.id.noti_ok);
		cancelTv = (TextView) findViewById(R.id.noti_cancel);
		titleTv.setText(title);
		if (content == null) {
			contentTv.setVisibility(View.GONE);
		} else {
			contentTv.setText(content);
		}
		okTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}

	public NotiDialog setPositiveListener(View.OnClickListener listener) {
		positiveListener = listener;
		return this;
	}

	public NotiDialog setNegativeListener(View.OnClickListener listener) {
		negativeListener = listener;
		return this;
	}

	public void setOkButtonText(String text) {
		okTv.setText(text);
	}

	public void setCancelButtonText(String text) {
		cancelTv.setText(text);
	}

	public void setTitleTextColor(int colorRes) {
		titleTv.setTextColor(getContext().getResources().getColor(colorRes));
	}

	public void setContentTextColor(int colorRes) {
		contentTv.setTextColor(getContext().getResources().getColor(colorRes));
	}

	public void setOkTextColor(int colorRes) {
		okTv.setTextColor(getContext().getResources().getColor(colorRes));
	}

	public void setCancelTextColor(int colorRes) {
		cancelTv.setTextColor(getContext().getResources().getColor(colorRes));
	}

	@Override
	public void onClick(View v) {
		View.OnClickListener listener = v == okTv ? positiveListener : negativeListener;
		if (isShowing()) {
			dismiss();
		}
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
