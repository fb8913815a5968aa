/*
 * Opens the chat screen through the implicit action com.liu.imchatActivity. It passes an
 * ImMessageEntity whose sender is the peer given by uid and nickname, and whose receiver is the
 * current user built from the stored account and nickname.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;

public class ChatUtil {
	/**
	 * 进入聊天界面
	 */
	public static void sendChat(Context context, String uid, String unickname) {

		UserEntity user = new UserEntity();// UserEntity对象实例user
		UserEntity user_res = new UserEntity();// UserEntity对象实例user_res
		// The IDs 1, 2 and 3 are constants set the same way on every call.
		user_res.setId(1);// 设置此UserEntity对象的ID
		user_res.setJid(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount));// 设置此UserEntity对象的JID
		user_res.setName(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.Nick_name));// 设置此UserEntity对象的昵称
		Log.i("info", "****" + Const.UNICKNAME);
		user.setId(2);
		user.setJid(uid);
		user.setName(unickname);
		ImMessageEntity entity = new ImMessageEntity();// ImMessageEntity对象实例entity（entity：即时消息记录实体类）
		entity.setId(3);// 设置此ImMessageEntity对象的ID
		entity.setFromUser(user);// 设置ImMessageEntity的发送方为user
		entity.setToUser(user_res);// 设置ImMessageEntity的接收方为当前用户user_res
		String action = "com.liu.imchatActivity";
		Intent mintent = new Intent(action);
		// The receiving activity must read the entity back under this same key, message_entity.
		mintent.putExtra("message_entity", entity);// 传递ImMessageEntity对象实例entity
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity; starting from
		// a non-activity context can throw on some platform versions.
		context.startActivity(mintent);
	}
}
