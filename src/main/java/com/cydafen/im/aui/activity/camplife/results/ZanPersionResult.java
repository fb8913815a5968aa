/*
 * Result whose data is a list of ZanPerson entries, on top of IResult.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.ZanPerson;

import java.util.ArrayList;

public class ZanPersionResult extends IResult {
	public ArrayList<ZanPerson> data;

}
