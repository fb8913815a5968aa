/*
 * One-time tip dialog that reuses the shared first-tip layout with the camp text. The button only
 * dismisses it, with no listener to continue another action afterwards.
 */
package com.cydafen.im.aui.activity.camplife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydafen.im.R;

/**
 * 首次进入营地提示: shown once per user, closed by "我知道了" or a tap outside.
 */
public class FirstCampDialog extends Dialog implements View.OnClickListener {

	public FirstCampDialog(Context context) {
		super(context, R.style.NotiDialog);
		setContentView(R.layout.dialog_first_tip);
		((TextView) findViewById(R.id.first_tip_text)).setText(R.string.first_camp_tip);
		Button knowBtn = (Button) findViewById(R.id.first_tip_know);
		knowBtn.setOnClickListener(this);
		// Unlike the blog tip, this dialog stays cancelable, so back and outside taps close it
		// too.
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
