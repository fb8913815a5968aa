package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 发表博客业务
 */
public class PublicBlogResult extends IResult {
}
