/*
 * Builds a paged search request for space topics. The constructor sets the base fields and passes
 * findInfo, count and offset to spaceTheme, which writes them with cmd into the JSON string in
 * postData.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

/*
 * FindSpaceTheme发现空间话题
 */
/* 
 *cmd  命令                     整形
 *uname                         字符串
 *offset                        整形
 *count                         整形
 */


public class FindSpaceTheme extends InterfaceBase {

    /**
     * The parameter order is count, then offset; swapping the arguments sends the wrong page
     * window.
     */
    public FindSpaceTheme(String findInfo,int count,int offset,Handler handler)
    {
        this.cmdType = 269;
        this.notifyHandler = handler;
        super.hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
        super.HTTP_Method = 2;
        
        try {
        	spaceTheme(findInfo,count,offset);
        } catch (Exception e) {
        
            e.printStackTrace();
        }
    }
    
    /* 
     * to construct JsonData
     * 构建传送到服务器的json数据
     */
    public void spaceTheme(String findInfo,int count,int offset) throws Exception 
    {
        JSONObject json = new JSONObject();
                   json.put("cmd", cmdType);
                   // When findInfo is null, uname is left out, so the request carries only cmd,
                   // count and offset.
                   if(findInfo!=null){
                   json.put("uname", findInfo);
                   }
                   json.put("count", count);
                   json.put("offset", offset);
                  postData = json.toString();
    }

}
