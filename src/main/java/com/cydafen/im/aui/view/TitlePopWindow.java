/*
 * Full-width dropdown navigation menu. The constructor inflates the menu layout, sizes the popup
 * to the screen width with wrap-content height, and wires three rows. Each row dismisses the
 * popup, then opens its activity unless the host activity is already that class, and after that
 * calls clearStack() on the shared activity manager. A hint image only dismisses. showPopupWindow
 * toggles, showing below the anchor or dismissing when already open.
 */
package com.cydafen.im.aui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CampLifeActivity;
import com.cydafen.im.aui.activity.find.Find2Activity;
import com.cydafen.im.aui.activity.message.MessageBoxActivity;
import com.cydafen.im.comm.utils.ActivityManagerCommon;
import com.cydafen.im.comm.utils.LogUtil;

public class TitlePopWindow extends PopupWindow{
	private View conentView;

	public TitlePopWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.title_nav_pop, null);

		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside the window or the back key dismiss
		// the popup.
		this.setOutsideTouchable(true);
		this.update();
		// 点击外面的控件也可以使得PopupWindow dimiss
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		LinearLayout schoolLayout = (LinearLayout) conentView.findViewById(R.id.my_school_layout);
		LinearLayout messageLayout = (LinearLayout) conentView.findViewById(R.id.message_layout);
		LinearLayout findLayout = (LinearLayout) conentView.findViewById(R.id.find_layout);
		
		//我的大学界面
		schoolLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				// When the host is already this screen, nothing is started and clearStack() is not
				// called; only a log line is written.
				if(context instanceof CampLifeActivity) {
					LogUtil.debug("zwh", "已是我的大学界面");
				} else {
					Intent singleI = new Intent(context, CampLifeActivity.class);
					context.startActivity(singleI);
					// clearStack() is called only after the new activity has been requested.
					ActivityManagerCommon.getScreenManager().clearStack();
				}
			}
		});
		
		//消息界面
		messageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(context instanceof MessageBoxActivity) {
					LogUtil.debug("zwh", "已是消息界面");
				} else {
					Intent singleI = new Intent(context, MessageBoxActivity.class);
					context.startActivity(singleI);
					ActivityManagerCommon.getScreenManager().clearStack();
				}
			}
		});
		
		
		//发现界面
		findLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if(context instanceof Find2Activity) {
					LogUtil.debug("zwh", "已是发现界面");
				} else {
					Intent singleI = new Intent(context, Find2Activity.class);
					context.startActivity(singleI);
					ActivityManagerCommon.getScreenManager().clearStack();
				}
			}
		});
		
		ImageView hintIm=(ImageView)conentView.findViewById(R.id.up_hint_btn);
		hintIm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Offsets of 0 place the popup's top-left corner at the anchor's bottom-left.
			showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
