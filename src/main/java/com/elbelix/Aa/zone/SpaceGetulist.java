/*
 * Fetches a list of users for a uid/touid pair, sending the ids and a sinceuid value as a query
 * string. The reply's data array becomes GetAttentionBean objects held in a static list. The
 * constructor only records the request values; buildParams formats them into rawReq, and
 * parserResult fills listBean and the static code behind getBeans, getRcode and getGetResult.
 * listBean, rcode, uid and touid are static, so a new instance or reply overwrites what earlier
 * ones left for every caller.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户列表
 */
public class SpaceGetulist extends InterfaceBase {
	
	public static int INTERFACE_RESULT_FAILED	= -1;
	private static Integer rcode				= INTERFACE_RESULT_FAILED;
	private static ArrayList<GetAttentionBean> listBean;
	public static String code0					= "获取成功" ;
 	private static String getResult ;

	/**
	 * Overwritten by every constructor call, so these hold the ids of the most recently created
	 * instance.
	 */
	public static String uid;
	public static String touid;
	public static String updwon;
	public static String pagesize;      //每页大小
	
	private int sinceuid;
	/**
	 * Per-instance copies of the ids that buildParams sends, so each instance requests with its
	 * own values even after the static fields change.
	 */
	private String reqUid, reqTouid;
	/**
	 * Scratch fields reused for each array item while parsing; the values that matter end up in
	 * the beans.
	 */
	private String flag, u_nickname, u_avtar,uid_;
	
	public SpaceGetulist(String uid_, String touid , int sinceuid , Handler handler)
	{
		SpaceGetulist.uid = uid_ ;
		SpaceGetulist.touid = touid ;
		this.reqUid = uid_ ;
		this.reqTouid = touid ;
		this.sinceuid = sinceuid;
		this.cmdType = 1305 ;
		this.hostUrl = "http://me.zone.example/index.php/space/getulist";  
		this.HTTP_Method = 1 ;
		this.notifyHandler = handler ; 
	}
	
	@Override
    public void buildParams() {
		// Example: uid "5", touid "9" and sinceuid 0 give rawReq "?uid=5&touid=9&sinceuid=0"; the
		// values are appended as given.
		StringBuilder sbPrm = new StringBuilder();
        sbPrm.append("?");
        sbPrm.append("uid").append("=").append(reqUid).append("&");
        sbPrm.append("touid").append("=").append(reqTouid).append("&");
        sbPrm.append("sinceuid").append("=").append(sinceuid);
        this.rawReq = sbPrm.toString();
	}
	
	@Override
	public Object parserResult() {
		try{
			// Keeps the text between the first '{' and the last '}'. A reply without them throws
			// and is caught as rcode -1.
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
			JSONObject jeson = new JSONObject(json);			
			String recode = jeson.getString("rcode");
			
			if (recode != null ) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0 )
				{
					if ( recode.equals("0") )
					{
						// data must be a JSON array; otherwise getJSONArray throws and rcode
						// becomes -1.
						JSONArray jsonArray = jeson.getJSONArray("data");
						
						// A fresh list replaces the old one before the loop, so an exception
						// midway leaves listBean holding only the users parsed so far.
						listBean = new ArrayList<GetAttentionBean>();
						
						for (int i = 0; i < jsonArray.length(); i++) {
							
							GetAttentionBean getAttentionBean = new GetAttentionBean();
							//解析第几item  
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);

							//填充数据        
							uid_ = jsonObj.getString("uid");
							// Each item must be a JSON object carrying uid, flag, u_nickname and
							// u_avtar; a non-object item fails the cast above and a missing key
							// throws, and either way rcode becomes -1.
							flag = jsonObj.getString("flag");
							u_nickname = jsonObj.getString("u_nickname");
							u_avtar = jsonObj.getString("u_avtar");

							getAttentionBean.setUid(uid_);
							getAttentionBean.setFlag(flag);
							getAttentionBean.setU_nickname(u_nickname);
							getAttentionBean.setU_avtar(u_avtar);
							
							//加入到listBean
							listBean.add(getAttentionBean);
							// listBean.get(i) is the bean just added, because items are appended
							// in array order starting from an empty list.
							Log.i("lm", "疯点-1：" + listBean.get(i).getU_nickname());
						}
						
					}
					else
					{
						// The code parsed to zero but was not the exact text "0", so it counts as
						// a failure and the list already built for a previous reply is kept.
						rcode = INTERFACE_RESULT_FAILED ;
					}
				}
			}
			else{
				rcode = INTERFACE_RESULT_FAILED;
			}
		}
		catch (JSONException e)
		{
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}         
		catch (Exception e)
		{
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static int getRcode() {
		return rcode ;
	}

	//返回listBean
    public static ArrayList<GetAttentionBean> getBeans() {
    	return listBean ;
    }
    
    //设置listBean
    public void setBeans(ArrayList<GetAttentionBean> listBean) {
    	// An instance method that writes the static list, so it changes what getBeans returns for
    	// all callers.
    	SpaceGetulist.listBean = listBean ;
    }
    
    public static String getGetResult() {
    	if (rcode == 0) {
    		getResult = code0;
    	} else {
    		// Non-zero codes, -1 included, are translated through the RecodeProperties asset using
    		// the code's decimal text as the key.
    		getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
    	}
    	return getResult;
    }
}
