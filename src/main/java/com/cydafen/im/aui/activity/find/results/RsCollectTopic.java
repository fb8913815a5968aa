/*
 * Result of the topic list request: data wraps a count and a list of Topic entries, each holding
 * id, title key, owner uid, time, image URL and location as strings.
 */
package com.cydafen.im.aui.activity.find.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsCollectTopic extends IResult {

	public TopicData data;

	public class TopicData {
		public int count;
		public List<Topic> list;
	}

	public class Topic {
		public String topic_id;
		public String title_key;
		public String uid;
		public String ctime;
		public String imgurl;
		public String location;
	}
}
