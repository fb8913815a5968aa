/*
 * Plain holder for one comment: author fields plus discussc, all kept as strings.
 */
package com.cydafen.im.aui.activity.campsquare.entity;

public class SquareComment {
	public String u_avtar;
	public String u_nickname;
	public String uid;
	public String flag;
	public String discussc;
}
