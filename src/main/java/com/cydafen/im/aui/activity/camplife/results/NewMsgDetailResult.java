/*
 * Result carrying a list of MessageDetailBean entries in data on top of IResult.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.MessageDetailBean;

import java.util.ArrayList;

public class NewMsgDetailResult extends IResult{
	public ArrayList<MessageDetailBean> data;
}
