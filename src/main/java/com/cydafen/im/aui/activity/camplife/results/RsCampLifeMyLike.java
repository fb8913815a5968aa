/*
 * Result whose data is one CampLifeLikeBean, hiding CampLifeResult's list field of the same name;
 * toString shows it.
 */
package com.cydafen.im.aui.activity.camplife.results;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeLikeBean;

/**
 * 我喜欢的校园直播数据结果
 */
public class RsCampLifeMyLike extends CampLifeResult {

	public CampLifeLikeBean data;// 结果数据

	@Override
	public String toString() {
		return "RsCampLifeMyLike [data=" + data + "]";
	}

}
