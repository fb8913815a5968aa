/*
 * Builds a JSON POST body for registering a space from a user name and password, with the server
 * host taken from the server.ip system property.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

public class RegisterSpace extends InterfaceBase
{
	  /**
	   * 注册空间
	   * @param name 用户名
	   * @param password   原始密码
	   * @param notifyHandler 消息通知Handler
	   */
	  public RegisterSpace(String name,String password,Handler notifyHandler)
	  {
		   this.cmdType=257;
		   this.hostUrl="http://" + System.getProperty("server.ip", "192.168.1.121") + "/user.php";
		   this.HTTP_Method=2;
		   this.notifyHandler = notifyHandler;
		   try 
		   {
			   spaceReg(name, password);
		   } 
		   catch (Exception e) 
		   {
			   e.printStackTrace();
		   }
	  }
    /**
     * This override has an empty body, so the class writes nothing to rawReq and its data travels
     * only in postData.
     */
    @Override  
	  public void buildParams()
	  {    
	  }
    
	  /*注册空间*/
	  public void spaceReg(String username,String password) throws Exception
	  {
		  JSONObject data=new JSONObject();
		  data.put("cmd",cmdType);
		  data.put("pwd", password);
		  data.put("client", 2);
		  data.put("uname", username);
		  // sex, birthday, nickname and enpwd are fixed values here and are not taken from the
		  // caller.
		  data.put("sex", 1);
		  data.put("birthday", "1989-08-08");
		  data.put("nickname", "aaaaaaaa");
		  data.put("enpwd", "1234567890");
		  postData=data.toString();
	  }
}
