package com.cydafen.im.aui.activity.camplife.bean;

import java.util.List;

public class CampLifeContentBean {
	public BookAndBlog dataList;//预约及博客实体类
	
	/**
	 * This is an inner class, not a static one, so each instance needs an enclosing
	 * CampLifeContentBean.
	 */
	public class BookAndBlog {
		public List<CampLifeBookBean> loveList;//预约列表
		public List<CampLifeBlogBean> bList;//博客列表
		
		@Override
		public String toString() {
			// Prints only the list sizes; a missing list is printed as null.
			return "BookAndBlog [loveList=" + (loveList == null ? null : loveList.size()) + 
					", bList=" + (bList == null ? null : bList.size()) + "]";
		}
	}

	@Override
	public String toString() {
		return "CampLifeContentBean [dataList=" + dataList + "]";
	}
}
