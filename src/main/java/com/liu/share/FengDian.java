/*
 * A custom ShareSDK platform whose share action opens the app's own MyTopic_ShareActivity instead
 * of calling an outside service. doShare ignores the params it is given and reads the post to
 * share from the static AttentionAdapter.share_bean and share_topic_id, so those must be set
 * before a share reaches this platform. The nested ShareParams keeps text and image path under the
 * "text" and "imagePath" keys of the base map.
 */
package com.liu.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;

import com.elbelix.Aa.activity.MyTopic_ShareActivity;
import com.elbelix.Aa.adapter.AttentionAdapter;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义分享平台：分享时跳转到应用内的分享页面
 */
public class FengDian extends CustomPlatform {

	/** 平台名称 */
	public static final String NAME = FengDian.class.getSimpleName();

	public FengDian(Context context) {
		super(context);
	}

	/** 获取平台标记对象 */
	@Override
	public String getName() {
		return NAME;
	}

	/** 检查授权， 参数action代表操作，可能是授权、获取用户信息等 */
	@Override
	protected boolean checkAuthorize(int action, Object extra) {
		// Delegates to isValid, which always reports true, so every action counts as authorized.
		return isValid();
	}

	@Override
	public boolean isValid() {
		return isClientInstalled();
	}

	private boolean isClientInstalled() {
		return true;
	}

	/** 执行分享操作 */
	@Override
	protected void doShare(Platform.ShareParams params) {
		try {
			// Everything the share page needs travels as intent extras: the whole bean serialised,
			// plus content, first image URL, nickname and topic id copied out of it.
			Intent intent = new Intent(getContext(),
					MyTopic_ShareActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("TopicContentClistBean",
					AttentionAdapter.share_bean);
			intent.putExtras(mBundle);
			intent.putExtra("flag", "topic");
			intent.putExtra("shareContent", AttentionAdapter.share_bean.getContent());
			// This extra is null when the bean has no usable image URL.
			intent.putExtra("url", getImagePathFromBean(AttentionAdapter.share_bean));
			intent.putExtra("u_nickname",AttentionAdapter.share_bean.getU_nickname());
			intent.putExtra("topic_id",AttentionAdapter.share_topic_id);
			// getContext() may not be an Activity, and starting an activity from a non-Activity
			// context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			// Any failure here, such as a null share_bean, is only logged, and no page opens.
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the bean's extend JSON and returns the first entry of the list read from its "imgurl"
	 * field, or null when extend is null, the key is missing, or the list is empty (those
	 * exceptions are caught).
	 */
	private static String getImagePathFromBean(TopicContentClistBean contentBean) {
		String extend = contentBean.getExtend();

		if (extend == null) {
			return null;
		}

		try {
			JSONObject jsObj = new JSONObject(extend);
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

	/**
	 * Typed params for this platform that store text and image path in the base map under plain
	 * string keys.
	 */
	public static class ShareParams extends Platform.ShareParams {
		public ShareParams() {
		}

		public ShareParams(HashMap<String, Object> map) {
			super(map);
		}

		public ShareParams(String text) {
			super(text);
		}

		@Override
		public void setText(String value) {
			set("text", value);
		}

		@Override
		public String getText() {
			return get("text", String.class);
		}

		@Override
		public String getImagePath() {
			return get("imagePath", String.class);
		}

		@Override
		public void setImagePath(String value) {
			set("imagePath", value);
		}
	}
}
