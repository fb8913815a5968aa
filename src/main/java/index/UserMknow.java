/*
 * Request for the may-know user list, run through InterfaceBase. The constructor sets command
 * 2054, the endpoint, GET and the Handler to notify. buildParams turns the fields into the query
 * string, and parserResult reads the reply. The result code and load-more flag are static, so all
 * instances share them and they reflect the last request built or parsed.
 */
package index;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.elbelix.Aa.bean.MaybeKnowBean;
import com.elbelix.Aa.zone.InterfaceBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可能认识的人：GET /index.php/user/mknow?uid=&pagesize=&sinceuid=&updwon= ，data为MaybeKnowBean数组，结果以2054返回。
 * sinceuid不为空时是加载更多
 */
public class UserMknow extends InterfaceBase {
	/**
	 * Result code stored when the reply cannot be read.
	 */
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static boolean loadMore = false;
	private ArrayList<MaybeKnowBean> beans;
	private String uid;
	private String pagesize;
	private String sinceuid;
	private String updwon;

	public UserMknow(String uid, String pagesize, String sinceuid, String updwon, Handler mhandler) {
		this.uid = uid;
		this.pagesize = pagesize;
		this.sinceuid = sinceuid;
		this.updwon = updwon;
		this.cmdType = 2054;
		this.hostUrl = "http://api.sample-social.example/index.php/user/mknow";
		this.HTTP_Method = HTTP_GET;
		this.notifyHandler = mhandler;
	}

	@Override
	public void buildParams() {
		// StringBuilder would append a null as the text "null"; here null and empty both send an
		// empty sinceuid.
		loadMore = sinceuid != null && sinceuid.length() > 0;
		StringBuilder sb = new StringBuilder();
		// Example: uid "12", pagesize "20", sinceuid null and updwon "1" give
		// ?uid=12&pagesize=20&sinceuid=&updwon=1.
		sb.append("?uid=").append(uid).append("&pagesize=").append(pagesize).append("&sinceuid=")
				.append(loadMore ? sinceuid : "").append("&updwon=").append(updwon);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			// Keeps the text from the first "{" to the last "}"; a reply without braces throws and
			// is handled as a failure below.
			String result = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String resultCode = jeson.getString("rcode");
			rcode = Integer.valueOf(resultCode);
			// beans is filled only when rcode is 0, so on any other code it keeps its earlier
			// value (null on a new instance).
			if (rcode == 0) {
				// The cast relies on fastjson's parseArray returning an ArrayList.
				beans = (ArrayList<MaybeKnowBean>) JSONArray.parseArray(jeson.getString("data"), MaybeKnowBean.class);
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
		// Always returns null; callers read getBeans and getRcode instead.
		return null;
	}

	public ArrayList<MaybeKnowBean> getBeans() {
		return beans;
	}

	/**
	 * A changed sinceuid takes effect on the next buildParams.
	 */
	public void setSinceuid(String sinceuid) {
		this.sinceuid = sinceuid;
	}

	public static int getRcode() {
		return rcode;
	}

	public static boolean getLoadMore() {
		return loadMore;
	}
}
