/*
 * Adds nothing to IResult, so callers can read only the inherited result fields.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

public class RsSendComment extends IResult{

}
