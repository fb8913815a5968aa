/*
 * Builds share content for a post and shows ShareSDK's one-key share dialog. initShare must run
 * once first: it initialises the SDK and registers the FengDian platform. Each public shareContent
 * overload turns its bean type into a ShareData, filling location from saved preferences, links
 * from AA_PATH plus TApplication.topic_id and the post id, and an image from the post's extend
 * JSON. showShare then copies every ShareData field onto an OnekeyShare and shows it.
 */
package com.liu.share;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.JsonUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.loadimage.FileCache;
import com.cydafen.im.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiuShareUtil {

	public static final String AA_PATH = "http://www.sharesite.example/weixin.php?c=main&a=index";     // 点击分享后跳转到的页面地址

	public static final String SITE = "疯点";

	/**
	 * 初始化ShareSDK
	 * 
	 * @param context
	 */
	public static void initShare(Context context) {
		// initSDK has to come before registerPlatform so the custom platform is added to an
		// initialised SDK; timeouts are in milliseconds, 5 s to connect and 10 s to read.
		ShareSDK.initSDK(context);

		ShareSDK.registerPlatform(FengDian.class);
		ShareSDK.setConnTimeout(5000);
		ShareSDK.setReadTimeout(10000);
	}

	/**
	 * 分享全局广场
	 * 
	 * @param context
	 * @param topicContentClistBean
	 */
	public static void shareContent(Context context,TopicContentClistBean topicContentClistBean) {
		ShareData share = setTopicContentClistBean(topicContentClistBean);

		// Non-silent, no fixed platform and no screen capture, so the user picks a platform in the
		// dialog and the post's image is used.
		showShare(false, null, false, context,share);
	}

	/**
	 * 分享我的疯点
	 */
	public static void shareContent(Context context,MyBlogContentClistBean topicContentClistBean) {
		ShareData share = setMyBlogContentClistBean(topicContentClistBean);

		showShare(false, null, false, context,share);
	}

	/**
	 * @param silent
	 *            是否直接分享
	 * @param platform
	 *            分享平台
	 * @param captureView
	 *            是否截屏分享
	 * @param context
	 *            当前上下文对象
	 * @param share
	 *            分享内容
	 */
	private static void showShare(boolean silent, String platform,boolean captureView, Context context,ShareData share) {
		// Copies each ShareData field onto a fresh OnekeyShare; empty-string fields from the
		// builders are passed through unchanged.
		OnekeyShare oks = new OnekeyShare();
		Resources resource = context.getResources();

		String address = share.getAddress();
		String title = share.getTitle();   //设置标题
		String titleUrl = share.getTitleUrl();
		String text = share.getText();
		String imagePath = share.getImagePath();
		String imageUrl = share.getImageUrl();
		String url =  share.getUrl();   //设置分享内容中的URL、
		String filePath = share.getFilePath();
		String comment = share.getComment();
		String site = share.getSite();
		String siteUrl = share.getSiteUrl();
		String venueName = share.getVenueName();
		String venueDescription = share.getVenueDescription();
		float latitude = share.getLatitude();
		float longitude = share.getLongitude();

		oks.setNotification(R.drawable.logo, resource.getString(R.string.app_name));
		oks.setAddress(address);  // 设置分享的位置
		oks.setTitle(title);
		oks.setTitleUrl(titleUrl);
		oks.setText(text);
		// When capturing the view, the image fields are left unset; both callers pass false, so
		// the post image is always set.
		if (!captureView) {
			oks.setImagePath(imagePath);   //设置分享时的图片
			oks.setImageUrl(imageUrl);     //设置图片的网络路径
		}
		oks.setUrl(url);   //设置分享内容中的URL、
		oks.setFilePath(filePath);  //分享文件时使用的设置
		oks.setComment(comment);
		oks.setSite(site);
		oks.setSiteUrl(siteUrl);
		oks.setVenueName(venueName);
		oks.setVenueDescription(venueDescription);
		oks.setLatitude(latitude);
		oks.setLongitude(longitude);
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		// A platform is set only when one is named; both callers pass null.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		// The callback receives the same text so it can tailor content per platform.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(text));
		
		oks.setInstallUrl("http://cs.sharesite.example/cs.php");  //当用户没有安装应用时，提示用户下载应用的URL地址

		// Must be called with a context that can show the dialog.
		oks.show(context);
	}

	/**
	 * 设置全局广场分享的内容
	 */
	private static ShareData setTopicContentClistBean(
			TopicContentClistBean topicContentClistBean) {
		ShareData share = new ShareData();

		// Location comes from saved preferences as strings.
		String lat = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.latitude);
		String lon = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.longitude);
		String address = (UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.address));

		// The stored latitude and longitude must parse as floats, or parseFloat throws and no
		// share is built.
		float latitude = Float.parseFloat(lat);
		float longitude = Float.parseFloat(lon);

		share.setAddress(address);
		share.setTitle(topicContentClistBean.getCtitle());   //  设置标题

		// AA_PATH already carries a query string, so ids are appended with "&"; for topic 5 and
		// post 42 the result ends in "&topic_id=5&blog_id=42".
		share.setTitleUrl(AA_PATH + "&topic_id=" + TApplication.topic_id
				+ "&blog_id=" + topicContentClistBean.getContentid());

		share.setText(topicContentClistBean.getContent());
		// With an image, the local cache file path and the remote URL are both set so platforms
		// can use either; without one both are empty strings.
		String url = getImagePathFromBean(topicContentClistBean);
		if (url != null) {
			share.setImagePath(new FileCache(TApplication.instance).getFile(url).getAbsolutePath());
			share.setImageUrl(url);
		} else {
			share.setImagePath("");
			share.setImageUrl("");
		}

		if ((topicContentClistBean.getMore() != null)
				&& topicContentClistBean.getMore().startsWith("http://")) {

			share.setUrl(topicContentClistBean.getMore());

		} else {
			share.setUrl(AA_PATH + "&topic_id=" + TApplication.topic_id
					+ "&blog_id=" + topicContentClistBean.getContentid());
		}

		share.setFilePath("");
		// The comment count becomes a string, e.g. 12 becomes "12".
		share.setComment(topicContentClistBean.getComment_num() + "");
		share.setSite(SITE);
		share.setSiteUrl(AA_PATH + "&topic_id=" + TApplication.topic_id
				+ "&blog_id=" + topicContentClistBean.getContentid());
		share.setVenueName("");
		share.setVenueDescription("");
		share.setLatitude(latitude);
		share.setLongitude(longitude);

		return share;
	}

	/**
	 * 设置我的疯点分享的内容
	 * 
	 * @param myBlogContentClistBean
	 * @return
	 */
	private static ShareData setMyBlogContentClistBean(MyBlogContentClistBean myBlogContentClistBean) {
		// Same steps as the topic builder, except the link is always the AA_PATH one and the
		// "more" field is not consulted.
		ShareData share = new ShareData();

		String lat = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.latitude);
		String lon = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.longitude);
		String address = (UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.address));

		float latitude = Float.parseFloat(lat);
		float longitude = Float.parseFloat(lon);

		share.setAddress(address);
		// The title is the post title, and the link string is set as the title URL.
		share.setTitle(myBlogContentClistBean.getCtitle());
		share.setTitleUrl(AA_PATH+"&topic_id="+TApplication.topic_id+"&blog_id="+myBlogContentClistBean.getContentid());
		share.setText(myBlogContentClistBean.getContent());

		String url = getImagePathFromBean(myBlogContentClistBean);//这里获取的是分享时需要用到的 图片路径
		
		if (url != null) {
			share.setImagePath(new FileCache(TApplication.instance).getFile(url).getAbsolutePath());
			share.setImageUrl(url);
		} else {
			share.setImagePath("");
			share.setImageUrl("");
		}

		// Logs only the base address, not the full URL set below.
		Log.i("当前分享的URL", AA_PATH);
		share.setUrl(AA_PATH+"&topic_id="+TApplication.topic_id+"&blog_id="+myBlogContentClistBean.getContentid());
		share.setFilePath("");
		share.setComment(myBlogContentClistBean.getComment_num() + "");
		share.setSite(SITE);
		share.setSiteUrl(AA_PATH+"&topic_id="+TApplication.topic_id+"&blog_id="+myBlogContentClistBean.getContentid());
		share.setVenueName("");
		share.setVenueDescription("");
		share.setLatitude(latitude);
		share.setLongitude(longitude);

		return share;
	}

	/**
	 * 获取疯点内容中的被分享的图片地址
	 * 
	 * @param obj
	 * @return
	 */
	private static String getImagePathFromBean(Object obj) {
		String extend = null;

		if (obj instanceof TopicContentClistBean) {
			TopicContentClistBean contentBean = (TopicContentClistBean) obj;
			extend = contentBean.getExtend();
		}
		if (obj instanceof MyBlogContentClistBean) {
			MyBlogContentClistBean contentBean = (MyBlogContentClistBean) obj;
			extend = contentBean.getExtend();
		}

		if (extend == null) {
			return null;
		}

		try {
			JSONObject jsObj = new JSONObject(extend);
			// A missing "imgurl" key throws JSONException and an empty list throws on get(0); both
			// are caught and end in a null return.
			String imgUrl = jsObj.getString("imgurl");
			if (imgUrl != null) {
				List<String> listUrl = JsonUtil.getStringList(imgUrl);
				imgUrl = listUrl.get(0);
				return imgUrl;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
