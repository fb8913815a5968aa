package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 删除话题的结果
 */
public class RsDelTip extends IResult {

}
