/*
 * Result carrying a list of CampComment entries in data, alongside what IResult provides.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.CampComment;

import java.util.ArrayList;

public class CampCommentDataResult extends IResult {

	public ArrayList<CampComment> data;

}
