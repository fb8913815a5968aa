/*
 * Request description for the user's score, with action score/get? and ScoreResult as its result
 * type. SettingFragment also uses an instance holding only uid as the key when it reads a cached
 * ScoreResult from DataDaoHelper.
 */
package com.cydafen.im.aui.activity.myinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.myinfo.results.ScoreResult;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

/**
 * 获取学分
 * **/
public class MyScoreParams extends JPosstEntityParams {
	public String uid;
	public MyScoreParams() {
		
	}
	
    @Override
    public String getAction() {
        return "score/get?";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return  ScoreResult.class;
    }
    @Override
    public boolean isCacheNewest() {
    	return true;
    }
}
