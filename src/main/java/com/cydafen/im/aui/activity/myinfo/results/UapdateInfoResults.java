/*
 * Response type that declares no fields of its own, so it carries only what IResult defines.
 */
package com.cydafen.im.aui.activity.myinfo.results;

import cn.elbelix.framework.pojos.IResult;

public class UapdateInfoResults extends IResult {
}
