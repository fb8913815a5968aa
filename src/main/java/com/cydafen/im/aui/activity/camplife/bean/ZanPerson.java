/*
 * Plain holder of eight public String fields describing one user, with no behaviour.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class ZanPerson {
	public String u_nickname;
	public String uid;
	public String u_avtar;
	public String flag;
	public String userType;
	public String u_sex;
	public String cp;
	public String u_major;

}
