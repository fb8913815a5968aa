/*
 * Shows a list of friend rows of three kinds (section labels, selectable users and a trailing
 * button) and narrows it as the user types in the search box. onCreate builds the adapter over one
 * backing list, attaches it to the list view, then fills that list. Each edit runs a filter on the
 * App.poolProxy pool that copies matching rows into a new list and posts it through the handler,
 * which passes it to the adapter on the main thread. Filtered lists share the row objects with the
 * full list, so a selection toggled in one stays set in the other.
 */
package com.cydafen.im.aui.activity.comm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.adapter.base.StepFatherAdapter;
import com.cydafen.im.aui.view.CircleImageView;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.task.BaseTask;
import com.cydafen.im.comm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectFriendActivity extends BaseNavActivity implements XListView.IXListViewListener {
	private XListView friList;
	private EditText et_search;
	private TextView title;
	private ImageView comfirm;
	private ImageView back;
	/**
	 * Full set of rows. Filtering reads it and never changes it, while the adapter may be showing
	 * a filtered copy.
	 */
	private List<SelectFriend> list;
	private List<SelectFriend>listSele;
	private SelectFriAdapter mAdapter;
	/**
	 * Message code the handler matches; the search task sends it with the filtered list as
	 * msg.obj.
	 */
	private int CHANGE_SELECT_CONDITION = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == CHANGE_SELECT_CONDITION){
				// The unchecked cast holds because the search task is the only sender of this
				// code, and it always attaches a List.
				mAdapter.setList((List<SelectFriend>) msg.obj);
			}
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before the layout is inflated so the views pick up xListStyle.
		setTheme(R.style.xListStyle);
		setContentViewWithTop(this, R.layout.activity_select_friend);
		// initData must come first: initView hands mAdapter to the list view, and setMoniData
		// fills the list that adapter wraps.
		initData();
		initView();
		setMoniData();
	}

	private void initData() {
		list = new ArrayList<SelectFriend>();

		mAdapter = new SelectFriAdapter(this, list);
	}



	/**
	 * Fills the backing list with 30 rows. Indexes 0 and 5 are type 0 labels and index 6 is the
	 * type 2 button row. The other 27 are unselected type 1 users, each name ending in a random
	 * number in the range 0 up to 100.
	 */
	private void setMoniData(){

		for(int i = 0;i<30;i++){
			SelectFriendBean bean = new SelectFriendBean();
			if(i==0||i==5){
				bean.uName = "疯点好友";
				bean.type = 0;
			}else if(i==6){
				bean.uName = "展开更多";
				bean.type = 2;
			}else{
				bean.uName = "刘珂矣"+Math.random()*100;
				bean.type = 1;
				bean.isSelect = false;
			}
			list.add(bean);
		}
		// Passes the same list the adapter already holds, so the effect is its
		// notifyDataSetChanged redrawing the 30 rows.
		mAdapter.setList(list);
	}





	private void initView() {

		friList = (XListView) findViewById(R.id.xlv_sele_friend);
		// Both pull gestures are off, and no listener is registered, so onRefresh and onLoadMore
		// are not reached from this list.
		friList.setPullLoadEnable(false);
		friList.setPullRefreshEnable(false);
		friList.setAdapter(mAdapter);

		et_search = (EditText) findViewById(R.id.et_search_friend);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


				// Read on the main thread before handing off, so the task filters by the text as
				// it stood at this edit.
				final String content = s.toString();

				// Each edit starts its own task, and each finished task posts its own list; the
				// adapter shows whichever list the handler delivers last.
				App.poolProxy.execute(new BaseTask() {

					@Override
					public void run() {
						if(listSele==null){
							listSele = new ArrayList<SelectFriend>();
						}

						// Type 1 rows whose name lacks the typed text are left out of a new list;
						// the full list stays intact. Other row kinds are always kept. Empty text
						// leaves nothing out, since contains("") is true.
						List<SelectFriend> result = new ArrayList<SelectFriend>();
						Iterator<SelectFriend>it = list.iterator();
						while(it.hasNext()){
							SelectFriend bean = it.next();
							// Example: typing "7" keeps the labels at indexes 0 and 5 and the
							// button at 6, plus only the users whose name contains a 7.
							if(bean.type!=1||bean.uName.contains(content)){
								result.add(bean);
							}
						}

						Message msg = Message.obtain();
						msg.what= CHANGE_SELECT_CONDITION;
						msg.obj = result;
						handler.sendMessage(msg);


					}
				});





			}
		});


		comfirm = (ImageView) findViewById(R.id.top_title_right_iv);
		// Both top icons are made visible and send clicks to this activity's onClick, which tells
		// them apart by view id.
		comfirm.setVisibility(View.VISIBLE);
		comfirm.setOnClickListener(this);

		back  = (ImageView) findViewById(R.id.top_title_left_iv);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.top_title_center_tv);
		title.setText(getString(R.string.topic_select_fri_title));


	}


	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The left icon closes the screen.
		case R.id.top_title_left_iv:
			this.finish();
			break;
		case R.id.top_title_right_iv:
			break;
		}
	}





	/**
	 * Maps each row's type 0, 1 or 2 to a view kind and builds label, user and button rows,
	 * reusing recycled views through holder objects stored as view tags.
	 */
	public class SelectFriAdapter extends StepFatherAdapter<SelectFriend> {

		public static final int ITEM_TYPE_NOTICE = 0;
		public static final int ITEM_TYPE_USER = 1;
		public static final int ITEM_TYPE_MORE = 2;
		
	

		public static final int TYPE_COUNT = 3;

		public SelectFriAdapter(Context context, List<SelectFriend> list) {
			this.context = context;
			// Keeps the given list itself, not a copy, so rows added to it later show after
			// notifyDataSetChanged.
			this.list = list;
		}

		@SuppressLint("NewApi") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderUser holderUser = null;
			HolderNotice holderNotice = null;
			HolderMore holderMore = null;
			// Because getViewTypeCount reports all three kinds, the list view only passes back a
			// convertView built for the same kind, which is what makes the getTag casts below
			// hold.
			int type = getItemViewType(position);
			// Reads from the adapter's current list, which may be filtered. The cast works because
			// setMoniData adds only SelectFriendBean rows.
			final SelectFriendBean bean = (SelectFriendBean) list.get(position);

			switch (type) {
			case ITEM_TYPE_NOTICE:
				if (convertView == null) {
					holderNotice = new HolderNotice();
					RelativeLayout rlT = new RelativeLayout(context);
					TextView tv = new TextView(context);
					tv.setTextSize(20);
					// -2 is WRAP_CONTENT for both width and height.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
					lp.addRule(RelativeLayout.START_OF);
					tv.setLayoutParams(lp);
					rlT.addView(tv);
					convertView = rlT;
					holderNotice.notice = tv;
					convertView.setTag(holderNotice);
				} else {
					holderNotice = (HolderNotice) convertView.getTag();
				}
				holderNotice.notice.setText(bean.uName);
				break;
			case ITEM_TYPE_USER:
				if (convertView == null) {
					holderUser = new HolderUser();
					convertView = View.inflate(context, R.layout.layout_friend_sele_item, null);
					holderUser.select = (ImageView) convertView.findViewById(R.id.im_show_sele);
					holderUser.u_head = (CircleImageView) convertView.findViewById(R.id.cim_show_head);
					holderUser.u_name = (TextView) convertView.findViewById(R.id.tv_show_name);
				
					// Set once per new user view. It finds its row from the tag at click time
					// because the view may have been recycled for another position since then.
					holderUser.u_name.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The tag is a position in the adapter's current, possibly filtered,
							// list. The bean is shared with the full list, so the toggle survives
							// clearing the search.
							SelectFriendBean bean =  (SelectFriendBean) list.get((Integer)v.getTag());
							if(!bean.isSelect){
								bean.isSelect = true;
								((View) v.getParent()).findViewById(R.id.im_show_sele).setBackground(getResources().getDrawable(R.drawable.share_choose_sel));
							}else{
								bean.isSelect = false;
								((View) v.getParent()).findViewById(R.id.im_show_sele).setBackground(getResources().getDrawable(R.drawable.share_choose));
							}
							
						}
					});
					convertView.setTag(holderUser);
				} else {
					holderUser = (HolderUser) convertView.getTag();
				}
				// recycled rows must point at the current position
				holderUser.u_name.setTag(position);
				holderUser.u_name.setText(bean.uName);
				// The icon is redrawn from the bean on every bind so a recycled view does not keep
				// the previous row's state.
				if(bean.isSelect){
					holderUser.select.setBackground(getResources().getDrawable(R.drawable.share_choose_sel));
				}else{
					holderUser.select.setBackground(getResources().getDrawable(R.drawable.share_choose));
				}
				
				break;
			case ITEM_TYPE_MORE:
				if (convertView == null) {
					holderMore = new HolderMore();
					Button btn = new Button(context);
					RelativeLayout rlB = new RelativeLayout(context);
					rlB.setGravity(Gravity.CENTER);
					// -1 is MATCH_PARENT: the row spans the list width and wraps its height, and
					// the button inside fills the row's width.
					AbsListView.LayoutParams lpA = new AbsListView.LayoutParams(-1, -2);
					rlB.setLayoutParams(lpA);
					btn.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams lpb = new RelativeLayout.LayoutParams(-1, -2);
					btn.setLayoutParams(lpb);
					// Every button row shows the same fixed toast; the click does not depend on
					// which row it sits in.
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtil.showMessage(context, "后续操作");
						}
					});
					rlB.addView(btn);
					convertView = rlB;
					holderMore.more = btn;
					convertView.setTag(holderMore);
				} else {
					holderMore = (HolderMore) convertView.getTag();
				}
				holderMore.more.setText(bean.uName);
				break;
			
			}
			return convertView;
		}

		/**
		 * Replaces the displayed list without copying, then redraws. The activity's own list field
		 * stays as it is.
		 */
		public void setList(List<SelectFriend> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			SelectFriend bean =  list.get(position);
			// Type values other than 0, 1 or 2 fall through and give -1.
			int type = -1;
			switch (bean.type) {
			case 0:
				type = ITEM_TYPE_NOTICE;
				break;
			case 1:
				type = ITEM_TYPE_USER;
				break;
			case 2:
				type = ITEM_TYPE_MORE;
				break;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

	}



}
