/*
 * Builds a delete-comment request as JSON. The constructor sets the base fields and calls init,
 * which stores cmd, uname, id and pwd as one JSON string in postData.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

/*
 * DeleteComment删除评论
 */


public class DeleteComment extends InterfaceBase {

    public DeleteComment(String uname, String passwd, int newsid, Handler handler)
    {
        this.cmdType = 279;
        this.notifyHandler = handler;
        // The host comes from the server.ip system property, with a fixed fallback address when it
        // is unset.
        super.hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
        super.HTTP_Method = 2;
        
        // A failure in init is only printed, and postData keeps whatever value it had before.
        try {
            init(uname, passwd, newsid);
        } catch (Exception e) {
        
            e.printStackTrace();
        }
    }
    
    /* 
     * to construct JsonData
     * 构建传送到服务器的json数据
     */
    public void init(String uname, String passwd, int newsid) throws Exception 
    {
        JSONObject json = new JSONObject();
                   json.put("cmd", cmdType);
                   json.put("uname", uname);
                   json.put("id", newsid);
                   json.put("pwd", passwd);
                   postData = json.toString();
    }

}
