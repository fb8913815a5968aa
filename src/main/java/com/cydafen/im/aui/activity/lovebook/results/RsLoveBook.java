/*
 * Result of RqLoveBook; callers read only the inherited rcode and msg.
 */
package com.cydafen.im.aui.activity.lovebook.results;

import cn.elbelix.framework.pojos.IResult;

public class RsLoveBook extends IResult {
}
