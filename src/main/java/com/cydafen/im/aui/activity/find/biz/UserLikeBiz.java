/*
 * Builds LikeUser rows from server like-list entries and looks one up by owner and liked user.
 * Lookups are scoped to the current account through mPreHelper.getUid() on the ORMLite DAO from
 * BaseBiz.
 */
package com.cydafen.im.aui.activity.find.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.message.results.RsUserLike;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

/**
 * “喜欢”用户操作类
 * 
 */
public class UserLikeBiz extends BaseBiz {

	public UserLikeBiz(Context context) {
		super(context);

	}

	@Override
	public Class<? extends BaseTable> getTableClass() {
		return LikeUser.class;
	}

	public LikeUser setData(String uid, String userid, RsUserLike.LikeUser topic) {
		LikeUser mLikeUser = new LikeUser();
		mLikeUser.setUid(uid);
		mLikeUser.belongUid = userid;
		mLikeUser.userID = topic.uid;
		mLikeUser.u_nickname = topic.u_nickname;
		// A null avatar becomes "", so headUrl is never null on entities built here.
		if (topic.u_avtar == null) {
			mLikeUser.headUrl = "";
		} else {
			mLikeUser.headUrl = topic.u_avtar;
		}
		return mLikeUser;
	}

	/**
	 * 根据所属人ID和用户ID查找
	 * 
	 * @param belogUid
	 * @param userid
	 * @return
	 */
	public LikeUser FindLikeUser(String belogUid, String userid) {
		QueryBuilder qb = getDbDao().queryBuilder();
		LikeUser mbb = null;
		try {
			// Matches on three columns at once: account, belongUid and userID. Returns the first
			// row, or null when there is none or on SQLException.
			qb.where().eq("dataBaseUserId", mPreHelper.getUid()).and()
					.eq("belongUid", belogUid).and().eq("userID", userid);
			mbb = (LikeUser) qb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mbb;
	}

}
