/*
 * Collects the entity classes and builds the SqliteHelper from them. initTable must run before
 * getHelper returns non-null. It registers TestUser, ChatUser, ChatMessage and UserEntity and
 * passes this same list object to the helper, so both share it.
 */
package com.cydafen.im.db;

import android.content.Context;

import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.ChatUser;
import com.cydafen.im.aui.activity.chat.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

import test.db.TestUser;

public class DatabaseLoader {
	
	private SqliteHelper mDatabaseHelper;
	List<Class<? extends Object>> clazzs = new ArrayList<Class<? extends Object>>();
	private Context context;
	public DatabaseLoader(Context context){
		this.context = context;
	}
	
	public SqliteHelper getHelper() {
		return mDatabaseHelper;
	}

	public void addTableClass(Class<? extends Object> object) {
		clazzs.add(object);
	}

	public List<Class<? extends Object>> getTableClass() {
		return clazzs;
	}
	
	/**
	 * Meant to be called once, because a second call appends the four classes to the list again.
	 */
	public  void initTable(){
		
		addTableClass(TestUser.class);
		addTableClass(ChatUser.class);
		addTableClass(ChatMessage.class);
		addTableClass(UserEntity.class);
		
		mDatabaseHelper =  new SqliteHelper(context.getApplicationContext(), clazzs);
	}
	
	/**
	 * After close, clazzs is null, so addTableClass and initTable must not be called again on this
	 * loader.
	 */
	public void close(){
		if(clazzs!=null){
			clazzs.clear();
			clazzs = null;
		}
		if(mDatabaseHelper!=null){
			mDatabaseHelper.close();
		}
	}

}
