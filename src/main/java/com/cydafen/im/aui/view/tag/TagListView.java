/*
 * Flows TagView children left to right, starting a new row when the next child would pass the
 * available width, with mSpacing between children and between rows. onMeasure and onLayout apply
 * the same wrap rule, so the rows placed follow the rows measured. setTags rebuilds all the
 * children, and each child's click handler passes the view and its Tag to the current listener.
 */
package com.cydafen.im.aui.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows tags as TagViews in rows, wrapping to a new row when one is full. A tap on a tag reaches
 * the OnTagClickListener.
 */
public class TagListView extends ViewGroup {

	private OnTagClickListener mOnTagClickListener;
	private final int mSpacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels, used as the gap between tags and rows and as the base of the tag
		// padding.
		mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener l) {
		mOnTagClickListener = l;
	}

	/** Replaces the shown tags with these. */
	public void setTags(List<? extends Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext());
			tagView.setTag(tag);
			int pad = mSpacing;
			// Horizontal padding is twice the vertical: at density 2 the spacing is 16 px, giving
			// 32 px on the sides and 16 px on top and bottom.
			tagView.setPadding(pad * 2, pad, pad * 2, pad);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after setTags still receives
					// taps.
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With unbounded width, every tag stays on one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// x > 0 keeps a tag wider than the row on a row of its own instead of leaving an empty
			// row. With maxWidth 200 and spacing 16, tags of 100 and 90 wrap because 116 + 90 =
			// 206 > 200.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			x += w + mSpacing;
			// x includes a trailing gap, which is subtracted so the width ends at the last tag.
			usedWidth = Math.max(usedWidth, x - mSpacing);
			rowHeight = Math.max(rowHeight, h);
		}
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			// Each child is placed at its measured size from the padding origin, with no alignment
			// within its row.
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w + mSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}
}
