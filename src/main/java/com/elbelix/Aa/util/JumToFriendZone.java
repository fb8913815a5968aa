/*
 * Constructing either variant starts FriendPersonalZoneActivity at once, passing the user's id,
 * nickname and avatar as extras. The longer variant also passes school and major. The object keeps
 * no state.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.content.Intent;

import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;

/**
 * 跳转到好友空间
 *
 */
public class JumToFriendZone {
	
	public JumToFriendZone(String uid,String nickname,String u_avter,Context context)
	{
		Intent i=new Intent(context,FriendPersonalZoneActivity.class);
		i.putExtra("u_id", uid);
		i.putExtra("u_nickname", nickname);
		i.putExtra("u_avter", u_avter);
		context.startActivity(i);
	}

	public JumToFriendZone(String uid,String nickname,String u_avtar,String u_school,String u_major,Context context)
	{
		Intent i=new Intent(context,FriendPersonalZoneActivity.class);
		i.putExtra("u_id", uid);
		i.putExtra("u_nickname", nickname);
		// Both constructors store the avatar under the key u_avter.
		i.putExtra("u_avter", u_avtar);
		i.putExtra("u_school", u_school);
		i.putExtra("u_major", u_major);
		context.startActivity(i);
	}
}
