/*
 * Result wrapper whose data field holds a single CampLifeDataBean, on top of IResult.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;

/**
 * 博客详情
 */
public class BlodDetailResult extends IResult {

	public CampLifeDataBean data;

}
