/*
 * Row bean that adds a head image field to SelectFriend; the list adapter casts rows to it.
 */
package com.cydafen.im.aui.activity.comm;

class SelectFriendBean extends SelectFriend{
	public String uHead;//头像
}
