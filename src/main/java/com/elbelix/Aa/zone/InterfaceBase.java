/*
 * Base for the app's HTTP requests, run on a worker thread as a Runnable. run creates a fresh
 * client, and perform calls the subclass's buildParams and sends the request through executeTask
 * according to HTTP_Method. upNotify then calls the subclass's parserResult and posts a Handler
 * message, and the client's connection manager is shut down afterwards even on failure. Subclasses
 * set hostUrl, HTTP_Method, cmdType, notifyHandler and one of rawReq, postData or entity, and
 * override the two hooks.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbelix.Aa.util.LogUtil;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * @descriptions Web服务接口基类
 */
public abstract class InterfaceBase implements Runnable {

	protected String TagReq = "HttpRequest -->";
	protected String TagRes = "HttpResponse <--";
	/**
	 * Query string appended to hostUrl for GET and JSON POST; it stays empty unless buildParams
	 * sets it.
	 */
	protected String rawReq = "";
	protected String rawRes; // 原始应答字符串
	protected int httpResponseCode;
	protected Handler notifyHandler;
	protected int cmdType;
	protected String hostUrl;
	//请求方式
	protected int HTTP_Method;


	//请求Post Object
	protected String postData = null;
	 //请求Post 文件
	protected String postFileContentType_;
	protected File postFile_;
	// 重试次数
	private int retryCount = 1;
	// 重试间隔时间
	private long retryWaitTime = 500;


	static public final int HTTP_GET = 1; // get请求
	static public final int HTTP_POST = 2; // json请求
	static public final int HTTP_POST_STRING_FILE = 3; // 文件上传
	protected MultipartEntity entity;
	/**
	 * Both timeouts are in milliseconds: 10 seconds to connect and 10 seconds waiting for data.
	 */
	protected final static int HTTP_TIME_OUT = 10 * 1000;
	protected final static int HTTP_SO_TIME_OUT = 10 * 1000;
	private HttpClient client;
	private HttpResponse httpResponse;

	public String getHostUrl_() {
		return hostUrl;
	}

	public void setHostUrl_(String hostUrl_) {
		this.hostUrl = hostUrl_;
	}
	/*
	 * 组请求参数
	 */
	public void buildParams() {

	}

	/*
	 * 解析结果
	 */
	public Object parserResult() {

		return null;
	}

	public void initRequestArgs() {
		HttpParams httpParams = new BasicHttpParams();

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, HTTP_SO_TIME_OUT);

		client = new DefaultHttpClient(httpParams);
		httpResponse = null;
	}

	protected boolean executeTask() {
		boolean r = false;
		String url =  hostUrl+rawReq;
		Log.i("请求的url", url);
		Log.i("是否执行这段代码??","执行了");
		try {
			switch (HTTP_Method) {
			case HTTP_GET:
				// 添加请求信息
				HttpGet httpGet = new HttpGet(url);
				// 发送请求并等待响应
				httpResponse = client.execute(httpGet);
				break;
			case HTTP_POST:
				HttpPost postRequest = new HttpPost(url);
				StringEntity stringEntity = new StringEntity(postData, "UTF-8");
				stringEntity.setContentType("application/json");
				postRequest.setEntity(stringEntity);
				httpResponse = client.execute(postRequest);
				break;
			case HTTP_POST_STRING_FILE:
				// File uploads post to hostUrl alone, so rawReq is not sent and the data travels
				// only in the multipart entity.
				HttpPost httpPost = new HttpPost(hostUrl);
				httpPost.setEntity(entity);
				Log.i("上传文件", "开始执行...");
				httpResponse = client.execute(httpPost);
				break;
			default:
				break;
			}

			if (httpResponse != null) {
				rawRes = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

			   LogUtil.i("返回结果：", rawRes);
			   // The status is set only when a response arrives; after an exception it keeps its
			   // earlier value, which perform resets to 0.
			   httpResponseCode = httpResponse.getStatusLine().getStatusCode();
			   r = isHttpSuccess();
			} else {
				LogUtil.i(TagRes, "Reuqest faild!");

			}
		} catch (Exception e) {
			LogUtil.i(TagRes, "Reuqest exception!" + e.getMessage());
			e.printStackTrace();
		}

		return r;
	}
	public boolean isHttpSuccess() {
		// Only status 200 counts as success; other 2xx codes do not.
		return httpResponseCode == 200;
	}

	public void perform() {
		try {
			buildParams();//生成请求参数
			httpResponseCode = 0;// a task object run again asks the server again
			rawRes = null;
			for (int i = 0; i < retryCount; i++) {
				if (httpResponseCode == HttpStatus.SC_OK) {
					break;
				} else {
					executeTask();
					Thread.sleep(retryWaitTime);
				}
			}
			// Any exception here, including one escaping a subclass's parserResult, is printed and
			// the handler gets no message.
			upNotify();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void upNotify() {
		if (notifyHandler != null) {
			Message msg = notifyHandler.obtainMessage();
			msg.what = cmdType;
			msg.arg1 = httpResponseCode;
			// Parsing runs on the worker thread before the message is sent, so the subclass's
			// static results are set by the time the handler sees what equal to cmdType and arg1
			// equal to the HTTP status, which is 0 when nothing was received.
			parserResult();//解析Web服务回应
			Log.i("返回的数据",String.valueOf(rawRes));
			msg.obj = rawRes;
			notifyHandler.sendMessage(msg);
		}
	}

	public void run() {
		initRequestArgs();
		try {
			perform();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
