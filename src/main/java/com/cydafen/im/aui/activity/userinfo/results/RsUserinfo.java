/*
 * User info response whose data field reuses the FindUser type nested in RsFinsdUser.
 */
package com.cydafen.im.aui.activity.userinfo.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.find.results.RsFinsdUser;

public class RsUserinfo extends IResult {
    public RsFinsdUser.FindUser data;
}
