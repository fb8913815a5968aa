/*
 * Shows recommended users as swipeable pages, each with a like button and a skip button, and sends
 * a friend request for each liked user. A single blank placeholder page is shown first while
 * KnowDialogHttp fetches the list for the school name and code passed in. Its reply, what 2222 on
 * handler, replaces list, size and pagerList. The current field walks through the pages in step
 * with list: each like or skip advances it, and the activity finishes once it reaches size. A like
 * also plays an animation and a sound from assets through one reused MediaPlayer, which onDestroy
 * releases.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.KnowDialogBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.AnimUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.KnowDialogHttp;
import com.elbelix.Aa.zone.UserSendfrd;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.tencent.view.MyViewPager;
import com.tencent.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendKnowActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Pages shown by the pager. MyPagerAdapter keeps this same list object, and killViewData
	 * rebuilds it in place.
	 */
	private List<View> pagerList = new ArrayList<View>();
	private MyViewPager viewPager;
	private MyPagerAdapter pagerAdapter;
	private KnowDialogHttp dialogHttp;
	/**
	 * Beans in the same order as pagerList, so list.get(current) is the user on the page being
	 * shown.
	 */
	private List<KnowDialogBean> list = null;
	private AssetManager assetManager;
	private ImageLoaderClass loaderImages;
	private MediaPlayer mediaPlayer;
	private String schoolName;
	private String code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_kiss);
		
		loaderImages = ImageLoaderClass.getInstance();
		// One player is reused for every like; playMp3 resets it before each use.
		mediaPlayer = new MediaPlayer();
		assetManager = this.getAssets();
		// getIntents must run before initThread, which sends schoolName and code. initView must
		// run before initData, which sets the adapter on viewPager.
		getIntents();
		initView();
		initData();
		initThread();
	}
	/**
	 * 获取传递过来的参数
	 */
	public void getIntents(){
		Intent intent = getIntent();
		schoolName = intent.getStringExtra("schoolName");
		code = intent.getStringExtra("code");
	}
	public void initView(){
		viewPager = (MyViewPager) findViewById(R.id.knowPager);
	}
	
	public void initData(){

		initDefaultData();
		
		pagerAdapter = new MyPagerAdapter(pagerList);
		viewPager.setAdapter(pagerAdapter);
	}
	
	/**
	 * 开启线程获取数据
	 */
	public void initThread(){
		String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		Log.i("lwl","schoolName="+schoolName+";code="+code+";uid="+uid);
		dialogHttp = new KnowDialogHttp(uid,schoolName,code, handler);
		TApplication.poolProxy.execute(dialogHttp);
	}
	
	/**
	 * 加载数据到view里面
	 */
	public void killViewData(List<KnowDialogBean> item){
		LayoutInflater inflater = LayoutInflater.from(this);
		pagerList.clear();
		for(KnowDialogBean bean:item){
			View view = inflater.inflate(R.layout.recommend_kiss_adapter, null);
			ImageView bgImage = (ImageView) view.findViewById(R.id.reBgImage);
			RoundedImageView headImage = (RoundedImageView) view.findViewById(R.id.reHeader);
			TextView content = (TextView) view.findViewById(R.id.reName);
			LinearLayout noFeelView = (LinearLayout) view.findViewById(R.id.knowNoFeel);
			LinearLayout kissView = (LinearLayout) view.findViewById(R.id.knowKiss);
			
			String name = bean.getU_nickname();
			if(!TextUtils.isEmpty(name)){
				content.setText(name);
			}
			try{
				loaderImages.DisplayImage(bean.getU_avtar(), bgImage);
				loaderImages.DisplayImage(bean.getU_avtar(), headImage);
			}catch (OutOfMemoryError e) {
				LogUtil.i("NewAttentionActivity",e.getMessage());
			}
			
			kissView.setOnClickListener(this);
			noFeelView.setOnClickListener(this);
			pagerList.add(view);
		}
		pagerAdapter = new MyPagerAdapter(pagerList);
		viewPager.setAdapter(pagerAdapter);
	}
	
		
	/**
	 * 使用一个默认的空的头像添加view
	 */
	private int size = 0;
	/**
	 * Sets size to 1 for the placeholder. If the fetch has not replied yet, a skip moves current
	 * from 0 to 1, which is not below 1, so the activity finishes.
	 */
	public void initDefaultData(){
		list = new ArrayList<KnowDialogBean>();
		KnowDialogBean beans = new KnowDialogBean();
		beans.setU_nickname("");
		list.add(beans);
		size = list.size();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		for(KnowDialogBean bean:list){
			View view = inflater.inflate(R.layout.recommend_kiss_adapter, null);
			ImageView bgImage = (ImageView) view.findViewById(R.id.reBgImage);
			RoundedImageView headImage = (RoundedImageView) view.findViewById(R.id.reHeader);
			TextView content = (TextView) view.findViewById(R.id.reName);
			LinearLayout noFeelView = (LinearLayout) view.findViewById(R.id.knowNoFeel);
			LinearLayout kissView = (LinearLayout) view.findViewById(R.id.knowKiss);
			
			String name = bean.getU_nickname();
			if(!TextUtils.isEmpty(name)){
				content.setText(name);
			}
			
			loaderImages.DisplayImage(bean.getU_avtar(), bgImage);
			loaderImages.DisplayImage(bean.getU_avtar(), headImage);
			
			kissView.setOnClickListener(this);
			noFeelView.setOnClickListener(this);
			pagerList.add(view);
		}
	}
	
	/**
	 * 定制ViewPage adapter
	 *
	 */
	public class MyPagerAdapter extends PagerAdapter{  
        public List<View> mListViews;  
        
        public MyPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;
        }  
  
        @Override  
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);  
        }  
  
        @Override  
        public void finishUpdate(View container) {  

        }  
  
        @Override  
        public int getCount() {
            return mListViews.size();  
        }  
  
        /**
         * Each page is added at child index 0. The order does not matter because isViewFromObject
         * matches pages by identity.
         */
        @Override  
        public Object instantiateItem(View container, int position) {  
            ((ViewPager)container).addView(mListViews.get(position), 0);  
            return mListViews.get(position);  
        }  
  
        @Override  
        public boolean isViewFromObject(View view, Object object) {   
            return view == object;  
        }  
  
        @Override  
        public void restoreState(Parcelable state, ClassLoader loader) {  

        }  
  
        @Override  
        public Parcelable saveState() {   
            // The adapter saves no state of its own.
            return null;  
        }  
  
        @Override  
        public void startUpdate(View container) {  

        }  
	}
	
	/**
	 * 事件的发生
	 * 有不屑，也有喜欢的
	 */
	@Override
	public void onClick(View view) {
		// All pages share this listener, so the clicked page is not read from the view; knowKiss
		// and knowNoFeel use current instead.
		switch (view.getId()) {
		case R.id.knowNoFeel:
			knowNoFeel();
			break;
		case R.id.knowKiss:
			// kissAnim is looked up inside the clicked knowKiss layout, so it must be a descendant
			// of that layout.
			ImageView iv = (ImageView)view.findViewById(R.id.kissAnim);
			iv.setImageResource(R.drawable.person_kiss_man);
			AnimUtil.getDingAnim(this, iv);
			knowKiss();
			playMp3();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 不屑事件，什么都不做
	 * 下一张ViewPage
	 */
	public void knowNoFeel(){
		getCurrentItem();
	}
	/**
	 * 喜欢的事件发生，需要请求网络
	 */
	public void knowKiss(){
		// The bound keeps list.get in range. Past the end, only the advance below runs.
		if(current < size){
			KnowDialogBean bean = list.get(current);
			String otherId = bean.getUid();
			UserSendfrd usf = new UserSendfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),otherId,handler,this);

			TApplication.poolProxy.execute(usf);
		}
		getCurrentItem();
	}
	
	private int current = 0;
	/**
	 * Example with size 3: the first two taps move current to 1 and then 2 and show those pages.
	 * The third tap makes it 3 and finishes the activity.
	 */
	public void getCurrentItem(){
		current ++;
		if(current < size){
			viewPager.setCurrentItem(current);
		}else{
			this.finish();
		}
	}
	public void playMp3(){
		try{
			// reset returns the player to idle so that setDataSource can be called again on each
			// like.
			mediaPlayer.reset();
			AssetFileDescriptor path = getAssetPath();
			try{
				// If the asset could not be opened, path is null and this line throws. The outer
				// catch logs it and no sound plays.
				mediaPlayer.setDataSource(path.getFileDescriptor(), path.getStartOffset(),
						path.getLength());  
			}finally{
				if(path != null){
					// MediaPlayer allows the descriptor to be closed as soon as setDataSource
					// returns.
					path.close();
				}
			}
			// prepare is synchronous, so the file is read on the UI thread before start.
			mediaPlayer.prepare();
			mediaPlayer.start();
		}catch(Exception e){
			Log.i("lele", "异常");
		}
	}
	/**
	 * Returns null when kiss.mp3 cannot be opened; openFd needs the asset to be stored
	 * uncompressed.
	 */
	public AssetFileDescriptor getAssetPath(){
		AssetFileDescriptor path = null;
		try{
			path = assetManager.openFd("kiss.mp3");
		}catch(Exception e){
			Log.i("lele", "没有文件");
		}
		return path;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer != null){
			final MediaPlayer player = mediaPlayer;
			// The field is cleared first, and the player is kept in a local variable for the
			// completion listener.
			mediaPlayer = null;
			boolean playing = false;
			try {
				// isPlaying can throw IllegalStateException in some player states; that case is
				// treated as not playing.
				playing = player.isPlaying();
			} catch (IllegalStateException e) {
			}
			if (playing) {
				// The last kiss is started just after finish(); let it play out, then release.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			} else {
				player.release();
			}
		}
	}
	/**
	 * 消息处理
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 2222 is the KnowDialogHttp reply, and its result code is read through a static
			// getter on that class.
			if(msg.what == 2222){
				if(KnowDialogHttp.getRecode() == 0){
					list = null;
					list = KnowDialogHttp.getBean();
					// size follows the fetched list so the advance bound matches the new pages. An
					// empty list makes size 0, and the next tap finishes the activity.
					size = list.size();
					killViewData(list);
				}else{
					Toast.makeText(getApplicationContext(), "请求网络失败", Toast.LENGTH_SHORT)
					.show();
				}
			}else if(KnowDialogHttp.getRecode() == KnowDialogHttp.INTERFACE_RESULT_FAILED){
				Toast.makeText(getApplicationContext(), "请求网络失败", Toast.LENGTH_SHORT)
				.show();
			}
		};
	};


}
