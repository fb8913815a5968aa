/*
 * Runs an activity's chat input area: a toggle button that opens or closes a function-choice
 * panel, an emotion panel of paged image grids, and the soft keyboard. The constructor calls init
 * and then initViewPager, and both find every view by id, so the activity's layout must already be
 * set. Tapping a grid cell turns its page index and cell position into a bracketed code string.
 * That code is inserted into the edit field under an image span, so getContent returns codes
 * rather than pictures. The toggle button's tag holds whether the choice panel is showing.
 */
package com.elbelix.Aa.component;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.elbelix.Aa.component.ui.EmotionImgAdapter;
import com.elbelix.Aa.component.ui.EmotionPagerAdapter;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

public class EmotionUtils {

	private ImageView mBtnFunctionChoose;
	private EditText mEditField;
	private InputMethodManager mInputManager;
	private View mLayoutFunctionChoose;
	private View mLayoutEmotion;

	private ViewPager mViewPager;
	private Activity mContext;

	public EmotionUtils(Activity context) {
		mContext = context;
		init();
		initViewPager();
	}

	public void initViewPager() {
		// One status dot per pager page; onPageSelected indexes this array by page number, so its
		// length should match the three rows of resId.
		ImageView[] imgStatusArray = new ImageView[] { (ImageView) mContext.findViewById(R.id.img_status1),
				(ImageView) mContext.findViewById(R.id.img_status2), (ImageView) mContext.findViewById(R.id.img_status3) };

		// Each row is one pager page (24, 24 and 18 cells). The rows must line up element by
		// element with strArray, because a click reads strArray at the same page and position.
		int[][] resId = { 
				 { R.drawable.e14c, R.drawable.e40f, R.drawable.e13f,
						R.drawable.e041, R.drawable.e20c, R.drawable.e31b,
						R.drawable.e023, R.drawable.e12f, R.drawable.e018,
						R.drawable.e13e, R.drawable.e40c, R.drawable.e111,
						R.drawable.e42a, R.drawable.e03c, R.drawable.e41d,
						R.drawable.e322, R.drawable.e155, R.drawable.e30c,
						R.drawable.e31e, R.drawable.e05a, R.drawable.e34d,
						R.drawable.e40b, R.drawable.e11c, R.drawable.e40e },
				{ R.drawable.e154, R.drawable.e012, R.drawable.e207,
						R.drawable.e313, R.drawable.e40d, R.drawable.e04b,
						R.drawable.e31d, R.drawable.e311, R.drawable.e40a,
						R.drawable.e308, R.drawable.e056, R.drawable.e309,
						R.drawable.e13b, R.drawable.e105, R.drawable.e34b,
						R.drawable.e318, R.drawable.e306, R.drawable.e00c,
						R.drawable.e20e, R.drawable.e108, R.drawable.e057,
						R.drawable.e140, R.drawable.e323, R.drawable.e059 },
				{ R.drawable.e00d, R.drawable.e034, R.drawable.e41f,
						R.drawable.e20d, R.drawable.e00e, R.drawable.e106,
						R.drawable.e011, R.drawable.e319, R.drawable.e00f,
						R.drawable.e003, R.drawable.e20f, R.drawable.e31f,
						R.drawable.e032, R.drawable.e11d, R.drawable.e10f,
						R.drawable.e010, R.drawable.e022, R.drawable.e107 } };

		String[][] strArray = {
				{ "[e14c]", "[e40f]", "[e13f]", "[e041]", "[e20c]",
						"[e31b]", "[e023]", "[e12f]", "[e018]", "[e13e]",
						"[e40c]", "[e111]", "[e42a]", "[e03c]", "[e41d]",
						"[e322]", "[e155]", "[e30c]", "[e31e]", "[e05a]",
						"[e34d]", "[e40b]", "[e11c]", "[e40e]" },
				{ "[e154]", "[e012]", "[e207]", "[e313]", "[e40d]",
						"[e04b]", "[e31d]", "[e311]", "[e40a]", "[e308]",
						"[e056]", "[e309]", "[e13b]", "[e105]", "[e34b]",
						"[e318]", "[e306]", "[e00c]", "[e20e]", "[e108]",
						"[e057]", "[e140]", "[e323]", "[e059]" },
				{ "[e00d]", "[e034]", "[e41f]", "[e20d]", "[e00e]",
						"[e106]", "[e011]", "[e319]", "[e00f]", "[e003]",
						"[e20f]", "[e31f]", "[e032]", "[e11d]", "[e10f]",
						"[e010]", "[e022]", "[e107]" } };

		mViewPager = (ViewPager) mContext.findViewById(R.id.view_pager);
		List<View> views = new ArrayList<View>();
		mContext.getResources();
		
		// Builds one inflated grid per row of resId, in row order, so page i of the pager shows
		// resId[i].
		for (int i = 0; i < resId.length; i++) {
			View contentView = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);
			GridView gridView = (GridView) contentView.findViewById(R.id.gridView);

			gridView.setSelector(R.drawable.bg_face_sel);// 设置选中时背景为透明
			// The page index stored here is read back on the next line-but-three and handed to the
			// click listener as the strArray row.
			gridView.setTag(Integer.valueOf(i));// Tag,onItemclick使用
			EmotionImgAdapter adapter = new EmotionImgAdapter(mContext, resId[i]);

			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new EmotionItemClick((Integer) gridView.getTag(), strArray));
			views.add(contentView);

		}
		mViewPager.setAdapter(new EmotionPagerAdapter(views));
		mViewPager.setOnPageChangeListener(new PagerListener(imgStatusArray));
	}

	/**
	 * Wraps the whole code string in an image span, so the field shows the picture while its text
	 * still holds the code.
	 */
	private void insertDrawableToText(int resId, String text) {
		SpannableString ss = new SpannableString(text);
		Drawable d = mContext.getResources().getDrawable(resId);
		// Shrinks the image to two thirds of its intrinsic size, truncating, so a 48x48 drawable
		// becomes 32x32 and a 50-pixel side becomes 33.
		d.setBounds(0, 0, (int) (d.getIntrinsicWidth() / 1.5), (int) (d.getIntrinsicHeight() / 1.5));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Inserts at the selection start, so any selected text stays in place and the code goes
		// before it.
		mEditField.getText().insert(mEditField.getSelectionStart(), ss);
	}

	/**
	 * Must run before initViewPager and before any click, because the listener and the show and
	 * hide methods use the fields set here.
	 */
	public void init() {
		mLayoutFunctionChoose = mContext.findViewById(R.id.function_choose);
		mLayoutEmotion = mContext.findViewById(R.id.ly_emotion);

		mBtnFunctionChoose = (ImageView) mContext.findViewById(R.id.more_function_iv);
		mBtnFunctionChoose.setOnClickListener(mClickListener);
		mEditField = (EditText) mContext.findViewById(R.id.edit_content);
		mEditField.setOnClickListener(mClickListener);

		mInputManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);

		mContext.findViewById(R.id.function_1).setOnClickListener(mClickListener);
		mViewPager = (ViewPager) mContext.findViewById(R.id.view_pager);
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.more_function_iv:
				// A tag of "hide_view" means showView ran last and the panel is open, so this tap
				// closes it; any other tag opens it.
				if (mBtnFunctionChoose.getTag().equals("hide_view"))
					hideView();
				else
					showView();
				break;
			case R.id.edit_content:
				showSoftInput();
				break;

			// Swaps the function-choice panel for the emotion panel without touching the keyboard
			// or the button tag.
			case R.id.function_1:
				mLayoutFunctionChoose.setVisibility(View.GONE);
				mLayoutEmotion.setVisibility(View.VISIBLE);
				break;

			}
		}
	};

	/**
	 * Tapping the edit field closes both panels first, so the keyboard and a panel are not shown
	 * together.
	 */
	private void showSoftInput() {
		mLayoutEmotion.setVisibility(View.GONE);
		mLayoutFunctionChoose.setVisibility(View.GONE);
		// The keyboard is toggled only when isActive reports false.
		if (!mInputManager.isActive())
			mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Closes the keyboard and both panels, and sets the tag so the next button tap calls showView.
	 */
	private void hideView() {
		mInputManager.hideSoftInputFromWindow(mEditField.getApplicationWindowToken(), 0);
		mLayoutFunctionChoose.setVisibility(View.GONE);
		mLayoutEmotion.setVisibility(View.GONE);
		mBtnFunctionChoose.setTag("show_view");
	}

	/**
	 * Closes the keyboard before showing the choice panel, and sets the tag so the next button tap
	 * calls hideView.
	 */
	private void showView() {
		mInputManager.hideSoftInputFromWindow(mEditField.getApplicationWindowToken(), 0);
		mLayoutFunctionChoose.setVisibility(View.VISIBLE);
		mLayoutEmotion.setVisibility(View.GONE);
		mBtnFunctionChoose.setTag("hide_view");
	}

	class EmotionItemClick implements AdapterView.OnItemClickListener {

		int index;
		String[][] strArray;

		public EmotionItemClick(int index, String[][] strArray) {
			this.index = index;
			this.strArray = strArray;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

			// The adapter item is cast to the drawable id for this cell and paired with the code
			// at the same page and position. For example, page 0, position 2 inserts "[e13f]".
			insertDrawableToText((Integer) parent.getAdapter().getItem(position), strArray[index][position]);

		}
	}

	class PagerListener implements ViewPager.OnPageChangeListener {
		ImageView[] imgArray;

		public PagerListener(ImageView[] array) {
			this.imgArray = array;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Marks the selected page's dot black and all the others white, so selecting page 1 leaves
		 * dots 0 and 2 white.
		 */
		@Override
		public void onPageSelected(int index) {
			for (int i = 0; i < imgArray.length; i++) {
				imgArray[i].setImageResource((i == index) ? R.drawable.view_dot_black : R.drawable.view_dot_white);
			}
		}
	}

	public String getTitle() {
		return null;
	}

	/**
	 * Returns the raw text, in which each inserted emotion appears as its bracketed code.
	 */
	public String getContent() {
		return mEditField.getText().toString();
	}
}
