/*
 * A screen with two image buttons: one opens NewClassQuietlyAnswerActivity and the other just
 * closes the screen. Both paths finish this activity, so going back never returns to it.
 */
package com.elbelix.Aa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydafen.im.R;

public class NewClassQuietlyReadyActiviy extends Activity implements View.OnClickListener{
	
	private ImageView enter;//不怕紧张 进入聊天
	private ImageView out;//好吧不想聊天
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quietly_ready);
		
		initView();
	}
	
	public void initView() {
		enter = (ImageView)findViewById(R.id.im_ready_enterr);
		out = (ImageView)findViewById(R.id.im_no_readyy);
		
		enter.setOnClickListener(this);
		out.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.im_ready_enterr:
			enterNextPage(this, NewClassQuietlyAnswerActivity.class);
			break;
		case R.id.im_no_readyy:
			enterNextPage();
			break;
		}
		
	}
	public void enterNextPage() {
		this.finish();
	}
	
	/**
	 * Starts tarAct from the given act, then finishes this activity rather than act. When act is
	 * this activity, as in onClick, the screen closes after launching the next one.
	 */
	public void enterNextPage(Activity act,Class<?>tarAct){
		Intent intent = new Intent(act,tarAct);
		act.startActivity(intent);
		this.finish();
	}

}
