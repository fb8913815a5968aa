/*
 * Result type adding no fields beyond those inherited from IResult.
 */
package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

public class OtherCampLifeResult extends IResult {

}
