/*
 * Lists the users who liked or collected a blog or topic. newInstance stores the id in the
 * arguments, and onActivityCreated attaches a CommentListHereAdapter over an empty list. Each
 * onResume submits a background fetch to TApplication.poolProxy, which later posts to handler. The
 * handler pulls the fetched list from a static getter on the task class and hands it to the
 * adapter, so the adapter must exist before any message arrives.
 */
package com.elbelix.Aa.component.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elbelix.Aa.bean.Comment_likehereBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.SpacePointcoll;
import com.elbelix.Aa.zone.UserPointcoll;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

public class CommentMemberFragment extends Fragment{
	
	private ListView mListView;
	private CommentListHereAdapter mAdapter;
	private ArrayList<Comment_likehereBean> mDatas;
	private boolean mMoreDataFlag = true;
	int mPage = 0;
	private static String topic_id;
	private static String blog_id_;
	//点赞，收藏
	public static CommentMemberFragment newInstance(String blog_id) {
		CommentMemberFragment newFragment = new CommentMemberFragment();

		Bundle bundle = new Bundle();
		bundle.putString("hello", blog_id);

		// The static fields hold the id of the latest newInstance call; each instance reads its
		// own id from its arguments. CommentActivity.istopic picks which field is set.
		if(CommentActivity.istopic){
			topic_id = blog_id;
		}else{
			blog_id_ = blog_id;
		}
		
		newFragment.setArguments(bundle);

		return newFragment;
	}
	//Adapter 展示
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_member, container, false);

		mListView = (ListView) view.findViewById(R.id.listView);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//请求数据添加给adapter
		if(CommentActivity.istopic){
			TApplication.poolProxy.execute(new UserPointcoll( CommentActivity.contentid,UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),getArguments().getString("hello"),handler));
		}else{
			TApplication.poolProxy.execute(new SpacePointcoll(
					UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
					getArguments().getString("hello"),"","","",handler));
		}
	}
	/**
	 * Created with the fragment, so it is bound to the looper of the constructing thread. Code
	 * 2063 reads UserPointcoll's list and 1302 reads SpacePointcoll's; either replaces the
	 * adapter's data rather than appending to it.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2063:
				List<Comment_likehereBean> comment_likehereBean = UserPointcoll.getList();
				mAdapter.setComment_likehereBean(comment_likehereBean);
				mAdapter.notifyDataSetChanged();
				break;
			case 1302:
				List<Comment_likehereBean> comment_likehereBean2 = SpacePointcoll.getComment();
				mAdapter.setComment_likehereBean(comment_likehereBean2);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDatas = new ArrayList<Comment_likehereBean>();
		// The adapter starts over an empty list, so getCount is zero until a handler message
		// replaces it.
		mAdapter = new CommentListHereAdapter(getActivity(),mDatas);
		mListView.setAdapter(mAdapter);
		
	}
}
