/*
 * Shows a local image, whose path arrives under EXTRA_PATH, in a GPUImageView. The user applies a
 * filter or stickers chosen in two pager fragments. Pressing save captures the filtered image with
 * the sticker overlay on a SaveThread and writes it as a JPEG under the public Pictures directory.
 * Saving happens in two stages, chosen by the save button's text. The first save hides the editing
 * tools and shows the saved image under moveRl. There the user adds draggable labels from
 * AddTagActivity (request 12), from LocationSourceActivityEx (request 13) or as editable fields.
 * The second save captures again, gathers the labels into tags and returns the new path and tags
 * to the caller. The volatile isSaveAlive flag is shared between the main thread and the worker,
 * and it keeps two saves from overlapping.
 */
package com.cydafen.im.aui.activity.effect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.comm.AddTagActivity;
import com.cydafen.im.aui.activity.comm.LocationSourceActivityEx;
import com.cydafen.im.aui.activity.effect.fragment.FragmentFilter;
import com.cydafen.im.aui.activity.effect.fragment.FragmentSticker;
import com.cydafen.im.aui.activity.effect.sticker.mode.Addon;
import com.cydafen.im.aui.activity.effect.sticker.utils.EffectUtil;
import com.cydafen.im.aui.activity.effect.sticker.view.MyImageViewDrawableOverlay;
import com.cydafen.im.aui.activity.effect.utils.GPUImageFilterTools;
import com.cydafen.im.aui.activity.myinfo.adapter.ViewPagerAdapter;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The seek bar callbacks drive the current filter's adjuster, and every clickable view routes
 * through onClick. The OnPictureSavedListener callbacks receive results from
 * GPUImageView.saveToPictures.
 */
public class ActivityGallery extends FragmentActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
		GPUImageView.OnPictureSavedListener {
	public static final int REQUEST_FILTER_CODE = 1112;
	public static final String TAG = "ActivityGallery";
	/**
	 * The same key is used for the source image path read in onCreate and for the saved file path
	 * put into the result intent.
	 */
	public static final String EXTRA_PATH = "extra_path";

	private GPUImageView mGPUImageView;
	private MyImageViewDrawableOverlay mImageViewTouch;
	private ViewPager mPager;
	private ViewPagerAdapter mAdapter;
	private TextView filterBtn;
	private TextView stickerBtn;
	private FragmentFilter mFragmentFilter;
	private FragmentSticker mFragmentSticker;
	/**
	 * This is the filter currently set on the GPU view; switchFilterTo compares its class to
	 * decide whether to replace it.
	 */
	private GPUImageFilter mFilter;
	/**
	 * This holds the decoded source bitmap. SaveThread falls back to it when capture is
	 * interrupted and never recycles it.
	 */
	private Bitmap mBitmap;
	private ScrollView mScrollView;
	private LinearLayout tabs;
	private RelativeLayout nextLy;
	private LinearLayout tagToolly;
	/**
	 * This is rebuilt whenever the filter changes, so seek bar progress always adjusts the filter
	 * in use.
	 */
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private static final int REQUEST_PICK_IMAGE = 1;
	private TextView rightBtn;
	private ImageView oneImg;
	private LinearLayout tagLy;
	private LinearLayout xinqingLy;
	private LinearLayout locationLy;
	private RelativeLayout moveRl;
	private List<String> tagResult;
	/**
	 * These are the label records returned as flag_object: type "1" comes from the tag picker, "0"
	 * from the location picker, and "2" from editable fields collected at the final save. Drag end
	 * finds records by matching name to the label text, so two labels with the same text both
	 * receive the last dragged position.
	 */
	private List<CampLifeDataBean.TagTexts> tags=new ArrayList<CampLifeDataBean.TagTexts>();
	private ImageView biaoqianImv;
	private ImageView xinqingImv;
	private ImageView dizhiImv;
	private String fileUrl;
	private TextView tabFilter;
	private TextView tabSticker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		initView();
		// The path is read after initView, so the views the loader callback touches already exist.
		// Loading is asynchronous: mBitmap stays null until onLoadingComplete, and a failure is
		// only logged, leaving the GPU view empty.
		fileUrl = getIntent().getStringExtra(EXTRA_PATH);
		ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.FILE.wrap(fileUrl),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						LogUtil.error(TAG, "onLoadingFailed");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							mGPUImageView.setImage(loadedImage);
							mBitmap = loadedImage;
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});
		// Page 0 is the filter fragment and page 1 the sticker fragment; onClick relies on this
		// order in its setCurrentItem calls.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		mFragmentFilter = new FragmentFilter();
		mFragmentFilter.setFileUrl(fileUrl);
		mFragmentSticker = new FragmentSticker();
		mFragmentFilter.setOnFilterStyleListener(mFilterStyleListener);
		mFragmentSticker.setListener(mChooesedListener);
		fragments.add(mFragmentFilter);
		fragments.add(mFragmentSticker);
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		mPager.setAdapter(mAdapter);
		// Both pages are kept alive offscreen, so switching tabs does not recreate either fragment
		// or lose its state.
		mPager.setOffscreenPageLimit(2);
	}

	/**
	 * Binds views and click handlers and starts three looping frame animations. It then forces the
	 * GPU view and the sticker overlay to one square side of App WIDTH, so the overlay covers
	 * exactly the rendered image.
	 */
	private void initView() {
		findViewById(R.id.button_back).setOnClickListener(this);
		biaoqianImv = (ImageView) findViewById(R.id.biaoqianImv);
		xinqingImv = (ImageView) findViewById(R.id.xinqingImv);
		dizhiImv = (ImageView) findViewById(R.id.dizhiImv);
		AnimationDrawable img_off = (AnimationDrawable) getResources().getDrawable(R.drawable.scale1_big);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		biaoqianImv.setImageDrawable(img_off);
		img_off.start();
		AnimationDrawable img_off2 = (AnimationDrawable) getResources().getDrawable(R.drawable.scale2_big);
		img_off2.setBounds(0, 0, img_off2.getMinimumWidth(),
				img_off2.getMinimumHeight());
		xinqingImv.setImageDrawable(img_off2);
		img_off2.start();
		AnimationDrawable img_off3 = (AnimationDrawable) getResources().getDrawable(R.drawable.scale3_big);
		img_off3.setBounds(0, 0, img_off3.getMinimumWidth(),
				img_off3.getMinimumHeight());
		dizhiImv.setImageDrawable(img_off3);
		img_off3.start();
		rightBtn = (TextView) findViewById(R.id.button_save);
		rightBtn.setOnClickListener(this);
		// savePicture's callback reads this label to decide which stage it is in, so changing this
		// text changes the save flow.
		rightBtn.setText("下一步");
		mImageViewTouch = (MyImageViewDrawableOverlay) findViewById(R.id.drawable_overlay);
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		filterBtn = (TextView) findViewById(R.id.filter);
		stickerBtn = (TextView) findViewById(R.id.sticker);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		tabs =  (LinearLayout) findViewById(R.id.tabs);
		nextLy =  (RelativeLayout) findViewById(R.id.nextLy);
		tagToolly =  (LinearLayout) findViewById(R.id.tagToolly);
		tagToolly.setOnClickListener(this);
		oneImg =  (ImageView) findViewById(R.id.oneImg);
		oneImg.setOnClickListener(this);
		tagLy =  (LinearLayout) findViewById(R.id.biaoqian);
		tagLy.setOnClickListener(this);
		xinqingLy = (LinearLayout) findViewById(R.id.xinqing);
		xinqingLy.setOnClickListener(this);
		locationLy = (LinearLayout) findViewById(R.id.dizhi);
		locationLy.setOnClickListener(this);
		moveRl = (RelativeLayout) findViewById(R.id.moveRl);
		// The GPU view and the overlay get identical sizes here because EffectUtil.applyOnSave
		// later draws the overlay onto a canvas holding the captured image.
		ViewGroup.LayoutParams params1 = mGPUImageView.getLayoutParams();
		params1.height = App.getInstance().WIDTH;
		params1.width = App.getInstance().WIDTH;
		mGPUImageView.setLayoutParams(params1);
		ViewGroup.LayoutParams params2 = mImageViewTouch.getLayoutParams();
		params2.height = App.getInstance().WIDTH;
		params2.width = App.getInstance().WIDTH;
		mImageViewTouch.setLayoutParams(params2);
		filterBtn.setOnClickListener(this);
		stickerBtn.setOnClickListener(this);
		mScrollView.fullScroll(ScrollView.FOCUS_DOWN);

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 12 and 13 match the startActivityForResult calls in onClick. A cancelled
		// REQUEST_PICK_IMAGE closes the screen.
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			if (resultCode != RESULT_OK) {
				finish();
			}
			break;
		case 12:
			if (data != null) {
				tagResult = data
						.getStringArrayListExtra("extra_select_tag");
				
				// Selected tags are joined with a trailing space each; for example, ["a","b"]
				// becomes "a b ". A null or empty list still adds a record and a label, both with
				// the empty string.
				String tag = "";
				if (tagResult != null && tagResult.size() > 0) {
					for (String each : tagResult) {
						tag +=each+" ";
					}
				}
				CampLifeDataBean.TagTexts tag2 = new CampLifeDataBean.TagTexts();
				tag2.type = "1";
				tag2.name = tag;
				// The record is stored before the view is added, and its name equals the view's
				// text, which is what the drag handler matches on.
				tags.add(tag2);
				moveRl.addView(makeTextView("1",tag));
				
				LogUtil.debug("gallery", "获取到这里的view数量="+moveRl.getChildCount());
				// restore children whose view tag holds a saved "x,y" position
				for (int i = 0; i < moveRl.getChildCount(); i++) {
					String tagxy = (String) moveRl.getChildAt(i).getTag();
					if(!StringUtil.isEmpty(tagxy)){
						LogUtil.debug("gallery", "tag不为null="+tagxy);
						String[] xys = tagxy.split(",");
						// A tag such as "120.5,40" is parsed as floats and truncated to left 120
						// and top 40.
						int left = (int) Float.parseFloat(xys[0]);
						int top = (int) Float.parseFloat(xys[1]);
						moveRl.getChildAt(i).layout(left, top, left+moveRl.getChildAt(i).getWidth(), top+moveRl.getChildAt(i).getHeight());
						moveRl.getChildAt(i).setX(left);
						moveRl.getChildAt(i).setY(top);
					}
				}
			}

			break;
			case 13:
				// Only flag_name is used. A null name adds neither a record nor a view.
				if (data != null) {
					String addr = data.getStringExtra("flag_name");
					String type = data.getStringExtra("flag_type");
					if(addr!=null){
						CampLifeDataBean.TagTexts tag = new CampLifeDataBean.TagTexts();
						tag.type = "0";
						tag.name = addr;
						tags.add(tag);
						// Type "0" makes makeTextView use the scale3 animation instead of scale.
						moveRl.addView(makeTextView("0",addr));
					}

				}
				break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * One pair of last raw touch coordinates is shared by every draggable label; each drag's
	 * ACTION_DOWN resets it.
	 */
	private int lastX;
	private int lastY;

	/**
	 * Builds a single-line white label with an animated icon on its right that can be dragged
	 * inside moveRl. Type "0" picks scale3, and any other type picks scale. The ACTION_UP cast to
	 * RelativeLayout.LayoutParams relies on the view being added to moveRl, a RelativeLayout,
	 * which replaces parameters it does not accept with its own type.
	 */
	private TextView makeTextView(String type ,String text) {
		final TextView mImageView = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin is 10 dp converted to pixels, while the bottom margin of 15 is raw
		// pixels.
		params.setMargins(0, Utils.dip2px(this, 10), 0, 15);
		mImageView.setLayoutParams(params);
		mImageView.setTextColor(getResources().getColor(R.color.white));
		mImageView.setTextSize(12);
		mImageView.setBackgroundResource(R.drawable.bg_fubiao);
		mImageView.setCompoundDrawablePadding(5);
		mImageView.setText(text);
		mImageView.setSingleLine(true);
		AnimationDrawable img_off;
		if("0".equals(type)){
			img_off = (AnimationDrawable) getResources().getDrawable(R.drawable.scale3);
		}else{
			img_off = (AnimationDrawable) getResources().getDrawable(R.drawable.scale);
		}
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		mImageView.setCompoundDrawables(null, null, img_off, null);
		img_off.start();
		mImageView.setClickable(true);
		mImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// The move uses raw screen deltas; for example, a finger going from raw x 100
					// to 130 moves a view at left 50 to left 80.
					int dx = (int) event.getRawX() - lastX;// 表示手指移动时的X轴坐标
					int dy = (int) event.getRawY() - lastY;
					int top = v.getTop() + dy;
					int left = v.getLeft() + dx;
					// Top is clamped to the range 0 to HEIGHT minus view height, and left to the
					// range 0 to WIDTH minus view width. Left checks its upper bound first and 0
					// last, so left never ends negative.
					if(top<=0){
						top = 0;
					}
					if(top >= App.getInstance().HEIGHT-mImageView.getHeight()){
						top = App.getInstance().HEIGHT-mImageView.getHeight();
					}
					if(left >= App.getInstance().WIDTH-mImageView.getWidth()){
						left = App.getInstance().WIDTH-mImageView.getWidth();
					}
					if(left <= 0){
						left = 0;
					}
					int num = top+mImageView.getHeight();
					int num2 = moveRl.getHeight();
					// The move is applied only while the view's bottom stays above moveRl's
					// bottom. When a move is rejected, lastX and lastY keep the last accepted
					// point, so the next delta is measured from there.
					if(num < num2){
						// layout() only moves the view until moveRl's next layout pass, which
						// would restore it from its LayoutParams; ACTION_UP makes the position
						// persist.
						v.layout(left, top, left+mImageView.getWidth(), top+mImageView.getHeight());// 组件布局到相对于父容器的  
						lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
						lastY = (int) event.getRawY();
					}
					break;
				case MotionEvent.ACTION_UP:
					// Writing the visual position into the margins keeps the label in place when
					// moveRl lays out again, for example after another label is added.
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();    
					params.setMargins((int)v.getX(), (int)v.getY(), 0, 0);    
					v.setLayoutParams(params);
					// The position is stored as container size divided by coordinate. For example,
					// a width of 1080 and x of 270 give "4.0". Float division makes x = 0 give
					// "Infinity".
					for (int i = 0; i < tags.size(); i++) {
						CampLifeDataBean.TagTexts chooosedTags = tags.get(i);
						if(chooosedTags.name!=null&&chooosedTags.name.equals(mImageView.getText().toString())){
							chooosedTags.x = ""+moveRl.getWidth() / v.getX();
							chooosedTags.y = ""+moveRl.getHeight() / v.getY();
						}
						
					}
					break;
				}
				// Returning false lets the view's own touch handling also receive each event.
				return false;
			}
				
		});

		return mImageView;
	}

	/**
	 * Uses the same drag logic as makeTextView, but the label is editable, the text becomes a hint
	 * and scale2 is the icon. No record is added here; the field's text and position are only read
	 * when the final save runs.
	 */
	private EditText makeEditView( String text) {
		final EditText mImageView = new EditText(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, Utils.dip2px(this, 10), 0, 15);
		mImageView.setLayoutParams(params);
		mImageView.setTextColor(getResources().getColor(R.color.white));
		mImageView.setTextSize(12);
		mImageView.setBackgroundResource(R.drawable.bg_fubiao);
		mImageView.setCompoundDrawablePadding(5);
		mImageView.setSingleLine(true);
		mImageView.setHint(text);
		mImageView.setHintTextColor(getResources().getColor(R.color.white));
		AnimationDrawable img_off = (AnimationDrawable) getResources().getDrawable(R.drawable.scale2);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
		mImageView.setCompoundDrawables(null, null, img_off, null);
		img_off.start();
		mImageView.setClickable(true);
		mImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;// 表示手指移动时的X轴坐标
					int dy = (int) event.getRawY() - lastY;
					int top = v.getTop() + dy;
					int left = v.getLeft() + dx;
					if(top<=0){
						top = 0;
					}
					if(top >= App.getInstance().HEIGHT-mImageView.getHeight()){
						top = App.getInstance().HEIGHT-mImageView.getHeight();
					}
					if(left >= App.getInstance().WIDTH-mImageView.getWidth()){
						left = App.getInstance().WIDTH-mImageView.getWidth();
					}
					if(left <= 0){
						left = 0;
					}
					int num = top+mImageView.getHeight();
					int num2 = moveRl.getHeight();
					if(num < num2){
						v.layout(left, top, left+mImageView.getWidth(), top+mImageView.getHeight());// 组件布局到相对于父容器的  
						lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
						lastY = (int) event.getRawY();
					}
					break;
				case MotionEvent.ACTION_UP:
					RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)v.getLayoutParams();    
					params.setMargins((int)v.getX(), (int)v.getY(), 0, 0);    
					v.setLayoutParams(params);
					break;
				}
				return false;
			}
				
		});

		return mImageView;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// oneImg and tagToolly both toggle the toolbar. isShown is also false when an ancestor is
		// hidden, so in that case the toolbar is set visible.
		case R.id.oneImg:
			if (tagToolly.isShown()) {
				tagToolly.setVisibility(View.GONE);
			} else {
				tagToolly.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.button_back:
			finish();
			break;
		case R.id.button_save:
			savePicture();
			break;
		case R.id.tagToolly:
			if (tagToolly.isShown()) {
				tagToolly.setVisibility(View.GONE);
			} else {
				tagToolly.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.biaoqian:
			// The count is checked before adding, so with six children already in moveRl one more
			// is still allowed. Stickers are limited separately.
			if(moveRl.getChildCount()<=6){
				Intent intent = new Intent(this, AddTagActivity.class);
				startActivityForResult(intent, 12);
			}else{
				Toast.makeText(ActivityGallery.this, "最多可以添加六个标签", Toast.LENGTH_SHORT).show();
			}
				
				break;
				
		case R.id.xinqing:
			if(moveRl.getChildCount()<=6){
				moveRl.addView(makeEditView("输入心情"));
			}else{
				Toast.makeText(ActivityGallery.this, "最多可以添加六个标签", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.dizhi:
			if(moveRl.getChildCount()<=6){
				Intent intent2 = new Intent(this, LocationSourceActivityEx.class);
				startActivityForResult(intent2, 13);
			}else{
				Toast.makeText(ActivityGallery.this, "最多可以添加六个标签", Toast.LENGTH_SHORT).show();
			}
			break;
		// The filter and sticker tabs only recolour themselves and move the pager to page 0 or 1.
		case R.id.filter:
			stickerBtn.setTextColor(getResources().getColor(
					R.color.text_grey));
			filterBtn.setTextColor(getResources().getColor(
					R.color.darker_red));
			mPager.setCurrentItem(0);
			break;
		case R.id.sticker:
			stickerBtn.setTextColor(getResources().getColor(
					R.color.darker_red));
			filterBtn.setTextColor(getResources().getColor(
					R.color.text_grey));
			mPager.setCurrentItem(1);
			break;

		default:
			break;
		}

	}

	/**
	 * Stickers are capped at five by the size of EffectUtil.hightlistViews, which is read through
	 * the class rather than an instance. The removal callbacks do nothing here.
	 */
	private FragmentSticker.StickerChooesedListener mChooesedListener = new FragmentSticker.StickerChooesedListener() {

		@Override
		public void onStickerChoosed(Addon mAddon) {
			if (EffectUtil.hightlistViews.size() >= 5) {
				Toast.makeText(ActivityGallery.this, "最多可以添加五个贴纸", Toast.LENGTH_SHORT).show();
			} else {
				EffectUtil.addStickerImage(mImageViewTouch, ActivityGallery.this, mAddon,
						new EffectUtil.StickerCallback() {

							@Override
							public void onRemoveSticker(Addon mAddon) {
							}

							@Override
							public void onRemoveSticker(String path) {

							}
						});
			}
		}

		@Override
		public void onStickerChoosed(String path) {
			if (EffectUtil.hightlistViews.size() >= 5) {
				Toast.makeText(ActivityGallery.this, "最多可以添加五个贴纸", Toast.LENGTH_SHORT).show();
			} else {
				EffectUtil.addStickerImage(mImageViewTouch, ActivityGallery.this, path,
						new EffectUtil.StickerCallback() {

							@Override
							public void onRemoveSticker(Addon mAddon) {
							}

							@Override
							public void onRemoveSticker(String path) {

							}
						});
			}
		}
	};

	/**
	 * The filter is switched first and then a render is requested, so the GPU view redraws with
	 * the new filter.
	 */
	private FragmentFilter.OnFilterStyleListener mFilterStyleListener = new FragmentFilter.OnFilterStyleListener() {

		@Override
		public void onSwitchFilterTo(GPUImageFilter filter) {
			switchFilterTo(filter);
			mGPUImageView.requestRender();
		}
	};

	/** Called when a picture has been saved **/
	@Override
	public void onPictureSaved(Uri uri) {
	}

	/**
	 * GPUImageView writes to Pictures/GPUImage and reports through this activity's
	 * onPictureSaved(String), which returns the path and finishes.
	 */
	private void saveImage() {
		String fileName = System.currentTimeMillis() + ".jpg";
		mGPUImageView.saveToPictures("GPUImage", fileName, this);
	}

	/**
	 * The filter is replaced only when none is set yet or the new one is of a different class. A
	 * filter of the same class with other settings is ignored, and a null filter is accepted only
	 * as the first.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass()
						.equals(filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar,
			final int progress, final boolean fromUser) {
		// Progress is applied only once a filter has been chosen, but a render is requested either
		// way.
		if (mFilterAdjuster != null) {
			mFilterAdjuster.adjust(progress);
		}
		mGPUImageView.requestRender();
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
	}

	/**
	 * Decodes the image through the content resolver and stores it in mBitmap, while the GPU view
	 * loads it from the Uri itself. On either exception, neither field changes.
	 */
	private void handleImage(final Uri selectedImage) {
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(
					getContentResolver(), selectedImage);
			float w = bitmap.getWidth();
			float h = bitmap.getHeight();
			float ww = w / h;
			mGPUImageView.setImage(selectedImage);
			mBitmap = bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the path, returns it under EXTRA_PATH and closes the screen.
	 */
	@Override
	public void onPictureSaved(final String path) {
		Toast.makeText(ActivityGallery.this, "path: " + path, Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		intent.putExtra(EXTRA_PATH, path);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The flag is volatile because SaveThread writes it while the main thread reads it.
	 */
	private volatile boolean isSaveAlive = false;

	private void savePicture() {

		// Guards against a second tap starting another capture. SaveThread clears the flag on
		// the main thread as it delivers its result.
		if (isSaveAlive) {
			return;
		}

		isSaveAlive = true;
		// The name comes from the current time, so each stage writes its own file and the final
		// result points at the second one.
		String fileName = System.currentTimeMillis() + ".jpg";
		new SaveThread("GPUImage", fileName, new GPUImageView.OnPictureSavedListener() {

			@Override
			public void onPictureSaved(final Uri uri) {
			}

			@Override
			public void onPictureSaved(String path) {

				// The button text picks the stage. The first stage hides the pager, scroll view
				// and tabs, shows nextLy and loads the just-saved file into oneImg asynchronously.
				if (rightBtn.getText().toString().contains("下一步")) {
					rightBtn.setText("完成");
					mPager.setVisibility(View.GONE);
					mScrollView.setVisibility(View.GONE);
					tabs.setVisibility(View.GONE);
					nextLy.setVisibility(View.VISIBLE);

					ImageLoader.getInstance().loadImage(
							ImageDownloader.Scheme.FILE.wrap(path),
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									if (loadedImage != null) {
										oneImg.setImageBitmap(loadedImage);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});

				} else { // 点完成
					// Text labels already have records, so only EditText children are collected
					// here, as type "2" with the same ratio encoding as drag end.
					for (int i = 0; i < moveRl.getChildCount(); i++) {
						View v = moveRl.getChildAt(i);
						if(v instanceof EditText){
							EditText t =(EditText) v;
							CampLifeDataBean.TagTexts tag2 = new CampLifeDataBean.TagTexts();
							tag2.type = "2";
							tag2.name = t.getText().toString();
							tag2.x = ""+moveRl.getWidth() / v.getX();
							tag2.y = ""+moveRl.getHeight() / v.getY();
							tags.add(tag2);
						}
					}
					// The JSON is built only for logging. The Serializable cast holds because tags
					// is an ArrayList.
					String json = FUtils.object2JSON(tags);
					LogUtil.debug("gallery", "输出json="+json);
					Intent intent = new Intent();
					intent.putExtra(EXTRA_PATH, path);
					intent.putExtra("flag_object", (Serializable)tags);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}, new Handler()).start();
	}
	

	/**
	 * Captures the filtered image off the main thread, draws the stickers over it, writes the JPEG
	 * and posts the outcome back through the handler.
	 */
	private class SaveThread extends Thread {

		private final String mFolderName;
		private final String mFileName;
		private final int mWidth;
		private final int mHeight;
		private final GPUImageView.OnPictureSavedListener mListener;
		private final Handler mHandler;

		public SaveThread(final String folderName, final String fileName,
				final GPUImageView.OnPictureSavedListener listener, final Handler handler) {
			// This constructor passes 0 for width and height.
			this(folderName, fileName, 0, 0, listener, handler);
		}

		public SaveThread(final String folderName, final String fileName,
				final int width, final int height,
				final GPUImageView.OnPictureSavedListener listener, final Handler handler) {

			mFolderName = folderName;
			mFileName = fileName;
			mWidth = width;
			mHeight = height;
			mListener = listener;
			mHandler = handler;
		}

		@Override
		public void run() {
			super.run();

			Bitmap image = null;
			Canvas cv = new Canvas();
			new RectF(0, 0, mImageViewTouch.getWidth(), mImageViewTouch.getHeight());
			try {
				// capture() waits for the GPU render thread to produce a bitmap, which is why it
				// runs on this worker.
				image = mGPUImageView.capture();
				cv.setBitmap(image);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// On interruption the unfiltered source bitmap is used, so the stickers are drawn
				// onto mBitmap itself.
				cv.setBitmap(mBitmap);
				image = mBitmap;
				isSaveAlive = false;
			}
			// draw the stickers on top of the captured image
			EffectUtil.applyOnSave(cv, mImageViewTouch);

			// When there is neither a capture nor a source bitmap, only the flag is cleared and no
			// callback runs.
			if (image != null) {
				saveImage(mFolderName, mFileName, image);
			} else {
				isSaveAlive = false;
			}
		}

		/**
		 * Writes the JPEG at quality 80 to Pictures/folderName/fileName, creating folders as
		 * needed. On success the flag is cleared in the same posted runnable that calls the
		 * listener, so a second tap stays blocked until the result is delivered. A missing file
		 * posts a failure toast and clears the flag at once.
		 */
		private void saveImage(final String folderName,
				final String fileName, final Bitmap image) {

			File path = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			final File file = new File(path, folderName + "/" + fileName);

			try {
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					image.compress(Bitmap.CompressFormat.JPEG, 80, out);
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (mHandler != null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							isSaveAlive = false;
							mListener.onPictureSaved(file.getAbsolutePath());
						}
					});
				} else {
					isSaveAlive = false;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				if (mHandler != null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ActivityGallery.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				isSaveAlive = false;
			} finally {
				// The captured bitmap can be recycled before the listener runs because the
				// listener only uses the file path. mBitmap is excluded because the activity still
				// holds it.
				if (image != null && image != mBitmap && !image.isRecycled()) {
					image.recycle();
				}
			}
		}
	}

}
