/*
 * Holds one topic entry as public string fields, and RsCampSquare parses a list of these into its
 * data field.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

public class CampSquare {
	public String uid;
	public String icon;
	public String tname;
	public String createUserId;//话题创建者ID
	public String isCollect;
	public String total;
	public String topicID;
}
