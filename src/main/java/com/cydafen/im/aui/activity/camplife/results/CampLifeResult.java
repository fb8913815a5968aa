/*
 * Result holding a list of CampLifeDataBean entries plus a regtime string; RsCampLifeContentList
 * and RsCampLifeMyLike extend it.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;

import java.util.ArrayList;

/**
 * 校园活动的Result对象
 */
public class CampLifeResult extends IResult {

	public ArrayList<CampLifeDataBean> data;// 结果对象

	public String regtime;
}
