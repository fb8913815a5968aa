/*
 * Wraps a single int field named data, with no behaviour.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class CampLifeHeadBean {
	public int data;
}
