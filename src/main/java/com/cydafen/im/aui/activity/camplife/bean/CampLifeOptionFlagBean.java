/*
 * Tracks four independent boolean flags (message, head, list, like) through plain getters and
 * setters; setting one never affects the others.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class CampLifeOptionFlagBean {
	private boolean flagGetMsg;//！ 消息标识
	private boolean flagGetHead;//！ 头部标识
	private boolean flagGetList;//！ 列表标识
	private boolean flagGetLike;//！ 点赞标识
	
	/**
	 * Sets all four flags to false, the same values Java would give the fields by default.
	 */
	public CampLifeOptionFlagBean() {
		flagGetMsg = false;
		flagGetHead = false;
		flagGetList = false;
		flagGetLike = false;
	}

	public boolean isFlagGetMsg() {
		return flagGetMsg;
	}

	public void setFlagGetMsg(boolean flagGetMsg) {
		this.flagGetMsg = flagGetMsg;
	}

	public boolean isFlagGetHead() {
		return flagGetHead;
	}

	public void setFlagGetHead(boolean flagGetHead) {
		this.flagGetHead = flagGetHead;
	}

	public boolean isFlagGetList() {
		return flagGetList;
	}

	public void setFlagGetList(boolean flagGetList) {
		this.flagGetList = flagGetList;
	}

	public boolean isFlagGetLike() {
		return flagGetLike;
	}

	public void setFlagGetLike(boolean flagGetLike) {
		this.flagGetLike = flagGetLike;
	};

}
