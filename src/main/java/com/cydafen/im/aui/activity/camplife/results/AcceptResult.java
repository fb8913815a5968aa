package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 认证业务
 */
public class AcceptResult extends IResult {

}
