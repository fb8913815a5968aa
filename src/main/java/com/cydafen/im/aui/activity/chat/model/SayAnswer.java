package com.cydafen.im.aui.activity.chat.model;

/**
 * One "whisper" question from the talkdata list of getAms: a title and up to four answers.
 */
public class SayAnswer {
	public String id;
	public String answer;
	public String option1, option2, option3, option4;
	public String tittle;// 问题标题
}
