/*
 * Shows the current user's new-message details. On opening it clears the app's notifications and
 * asks the server for the details. When the reply comes back with a zero rcode, it asks the server
 * to clear the message reminders.
 */
package com.cydafen.im.aui.activity.camplife;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.adapter.NewMsgAdapter;
import com.cydafen.im.aui.activity.camplife.results.NewMsgDetailResult;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ToastUtil;

public class NewMsgActivity extends BaseNavActivity {
	
	private ListView mListView;
	
	private NewMsgAdapter msgAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_new_msg);
		setTopTitle("新消息");
		showLeftButton(true);
		
		// cancelAll removes every notification this app has posted, not only message ones.
		NotificationManager nm=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		
		mListView = (ListView)findViewById(R.id.message_list);
		msgAdapter=new NewMsgAdapter(this);
		mListView.setAdapter(msgAdapter);
		ApiUtil.getNewMessageDetail(mPreHelper.getUid(), this);
	}
	
	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		
		if(result instanceof NewMsgDetailResult && result!=null){
			NewMsgDetailResult data=(NewMsgDetailResult) result;
			
			// The adapter gets data.data whatever the rcode, so a failed reply can still replace
			// the shown list.
			this.msgAdapter.setData(data.data);
			
			// The clean request goes out only when the detail response has a zero rcode.
			if(result.rcode==0){
				ApiUtil.cleanMessage(mPreHelper.getUid(), this); //已经获取了消息，清空服务器消息提醒数据
			}
			
			if(result.rcode!=0){
				ToastUtil.showMessage(this, "获取消息失败");
			}
		}
	}
}
