/*
 * Opens the chat screen with another user. Both parties are wrapped in an ImMessageEntity passed
 * as the message_entity extra, and construction alone starts the activity.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.content.Intent;

import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.im.ImChatActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;

/**
 * 跳转到消息对话
 *
 */
public class JumToMessge {
	
	public JumToMessge(String orther_uid,String orther_niname,Context context)
	{
		jum(orther_uid,orther_niname,context);
	}
	
	public void  jum(String orther_uid,String orther_niname,Context context)
	{
		UserEntity fromUser = new UserEntity();
		fromUser.setId(1);
		fromUser.setJid(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
		fromUser.setName(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name));
		UserEntity toUser = new UserEntity();
		toUser.setId(2);
		toUser.setJid(orther_uid);
		toUser.setName(orther_niname);

		ImMessageEntity entity = new ImMessageEntity();
		entity.setId(3);
		// The from-user is the other party and the to-user is the current account read from saved
		// preferences, so the chat screen receives the other party as sender.
		entity.setFromUser(toUser);
		entity.setToUser(fromUser);

		Intent intent = new Intent(context, ImChatActivity.class);
		intent.putExtra("message_entity", entity);
		context.startActivity(intent);
	}
	

}
