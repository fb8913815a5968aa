package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 校园生活发送Hb的返回结果
 */
public class RsSendHb extends IResult {

}
