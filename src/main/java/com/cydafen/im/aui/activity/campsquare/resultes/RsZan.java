/*
 * Declares nothing beyond IResult, so only the inherited result fields are read from the response.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

public class RsZan extends IResult {
}
