package com.cydafen.im.aui.activity.camplife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydafen.im.R;

/**
 * 首次发博客提示: shown once per user. "我知道了" closes it and then goes on with what the user
 * started (the listener set by the screen, e.g. picking the picture).
 */
public class FirstBlogDialog extends Dialog implements View.OnClickListener {

	public interface OnKnowListener {
		void onClick(View v);
	}

	private OnKnowListener knowListener;

	public FirstBlogDialog(Context context) {
		super(context, R.style.NotiDialog);
		setContentView(R.layout.dialog_first_tip);
		((TextView) findViewById(R.id.first_tip_text)).setText(R.string.first_blog_tip);
		Button knowBtn = (Button) findViewById(R.id.first_tip_know);
		knowBtn.setOnClickListener(this);
		setCancelable(false);
	}

	public void setKnowListener(OnKnowListener listener) {
		this.knowListener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (knowListener != null) {
			knowListener.onClick(v);
		}
	}
}
