/*
 * Result shared by the blacklist and whitelist requests; it adds no fields to IResult.
 */
package com.cydafen.im.aui.activity.find.results;

import cn.elbelix.framework.pojos.IResult;

public class RsLikeDisLike extends IResult{

}
