package com.cydafen.im.aui.activity.comm.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * Answer to RqAd: the ad picture (empty for none), where it links to, and the invite share link.
 */
public class RsAdd extends IResult {

	public AdData data;

	public static class AdData {
		public String img;
		public String link;
		public String shareLink;
	}
}
