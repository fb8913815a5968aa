/*
 * Shows an untitled dialog with two buttons. One button posts message code 32789 to the Handler
 * given to the constructor and then closes the dialog. The other button only closes it.
 */
package com.elbelix.Aa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cydafen.im.R;

public class QuietlyAnswerDialog extends Dialog {

	private Context context;
	private Button btn_goschool, btn_wait;
	private TextView txt_tip_msg;
	private boolean isAnswer=true;
	private Handler handler;
	
	/**
	 * The handler may be null. In that case the first button behaves exactly like the wait button.
	 * The constructor only stores its arguments; views exist only after onCreate runs.
	 */
	public QuietlyAnswerDialog(Context context,Handler handler,boolean isAnswer) {
		super(context);
		this.context=context;
		this.handler=handler;
		this.isAnswer=isAnswer;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quietly_answer_dialog);
		initView();
	}

	private void initView() {
		btn_goschool = (Button) findViewById(R.id.btn_goschool);
		btn_wait = (Button) findViewById(R.id.btn_wait);
		txt_tip_msg=(TextView)findViewById(R.id.txt_tip_msg);
		
		btn_goschool.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				goSchool();
			}
		});

		btn_wait.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				close();
			}
		});
	}

	private void close() {
		dismiss();
	}

	private void goSchool() {
		// The message is queued on the handler before dismiss, so the receiver still gets it after
		// the dialog is gone.
		if(handler!=null){
			handler.sendEmptyMessage(32789);
		}
		dismiss();
	}
	

}
