/*
 * Result shape whose data field is parsed into a list of SquareComment entities from the
 * campsquare entity package.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.campsquare.entity.SquareComment;

import java.util.List;

public class RsSquareComment extends IResult {

	public List<SquareComment> data;
	
}
