/*
 * Describes the GET request for stickers: the action path, the class its reply is parsed into, and
 * a cache flag set to true. FragmentSticker also uses a fresh instance as the cache lookup key.
 */
package com.cydafen.im.aui.activity.effect.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.effect.result.StickerResult;
import com.cydafen.im.framework.http.base.JGetParams;

public class StickerParams extends JGetParams {

	@Override
	public String getAction() {
		return "getSticker.do?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return StickerResult.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

}
