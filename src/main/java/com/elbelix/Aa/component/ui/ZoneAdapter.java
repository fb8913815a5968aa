/*
 * Binds a list of MyBlogContentClistBean posts to zone_item rows, showing the author, date, text,
 * tag label, image strip, praise and comment counts, and a publish-state header. One click
 * listener serves every row: it reads the row's bean from the clicked view's tag. Praising and
 * collecting "space" posts runs SpaceController tasks on TApplication.poolProxy, which report back
 * to the inner handler under what 1289 and 1300; "topic" posts use AsyncObjectLoader callbacks
 * instead. Rows waiting to publish drive a shared progress loop, and their resend and delete
 * buttons send 16401 and 16402 to the handler given to the constructor.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.component.entity.SpaceItem;
import com.elbelix.Aa.dialog.ShareDialog;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.JsonUtil;
import com.elbelix.Aa.util.JumToFriendZone;
import com.elbelix.Aa.util.OtherUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.SpaceControllerAddCollect;
import com.elbelix.Aa.zone.SpaceControllerModifyPraise;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.share.LiuShareUtil;
import com.liu.zoom.ZoomSendParam;
import com.tencent.view.db.util.AsyncObjectLoader;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user web space friendly adapter
 * 
 */
public class ZoneAdapter extends BaseAdapter {
	/**
	 * Singleton image loader that draws avatars and post images into their ImageViews.
	 */
	private ImageLoaderClass loaderImages;
	/********** Camera **********/
	private static final int TALK_PHOTO_CODE = 104;
	private static final int LOCAL_PHOTO_CODE = 105;
	

	/**
	 * Dismissed by the exit_img case of onclick, so a dialog must be assigned here before any view
	 * with that id sends clicks to onclick.
	 */
	Dialog onDialog = null;
	private Activity mContext;
	private TApplication mApp;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so changes the caller makes to this list appear once the adapter is
	 * notified.
	 */
	private List<MyBlogContentClistBean> mSpaceItems;
	private SpaceInfo mSpaceInfoBean;
	/*** 点赞数控制 **/
	Boolean ind = true;
	/*** 收藏样式控制 **/
	Boolean ind1 = true;
	
	/** switch is my zone or friend zone **/
	public static  Boolean myZoneUid = true;

	/** 当前条目的来源标志(topic 专题, space 空间) **/
	public static String s_flag;
	private String topic_id;
	@SuppressLint("HandlerLeak")
	Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			View v;
			// Only what values 1289 and 1300 are handled; any other message falls to default and
			// is ignored.
			switch (msg.what) {
				
				/** 点赞 **/
				case 1289:
					// The reply and the clicked view come from static getters on the controller
					// class, not from msg. A non-null reply other than "1" shows no toast.
					String data = SpaceControllerModifyPraise.getData();
					Log.i("info", "点赞" +data);
					// A reply of "1" counts as success. ind does not gate later successes, so each
					// one shows the toast.
					if(data != null){
						if (data.equals("1")) {
							Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
							// The view handed to the controller is the vote icon; its parent row
							// holds tv_sum_praise.
							v=SpaceControllerModifyPraise.getView();
							View view= (View) v.getParent();
							TextView tv =(TextView)view.findViewById(R.id.tv_sum_praise);
							
							ind = false;
						}
					}else{
						Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
					}
					
					break;
					/** 收藏 **/
				case 1300:
					// The star view handed to SpaceControllerAddCollect is read back here, and its
					// tag is the row's bean.
					String resultData =SpaceControllerAddCollect.getResultData();
					if(resultData !=null){
						// ind1 works the same way for collecting. Each successful collect marks
						// the bean and restyles the star.
						if (resultData.equals("1")) {
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
							v=SpaceControllerAddCollect.getView();
							((MyBlogContentClistBean) v.getTag()).setCollect_flag("1");
							View view1= (View) v.getParent();
							ImageView starIv =(ImageView) view1.findViewById(R.id.star);
							starIv.setImageResource(R.drawable.shouchang_sel);
							
							ind1 = false;
						}
					}else{
						Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
					}
					
				break;
				default:
				break;
			}
		}
	};

	/**
	 * handler is kept as mHandler and receives the resend and delete messages; if it is null,
	 * those taps do nothing. The application context must be a TApplication, or the cast throws
	 * ClassCastException.
	 */
	public ZoneAdapter(Activity context, List<MyBlogContentClistBean> mBlogs,
			Handler handler) {
		super();
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mHandler = handler;
		mApp = (TApplication) context.getApplicationContext();
		mSpaceItems = mBlogs;
		loaderImages = ImageLoaderClass.getInstance();
 
	}

	@Override
	public int getCount() {
		return mSpaceItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mSpaceItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the bean's hashCode, so two beans with equal hashes report the same id.
		return mSpaceItems.get(position).hashCode();
	}

	private Handler mHandler;
	/**
	 * Shared by all rows: the view id picks the action, and the bean comes from the tag that
	 * getView sets on that view.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.vote:		//点赞
				// vote_bean is a field, so the topic callback below reads whichever bean the most
				// recent vote tap stored.
				vote_bean =(MyBlogContentClistBean) v.getTag();
				View v1 = (View) v.getParent();
				ImageView iv =(ImageView)v1.findViewById(R.id.vote);
				// The icon is shown as selected before any request is sent; an OutOfMemoryError
				// while decoding is caught so the tap still goes on.
				try {
					iv.setImageResource(R.drawable.good_bg_sel);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}	
				// Topic posts are flagged praised locally at once. A reply beginning with "00"
				// carries the new count after two characters: "0012" shows "12". If that equals
				// the stored count, the already-praised toast shows; otherwise the count is saved.
				// Any other reply is shown as a long toast.
				if("topic".equals(vote_bean.getS_flag())){
					vote_bean.setPoint_flag("1");
					new AsyncObjectLoader().loadContentPointString(vote_bean.getSource_id(), UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), vote_bean.getContentid(), new AsyncObjectLoader.ImageCallback() {
						
						@Override
						public void imageLoaded(Object imageDrawable) {
							String s = (String) imageDrawable;
							if(s.startsWith("00")){
								View v1= (View)v.getParent();								
								TextView tv=(TextView)v1.findViewById(R.id.tv_sum_praise);
								tv.setText(s.substring(2));
								if(s.substring(2).equals(vote_bean.getPoint_num())){
									new MyToast(mContext,"已点赞");
								}else{
									vote_bean.setPoint_num(s.substring(2));
								}
							}else{
								Toast.makeText(mContext,  s, Toast.LENGTH_LONG).show();	
								
							}
						}
					});
				}else if("space".equals(vote_bean.getS_flag())){
					// Space posts act only on point_flag "1" or "0". The flag is set to "1" as
					// soon as the task is queued, so a second tap before the reply gets the
					// already-praised toast.
					if (vote_bean.getPoint_flag().equals("1")) {
						Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();
					}else if(vote_bean.getPoint_flag().equals("0")){
						SpaceControllerModifyPraise m=new SpaceControllerModifyPraise(vote_bean.getUid(), vote_bean.getContentid(),v,handler);
						TApplication.poolProxy.execute(m);
						vote_bean.setPoint_flag("1");
					}
				}
				
				break;
				case R.id.iv_mess:		//评论
					// Opens CommentActivity with the post's flag, its source id under "topic_id",
					// its content id, and the author uid under "to_uid".
					MyBlogContentClistBean bean = (MyBlogContentClistBean)v.getTag();
					Intent it = new Intent(mContext, CommentActivity.class);
					it.putExtra("s_flag", bean.getS_flag());
					it.putExtra("topic_id", bean.getSource_id());
					it.putExtra("contentid", bean.getContentid());
					it.putExtra("to_uid", bean.getUid());
					mContext.startActivity(it);
					break;
				case R.id.star:		//收藏
					MyBlogContentClistBean star_bean =(MyBlogContentClistBean) v.getTag();
					if(star_bean.getS_flag().equals("topic")){
						Log.i("info","专题收藏");
						// Topic collecting is sent only when the post has a source id. A reply of
						// exactly "00" marks the bean as collected and swaps the icon.
						if(star_bean.getSource_id() !=null){
							new AsyncObjectLoader().loadAttentionAdd(star_bean.getSource_id(), star_bean.getContentid(), UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), new AsyncObjectLoader.ImageCallback() {
	
								@Override
								public void imageLoaded(Object imageDrawable) {
	
									String str = (String) imageDrawable;
									if (str.equals("00")) {
										star_bean.setCollect_flag("1");
										((ImageView) v).setImageResource(R.drawable.shouchang_sel);
									}
								}
} );
						}
						
					}else if(star_bean.getS_flag().equals("space")){
						Log.i("info","空间收藏");
						// For space posts the bean is marked collected only in the handler's 1300
						// case after a "1" reply; until then each tap queues another request.
						if(star_bean.getCollect_flag().equals("1")){
							Toast.makeText(mContext, "已收藏",Toast.LENGTH_SHORT).show();
						}else{
							SpaceControllerAddCollect sc =new SpaceControllerAddCollect(star_bean.getUid(), star_bean.getContentid(), "1", v, handler);
							TApplication.poolProxy.execute(sc);
						}
					}
					
					break;
				case R.id.exit_img:
					onDialog.dismiss();
					break;
				/** 调用相机 **/
				case R.id.taking_pictures:
					// No output extra is set, so the camera result comes back to the activity
					// under TALK_PHOTO_CODE.
					Intent BackCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					mContext.startActivityForResult(BackCamera, TALK_PHOTO_CODE);
					break;
				/** 从本地相册中选择 **/
				case R.id.taking_img:
					try {
						// If no app can supply an image, ActivityNotFoundException is caught and a
						// toast is shown instead.
						Intent LocalImg = new Intent(Intent.ACTION_GET_CONTENT);
						LocalImg.setType("image/*");
						mContext.startActivityForResult(LocalImg, LOCAL_PHOTO_CODE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						new MyToast(mContext, "没有找到照片");
					}
					break;
				case R.id.avatar:
					
					MyBlogContentClistBean BeanAvatar = (MyBlogContentClistBean)v.getTag();
					// Avatar taps pass the author's uid, nickname and avatar URL, with the
					// activity, to JumToFriendZone.
					new JumToFriendZone(BeanAvatar.getUid(), BeanAvatar.getU_nickname(), BeanAvatar.getU_avtar(), mContext);
					break;
				case R.id.ivShare:
					MyBlogContentClistBean ShareBean = (MyBlogContentClistBean)v.getTag();
					LiuShareUtil.shareContent(mContext, ShareBean);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Overwritten by each getView call; click handling does not use it and reads view tags
	 * instead.
	 */
	private MyBlogContentClistBean bean;
	private MyBlogContentClistBean vote_bean;
	Header header = null;
	/**
	 * Holder of the row bound most recently; it is a field reused by every getView call.
	 */
	Item item = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates zone_item, finds its views once and stores them as the row's tag.
		// Listeners are attached only here because onclick is the same object for every row.
		if (convertView == null) {
			item = new Item();
			convertView = mInflater.inflate(R.layout.zone_item, null);
				item.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				item.name = (TextView) convertView.findViewById(R.id.name);
				item.tvComment_sum=(TextView)convertView.findViewById(R.id.tvComment_sum);
				item.date = (TextView) convertView.findViewById(R.id.date);
				item.address=(TextView)convertView.findViewById(R.id.address);
				item.contentAbove = (TextView) convertView
						.findViewById(R.id.content_above);
				item.contentBlow = (TextView) convertView
						.findViewById(R.id.content_below);
				item.center_hl = (LinearLayout)convertView.findViewById(R.id.center_hl);
				item.commentCount = (TextView) convertView
						.findViewById(R.id.comment_count);
				item.imageTag = (ImageView) convertView.findViewById(R.id.img_tag);
				item.textTag = (TextView) convertView.findViewById(R.id.text_tag);
				item.star=(ImageView) convertView.findViewById(R.id.star);
				item.vote=(ImageView) convertView.findViewById(R.id.vote);	
				item.tv_sum_praise =(TextView) convertView.findViewById(R.id.tv_sum_praise);
				
				item.iv_mess =(ImageView)convertView.findViewById(R.id.iv_mess);
				item.iv_mess.setOnClickListener(onclick);	
				item.star.setOnClickListener(onclick);
				item.vote.setOnClickListener(onclick);	
				//分享监听
				item.share =(ImageView)convertView.findViewById(R.id.ivShare);
				item.share.setOnClickListener(onclick);
				//内容表签
				item.mainFesto =(TextView) convertView.findViewById(R.id.mainFesto);
				item.mainFesto.setPadding(0, 0, 0, 0);
				item.mainFesto.setTextSize(12);
				
				/** 发送微博成功，失败的处理  **/
				item.content_resend =(ImageView) convertView.findViewById(R.id.content_resend);
				item.content_send_delete =(ImageView) convertView.findViewById(R.id.content_send_delete);
				item.content_send_txt = (TextView) convertView.findViewById(R.id.content_send_txt);
				item.appoint_head  = (RelativeLayout) convertView.findViewById(R.id.appoint_head);
				item.progressBar	= (ProgressBar) convertView.findViewById(R.id.progress);

			convertView.setTag(item);

		} else {
			item = (Item) convertView.getTag();
			// The avatar tag is cleared on reuse and set again to the current bean further down.
			item.avatar.setTag(null);
		}
		bean = mSpaceItems.get(position);
		topic_id=bean.getSource_id();
		s_flag=bean.getS_flag();
		Log.i("info", "*****s_flag*****"+s_flag);

		// A location that is null, "0" or empty hides the address view.
		final String location = Tools.subStr(bean.getLocation());
		final String ctitle = bean.getCtitle();
		final String content = bean.getContent();
		String content_label =bean.getContent_label();
		final String avtar = bean.getU_avtar();
		final String ctime = bean.getCtime();
		String comment_num =bean.getComment_num();
		String point_mun= bean.getPoint_num();
		String userNames=bean.getU_nickname();
		// A nickname stored as the text "null" is treated as missing.
		if(TextUtils.isEmpty(userNames) || userNames.equals("null")){
			item.name.setText("");
		}else{
			item.name.setText(userNames);
		}
		if (location != null && !location.equals("0") && !location.equals("")) {
			item.address.setVisibility(View.VISIBLE);
			item.address.setText(location);
		} else
			item.address.setVisibility(View.GONE);
		item.contentAbove.setText(ctitle);
		item.contentBlow.setText(content);
		item.textTag.setText(content_label);
		// ctime must be a numeric string; Long.parseLong throws NumberFormatException otherwise,
		// and getView does not catch it.
		item.date.setText((DateUtil.formLongDate1(Long
				.parseLong(ctime), "yyyy-MM-dd HH:mm")));
		
		// Both counts must parse as ints. A count of 0 shows the label alone; "5" shows "5赞".
		int point_num =Integer.parseInt(point_mun);
		int com_mum =Integer.parseInt(comment_num);
		if (point_num != 0) {
			item.tv_sum_praise.setText(point_mun + "赞");
		} else {
			item.tv_sum_praise.setText("赞");
		}
		if (com_mum != 0) {
			item.tvComment_sum.setText(comment_num + "评论");
		} else {
			item.tvComment_sum.setText(" 评论");
		}
		String extend = bean.getExtend();
		// The default photo is set as the background, so it shows behind the avatar until the
		// loader has drawn the image.
		item.avatar.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.default_photo));
		loaderImages.DisplayImage(avtar, item.avatar);
		// extend must be JSON with an "imgurl" key. If that key is missing, getString throws
		// JSONException, which is caught: the strip stays empty but keeps whatever visibility the
		// recycled row had.
		if(!TextUtils.isEmpty(extend)){
			item.center_hl.removeAllViews();
			try {
			
				String s = new JSONObject(extend).getString("imgurl");
				if(s!= null){
					ArrayList<String> list = JsonUtil.getStringList(s);
					item.center_hl.removeAllViews();
					item.center_hl.setVisibility(View.VISIBLE);
					if (list != null) {
						final int listSize = list.size();
						// Each image gets its own inflated cell, and positions captures its index
						// for the zoom view.
						for (int i =0;i<listSize;i++) {
							final int positions= i ;
							String bean = list.get(i);
							LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.attention_layout_item_hlv_item, null);
							ImageView imag = (ImageView) view.findViewById(R.id.item_img);
							
							// With one http image, the cell spans the screen width minus
							// half_margin at a 3:2 ratio; for example, 1080 px minus 10 px gives
							// 1070 wide and 713 high. With several images, each URL gets
							// "_220.thumb" appended. Non-http strings go to DisplayImage with the
							// extra true argument.
							if(bean !=null && bean.startsWith("http://")){
							if(listSize == 1){
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getChildAt(0).getLayoutParams();
								lp.width = mContext.getResources().getDisplayMetrics().widthPixels-mContext.getResources().getDimensionPixelSize(R.dimen.half_margin);
								lp.height=lp.width*2/3;
								lp.gravity=Gravity.BOTTOM;
								view.getChildAt(0).setLayoutParams(lp);
								loaderImages.DisplayImage(bean,imag);
							}
							else{					
								     loaderImages.DisplayImage(bean+"_220.thumb",imag);
							}
						}else{
							ImageLoaderClass.getInstance().DisplayImage(bean, imag, true);
	                	}							
							imag.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View arg0) {
                                	// Tapping any image passes the whole URL list and that image's
                                	// index.
                                	ZoomSendParam.sendThemeParam(mContext, list, positions);
							}});
							item.center_hl.addView(view);
					 	}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}else{
			item.center_hl.removeAllViews();
			item.center_hl.setVisibility(View.GONE);
		}
		// Tags are set on every bind so recycled views act on the current row's bean, not the one
		// they showed before.
		item.star.setTag(bean);
		item.vote.setTag(bean);
		item.share.setTag(bean);
		try{
			// A point_flag of "1" shows the selected vote icon; anything else, including null,
			// shows the plain one.
			if("1".equals(bean.getPoint_flag())){
				item.vote.setImageResource(R.drawable.good_bg_sel);

			}else{
				item.vote.setImageResource(R.drawable.good_bg);
			}
		}catch(Exception e){
			Log.i("lele", "异常");
		}
		item.iv_mess.setTag(bean);
		item.avatar.setTag(bean);
		item.avatar.setOnClickListener(onclick);
		/** 判断个人是否有标签 **/
		
		int type=0;
		// A null ctype counts as 0; a non-numeric ctype throws, uncaught.
		if(bean.getCtype()!=null)
		type=Integer.parseInt(bean.getCtype());
		String tagName = OtherUtil.getTagName(bean.getMore());
		// A non-empty tag name (not "(null)" or "null") always shows, red on the hot background
		// for type 9999 and blue otherwise. Without one, 9999 and 9998 show fixed labels, and any
		// other type hides the view.
		if(!TextUtils.isEmpty(tagName)&&!tagName.equals("(null)")&&!tagName.equals("null")){
			item.mainFesto.setVisibility(View.VISIBLE);
			item.mainFesto.setText(tagName);
			if(type==9999){
				item.mainFesto.setBackgroundResource(R.drawable.hot_topic_tag_bg);
				item.mainFesto.setTextColor(Color.RED);
			}else{
				item.mainFesto.setBackgroundResource(R.drawable.mainfesto_bg);
				item.mainFesto.setTextColor(0xff0e9cf7);
			}
		}else if(type==9999){
			item.mainFesto.setBackgroundResource(R.drawable.hot_topic_tag_bg);
			item.mainFesto.setTextColor(Color.RED);
			item.mainFesto.setVisibility(View.VISIBLE);			
			item.mainFesto.setText("最火");
		}else if(type==9998){
			item.mainFesto.setVisibility(View.VISIBLE);
			item.mainFesto.setBackgroundResource(R.drawable.mainfesto_bg);
			item.mainFesto.setTextColor(0xff0e9cf7);
			item.mainFesto.setText("匿名聊天");
		}else {
			item.mainFesto.setVisibility(View.GONE);
		}
		
		/********** 预约 **********/
		if (bean.getPublishState() != 0) {
			// publishState 0 hides the header. 2 shows resend, delete and the failure text. 4
			// jumps the bar to 70. Any other non-zero value starts the timed progress loop.
			item.appoint_head.setVisibility(View.VISIBLE);
			if(bean.getPublishState() == 2){
				item.content_resend.setVisibility(View.VISIBLE);
				item.content_send_delete.setVisibility(View.VISIBLE);
				item.content_send_txt.setVisibility(View.VISIBLE);
				item.content_send_txt.setText("发送失败");
			}else{
				item.content_resend.setVisibility(View.INVISIBLE);
				item.content_send_delete.setVisibility(View.GONE);
				item.content_send_txt.setVisibility(View.GONE);
				//如果提交成功
				if(bean.getPublishState() == 4){
					//更新进度条
					setProgressBar(item.progressBar, 70);
				}else{
					// showBar must be true before showProgressBar is called, because the loop only
					// runs while it stays true.
					showBar = true;
					showProgressBar(item.progressBar);
				}
			}
			// These listeners are rebuilt on each bind. Each sends an empty message, so the
			// receiving handler gets no row or bean with it.
			item.content_resend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(16401);
					}
				}
			});
			item.content_send_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(16402);
					}
				}
			});
		} else {
			item.appoint_head.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private List<SpaceItem> getSpaceItem() {
		return spList;
	}

	List<SpaceItem> spList;

	public void setSpaceItem(List<SpaceItem> spaceItem) {
		this.spList = spaceItem;
	}

	public SpaceInfo getSpaceInfo() {
		return mSpaceInfoBean;
	}

	public void setSpaceInfo(SpaceInfo mSpaceInfo) {
		mSpaceInfoBean = mSpaceInfo;
	}

	/**
	 * Shows a ShareDialog with a transparent background, pinned to the bottom edge with a 25-pixel
	 * offset, built from the bean's ids, extend, content and nickname.
	 */
	public void getShareFunction(final MyBlogContentClistBean Bean){
		ShareDialog dialog=new ShareDialog(mContext,Bean.getSource_id(),Bean.getContentid(),Bean.getExtend(),Bean.getContent(),Bean.getU_nickname(),null);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window win=dialog.getWindow();
		WindowManager.LayoutParams lp=win.getAttributes();
		win.setGravity(Gravity.BOTTOM);
		lp.y=25;
		dialog.onWindowAttributesChanged(lp);
		win.setAttributes(lp);
		dialog.show();
		}
	
	/**
	 * These fields are shared by all rows, so only one progress loop runs at a time, and pro
	 * carries its value between calls.
	 */
	boolean isRun ;
	boolean showBar ;
	int pro = 0;
	/**
	 * If a loop is already running, the call returns at once and that loop keeps driving the bar
	 * it was started with. Otherwise a pool task adds 2 to pro every 2 seconds until the bar
	 * reaches 90. From 0 that takes 45 steps, about 90 seconds.
	 */
	private void showProgressBar(final ProgressBar pBar){
		if(pBar != null){
			if(!isRun){
				final int max = 90;
				isRun = true;
				pro = pBar.getProgress();
				TApplication.poolProxy.execute(new BaseTask() {
					
					@Override
					public void run() {
						while(showBar){							
							try {
								if(pBar.getProgress() < max){
									isRun = true;
									pro = pro +2;
									pBar.setProgress(pro);
									Thread.sleep(2000);
								}else
									showBar = false;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						// Cleared once the loop ends so that a later call can start a new one.
						isRun = false;
					}
				});
				
			}
		}
	}
	
	/**
	 * 设置进度
	 * @param pBar
	 * @param progress
	 */
	private void setProgressBar(ProgressBar pBar,int progress){
		// Progress only moves forward: with a bar at 40, setProgressBar(70) moves it to 70, while
		// a bar at 80 stays unchanged. pro is updated too, so a running loop carries on from the
		// new value.
		if(pBar != null && pBar.getProgress() < progress){
			pro = progress;
			pBar.setProgress(progress);
		}
	}
	
	public void setStopProgressBar(){
	}
	static class Header {
		public ImageView avatar;
		ImageView cover;
		ImageView gender;
		TextView name;
		TextView school;
		TextView joined_topic;
		TextView recent_access;
		TextView joinedTopicCount;
		TextView recentAccessCount;
		public RelativeLayout introduction_layout;
		public ImageView introduction;
		//顶部导航
		public RelativeLayout top_title_rl;
		public ImageView top_title_left_iv;
		public ImageView iv_right;
		//中部导航
		public RelativeLayout fhdjy_layout;
		public ImageView imageView1;
		public ImageView iv_2;
		public ImageView iv_3;
		public ImageView iv_4;
		
		public RelativeLayout iv_2_layout;
		public RelativeLayout iv_3_layout;
		public RelativeLayout iv_4_layout;
		//下面导航
		public RelativeLayout joined_topic_layout;
		public RelativeLayout recent_access_layout;
		public RelativeLayout more_info_layout;
		public TextView more_info;
	}

	/**
	 * View references for one zone_item row, stored as the row's tag so recycled rows skip the
	 * findViewById lookups.
	 */
	static class Item {
		ImageView avatar;
		RelativeLayout appoint_head;
		TextView name;
		TextView date;
		ImageView image;
		TextView commentCount;
		TextView contentAbove;
		TextView contentBlow;
		TextView textTag;
		TextView address;
		public TextView tvComment_sum;
		public LinearLayout center_hl;
		ImageView imageTag;
		ImageView share;
		ImageView star;
		ImageView vote;
		ImageView content_resend;
		ImageView content_send_delete;
		TextView content_send_txt;
		ProgressBar progressBar;
		public TextView tv_sum_praise;
		public ImageView iv_mess;
		TextView mainFesto;
	}
}
