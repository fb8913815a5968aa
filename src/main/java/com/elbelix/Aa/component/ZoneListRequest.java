/*
 * Builds and parses a command-805 request that fetches a page of space items for a user. The
 * constructor fills the InterfaceBase fields and calls init, which serialises the JSON body into
 * postData. parserResult cuts the JSON object out of the raw response, keeps the contentinfo array
 * as SpaceItem objects, and reports success from rcode.
 */
package com.elbelix.Aa.component;

import android.os.Handler;

import com.elbelix.Aa.component.entity.SpaceItem;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.zone.InterfaceBase;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public  class ZoneListRequest extends InterfaceBase {
	private List<SpaceItem> mSpaceItems;
			
	
	public ZoneListRequest(Integer userId, Handler handler) {
		super();
		cmdType = 805;
		// The host comes from the server.ip system property, falling back to a fixed default.
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;

		try {
			// If init throws, the error is only printed and postData stays unset.
			init(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void buildParams() {
	}

	/**
	 * Paging is fixed: start cid 0, 10 items, direction "down".
	 */
	public void init(Integer userId) throws Exception {
		JSONObject msg = new JSONObject();
		msg.put("cmd", cmdType);
		msg.put("user_id", userId);
		msg.put("frd_id", 0); // 随便填
		msg.put("ta_id", 0); // 随便填
		msg.put("client", 2);
		msg.put("s_type", 1);// 类别 int 1表示文字 2表示图片    
		msg.put("startcid", 0); //起始的cid
		msg.put("countnum", 10);// 拉取数量
		msg.put("directc", "down"); //string   拉取方向
		postData = msg.toString();
	}

	@Override
	public Object parserResult() {
		Boolean success = false;
		try {
			LogUtil.i("ZoneListRequest---= " + rawRes);
			JSONObject jsonObj = JSONObject.parseObject(rawRes.substring(
					rawRes.indexOf("{") - 1, rawRes.lastIndexOf("}") + 1));
			// The list is stored before rcode is checked, so it can be filled even when false is
			// returned.
			mSpaceItems = JSONObject.parseArray(jsonObj.getString("contentinfo"),SpaceItem.class);
			LogUtil.i("ZoneListRequest---" + jsonObj);
			success = jsonObj.getIntValue("rcode") == 0 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Null until a response has been parsed.
	 */
	public List<SpaceItem> getSpaceItems() {
		return mSpaceItems;
	}
	
}
