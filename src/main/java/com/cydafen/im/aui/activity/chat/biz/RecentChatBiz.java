/*
 * Keeps ChatUser rows per conversation partner (toJid) for each local user through the ORMLite DAO
 * from BaseBiz. Lookups and lists filter by dataBaseUserId, and lists are ordered by _id
 * descending. AddChatUser replaces any row with the same toJid by deleting it and creating the new
 * one.
 */
package com.cydafen.im.aui.activity.chat.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.chat.model.ChatUser;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RecentChatBiz extends BaseBiz {
	
	public RecentChatBiz(Context context) {
		super(context);
	}

	@Override
	public Class<? extends BaseTable> getTableClass() {
		return ChatUser.class;
	}

	
	/**
	 * Returns null when no row matches or when the query throws.
	 */
	public ChatUser FindRcentChat(String toJid) {
		QueryBuilder<ChatUser, String> builder = this.getDbDao().queryBuilder();
		ChatUser user = null;
		try {

			builder.where().eq("dataBaseUserId", mPreHelper.getUid()).and()
					.eq("toJid", toJid);
			user = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return user;
	}

	/**
	 * Filters by the uid passed in rather than the stored current uid used elsewhere; returns null
	 * on error.
	 */
	public List<ChatUser> FindAll(String uid) {
		QueryBuilder<ChatUser, String> builder = this.getDbDao().queryBuilder();

		List<ChatUser> users = null;
		try {
			builder.where().eq("dataBaseUserId", uid);
			builder.orderBy("_id", false);
			users = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return users;
	}

	/**
	 * Same order as above, but limited to the current uid and capped at size rows.
	 */
	public List<ChatUser> FindAll(long size) {
		QueryBuilder<ChatUser, String> builder = this.getDbDao().queryBuilder();

		List<ChatUser> users = null;
		try {
			builder.where().eq("dataBaseUserId", mPreHelper.getUid());
			builder.limit(size);
			builder.orderBy("_id", false);

			users = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return users;
	}

	public void AddChatUser(ChatUser u) {
		ChatUser user = FindRcentChat(u.toJid);
		if (user != null) {// 更新
			delete(user);
			create(u);
		} else {
			create(u);
		}
	}
}
