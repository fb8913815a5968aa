/*
 * Sends the same topic-creation request as AddTopic, changing only the command type to 2058, and
 * exposes AddTopic's result code statically.
 */
package topic;

import android.os.Handler;

import com.elbelix.Aa.zone.AddTopic;

/**
 * 创建话题（专题）：同AddTopic（/topic.php/topic/add，参数tname、uid、location），结果以2058返回
 */
public class TopicTopicAdd extends AddTopic {

	public TopicTopicAdd(String tname, String uid, String location, Handler handler) {
		super(tname, uid, location, handler);
		cmdType = 2058;
	}

	public static int getRcode() {
		return getRecode();
	}
}
