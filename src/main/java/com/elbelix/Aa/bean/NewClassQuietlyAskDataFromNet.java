/*
 * Requests a question with title, opta to optc and sela to selc for today's date from a fixed
 * service address. The constructor records the date, buildParams turns it into a query string, and
 * parserResult fills the public bean field from the JSON reply. Callers get the question through
 * bean, because parserResult's return value is null in every case that returns normally.
 */
package com.elbelix.Aa.bean;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.InterfaceBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：课堂悄悄话，大家问答
 */
public class NewClassQuietlyAskDataFromNet extends InterfaceBase{
	


	private String time;
	
	public NewClassQuietlyAskDataFromNet(Handler h) {
	hostUrl = "http://service.example/services.php/question/questAndAms";
	HTTP_Method = 1;
	cmdType = CLASS_QUIETLY_TIMU;
	notifyHandler = h;
	// Computed once here, so an instance kept past midnight still asks for the day it was created.
	time=getDataToday();
	}
	
	@Override
	public void buildParams() {
		// Gives ?time= followed by the eight digits from getDataToday.
		String extArg = "?"+ "time=" +time;
		rawReq = "" + extArg;
	}
	
	@Override
	public Object parserResult() {
		String recode;
		try {
			// Keeps only the text from the first { to the last }, dropping anything wrapped around
			// the JSON.
			String newRecponse = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(newRecponse);
			recode = jeson.getString("rcode");
			if(null==recode){
				return null;
			}
			if (0 == Integer.valueOf(recode)&&recode.equals("0")) {
				String getTihum = jeson.getString("data");
				Log.i("devlog", getTihum);
				if(null!=getTihum){	
					// bean is replaced only when rcode is 0, so after any other reply it keeps its
					// earlier value.
					bean=new NewClassQuietlyBean();
					JSONObject json=new JSONObject(getTihum);
					bean.setTitle(json.getString("title"));
					bean.setOpta(json.getString("opta"));
					bean.setOptb(json.getString("optb"));
					bean.setOptc(json.getString("optc"));
					bean.setSela(json.getString("sela"));
					bean.setSelb(json.getString("selb"));
					bean.setSelc(json.getString("selc"));
					Log.i("课堂悄悄话题目:", bean+"");
				}
			}
		} catch (JSONException e) {
			Log.i("register", "还回结果有误——"+rawRes);
			e.printStackTrace();
		}
		return null;

	}
	public NewClassQuietlyBean bean;
	public static int CLASS_QUIETLY_TIMU = 0x01;
	/**
	 * 获取当天日期（yyyyMMdd）
	 */
	public String getDataToday(){
		String today = null;
	        long time = System.currentTimeMillis();
	        Date date = new Date(time);
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	        // Formats with dashes, then joins the three pieces, giving yyyyMMdd in the device's
	        // default time zone.
	        String [] split = sdf.format(date).split("-");
	        StringBuilder sb = new StringBuilder();
	        for (int i = 0; i <split.length; i++) {
	         sb.append(split[i]);
	        }
	  today= sb.toString();	
	        return today;
		
	}


}
