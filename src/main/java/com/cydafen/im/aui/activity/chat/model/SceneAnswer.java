package com.cydafen.im.aui.activity.chat.model;

public class SceneAnswer {
	public String id;
	public String answer;
	public String option1, option2, option3, option4;
	public String tittle;// 每个问题标题
	/**
	 * ChatUtils.getScenAnswer matches this value against the requested scene type.
	 */
	public int type; // 0 咖啡厅 1沙滩 2加勒比海盗 根据type 先取题目
}
