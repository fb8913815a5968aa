/*
 * Sets up a request for a topic and user with its endpoint, command type and HTTP method, leaving
 * the building of parameters and the parsing of the reply entirely to InterfaceBase.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

/**
 * 加入黑名单
 * 
 * @param topic_id
 *            话题ID
 * @param uid
 *            用户ID
 * */
public class AddBlacklist extends InterfaceBase {

	private String uid;
	private String topic_id;

	public AddBlacklist(String topic_id, String uid, Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		this.notifyHandler = handler;
		cmdType = 1037;
		hostUrl = "http://api.zone.example/topic.php/attention/del";
		HTTP_Method = 1;
	}
}
