package com.elbelix.Aa.http;

// 自定义响应处理基类
public  abstract class HttpResponseHandler {

	private Object rawRes;// 返回的数据
	private int cmdType;// 接口
	private int httpResponseCode; // 返回状态

	/**
	 * Subclasses do the per-request handling here; it takes no arguments.
	 */
	public abstract void handlerMsg();// 请求接口后处理数据

}
