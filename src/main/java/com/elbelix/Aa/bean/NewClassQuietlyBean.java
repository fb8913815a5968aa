/*
 * Holds seven strings: title, opta to optc and sela to selc. Every setter stores its value as
 * given and every getter returns it. Nothing here ties the opt fields to the sel fields, so any
 * pairing between them rests on the caller.
 */
package com.elbelix.Aa.bean;

public class NewClassQuietlyBean {
	private String title;
	private String opta;
	private String optb;
	private String optc;
	private String sela;
	private String selb;
	private String selc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOpta() {
		return opta;
	}

	public void setOpta(String opta) {
		this.opta = opta;
	}

	public String getOptb() {
		return optb;
	}

	public void setOptb(String optb) {
		this.optb = optb;
	}

	public String getOptc() {
		return optc;
	}

	public void setOptc(String optc) {
		this.optc = optc;
	}

	public String getSela() {
		return sela;
	}

	public void setSela(String sela) {
		this.sela = sela;
	}

	public String getSelb() {
		return selb;
	}

	public void setSelb(String selb) {
		this.selb = selb;
	}

	public String getSelc() {
		return selc;
	}

	public void setSelc(String selc) {
		this.selc = selc;
	}
}
