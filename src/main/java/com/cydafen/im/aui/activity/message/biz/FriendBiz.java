/*
 * Stores and reads FriendUser rows through the DAO that BaseBiz supplies. Most queries are limited
 * to the signed-in user's id from mPreHelper. The add and delete methods first look up the
 * existing row by toJid, so AddFriendUser replaces a contact instead of adding a second row for
 * it.
 */
package com.cydafen.im.aui.activity.message.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 好友Biz
 * 
 */
public class FriendBiz extends BaseBiz {

	public FriendBiz(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取表对应的类
	 */
	@Override
	public Class<? extends BaseTable> getTableClass() {
		return FriendUser.class;
	}

	/**
	 * Returns null when no row matches or when SQLException is caught.
	 */
	public FriendUser FindRcentChat(String toJid) {
		FriendUser mMessage = null;
		QueryBuilder<FriendUser, Integer> queryBuilder = getDbDao()
				.queryBuilder();
		try {
			queryBuilder.where().eq("dataBaseUserId",
					mPreHelper.getUid()).and().eq("toJid", toJid);
			mMessage = queryBuilder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mMessage;
	}

	/**
	 * Filters by the uid passed in, not by mPreHelper's id, and returns rows with the highest _id
	 * first. On SQLException it returns null, not an empty list.
	 */
	public List<FriendUser> FindAll(String uid) {
		List<FriendUser> rets = null;
		QueryBuilder<FriendUser, Integer> queryBuilder = getDbDao()
				.queryBuilder();
		try {
			queryBuilder.where().eq("dataBaseUserId", uid);
			// 排序
			queryBuilder.orderBy("_id", false);
			rets = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rets;
	}

	/**
	 * An int argument selects this overload: FindAll(20) yields at most 20 of the current user's
	 * rows, highest _id first.
	 */
	public List<FriendUser> FindAll(long num) {
		List<FriendUser> rets = null;
		QueryBuilder<FriendUser, Integer> queryBuilder = getDbDao()
				.queryBuilder();
		try {
			queryBuilder.where().eq("dataBaseUserId",
					mPreHelper.getUid());
			// 限制条数并排序
			queryBuilder.limit(num);
			queryBuilder.orderBy("_id", false);
			rets = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rets;
	}

	/**
	 * 插入表的内容, 已有同一toJid的记录时先删除
	 * 
	 * @param u
	 */
	public void AddFriendUser(FriendUser u) {

		// The old row is deleted, not updated, before u is inserted as a new row.
		FriendUser mU = FindRcentChat(u.toJid);
		if (mU != null) {
			delete(mU);
			create(u);
		} else {
			create(u);
		}

	}

	public void DelFriendUser(FriendUser u) {
		FriendUser mU = FindRcentChat(u.toJid);
		if (mU != null) {
			delete(mU);
		}
	}

}
