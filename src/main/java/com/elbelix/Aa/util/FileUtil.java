/*
 * Moves files between the device and an HTTP server. An upload POSTs a file as a raw octet-stream
 * body and reads the url attribute of a fileloc tag from the server's XML reply. A download GETs a
 * url and streams the body into a new temp file inside a chosen folder, creating that folder
 * first. Each request builds a new HTTP client with fixed timeouts. Both public methods print any
 * failure and return null instead of throwing.
 */
package com.elbelix.Aa.util;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 文件操作工具类
 * 
 */
public class FileUtil {
	/** 超时时间 */
	protected static final int HTTP_TIME_OUT = 5 * 1000;

	/** 超时时间 */
	protected static final int HTTP_SO_TIME_OUT = 10 * 1000;
	


	/**
	 * 判断sdcard是否存在
	 * 
	 * @return true 可用， false 不可用
	 */
	public static boolean existsSDCard() {
		// Only the mounted read-write state counts as available; read-only or removed states
		// return false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建零时文件
	 * 
	 * @param fileName
	 *            文件名前缀
	 * @param filePostfix
	 *            文件后缀
	 * @param folderString
	 *            文件存放目录
	 * @return 生成的临时文件
	 * @throws IOException
	 */
	public static File createTempFile(String fileName, String filePostfix,
			String folderString) throws IOException {
		// 创建存放文件夹
		File fileFolder = new File(folderString);
		// Setup, including the .nomedia marker that tells the Android media scanner to skip the
		// folder, runs only when the folder is missing.
		if (!fileFolder.exists()) {
			fileFolder.mkdirs();
			File nomedia = new File(folderString + File.separator, ".nomedia");
			// mkdirs creates .nomedia as a directory, so the exists check below normally takes the
			// logging branch.
			nomedia.mkdirs();
			if (!nomedia.exists()) {
				try {
					nomedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Log.i("", ".nomedia file already exist...");
			}
		}
		// Java's createTempFile inserts a random part between prefix and suffix, so repeated
		// downloads get distinct names. The prefix must be at least three characters or
		// IllegalArgumentException is thrown, and a null suffix becomes ".tmp".
		return File.createTempFile(fileName, filePostfix, fileFolder);
	}

	/**
	 * 上传本地文件
	 * 
	 * @param url
	 *            上传服务器地址
	 * @param file
	 *            本地文件
	 * @return 服务器返回路劲
	 */
	public static String uploadAudioFile(String url, File file) {
		HttpResponse response = null;
		String result = null;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		HttpEntity entity = null;
		try {
			// A response with any status other than 200 leaves result null without its body being
			// read.
			response = uploadFile(url, file, "application/octet-stream");
			if (response != null
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = response.getEntity();
				is = entity.getContent();
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);

				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = br.readLine()) != null) {
					// Lines are joined again with newlines and then trimmed, which removes
					// whitespace that would otherwise come before an XML declaration.
					sb.append(line + "\n");
				}
				String strContent = sb.toString().trim();
				if (strContent != null) {
					result = decodeXML(strContent);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = null;
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		} finally {
			// The reader chain is closed first and consumeContent then releases the connection. An
			// IOException in one step skips the steps after it.
			try {
				if (br != null) {
					br.close();					
				}
				if (isr != null) {
					isr.close();					
				}
				if (is != null) {
					is.close();					
				}
				if (entity != null) {
					entity.consumeContent();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * XML解析，取出fileloc标签的url属性
	 */
	private static String decodeXML(String strXML) {
		String result = null;
		try {
			StringReader sr = new StringReader(strXML);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(sr);
			int eventCode = parser.getEventType();
			// Scanning continues to END_DOCUMENT, so when several fileloc tags appear the url of
			// the last one is returned. The name match ignores case, so FileLoc also counts.
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				switch (eventCode) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if ("fileloc".equalsIgnoreCase(tag)) {
						// A fileloc tag without a url attribute yields null, which overwrites a
						// url found on an earlier tag.
						result = parser.getAttributeValue("", "url");
					}
				default:
					break;
				}
				eventCode = parser.next();
			}
		} catch (XmlPullParserException e) {
			result = null;
			e.printStackTrace();
		} catch (IOException e) {
			result = null;
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 文件下载
	 * 
	 * @param url
	 *            地址
	 * @return 本地存放 返回null 下载失败
	 */
	public static String downloadAudioFile(String url, String fileName,
			String filePostfix, String folderString) {
		String filePath = null;
		InputStream is = null;
		FileOutputStream fos = null;
		HttpEntity entity = null;
		try {
			// Only a 200 response creates a file; any other status returns null and writes nothing
			// to disk.
			HttpResponse response = downloadFile(url);
			if (response != null
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				entity = response.getEntity();
				is = entity.getContent();
				byte[] buf = new byte[1024];
				File file = createTempFile(fileName, filePostfix, folderString);
				fos = new FileOutputStream(file);
				// Copies in 1024-byte chunks until read returns -1, writing only readNum bytes
				// each time. For example, a 2500-byte body is written as 1024, 1024 and 452.
				while (true) {
					int readNum = is.read(buf);
					if (readNum == -1) {
						break;
					}
					fos.write(buf, 0, readNum);
				}
				// The path is set only after the copy finishes. An IOException mid-copy returns
				// null, but the partly written file stays in the folder.
				filePath = file.getAbsolutePath();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			filePath = null;
		} catch (IOException e) {
			e.printStackTrace();
			filePath = null;
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
				if (is != null) {
					is.close();					
				}
				if (entity != null) {
					entity.consumeContent();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * 上传本地文件
	 * 
	 * @param actionUrl
	 *            上传服务器地址
	 * @param file
	 *            本地文件
	 * @param contentType
	 *            内容类型
	 * @return response
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static HttpResponse uploadFile(String actionUrl, File file,
			String contentType) throws ClientProtocolException, IOException {
		// 获取http连接
		HttpClient httpClient = getHttpClient();

		// 设置上传文件
		HttpPost postHeader = new HttpPost(actionUrl);
		// FileEntity sends the file's bytes as the whole request body with the given content type,
		// with no multipart fields or file name.
		FileEntity entity = new FileEntity(file, contentType);
		postHeader.setEntity(entity);

		// 执行url请求
		HttpResponse response = httpClient.execute(postHeader);
		return response;
	}

	/**
	 * 文件下载
	 * 
	 * @param url
	 *            下载地址
	 * @return response
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static HttpResponse downloadFile(String url)
			throws ClientProtocolException, IOException {
		// 获取http连接
		HttpClient httpClient = getHttpClient();

		// 设置下载请求
		HttpGet getHeader = new HttpGet(url);

		// 执行url请求
		HttpResponse response = httpClient.execute(getHeader);
		return response;
	}

	/**
	 * 获取http连接
	 */
	private static HttpClient getHttpClient() {
		// Each call builds a new client with HTTP/1.1, UTF-8 as the default content charset, a
		// 5000 ms connect timeout and a 10000 ms socket read timeout.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpConnectionParams.setConnectionTimeout(params, HTTP_TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, HTTP_SO_TIME_OUT);
		HttpClient httpClient = new DefaultHttpClient(params);
		return httpClient;
	}
}
