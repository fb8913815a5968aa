/*
 * Result type for RqFirstLogin; it adds nothing to IResult.
 */
package com.cydafen.im.aui.activity.login.results;

import cn.elbelix.framework.pojos.IResult;

public class RsFirstLogin extends IResult {
}
