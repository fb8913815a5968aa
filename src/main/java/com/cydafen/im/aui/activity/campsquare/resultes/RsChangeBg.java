/*
 * Declares nothing beyond IResult, so only the inherited result fields are filled when a response
 * is parsed into it.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

public class RsChangeBg extends IResult {
}
