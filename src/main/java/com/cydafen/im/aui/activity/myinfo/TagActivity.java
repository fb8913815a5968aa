/*
 * Lets the user pick at most three tags for one tag type and returns the picks to the caller when
 * Back is pressed. The title and type come from the launching intent, or from saved state after
 * recreation. Cached tags are drawn first. A network request is then sent, and its result arrives
 * in resolveResultData and redraws the same layout through initialTags and initTags. The selected
 * TextViews live in CheckedTags. Every click, redraw and result string reads that list. The result
 * holds a space-joined display string, the picks as a list or as JSON, and the type.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.util.Log;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.myinfo.bean.UserInfo;
import com.cydafen.im.aui.activity.myinfo.params.TagParams;
import com.cydafen.im.aui.activity.myinfo.results.TagResults;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.TagLayout;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.util.ArrayList;
import java.util.List;

public class TagActivity extends BaseNavActivity {

	public static final String RESULT_JSON_DATA = "result_json_str";

	public static final String RESULT_TAG = "result_tag";

	public static final String TYPE = "type";

	public static final String TITLE = "title";

	public static final String TAG = "TagActivity";

	public static final int REQUEST_TAG_CODE = 1000;

	/**
	 * Stays -1 when the intent has no type extra. It is the cache key, the request type and the
	 * switch for the shape of RESULT_JSON_DATA.
	 */
	private int type;
	private String title;
	/**
	 * Selected tag views in the order they were picked, capped at three by the click handler. That
	 * order is the order of every returned string.
	 */
	private ArrayList<TextView> CheckedTags = null;
	private TagLayout mTagLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the title and type go into the bundle, so after recreation the same tags are loaded
		// again.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString(TITLE);
			type = savedInstanceState.getInt(TYPE);
		} else {
			title = getIntent().getStringExtra(TITLE);
			type = getIntent().getIntExtra(TYPE, -1);
		}

		setContentViewWithTop(this, R.layout.activity_tag);
		setTopTitle(title);
		showLeftButton(true);

		// Must exist before initialTags runs, because initTags reads and clears it.
		CheckedTags = new ArrayList<TextView>();

		mTagLayout = (TagLayout) findViewById(R.id.tag_layout);
		// The cache fills the screen at once, and the later network result redraws it.
		initialTags(getCacheTags());
		ApiUtil.reqeustTagsWithType(type, this);
	}

	private TagResults getCacheTags() {

		// A TagParams whose id is the type serves as the cache lookup key. The cast result may be
		// null, and initialTags checks for that.
		TagParams cacheParam = new TagParams();
		cacheParam.id = type;

		TagResults tr = (TagResults) DataDaoHelper.getInstance().getCacheObject(cacheParam);
		return tr;
	}

	private void initialTags(TagResults iresult) {

		// rcode 0 means the request succeeded
		if (iresult != null && iresult.rcode == 0) {
			if (iresult instanceof TagResults) {
				TagResults tags = (TagResults) iresult;
				List<String> tag = TagResults.getTags(tags.data);
				initTags(tag);
			}
		}
	}

	@Override
	public void resolveResultData(IResult iresult) {
		super.resolveResultData(iresult);
		// Network results take the same path as cached ones, so both must carry rcode and data.
		initialTags((TagResults) iresult);
	}

	private void initTags(List<String> tag) {

		// Clearing first makes the second call (cache, then network) replace the tags rather than
		// append to them. A null or empty list leaves the layout empty. Tags already picked stay
		// picked on the new views with the same text.
		ArrayList<String> picked = makeArrWithTags();
		mTagLayout.removeAllViews();
		CheckedTags.clear();
		if (tag == null || tag.size() == 0) {
			return;
		}

		// One params object is shared by every tag view: 10dp margin left, right and top, and 5dp
		// at the bottom.
		final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = Utils.dip2px(this, 10);
		lp.rightMargin = Utils.dip2px(this, 10);
		lp.topMargin = Utils.dip2px(this, 10);
		lp.bottomMargin = Utils.dip2px(this, 5);

		for (int i = 0; i < tag.size(); i++) {
			final TextView tv = new TextView(this);
			tv.setText(tag.get(i));
			tv.setTextSize(16);
			tv.setTextColor(Color.BLACK);
			// The list index is the identity getCheckedTag compares. Text is never compared here.
			tv.setTag(i);
			tv.setPadding(Utils.dip2px(this, 15), Utils.dip2px(this, 7),
					Utils.dip2px(this, 15), Utils.dip2px(this, 7));
			tv.setLayoutParams(lp);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getCheckedTag also removes the view from CheckedTags, so this branch only
					// has to restore the unselected look.
					if (getCheckedTag(v) != null) {
						v.setBackgroundResource(R.drawable.textview_bg);
						((TextView) v).setTextColor(getResources().getColor(R.color.black));
					} else {
						// With three tags picked, tapping a fourth shows the limit toast and
						// changes nothing.
						if (CheckedTags.size() < 3) {
							v.setBackgroundResource(R.drawable.textview_selected_bg);
							((TextView) v).setTextColor(getResources().getColor(R.color.white));
							CheckedTags.add((TextView) v);
						} else {
							Toast.makeText(TagActivity.this, "最多选择三个标签", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			tv.setBackgroundResource(R.drawable.textview_bg);
			// Removing each match means duplicate text restores only as many picks as existed. For
			// example, picked [A] and new list [A, A] selects only the first A.
			if (picked.remove(tag.get(i))) {
				tv.setBackgroundResource(R.drawable.textview_selected_bg);
				tv.setTextColor(getResources().getColor(R.color.white));
				CheckedTags.add(tv);
			}
			mTagLayout.addView(tv);
		}

	}

	/**
	 * Finds the picked view whose index tag equals the given view's, removes it from CheckedTags
	 * and returns it. Returns null if the view is not picked, so the call both tests and
	 * deselects.
	 */
	public TextView getCheckedTag(View view) {
		for (TextView tv : CheckedTags) {
			if ((Integer) tv.getTag() == (Integer) view.getTag()) {
				CheckedTags.remove(tv);
				return tv;
			}
		}
		return null;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(TYPE, type);
		outState.putString(TITLE, title);
	}

	private String makeJsonStrWithTags() {
		ArrayList<String> array = new ArrayList<String>();
		for (TextView tv : CheckedTags) {
			array.add(tv.getText().toString());
		}

		// The JSON is built by UserInfo.makeJsonStrWithArr from the picked texts, in pick order.
		return UserInfo.makeJsonStrWithArr(array);
	}

	private ArrayList<String> makeArrWithTags() {
		ArrayList<String> array = new ArrayList<String>();
		for (TextView tv : CheckedTags) {
			array.add(tv.getText().toString());
		}

		return array;
	}

	/**
	 * Joins the picked texts with single spaces and drops the trailing one: "A","B" gives "A B",
	 * and no picks give "". A single empty text gives length 1, so its " " is kept.
	 */
	private String makeDisplayStrWithTags() {

		StringBuilder result = new StringBuilder();
		result.append("");
		for (TextView tv : CheckedTags) {
			result.append(tv.getText().toString()).append(" ");

		}
		if (result.length() >= 2) {
			result.deleteCharAt(result.length() - 1);
		}
		LogUtil.error("TagActivity", result.toString());
		return result.toString();
	}

	@Override
	public void onBackPressed() {


		// There is no cancel path: Back always returns RESULT_OK with the current picks, even if
		// none were made.
		Intent intent = new Intent();
		intent.putExtra(RESULT_TAG, makeDisplayStrWithTags());

		// types 8, 10 and 11 return the raw list instead of a JSON string
		if (type == 8 || type == 10 || type == 11) {
			intent.putExtra(RESULT_JSON_DATA, makeArrWithTags());
		} else {
			intent.putExtra(RESULT_JSON_DATA, makeJsonStrWithTags());
		}

		intent.putExtra(TYPE, type);
		setResult(RESULT_OK, intent);
		Log.e(TAG, "RESULT_OK");
		super.onBackPressed();
	}

	public interface TagType {
		int PhOTOGRAPHY = 1;
		int FAVORITE_MUSIC = 2;
		int FAVORITE_MOVIE = 3;
		int FAVORITE_BOOK = 4;
		int FAVORITE_SPORT = 5;
	}

}
