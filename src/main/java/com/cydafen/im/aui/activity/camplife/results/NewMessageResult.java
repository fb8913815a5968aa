/*
 * Result whose data is a list of Count objects, each holding a cnt string.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.ArrayList;

public class NewMessageResult extends IResult {

	public ArrayList<Count> data;
	
	public class Count{
		public String cnt;
	}
}
