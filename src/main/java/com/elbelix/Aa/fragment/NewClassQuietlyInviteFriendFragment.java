/*
 * Lists the application's friends in an invite list inside a group-chat layout. onCreateView
 * inflates the layout and keeps it in view. Each onResume then runs initData and initView in that
 * order: it takes TApplication.instance.myfrdBeans, builds a new InviteFriendAdapter over that
 * list and binds the adapter to the list view. The list is read again on every resume.
 */
package com.elbelix.Aa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.TApplication;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊，选择邀请好友Fragment
 */
public class NewClassQuietlyInviteFriendFragment extends Fragment {

	/**
	 * Empty only until the first onResume, which replaces it with the application's own list
	 * object.
	 */
	private List<UserMyfrdBean> frd_list = new ArrayList<UserMyfrdBean>();
	private ListView listView;
	private InviteFriendAdapter mAdapter;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.class_group_chat_invite_friend, null);
		return view;
	}

	private void initData() {
		// Assigns the shared list reference rather than a copy, and the list must be non-null
		// because size() is called on it next.
		frd_list = TApplication.instance.myfrdBeans;
		Log.i("获取到的数据容量",frd_list.size() + "");
		mAdapter = new InviteFriendAdapter(getActivity(), frd_list);
	}
	
	
	/*处理好友列表，只保留状态为1的*/
	private List<UserMyfrdBean> handleList(List<UserMyfrdBean> list) {
		List<UserMyfrdBean> newList = new ArrayList<UserMyfrdBean>();
		for (UserMyfrdBean userMyfrdBean : list) {
			if (userMyfrdBean.getFlag() == 1) {
				newList.add(userMyfrdBean);
			}
		}
		return newList;
	}

	public void onResume() {
		super.onResume();
		// initData must run first so that the adapter wraps the current list; view is already set
		// because the fragment lifecycle calls onCreateView before onResume.
		initData();
		initView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {

		listView = (ListView) view
				.findViewById(R.id.list_invite_friend_to_chat);

		if (mAdapter == null) {
			mAdapter = new InviteFriendAdapter(getActivity(), frd_list);
		}

		// 调用adapter 映射数据
		listView.setAdapter(mAdapter);

	}
}
