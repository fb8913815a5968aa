/*
 * Builds a request that deletes one visit record. The constructor sets the base fields and then
 * calls attention, which puts cmd, uname and id into a JSON string stored in postData.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

/*
 * DeleteVisitRecord删除浏览记录接口
 */
/*
 *uname                                 字符串
 *id                                    整形
 */

public class DeleteVisitRecord extends InterfaceBase {

    public DeleteVisitRecord(String uname,int id,Handler handler)
    {
        this.cmdType = 271;
        this.notifyHandler = handler;
        // The host comes from the server.ip system property, with a fixed fallback when it is
        // unset.
        super.hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
        super.HTTP_Method = 2;
        
        // postData is filled here, so it is ready once the constructor returns unless attention
        // throws, which is only printed.
        try {
            attention(uname,id);
        } catch (Exception e) {
           
            e.printStackTrace();
        }
    }
    
    /* 
     * to construct JsonData
     * 构建传送到服务器的json数据
     */
    public void attention(String uname,int id) throws Exception 
    {
    	
    	JSONObject json = new JSONObject();
 	   	      json.put("cmd", cmdType);
 	   	      json.put("uname", uname);
 	   	      json.put("id", id);
          postData = json.toString();
	}

}
