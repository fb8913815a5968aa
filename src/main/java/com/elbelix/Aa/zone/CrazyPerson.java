/*
 * Fetches a list of users for a topic and keeps them as GetAttentionBean items. The one-argument
 * constructor sets the base request fields, and the three-argument one also stores uid and
 * topic_id, which buildParams needs before it writes rawReq. parserResult caches the raw reply in
 * user preferences. It then fills the static rcode, type and tname and this instance's bean list,
 * which callers read through the static getters and getBeans.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrazyPerson extends InterfaceBase{

			public static int INTERFACE_RESULT_FAILED=-1;
		    /**0代表请求成功*/
		    public static String code0="请求成功";
		    /**1代表请求失败*/
		    public static String code1="请求失败";
		    /**
		     * rcode, type and tname are static, so they hold the values from the most recent reply
		     * parsed by any instance.
		     */
		    private static Integer rcode=INTERFACE_RESULT_FAILED;
		    private String uid;
		    private String topic_id;
		   
		    private static int type;
		    private static String tname;
		    private ArrayList<GetAttentionBean>beans = new ArrayList<GetAttentionBean>();
			public CrazyPerson(Handler handler){
		    	notifyHandler = handler;
		        cmdType = 1039;
		        hostUrl = "http://api.social.example/user.php/push/user";
		        HTTP_Method = 1;
		    }
			public CrazyPerson(String uid,String topic_id,Handler handler){
				this(handler);
				this.uid = uid;
				this.topic_id = topic_id;
			}
			@Override
			public void buildParams() {
				// If either value is null, rawReq is left as it was.
				if(uid!=null&&topic_id!=null){
					StringBuilder builder = new StringBuilder();
					builder.append("?").append("uid=").append(uid).append("&topic_id=").append(topic_id);
					rawReq = builder.toString();
				}
			}
			@Override
			public Object parserResult() {
					try
					{
						// The raw reply is saved before any parsing, so it is cached even when
						// parsing then fails.
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.localHotList, rawRes);
						String jeson = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
						JSONObject json = new JSONObject(jeson);
						String res;
						res = json.getString("rcode");
						if(res!=null)
						{
							rcode=Integer.valueOf(res);		            
								if(rcode==0){
									// type and tname are read only on a zero code; optInt and
									// optString return 0 and an empty string when the key is
									// absent.
									type=json.optInt("type");
									tname=json.optString("tname");
									if(res.equals("0"))
									{
										// Cleared first, so a repeated parse replaces the list
										// instead of adding to it.
										beans.clear();
										// getJSONArray throws when data is missing or is not an
										// array, and the catch then records failure.
										JSONArray data=json.getJSONArray("data");
										if(data!=null)
										{
										for(int i = 0;i<data.length();i++)
										{
											JSONObject jsonObj = data.getJSONObject(i);
											GetAttentionBean GetAttentionBean = new GetAttentionBean();
											GetAttentionBean.setFlag(jsonObj.optString("flag"));
											GetAttentionBean.setU_nickname(jsonObj.optString("u_nickname"));
											GetAttentionBean.setUid(jsonObj.optString("uid"));
											GetAttentionBean.setU_avtar(jsonObj.optString("u_avtar"));
											// total is read as an int, and the other fields as
											// strings that default to empty.
											GetAttentionBean.setTotal(jsonObj.optInt("total"));
											beans.add(GetAttentionBean);
										}
										}
										else
										{
											rcode=INTERFACE_RESULT_FAILED;
										}
									}
									else
									{
										rcode=INTERFACE_RESULT_FAILED;
									}
								}
							
					}
					else
					{
						rcode=INTERFACE_RESULT_FAILED;
					}
					}catch(JSONException | StringIndexOutOfBoundsException | NumberFormatException e)
					{
					rcode=INTERFACE_RESULT_FAILED;
					Log.i("register","还回结果有误——"+rawRes);
						e.printStackTrace();
					}
				return null;
			}
			private static String getResult = null;
		public static String getGetResult(){
			if(rcode==0)
			{
				 getResult = code0;
			}
			else
			{
			// There is no empty-string fallback here, so whatever the lookup returns is passed on.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
			}
			return getResult;
		}
		public static int getRecode() {
			return rcode;
		}
		public static int getType() {
			return type;
		}
		public static String getTname() {
			return tname;
		}
		public ArrayList<GetAttentionBean> getBeans() {
    		return beans;
    	}
		public void setBeans(ArrayList<GetAttentionBean> beans) {
    		this.beans = beans;
    	}

}
