/*
 * Keeps a message-box row per conversation partner (toJid) for the signed-in user, stored through
 * BaseBiz's DAO. AddMessageBox replaces that row on each new message and carries an unread counter
 * in size, and CleanSize sets it back to zero. Lookups return null on SQLException.
 */
package com.cydafen.im.aui.activity.message.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 站内消息Biz
 * 
 */
public class MsgBoxBiz extends BaseBiz {

	public MsgBoxBiz(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取表对应的类
	 */
	@Override
	public Class<? extends BaseTable> getTableClass() {
		return MessageBox.class;
	}

	public MessageBox FindRcentChat(String toJid) {
		MessageBox mMessage = null;
		QueryBuilder<MessageBox, Integer> queryBuilder = getDbDao()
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

	public List<MessageBox> FindAll(String uid) {
		List<MessageBox> rets = null;
		QueryBuilder<MessageBox, Integer> queryBuilder = getDbDao()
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
	 * The SQL orders by _id descending before applying the limit, so the num highest-id rows are
	 * returned.
	 */
	public List<MessageBox> FindAll(long num) {
		List<MessageBox> rets = null;
		QueryBuilder<MessageBox, Integer> queryBuilder = getDbDao()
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
	 * 插入表的内容, 收到的消息累加未读数
	 * 
	 * @param u
	 */
	public void AddMessageBox(MessageBox u) {

		MessageBox mU = FindRcentChat(u.toJid);
		if (mU != null) {
			// A received message (direction 0) adds one to the stored count: with 3 unread, the
			// new row gets size 4. Any other direction keeps u.size as the caller passed it (0 by
			// default), so the old count is not carried over.
			int size = mU.size;
			if (u.direction == 0)
				u.size = size + 1;
			delete(mU);
			create(u);
		} else {
			// The first received message for this toJid starts the count at 1.
			if (u.direction == 0)
				u.size = 1;
			create(u);
		}

	}

	public void DelMessageBox(MessageBox u) {
		MessageBox mU = FindRcentChat(u.toJid);
		if (mU != null) {
			delete(mU);
		}
	}

	public void CleanSize(String toJid) {
		MessageBox mU = FindRcentChat(toJid);
		if (mU != null) {
			// The row is updated in place, so its _id and other fields stay as they were.
			mU.size = 0;
			update(mU);
		}
	}

}
