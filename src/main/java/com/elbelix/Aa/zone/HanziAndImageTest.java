/*
 * Test request that posts a JSON body with a text field and an optional image field, built from
 * the given bytes with the platform default charset, to a host read from the server.ip system
 * property.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

/**
 * 
 * @descriptions 以JSON方式提交文字和图片的测试接口
 */
public class HanziAndImageTest extends InterfaceBase {

	public HanziAndImageTest(String text, byte[] bytes, Handler notifyHandler) {
		cmdType = 0;
		hostUrl =  "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = HTTP_POST;
		this.notifyHandler = notifyHandler;
		try {
			init(text, bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String text, byte[] bytes) throws Exception

	{
		JSONObject data = new JSONObject();

		data.put("cmd", cmdType);
		data.put("text", text);
		if(bytes!=null){
			data.put("img", new String(bytes));
		}
		postData = data.toString();
	}

}
