/*
 * Wraps the cross_dialog_view layout, inflating it and adding it as the only child, while keeping
 * its title text view and button. setTitle only stores the string, and show copies it into the
 * text view, so the title appears only after setTitle and then show are called.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;

public class CrossDialogView extends LinearLayout {
	private Context mContext;
	private LinearLayout cross_ly;
	private ImageButton okBtn;
	private String title;
	private TextView titleTv;
	public CrossDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public CrossDialogView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public void init(){
		// Inflating with a null parent means the root's XML layout params are not applied; addView
		// then uses this layout's default params.
		cross_ly = (LinearLayout) View.inflate(mContext, R.layout.cross_dialog_view, null);
		titleTv = (TextView) cross_ly.findViewById(R.id.titleTv);
		okBtn = (ImageButton) cross_ly.findViewById(R.id.go_btn);
		addView(cross_ly);
	}
	/**
	 * Shows whatever title was last stored; before any setTitle call this is null.
	 */
	public void show(){
		titleTv.setText(title);
	}
	public void setTitle(String title){
		this.title = title;
	}

	public void setOkBtnClick(){

	}

	
}
