/*
 * Result with the same two fields as CampLifeResult, a CampLifeDataBean list and regtime, but
 * extending IResult directly.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;

import java.util.ArrayList;

public class SimiCampLifeResult extends IResult {

	public ArrayList<CampLifeDataBean> data;// 结果对象

	public String regtime;
}
