/*
 * Result whose data is one string, which toString includes in its output.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 校园生活头像返回结果
 */
public class RsCampLifeHead extends IResult {

	public String data;// url图片地址

	@Override
	public String toString() {
		return "RsCampLifeHead [data=" + data + "]";
	}

}
