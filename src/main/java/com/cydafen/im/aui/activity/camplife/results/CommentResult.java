package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 *评论result
 */
public class CommentResult extends IResult {
}
