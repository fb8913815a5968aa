/*
 * Request parameters for a GET call to the user/resetpassword action. The response is parsed as
 * RsResetPsw.
 */
package com.cydafen.im.aui.activity.setting.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.setting.results.RsResetPsw;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqResetPsw extends JGetParams {
    public String moblie;
    public String password;
    public String verifyCode;

    @Override
    public String getAction() {
        return "user/resetpassword?";
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        // Responses map to RsResetPsw, which adds no fields to IResult.
        return RsResetPsw.class;
    }

}
