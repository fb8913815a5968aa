/*
 * Shows one item's comments in a ListView and reloads them each time the fragment resumes.
 * newInstance stores the id in the arguments under "hello"; onResume reads it back and queues a
 * topic or space list task on TApplication.poolProxy, chosen by CommentActivity.istopic, with this
 * fragment's handler. The handler copies the task's static result into the adapter built in
 * onActivityCreated, which runs before onResume, so the adapter exists by the time results arrive.
 * CommentActivity also uses getHanler to trigger a reload after a comment is posted.
 */
package com.elbelix.Aa.component.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elbelix.Aa.bean.CommentBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.SpaceControllerListComment;
import com.elbelix.Aa.zone.TopicDiscussDiscusslist;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends Fragment {

	/**
	 * Static, so every instance shares the last id passed to newInstance. onResume loads with
	 * the id kept in the arguments, not with these fields.
	 */
	private static String topic_id;

	private static String contentid;

	/**
	 * The list behind the adapter; its contents change only through CommentAdapter.setCommentBean.
	 */
	private ArrayList<CommentBean> mDatas;

	private ListView mListView;
	private RelativeLayout no_comment_layout;

	private CommentAdapter mAdapter;
	int mPage = 0;
	boolean mMoreDataFlag = true;
	/**
	 * newInstance将接收到的阅读ID添加到评论列表的fragment，放在Bundle中
	 * */
	public static CommentListFragment newInstance(String blog_id) {
		CommentListFragment newFragment = new CommentListFragment();
		// Both branches store the id under the same "hello" key; only the static field written
		// differs.
		if (CommentActivity.istopic) {
			// 将topic——id放在bundle中，传递给fragment
			Bundle bundle = new Bundle();
			bundle.putString("hello", blog_id);
			CommentListFragment.topic_id = blog_id;

			Log.i("info", "专题topic_id******" + topic_id);

			// Arguments survive fragment recreation, so onResume reads the id from them.
			newFragment.setArguments(bundle);

		} else if (!CommentActivity.istopic) {
			// 将contentid放在bundle中，传递给fragment
			Bundle bundle = new Bundle();
			bundle.putString("hello", blog_id);

			CommentListFragment.contentid = blog_id;

			Log.i("info", "空间contentid******" + contentid);

			newFragment.setArguments(bundle);
		}
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_list, container, false);

		mListView = (ListView) view.findViewById(R.id.listView);
		no_comment_layout = (RelativeLayout) view
				.findViewById(R.id.no_comment_layout);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 让thread获取评论列表数据
		if (CommentActivity.istopic) {
			Log.i("info", "执行专题评论列表");
			// Topic lists need the topic id from the arguments plus the static
			// CommentActivity.contentid.
			TopicDiscussDiscusslist s = new TopicDiscussDiscusslist(
					getArguments().getString("hello"), UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount),
					CommentActivity.contentid,
					"", "", "",
					handler);
			TApplication.poolProxy.execute(s);
		} else if (!CommentActivity.istopic) {
			Log.i("info", "执行空间评论列表");
			SpaceControllerListComment s = new SpaceControllerListComment(
					getArguments().getString("hello"), handler);
			TApplication.poolProxy.execute(s);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 初始化list，adapter
		mDatas = new ArrayList<CommentBean>();
		Log.i("lm", "有没有数据" + mDatas.size());
		if (mDatas != null) {
			mAdapter = new CommentAdapter(getActivity(), mDatas);
			mListView.setAdapter(mAdapter);
		}
	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1291:
				// Results come from static getters on the task class rather than from msg; space
				// results are applied whenever they are non-null, with no result-code check.
				if (SpaceControllerListComment.getComment() != null) {
					List<CommentBean> commentBean = SpaceControllerListComment
							.getComment();
					commentSize = commentBean.size();
					mAdapter.setCommentBean(commentBean);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 1542:
				Log.i("lm", "列表："+TopicDiscussDiscusslist.getRcode());
				// Topic results are applied only when the result code is 0 and the list is
				// non-null.
				if (TopicDiscussDiscusslist.getRcode() == 0) {
					Log.i("lm", "有，没执行？");
					if (TopicDiscussDiscusslist.getBeans() != null) {
						List<CommentBean> commentBean = TopicDiscussDiscusslist
								.getBeans();
						commentSize = commentBean.size();
					
						mAdapter.setCommentBean(commentBean);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * Stays -1 until a load has been applied, so callers can tell "not loaded yet" apart from an
	 * empty result of 0.
	 */
	public int commentSize = -1;

	public Handler getHanler() {
		return handler;
	}

	public int getCommentDataSize() {
		// Counts the rows now in the adapter, 0 before onActivityCreated, while getCommerntSize
		// returns the size of the last applied load, -1 before any.
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public int getCommerntSize() {
		return commentSize;
	}
}
