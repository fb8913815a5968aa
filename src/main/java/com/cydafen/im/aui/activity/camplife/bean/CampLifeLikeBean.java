package com.cydafen.im.aui.activity.camplife.bean;

import java.util.List;

public class CampLifeLikeBean extends CampLifeBean {
	private static final long serialVersionUID = 3075940635537983531L;

	public List<CampLifeLikeOtherBean> likeList;

	@Override
	public String toString() {
		// Prints only the size, or null when likeList is absent.
		return "CampLifeLikeBean [likeList=" + (likeList == null ? "null" : String.valueOf(likeList.size())) + "]";
	}
}
