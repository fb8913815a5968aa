/*
 * Maps server collect topics to UserCollect rows and reads and writes them through the ORMLite DAO
 * from BaseBiz, with getTableClass choosing the table. Every query is scoped to the current
 * account by matching dataBaseUserId against mPreHelper.getUid(). AddCollect relies on
 * FindUserCollect to detect an existing row for the same collectId and userId before inserting. On
 * SQLException the stack trace is printed and the method returns null instead of throwing.
 */
package com.cydafen.im.aui.activity.find.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.aui.activity.find.results.RsCollectTopic;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 收藏操作类
 * 
 */
public class CollectBiz extends BaseBiz {

	public CollectBiz(Context context) {
		super(context);

	}

	@Override
	public Class<? extends BaseTable> getTableClass() {
		return UserCollect.class;
	}

	/**
	 * Copies the topic's fields into a new, unsaved entity. collectCount is not set, so it keeps
	 * the int default 0. A null topic throws NullPointerException.
	 */
	public UserCollect setData(String uid, String userid, RsCollectTopic.Topic topic) {
		UserCollect mUserCollect = new UserCollect();
		mUserCollect.setUid(uid);
		mUserCollect.userId = userid;
		mUserCollect.createUid = topic.uid;
		mUserCollect.collectId = topic.topic_id;
		mUserCollect.collectName = topic.title_key;
		mUserCollect.collectImgs = topic.imgurl;
		mUserCollect.createTime = topic.ctime;
		mUserCollect.location = topic.location;
		return mUserCollect;
	}

	/**
	 * 根据bolgId查找
	 * 
	 * @param bolgId
	 * @param userid
	 * @return
	 */
	public UserCollect FindUserCollect(String bolgId, String userid) {
		// Only the first match is returned, so if several rows share a collectId and userId, one
		// of them is picked. Returns null when nothing matches or on SQLException.
		QueryBuilder qb = getDbDao().queryBuilder();
		UserCollect mList = null;
		try {
			qb.where().eq("dataBaseUserId", mPreHelper.getUid()).and()
					.eq("collectId", bolgId).and().eq("userId", userid);
			mList = (UserCollect) qb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 查找用户的所有收藏
	 * 
	 * @param userID
	 * @return
	 */
	public List<UserCollect> FindAll(String userID) {
		QueryBuilder qb = getDbDao().queryBuilder();
		// Stays null on SQLException, so callers get null rather than an empty list.
		List<UserCollect> mList = null;
		try {
			qb.where().eq("dataBaseUserId", mPreHelper.getUid()).and()
					.eq("userId", userID);
			mList = qb.query();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 查找用户的所有收藏
	 * 
	 * @param size
	 * @return
	 */
	public List<UserCollect> FindAll(long size) {
		QueryBuilder qb = getDbDao().queryBuilder();
		List<UserCollect> mList = null;
		try {
			qb.where().eq("dataBaseUserId", mPreHelper.getUid());
			// The limit applies after sorting by _id in descending order. For example, size 5
			// returns the five rows with the highest _id.
			qb.limit(size);
			qb.orderBy("_id", false);
			mList = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * 添加收藏
	 * 
	 * @param mUserCollect
	 */
	public void AddCollect(UserCollect mUserCollect) {
		// Replaces rather than updates: the stored row is deleted and mUserCollect is created, so
		// the saved row takes every field of the new object.
		UserCollect oldCollect = FindUserCollect(mUserCollect.collectId,
				mUserCollect.userId);
		if (oldCollect != null) {
			delete(oldCollect);
			create(mUserCollect);
		} else {
			create(mUserCollect);
		}
	}

}
