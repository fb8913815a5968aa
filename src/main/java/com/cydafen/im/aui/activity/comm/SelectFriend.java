/*
 * Holds a friend's name, type code and selection flag, with a readable toString.
 */
package com.cydafen.im.aui.activity.comm;

class SelectFriend {
	
	public int type;
	public boolean isSelect;
	public String uName;

	@Override
	public String toString() {
		return "SelectFriend [type=" + type + ", isSelect=" + isSelect + ", uName=" + uName + "]";
	}
}
