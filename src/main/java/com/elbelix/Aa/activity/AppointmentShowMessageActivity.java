/*
 * Shows one appointment message passed in the launching Intent under "bean" and lets the user
 * answer it. setData reads the bean, keeps its touid as the other party and picks the header text
 * and visible buttons from its ctype. The two answer buttons show the loading dialog and submit a
 * RefuseOtherHttp or RecieverOtherHttp task to TApplication.poolProxy with uid, ouid and mHandler.
 * mHandler then reacts to the reply on the main thread.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dialog.LoadingDialog;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AppointmentList;
import com.elbelix.Aa.zone.RecieverOtherHttp;
import com.elbelix.Aa.zone.RefuseOtherHttp;
import com.cydafen.im.R;

public class AppointmentShowMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView chat_next;
    private String uid;
    private String ouid;
    /**
     * Filled in setData from the Intent extra. If no extra was sent it stays null, and every view
     * keeps its layout state.
     */
    private AppointmentList.AppointmentBean bean;
    private TextView  chat_now,msg_from;
    private TextView msg_content;
    private LoadingDialog dialog;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_appointment_message);
        initView();
        setData();
    }

    @SuppressLint("ResourceAsColor")
	private void setData() {
    	bean = (AppointmentList.AppointmentBean) getIntent().getSerializableExtra("bean");
    	uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
    	if(bean != null) {
    		msg_content.setText(bean.getContent());
    		ouid = bean.getTouid();
    		// Both answer buttons start hidden, and only ctype "0" shows them again. Any unlisted
    		// ctype, such as "4", leaves msg_from with its layout text and shows no buttons.
    		chat_next.setVisibility(View.GONE);
    		chat_now.setVisibility(View.GONE);
    		if("0".equals(bean.getCtype())) {
    			chat_next.setVisibility(View.VISIBLE);
    			chat_now.setVisibility(View.VISIBLE);
    			msg_from.setText("来自" + bean.getU_nickname()+"的情书");
    		} else if("1".equals(bean.getCtype())) {
    			msg_from.setText("等待回应中...");
    		} else if("2".equals(bean.getCtype())) {
    			msg_from.setText(bean.getU_nickname() + "接受了我");
    		}else if("3".equals(bean.getCtype())) {
    			msg_from.setText(bean.getU_nickname() + "拒绝了我");
    		} else if("5".equals(bean.getCtype())) {
    			msg_from.setText("我接受了" + bean.getU_nickname());
    		} else if("6".equals(bean.getCtype())) {
    			msg_from.setText("我拒绝了" + bean.getU_nickname());
    		}
    	}
    }

    private void initView() {
    	dialog = new LoadingDialog(this);
        chat_next = (TextView) findViewById(R.id.chat_next);
        chat_next.setOnClickListener(this);
        chat_now = (TextView) findViewById(R.id.chat_now);
        chat_now.setOnClickListener(this);
        findViewById(R.id.iv_fini).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	finish();
            }
        });
        msg_from = (TextView) findViewById(R.id.msg_from);
        msg_content = (TextView) findViewById(R.id.msg_content);
    }

	/**
	 * Created on the thread that builds the activity, so its messages are handled on the main
	 * thread and the worker tasks can post results through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both known codes dismiss the dialog, show a toast and open
			// AppointmentNewListActivity. Any other code still reaches finish below, so every
			// message received closes this screen.
			switch (msg.what) {
			case 263953:
				if(AppointmentShowMessageActivity.this != null) {
    		    	dialog.dismiss();
    		    }
				Toast.makeText(AppointmentShowMessageActivity.this, "拒绝成功", Toast.LENGTH_SHORT).show();
				Intent intent1 = new Intent(AppointmentShowMessageActivity.this, AppointmentNewListActivity.class);
				startActivity(intent1);
				break;
			case 263954:
				if(AppointmentShowMessageActivity.this != null) {
    		    	dialog.dismiss();
    		    }
				Toast.makeText(AppointmentShowMessageActivity.this, "成功接受", Toast.LENGTH_SHORT).show();
			    Intent intent2 = new Intent(AppointmentShowMessageActivity.this, AppointmentNewListActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
			}
			finish();
		};
	};

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.chat_next://拒绝
            	if (AppointmentShowMessageActivity.this != null) {
    	    		dialog.show();
    	    	}
            	// uid and ouid are the values read in setData. If no bean arrived, ouid is still
            	// null when this task is submitted.
            	TApplication.poolProxy.execute(new RefuseOtherHttp(uid, ouid, mHandler));

                break;
            case R.id.chat_now:
            	if (AppointmentShowMessageActivity.this != null) {
    	    		dialog.show();
    	    	}
            	TApplication.poolProxy.execute(new RecieverOtherHttp(uid, ouid, mHandler));
                break;
        }
    }
}
