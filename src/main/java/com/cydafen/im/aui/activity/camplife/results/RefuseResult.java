package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 忽略认证业务
 */
public class RefuseResult extends IResult {
}
