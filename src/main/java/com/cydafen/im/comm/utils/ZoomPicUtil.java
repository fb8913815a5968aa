/*
 * Opens GalleryZoomActivity on an image list. It passes the first image to show as "path", all
 * paths as a String[] under "imageAll", and that image's position as "current". The two entry
 * points differ in whether the last list entry is kept and in how they handle an out-of-range
 * index.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;
import android.content.Intent;

import com.cydafen.im.aui.view.zoom.GalleryZoomActivity;

import java.util.ArrayList;
import java.util.List;

public class ZoomPicUtil {

	/**
	 *朋友圈跳转到图片浏览器 
	 * @param c
	 * @param al
	 */
	
	public static void sendPersonParam(Context c, List<String> al,int index) {

		// Copies every entry except the last one, so the list needs at least two entries. The
		// index is then clamped to the last copied entry: 5 paths with index 9 leave 4 copies and
		// index 3.
		String[] myStringArray2= new String[al.size() - 1];
		for (int i = 0; i < al.size() - 1; i++) {
			myStringArray2[i] = al.get(i);
		}
		
		Intent it = new Intent();
		it.setClass(c, GalleryZoomActivity.class);
		
		if(index >= myStringArray2.length)
			index = myStringArray2.length - 1;
		
		it.putExtra("path", myStringArray2[index]);
		it.putExtra("imageAll", myStringArray2);
		it.putExtra("current", index);
		
		c.startActivity(it);
	}

	/**
	 *同趣|大图详情跳转到图片浏览器下标 
	 * @param c
	 * @param al
	 */
	public static void sendThemeParam(Context c, ArrayList<String> al,int index) {
		
		if(al == null || al.isEmpty()) return ;
		
		String[] myStringArray2= new String[al.size()];
		myStringArray2 = al.toArray(myStringArray2);
		
		Intent it = new Intent();
		it.setClass(c, GalleryZoomActivity.class);
		
		//防止越界
		if(index >= myStringArray2.length)
			index = myStringArray2.length;
		
		try{
			
			it.putExtra("path", myStringArray2[index]);
			it.putExtra("current", index);
		}catch(Exception e){
			
			//防止越界时当前下标下没有图片
			it.putExtra("path", myStringArray2[0]);
			it.putExtra("current", 0);
		}
		it.putExtra("imageAll", myStringArray2);
		
		c.startActivity(it);
	}
	
	
	
}
