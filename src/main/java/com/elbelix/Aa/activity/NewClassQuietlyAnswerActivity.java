/*
 * Shows one multiple-choice question fetched in the background, runs a countdown that closes the
 * screen, and forwards the user's answer to a group chat. initData queues the fetch. Message 1
 * then fills in the title and options and stores the question in TApplication.bean; it either
 * starts the countdown or, if option A is empty, closes the screen after three seconds. Choosing
 * A, B or C sets myAnswer to that option's value, while D stops any running countdown and asks for
 * free text. Submitting first checks on a worker thread that the named chat room exists, then
 * opens the chat with the room name and the answer as extras.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.NewClassQuietlyAskDataFromNet;
import com.elbelix.Aa.bean.NewClassQuietlyBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.im.ImGroupChatActivity;
import com.elbelix.Aa.util.XmppConnection;
import com.cydafen.im.R;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 问题选择
 * 
 * @ClassName NewClassQuietlyAnswerActivity
 */
public class NewClassQuietlyAnswerActivity extends Activity implements View.OnClickListener {
	private Button answerTime, questionSela, questionSelb, questionSelc, questionSeld, submitMyAnser;
	private NewClassQuietlyAskDataFromNet askData;
	/**
	 * Replaced by the fetched question on message 1; until then, option clicks read from this
	 * default instance.
	 */
	private NewClassQuietlyBean bean = new NewClassQuietlyBean();
	private AlertDialog.Builder dialog;
	private TextView questionTitle;
	private String myAnswer;
	private ProgressBar pro;
	private String roomName;

	/**
	 * The timer sends message 2 once per second with the remaining seconds in arg1. Message 3
	 * reports a missing chat room and message 4 an empty opinion.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				bean = askData.bean;
				TApplication.bean = bean;
				// Option A's value is the default answer, so submitting without tapping an option
				// sends it.
				myAnswer = bean.getOpta();
				questionTitle.setText(bean.getTitle());
				questionSela.setText(bean.getSela() == null ? "亲爱滴,老师也要休息滴哦..." : " A." + bean.getSela());
				questionSelb.setText(bean.getSelb() == null ? "亲爱滴,老师也要休息滴哦..." : " B." + bean.getSelb());
				questionSelc.setText(bean.getSelc() == null ? "亲爱滴,老师也要休息滴哦..." : " C." + bean.getSelc());
				// D has no option value of its own, and its label shows the fallback text whenever
				// option A is empty.
				questionSeld.setText(TextUtils.isEmpty(bean.getSela()) ? "亲爱滴,老师也要休息滴哦..." : " D.我有其他看法");
				pro.setVisibility(View.GONE);
				// An empty option A means there is no question. The screen then closes after three
				// seconds from a pool thread, and the countdown never starts.
				if (TextUtils.isEmpty(bean.getSela())) {
					TApplication.poolProxy.execute(new BaseTask() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							NewClassQuietlyAnswerActivity.this.finish();
						}
						
					});
				} else {
					startCount();
				}

				break;
			case 2:
				int timeNow = msg.arg1;
				answerTime.setText(timeNow + "");// 时间显示
				// arg1 was read before this decrement. Starting from 15, the ticks show 15, 14 …
				// 0, and the tick that shows 0 drops the count to -1 and closes the screen, about
				// sixteen seconds in.
				timeCount--;
				// 过了时间，界面自动关闭
				if (timeCount == -1) {
					timer.cancel();
					timer = null;
					task = null;
					finish();

				}
				break;
			case 3:
				Toast.makeText(NewClassQuietlyAnswerActivity.this, "初始化房间失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(NewClassQuietlyAnswerActivity.this, "亲爱滴,你得表达你的观点", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Seconds left on the countdown, shown through message 2 and decremented only on the main
	 * thread.
	 */
	private int timeCount = 15;
	private TimerTask task;
	private Timer timer;
	/**
	 * Set by initChatRoom on a pool thread when a hosted room's name equals roomName; nothing here
	 * resets it.
	 */
	private boolean hasRoom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quietly_answer);
		initView();
		initData();
	}

	/*
	 * 初始化界面组件
	 */
	public void initView() {
		answerTime = (Button) findViewById(R.id.btn_answer_timer);
		questionSela = (Button) findViewById(R.id.btn_answer_aa);
		questionSelb = (Button) findViewById(R.id.btn_answer_bb);
		questionSelc = (Button) findViewById(R.id.btn_answer_cc);
		questionSeld = (Button) findViewById(R.id.btn_answer_dd);
		submitMyAnser = (Button) findViewById(R.id.btn_answer_submits);
		questionTitle = (TextView) findViewById(R.id.txt_problem_title);
		pro = (ProgressBar) findViewById(R.id.show_progress);

		questionSela.setOnClickListener(this);
		questionSelb.setOnClickListener(this);
		questionSelc.setOnClickListener(this);
		questionSeld.setOnClickListener(this);
		submitMyAnser.setOnClickListener(this);
	}

	/*
	 * 初始化数据
	 */
	public void initData() {
		// The chat room to look up and join is named by a string resource.
		roomName = getResources().getString(R.string.quietly_chat);
		askData = new NewClassQuietlyAskDataFromNet(handler);
		TApplication.poolProxy.execute(askData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_answer_aa:
			// A, B and C each store their option value and highlight only their own button (black
			// text on the focused background), resetting the other three to white text on the
			// plain background.
			myAnswer = bean.getOpta();
			questionSela.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer_focus));
			questionSela.setTextColor(getResources().getColor(R.color.black));

			questionSelb.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSelb.setTextColor(getResources().getColor(R.color.white));
			questionSelc.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSelc.setTextColor(getResources().getColor(R.color.white));
			questionSeld.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSeld.setTextColor(getResources().getColor(R.color.white));

			break;
		case R.id.btn_answer_bb:
			myAnswer = bean.getOptb();
			questionSela.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSela.setTextColor(getResources().getColor(R.color.white));

			questionSelb.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer_focus));
			questionSelb.setTextColor(getResources().getColor(R.color.black));
			questionSelc.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSelc.setTextColor(getResources().getColor(R.color.white));
			questionSeld.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSeld.setTextColor(getResources().getColor(R.color.white));

			break;
		case R.id.btn_answer_cc:
			myAnswer = bean.getOptc();
			questionSela.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSela.setTextColor(getResources().getColor(R.color.white));
			questionSelb.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSelb.setTextColor(getResources().getColor(R.color.white));
			questionSelc.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer_focus));
			questionSelc.setTextColor(getResources().getColor(R.color.black));
			questionSeld.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSeld.setTextColor(getResources().getColor(R.color.white));

			break;
		case R.id.btn_answer_dd:
			questionSela.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSela.setTextColor(getResources().getColor(R.color.white));

			questionSelb.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSelb.setTextColor(getResources().getColor(R.color.white));
			questionSelc.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer));
			questionSelc.setTextColor(getResources().getColor(R.color.white));
			questionSeld.setBackgroundDrawable(getResources().getDrawable(R.drawable.group_answer_focus));
			questionSeld.setTextColor(getResources().getColor(R.color.black));
			// 计时在题目加载完成后才开始
			if (timer != null) {
				timer.cancel();
			}

			myOpinition();
			break;
		case R.id.btn_answer_submits:
			// Detached before validation, so the button responds to one tap only; it is
			// reattached when the answer is rejected.
			submitMyAnser.setOnClickListener(null);
			if (TextUtils.isEmpty(myAnswer)) {
				Toast.makeText(NewClassQuietlyAnswerActivity.this, "亲爱滴,你得表达你的观点", Toast.LENGTH_SHORT).show();
				submitMyAnser.setOnClickListener(this);
				return;
			}
			if (timer != null) {
				timer.cancel();
			}
			// Runs off the main thread. The room lookup blocks on the network, then a fixed
			// two-second wait passes before hasRoom is read, and either message 3 is sent or the
			// chat opens.
			TApplication.poolProxy.execute(new BaseTask() {

				@Override
				public void run() {
					try {
						initChatRoom();
						Thread.sleep(2000);
						if (!hasRoom) {
							handler.sendEmptyMessage(3);
						} else {
							enterNextPage();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			});
			Toast.makeText(NewClassQuietlyAnswerActivity.this, "请稍后,房间初始化中...", Toast.LENGTH_SHORT).show();

			break;

		}
	}

	/**
	 * 开始定时关闭界面
	 */
	public void startCount() {
		// A fresh timer is made each time; the handler cancels and clears it when the count runs
		// out.
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 2;
				message.arg1 = timeCount;
				handler.sendMessage(message);

			}
		};
		// SystemClock.currentThreadTimeMillis is thread CPU time, so the first run date lies far
		// in the past. Timer therefore runs the first tick at once, then every 1000 ms with fixed
		// delay.
		timer.schedule(task, new Date(SystemClock.currentThreadTimeMillis()), 1000);
	}

	/**
	 * 跳转下一个界面
	 */
	public void enterNextPage() {
		// The host_name extra carries the room name, and myOpinion carries the chosen option value
		// or the typed opinion.
		Intent intent = new Intent(this, ImGroupChatActivity.class);
		intent.putExtra("host_name", roomName);
		intent.putExtra("myOpinion", myAnswer);
		startActivity(intent);
		finish();
	}

	/**
	 * 写看法，只有点D生成对话框有效
	 */

	public void myOpinition() {
		// Only the positive button is set. An empty opinion shows a toast through message 4 and
		// leaves the screen open with D still highlighted.
		dialog = new AlertDialog.Builder(this);
		dialog.setTitle("我的看法");
		final EditText myKanfa = new EditText(this);
		dialog.setView(myKanfa);
		dialog.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Editable content = myKanfa.getText();
				myAnswer = content.toString();
				dialog.dismiss();
				if (TextUtils.isEmpty(myAnswer)) {
					handler.sendEmptyMessage(4);
				} else {
					enterNextPage();
				}
			}
		});
		dialog.show();

	}

	/**
	 * 查找聊天室是否存在
	 */
	public void initChatRoom() {
		// With a null connection, building the service name throws, the catch for Exception logs
		// it, and hasRoom stays false, so the caller reports a missing room.
		XMPPConnection connection = XmppConnection.getInstance().getConnection();
		boolean isConnection = false;
		if (connection != null)
			isConnection = true;
		Log.i("连接是否存在", isConnection + "");
		try {
			// Rooms are listed on the conference subdomain of the connection's service. The whole
			// list is scanned, and any exact name match sets hasRoom.
			Collection<HostedRoom> hostedRooms = MultiUserChat.getHostedRooms(connection, "conference."
					+ connection.getServiceName());
			Log.i("聊天室信息：", hostedRooms.size() + "");
			for (HostedRoom entry : hostedRooms) {

				if (entry.getName().equals(roomName)) {
					hasRoom = true;

				}
			}

		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
