/*
 * Holds the data for one share: the constructor sets title and text, while image, link, local
 * path, bitmap and type keep their defaults until assigned.
 */
package com.cydafen.im.comm.share;

import android.graphics.Bitmap;

public class ShareEntity {
	/** 分享标题 **/
	public String share_title = "";
	/** 分享内容 **/
	public String share_text = "";
	
	/** 分享图片地址 **/
	public String share_image = null;
	
	/** 分享链接 **/
	public String share_url = null;
	
	/** 分享本地图片地址 **/
	public String share_path = null;
	
	public Bitmap share_bitmap = null;
	
	/** 分享类型，默认1 **/
	public int type = 1;
	
	public ShareEntity(String title,String text){
		share_title = title;
		share_text = text;
	}
}
