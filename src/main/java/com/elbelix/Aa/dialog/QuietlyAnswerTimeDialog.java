/*
 * Shows an untitled dialog whose only clickable view is a text label. Tapping it posts message
 * code 32788 to the Handler passed in, if there is one, and then dismisses the dialog.
 */
package com.elbelix.Aa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cydafen.im.R;

public class QuietlyAnswerTimeDialog extends Dialog {

	private Context context;
	private TextView txt_giveup;
	private Handler handler;

	public QuietlyAnswerTimeDialog(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quietly_answer_time_dialog);
		initView();
	}

	private void initView() {
		
		txt_giveup = (TextView) findViewById(R.id.txt_giveup);
		txt_giveup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				giveUp();
			}
		});

	}

	/**
	 * With a null handler, a tap only dismisses the dialog and nothing is reported to the caller.
	 */
	private void giveUp() {
		if (handler != null) {
			handler.sendEmptyMessage(32788);
		}
		dismiss();
	}

}
