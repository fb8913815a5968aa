/*
 * Wires a chat input bar in the host activity: a text field, a function panel opened by a button,
 * and an emotion panel whose ViewPager switches between paged grids of static emoticons and pages
 * of GIF emoticons. The constructor must run init before the two builders, because they read the
 * page count, the pager and the dot indicators that init sets up. The shared mFlag records which
 * set the pager shows. It decides both the tab switching in mClickListener and what an item click
 * does. A static emoticon click inserts an ImageSpan at the cursor, while a GIF click passes the
 * GIF's name to the OnEmotionClick callback.
 */
package com.cydafen.im.aui.activity.chat.utils;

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
import android.widget.LinearLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.adapter.EmotionGifAdapter;
import com.cydafen.im.aui.activity.chat.adapter.EmotionImgAdapter;
import com.cydafen.im.aui.activity.chat.adapter.EmotionPagerAdapter;
import com.cydafen.im.aui.activity.chat.emoji.normal.Common;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmotionUtils {
	
	/**
	 * Grid shape of one static emoticon page: 6 columns by 3 rows gives 18 cells per page.
	 */
	public static int EMOTION_COL_SIZE = 6;
	public static int EMOTION_ROW_SIZE = 3;
	/**
	 * Static, so it is fixed from the icon table's length when the class loads.
	 */
	public static int EMOTION_TOTAL = Common.EMOTION_ICON_DRAWABLE_IDS.length;
	public int emotion_per_size = 0;
    public int emotion_page = 0;
    
    /**
     * Values stored in mFlag to tell which emoticon set the pager currently holds.
     */
    private static final int IMAGE_EMOTION_FLAG = 1;
    private static final int GIF_EMOTION_FLAG = 2;
    
	private EditText mEditField;
	private ViewPager mViewPager;
    private EmotionPagerAdapter mImageEmotionPagerAdapter;
    private EmotionPagerAdapter mGifEmotionPagerAdapter;
	private View mLayoutFunctionChoose;
	private View mLayoutEmotion;
	private ImageView mBtnFunctionChoose;
	private InputMethodManager mInputManager;
	private int mFlag;
	//底部圆点
    private LinearLayout dotLy;
    //底部圆点状态
    private ImageView[] mImgStatusArray;
    private PreferencesUtil mPreHelper;
    private OnEmotionClick onEmotionClick;
    private OnEmotionBaodianClick onEmotionBaodianClick;
	private Activity mContext;
	
	/**
	 * The activity's layout must already contain every view id looked up in init, since each
	 * lookup result is used without a null check.
	 */
	public  EmotionUtils(Activity activity){
		this.mContext = activity;
		init();
		initImageEmotion();
		initGifEmotion();
	}
	
	public void init() {
		// The page count is a ceiling division done with a float comparison: 40 icons at 18 per
		// page give 2.22 > 2, so 3 pages; 36 icons give exactly 2.0, so 2 pages.
		emotion_per_size = EMOTION_COL_SIZE * EMOTION_ROW_SIZE;
		float fPage = (float) EMOTION_TOTAL / emotion_per_size;
		int iPage = EMOTION_TOTAL / emotion_per_size;
		emotion_page = fPage > iPage ? iPage + 1 : iPage;
		mPreHelper = new PreferencesUtil(mContext);
		mLayoutFunctionChoose = (View)mContext.findViewById(R.id.function_choose);
		mLayoutEmotion = (View)mContext.findViewById(R.id.ly_emotion);
		dotLy = (LinearLayout) mContext.findViewById(R.id.dotLy);
		mBtnFunctionChoose = (ImageView)mContext.findViewById(R.id.more_function_iv);
		// mClickListener is an instance field initializer, so it is already assigned when the
		// constructor body reaches this call.
		mBtnFunctionChoose.setOnClickListener(mClickListener);
		
		mEditField = (EditText)mContext.findViewById(R.id.edit_content);
		mEditField.setOnClickListener(mClickListener);
		mInputManager = (InputMethodManager) 
				mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
		mContext.findViewById(R.id.function_1).setOnClickListener(mClickListener);
		mViewPager = (ViewPager)mContext.findViewById(R.id.view_pager);
		//圆点
        mImgStatusArray = new ImageView[emotion_page];
        for (int i = 0; i < emotion_page; i++) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.emotion_dot_w),(int)mContext.getResources().getDimension(R.dimen.emotion_dot_h));
            layoutParams.rightMargin = (int)mContext.getResources().getDimension(R.dimen.emotion_dot_w);
            img.setLayoutParams(layoutParams);
            img.setImageResource(R.drawable.view_dot_white);
            mImgStatusArray[i] = img;
            dotLy.addView(img);
        }
		mContext.findViewById(R.id.image_emotion).setOnClickListener(mClickListener);
		mContext.findViewById(R.id.gif_emotion).setOnClickListener(mClickListener);
	}
	
	/**
	 * Cuts the icon ids and their decode texts into per-page slices of emotion_per_size. The last
	 * slice holds the remainder, so with 40 icons the pages hold 0–17, 18–35 and 36–39.
	 */
	public void initImageEmotion() {
        String[] arrEmj = mContext.getResources()
                .getStringArray(R.array.emotion_decode_texts);
        String[] arrFemale = mContext.getResources()
                .getStringArray(R.array.bd_girl_texts);
        String[] arrMale = mContext.getResources()
                .getStringArray(R.array.bd_boy_texts);
        int[] arrIcons = Common.EMOTION_ICON_DRAWABLE_IDS;
        int[][] resId = new int[emotion_page][];
        for (int i = 0; i < emotion_page ; i++) {
            int index = i * emotion_per_size;
            // A page whose start index is past the array's end keeps a null row.
            if (index < arrIcons.length) {
                int[] lastArr = Arrays.copyOfRange(arrIcons, index,
                        arrIcons.length);
                if (lastArr.length >= emotion_per_size) {
                    int[] arrs = Arrays.copyOfRange(lastArr, 0,
                            emotion_per_size);
                    resId[i] = arrs;
                } else {
                    resId[i] = lastArr;
                }
            }
        }
        // Text is sliced the same way as the icons, so strArray[page][position] pairs with the
        // icon in the same cell when both arrays list emoticons in the same order.
        String[][] strArray = new String[emotion_page][];
        for (int i = 0; i < emotion_page; i++) {

            int index = i * emotion_per_size;
            if (index < arrEmj.length) {
                String[] lastArr = Arrays.copyOfRange(arrEmj, index,
                        arrEmj.length);
                if (lastArr.length >= emotion_per_size) {
                    String[] arrs = Arrays.copyOfRange(lastArr, 0,
                            emotion_per_size);
                    strArray[i] = arrs;
                } else {
                    strArray[i] = lastArr;
                }
            }
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < (emotion_page); i++) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);
			GridView gridView = (GridView)contentView.findViewById(R.id.gridView);
            gridView.setNumColumns(EMOTION_COL_SIZE);
            gridView.setSelector(R.drawable.bg_face_sel);
            // The tag carries the page index, which is read back so the click handler knows which
            // slice to index.
            gridView.setTag(i);
            EmotionImgAdapter adapter = new EmotionImgAdapter(mContext, resId[i]);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new EmotionItemClick((Integer) gridView.getTag(), strArray));
            // The GridView itself becomes the page here, whereas the GIF pages add the inflated
            // root view.
            views.add(gridView);
        }
        mImageEmotionPagerAdapter = new EmotionPagerAdapter(views);
        mViewPager.setAdapter(mImageEmotionPagerAdapter);
        mViewPager.setOnPageChangeListener(new PagerListener(mImgStatusArray));
        // The static set is what the pager now shows, which the tab handlers rely on.
        mFlag = IMAGE_EMOTION_FLAG;
        // The stored sex preference defaults to the boy value. It is compared as a string against
        // the girl constant to pick the female or male text array.
        String sex = mPreHelper.getString(Constant.User.SEX, Constant.User.SEX_BOY + "");
		if ((Constant.User.SEX_GIRL + "").equals(sex)) {
			ArrayAdapter<String> emjAdapter = new ArrayAdapter<String>(mContext,
					R.layout.simple_textview_listitem, R.id.simple_tv, arrFemale);
		} else {
			ArrayAdapter<String> emjAdapter = new ArrayAdapter<String>(mContext,
					R.layout.simple_textview_listitem, R.id.simple_tv, arrMale);
		}
    }
	
	/**
	 * Four fixed pages of eight GIF names each, laid out in four columns, which makes two rows per
	 * page. The adapter is only built here and is installed when the GIF tab is clicked.
	 */
	private void initGifEmotion() {
        String[][] names = new String[][] {
                { "gif_pengxu2", "gif_maimeng", "gif_daerguang",
                        "gif_hanyan", "gif_feiwen", "gif_mobai",
                        "gif_zan", "gif_xianmei" },
                { "gif_rewen", "gif_cuidi", "gif_luopo", "gif_penglei",
                        "gif_fangpi", "gif_baibai", "gif_kandianying",
                        "gif_songche" },
                { "gif_tusetou", "gif_bq2", "gif_pishi", "gif_haose",
                        "gif_kege", "gif_qianwen", "gif_tuxue",
                        "gif_yalishanda" },
                { "gif_jiong", "gif_tipigu", "gif_dese_2", "gif_xianhua",
                        "gif_qianshui", "gif_dese", "gif_ku", "gif_bishi" } };

        List<View> views = new ArrayList<>();
        for (int i = 0; i < (names.length); i++) {
        	View contentView = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);
        	GridView gridView = (GridView)contentView.findViewById(R.id.gridView);
            gridView.setNumColumns(4);
            gridView.setSelector(R.drawable.bg_face_sel);
            gridView.setTag(i);
            EmotionGifAdapter adapter = new EmotionGifAdapter(mContext, names[i]);
            gridView.setAdapter(adapter);
            // The whole names table is passed, so a click resolves to names[page][position].
            gridView.setOnItemClickListener(new EmotionItemClick((Integer) gridView.getTag(), names));
            views.add(contentView);
        }
        mGifEmotionPagerAdapter = new EmotionPagerAdapter(views);
    }
	
	/**
	 * 插入图片
	 * 
	 * @param resId
	 * @param text
	 */
	private void insertDrawableToText(int resId, String text) {
		// The span covers the whole text, so the text is drawn as the image but still stays in the
		// field's content.
		SpannableString ss = new SpannableString(text);
		Drawable d = mContext.getResources().getDrawable(resId);
		// Shrinks the drawable to two thirds of its intrinsic size, truncated by the int cast:
		// 60×60 becomes 40×40, and 50 becomes 33.
		d.setBounds(0, 0, (int) (d.getIntrinsicWidth() / 1.5),
				(int) (d.getIntrinsicHeight() / 1.5));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		ss.setSpan(span, 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Inserts at the start of the current selection, the cursor position.
		mEditField.getText().insert(mEditField.getSelectionStart(), ss);
	}
	
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; ids it does not handle do nothing.
			switch (v.getId()) {
			case R.id.more_function_iv:
				// The button's tag tracks panel state: "hide_view" means the function panel is
				// open, so a click closes it. hideView and showView flip the tag each time.
				if (mBtnFunctionChoose.getTag().equals("hide_view"))
					hideView();
				else
					showView();
				break;
			case R.id.edit_content:
				showSoftInput();
				break;
			case R.id.function_1:
				mLayoutFunctionChoose.setVisibility(View.GONE);
				mLayoutEmotion.setVisibility(View.VISIBLE);
				break;
			case R.id.image_emotion:
				if(mFlag == GIF_EMOTION_FLAG) {
					// Switching back to static emoticons clears the pager's child views before the
					// adapter is reassigned.
					mViewPager.removeAllViews();
					mViewPager.setAdapter(mImageEmotionPagerAdapter);
	                mViewPager.setOnPageChangeListener(new PagerListener(mImgStatusArray));
	                // Repaints the dots for the pager's current item right away instead of waiting
	                // for the next page change.
	                new PagerListener(mImgStatusArray).onPageSelected(mViewPager.getCurrentItem());
					mFlag = IMAGE_EMOTION_FLAG;
				}
				break;
			case R.id.gif_emotion:
				// Switches only from the static set, and only once the GIF adapter exists.
				if(mFlag == IMAGE_EMOTION_FLAG && mGifEmotionPagerAdapter !=  null) {
					mViewPager.setAdapter(mGifEmotionPagerAdapter);
	                mViewPager.setOnPageChangeListener(new PagerListener(mImgStatusArray));
	                new PagerListener(mImgStatusArray).onPageSelected(mViewPager.getCurrentItem());
			        mFlag = GIF_EMOTION_FLAG;
				}
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Hides both panels so the keyboard has the space. The keyboard is toggled only when the input
     * manager reports it is not active.
     */
    private void showSoftInput() {
		mLayoutEmotion.setVisibility(View.GONE);
		mLayoutFunctionChoose.setVisibility(View.GONE);
		//打开软键盘
		if(!mInputManager.isActive()){
			mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
    }
    
	/**
	 * Closes the keyboard and both panels, then marks the button so the next click opens the
	 * panel.
	 */
	private void hideView(){
		mInputManager.hideSoftInputFromWindow(
				mEditField.getApplicationWindowToken(), 0);
		mLayoutFunctionChoose.setVisibility(View.GONE);
		mLayoutEmotion.setVisibility(View.GONE);
		mBtnFunctionChoose.setTag("show_view");
	}
	
	/**
	 * Closes the keyboard and shows only the function panel. The emotion panel stays hidden until
	 * function_1 is clicked.
	 */
	private void showView(){
		mInputManager.hideSoftInputFromWindow(
				mEditField.getApplicationWindowToken(), 0);
		mLayoutFunctionChoose.setVisibility(View.VISIBLE);
		mLayoutEmotion.setVisibility(View.GONE);
		mLayoutEmotion.setVisibility(View.GONE);
		mBtnFunctionChoose.setTag("hide_view");
	}
	
	/**
	 * Returns plain text, so each inserted emoticon appears as its decode text rather than as the
	 * image.
	 */
	public String getContent() {
		return mEditField.getText().toString();
	}
	
	/**
	 * 图片表情点击处理，
	 * @param callback
	 */
	public void setIEmotionCallback(OnEmotionClick callback) {
        this.onEmotionClick = callback;
    }
	/**
	 * 暴点表情点击处理
	 * @param baodianCallback
	 */
	public void setmIEmotionBaodianCallback(OnEmotionBaodianClick baodianCallback) {
        this.onEmotionBaodianClick = baodianCallback;
    }

	/**
	 * 图片表情点击响应事件
	 */
	public interface OnEmotionClick {
        /**
         * 表情选择事件
         * @param matchedStr
         */
		void onClick(String matchedStr);
    }
	/**
	 * 暴点表情响应事件
	 */
	public interface OnEmotionBaodianClick {
		/**
		 * 表情回调点击
		 * @param strBaodian
		 */
        void onClick(String strBaodian);
    }
    
	/**
	 * 图片表情点击事件
	 */
    class EmotionItemClick implements AdapterView.OnItemClickListener {
        /**
         * Page index of the grid this listener serves, and the table of per-page strings it reads
         * from.
         */
        int index;
        String[][] strArray;
        public EmotionItemClick(int index, String[][] strArray) {
            this.index = index;
            this.strArray = strArray;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
        	// The action is chosen from mFlag at click time, not from the set the listener was
        	// built for.
        	if(mFlag == GIF_EMOTION_FLAG) {
        		onEmotionClick.onClick(strArray[index][position]);
        	} else {
        		// For static pages the adapter item is taken to be the Integer drawable id of the
        		// cell.
        		int drawableId = (Integer)parent.getAdapter().getItem(position);
        		insertDrawableToText(drawableId, strArray[index][position]);
        	}
        }

    }
    /**
     * 页面切换事件
     */
    class PagerListener implements ViewPager.OnPageChangeListener {
        ImageView[] imgArray;

        public PagerListener(ImageView[] array) {
            imgArray = array;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float arg1,
                int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Ends with the dot at position black and every other dot white.
            for (int i = 0; i < imgArray.length; i++) {
                imgArray[position]
                        .setImageResource(R.drawable.view_dot_black);
                if (position != i) {
                    imgArray[i]
                            .setImageResource(R.drawable.view_dot_white);
                }
            }
        }
    }
    
    /**
     * 暴点表情点击
     */
    class BaodianItemClick implements AdapterView.OnItemClickListener {
        private String[] arr;
        public BaodianItemClick(String[] arr) {
            this.arr = arr;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
			// Replaces the field's whole text with the chosen string instead of inserting it at
			// the cursor.
			String str = arr[position];
			mEditField.setText(str);//给输入框字体赋值
        }
    }
	
}
