/*
 * Builds a search screen with three text fields, each paired with an image button. onCreateView
 * inflates the layout, and initView looks up the widgets and attaches one shared listener to all
 * three buttons. A click starts SearchActivity with a "type" extra ("user", "topic" or "xiaoyou")
 * and the paired field's current text as "seach_et".
 */
package com.elbelix.Aa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.elbelix.Aa.activity.SearchActivity;
import com.cydafen.im.R;

public class MySeachFragement extends Fragment {

	private EditText seach_et_1;
	private EditText seach_et_2;
	private EditText seach_et_3;
	private String uid;
	private String seach_et_friend;
	private String seach_et_tipic;
	private View view;
	private ImageView iv_seach_1;
	private ImageView iv_seach_2;
	private ImageView iv_seach_3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.seach_layout, null);
		initView();
		initData();
		return view;
	}

	/**
	 * Copies the first two fields' text once, while the view is being built, so these strings hold
	 * whatever the layout starts with; the click handler reads the fields again at click time
	 * instead.
	 */
	private void initData() {
		seach_et_friend = seach_et_1.getText().toString();
		seach_et_tipic = seach_et_2.getText().toString();
	}

	private void initView() {
		seach_et_1 = (EditText) view.findViewById(R.id.seach_et_1);
		seach_et_2 = (EditText) view.findViewById(R.id.seach_et_2);
		seach_et_3 = (EditText) view.findViewById(R.id.seach_et_3);
		iv_seach_1 = (ImageView) view.findViewById(R.id.iv_seach_1);
		iv_seach_2 = (ImageView) view.findViewById(R.id.iv_seach_2);
		iv_seach_3 = (ImageView) view.findViewById(R.id.iv_seach_3);
		iv_seach_1.setOnClickListener(listener);
		iv_seach_2.setOnClickListener(listener);
		iv_seach_3.setOnClickListener(listener);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * This is a field initializer, so the listener exists as soon as the fragment object is built
	 * and is never null when initView attaches it.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		private Intent intent;

		@Override
		public void onClick(View v) {
			// The buttons are told apart by view id, and each case builds a fresh Intent into the
			// shared field before starting it.
			switch (v.getId()) {
			case R.id.iv_seach_1:
				String user="user";
				intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", user);
				intent.putExtra("seach_et", seach_et_1.getText().toString());
				startActivity(intent);
				break;

			case R.id.iv_seach_2:
				String topic = "topic";
				intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", topic);
				intent.putExtra("seach_et", seach_et_2.getText().toString());
				startActivity(intent);
				break;

			case R.id.iv_seach_3:
				String xiaoyou = "xiaoyou";
				intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", xiaoyou);
				intent.putExtra("seach_et", seach_et_3.getText().toString());
				startActivity(intent);
				break;
			}
		}
	};
}
