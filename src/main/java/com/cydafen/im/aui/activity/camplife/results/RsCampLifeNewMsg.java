/*
 * Result wrapping a single CampLifeNewMsg in data; toString renders it through the bean's own
 * string form.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeNewMsg;

/**
 * 校园生活最新消息的返回结果
 *
 */
public class RsCampLifeNewMsg extends IResult {

	public CampLifeNewMsg data;// 结果数据

	@Override
	public String toString() {
		return "RsCampLifeNewMsg [data=" + data + "]";
	}

}
