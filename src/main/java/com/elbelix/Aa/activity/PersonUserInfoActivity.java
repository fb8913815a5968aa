/*
 * Shows the profile of the user stored in UserSharedPreferencesUitl as three sections of
 * label/value rows, and lets that user edit it. The profile is fetched by GetPersonalInfo, parsed
 * into a PersonalBean by setBean, and written into the rows by addOtherLayout, with age, height,
 * weight and the tag lists read from the nested "more" JSON. The header button switches edit mode
 * on. While it is on, tapping a row either opens a text dialog, whose updateUi may post one field,
 * or opens GetLabelFromPersonInfo. The picker's result returns through onActivityResult and
 * myHandler, which redraw the tags and store them in the tag arrays. A second press posts
 * getCommitData's "more" JSON. Rows are found only by child index, so the part arrays,
 * addOtherLayout, updateUi and getCommitData must keep the same order.
 */
package com.elbelix.Aa.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elbelix.Aa.bean.PersonalBean;
import com.elbelix.Aa.bean.UserInfoMoreBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetPersonalInfo;
import com.elbelix.Aa.zone.UpdatePersonalInfo;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonUserInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Built on the first showDialogMod call and reused afterwards; it always wraps the same
	 * EditText.
	 */
	AlertDialog	alertDialog;
	/**
	 * One LinearLayout per section. Each child is an inflated row, found later by its index.
	 */
	private LinearLayout infoLayout, loveLayout, skillLayout;
	/**
	 * These tag arrays hold the values getCommitData sends.
	 */
	private String[] loveArr, mySkillArr, isLoveArr, nicePlaceArr,
			wantSkillArr;

	/**
	 * uid is read once in initData and is sent with the fetch and with every update.
	 */
	private String uid, userName;
	private Context context;
	private ImageView headBack;
	private Button headRight;
	private TextView headCenter;
	private PersonalBean bean;

	/**
	 * Kept as a field so the handler can read its result once message 1025 arrives.
	 */
	private GetPersonalInfo infoHttp;
	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_user_info);
		// initData must run first because initView puts userName in the title. initView must run
		// before initThread, because addOtherLayout indexes rows that initView adds.
		initData();
		context = this;
		initView();
		initThread();
	}

	public void initData() {
		uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		userName = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.Nick_name);
	}

	/**
	 * infoLayout row labels in child-index order. Other methods address these rows by number, for
	 * example 4 for age, 7 for height and 8 for weight.
	 */
	private String[] part1 = { "昵称:", "所读院校 :", "专业 :", "性别 :", "年龄 :", "星座 :",
			"自我介绍 :", "身高 :", "体重 :", "所在地 :","联系方式 :" ,"常去的地方 :"};
	/**
	 * loveLayout rows, global positions 12 to 15. The first three hold tags from the picker; the
	 * last holds plain text.
	 */
	private String[] part2 = { "我最满意的部位或形容词 :", "爱情宣言 :", "情感状态 :",
			"对爱的看法 :" };
	/**
	 * skillLayout rows, global positions 16 and 17, both holding tags from the picker.
	 */
	private String[] part3 = { "我想学的技能 :", "我擅长的技能 :" };

	public void initView() {

		headCenter = (TextView) findViewById(R.id.top_title_center_tv);
		headBack = (ImageView) findViewById(R.id.top_title_left_iv);
		TextView headRight1 = (TextView) findViewById(R.id.top_title_right_tv);
		headRight1.setVisibility(View.GONE);
		headRight = (Button) findViewById(R.id.btn_top_title_right);
		headRight.setVisibility(View.VISIBLE);
		headRight.setText("编辑");
		headRight.setOnClickListener(this);
		// A single EditText is created here and passed to the dialog, so its text carries over
		// between openings unless showDialogMod clears it.
		edit = new EditText(PersonUserInfoActivity.this);

		headCenter.setText(userName + "的资料");
		headBack.setOnClickListener(this);
		Button chatBn = (Button) findViewById(R.id.personInvertBn);
		chatBn.setVisibility(View.GONE);
		infoLayout = (LinearLayout) findViewById(R.id.base_info);
		loveLayout = (LinearLayout) findViewById(R.id.contact_info);
		skillLayout = (LinearLayout) findViewById(R.id.about_info);

		// Rows start out blank; the handler fills them after the fetch returns.
		String[] part1_init = getEmptyArr(part1);
		String[] part2_init = getEmptyArr(part2);
		String[] part3_init = getEmptyArr(part3);

		initChildBasetView(infoLayout, part1, part1_init,
				R.layout.other_info_child_item, 0);
		initChildBasetView(loveLayout, part2, part2_init,
				R.layout.other_info_child_item, part1.length);
		// With 12 rows in part1 and 4 in part2, the skill rows start at position 16.
		int num3 = part1.length + part2.length;
		initChildBasetView(skillLayout, part3, part3_init,
				R.layout.other_info_child_item, num3);
	}

	/**
	 * Returns an array of "" with the same length as arr, used as the starting right-hand texts.
	 */
	public String[] getEmptyArr(String[] arr) {
		String[] item = new String[arr.length];
		for (int i = 0; i < arr.length; i++)
			item[i] = "";
		return item;
	}

	/**
	 * The request reports back through handler with what 1025, then handler reads infoHttp for the
	 * JSON.
	 */
	public void initThread() {
		infoHttp = new GetPersonalInfo(uid, handler);
		TApplication.poolProxy.execute(infoHttp);

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the main looper and
	 * may touch views.
	 */
	public Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// setBean must run before addOtherLayout, since addOtherLayout draws nothing while
			// bean is null.
			case 1025:
				String results = infoHttp.getResultInfo();
				setBean(results);
				addOtherLayout();
				break;

			default:
				break;
			}

		};
	};
	/**
	 * The position last chosen in showDialogMod. updateUi reads it when the dialog is confirmed,
	 * so it decides which row and field the typed text goes to.
	 */
	int curClick = 0;
	/**
	 * Server field names indexed by curClick. updateUi only reads an entry in the cases that post
	 * a single field.
	 */
	private String[] all = { "u_nickname", "u_school", "u_major", "u_sex",
			"u_birthday", "u_constellation", "u_selfsay", "u_frdsay", "u_constellation",
			"u_local","u_mobile","u_likehere" };
	/**
	 * Both showDialogMod and jumpAnotherActivity do nothing unless this is true; the header button
	 * toggles it.
	 */
	private boolean isEditing=false;

	/**
	 * The back icon closes the screen. The header button alternates between entering edit mode and
	 * submitting.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.btn_top_title_right:
			// 提交修改信息
			
			if (!isEditing) {
				// The first press only unlocks the rows; nothing is sent.
				isEditing = true;
				headRight.setText("提交");
			}else {
				isEditing = false;
				// The field name is "more", and its value is the JSON getCommitData builds from
				// the screen as it is at the moment of the press.
				TApplication.poolProxy.execute(new UpdatePersonalInfo(uid,
						"more", getCommitData(), mHandler));
				// Hides the soft keyboard, using the pressed view.
				TApplication.instance.tackBackSoftInputBoard(v);
				headRight.setText("编辑");
			}
			
			getCommitData();
			break;
		}
	}

	/**
	 * Inflates one row per title and puts content[i] on its right side. Each row's tap handler
	 * captures a global position, so the three sections share one numbering.
	 */
	private void initChildBasetView(LinearLayout moreIdLayout, String[] title,
			String[] content, int layout, int layoutNum) {
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View layoutView = LayoutInflater.from(this).inflate(layout, null);
			TextView leftText = (TextView) layoutView
					.findViewById(R.id.left_tv);
			final View line = (View) layoutView.findViewById(R.id.line);
			TextView rightText = (TextView) layoutView
					.findViewById(R.id.right_tv);

			// The last row in a section hides its divider.
			if (i == size - 1)
				line.setVisibility(View.GONE);

			leftText.setText(title[i]);
			rightText.setText(content[i]);
			rightText.setTextColor(Color.BLACK);
			// For example, skillLayout row 1 gets 1 + 16 = 17, so its tap calls
			// jumpAnotherActivity(16), and the result later reaches myHandler case 16.
			final int positions = i + layoutNum;
			layoutView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rows after part1 are numbered one lower than their position, as part1 gained
					// the sex row: positions 12 and above, except 15, open the label picker.
					if ((PersonUserInfoActivity.this.part1.length <= positions)
							&& (positions != 15))
						jumpAnotherActivity(positions - 1);
					else
						showDialogMod(positions < part1.length ? positions : positions - 1);
				}
			});

			moreIdLayout.addView(layoutView);
		}
	}

	/**
	 * pos becomes both the extra "click_value" and the request code, which lets onActivityResult
	 * route the result back to the right row.
	 */
	public void jumpAnotherActivity(int pos) {
		if(isEditing){
			Intent intent = new Intent(this, GetLabelFromPersonInfo.class);
			intent.putExtra("click_value", pos);
			startActivityForResult(intent, pos);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// Only RESULT_OK is handled; any other result leaves the tags and arrays unchanged.
			mArrayList = data.getStringArrayListExtra("value_from_lable");
			// The request code (11, 12, 13, 15 or 16) becomes the message's what, so myHandler
			// selects the row.
			myHandler.sendEmptyMessage(requestCode);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds the picker's last result between onActivityResult and myHandler.
	 */
	private ArrayList<String> mArrayList = new ArrayList<String>();
	/**
	 * Turns a picker result into tags. Codes 11 to 13 map to loveLayout rows 0 to 2, and codes 15
	 * and 16 map to skillLayout rows 0 and 1.
	 */
	public Handler myHandler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogUtil.i("phhe ", "mArrayList == " + mArrayList);
			switch (msg.what) {
			case 11:
				LinearLayout lilayout = (LinearLayout) loveLayout.getChildAt(0)
						.findViewById(R.id.hintlayout);
				// The stored array has one element, the whole printed list, for example ["[a,
				// b]"]. This differs from the comma-split arrays that addOtherLayout stores.
				if (mArrayList != null)
					nicePlaceArr = new String[] { mArrayList.toString() };
				// ArrayList.toString prints "[a, b]" with ", " between items, so the split in
				// addChilderForLinearLayout leaves a leading space on every tag after the first.
				addChilderForLinearLayout(mArrayList.toString(), lilayout,
						loveLayout, 0);
				break;

			case 12:
				LinearLayout lilayout1 = (LinearLayout) loveLayout
						.getChildAt(1).findViewById(R.id.hintlayout);
				if (mArrayList != null)
					loveArr = new String[] { mArrayList.toString() };
				addChilderForLinearLayout(mArrayList.toString(), lilayout1,
						loveLayout, 1);
				break;
			case 13:
				LinearLayout lilayout2 = (LinearLayout) loveLayout
						.getChildAt(2).findViewById(R.id.hintlayout);
				if (mArrayList != null)
					isLoveArr = new String[] { mArrayList.toString() };
				addChilderForLinearLayout(mArrayList.toString(), lilayout2,
						loveLayout, 2);
				break;
			case 15:
				LinearLayout lilayout3 = (LinearLayout) skillLayout
						.getChildAt(0).findViewById(R.id.hintlayout);
				if (mArrayList != null)
					wantSkillArr = new String[] { mArrayList.toString() };
				addChilderForLinearLayout(mArrayList.toString(), lilayout3,
						skillLayout, 0);

				break;
			case 16:
				LinearLayout lilayout4 = (LinearLayout) skillLayout
						.getChildAt(1).findViewById(R.id.hintlayout);
				if (mArrayList != null)
					mySkillArr = new String[] { mArrayList.toString() };
				addChilderForLinearLayout(mArrayList.toString(), lilayout4,
						skillLayout, 1);
				break;
			}
		};
	};

	/**
	 * Draws content as tags in layout. It takes the text between the first "[" and the last "]",
	 * splits it on commas, adds one gray TextView per item, then shows or removes the row's second
	 * divider in fatherLayout's child at location.
	 */
	public void addChilderForLinearLayout(String content, LinearLayout layout,
			LinearLayout fatherLayout, int location) {

		// An empty string, or "[]" (what an empty list prints), clears the row's tags and its
		// divider instead of drawing anything.
		if (content.equals("") || content.equals(null)
				|| content.equals("[]")) {
			LogUtil.i("phhe", " if == str == ");
			addViewLine(fatherLayout, location, false);
		} else {

			try {
				LayoutParams vlp = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				vlp.setMargins(10, 1, 10, 1);// LayoutParam.setMargins(left,top,right,bottom);

				// For example, "[a, b]" gives "a, b" and then ["a", " b"]. If there is no "]",
				// lastIndexOf returns -1, substring throws, and the catch hides the row.
				String json = content.substring(content.indexOf("[") + 1,
						content.lastIndexOf("]"));
				// createChilder returns a resizable list, so the remove(0) below is allowed.
				List<String> list = createChilder(json);

				boolean flag;
				// Drops one leading blank item, for example the "" that "[,x]" produces.
				if (list.size()>0 && (list.get(0).equals("")||list.get(0).equals(null))) {
					list.remove(0); // 去掉开头的空项
				}
				if (list.size() > 0) {
					// Existing tags are cleared before the new ones are added, so choosing again
					// replaces the row's tags rather than appending to them.
					layout.setVisibility(View.VISIBLE);
					layout.removeAllViews();
					flag = true;
				} else {
					layout.setVisibility(View.GONE);
					flag = false;
				}

				for (int i = 0; i < list.size(); i++) {
					TextView tv = new TextView(this);
					tv.setText(list.get(i));
					tv.setLayoutParams(vlp);
					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(Color.GRAY);
					tv.setBackgroundResource(R.drawable.tag_attention_2);
					tv.setId(i);
					layout.addView(tv);
				}

				// The divider is added only when tags are shown.
				if (layout.getVisibility() == View.VISIBLE)
					addViewLine(fatherLayout, location, flag);
			} catch (Exception e) {
				// Any failure while parsing or drawing hides the tag area rather than leaving it
				// half built.
				layout.setVisibility(View.GONE);
				LogUtil.i("phhe", "addchilderforlinearylayout e == "
						+ e.getMessage());
			}
		}

	}

	/**
	 * Works on the child at location inside layout. When flag is true, it shows line_two as a gray
	 * 1-pixel line with a 10-pixel top margin. When flag is false, it empties the row's hintlayout
	 * and hides the line.
	 */
	private void addViewLine(LinearLayout layout, int location, boolean flag) {
		View view = layout.getChildAt(location).findViewById(R.id.line_two);
		if (flag) {

			LayoutParams vlp = new LayoutParams(LayoutParams.FILL_PARENT, 1);
			vlp.setMargins(0, 10, 0, 0);
			view.setBackgroundColor(Color.GRAY);
			view.setLayoutParams(vlp);
			view.setVisibility(View.VISIBLE);
		} else {

			LinearLayout lay = (LinearLayout) layout.getChildAt(location)
					.findViewById(R.id.hintlayout);
			lay.removeAllViews();// 删除子控件
			layout.removeView(view);// 删除后面的横线
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Turns a numeric sex code into a display string. A value that is not a number, or null, makes
	 * parseInt throw NumberFormatException.
	 */
	private String userSex(String sex) {
		int index = 0;
		if (Integer.parseInt(sex) == 0) {
			index = 0;
		} else {
			index = 1;
		}
		// 0 gives R.string.femail and every other number gives R.string.mail; returnSex maps these
		// labels back to codes.
		return index == 0 ? getString(R.string.femail) : getString(R.string.mail);

	}

	/**
	 * Copies bean into the rows by index. The plain fields come from bean. The age, height,
	 * weight, the loveLayout text row and the five tag rows come from "more" through
	 * UserInfoMoreBean.
	 */
	public void addOtherLayout() {
		if (bean != null) {
			TextView info_nickname = (TextView) infoLayout.getChildAt(0)
					.findViewById(R.id.right_tv);
			info_nickname.setText(bean.getU_nickname());

			TextView info_school = (TextView) infoLayout.getChildAt(1)
					.findViewById(R.id.right_tv);
			info_school.setText(bean.getU_school());

			TextView info_major = (TextView) infoLayout.getChildAt(2)
					.findViewById(R.id.right_tv);
			info_major.setText(bean.getU_major());

			TextView info_sex = (TextView) infoLayout.getChildAt(3)
					.findViewById(R.id.right_tv);
			info_sex.setText(userSex(bean.getU_sex()));

			// Row 5 is the constellation row, so it receives u_constellation.
			TextView info_age = (TextView) infoLayout.getChildAt(5)
					.findViewById(R.id.right_tv);
			info_age.setText(bean.getU_constellation());

			TextView info_self = (TextView) infoLayout.getChildAt(6)
					.findViewById(R.id.right_tv);
			info_self.setText(bean.getU_selfsay());

			TextView info_local = (TextView) infoLayout.getChildAt(9)
					.findViewById(R.id.right_tv);
			info_local.setText(bean.getU_local());

			TextView info_mobile = (TextView) infoLayout.getChildAt(10)
					.findViewById(R.id.right_tv);
			info_mobile.setText(bean.getU_mobile());
			
			TextView info_mostgoplace = (TextView) infoLayout.getChildAt(11)
					.findViewById(R.id.right_tv);
			info_mostgoplace.setText(bean.getU_likehere());
			
			

			String more = bean.getMore();
			// A literal "null" string also counts as no data, so all fields from "more" stay
			// blank.
			if (!(more.equals("")) && !(more.equals(null)) && more != null
					&& !more.equals("null")) {
				UserInfoMoreBean moreBean = UserInfoMoreBean.getBean(bean
						.getMore());
				
				// Row 4 holds the age from "more".
				TextView info_age1 = (TextView) infoLayout.getChildAt(4)
						.findViewById(R.id.right_tv);
				info_age1.setText(moreBean.getU_age());

				TextView info_height = (TextView) infoLayout.getChildAt(7)
						.findViewById(R.id.right_tv);
				info_height.setText(moreBean.getU_height());

				TextView info_weight = (TextView) infoLayout.getChildAt(8)
						.findViewById(R.id.right_tv);
				info_weight.setText(moreBean.getU_weight());

				TextView info_lovesktow = (TextView) loveLayout.getChildAt(3)
						.findViewById(R.id.right_tv);
				info_lovesktow.setText(moreBean.getU_loveKnow());

				// nice place
				String nicePlace = UserInfoMoreBean.getStrByArray(moreBean.getU_nicePlace());
				// Storing the split values means getCommitData sends the loaded tags back
				// unchanged if the user never picks new ones.
				nicePlaceArr = nicePlace.split(",");
				LogUtil.i("phhe", "nicePlace == " + nicePlace);
				LinearLayout layout = (LinearLayout) loveLayout.getChildAt(0)
						.findViewById(R.id.hintlayout);
				addChilderForLinearLayout(nicePlace, layout, loveLayout, 0);

				// love note
				String lovSays = UserInfoMoreBean.getStrByArray(moreBean.getU_LovSay());
				loveArr = lovSays.split(",");
				LinearLayout layout1 = (LinearLayout) loveLayout.getChildAt(1)
						.findViewById(R.id.hintlayout);
				addChilderForLinearLayout(lovSays, layout1, loveLayout, 1);

				// love status
				String isLove = UserInfoMoreBean.getStrByArray(moreBean.getU_isLove());
				isLoveArr = isLove.split(",");
				LinearLayout layout2 = (LinearLayout) loveLayout.getChildAt(2)
						.findViewById(R.id.hintlayout);
				LogUtil.i("phhe", "isLove == " + isLove);
				addChilderForLinearLayout(isLove, layout2, loveLayout, 2);

				// skills i want to learn
				String wantSkill = UserInfoMoreBean.getStrByArray(moreBean.getU_wantSkill());
				LinearLayout layout3 = (LinearLayout) skillLayout.getChildAt(0)
						.findViewById(R.id.hintlayout);
				wantSkillArr = wantSkill.split(",");
				LogUtil.i("phhe", "wantSkill == " + wantSkill);
				addChilderForLinearLayout(wantSkill, layout3, skillLayout, 0);

				// my skill
				String mySkill = UserInfoMoreBean.getStrByArray(moreBean.getU_mySkill());
				LinearLayout layout4 = (LinearLayout) skillLayout.getChildAt(1)
						.findViewById(R.id.hintlayout);
				LogUtil.i("phhe", "mySkill == " + mySkill);
				mySkillArr = mySkill.split(",");
				addChilderForLinearLayout(mySkill, layout4, skillLayout, 1);
			}
		}
	}

	/**
	 * Arrays.asList is wrapped in an ArrayList because the fixed-size list would throw on
	 * remove(0). Trailing empty pieces are dropped by split, and "" gives [""].
	 */
	private List<String> createChilder(String text) {
		List<String> list = new ArrayList<String>(Arrays.asList(text.split(",")));
		return list;
	}

	/**
	 * Copies each key present in data into bean as a string; keys that are missing leave their
	 * fields unchanged.
	 */
	private void setBean(String data) {
		try {
			JSONObject jobj = new JSONObject(data);

			// bean is created only once, so a field absent from a later response keeps its earlier
			// value.
			if (bean == null)
				bean = new PersonalBean();

			if (jobj.has("more")) {
				bean.more = jobj.getString("more");
			}
			if (jobj.has("u_clientpf")) {
				bean.u_clientpf = jobj.getString("u_clientpf");
			}
			if (jobj.has("u_school")) {
				bean.u_school = jobj.getString("u_school");
			}
			if (jobj.has("u_major")) {
				bean.u_major = jobj.getString("u_major");
			}
			if (jobj.has("u_telephone")) {
				bean.u_telephone = jobj.getString("u_telephone");
			}
			if (jobj.has("u_mobile")) {
				bean.u_mobile = jobj.getString("u_mobile");
			}
			if (jobj.has("u_mobile_v")) {
				bean.u_mobile_v = jobj.getString("u_mobile_v");
			}
			if (jobj.has("u_email")) {
				bean.u_email = jobj.getString("u_email");
			}
			if (jobj.has("u_email_v")) {
				bean.u_email_v = jobj.getString("u_email_v");
			}
			if (jobj.has("u_qq")) {
				bean.u_qq = jobj.getString("u_qq");
			}
			if (jobj.has("u_qq_v")) {
				bean.u_qq_v = jobj.getString("u_qq_v");
			}
			if (jobj.has("u_sex")) {
				bean.u_sex = jobj.getString("u_sex");
			}
			// This runs whether or not u_sex was present, saving whatever value bean already held.
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Sex,
					bean.u_sex);
			if (jobj.has("u_nickname")) {
				bean.u_nickname = jobj.getString("u_nickname");
			}
			if (jobj.has("u_birthday")) {
				bean.u_birthday = jobj.getString("u_birthday");
			}
			if (jobj.has("u_avtar")) {
				bean.u_avtar = jobj.getString("u_avtar");
			}
			if (jobj.has("u_local")) {
				bean.u_local = jobj.getString("u_local");
			}
			if (jobj.has("u_from")) {
				bean.u_from = jobj.getString("u_from");
			}
			if (jobj.has("u_interest")) {
				bean.u_interest = jobj.getString("u_interest");
			}
			if (jobj.has("u_language")) {
				bean.u_language = jobj.getString("u_language");
			}
			if (jobj.has("u_signlang")) {
				bean.u_signlang = jobj.getString("u_signlang");
			}
			if (jobj.has("u_frdsay")) {
				bean.u_frdsay = jobj.getString("u_frdsay");
			}
			if (jobj.has("u_constellation")) {
				bean.u_constellation = jobj.getString("u_constellation");
			}
			if (jobj.has("u_bloodtype")) {
				bean.u_bloodtype = jobj.getString("u_bloodtype");
			}
			if (jobj.has("u_selfsay")) {
				bean.u_selfsay = jobj.getString("u_selfsay");
			}
			if (jobj.has("u_likehere")) {
				bean.u_likehere = jobj.getString("u_likehere");
			}
			if (jobj.has("u_likecomm")) {
				bean.u_likecomm = jobj.getString("u_likecomm");
			}
			if (jobj.has("u_likething")) {
				bean.u_likething = jobj.getString("u_likething");
			}
			if (jobj.has("u_likeactive")) {
				bean.u_likeactive = jobj.getString("u_likeactive");
			}

		} catch (Exception e) {
			// Copying stops at the first exception, and fields set before it are kept. If data is
			// not valid JSON on the first call, bean stays null.
			Log.i("lwl", "异常");
		}
	}

	/**
	 * In edit mode, records position in curClick and shows the single shared text dialog. Position
	 * 3, the sex row, opens nothing.
	 */
	public void showDialogMod(int position) {
		if(isEditing){
			this.curClick = position;

			if (this.curClick != 3)
				if (this.alertDialog == null) {
					this.alertDialog = new AlertDialog.Builder(this)
							.setTitle("请输入新内容")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(edit)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											updateUi(edit.getText().toString());
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				} else {
					// Clears the previous entry on reuse; the first opening already starts with
					// the empty EditText from initView.
					edit.setText("");
					alertDialog.show();
				}
		}
		
	}

	/**
	 * "0" or the femail label gives "0"; every other value, including the mail label or free text,
	 * gives "1".
	 */
	private String returnSex(String value) {
		if (value.equals("0")|| value.equals(getString(R.string.femail))) {

			return "0";
		} else {
			return "1";
		}

	}

	/**
	 * Writes value into the row chosen by curClick. Most cases also post all[curClick]. For
	 * example, curClick 9 sets row 9 and posts u_local.
	 */
	public void updateUi(String value) {
		switch (this.curClick) {
		case 0:
			// Also updates the nickname cached in TApplication and in preferences, which initData
			// reads as userName when the screen opens again.
			TApplication.instance.Nick_name = value;
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Nick_name,value);
			TextView nickName = (TextView) infoLayout.getChildAt(0).findViewById(R.id.right_tv);
			nickName.setText(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],value,mHandler));
			break;

		case 1:
			TextView school = (TextView) infoLayout.getChildAt(1).findViewById(R.id.right_tv);
			school.setText(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],value,mHandler));
			break;
		case 2:
			TextView major = (TextView) infoLayout.getChildAt(2).findViewById(R.id.right_tv);
			major.setText(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],value,mHandler));
			break;
		// The displayed label is converted to "0" or "1" by returnSex before posting u_sex.
		case 3:
			TextView age = (TextView) infoLayout.getChildAt(3).findViewById(R.id.right_tv);
			age.setText(value);
			String sex = returnSex(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],sex,mHandler));
			break;

		// Cases 4, 7, 8 and 14 only change the screen. Their values reach the server inside "more"
		// when getCommitData runs on the next submit.
		case 4:
			TextView constellation = (TextView) infoLayout.getChildAt(4).findViewById(R.id.right_tv);
			constellation.setText(value);
			break;

		case 5:
			TextView selfIntro = (TextView) infoLayout.getChildAt(5).findViewById(R.id.right_tv);
			selfIntro.setText(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],value,mHandler));
			break;

		case 6:
			TextView height = (TextView) infoLayout.getChildAt(6).findViewById(R.id.right_tv);
			height.setText(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],value,mHandler));
			break;

		case 7:
			TextView weight = (TextView) infoLayout.getChildAt(7).findViewById(R.id.right_tv);
			weight.setText(value);
			break;

		case 8:
			TextView location = (TextView) infoLayout.getChildAt(8).findViewById(R.id.right_tv);
			location.setText(value);
			break;
		case 9:
			TextView mobile = (TextView) infoLayout.getChildAt(9).findViewById(R.id.right_tv);
			mobile.setText(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],value,mHandler));
			break;
		case 10:
			TextView mostgoplace = (TextView) infoLayout.getChildAt(10).findViewById(R.id.right_tv);
			mostgoplace.setText(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],value,mHandler));
			break;
		case 11:
			TextView frdsay = (TextView) infoLayout.getChildAt(11).findViewById(R.id.right_tv);
			frdsay.setText(value);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(uid, all[this.curClick],value,mHandler));
			break;
		// curClick 14 comes from global position 15, the last loveLayout row.
		case 14:
			TextView lovekown = (TextView) loveLayout.getChildAt(3).findViewById(R.id.right_tv);
			lovekown.setText(value);
			break;
		}
	}

	/**
	 * Given to every UpdatePersonalInfo. Its handleMessage only calls the base class, so replies
	 * leave the screen unchanged.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	/**
	 * Reads the five tag arrays and four row texts (rows 8, 7 and 4 of infoLayout, and row 3 of
	 * loveLayout) into a map and serializes it with fastjson as the "more" JSON.
	 */
	public String getCommitData() {
		// A tag array is null until addOtherLayout or myHandler sets it, for example when the
		// fetch failed.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("u_LovSay", loveArr);
		map.put("u_nicePlace", nicePlaceArr);
		map.put("u_wantSkill", wantSkillArr);
		map.put("u_mySkill", mySkillArr);
		map.put("u_isLove", isLoveArr);

		String weight = ((TextView) infoLayout.getChildAt(8).findViewById(
				R.id.right_tv)).getText().toString();
		map.put("u_weight", weight);

		String height = ((TextView) infoLayout.getChildAt(7).findViewById(
				R.id.right_tv)).getText().toString();
		map.put("u_height", height);

		String loveKnow = ((TextView) loveLayout.getChildAt(3).findViewById(
				R.id.right_tv)).getText().toString();
		map.put("u_loveKnow", loveKnow);

		String age = ((TextView) infoLayout.getChildAt(4).findViewById(
				R.id.right_tv)).getText().toString();
		map.put("u_age", age);

		// Built from the static tag arrays and the current row texts, so unsent dialog edits to
		// rows 4, 7, 8 and 15 are included.
		String more = com.alibaba.fastjson.JSONObject.toJSONString(map);

		String major = ((TextView) infoLayout.getChildAt(1).findViewById(
				R.id.right_tv)).getText().toString();
		String school = ((TextView) infoLayout.getChildAt(0).findViewById(
				R.id.right_tv)).getText().toString();
		String mobile = ((TextView) infoLayout.getChildAt(9).findViewById(
				R.id.right_tv)).getText().toString();
		// This second map is serialized only for the log line below.
		Map<String, String> result = new HashMap<String, String>();
		result.put("more", more);
		result.put("u_major", major);
		result.put("u_mobile", mobile);
		result.put("u_school", school);
		result.put("uid", uid);
		String total = com.alibaba.fastjson.JSONObject.toJSONString(result);
		Log.i("wei", total);

		// Only the "more" JSON is returned; onClick posts it as the "more" field.
		return more;
	}

}
