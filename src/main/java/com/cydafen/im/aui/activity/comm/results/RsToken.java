package com.cydafen.im.aui.activity.comm.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * Answer to RqToken: rcode only.
 */
public class RsToken extends IResult {

}
