/*
 * Adds no fields to IResult, so a parsed response keeps only what IResult declares.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

public class RsCampSquareCollect extends IResult{
}
