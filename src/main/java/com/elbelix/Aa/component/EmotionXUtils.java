/*
 * Wires an Activity's chat input area: a toggle button for a function panel, a pager of image
 * emoji grids that insert picture spans into the edit field, a second pager of gif grids that hand
 * names to a callback, and a list of ready phrases that replace the field's text. The constructor
 * runs init() to find the views and attach the shared click listener, then initImageEmotion(),
 * which relies on mViewPager, mImgStatusArray and lv_baodian already being set. mFlag records
 * which adapter the pager holds, and both the click listener and EmotionItemClick branch on it.
 * The gif pages are built only on the first switch to them.
 */
package com.elbelix.Aa.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elbelix.Aa.component.ui.EmotionImgAdapter;
import com.elbelix.Aa.component.ui.EmotionPagerAdapter;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情帮助类
 */


public class EmotionXUtils {
	/**
	 * Values for mFlag that tell which pager adapter is attached and therefore how a grid click is
	 * handled.
	 */
	private static final int IMAGE_EMOTION_FLAG = 1;
	private static final int GIF_EMOTION_FLAG = 2;
	private Activity mContext;
	private View mLayoutFunctionChoose,mLayoutEmotion;
	private InputMethodManager mInputManager;
	private EditText mEditField;
	private ImageView mBtnFunctionChoose;
	private View ly_emotion_baodian;
	private ListView lv_baodian;
	
	private ViewPager mViewPager;
	private int mFlag;
	private EmotionPagerAdapter mImageEmotionPagerAdapter,mGifEmotionPagerAdapter;
	/**
	 * Three page-indicator dots, one per page; both emoji sets have exactly three pages, so a page
	 * index is also a dot index.
	 */
	private ImageView[] mImgStatusArray;
	
	public EmotionXUtils(Activity ctx) {
		mContext = ctx;
		init();
		initImageEmotion();
	}
	
	/**
	 * Builds three image pages from parallel arrays: resId[p][i] is the drawable shown and
	 * strArray[p][i] is the text token stored for it, so both arrays must keep the same shape (24,
	 * 24 and 18 entries). With 6 columns, that gives 4, 4 and 3 rows.
	 */
	public void initImageEmotion(){
		int[][] resId = {
				{R.drawable.e14c,R.drawable.e40f,R.drawable.e13f,R.drawable.e041,R.drawable.e20c,R.drawable.e31b,R.drawable.e023,R.drawable.e12f,
				R.drawable.e018,R.drawable.e13e,R.drawable.e40c,R.drawable.e111,R.drawable.e42a,R.drawable.e03c,R.drawable.e41d,R.drawable.e322,
				R.drawable.e155,R.drawable.e30c,R.drawable.e31e,R.drawable.e05a,R.drawable.e34d,R.drawable.e40b,R.drawable.e11c,R.drawable.e40e},
				
				{R.drawable.e154,R.drawable.e012,R.drawable.e207,R.drawable.e313,R.drawable.e40d,R.drawable.e04b,R.drawable.e31d,R.drawable.e311,
				R.drawable.e40a,R.drawable.e308,R.drawable.e056,R.drawable.e309,R.drawable.e13b,R.drawable.e105,R.drawable.e34b,R.drawable.e318,
				R.drawable.e306,R.drawable.e00c,R.drawable.e20e,R.drawable.e108,R.drawable.e057,R.drawable.e140,R.drawable.e323,R.drawable.e059},
				
				{R.drawable.e00d,R.drawable.e034,R.drawable.e41f,R.drawable.e20d,R.drawable.e00e,R.drawable.e106,R.drawable.e011,R.drawable.e319,
				R.drawable.e00f,R.drawable.e003,R.drawable.e20f,R.drawable.e31f,R.drawable.e032,R.drawable.e11d,R.drawable.e10f,R.drawable.e010,
				R.drawable.e022,R.drawable.e107}
				
		};
		
		String[][] strArray = {
				{"[e14c]", "[e40f]", "[e13f]", "[e041]", "[e20c]", "[e31b]", "[e023]", "[e12f]", "[e018]", "[e13e]", "[e40c]", "[e111]",
				"[e42a]", "[e03c]", "[e41d]", "[e322]", "[e155]", "[e30c]", "[e31e]", "[e05a]", "[e34d]", "[e40b]", "[e11c]", "[e40e]"},
				
				{"[e154]", "[e012]", "[e207]", "[e313]", "[e40d]", "[e04b]", "[e31d]", "[e311]", "[e40a]", "[e308]", "[e056]", "[e309]",
				"[e13b]", "[e105]", "[e34b]", "[e318]", "[e306]", "[e00c]", "[e20e]", "[e108]", "[e057]", "[e140]", "[e323]", "[e059]"},
				
				{"[e00d]", "[e034]", "[e41f]", "[e20d]", "[e00e]", "[e106]", "[e011]", "[e319]", "[e00f]", "[e003]", "[e20f]", "[e31f]", "[e032]",
				"[e11d]", "[e10f]", "[e010]", "[e022]", "[e107]"}
		};
		
		List<View> view = new ArrayList<View>();
		for (int i = 0; i < resId.length; i++) {
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);
			GridView gridView = (GridView) convertView.findViewById(R.id.gridView);
			gridView.setNumColumns(6);
			gridView.setSelector(R.drawable.bg_face_sel);
			// The tag carries the page number into EmotionItemClick, which uses it to pick the
			// matching row of strArray.
			gridView.setTag(i);
			EmotionImgAdapter gridAdapter = new EmotionImgAdapter(mContext, resId[i]);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new EmotionItemClick((Integer)gridView.getTag(),strArray));
			view.add(convertView);
		}
		mImageEmotionPagerAdapter = new EmotionPagerAdapter(view);
		mViewPager.setAdapter(mImageEmotionPagerAdapter);
		mViewPager.setOnPageChangeListener(new PagerListener(mImgStatusArray));
		// Marks the image set as current so a later tap on gif_emotion performs the switch.
		mFlag = IMAGE_EMOTION_FLAG;
		
		
		String[] arr_female = {"这个孤单的世界，但我不会让你孤单", "不管你是王子还是唐僧，你骑着白马就够了", "和你一起总会令我忘记时间的存在", "自从有了你，我的心我的肝都被你偷走了", "你死哪去了，为什么没有早点出现？", "我总算找到你了", "昨天梦到丘比特，今天就遇上你","明天你能为我打饭吗？","明天有场电影，你能帮我订张电影票？","你有老师的讲义吗？"};
		String[] arr_male = {"如果没有你的爱，我将一生都不能毕业","我曾经路过你的心，你要不要收留我？","曾经迷惘的心中，是你牵引我走出了寂寞","恋上你，是我的必修课","明天我能为你打饭吗？","跑了八千米，终于追上你了","如果你看到我，我的眼中都是你","你是不是很累？因为你在我的脑海里跑了一整天","电影票订好了，明天一起去看么？","老师的讲义我准备好了"};
		
		ArrayAdapter<String> adapter = null;
		// A stored value of "0" selects arr_female; any other value, including a missing one,
		// selects arr_male, and the same choice is repeated for the click listener so list
		// positions match the shown rows.
		String str = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Sex);
		if("0".equals(str)){
			adapter = new ArrayAdapter<String>(mContext, R.layout.simple_textview_listitem, R.id.simple_tv,arr_female);
		}else{
			 adapter = new ArrayAdapter<String>(mContext, R.layout.simple_textview_listitem, R.id.simple_tv,arr_male);
		}
		
		lv_baodian.setAdapter(adapter);
		
		lv_baodian.setOnItemClickListener(new BaodianItemClick(("0".equals(str)?arr_female:arr_male)));
		
	}
	
	/**
	 * Builds the gif pages on demand; with 4 columns the 12, 12 and 8 names fill 3, 3 and 2 rows.
	 * The same name array goes to EmotionItemClick, which passes the picked name to the callback
	 * rather than inserting it.
	 */
	private void initGifEmotion() {
		String[][] name = {
				{"gif_pengxu2", "gif_maimeng", "gif_daerguang", "gif_hanyan", "gif_feiwen", "gif_mobai", "gif_zan", "gif_xianmei", "gif_rewen", "gif_cuidi", "gif_luopo", "gif_penglei"},
				
				{"gif_fangpi", "gif_baibai", "gif_kandianying", "gif_songche", "gif_tusetou", "gif_bq2", "gif_pishi", "gif_haose", "gif_kege", "gif_qianwen", "gif_tuxue", "gif_yalishanda"},
				
				{"gif_jiong", "gif_tipigu", "gif_dese_2", "gif_xianhua", "gif_qianshui", "gif_dese", "gif_ku", "gif_bishi"}
		};
		List<View> view = new ArrayList<View>();
		for (int i = 0; i < name.length; i++) {
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);
			GridView gridView = (GridView) convertView.findViewById(R.id.gridView);
			gridView.setNumColumns(4);
			gridView.setSelector(R.drawable.bg_face_sel);
			gridView.setTag(i);
			EmotionGifAdapter gridAdapter = new EmotionGifAdapter(mContext, name[i]);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new EmotionItemClick((Integer)gridView.getTag(),name));
			view.add(convertView);
		}
		mGifEmotionPagerAdapter = new EmotionPagerAdapter(view);
	}
	
	/**
	 * The span covers the whole token, so the field shows a picture while its text (and
	 * getContent()) keeps the token, e.g. "[e14c]". The drawable is shrunk by 1.5: a 60x60 image
	 * becomes 40x40. Insertion is at the cursor, not appended.
	 */
	private void insertDrawableToText(int resId,String str){
		SpannableString ss = new SpannableString(str);
		Drawable drawable = mContext.getResources().getDrawable(resId);
		drawable.setBounds(0, 0,
				(int) (drawable.getIntrinsicWidth() / 1.5),
				(int) (drawable.getIntrinsicHeight() / 1.5));
		ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(imageSpan, 0, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEditField.getText().insert(mEditField.getSelectionStart(), ss);
	}
	
	class EmotionItemClick implements AdapterView.OnItemClickListener{
		int index;
		String[][] strArray;
		public EmotionItemClick(int index,String[][] strArray) {
			this.index = index;
			this.strArray = strArray;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Gif clicks go to mIEmotionCallback by name; image clicks read the drawable id from
			// the grid adapter at the same position and insert it with its token.
			if(mFlag == GIF_EMOTION_FLAG){
				//gif
				mIEmotionCallback.call(strArray[index][position]);
			}else{
				//image
				int resId = (Integer) parent.getAdapter().getItem(position);
				insertDrawableToText(resId, strArray[index][position]);
			}
		}
	
	}
	
	
	class PagerListener implements ViewPager.OnPageChangeListener{
		
		public PagerListener(ImageView[] cfvArray){
			this.imgArray = cfvArray;
		}
		
		ImageView[] imgArray;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Paints the selected dot black and the rest white; the loop runs over all dots, so
			// exactly one is black after each call.
			for(int i=0;i<imgArray.length;i++){
				if(i == position){
					imgArray[i].setImageResource(R.drawable.view_dot_black);
				}else{
					imgArray[i].setImageResource(R.drawable.view_dot_white);
				}
			}
		}
	}
	
	
	class BaodianItemClick implements AdapterView.OnItemClickListener{
		private String[] arr;
		
		public BaodianItemClick(String[] arr) {
			super();
			this.arr = arr;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Replaces the whole field text with the chosen phrase instead of inserting at the
			// cursor.
			String str = arr[position];
			mEditField.setText(str);
		}
		
	}
	
	
	/**
	 * Must run before initImageEmotion(): it sets the pager, dots and list that the emoji setup
	 * uses.
	 */
	public void init(){
		mLayoutFunctionChoose = mContext.findViewById(R.id.function_choose);
		mLayoutEmotion = mContext.findViewById(R.id.ly_emotion);
		ly_emotion_baodian = mContext.findViewById(R.id.ly_emotion_baodian);
		lv_baodian = (ListView) mContext.findViewById(R.id.lv_baodian);
		
		
		mBtnFunctionChoose = (ImageView) mContext.findViewById(R.id.more_function_iv);
		mBtnFunctionChoose.setOnClickListener(mClickListener);
		
		mEditField = (EditText) mContext.findViewById(R.id.edit_content);
		mEditField.setOnClickListener(mClickListener);
		mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mContext.findViewById(R.id.function_1).setOnClickListener(mClickListener);
		mContext.findViewById(R.id.function_5).setOnClickListener(mClickListener);
		mViewPager = (ViewPager) mContext.findViewById(R.id.view_pager);
		
		mImgStatusArray =new ImageView[]{(ImageView)mContext.findViewById(R.id.img_status1),
				(ImageView)mContext.findViewById(R.id.img_status2),
				(ImageView)mContext.findViewById(R.id.img_status3)};
		mContext.findViewById(R.id.image_emotion).setOnClickListener(mClickListener);
		mContext.findViewById(R.id.gif_emotion).setOnClickListener(mClickListener);
	
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.more_function_iv:
				// The tag holds the button's next action: "hide_view" after showView() and
				// "show_view" after hideView(), so each tap flips the panel.
				if (mBtnFunctionChoose.getTag().equals("hide_view")) {
					hideView();
				} else {
					showView();
				}
				break;
			// function_1 and function_5 show the emoji panel or the phrase list and hide the other
			// two panels, so only one is visible.
			case R.id.function_1:
				mLayoutFunctionChoose.setVisibility(View.GONE);
				mLayoutEmotion.setVisibility(View.VISIBLE);
				ly_emotion_baodian.setVisibility(View.GONE);
				break;
			case R.id.function_5:
				
				ly_emotion_baodian.setVisibility(View.VISIBLE);
				mLayoutFunctionChoose.setVisibility(View.GONE);
				mLayoutEmotion.setVisibility(View.GONE);
				break;
			case R.id.gif_emotion:
				if(mFlag == IMAGE_EMOTION_FLAG){
					if (mGifEmotionPagerAdapter == null) {
						initGifEmotion();
					}
					mViewPager.setAdapter(mGifEmotionPagerAdapter);
					mViewPager.setOnPageChangeListener(new PagerListener(mImgStatusArray));
					// Calls the handler directly so the dots match the current page right after
					// the adapter swap, without waiting for a page change.
					new PagerListener(mImgStatusArray).onPageSelected(mViewPager.getCurrentItem());
					mFlag = GIF_EMOTION_FLAG;
				}
				break;
			case R.id.image_emotion:
				if(mFlag == GIF_EMOTION_FLAG){
					// Clears the gif pages' views from the pager before the image adapter is
					// attached again; the image adapter is reused, not rebuilt.
					mViewPager.removeAllViews();
					mViewPager.setAdapter(mImageEmotionPagerAdapter);
					mViewPager.setOnPageChangeListener(new PagerListener(mImgStatusArray));
					new PagerListener(mImgStatusArray).onPageSelected(mViewPager.getCurrentItem());
					mFlag = IMAGE_EMOTION_FLAG;
				}
				break;
			case R.id.edit_content:
				showSoftInput();
				break;
			default:
				break;
			}
		}};
		/**
		 * Hides both panels, then toggles the keyboard only while the input method is not active.
		 */
		private void showSoftInput() {
			mLayoutEmotion.setVisibility(View.GONE);
			mLayoutFunctionChoose.setVisibility(View.GONE);
			if (!mInputManager.isActive()) {
				mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
	
		}
		
		private void hideView() {
			// Both hideView() and showView() close the keyboard first so it never shows together
			// with a panel.
			mInputManager.hideSoftInputFromWindow(mEditField.getApplicationWindowToken(), 0);
			mLayoutFunctionChoose.setVisibility(View.GONE);
			ly_emotion_baodian.setVisibility(View.GONE);
			mLayoutEmotion.setVisibility(View.GONE);
			mBtnFunctionChoose.setTag("show_view");
		}
		
		private void showView() {
			mInputManager.hideSoftInputFromWindow(mEditField.getApplicationWindowToken(), 0);
			mLayoutFunctionChoose.setVisibility(View.VISIBLE);
			mLayoutEmotion.setVisibility(View.GONE);
			mLayoutEmotion.setVisibility(View.GONE);
			mBtnFunctionChoose.setTag("hide_view");
		}
		
		public String getContent(){
			return mEditField.getText().toString();
		}
		
		private IEmotionCallback mIEmotionCallback;
		public void setIEmotionCallback(IEmotionCallback iEmotionCallback){
			this.mIEmotionCallback = iEmotionCallback;
		}
		
		public static interface IEmotionCallback{
			public void call(String str);
		}
		
		
		private IEmotionBaodianCallback mIEmotionBaodianCallback;
		public void setmIEmotionBaodianCallback(IEmotionBaodianCallback mIEmotionBaodianCallback){
			this.mIEmotionBaodianCallback = mIEmotionBaodianCallback;
		}
		
		
		public static interface IEmotionBaodianCallback{
			public void call(String str);
		}
}
