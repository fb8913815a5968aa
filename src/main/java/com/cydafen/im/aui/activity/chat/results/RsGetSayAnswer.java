/*
 * Result of RqGetSayAnswer holding talk answers and scene questions; ChatUtils.getScenAnswer draws
 * from gboxdata.
 */
package com.cydafen.im.aui.activity.chat.results;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.chat.model.SayAnswer;
import com.cydafen.im.aui.activity.chat.model.SceneAnswer;

import java.util.List;

public class RsGetSayAnswer extends IResult {
	public List<SayAnswer> talkdata;
	public List<SceneAnswer> gboxdata;
}
