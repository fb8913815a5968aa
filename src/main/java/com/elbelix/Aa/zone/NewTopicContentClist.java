/*
 * Requests one page of posts for a topic and turns the JSON reply into TopicContentClistBean
 * objects. buildParams writes the query into rawReq from topic_id, uid and pagesize, and adds
 * content_id and updown once setLoadingMoreData has turned on the static loadMore flag.
 * parserResult trims the reply to its outer braces, caches it on the first page and stores the
 * outcome in the static rcode, which getRcode and getGetResult read back. Because rcode and
 * loadMore are static, every instance shares them, and the last reply parsed decides what the
 * static getters report.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTopicContentClist  extends InterfaceBase{
	public static int INTERFACE_RESULT_FAILED=-1;
	public static String code0="请求成功";
	public static String code1="请求失败";
	/**
	 * Starts at -1, so until a reply has been parsed getGetResult looks up "-1".
	 */
	private static Integer rcode=INTERFACE_RESULT_FAILED;
	private static String getResult;
	private String topic_id;
	private String uid;
	private String content_id = "";
	private String updown;
	private String pagesize;
	/**
	 * Set only by setLoadingMoreData in this class, and static, so after one call every later
	 * instance also sends content_id and updown.
	 */
	private static boolean loadMore=false;
	private static boolean fxygc=false;
	//存放所获取的bean
	private ArrayList<TopicContentClistBean> beans;
	
	public NewTopicContentClist(String topic_id, String uid,String pagesize,String content_id,String updown, Handler notifyHandler ){
		Log.i("是否传uid进来了？", uid);
		this.topic_id = topic_id;
		this.uid = uid;
		this.content_id=content_id;
		this.pagesize=pagesize;
		this.updown=updown;
		this.notifyHandler = notifyHandler;
		this.cmdType = 1539;
		this.hostUrl = "http://api.example/topic.php/content/cList";
		this.HTTP_Method = 1;
	}
	
	public void  setContentId(String id){
		content_id = id;
	}
	
	public void  setUpdown(String id){
		updown = id;
	}
	
	@Override
	public void buildParams(){
		StringBuilder builder = new StringBuilder();
        builder.append("?topic_id=").append(topic_id)
                .append("&uid=").append(uid)
                .append("&pagesize=").append(pagesize);
        // Example: topic_id 5, uid 9 and pagesize 20 give "?topic_id=5&uid=9&pagesize=20"; with
        // loadMore on, content_id 40 and updown 1, the query also ends with
        // "&content_id=40&updown=1".
        if(loadMore){
        	builder.append("&content_id=").append(content_id)
	                .append("&updown=").append(updown);
        }
        if(fxygc){
        	builder.delete(0,builder.length()-1);
        	builder.append("?topic_id=").append(topic_id)
            .append("&uid=").append(uid)
            .append("&pagesize=").append(pagesize)
            .append("&content_id=").append(content_id)
            .append("&updown=");
        }
        rawReq = builder.toString();
        Log.i("这是校园广场请求帖子的url",hostUrl+rawReq );
	}

	@Override
	public Object parserResult() {
		 try {
			 // Keeps the text from the first "{" to the last "}", so "xx{...}yy" becomes "{...}";
			 // with no brace the substring throws StringIndexOutOfBoundsException, which the
			 // RuntimeException handler turns into -1.
			 String result = rawRes.substring(rawRes.indexOf("{"),rawRes.lastIndexOf("}")+1);
			 Log.i("这是校园广场请求帖子后的Json数据", result);
			 // The trimmed text is saved before rcode is checked, so a failed first-page reply is
			 // cached as well.
			 if(TextUtils.isEmpty(content_id)){//如果是第一页页数时，才需要保存，否则可以忽略。
				 UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.localTopicContentClist, result);
			 }
			 
			 JSONObject jeson = new JSONObject(result);
			 String resultCode = jeson.getString("rcode");
			 if(resultCode!=null){
	               rcode=Integer.valueOf(resultCode);
	               if(rcode==0){
	            	   // The exact-text check rejects codes such as "00", which parse to 0 but are
	            	   // not "0".
	            	   if(resultCode.equals("0")){
	            		   String data = jeson.getString("data");
	                       if(data != null) {
	                    	   // fastjson parses the data string as an array of
	                    	   // TopicContentClistBean, and each successful page replaces beans
	                    	   // rather than adding to it.
	                    	   beans = (ArrayList<TopicContentClistBean>) JSONArray.parseArray(data,TopicContentClistBean.class);
	            		   }
	                       for(TopicContentClistBean bean : beans){
	                    	   Log.i("这是校园广场请求到的数据的每个实体", bean.toString());
	                       }
	               	   }else{
	               		   rcode=INTERFACE_RESULT_FAILED;
	               	   }
	               }
	            }else{
	              	rcode=INTERFACE_RESULT_FAILED;
	            }
        } catch (JSONException e) {
        	rcode=INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——"+rawRes);
            e.printStackTrace();
        } catch (RuntimeException e) {
        	rcode=INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——"+rawRes);
            e.printStackTrace();
        }
      return null;
	}

	public ArrayList<TopicContentClistBean> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<TopicContentClistBean> beans) {
		this.beans = beans;
	}
	
	 public static int getRcode() {
			return rcode;
		}
	 
	 public static boolean getLoadMore() {
			return loadMore;
		}

	 public static String getGetResult() {
			if(rcode==0){
				getResult=code0;
			}else{
				// Non-zero codes are looked up as text in the "RecodeProperties" asset; for
				// example, -1 is looked up under the key "-1".
				getResult=GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
			}
			return getResult;
		}
	 
	 public void setLoadingMoreData(String updown,String content_id){
		 loadMore=true;
		 this.updown=updown;
		 this.content_id=content_id;
	 }
	 
	 
}
