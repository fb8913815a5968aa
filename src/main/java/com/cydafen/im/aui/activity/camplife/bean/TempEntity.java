/*
 * Holds an effect's name, type and image URL, plus a selection flag starting false.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class TempEntity {
	public String name;//效果的名字，String
	public int type;//效果类型，int
	public String url;//模型图片地址，String
	public boolean seled = false;
}
