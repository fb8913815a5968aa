/*
 * Password reset result type, adding no fields to IResult.
 */
package com.cydafen.im.aui.activity.setting.results;

import cn.elbelix.framework.pojos.IResult;

public class RsResetPsw extends IResult {
}
