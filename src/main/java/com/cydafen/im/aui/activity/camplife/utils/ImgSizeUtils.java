/*
 * Fixed suffix strings for head thumbnails at sizes 220, 120 and 80.
 */
package com.cydafen.im.aui.activity.camplife.utils;

/**
 * 图片大小规格 
 * @notice 如果有新的大小规格，在这里添加
 */
public class ImgSizeUtils {
	//专门用来设置头像时设置大小规格的类
	public final static String HEAD_220="_220.thumb";
	public final static String HEAD_120="_120.thumb";
	public final static String HEAD_80="_80.thumb";

}
