/*
 * Stores and reads chat messages for the user whose uid is kept in preferences, and every query
 * filters on that uid. addMessage replaces any stored row with the same xmppPackid.
 * refreshMessageStatic mirrors a status change into both the caller's list and the table. The two
 * conversation queries share one filter, and their SQL errors are printed and give null or 0.
 */
package com.cydafen.im.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.UserEntity;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class MsgBiz extends BaseBiz {

	public MsgBiz(Context context) {
		super(context);
	}

	public void refreshMessageStatic(List<ChatMessage> chatMessageList,
			String localMessageId, int msgStatic) {
		LogUtil.debug("im_debug", "发送成功状态广播Biz-localMessageId="+localMessageId);
		for (ChatMessage message : chatMessageList) {
			if (message.xmppPackid.equals(localMessageId)) {
				// A message already in the normal status ends the whole scan, so neither it nor
				// any later entry in the list is changed.
				if(message.messageStatus == Constant.Chat.IM_MESSAGE_STATIC_NORMAL) break;
				message.messageStatus = msgStatic;
				// The stored row is looked up again by the same id under the current uid; if none
				// exists, only the in-memory copy changes.
				ChatMessage oldmessage = findMessage(message.xmppPackid);
				if (oldmessage != null) {
					oldmessage.messageStatus = msgStatic;
					this.update(oldmessage);
				}
			}
		}
	}

	/**
	 * 根据packid查询当前用户的某条消息
	 * 
	 * @param packid 消息包id
	 * @return 查到的消息，没有或出错时为null
	 */
	public ChatMessage findMessage(String packid) {
		ChatMessage message = null;
		QueryBuilder<ChatMessage, ?> qb = this.<ChatMessage>getDbDao().queryBuilder();
		try {
			qb.where().eq("uid", mPreHelper.getUid()).and()
					.eq("xmppPackid", packid);
			message = qb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return message;
	}

	public void addMessage(ChatMessage message) {
		// Flattens the receiver and sender into jid and name columns, so both user objects must be
		// non-null.
		message.toId = message.toUser.getJid();
		message.toName = message.toUser.getName();
		message.fromId = message.fromUser.getJid();
		message.fromName = message.fromUser.getName();
		// Delete then create replaces the whole first matching row, rather than updating chosen
		// fields of it.
		ChatMessage old_message = findMessage(message.xmppPackid);
		if (old_message != null) {
			delete(old_message);
			create(message);
		} else {
			LogUtil.debug("im_debug", "插入一条消息数据");
			create(message);
		}
	}

	/**
	 * 分页查询两个用户之间的聊天记录，每页10条
	 * 
	 * @param user
	 * @param owner
	 * @param offset
	 * @return 聊天记录，出错时为null
	 */
	public List<ChatMessage> findAllMessageByUser(UserEntity user,
			UserEntity owner, long offset) {
		QueryBuilder<ChatMessage, ?> qb = this.<ChatMessage>getDbDao().queryBuilder();
		List<ChatMessage> chatMessageList = null;
		try {
			// Matches the uid and either direction between the two users: (from owner and to user)
			// or (from user and to owner).
			Where<ChatMessage, ?> where = null;
			where = qb.where();
			where.and(where.eq("uid", mPreHelper.getUid()),
					where.or(where.and(where.eq("fromId", owner.getJid()),
							where.eq("toId", user.getJid())), where.and(
							where.eq("fromId", user.getJid()),
							where.eq("toId", owner.getJid()))));
			// Pages of 10 rows; offset counts rows, so offset 20 returns matches 21 to 30.
			qb.limit(10L);
			qb.offset(offset);
			// Descending by xmppPackid as that column's values compare, not by any time field.
			qb.orderBy("xmppPackid", false);
			chatMessageList = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return chatMessageList;
	}
	
	public int findAllMessageByUserSize(UserEntity user,
			UserEntity owner) {
		int chatMessageList = 0;
		QueryBuilder<ChatMessage, ?> qb = this.<ChatMessage>getDbDao().queryBuilder();
		try {
			Where<ChatMessage, ?> where = null;
			where = qb.where();
			
			where.and(where.eq("uid", mPreHelper.getUid()),
					where.or(where.and(where.eq("fromId", owner.getJid()),
							where.eq("toId", user.getJid())), where.and(
							where.eq("fromId", user.getJid()),
							where.eq("toId", owner.getJid()))));
			// Counts by loading every matching row and taking the list size; on error the result
			// stays 0.
			chatMessageList = qb.query().size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return chatMessageList;
	}

	@Override
	public Class<? extends BaseTable> getTableClass() {
		return ChatMessage.class;
	}
}
