/*
 * Fetches a page of topic posts and caches the first page's reply text in shared preferences, so
 * getLocalTopicContentClist can rebuild the list offline. buildParams picks the query form from
 * updown and fxygc and sets the static loadMore read through getLoadMore. parserResult cuts the
 * JSON out of rawRes, caches it when content_id is empty, sets the static rcode and fills this
 * instance's beans via fastjson. setContentId, setUpdown and setLoadingMoreData affect a request
 * only when called before buildParams.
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

/**
 * 功能简述:获取发现热帖数据
 */
public class TopicContentClist extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static  Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	
	/**返回结果成功*/
	public static String code0 = "请求成功";
	/** 返回结果失败 */
	public static String code1 = "请求失败";

	private ArrayList<TopicContentClistBean> beans;
	/**
	 * Static, so getLoadMore reports the value set by the most recent buildParams of any instance.
	 */
	private static boolean loadMore = false;
	
	private String topic_id;
	private String uid;
	private String content_id = "";
	private String pagesize;
	private String updown;
	
	
	
	public void setContentId(String contentId){
		this.content_id = contentId;
	}
	
	
	public void setUpdown(String updown){
		this.updown=updown;
	}
	/***
	 *@param topic_id 话题ID
	 *@param uid 用户ID
	 *@param pageSize 一页请求的数量
	 *@param content_id 分隔符
	 *@param updown 上拉，下拉标记
	 *@param handler
	 */
	public TopicContentClist(String topic_id,String uid,String pageSize,String content_id,String updown,Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		this.content_id = content_id;
		this.pagesize = pageSize;
		this.updown = updown;
		this.notifyHandler = handler;
		this.cmdType = 1539;
		this.hostUrl = "http://api.social.example/topic.php/content/clist";
		this.HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		// updown must be non-null here or equals throws. Only "2" counts as loading more, so "1"
		// gives a query with topic_id, uid and pagesize only.
		if(updown.equals("2")){
			loadMore = true;
		}else{
			loadMore = false;
		}
		StringBuilder buf = new StringBuilder();
		buf.append("?topic_id=").append(topic_id).append("&uid=").append(uid).append("&pagesize=")
		   .append(pagesize);
		if(loadMore){
			buf.append("&content_id=").append(content_id)
			   .append("&updown=").append(updown);
		}
		// When fxygc is set, the query is rebuilt with content_id and with updown fixed at "2",
		// whatever updown holds, while loadMore still follows updown.
		if(fxygc){//这里设置为处于附近的广场界面数据请求
			buf.delete(0, buf.length());
			buf.append("?topic_id=").append(topic_id).append("&uid=").append(uid).append("&pagesize=")
			   .append(pagesize).append("&content_id=").append(content_id)
			   .append("&updown=").append("2");
		}
		this.rawReq = buf.toString();
	}

	@Override
	public Object parserResult() {
		try {
			//解析json数据判断请求是否成功和保存
				String json = this.rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
			// Only a first-page request, where content_id is null or empty, overwrites the cache.
			// It does so before the code is checked, so a nonzero reply is cached too, and
			// getLocalTopicContentClist then returns null for it.
			if(TextUtils.isEmpty(content_id)){
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.localTopicContentClist, json);
			}
				JSONObject jeson = new JSONObject(json);
				
 				String recode = jeson.getString("rcode");
				if (recode != null) {
					rcode = Integer.valueOf(recode);
					if (rcode == 0) {
						if(recode.equals("0")){
							String data = jeson.getString("data");
							if(data!=null){
								// fastjson throws a RuntimeException on a malformed data array,
								// which the catch below also takes.
								beans = (ArrayList<TopicContentClistBean>) JSONArray.parseArray(data, TopicContentClistBean.class);
							}
						}else {
							rcode = INTERFACE_RESULT_FAILED;
						}
					}
				}else{
					rcode = INTERFACE_RESULT_FAILED;
				}
			} catch (JSONException | RuntimeException e) {
				rcode = INTERFACE_RESULT_FAILED;
				Log.i("register", "还回结果有误——" + rawRes);
				e.printStackTrace();
		}
		return null;
	}
	
	public ArrayList<TopicContentClistBean> getBeans(){
		return beans;
	}
	
	public void setBeans(ArrayList<TopicContentClistBean> bs){
		this.beans = bs;
	}
	
	public static int getRcode() {
		return rcode;
	}

	public static boolean getLoadMore() {
		return loadMore;
	}

	public static String getGetResult(){
		if(rcode==0){
			getResult = code0;
		}else{
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",""+rcode);
		}
		return getResult;
	}
	
	/**本地数据缓存，解析字段和接口返回一样，
	 *return 缓存的帖子列表，没有或出错时为null*/
	public static ArrayList<TopicContentClistBean> getLocalTopicContentClist(){
		// Returns null when the cached code is not "0" or when any step throws, such as cached
		// text that is not a JSON object.
		ArrayList<TopicContentClistBean> result=null;
		try {
			String localData = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.localTopicContentClist);
			JSONObject jeson = new JSONObject(localData);
			
				String recode = jeson.getString("rcode");
				if (recode != null) {
					if (recode.equals("0")) {
						String data = jeson.getString("data");
						if (data != null) {
							result =  (ArrayList<TopicContentClistBean>) JSONArray.parseArray(data, TopicContentClistBean.class);
							Log.i("这是校园广场缓存帖子的数据", result.size()+"");		
						}
					}
			
				}
		} catch (Exception e) {
			Log.i("lwl", "异常");
		}
	
		return result;
	}
	private boolean fxygc = false;//显附近的广场，
	/**
	 * Sets fxygc for the rest of this instance's life, so every later buildParams uses the fixed
	 * "2" query with the given updowns and contentid.
	 */
	public void setLoadingMoreData(String updowns,String contentid){
		fxygc = true;//标记为真是为了更改解析参数已达到请求同页面面数据但不要发现热帖
		this.updown = updowns;
		this.content_id = contentid;
		
	}
}
