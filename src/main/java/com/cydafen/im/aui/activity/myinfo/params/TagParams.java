/*
 * Request description for tags on the JGetParams base. id is its only instance field, its action
 * is tag/get? and its result type is TagResults, with isCacheNewest returning true.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.TagResults;
import com.cydafen.im.framework.http.base.JGetParams;

/**
 * 爱好标签
 * **/
public class TagParams extends JGetParams {
	/**
	 * The public int constants fall in three runs, 3 to 7, 8 to 11 and 14 to 19, with no constant
	 * for 12 or 13; nothing in this class reads them.
	 */
	public static final int ActionTagTypeSport =3;
	public static final int ActionTagTypeLove = 4;
	public static final int ActionTagTypePlay = 5;
	public static final int ActionTagTypeStudy = 6;
	public static final int ActionTagTypeSchoolAction = 7;
	
	public static final int tagsTypeisLove = 8;
	public static final int tagsTypeLoveSay = 9;
	public static final int tagsTypeNicPlaceForBoy = 10;
	public static final int tagsTypeNicPlaceForGirl = 11;
	
	public static final int tagsTypeSkill = 14;
	public static final int tagsTypeMusic = 15;
	public static final int tagsTypeMovie = 16;
	public static final int tagsTypeBook = 17;
	public static final int tagsTypeSport = 18;
	public static final int tagsTypeSing = 19;
	public int id ;
	@Override
	public String getAction() {
		return "tag/get?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return TagResults.class;
	}
	@Override
	public boolean isCacheNewest() {
		return true;
	}
}
