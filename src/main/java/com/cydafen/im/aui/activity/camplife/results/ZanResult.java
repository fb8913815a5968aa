package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 点赞/取消赞的返回结果
 */
public class ZanResult  extends IResult {

}
