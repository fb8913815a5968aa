/*
 * Request for the user/getuserinfo action, sent through the JPosstEntityParams base with uid as
 * its only field. Replies map to RsUserinfo.
 */
package com.cydafen.im.aui.activity.userinfo.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.userinfo.results.RsUserinfo;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqUserinfo extends JPosstEntityParams {
    public String uid;

    @Override
    public String getAction() {
        return "user/getuserinfo";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return RsUserinfo.class;
    }

    /**
     * Overrides the base class's isCacheNewest flag to true for this request.
     */
    @Override
    public boolean isCacheNewest() {
        return true;
    }

}
