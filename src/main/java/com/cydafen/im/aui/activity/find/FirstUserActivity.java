/*
 * Greets a new user. On creation it writes a welcome entry into the message box and a matching
 * chat record from sender "10000" to the current uid, both carrying the same text. It then waits
 * for the confirm button to open the main tab screen.
 */
package com.cydafen.im.aui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.activity.chat.biz.MsgBiz;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.comm.constant.Constant;

import test.tab4.MainActivity;

/**
 * @包名 com.cydafen.im.aui.activity.find
 * @类名 FirstUserActivity
 * 
 */
public class FirstUserActivity extends BaseActivity {

	public TextView iknowBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstuser);
		iknowBtn = (TextView) findViewById(R.id.iknow);
		// 插入消息盒子
		MsgBoxBiz msgBoxBiz = new MsgBoxBiz(getApplicationContext());
		// Unlike the chat record below, this insert sits outside the try block, so any exception
		// it throws is not caught here.
		msgBoxBiz.AddMessageBox(new MessageBox(mPreHelper.getUid(), "10000", "疯点小秘书",
				"欢迎使用疯点，请完善您的个人资料积分10分，发送F获取使用小技巧。", 0, System.currentTimeMillis(), 1,
				0));
		// Any NullPointerException thrown while the chat record is built or stored is dropped, so
		// the welcome screen still finishes loading.
		try {
			// 插入聊天记录
			ChatMessage msg = new ChatMessage();
			msg.setUid(mPreHelper.getUid());
			msg.content = "欢迎使用疯点，请完善您的个人资料积分10分，发送F获取使用小技巧。";
			msg.messageContentType = 0;
			msg.messageStatus = Constant.Chat.IM_MESSAGE_STATIC_NORMAL;
			msg.fromId = "10000";
			msg.fromName = "疯点小秘书";
			msg.toId = mPreHelper.getUid();
			msg.toName = mPreHelper.getNickName();
			msg.sendTime = System.currentTimeMillis();
			msg.direction = 0;
			msg.layoutType = 0;
			// The packet id is the current millisecond count as text, taken separately from
			// sendTime above.
			msg.xmppPackid = System.currentTimeMillis() + "";
			msg.selection = 0;
			MsgBiz msgBiz = new MsgBiz(getApplicationContext());
			msgBiz.addMessageEx(msg);
		} catch (NullPointerException e) {

		}

		iknowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent findIntent = new Intent(FirstUserActivity.this, MainActivity.class);
				startActivity(findIntent);
				// Finishing removes this welcome screen from the back stack, so pressing Back on
				// the main screen does not return here.
				finish();
			}
		});

	}

}
