/*
 * Looks up the cached user-search result for the logged-in user. It builds a query from the stored
 * uid and sex and asks the DAO helper for the matching cached object. It returns null when there
 * is no helper or no uid.
 */
package com.cydafen.im.comm.utils;

import com.cydafen.im.aui.activity.find.params.RqFindUser;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

public class CacheUtil {
	
	public static RsFinsdUser getCache(PreferencesUtil mPreHelper, String localImages) {
		RsFinsdUser rs = null;
		if(mPreHelper==null || StringUtil.isEmpty(mPreHelper.getUid())){
			return rs;
		}
		RqFindUser user = new RqFindUser();
		user.uid = mPreHelper.getUid();
		// Sex defaults to "1" when none is stored; a stored value that is not numeric makes
		// parseInt throw NumberFormatException.
		user.sex = Integer.parseInt(mPreHelper.getString(Constant.User.SEX,"1"));
		rs = (RsFinsdUser)DataDaoHelper.getInstance().getCacheObject(user);
		return rs;
	}
}
