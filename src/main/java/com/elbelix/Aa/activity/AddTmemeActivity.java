/*
 * Lets the user pick one tag from five categories and return it to the calling activity. On
 * creation it builds one list row per title. It then starts five background requests on the shared
 * pool, one per category id. Each request reports back through the handler, and the message code
 * picks the row that receives the fetched tag strings. Tapping a row header expands that row,
 * fills its wrap layout with tag views and collapses the others. Tapping a tag records it in
 * selectedTag, and the confirm button returns it as a result.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.TopicPublishContentActivity;
import com.elbelix.Aa.dialog.InitDialog;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AddThemeHttp;
import com.elbelix.Aa.zone.SpaceControllerMyBlog;
import com.cydafen.im.R;
import com.tencent.view.AutoWrapLinearLayout;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择标签列表部分
 * 
 */
public class AddTmemeActivity extends BaseActivity {
	private ListView layout;
	private ImageView top_title_left_iv;
	private TextView top_title_center_tv;
	private Button btn_top_title_right;
	private QiaoDaoAdapter adapter;
	private AddThemeHttp themeHttp1;
	private AddThemeHttp themeHttp2;
	private AddThemeHttp themeHttp3;
	private AddThemeHttp themeHttp4;
	private AddThemeHttp themeHttp5;
	private Intent intent;
	private String topic_id;
	private String uid;
	private InitDialog dialog;
	private AutoWrapLinearLayout tag_alv;
	private TextView tagView, top_title_right_tv;
	private String[] categoryNames = { "恋爱", "休闲", "运动", "学习", "图书馆", "校门口" };
	/**
	 * Indexed by list row position in getView. Because these are field initializers,
	 * TApplication.instance must already be set when the activity object is constructed.
	 */
	private Drawable[] categoryIcons = {
			TApplication.instance.getResources().getDrawable(
					R.drawable.kiss_press),
			TApplication.instance.getResources().getDrawable(
					R.drawable.rest_press),
			TApplication.instance.getResources().getDrawable(
					R.drawable.playground),
			TApplication.instance.getResources().getDrawable(
					R.drawable.library),
			TApplication.instance.getResources().getDrawable(R.drawable.room),
			TApplication.instance.getResources().getDrawable(R.drawable.school),

	};
	/**
	 * Shown in place of the matching categoryIcons entry while that row is expanded.
	 */
	private Drawable[] categorySelectedIcons = {
			TApplication.instance.getResources().getDrawable(
					R.drawable.kiss_pressed),
			TApplication.instance.getResources().getDrawable(
					R.drawable.rest_pressed),
			TApplication.instance.getResources().getDrawable(
					R.drawable.playground_sel),
			TApplication.instance.getResources().getDrawable(
					R.drawable.library_sel),
			TApplication.instance.getResources().getDrawable(R.drawable.room_sel),
			TApplication.instance.getResources().getDrawable(R.drawable.school_sel),

	};
	/**
	 * Text of the tapped tag. It is reset to "" whenever a row is expanded, and the confirm button
	 * refuses an empty value.
	 */
	private String selectedTag;
	
	/**
	 * Category ids sent to the five requests, in row order: row 0 uses id 4, row 1 id 5, row 2 id
	 * 3, row 3 id 6, row 4 id 7. The handler cases and getData rely on this same mapping, so
	 * changing an id means changing both.
	 */
	private int[] tagId = { 4, 5, 3, 6, 7 };
	/**
	 * One map per row, holding "title" from titleArr and, once its request reports, "list" with
	 * the tag strings. The adapter receives this same list object.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private String selectedCategory;
	/**
	 * Row titles; the length sets the row count and must match tagId and the five requests.
	 */
	private String[] titleArr = { "恋爱", "休闲", "运动", "学习", "校园活动" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiandao_layout);
		initView();
		intiData();
		intiEvens();
		// Requests start only after intiData has built the rows and the adapter, since getData
		// writes into list.get(index) and refreshes the adapter.
		initThread();
	}

	/**
	 * Each request keeps its own field because getData later reads its result back from that
	 * object with getList.
	 */
	public void initThread() {

		themeHttp1 = new AddThemeHttp(tagId[0], handler);
		TApplication.poolProxy.execute(themeHttp1);
		themeHttp2 = new AddThemeHttp(tagId[1], handler);
		TApplication.poolProxy.execute(themeHttp2);
		themeHttp3 = new AddThemeHttp(tagId[2], handler);
		TApplication.poolProxy.execute(themeHttp3);
		themeHttp4 = new AddThemeHttp(tagId[3], handler);
		TApplication.poolProxy.execute(themeHttp4);
		themeHttp5 = new AddThemeHttp(tagId[4], handler);
		TApplication.poolProxy.execute(themeHttp5);
	}

	private void intiEvens() {
		top_title_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_top_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// TextUtils.isEmpty covers both null (nothing tapped yet) and "" (a row was just
				// expanded).
				if (TextUtils.isEmpty(selectedTag)) {
					new MyToast(AddTmemeActivity.this, "请选择一个标签");
				} else {
					skipActivity(selectedTag);
				}
			}

		});
	}

	private void intiData() {
		for (int i = 0; i < titleArr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", titleArr[i]);
			list.add(map);
		}
		adapter = new QiaoDaoAdapter(this,list);
		layout.setAdapter(adapter);
		top_title_center_tv.setText(R.string.select_lable);
		btn_top_title_right.setText("确定");
		intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		topic_id = "301";
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
	}

	private void initView() {
		layout = (ListView) findViewById(R.id.qiandao);
		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		top_title_right_tv.setVisibility(View.GONE);
		btn_top_title_right = (Button) findViewById(R.id.btn_top_title_right);
		btn_top_title_right.setVisibility(View.VISIBLE);
	}

	/**
	 * Created during field initialization, so it is bound to the thread that builds the activity.
	 * The requests receive it and report their results here, where getData updates the views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 4, 5, 3, 6 and 7 are the tagId values; each is passed on unchanged so getData
			// can find the matching request and row.
			case 4:
				getData(4);
				break;
			case 5:
				getData(5);
				break;
			case 3:
				getData(3);
				break;
			case 6:
				getData(6);
				break;
			case 7:
				getData(7);
				break;
			
			// Starts a SpaceControllerMyBlog request with the stored account value as both of its
			// first two arguments and this same handler for replies.
			case 1286:
				String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
				String uids = uid;
				SpaceControllerMyBlog myTopic = new SpaceControllerMyBlog(uid,
						uids, "0",handler);
				TApplication.poolProxy.execute(myTopic);
				break;
			}
		};
	};

	/**
	 * Copies one request's tag strings into its row map, refreshes the adapter, then fills any
	 * visible, expanded row whose tag container is still empty. For example, the user may open row
	 * 2 ("运动") before the id 3 request reports: getListItem finds no "list" and leaves the
	 * container empty. When message 3 arrives, the list is stored at row 2 and the loop below
	 * fills that open row. A num outside the five ids stores nothing but still refreshes.
	 */
	public void getData(int num) {
		List<String> listItem = null;
		if (num == 4) {
			listItem = themeHttp1.getList();
			list.get(0).put("list", listItem);
		} else if (num == 5) {
			listItem = themeHttp2.getList();
			list.get(1).put("list", listItem);
		} else if (num == 3) {
			listItem = themeHttp3.getList();
			list.get(2).put("list", listItem);
		} else if (num == 6) {
			listItem = themeHttp4.getList();
			list.get(3).put("list", listItem);
		} else if (num == 7) {
			listItem = themeHttp5.getList();
			list.get(4).put("list", listItem);
		}
		adapter.notifyDataSetChanged();
		// getChildCount covers only the rows currently on screen. Each container's tag holds its
		// row position as a string, set in getView.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View tagLayout = layout.getChildAt(i).findViewById(R.id.tag_alv);
			if (tagLayout.getVisibility() == View.VISIBLE && ((ViewGroup) tagLayout).getChildCount() == 0) {
				getListItem(Integer.parseInt((String) tagLayout.getTag()), (AutoWrapLinearLayout) tagLayout);
			}
		}
	}
	/**
	 * 点击分类时把该分类的标签显示到控件
	 * @param i 第几个item
	 * @param autoView 显示标签的控件
	 */
	@SuppressWarnings("unchecked")
	public void getListItem(int i, AutoWrapLinearLayout autoView) {
		// A row has no "list" entry until its request has reported, so the container then stays
		// empty until getData fills in the open row.
		try {
			List<String> listItem = (List<String>) list.get(i).get("list");
			if (listItem != null) {
				showView(autoView, listItem);
			}
		} catch (Exception e) {
			Log.i("lele", "异常");
		}
	}
	/**
	 * 动态添加标签到控件
	 * @param tag_alv 标签容器
	 * @param list 标签文字
	 */
	public void showView(final AutoWrapLinearLayout tag_alv, final List<String> list) {
		// Clears earlier views so a row that is filled again does not show its tags twice.
		tag_alv.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			String tag = list.get(i);
			tagView = (TextView) getLayoutInflater().inflate(R.layout.tag,
					tag_alv, false);
			tagView.setText(tag);
			tagView.setTag(tag);
			tagView.setTextSize(15);
			tagView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Reads the clicked view rather than the tagView field, which the loop
					// overwrites on each pass.
					selectedTag = ((TextView) arg0).getText().toString();
					arg0.setBackgroundResource(R.drawable.tag_attention_sel);
					// Resets every other tag in the same container, so only one tag per row shows
					// as selected.
					for (int i = 0; i < tag_alv.getChildCount(); i++) {
						if (tag_alv.getChildAt(i) != arg0)
							tag_alv.getChildAt(i).setBackgroundResource(R.drawable.tag_attention_1);
					}
				}
			});
			tag_alv.addView(tagView);
		}
	}

	/**
	 * 把选中的标签作为结果返回并关闭页面
	 */
	public void skipActivity(String tagName) {
		Intent intent = new Intent(AddTmemeActivity.this,
				TopicPublishContentActivity.class);
		intent.putExtra("tagName", tagName);
		// setResult does not start TopicPublishContentActivity; the
		// caller only reads the "tagName" extra.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 标签分类列表适配器
	 */
	class QiaoDaoAdapter extends BaseAdapter {
		Context context;
		private List<Map<String, Object>> list;
		private HolderView holderView;

		public QiaoDaoAdapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row when one is given, reading its HolderView from the view tag.
		 * holderView is an adapter field but is reassigned on each call, so it only refers to the
		 * row being bound.
		 */
		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				holderView = new HolderView();
				arg1 = LayoutInflater.from(AddTmemeActivity.this).inflate(
						R.layout.qiandao_item_layout, arg2, false);
				holderView.biaoqian_tv = (TextView) arg1
						.findViewById(R.id.biaoqian_tv);
				holderView.biaoqian_ll = (LinearLayout) arg1
						.findViewById(R.id.biaoqian_ll);
				holderView.ivdormitory = (ImageView) arg1
						.findViewById(R.id.ivdormitory);
				holderView.ivdormitory_sel = (ImageView) arg1
						.findViewById(R.id.ivdormitory_sel);
				holderView.ivarrow_bottom = (ImageView) arg1
						.findViewById(R.id.ivarrow_bottom);
				holderView.ivarrow_top = (ImageView) arg1
						.findViewById(R.id.ivarrow_top);
				holderView.tag_alv = (AutoWrapLinearLayout) arg1
						.findViewById(R.id.tag_alv);
				holderView.view1 = arg1.findViewById(R.id.view1);
				holderView.view2 = arg1.findViewById(R.id.view2);
				arg1.setTag(holderView);
			} else {
				holderView = (HolderView) arg1.getTag();
			}
			Map<String, Object> map = list.get(position);
			holderView.biaoqian_tv.setText(map.get("title").toString());
			holderView.ivdormitory.setBackgroundDrawable(categoryIcons[position]);
			holderView.ivdormitory_sel.setBackgroundDrawable(categorySelectedIcons[position]);
			// Row positions are stored as strings on the container and the header, so the click
			// handler and getData can parse them back with Integer.parseInt.
			holderView.tag_alv.setTag(""+position);
			holderView.biaoqian_ll.setTag(""+position);
			holderView.biaoqian_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The header's parent is the whole row, which is searched for the other child
					// views.
					View v = (View) arg0.getParent();
					// Expansion state is read from the container's visibility. INVISIBLE means
					// collapsed, so the click opens the row; otherwise it closes and empties it.
					if (v.findViewById(R.id.tag_alv).getVisibility() == View.INVISIBLE) {
						selectedCategory = ((TextView)v.findViewById(R.id.biaoqian_tv)).getText().toString();
						selectedTag = "";
						v.findViewById(R.id.ivdormitory).setVisibility(View.GONE);
						v.findViewById(R.id.ivdormitory_sel).setVisibility(View.VISIBLE);
						v.findViewById(R.id.tag_alv)
								.setVisibility(View.VISIBLE);
						v.findViewById(R.id.view1).setVisibility(View.VISIBLE);
						v.findViewById(R.id.view2).setVisibility(View.VISIBLE);
						AutoWrapLinearLayout autoView = (AutoWrapLinearLayout) v
								.findViewById(R.id.tag_alv);
						int positions = Integer.parseInt( (String) arg0.getTag() );
						getListItem(positions, autoView);
					} else {
						v.findViewById(R.id.tag_alv).setVisibility(
								View.INVISIBLE);
						selectedCategory = "";
						((AutoWrapLinearLayout) v
								.findViewById(R.id.tag_alv)).removeAllViews();
						v.findViewById(R.id.ivdormitory).setVisibility(View.VISIBLE);
						v.findViewById(R.id.ivdormitory_sel).setVisibility(View.GONE);
						v.findViewById(R.id.view1).setVisibility(View.GONE);
						v.findViewById(R.id.view2).setVisibility(View.GONE);
					}
					// The row's parent is the ListView. Every other on-screen row is collapsed and
					// emptied, so at most one visible row stays expanded.
					ViewGroup vv = (ViewGroup) v.getParent();
					for (int i = 0; i < vv.getChildCount(); i++) {
						if (v != vv.getChildAt(i)) {
							AutoWrapLinearLayout autoView = (AutoWrapLinearLayout) vv
									.getChildAt(i).findViewById(R.id.tag_alv);
							autoView.removeAllViews();
							autoView.setVisibility(View.INVISIBLE);
							vv.getChildAt(i).findViewById(R.id.ivdormitory)
									.setVisibility(View.VISIBLE);
							vv.getChildAt(i).findViewById(R.id.ivdormitory_sel)
							.setVisibility(View.GONE);
							vv.getChildAt(i).findViewById(R.id.view1)
									.setVisibility(View.GONE);
							vv.getChildAt(i).findViewById(R.id.view2)
									.setVisibility(View.GONE);
						}
					}
				}
			});
			return arg1;
		}

		/**
		 * Caches the row's child views so findViewById runs once per inflated row.
		 */
		class HolderView {
			TextView biaoqian_tv;
			LinearLayout biaoqian_ll;
			public ImageView ivdormitory;
			public ImageView ivdormitory_sel;
			public ImageView ivarrow_bottom;
			public ImageView ivarrow_top;
			AutoWrapLinearLayout tag_alv;
			View view1, view2;
		}

	}

}
