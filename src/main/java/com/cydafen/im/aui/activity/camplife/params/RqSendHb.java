/*
 * POST entity parameters for "AppnewsConnector/Play_tour", carrying contentid, money, touid and
 * uid, with the reply parsed as RsSendHb.
 */
package com.cydafen.im.aui.activity.camplife.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.results.RsSendHb;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

public class RqSendHb extends JPosstEntityParams {

    public String contentid;
    public String money;
    public String touid;
    public String uid;

    public String getAction() {
        return "AppnewsConnector/Play_tour";
    }

    public Class<? extends IResult> getResultClass() {
        return RsSendHb.class;
    }
}
