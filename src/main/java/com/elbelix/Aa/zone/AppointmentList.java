/*
 * Requests one page of appointment entries for a user and turns the JSON reply into
 * AppointmentBean objects. The constructor fixes the endpoint and handler, and buildParams writes
 * the query string into the inherited rawReq. Once a reply is in rawRes, parserResult or
 * resultList decodes it. parserResult also keeps the list and the regtime value in fields and
 * posts both to the handler, while resultList only returns a fresh list.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentList extends InterfaceBase {

	/**
	 * Last list decoded by parserResult; it stays null until a reply with rcode 0 has been parsed.
	 */
	private List<AppointmentBean> list;
	private String date;
	private  int rcode;
	private int pagecurrent;
	private String uid;

	public List<AppointmentBean> getList() {
		return list;
	}

	public void setList(List<AppointmentBean> list) {
		this.list = list;
	}
	
	public String getdate() {
		return date;
	}

	public AppointmentList(String uid,int pagecurrent,Handler h) {
		this.uid = uid;
		this.pagecurrent = pagecurrent;
		this.notifyHandler = h;
		cmdType = 4101;
		HTTP_Method = 1;
		hostUrl = "http://api.app.example/user.php/frd/getappointment";
	}

	public void buildParams() {
		// Page size is fixed at 5 and pagecurrent goes out as sinceuid, so uid "7" with
		// pagecurrent 0 gives ?uid=7&pagesize=5&sinceuid=0.
		String req = "?uid=" + uid;
		req += "&" + "pagesize=5";
		req += "&sinceuid=" + pagecurrent;
		rawReq = req;
	}

	public Object parserResult() {

		// Keeps the text from the first { to the last }, which drops anything wrapped around the
		// JSON. A reply with no { makes substring throw, and the catch below does not cover that.
		String result = rawRes.substring(rawRes.indexOf("{"),
				rawRes.lastIndexOf("}") + 1);

		try {
			JSONObject jeson = new JSONObject(result);
			rcode = jeson.optInt("rcode");
			date = jeson.optString("regtime");
			if (rcode == 0) {
				String string = jeson.optString("data");
				System.out.println("+++++++++++" + string);
				// A data value ending in [] yields an empty list instead of going through the
				// parser.
				if(string.endsWith("[]") || string == null){
					list = new ArrayList<AppointmentBean>();
					list.clear();
				}else{
					// Clearing empties the list object posted in an earlier message before a new
					// list replaces it.
					if (list != null) {
						list.clear();
					}
					list = JSONArray.parseArray(string, AppointmentBean.class);
				}
				// Both messages are sent only when rcode is 0: 121251 carries the list and 121252
				// carries the regtime string.
				this.notifyHandler.obtainMessage(121251, list).sendToTarget();
				this.notifyHandler.obtainMessage(121252, date).sendToTarget();
					return super.parserResult();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.parserResult();
	}
	
	/**
	 * Decodes the same reply without touching the list field or the handler. It returns null when
	 * rcode is not 0 or the JSON fails to parse, though rcode and date are still updated.
	 */
	public List<AppointmentBean> resultList(){
		String result = rawRes.substring(rawRes.indexOf("{"),
				rawRes.lastIndexOf("}") + 1);

		List<AppointmentBean> list = null;
		try {
			JSONObject jeson = new JSONObject(result);
			rcode = jeson.optInt("rcode");
			date = jeson.optString("regtime");
			if (rcode == 0) {
				String string = jeson.optString("data");
				System.out.println("+++++++++++" + string);
				list = JSONArray.parseArray(string, AppointmentBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public int getRcode() {
		return rcode;
	}

	/**
	 * One row of the data array; fastjson matches JSON keys such as touid or u_nickname to these
	 * setters.
	 */
	public static class AppointmentBean implements Serializable {
		private String uid;
		private String touid;
		private String ctime;
		private String dis;
		int sex;
		private String u_nickname;// 昵称
		private String u_avtar;// 头像
		private String extend;// 扩展信息
		private String content;
		private String ctype;
		int publishState = 0; // 默认没发布 1是发布成功， 2是发布失败

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getDis() {
			return dis;
		}

		public void setDis(String dis) {
			this.dis = dis;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
		
		public String getTouid() {
			return touid;
		}

		public void setTouid(String touid) {
			this.touid = touid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCtype() {
			return ctype;
		}

		public void setCtype(String ctype) {
			this.ctype = ctype;
		}

		public String getU_avtar() {
			return u_avtar;
		}

		public void setU_avtar(String u_avtar) {
			this.u_avtar = u_avtar;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public String getU_nickname() {
			return u_nickname;
		}

		public void setU_nickname(String u_nickname) {
			this.u_nickname = u_nickname;
		}

		public String getExtend() {
			return extend;
		}

		public void setExtend(String extend) {
			this.extend = extend;
		}

		public int getPublishState() {
			return publishState;
		}

		public void setPublishState(int publishState) {
			this.publishState = publishState;
		}
	}
}
