/*
 * Result of the my_blog request: a list of OtherSchool entries plus an rtime string.
 */
package com.cydafen.im.aui.activity.find.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.model.OtherSchool;

import java.util.List;

public class RsOtherUserSchool extends IResult {
	public List<OtherSchool> data;
	public String rtime;
}
