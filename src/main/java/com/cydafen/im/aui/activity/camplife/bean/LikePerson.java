/*
 * Holds one user's uid and avatar; CampLifeDataBean.parseLikes fills one per JSON element.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class LikePerson {

	public String uid;
	public String u_avtar;

}
