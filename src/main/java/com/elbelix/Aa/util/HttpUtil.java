package com.elbelix.Aa.util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpUtil 
{
	//http请求方式-get
	public static final int HTTP_GET = 1;
	//http请求方式-post
	public static final int HTTP_POST = 2;
	
	
	/**
	 * 获取要请求的url的实体
	 * @param uri 请求地址
	 * @param json 请求内容
	 * @param methed 请求方式
	 * @return 响应实体
	 * @throws Exception
	 */
	public static HttpEntity getEntityFromUri(String uri, JSONObject json , int methed) throws Exception{
		HttpClient httpClient = new DefaultHttpClient();
		HttpEntity entity = null;
		HttpResponse response;
		HttpPost httpPost = null;
		HttpUriRequest request = null;

 		// HTTP_GET requests uri as it is; HTTP_POST sends json, which must be non-null for it.
 		switch (methed) {
		case HTTP_GET:
			request = new HttpGet(uri);
			break;
		case HTTP_POST:
			httpPost = new HttpPost(uri);
			// StringEntity encodes the text as UTF-8, and the content type declares that charset.
			StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
			stringEntity.setContentType("application/json; charset=UTF-8");
			httpPost.setEntity(stringEntity);
			request = httpPost;
			break;
		default:
			break;
		}
		response = httpClient.execute(request);
		
		if(response != null)
			entity = response.getEntity();
		// The caller must read or consume this entity. A new client is built on every call.
		return entity;
	}
}
