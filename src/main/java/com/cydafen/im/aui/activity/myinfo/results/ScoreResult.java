/*
 * Result that carries its whole payload as a single string in data.
 */
package com.cydafen.im.aui.activity.myinfo.results;

import cn.elbelix.framework.pojos.IResult;

public class ScoreResult extends IResult {

	public String data;
}
