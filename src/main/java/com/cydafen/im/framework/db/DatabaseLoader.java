/*
 * Process-wide loader that builds the single SqliteHelper. initialize creates the instance once
 * under a lock, fills a static list with twelve entity classes and passes that list to a new
 * SqliteHelper; later initialize calls do nothing, so the first context is the one used.
 * getInstance fails until initialize has run, and close empties the list and closes the helper.
 */
package com.cydafen.im.framework.db;

import android.content.Context;

import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.bean.TopicPublishBean;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.ChatUser;
import com.cydafen.im.aui.activity.chat.model.UserEntity;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.model.MessageBox;

import java.util.ArrayList;
import java.util.List;

import test.db.TestUser;

public class DatabaseLoader {

	private static SqliteHelper mDatabaseHelper;
	private Context context;
	
	private static DatabaseLoader instance;
	
	private static List<Class<? extends Object>> clazzs;
	
	//初始化数据库
	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new DatabaseLoader(context);
			clazzs = new ArrayList<Class<? extends Object>>();
			initTable(context);
		}
	}

	public static synchronized DatabaseLoader getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseLoader.class.getSimpleName() + " is not initialized, call initialize(..) method first.");
		}
		return instance;
	}
	
	public DatabaseLoader(Context context){
		this.context = context;
	}	

	public SqliteHelper getHelper() {
		return mDatabaseHelper;
	}	
	
	/**
	 * Appends to the static list, which exists only after initialize has created it; before that
	 * the call throws NullPointerException.
	 */
	public static void addTableClass(Class<? extends Object> object){
		clazzs.add(object);
	}
	
	public List<Class<? extends Object>> getTableClass(){
		return clazzs;
	}

	public static void initTable(Context context) {	
        
		addTableClass(TestUser.class);
		addTableClass(ChatUser.class);
		addTableClass(ChatMessage.class);
		addTableClass(UserEntity.class);
		addTableClass(MessageBox.class);
		addTableClass(FriendUser.class);
		addTableClass(FindUser.class);
		addTableClass(UserCollect.class);
		addTableClass(LikeUser.class);
		addTableClass(TopicPublishBean.class);
		addTableClass(PublicBlogBean.class);
		addTableClass(RsTipList.BolgData.class);
		
		// SqliteHelper keeps this same list and, when the database is first created, makes one
		// table per class in the order registered above.
		mDatabaseHelper = new SqliteHelper(context,clazzs);
	}

	public void close() {
		if(clazzs != null){
			clazzs.clear();
			clazzs = null;
		}
		if (mDatabaseHelper != null) {			
			mDatabaseHelper.close();
		}
	}

}
