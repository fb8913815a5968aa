/*
 * Result whose data is a list of strings, with a nested AlbumList type that wraps a list of
 * AlbumPhotoInfo entries.
 */
package com.cydafen.im.aui.activity.myinfo.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.bean.AlbumPhotoInfo;

import java.util.ArrayList;

public class AlbumResults extends IResult {
	
	public ArrayList<String> data;
	
	public class AlbumList{
		public ArrayList<AlbumPhotoInfo> albumList;
	}

}
