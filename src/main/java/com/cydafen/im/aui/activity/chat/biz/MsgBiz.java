/*
 * Stores and reads chat messages through the ORMLite DAO from BaseBiz, and every query is limited
 * to the logged-in uid via the dataBaseUserId column. Messages are looked up by xmppPackid:
 * findMessage fetches one row, and the add, status and selection methods build on it to replace or
 * update that row. Conversation queries match both directions between two JIDs, either paging ten
 * rows at a time or counting all rows.
 */
package com.cydafen.im.aui.activity.chat.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.UserEntity;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class MsgBiz extends BaseBiz {

	public MsgBiz(Context context) {
		super(context);
	}

	@Override
	public Class<? extends BaseTable> getTableClass() {
		return ChatMessage.class;
	}

	/**
	 * 刷新消息状态 作用：自己系统广播用
	 * 
	 * @param chats
	 * @param localMessageId
	 * @param msgStatic
	 */
	public void refreshMessageStatic(List<ChatMessage> chats,
			String localMessageId, int msgStatic) {
		LogUtil.debug("zwh", "发送成功状态广播Biz-localMessageId=" + localMessageId);
		// Every entry must have a non-null xmppPackid. The in-memory entry and the stored row both
		// get the new status. A match already NORMAL is left unchanged and ends the whole
		// loop.
		for (ChatMessage msg : chats) {
			if (msg.xmppPackid.equals(localMessageId)) {
				if (msg.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) {
					break;
				}
				msg.messageStatus = msgStatic;
				// The stored row is fetched separately from the in-memory entry; if no row exists,
				// only the in-memory status changes.
				ChatMessage findMessage = findMessage(msg.xmppPackid);
				if (findMessage != null) {
					
					findMessage.messageStatus = msgStatic;
					update(findMessage);
				}
			}
		}

	}

	/**
	 * Returns the first row for the current uid with this xmppPackid, or null both when none
	 * matches and when the query throws SQLException.
	 */
	public ChatMessage findMessage(String packetId) {
		QueryBuilder<ChatMessage, String> builder = this.getDbDao()
				.queryBuilder();

		ChatMessage message = null;

		try {
			builder.where().eq("dataBaseUserId", mPreHelper.getUid()).and()
					.eq("xmppPackid", packetId);
			message = builder.queryForFirst();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * 插入一条消息
	 * 
	 * @param message
	 */
	public void addMessage(ChatMessage message) {

		// toUser and fromUser must be non-null, because their JID and name are copied into the
		// flat toId, toName, fromId and fromName columns that the conversation queries filter on.
		message.toId = message.toUser.getJid();
		message.toName = message.toUser.getName();

		message.fromId = message.fromUser.getJid();
		message.fromName = message.fromUser.getName();

		ChatMessage oldMsg = findMessage(message.xmppPackid);
		// An existing row with the same xmppPackid is deleted and the new object created, rather
		// than updated in place.
		if (oldMsg != null) {// 更新
			delete(oldMsg);
			create(message);
		} else {

			LogUtil.debug("zwh", "插入一条消息数据");
			create(message);

		}
	}

	/**
	 * Does the same replace-or-insert as addMessage but copies nothing from toUser or fromUser, so
	 * the caller must already have set toId and fromId.
	 */
	public void addMessageEx(ChatMessage message) {

		ChatMessage oldMsg = findMessage(message.xmppPackid);
		if (oldMsg != null) {// 更新
			delete(oldMsg);
			create(message);
		} else {
			LogUtil.debug("zwh", "插入一条消息数据");
			create(message);

		}
	}

	public List<ChatMessage> findAllMessageByUser(UserEntity fromUser,
			UserEntity myUser, long start) {
		QueryBuilder<ChatMessage, String> builder = this.getDbDao()
				.queryBuilder();
		Where<ChatMessage, String> where = builder.where();
		List<ChatMessage> users = null;
		// Builds uid AND ((fromId = me AND toId = them) OR (fromId = them AND toId = me)), so
		// messages in both directions are returned.
		try {
			where.and(
					where.eq("dataBaseUserId", mPreHelper.getUid()),
					where.or(where.and(where.eq("fromId", myUser.getJid()),
							where.eq("toId", fromUser.getJid())), where.and(
							where.eq("fromId", fromUser.getJid()),
							where.eq("toId", myUser.getJid()))));

			// Pages of ten, ordered by xmppPackid descending; start 20 yields the 21st to 30th
			// rows of that order. Returns null if the query throws.
			builder.limit(10l);
			builder.offset(start);
			builder.orderBy("xmppPackid", false);
			users = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return users;
	}

	public int findAllMessageByUserSize(UserEntity fromUser, UserEntity myUser) {
		int size = 0;
		QueryBuilder<ChatMessage, String> builder = this.getDbDao()
				.queryBuilder();
		Where<ChatMessage, String> where = builder.where();

		try {
			where.and(
					where.eq("dataBaseUserId", mPreHelper.getUid()),
					where.or(where.and(where.eq("fromId", myUser.getJid()),
							where.eq("toId", fromUser.getJid())), where.and(
							where.eq("fromId", fromUser.getJid()),
							where.eq("toId", myUser.getJid()))));

			// Counts by loading every matching row, so the result equals that list's length, or 0
			// on error.
			size = builder.query().size();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return size;
	}

	public void setSelection(String packId, int isSelection) {
		ChatMessage msg = findMessage(packId);
		if (msg != null) {
			msg.selection = isSelection;
			update(msg);
		}

	}

	/**
	 * Only messages sent from fromId to toId with messageStatus SENDING are returned, not the reverse
	 * direction. Returns null on error.
	 */
	public List<ChatMessage> findAllFailureMessage(String fromId, String toId) {
		QueryBuilder<ChatMessage, String> builder = this.getDbDao()
				.queryBuilder();
		Where<ChatMessage, String> where = builder.where();

		List<ChatMessage> list = null;

		try {
			where.eq("dataBaseUserId", mPreHelper.getUid()).and()
					.eq("fromId", fromId).and().eq("toId", toId).and()
					.eq("messageStatus", Constant.Chat.IM_MESSAGE_STATIC_SENDING);
			builder.orderBy("xmppPackid", false);
			list = builder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;

	}

}
