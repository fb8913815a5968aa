package com.cydafen.im.aui.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cydafen.im.R;

/**
 * One tag of a TagListView: its title, on the tag's background (tag_bg unless it names one), with
 * its left and right pictures.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTag(Tag tag) {
		setText(tag.getTitle());
		setGravity(Gravity.CENTER);
		setBackgroundResource(tag.getBackgroundResId() != 0 ? tag.getBackgroundResId() : R.drawable.tag_bg);
		setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
		super.setTag(tag);
	}
}
