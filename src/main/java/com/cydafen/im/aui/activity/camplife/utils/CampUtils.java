/*
 * Static helpers for the camp-life screens. They build request parameter maps for publishing
 * topics and blogs, and turn Unix timestamps into relative labels in seconds, minutes, hours or
 * days ago. They also send a shared post as a chat message and open the chat screen, build a
 * centred rotation, and load an image while resizing its view to keep the picture's aspect ratio.
 * No method keeps state between calls; the timestamp helpers that take strings expect seconds and
 * multiply by 1000 before reusing the millisecond versions.
 */
package com.cydafen.im.aui.activity.camplife.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CampLifeActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.bean.TopicPublishBean;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.find.model.OtherSchool;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CampUtils {

	/**
	 * 发布图说
	 * 
	 * @param dataBean
	 */
	public static Map<String, Object> makePublicTopicParams(TopicPublishBean dataBean,String uid) {
		// Only non-empty fields are added, so blank values are left out of the request instead of
		// being sent as empty strings; userID is always added, even when uid is null.
		Map<String, Object> map = new HashMap<String, Object>();

		if (!TextUtils.isEmpty(dataBean.cityCode)) {
			map.put("cityCode", dataBean.cityCode);
		}
		if (!TextUtils.isEmpty(dataBean.content)) {
			map.put("content", dataBean.content);
		}
		// Any non-empty flag is sent as the fixed value "1" rather than its own text.
		if (!TextUtils.isEmpty(dataBean.flag)) {
			map.put("flag", "1");
		}
		if (!TextUtils.isEmpty(dataBean.isVisual)) {
			map.put("isVisual", dataBean.isVisual);
		}
		if (!TextUtils.isEmpty(dataBean.location)) {
			map.put("location", dataBean.location);
		}
		if (!TextUtils.isEmpty(dataBean.More)) {
			map.put("More", dataBean.More);
		}
		if (!TextUtils.isEmpty(dataBean.share)) {
			map.put("share", dataBean.share);
		}
		if (!TextUtils.isEmpty(dataBean.showto)) {
			map.put("showto", dataBean.showto);
		}
		if (!TextUtils.isEmpty(dataBean.tagID)) {
			map.put("tagID", dataBean.tagID);
		}
		if (!TextUtils.isEmpty(dataBean.themeID)) {
			map.put("themeID", dataBean.themeID);
		}
		if (!TextUtils.isEmpty(dataBean.title)) {
			map.put("title", dataBean.title);
		}
		if ("1000000000".equals("bean.topicID")) {
			map.put("topicID", dataBean.topicID);
		}
		if (!TextUtils.isEmpty(dataBean.type)) {
			map.put("type", dataBean.type);
		}
		map.put("userID", uid);
		return map;
		
	}

	/**
	 * 封装有关发布博客所需要的参数HashMap
	 * 
	 * @param data
	 */
	public static Map<String, Object> makePublicBlogParams(PublicBlogBean data) {
		// Unlike the topic builder, every key is put unconditionally, so null or empty fields
		// reach the map as they are; HashMap accepts null values.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("content", data.content);
		map.put("endtime", data.endtime);
		map.put("extends1", data.extends1);
		map.put("isappointment", data.isappointment);
		map.put("location", data.location);
		map.put("more", data.more);
		map.put("share", data.share);
		map.put("shareuid", data.shareuid);
		map.put("title", data.title);
		map.put("showto", data.showto);
		map.put("topic_id", data.topic_id);
		map.put("uid", data.uid);
		return map;
	}

	/**
	 * 将时间戳进行处理转换成需要的格式
	 */
	public static String convertDate(long mSecond) {
		// Difference in whole seconds, truncated toward zero; e.g. now minus mSecond = 125000 ms
		// gives 125 s, which falls in the minute branch as 2分前.
		long now = System.currentTimeMillis();
		// 转化为秒
		long diffSecond = (now - mSecond) / 1000;
		// A future timestamp gives a negative difference, which lands here and is shown by its
		// magnitude, e.g. 300 s ahead prints 300秒前.
		if (diffSecond < 60) {
			return Math.abs(diffSecond) + "秒前";
		} else if (diffSecond >= 60 && diffSecond < 60 * 60) {
			diffSecond = diffSecond / 60;
			return diffSecond + "分前";
		} else if (diffSecond >= 60 * 60 && diffSecond < 60 * 60 * 24) {
			diffSecond = diffSecond / 3600;
			return diffSecond + "小时前";
		} else if (diffSecond >= 60 * 60 * 24) {
			// Example: 90000 s gives 1天前, since 90000 / 86400 truncates to 1.
			diffSecond = diffSecond / (3600 * 24);
			return diffSecond + "天前";
		}else{
			return 1+"秒前";
		}
	}
	
	/**
	 * 将时间戳进行处理转换成需要的格式(天数)
	 */
	public static String convertDate2(long mSecond) {
		long now = System.currentTimeMillis();
		// 转化为秒
		long diffSecond = (now - mSecond) / 1000;
		// Anything under one day, including future timestamps, reports 1, so the result is never
		// below 1; 200000 s gives 200000 / 86400 = 2.
		if(diffSecond<60 * 60 * 24){
			return 1+"";
		}else if(diffSecond>=60 * 60 * 24){
			diffSecond = diffSecond / (3600 * 24);
			return diffSecond+"";
		}else{
			return 1+"";
		}
	}

	/**
	 * 将时间戳进行处理转换成需要的格式(String类型)
	 */
	public static String converDate(String mSecond) {
		try {
			// The input is Unix seconds, multiplied by 1000 to give milliseconds for convertDate;
			// a null or non-numeric string throws NumberFormatException, which falls through to
			// 1秒前.
			String result = convertDate(Long.parseLong(mSecond) * 1000);
			return result;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 1+"秒前";
	}
	/**
	 * 将时间戳进行处理转换成需要的格式(String类型)
	 */
	public static String converDate3(String mSecond) {
		try {
			// Converts seconds to a millisecond string for DateUtil; a non-numeric input yields an
			// empty string.
			String result = DateUtil.getTimeByHHMM(Long.parseLong(mSecond) * 1000+"");
			return result;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 将时间戳进行处理转换成需要的格式(String类型)
	 */
	public static String converDate2(String mSecond) {
		try {
			// Same seconds-to-milliseconds step as converDate; a non-numeric string makes it
			// return the fallback text below.
			String result = convertDate2(Long.parseLong(mSecond) * 1000);
			return result;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 1+"秒前";
	}

	/**
	 * 将时间戳处理成毫秒
	 * 
	 * @param mSecond
	 */
	public static long converDateStrToMillis(String mSecond, String format) {
		SimpleDateFormat sdf;
		try {
			// A new formatter is built on each call, using the default locale and time zone; a
			// malformed pattern throws IllegalArgumentException, which is not caught here.
			sdf = new SimpleDateFormat(format);
			long result = sdf.parse(mSecond).getTime();
			return result;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a parse failure the current time in milliseconds is returned.
		return System.currentTimeMillis();
	}

	/** 跳转私聊 */
	public static void intentToChat(Context context, CampLifeDataBean dataBean) {
		// Copies the bean into a BolgData and sets up SendUtil with the post's uid and nickname.
		// It serializes the BolgData to JSON as the message body and sends the message, and only
		// then opens ChatActivity with that name, uid and user type.
		RsTipList.BolgData blogData = new RsTipList.BolgData();
		CampLifeDataBean.copyToBolgData(dataBean, blogData);
		SendUtil sendUtil = new SendUtil(context.getApplicationContext());
		sendUtil.initUser(blogData.uid, blogData.u_nickname);
		String blog_content = FUtils.object2JSON(blogData);
		ChatMessage message = sendUtil.createImageTextEntity(blogData.topic_id,
				blog_content, blogData.content, dataBean.extend,
				20);
		sendUtil.send(message);

		Intent chatIntent = new Intent(context, ChatActivity.class);
		chatIntent.putExtra("flag_name", blogData.u_nickname);
		chatIntent.putExtra("flag_uid", blogData.uid);
		chatIntent.putExtra("flag_type", blogData.userType);
		context.startActivity(chatIntent);
	}
	
	/** 跳转私聊 */
	public static void intentToChat(Context context, OtherSchool dataBean) {
		// Same flow as the CampLifeDataBean overload, with OtherSchool supplying the copied fields
		// and extend.
		RsTipList.BolgData blogData = new RsTipList.BolgData();
		OtherSchool.copyToBolgData(dataBean, blogData);
		SendUtil sendUtil = new SendUtil(context.getApplicationContext());
		sendUtil.initUser(blogData.uid, blogData.u_nickname);
		String blog_content = FUtils.object2JSON(blogData);
		ChatMessage message = sendUtil.createImageTextEntity(blogData.topic_id,
				blog_content, blogData.content, dataBean.extend,
				20);
		sendUtil.send(message);

		Intent chatIntent = new Intent(context, ChatActivity.class);
		chatIntent.putExtra("flag_name", blogData.u_nickname);
		chatIntent.putExtra("flag_uid", blogData.uid);
		chatIntent.putExtra("flag_type", blogData.userType);
		context.startActivity(chatIntent);
	}
	
	public static Animation getRotateAnimation(float fromDegrees,
			float toDegrees, int durationMillis) {
		// The pivot is the view's own centre (0.5, 0.5 relative to self), so the view spins in
		// place.
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(durationMillis);
		// Keeps the final angle after the animation ends instead of snapping back to fromDegrees.
		rotate.setFillAfter(true);
		return rotate;
	}
	
	/**
	 * 显示图片
	 * @param img
	 * @param imageView
	 */
	public static void displayOneImg(String img, final ImageView imageView) {

		// A transparent drawable is shown while loading, on failure and for an empty URI; RGB_565
		// uses 2 bytes per pixel, and results are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.trans_drawable)
				.showImageOnFail(R.drawable.trans_drawable)
				.showImageForEmptyUri(R.drawable.trans_drawable)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();

		// The ImageView must sit in a RelativeLayout, or this cast throws ClassCastException.
		RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		// The target width is App WIDTH minus the view's horizontal margins, computed once before
		// loading starts.
		final int viewWidth = (int) (App.getInstance().WIDTH - picParams.leftMargin-picParams.rightMargin);

		ImageLoader.getInstance().displayImage(img, imageView, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							int imgWidth = loadedImage.getWidth();
							int imgHeight = loadedImage.getHeight();
							// Height scales by the same ratio as width, keeping the aspect ratio:
							// viewWidth 700 and a 350x200 bitmap give ratio 2.0 and height 400.
							float innerRatio = (float) viewWidth
									/ (float) imgWidth;
							int viewHeight = (int) (imgHeight * innerRatio);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
									.getLayoutParams();
							layoutParams.height = viewHeight;
							view.setLayoutParams(layoutParams);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}
	
	/**查看我的校园生活
	 */
	public static void intentToMyCamp(Context mContext,String uid,String nick_name,String headUrl){
		// is_my_camp is always false here; NEW_TASK lets a non-Activity context start the screen,
		// and CLEAR_TOP reuses an existing CampLifeActivity in the task by removing the screens
		// above it.
		Intent intentToMyCamp=new Intent(mContext, CampLifeActivity.class);
		intentToMyCamp.putExtra("uid", uid);
		intentToMyCamp.putExtra("nick_name",nick_name);
		intentToMyCamp.putExtra("head_url", headUrl);
		intentToMyCamp.putExtra("is_my_camp", false);
		intentToMyCamp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intentToMyCamp);
	}

}
