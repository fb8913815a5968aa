/*
 * Runs an anonymous quiz: the user picks a role, confirms readiness, then answers a three-option
 * question before a countdown ends. A right answer leads to a group chat room. A wrong one lets
 * the user leave or open a one-to-one chat with another user. Question and partner data come from
 * a preference cache, or from ClassQuietlyTopic and ClassQuietlyOther jobs on the shared pool
 * whose results come back through the handler. Each step is shown by switching the visibility of
 * five LinearLayout panels, and each outcome is saved to the "isAnswer" preference as a per-day
 * record split into morning and afternoon.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.ClassQuietlyTopicBean;
import com.elbelix.Aa.bean.UserAttpeopleBeanNew;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.dialog.QuietlyAnswerTimeDialog;
import com.elbelix.Aa.im.ImChatActivity;
import com.elbelix.Aa.im.ImGroupChatActivity;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.NetworkUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.ClassQuietlyOther;
import com.elbelix.Aa.zone.ClassQuietlyTopic;
import com.cydafen.im.R;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aa聊室的逻辑
 */
public class ClassQuietlyActivity extends Activity implements View.OnClickListener {

	private static final String TAG = ClassQuietlyActivity.class
			.getSimpleName();

	private static final int ANSWER_TIME = 2;

	private ImageView img_student, img_teacher;
	private ImageView img_go;
	private ImageView img_ready_go, img_not_ready;

	private TextView txt_problem, txt_brains;
	private ClassQuietlyTopic mQuietlyTopic;
	private ClassQuietlyOther mQuietlyOther;
	private Button btn_answer_time;
	private Button btn_answer_a, btn_answer_b, btn_answer_c, btn_answer_submit;
	private UserAttpeopleBeanNew otherBean;
	private TextView txt_answer_ok;
	private Button btn_answer_ok;
	private TextView txt_answer_fail;
	private Button btn_answer_fail, btn_answer_fail_other;
	private LinearLayout quietly_role, quietly_role_ready, quietly_role_answer,
			quietly_role_answer_ok, quietly_role_answer_fail;
	private QuietlyAnswerTimeDialog answerDialog;
	private String uid;

	/**
	 * Set when the user submits so that a later timer expiry is not also treated as a timeout.
	 */
	private boolean isSubmit;
	private ClassQuietlyTopicBean bean;
	/**
	 * Selected option: 1 for A, 2 for B, 3 for C. Because it starts at 1, submitting without
	 * tapping an option counts as A.
	 */
	private int isAnswer = 1;
	// 学生，老师
	private int isStudent;
	/**
	 * Day key built in showAnswer. It is compared with the first field of the saved "isAnswer"
	 * record, so it must be set before either save method runs.
	 */
	private String toDay;
	// 上午，下午
	private boolean isAfternoon;
	/**
	 * Seconds allowed per question; setAnswer turns 15 into a 15000 ms countdown with 1000 ms
	 * ticks.
	 */
	private int times = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quietly_chat);
		Bundle b = getIntent().getExtras();
		// Decides which field of the daily record saveOkAnswer and saveFailAnswer overwrite.
		isAfternoon = b.getBoolean("isAfternoon");
		uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		initView();
		// Starts both fetches early. The partner job gets the null parameter rather than the
		// activity's handler, unlike the retry in loadOtherData.
		initOtherData(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Drops pending handler messages and stops the countdown so no tick or result updates
			// views after the screen stops. The activity then always finishes, so leaving it ends
			// the session.
			handler.removeCallbacksAndMessages(null);
			if (mTimeCount != null)
				mTimeCount.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finishSelf();
	}

	private void initView() {
		isSubmit = false;
		quietly_role = (LinearLayout) findViewById(R.id.quietly_role);
		img_student = (ImageView) findViewById(R.id.img_student);
		img_teacher = (ImageView) findViewById(R.id.img_teacher);

		img_go = (ImageView) findViewById(R.id.img_go);
		img_student.setOnClickListener(this);
		img_teacher.setOnClickListener(this);
		img_go.setOnClickListener(this);

		quietly_role_ready = (LinearLayout) findViewById(R.id.quietly_role_ready);
		img_ready_go = (ImageView) findViewById(R.id.img_ready_go);
		img_not_ready = (ImageView) findViewById(R.id.img_not_ready);

		txt_brains = (TextView) findViewById(R.id.txt_brains);

		img_ready_go.setOnClickListener(this);
		img_not_ready.setOnClickListener(this);

		quietly_role_answer = (LinearLayout) findViewById(R.id.quietly_role_answer);
		txt_problem = (TextView) findViewById(R.id.txt_problem);
		btn_answer_time = (Button) findViewById(R.id.btn_answer_time);
		btn_answer_a = (Button) findViewById(R.id.btn_answer_a);
		btn_answer_b = (Button) findViewById(R.id.btn_answer_b);
		btn_answer_c = (Button) findViewById(R.id.btn_answer_c);
		btn_answer_submit = (Button) findViewById(R.id.btn_answer_submit);

		btn_answer_a.setOnClickListener(this);
		btn_answer_b.setOnClickListener(this);
		btn_answer_c.setOnClickListener(this);
		btn_answer_submit.setOnClickListener(this);

		quietly_role_answer_ok = (LinearLayout) findViewById(R.id.quietly_role_answer_ok);
		txt_answer_ok = (TextView) findViewById(R.id.txt_answer_ok);
		btn_answer_ok = (Button) findViewById(R.id.btn_answer_ok);
		btn_answer_ok.setOnClickListener(this);

		quietly_role_answer_fail = (LinearLayout) findViewById(R.id.quietly_role_answer_fail);
		txt_answer_fail = (TextView) findViewById(R.id.txt_answer_fail);
		btn_answer_fail = (Button) findViewById(R.id.btn_answer_fail);
		btn_answer_fail_other = (Button) findViewById(R.id.btn_answer_fail_other);
		btn_answer_fail.setOnClickListener(this);
		btn_answer_fail_other.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_student:
			isStudent = 1;
			img_student.setBackgroundResource(R.drawable.group1_focus);
			img_teacher.setBackgroundResource(R.drawable.group2);
			break;
		case R.id.img_teacher:
			isStudent = 2;
			img_student.setBackgroundResource(R.drawable.group1);
			img_teacher.setBackgroundResource(R.drawable.group2_focus);
			break;
		case R.id.img_go:
			// isStudent stays 0 until a role image is tapped, so GO is refused until then; its
			// value is not read anywhere else.
			if (isStudent == 0) {
				Toast.makeText(ClassQuietlyActivity.this, "请先选择角色...",
						Toast.LENGTH_SHORT).show();
			} else {
				quietly_role.setVisibility(View.GONE);
				quietly_role_ready.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_ready_go:
			quietly_role_ready.setVisibility(View.GONE);
			quietly_role_answer.setVisibility(View.VISIBLE);
			// Showing the answer panel first matters: a topic result arriving later through the
			// handler only fills the question while this panel is visible.
			showAnswer();
			break;
		case R.id.img_not_ready:
			finishSelf();
			break;
		case R.id.btn_answer_a:
			isAnswer = 1;
			btn_answer_a.setBackgroundResource(R.drawable.group_answer_focus);
			btn_answer_b.setBackgroundResource(R.drawable.group_answer);
			btn_answer_c.setBackgroundResource(R.drawable.group_answer);

			btn_answer_a.setTextColor(Color.BLACK);
			btn_answer_b.setTextColor(Color.WHITE);
			btn_answer_c.setTextColor(Color.WHITE);
			break;
		case R.id.btn_answer_b:
			isAnswer = 2;
			btn_answer_a.setBackgroundResource(R.drawable.group_answer);
			btn_answer_b.setBackgroundResource(R.drawable.group_answer_focus);
			btn_answer_c.setBackgroundResource(R.drawable.group_answer);

			btn_answer_a.setTextColor(Color.WHITE);
			btn_answer_b.setTextColor(Color.BLACK);
			btn_answer_c.setTextColor(Color.WHITE);
			break;
		case R.id.btn_answer_c:
			isAnswer = 3;
			btn_answer_a.setBackgroundResource(R.drawable.group_answer);
			btn_answer_b.setBackgroundResource(R.drawable.group_answer);
			btn_answer_c.setBackgroundResource(R.drawable.group_answer_focus);

			btn_answer_a.setTextColor(Color.WHITE);
			btn_answer_b.setTextColor(Color.WHITE);
			btn_answer_c.setTextColor(Color.BLACK);
			break;
		case R.id.btn_answer_submit:
			toSubmit();
			break;
		case R.id.btn_answer_fail:
			finishSelf();
			break;
		case R.id.btn_answer_fail_other:
			// Reads the cached partner, or starts a new partner fetch that reports to the handler.
			loadOtherData();
			break;
		case R.id.btn_answer_ok:
			toGroupChat();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示问题
	 */
	private void showAnswer() {
		// Rebuilds the day key on every question, for example year, then Calendar.MONTH (which
		// counts from 0), then the day, joined with "-".
		Calendar cd = Calendar.getInstance();
		toDay = cd.get(Calendar.YEAR) + "-" + cd.get(Calendar.MONTH) + "-"
				+ cd.get(Calendar.DAY_OF_MONTH);
		String data = UserSharedPreferencesUitl
				.get("ClassQuietlyTopic");
		// A cached topic in preferences is used directly; a missing key or bad JSON field leaves
		// the old question and starts no timer.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject obj = new JSONObject(data);
				bean = new ClassQuietlyTopicBean();
				bean.setTitle(obj.getString("title"));
				bean.setOption1(obj.getString("option1"));
				bean.setOption2(obj.getString("option2"));
				bean.setOption3(obj.getString("option3"));
				bean.setAnswer(obj.getString("answer"));
				setAnswer(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no cache, the fetched topic arrives as message 32786 and is applied by the
			// handler.
			initData();
		}
	}

	/**
	 * 设置题目内容
	 * 
	 * @param bean
	 */
	private void setAnswer(ClassQuietlyTopicBean bean) {
		txt_problem.setText(bean.getTitle());
		btn_answer_a.setText("A." + bean.getOption1());
		btn_answer_b.setText("B." + bean.getOption2());
		btn_answer_c.setText("C." + bean.getOption3());
		// Cancels any running countdown first so two timers never update the button or both fire
		// onFinish.
		if (mTimeCount != null)
			mTimeCount.cancel();
		mTimeCount = new TimeCount(times * 1000, 1000);
		mTimeCount.start();
	}

	private void initData() {
		mQuietlyTopic = new ClassQuietlyTopic(uid, handler);
		if (NetworkUtil.checkNetwork(ClassQuietlyActivity.this)) {
			TApplication.poolProxy.execute(mQuietlyTopic);
		}
	}

	/**
	 * The parameter shadows the handler field, so a null argument really reaches
	 * ClassQuietlyOther. Each call also restarts the topic fetch through initData.
	 */
	private void initOtherData(Handler handler) {
		initData();
		mQuietlyOther = new ClassQuietlyOther(uid, handler);
		// With no network, no job runs and nothing arrives through the handler, so the screen
		// stays as it is.
		if (NetworkUtil.checkNetwork(ClassQuietlyActivity.this)) {
			TApplication.poolProxy.execute(mQuietlyOther);
		}
	}

	/** 跳转聊天 */
	private void loadOtherData() {
		String data = UserSharedPreferencesUitl
				.get("ClassQuietlyOther");
		// Uses the "uid", "u_nickname" and "u_avtar" fields of the cached partner. If the cache is
		// empty, it fetches instead, and toOtherChat runs when message 32787 arrives.
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject obj = new JSONObject(data);
				otherBean = new UserAttpeopleBeanNew();
				otherBean.setUid(obj.getString("uid"));
				otherBean.setU_nickname(obj.getString("u_nickname"));
				otherBean.setU_avtar(obj.getString("u_avtar"));
				toOtherChat(otherBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			initOtherData(handler);
		}
	}

	/** 跳转聊天 */
	private void toOtherChat(UserAttpeopleBeanNew otherBean) {
		UserEntity toUser = new UserEntity();
		UserEntity fromUser = new UserEntity();
		// The ids 1, 2 and 3 are fixed values set on local objects.
		fromUser.setId(1);
		fromUser.setJid(uid);
		fromUser.setName(Const.UNICKNAME);
		toUser.setId(2);
		toUser.setJid(otherBean.getUid());
		toUser.setName(otherBean.getU_nickname());

		Log.i("info", "===>toOtherChat()toUser uid:" + uid + ", name:"
				+ Const.UNICKNAME);

		ImMessageEntity entity = new ImMessageEntity();
		entity.setId(3);
		// The entity's from user is the partner and its to user is the local user, as
		// ImChatActivity receives them in "message_entity".
		entity.setFromUser(toUser);
		entity.setToUser(fromUser);
		Intent intent = new Intent(ClassQuietlyActivity.this,
				ImChatActivity.class);
		intent.putExtra("message_entity", entity);
		startActivity(intent);
		finishSelf();
	}

	/** 跳转聊天室 */
	private void toGroupChat() {
		String roomname = getResources().getString(R.string.quietly_chat);
		Toast.makeText(ClassQuietlyActivity.this, "进入匿名聊天室：" + roomname,
				Toast.LENGTH_LONG).show();
		startActivity(new Intent(this, ImGroupChatActivity.class).putExtra(
				"host_name", roomname));
		finishSelf();
	}

	/**
	 * 计时
	 */
	private TimeCount mTimeCount;

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/** 节点上的时间 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, rounded down: 14999 ms shows 14.
			btn_answer_time.setText(String.valueOf(millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs only when time ran out with no submit. A timeout then counts as a wrong answer
			// in the daily record.
			if (!isSubmit)
				try {
					if (answerDialog != null)
						answerDialog.dismiss();
					answerDialog = new QuietlyAnswerTimeDialog(
							ClassQuietlyActivity.this, handler);
					// The dialog cannot be dismissed with Back. It is given the handler, and
					// message 32788 then finishes the activity.
					answerDialog.setCancelable(false);
					answerDialog.show();
					saveFailAnswer();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 提交答案
	 */
	private void toSubmit() {
		// Set before cancelling the timer so an onFinish that is already queued does nothing.
		isSubmit = true;
		if (mTimeCount != null)
			mTimeCount.cancel();
		quietly_role_answer.setVisibility(View.GONE);
		String an;
		if (isAnswer == 1) {
			an = "A";
		} else if (isAnswer == 2) {
			an = "B";
		} else {
			an = "C";
		}
		// The stored answer is compared with the option number as text. Picking B sends "2", which
		// matches only an answer of "2". A null bean always takes the failure branch.
		if (bean != null && bean.getAnswer().equals(String.valueOf(isAnswer))) {
			quietly_role_answer_fail.setVisibility(View.GONE);
			quietly_role_answer_ok.setVisibility(View.VISIBLE);
			// The percentage is random and not derived from any answer data; see getRandom for the
			// range.
			txt_answer_ok.setText(getRandomOk() + "%的人都选择了" + an);
			saveOkAnswer();
		} else {
			quietly_role_answer_ok.setVisibility(View.GONE);
			quietly_role_answer_fail.setVisibility(View.VISIBLE);
			txt_answer_fail.setText(getRandomFail() + "%的人都选择了" + an);
			saveFailAnswer();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Stores the fetched topic whenever the job's result code is 0. It updates the
			// question and restarts the countdown only while the answer panel is visible.
			case 32786:// 题目
				if (mQuietlyTopic.getBean() != null
						&& ClassQuietlyTopic.getRcode() == 0) {
					bean = mQuietlyTopic.getBean();
					Log.i("TAG", "===>Topic handler beans :" + bean.getTitle()
							+ "," + bean.getOption1());
					if (quietly_role_answer.getVisibility() == View.VISIBLE)
						setAnswer(bean);
				}
				break;
			case 32787:// 聊天
				// A successful partner result opens the private chat right away and finishes this
				// screen.
				if (mQuietlyOther.getBean() != null
						&& ClassQuietlyOther.getRcode() == 0) {
					otherBean = mQuietlyOther.getBean();
					toOtherChat(otherBean);
				}
				break;
			case 32788:// 答题超时
				// Sent through the handler the timeout dialog was given.
				finishSelf();
				break;
			}
		}
	};

	private void finishSelf() {
		this.finish();
	}

	private int getRandomOk() {
		return getRandom(98, 80);
	}

	private int getRandomFail() {
		return getRandom(20, 5);
	}

	private int getRandom(int max, int min) {
		Random random = new Random();
		// Bounds for getRandomOk: nextInt(98) is 0..97, % 19 gives 0..18, and +80 gives 80..98.
		// For getRandomFail: nextInt(20) is 0..19, % 16 gives 0..15, and +5 gives 5..20.
		int s = random.nextInt(max) % (max - min + 1) + min;
		return s;
	}

	/**
	 * 保存答对的记录
	 */
	private void saveOkAnswer() {

		// Stored record is "day,afternoonResult,morningResult". With a saved "D,true,true" for
		// today D, a morning success keeps the afternoon field and writes "D,true,true". A record
		// from another day or without exactly three fields is replaced by a fresh one.
		String isAnswer = UserSharedPreferencesUitl
				.get("isAnswer");
		String[] data = isAnswer.split(",");

		String str;
		// Afternoon results go in the second field and morning results in the third.
		if (isAfternoon) {
			if (data != null && data.length == 3 && data[0].equals(toDay))
				str = toDay + ",true," + data[2];
			else
				str = toDay + "," + "true" + ",true";

		} else {
			if (data != null && data.length == 3 && data[0].equals(toDay))
				str = toDay + "," + data[1] + ",true";
			else
				str = toDay + "," + "true" + ",true";
		}

		UserSharedPreferencesUitl.save("isAnswer", str);
	}

	/**
	 * 保存答错的记录
	 */
	private void saveFailAnswer() {
		String isAnswer = UserSharedPreferencesUitl
				.get("isAnswer");
		String[] data = isAnswer.split(",");
		String str;
		if (isAfternoon) {
			// With a saved "D,true,true" for today D, an afternoon failure gives "D,false,true"
			// and a morning failure gives "D,true,false".
			if (data != null && data.length == 3 && data[0].equals(toDay))
				str = toDay + ",false," + data[2];
			else
				str = toDay + "," + "false" + ",true";
		} else {
			// For a new day or a malformed record, a morning failure writes "day,true,false".
			if (data != null && data.length == 3 && data[0].equals(toDay))
				str = toDay + "," + data[1] + ",false";
			else
				str = toDay + "," + "true" + ",false";
		}
		UserSharedPreferencesUitl.save("isAnswer", str);
	}

}
