/*
 * First registration step as a fragment. A submit click checks the form: the user name must pass
 * CheckEmail, the password must be non-empty and the confirm field must match it exactly. It then
 * runs a UserCheckname task on the TApplication pool behind a loading dialog. The task reports
 * back through handler with what 2050. If UserCheckname's static result code is 0, the handler
 * opens RegisterActivity with the name and password as extras; otherwise it shows the returned
 * text.
 */
package com.elbelix.Aa.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.zone.UserCheckname;
import com.cydafen.im.R;
import com.tencent.view.util.CheckEmail;
import com.tencent.view.util.MyToast;

/**
 * 注册的第一部分
 * 
 */
public class RegisterFragment extends Fragment {

	/**
	 * Set in onCreateView and cleared in onDestroyView only while it still points to this
	 * fragment, so destroying an older fragment cannot wipe a newer one's reference.
	 */
	public static RegisterFragment instance = null;
	/**
	 * Static, so every instance shares it. It is true from the start and between onStart and
	 * onStop, and false after onStop.
	 */
	public static Boolean active = true;

	private EditText etUserName, etPassword, etConfirm;
	private RelativeLayout relativeLayout;
	private Button btnSubmit;
	private TextView tvTitle;

	/**
	 * Filled on each submit click and read later by handler when the check result arrives, so the
	 * extras carry the values typed for that check.
	 */
	protected String userName, passWord;

	private UserCheckname checkname;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_layout_1, null);
		instance = this;
		// setUpView must run first, because setListener uses btnSubmit, which setUpView looks up.
		setUpView(view);
		setListener();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A newer instance may already have replaced the static reference; only clear it if it is
		// still ours.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}
	
	/**
	 * 注册按钮的监听事件
	 */
	private void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userName = etUserName.getText().toString();
				passWord = etPassword.getText().toString();
				String confirm = etConfirm.getText().toString();

				// The checks run in order and stop at the first failure with a toast. For example,
				// an empty name shows "请输入用户名！" without the email check running. The confirm check
				// uses exact equals, so "abc" against "abc " fails.
				if (Tools.isNull(userName)) {
					Tools.showToast(getActivity(), "请输入用户名！");
				} else if (!CheckEmail.checkEmai(userName)) {
					Tools.showToast(getActivity(), "请输入正确的邮箱号！");
				} else if (Tools.isNull(passWord)) {
					Tools.showToast(getActivity(), "请输入密码！");
				} else if (!passWord.equals(confirm)) {
					Tools.showToast(getActivity(), "两次密码不一致 请重新输入！");
				} else {
					// A new UserCheckname is built per valid click and given handler, so its
					// result returns to this fragment's message handling.
					checkname = new UserCheckname(userName, handler);
					// Shown before the task starts, so it covers the whole check; only the 2050
					// case dismisses it.
					dialog.show();
					TApplication.poolProxy.execute(checkname);

				}
			}
		});
	}

	private void setUpView(View view) {
		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.registerLayout_1_include_title);
		// The submit button is the title bar button inside the included title layout, relabelled
		// here.
		btnSubmit = (Button) relativeLayout
				.findViewById(R.id.title_imageButton);
		btnSubmit.setText("下一步");
		btnSubmit.setTextColor(Color.WHITE);
		tvTitle = (TextView) relativeLayout.findViewById(R.id.title_textView);
		tvTitle.setText("用户注册");

		etUserName = (EditText) view
				.findViewById(R.id.edit_registerlayout_1_username);
		etPassword = (EditText) view
				.findViewById(R.id.edit_registerlayout_1_password);
		etConfirm = (EditText) view
				.findViewById(R.id.edit_registerlayout_1_confirm_password);
		// Built once per view creation using getActivity(), which is available while onCreateView
		// runs.
		dialog = DialogUtil.createLoadingDialog(getActivity(), "检测手机号是否已被注册...");
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2050:
				// Dismissed before the detach check, so the dialog is closed even when nothing
				// else can be done.
				dialog.dismiss();
				// The result can arrive after the fragment has left its activity; with no activity
				// there is nothing to start, so stop here.
				if (getActivity() == null) {
					break;
				}
				// The outcome is read from UserCheckname's static state rather than from the
				// message. It therefore reflects the last check to finish.
				if (UserCheckname.getRecode() == 0) {
					Intent intent = new Intent(getActivity(),
							RegisterActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("userName", userName);
					bundle.putString("passWord", passWord);
					// Besides the credentials, a fixed flag pair is passed for RegisterActivity to
					// read.
					bundle.putString("aa-flag", "aa-login");
					intent.putExtras(bundle);

					getActivity().startActivity(intent);
				} else {
					// Any non-zero code shows the text UserCheckname stored for that check.
					new MyToast(getActivity(), UserCheckname.getGetResult());
				}
				break;

			default:
				break;
			}
		};
	};
}
