/*
 * Shows a list of new camp-life notices handed in through the intent and, when there are none, a
 * full-screen notice that closes the screen when tapped. getData normalizes the serialized extra
 * into a non-null list, initView chooses between the empty notice and the list, and the inner
 * adapter renders each row. The adapter maps each message's string type code to one of six view
 * types. Only likes and comments get a populated row layout; the other known types get an empty
 * View, and unknown codes fall to the default branch.
 */
package com.cydafen.im.aui.activity.camplife;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeNewMsg;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeNewMsg.CampLifeMsg;
import com.cydafen.im.aui.adapter.base.StepFatherAdapter;
import com.cydafen.im.aui.view.CircleImageView;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanNewNoticeActivity extends BaseNavActivity {

	/**
	 * Row view types returned by getItemViewType. ListView indexes its recycle bins by these
	 * values, so they must stay in the range 0 to NEW_MSG_TYPE_COUNT-1, and adding a type means
	 * raising NEW_MSG_TYPE_COUNT.
	 */
	public static final int TYPE_ZAN = 0;
	public static final int TYPE_PINLUN = 1;
	public static final int TYPE_SHOUCANG = 2;
	public static final int TYPE_PINGDAO = 3;
	public static final int TYPE_PENGYOU = 4;
	public static final int TYPE_XIHUAN = 5;
	public static final int NEW_MSG_TYPE_COUNT = 6;

	private ImageView back;
	private TextView title;
	private XListView msgList;
	private NewMsgAdapter mAdapter;
	private TextView notice;

	/**
	 * Never null once getData has run, and the same list object is handed to the adapter, so the
	 * adapter reads exactly what this field holds.
	 */
	private List<CampLifeMsg> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before the layout is inflated so that inflated views, including the
		// XListView, pick up its attributes.
		setTheme(R.style.xListStyle);
		setContentViewWithTop(this, R.layout.activity_scan_new_msg);
		initView();
	}

	/**
	 * A missing extra, a null message list and an empty one all end in a fresh empty ArrayList, so
	 * later code can call size() without a null check.
	 */
	private void getData() {
		CampLifeNewMsg data = (CampLifeNewMsg) getIntent().getSerializableExtra(
				"extra_sacn_new_message");
		if (data != null) {
			if (data.message == null || data.message.size() == 0) {
				listData = new ArrayList<CampLifeMsg>();
			} else {
				listData = data.message;
			}
		} else {
			listData = new ArrayList<CampLifeMsg>();
		}

	}

	private void initView() {
		title = (TextView) findViewById(R.id.top_title_center_tv);
		title.setText("新消息");
		back = (ImageView) findViewById(R.id.top_title_left_iv);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		msgList = (XListView) findViewById(R.id.xlv_new_msg);
		// Paging and pull-to-refresh are both off because the list shows only the messages passed
		// in the intent and never fetches more.
		msgList.setPullLoadEnable(false);
		msgList.setPullRefreshEnable(false);
		notice = (TextView) findViewById(R.id.tv_no_new_msg_notice);

		// getData must run after the views are found and before the size check below, since that
		// check and the adapter both read listData.
		getData();

		// With no messages the list is hidden, and the notice is stretched to the screen size kept
		// in App so that a tap anywhere on it closes the activity.
		if (listData.size() == 0) {
			msgList.setVisibility(View.GONE);

			notice.setVisibility(View.VISIBLE);
			// The cast assumes the notice sits directly inside a FrameLayout in the layout; any
			// other parent would throw ClassCastException here.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notice.getLayoutParams();
			lp.height = App.getInstance().HEIGHT;
			lp.width = App.getInstance().WIDTH;
			notice.setLayoutParams(lp);
			notice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// The adapter is attached even when the list is empty and hidden, so msgList always has an
		// adapter.
		mAdapter = new NewMsgAdapter(this, listData);
		msgList.setAdapter(mAdapter);

	}

	class NewMsgAdapter extends StepFatherAdapter<CampLifeMsg> {

		/**
		 * Stores the context and list into fields inherited from StepFatherAdapter, which the base
		 * class is expected to use for its count and item lookups.
		 */
		public NewMsgAdapter(Context context, List<CampLifeMsg> list) {
			this.context = context;
			this.list = list;
		}

		@SuppressLint("CutPasteId")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CampLifeMsg bean = list.get(position);
			String uAvater = bean.headImg;
			String blogPic = bean.picUrl;

			// Recycled convertViews always come from rows of the same type, so each branch can
			// safely cast getTag() to its own holder class.
			int type = getItemViewType(position);
			switch (type) {
			// Rows of type code "1" fill in avatar, name, time and post content from the bean.
			case TYPE_ZAN:
				HolderZan holderZan;
				if (convertView == null) {
					holderZan = new HolderZan();
					convertView = View.inflate(context, R.layout.layout_new_msg_item, null);

					holderZan.uHead = (CircleImageView) convertView.findViewById(R.id.cim_new_msg_head);
					holderZan.uName = (TextView) convertView.findViewById(R.id.tv_new_msg_head_uname);
					holderZan.blogPic = (ImageView) convertView.findViewById(R.id.im_new_msg_blog_pic);
					holderZan.blogContent = (TextView) convertView.findViewById(R.id.tv_new_msg_blog_content);
					holderZan.uTime = (TextView) convertView.findViewById(R.id.tv_new_msg_time);
					holderZan.blog = (LinearLayout) convertView.findViewById(R.id.ll_new_msg_blog);

					// The holder is stored on the view so a recycled row can skip the findViewById
					// lookups.
					convertView.setTag(holderZan);
				} else {
					holderZan = (HolderZan) convertView.getTag();
				}
				// Images are requested only when a URL is present; with an empty URL the image
				// view is cleared.
				if (!TextUtils.isEmpty(uAvater)) {
					imageLoader.displayImage(uAvater, holderZan.uHead);
				} else {
					holderZan.uHead.setImageDrawable(null);
				}
				if (!TextUtils.isEmpty(blogPic)) {
					imageLoader.displayImage(blogPic, holderZan.blogPic);
				} else {
					holderZan.blogPic.setImageDrawable(null);
				}

				holderZan.uName.setText(bean.nickName);

				holderZan.uTime.setText(bean.messageTime.time);

				holderZan.blogContent.setText(bean.content);

				// A new listener is set on every bind, replacing the one left by the row's
				// previous occupant; tapping only shows a toast.
				holderZan.blog.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastUtil.showMessage(context, "点击查看");
					}
				});
				break;
			// Rows of type code "2" use the same layout as likes but have their own holder and
			// recycle bin.
			case TYPE_PINLUN:
				HolderPinglun holderPl;
				if (convertView == null) {
					holderPl = new HolderPinglun();
					convertView = View.inflate(context, R.layout.layout_new_msg_item, null);

					holderPl.uHead = (CircleImageView) convertView.findViewById(R.id.cim_new_msg_head);
					holderPl.uName = (TextView) convertView.findViewById(R.id.tv_new_msg_head_uname);
					holderPl.uComment = (TextView) convertView.findViewById(R.id.tv_new_msg_content);
					holderPl.blogPic = (ImageView) convertView.findViewById(R.id.im_new_msg_blog_pic);
					holderPl.blogContent = (TextView) convertView.findViewById(R.id.tv_new_msg_blog_content);
					holderPl.uTime = (TextView) convertView.findViewById(R.id.tv_new_msg_time);
					holderPl.blog = (LinearLayout) convertView.findViewById(R.id.ll_new_msg_blog);

					convertView.setTag(holderPl);
				} else {
					holderPl = (HolderPinglun) convertView.getTag();
				}
				// The comment text view is hidden on every bind, not only on creation, so a
				// recycled row never shows it.
				holderPl.uComment.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(uAvater)) {
					imageLoader.displayImage(uAvater, holderPl.uHead);
				} else {
					holderPl.uHead.setImageDrawable(null);
				}
				if (!TextUtils.isEmpty(blogPic)) {
					imageLoader.displayImage(blogPic, holderPl.blogPic);
				} else {
					holderPl.blogPic.setImageDrawable(null);
				}

				holderPl.blogContent.setText(bean.content);

				holderPl.uTime.setText(bean.messageTime.time);

				holderPl.uName.setText(bean.nickName);

				holderPl.blog.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastUtil.showMessage(context, "点击查看");
					}
				});
				break;
			// Types 2 to 5 produce a plain empty View tagged with an empty holder, so these rows
			// take up no visible content.
			case TYPE_SHOUCANG:
				@SuppressWarnings("unused")
				HolderSoCang holderSc;
				if (convertView == null) {
					holderSc = new HolderSoCang();
					convertView = new View(context);

					convertView.setTag(holderSc);
				} else {
					@SuppressWarnings("unused")
					HolderSoCang showCang = (HolderSoCang) convertView.getTag();
				}
				break;
			case TYPE_PINGDAO:
				@SuppressWarnings("unused")
				HolderPingDao holderPd;
				if (convertView == null) {
					holderPd = new HolderPingDao();
					convertView = new View(context);

					convertView.setTag(holderPd);
				} else {
					@SuppressWarnings("unused")
					HolderPingDao pingDao = (HolderPingDao) convertView.getTag();
				}
				break;
			case TYPE_PENGYOU:
				@SuppressWarnings("unused")
				HolderHaoYou holderHy;
				if (convertView == null) {
					holderHy = new HolderHaoYou();
					convertView = new View(context);

					convertView.setTag(holderHy);
				} else {
					@SuppressWarnings("unused")
					HolderHaoYou haoYou = (HolderHaoYou) convertView.getTag();
				}
				break;
			case TYPE_XIHUAN:
				@SuppressWarnings("unused")
				HolderXihua holderXh;
				if (convertView == null) {
					holderXh = new HolderXihua();
					convertView = new View(context);

					convertView.setTag(holderXh);
				} else {
					@SuppressWarnings("unused")
					HolderXihua holderXihua = (HolderXihua) convertView.getTag();
				}
				break;
			// Reached only for type -1 from getItemViewType.
			default:
				if (convertView == null) {
					convertView = new View(context);
				}
				break;

			}

			return convertView;
		}

		class HolderZan {
			CircleImageView uHead;
			TextView uName;
			ImageView blogPic;
			TextView blogContent;
			TextView uTime;
			LinearLayout blog;

		}

		class HolderPinglun {
			CircleImageView uHead;
			TextView uName;
			TextView uComment;
			ImageView blogPic;
			TextView blogContent;
			TextView uTime;
			LinearLayout blog;
		}

		class HolderSoCang {

		}

		class HolderPingDao {

		}

		class HolderHaoYou {

		}

		class HolderXihua {

		}

		/**
		 * Maps the message's string code to a view type, for example type "3" gives TYPE_SHOUCANG
		 * (2). A null or unrecognized code keeps -1.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = -1;
			CampLifeMsg bean = list.get(position);
			if ("1".equals(bean.type)) {
				type = TYPE_ZAN;
			} else if ("2".equals(bean.type)) {
				type = TYPE_PINLUN;
			} else if ("3".equals(bean.type)) {
				type = TYPE_SHOUCANG;
			} else if ("4".equals(bean.type)) {
				type = TYPE_PINGDAO;
			} else if ("5".equals(bean.type)) {
				type = TYPE_PENGYOU;
			} else if ("6".equals(bean.type)) {
				type = TYPE_XIHUAN;
			}
			// -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle rows with
			// an unknown code.
			return type;
		}

		@Override
		public int getViewTypeCount() {
			// Must cover every value returned above except -1; with six types numbered 0 to 5, six
			// bins are needed.
			return NEW_MSG_TYPE_COUNT;
		}
	}
}
