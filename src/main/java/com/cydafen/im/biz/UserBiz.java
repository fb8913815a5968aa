/*
 * Reads UserEntity rows, either those whose uid column matches an account or the whole table,
 * through query methods inherited from the base.
 */
package com.cydafen.im.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.chat.model.UserEntity;

import java.util.List;

public class UserBiz extends BaseBiz {

	public UserBiz(Context context) {
		super(context);
	}
	
	/**
	 * @param userId 操作用户帐号
	 * @return List<UserEntity>
	 * */
	public List<UserEntity> FindAll(String userId){
	    // Filters on uid, with the entity class taken from getTableClass.
	    return queryForEq(this.getTableClass(), "uid", userId);
	}
	
	public List<UserEntity> FindAll(){
        return queryAll(UserEntity.class);
    }
	
	/**
	 * @return 表实体类
	 * */
	@Override
	public Class<UserEntity> getTableClass() {
		return UserEntity.class;
	}
}
