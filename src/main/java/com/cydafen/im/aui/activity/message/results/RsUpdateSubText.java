/*
 * Response type that carries only the fields inherited from IResult.
 */
package com.cydafen.im.aui.activity.message.results;

import cn.elbelix.framework.pojos.IResult;

public class RsUpdateSubText extends IResult {

}
