/*
 * Serializable holder of a description, image path, tags and status; desc starts non-null, stauts
 * at -1, and the two-argument constructor leaves tags null.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import java.io.Serializable;
import java.util.List;

public class SendTipItem implements Serializable {
	public String desc = "";
	public String imgPath;
	public List<CampLifeDataBean.TagTexts> tags;
	public int stauts = -1;

	public SendTipItem() {
	}

	public SendTipItem(String desc, String imgPath) {
		super();
		this.desc = desc;
		this.imgPath = imgPath;
	}
}
