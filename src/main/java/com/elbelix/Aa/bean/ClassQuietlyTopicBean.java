/*
 * Plain data holder for one question: a title, three option strings and an answer string, each
 * with a getter and setter and null until set.
 */
package com.elbelix.Aa.bean;

public class ClassQuietlyTopicBean {
	private String title;
	private String option1;
	private String option2;
	private String option3;
	/**
	 * A free string; no check here links it to option1, option2 or option3.
	 */
	private String answer;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
