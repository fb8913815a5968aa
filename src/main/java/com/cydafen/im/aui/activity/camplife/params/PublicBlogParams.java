/*
 * POST entity parameters for the "content/pub" action, with the reply parsed as PublicBlogResult.
 * copyBeanToParams fills them from a locally stored PublicBlogBean.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.results.PublicBlogResult;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/**
 * 发布图文混合动态
 */
public class PublicBlogParams extends JPosstEntityParams {
	public String endtime;
	public String extends1;
	public String isappointment;
	public String location;
	public String title;
	public String more;
	/**
	 * Defaults to "1" until a caller or copyBeanToParams overwrites it.
	 */
	public String showto = "1";
	public String topic_id;
	public String uid;
	public String share;
	public String shareuid;
	public String shareTopicID;
	//是否领取分享红包
	public String isGetHb = "0";
	public String bkgdMode;// 动态的背景模式
	public String content;

	@Override
	public String getAction() {
		return "content/pub";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return PublicBlogResult.class;
	}

	/**
	 * Copies field by field from blog into blogParams, so null bean values also replace the "1"
	 * and "0" defaults. share and shareuid are not assigned here and keep the values the caller
	 * set.
	 */
	public static void copyBeanToParams(PublicBlogParams blogParams,
			PublicBlogBean blog) {
		blogParams.content = blog.content;
		blogParams.endtime = blog.endtime;
		blogParams.extends1 = blog.extends1;
		blogParams.isappointment = blog.isappointment;
		blogParams.location = blog.location;
		blogParams.content = blog.content;
		blogParams.title = blog.title;
		blogParams.more = blog.more;
		blogParams.location = blog.location;
		blogParams.showto = blog.showto;
		blogParams.topic_id = blog.topic_id;
		blogParams.uid = blog.uid;
		blogParams.shareTopicID = blog.shareTopicID;
		blogParams.isGetHb = blog.isGetHb;
		blogParams.bkgdMode = blog.bkgdMode;
	}

}
