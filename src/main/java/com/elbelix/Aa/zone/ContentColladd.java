/*
 * Sends a content-collect request for one topic item and reduces the reply to a status code. The
 * constructor fills the base-class request fields, and buildParams joins topic_id, uid and
 * contentid into the query string in rawReq. parserResult reads rawRes into the static rcode, and
 * getGetResult maps that code to a message, so both reflect whichever instance parsed last.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentColladd extends InterfaceBase {
	/**失败定义*/
    public static int INTERFACE_RESULT_FAILED=-1;
    /**
     * Static, so every instance shares it; it holds the failure value until a reply has been
     * parsed.
     */
    private static Integer rcode=INTERFACE_RESULT_FAILED;
    

    /**0代表请求成功*/
    public static String code0="请求成功";
    /**1代表请求失败*/
    public static String code1="请求失败";
	private String topic_id,contentid,uid;
	public ContentColladd(String topic_id,String contentid,String uid,Handler handler){
		this.topic_id=topic_id;
		this.contentid=contentid;
		this.uid=uid;
		cmdType = 1551;
		hostUrl = "http://api.social.example/topic.php/content/colladd";
		HTTP_Method = 1;
		notifyHandler=handler;
	}
	@Override
	 public void buildParams(){
		StringBuilder builder=new StringBuilder();
		builder.append("?topic_id=").append(topic_id).append("&uid=").append(uid).append("&contentid=").append(contentid);
		rawReq=builder.toString();
	}
	@Override
    public Object parserResult() 
    {   
    	String jeson=null;
    	try{
    	 // Keeps the text from the first { to the last } inclusive and drops any wrapper, so
    	 // ab{"rcode":"0"}c gives {"rcode":"0"}; with no brace the substring call throws and the
    	 // catch records failure.
    	 jeson=rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
	    	JSONObject jsonObject = new JSONObject(jeson);
	    	String ress = jsonObject.getString("rcode");
	            if(ress!=null)
	            {
	            	rcode = Integer.valueOf(ress);	      
		        	if(rcode==0){
		        		// A code that parses to 0 but is not written as "0", such as "00", is
		        		// treated as failure.
		        		if(!ress.equals("0")){
		        			rcode=INTERFACE_RESULT_FAILED;
		        		}
		            }  
	            }
				else{
	                rcode=INTERFACE_RESULT_FAILED; 
				}
        }
        catch(JSONException | StringIndexOutOfBoundsException | NumberFormatException e)
            {   
			rcode=INTERFACE_RESULT_FAILED;
			
            Log.i("register","还回结果有误——"+rawRes);
                e.printStackTrace();
            }
            
    	

        return null;
    }
    public int getRcode(){
    	return rcode;
    }
    private static String getResult = null;
	public static String getGetResult(){
	
		
		if(rcode==0)
		{
			 getResult = code0;
		}
		else
		{
	
		// Non-zero codes are looked up by their text, so -1 uses the key "-1"; a null lookup
		// becomes an empty string just below.
		getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}
		if(getResult==null){
			getResult="";
		}
		return getResult;
	}
    
}
