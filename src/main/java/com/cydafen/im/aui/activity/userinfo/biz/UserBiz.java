/*
 * Database helper for UserEntity rows, built on BaseBiz queries bound to a Context. One lookup
 * filters on the dataBaseUserId column, and the other returns every stored row.
 */
package com.cydafen.im.aui.activity.userinfo.biz;

import android.content.Context;

import com.cydafen.im.aui.activity.chat.model.UserEntity;
import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;

import java.util.List;

public class UserBiz extends BaseBiz {
    public UserBiz(Context mContext) {
        super(mContext);
    }

    @Override
    public Class<? extends BaseTable> getTableClass() {
        return UserEntity.class;
    }

    public List<UserEntity> FindAll(String id) {

        return queryForEq(getTableClass(), "dataBaseUserId", id);
    }

    public List<UserEntity> FindAll() {

        // Passes UserEntity.class directly, which is the same class getTableClass returns.
        return queryAll(UserEntity.class);
    }

}
