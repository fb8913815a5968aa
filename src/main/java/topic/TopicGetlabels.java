/*
 * Requests the suggested topic labels for a uid by HTTP GET under command type 2057, and parses
 * the reply into static state that callers read through the static getters. The result code and
 * the label list are static, so every instance shares them and the last parsed reply wins.
 */
package topic;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.InterfaceBase;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建话题时推荐的话题名（关键词）
 * 
 * GET /topic.php/topic/getlabels?uid= ，data为字符串数组，结果以2057返回
 */
public class TopicGetlabels extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	private static String getResult;
	private static ArrayList<String> list = new ArrayList<String>();
	private String uid;

	public TopicGetlabels(String uid, Handler handler) {
		this.uid = uid;
		this.notifyHandler = handler;
		this.cmdType = 2057;
		this.hostUrl = "http://api.zone.example/topic.php/topic/getlabels";
		this.HTTP_Method = HTTP_GET;
	}

	@Override
	public void buildParams() {
		rawReq = "?uid=" + uid;
	}

	@Override
	public Object parserResult() {
		try {
			// Only the text from the first { to the last } is parsed. A reply without braces
			// throws here and lands in the generic catch, just like malformed JSON: rcode becomes
			// -1 and the previous list is kept.
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			rcode = Integer.valueOf(recode);
			if (rcode.intValue() == 0) {
				JSONArray data = jeson.getJSONArray("data");
				ArrayList<String> labels = new ArrayList<String>();
				for (int i = 0; i < data.length(); i++) {
					labels.add(data.getString(i));
				}
				list = labels;
			}
		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public static int getRcode() {
		return rcode;
	}

	public static ArrayList<String> getList() {
		return list;
	}

	public static String getGetResult() {
		if (rcode.intValue() == 0) {
			getResult = code0;
		} else {
			// A non-zero code is looked up as text in the RecodeProperties assets, so -1 is looked
			// up as "-1". A null lookup yields an empty string.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		if (getResult == null) {
			getResult = "";
		}
		return getResult;
	}
}
