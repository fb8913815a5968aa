/*
 * Builds a request that deletes one personal show entry. The constructor fills the base fields and
 * calls init, which writes cmd, uname and id as JSON into postData.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

/*
 * DeleteIShow删除个人秀接口
 */
public class DeleteIShow extends InterfaceBase {

    public DeleteIShow(String uname, int newsid, Handler handler)
    {
        this.cmdType = 287;
        this.notifyHandler = handler;
        // The address is built from the server.ip system property, with a fixed default host.
        super.hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
        super.HTTP_Method = 2;
        
        // An error while building the JSON is printed only, and the object is still created.
        try {
            init(uname, newsid);
        } catch (Exception e) {
        
            e.printStackTrace();
        }
    }
    
    /* 
     * to construct JsonData
     * 构建传送到服务器的json数据
     */
    public void init(String uname, int newsid) throws Exception 
    {
        JSONObject json = new JSONObject();
                   json.put("cmd", cmdType);
                   json.put("uname", uname);
                   json.put("id", newsid);
                   postData = json.toString();
    }

}
