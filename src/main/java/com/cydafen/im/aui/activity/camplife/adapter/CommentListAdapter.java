/*
 * Shows a list of comments, each row with the author's name, time, text and avatar, using the
 * list, context and image loader held by the StepFatherAdapter base. Tapping a row builds a new
 * popup of four actions and shows it centred just under that row. Each action only shows a toast
 * and closes the popup. Tapping the avatar also shows only a toast.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CommentDetailBean;
import com.cydafen.im.aui.adapter.base.StepFatherAdapter;
import com.cydafen.im.aui.view.CircleImageView;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类说明(营地--评论的适配器)
 * 
 */
public class CommentListAdapter extends StepFatherAdapter<CommentDetailBean> {
	

	/**
	 * Holds the popup made by the latest row tap; a touch on the popup's root view dismisses it
	 * and sets this field back to null.
	 */
	private PopupWindow pop;

	public CommentListAdapter(List<CommentDetailBean> list, Context mContext) {
		this.list = list;
		this.context = mContext;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentDetailBean commentDetailBean = list.get(position);
		HolderComment holder;

		if (convertView == null) {
			holder = new HolderComment();

			convertView = View.inflate(context,
					R.layout.layout_comment_item_blog, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_comment_content_item_content);
			holder.head = (CircleImageView) convertView
					.findViewById(R.id.cim_comment_content_item_head);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_comment_content_item_name);

			holder.time = (TextView) convertView
					.findViewById(R.id.tv_comment_content_iten_time);

			convertView.setTag(holder);
		} else {
			holder = (HolderComment) convertView.getTag();
		}
		holder.content.setText(commentDetailBean.content);

		// A fresh popup is built on every tap, so pop always refers to the one for the row just
		// tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				initPopWindow();
				pop.setOutsideTouchable(true);
				// 上下进入
				pop.setAnimationStyle(android.R.style.Animation_Translucent);
				int location[] = new int[2];
				// 获取窗口的位置
				v.getLocationOnScreen(location);
				// Centres the popup under the row: x is the row's left edge plus half the width
				// difference, e.g. a 1080 px row and a 600 px popup give left + 240, and y is the
				// row's bottom edge.
				pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
						+ (v.getWidth() - pop.getWidth()) / 2, location[1]
						+ v.getHeight());
			}
		});
		holder.name.setText(commentDetailBean.userName);
		holder.time.setText(commentDetailBean.time);
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(context, "查看他人的信息");
			}
		});
		imageLoader.displayImage(commentDetailBean.userHead
				+ "_80.thumb", holder.head);
		return convertView;
	}

	/**
	 * Keeps the given list itself rather than a copy, so the caller's later changes show up on the
	 * next refresh.
	 */
	public void setList(List<CommentDetailBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class HolderComment {

		TextView name;
		TextView time;
		TextView content;
		CircleImageView head;
	}

	private void initPopWindow() {
		LinearLayout view = (LinearLayout) View.inflate(context,
				R.layout.layout_huifu_other_pop, null);
		// The popup size comes from two dimension resources, and the final true makes the popup
		// focusable so it can take touches.
		pop = new PopupWindow(
				view,
				context.getResources().getDimensionPixelOffset(
						R.dimen.comment_huifu_pop_width), context
						.getResources().getDimensionPixelOffset(
								R.dimen.comment_huifu_pop_height), true);
		// 触摸弹窗时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}

				// Returning false leaves the touch unconsumed after the dismiss.
				return false;
			}
		});
		// 点击任意一条都会直接venishPop
		view.getChildAt(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(context, "顶");
				pop.dismiss();
			}
		});
		view.getChildAt(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(context, "踩");
				pop.dismiss();
			}
		});
		view.getChildAt(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(context, "回复");
				pop.dismiss();
			}
		});
		view.getChildAt(3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(context, "举报");
				pop.dismiss();
			}
		});
	}

}
