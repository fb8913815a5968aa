/*
 * Turns an IParams request description into an HTTP call through one HttpNetConnection and parses
 * the reply into an IResult. getResultByParams checks its arguments, builds the full URL from host
 * and action (or takes the action as an absolute URL), picks a send method from the params'
 * doType, then hands the response stream to the params' own parser. After parsing it maps certain
 * result codes to NetException subclasses and throws them. Callers therefore get a normal result,
 * null, or an exception tagged to identify the request.
 */
package cn.elbelix.framework.task;

import android.content.Context;
import android.text.TextUtils;

import cn.elbelix.framework.FrameworkLoader;
import cn.elbelix.framework.json.IParser;
import cn.elbelix.framework.json.JSONParseException;
import cn.elbelix.framework.net.HttpNetConnection;
import cn.elbelix.framework.net.OnDownloadProgressListener;
import cn.elbelix.framework.net.OnUploadProgressListener;
import cn.elbelix.framework.net.exception.InvalidTokenException;
import cn.elbelix.framework.net.exception.LoginOtherNoticeException;
import cn.elbelix.framework.net.exception.NetArgumentException;
import cn.elbelix.framework.net.exception.NetConnectionException;
import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.net.exception.NoNetException;
import cn.elbelix.framework.net.exception.ServiceStopException;
import cn.elbelix.framework.net.exception.SpecifyStatusCodeException;
import cn.elbelix.framework.net.exception.TimeoutException;
import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.util.FUtils;
import cn.elbelix.framework.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

class DataServiceLinker {
    private static final String TAG = "framework";

    /**
     * One connection per linker, created in the constructor and shared by every send method below.
     */
    private HttpNetConnection mConn;

    DataServiceLinker(Context context) {
        mConn = new HttpNetConnection(context);
    }

    /**
     * 根据传入参数请求网络并进行解析
     *
     * @param params             参数
     * @param host               域名，必须提供
     * @param encoding           encoding
     * @param onUploadListener   上传时的监听
     * @param onDownloadListener 下载时的监听
     * @return 返回解析对象
     * @throws NetException
     */
    IResult getResultByParams(IParams params, String host, String encoding,
                              OnUploadProgressListener onUploadListener, OnDownloadProgressListener onDownloadListener) throws NetException {
        InputStream inputStream = null;
        // Only null is rejected here; an empty host passes and is handled below, and in absolute
        // mode the host never becomes part of the URL.
        if (params == null || host == null) {
            Log.e(TAG, new StringBuilder("params or host is null. params: ")
                    .append(params).append(", host: ").append(host).toString());
            throw new NetArgumentException("params or host must not be null.");
        }
        String url = params.getAction();

        Log.i(TAG, new StringBuilder("host: ").append(host).append(url).toString());

        // In absolute mode the action is the whole URL; an empty action ends the call with null
        // rather than an exception.
        if (params.isAbsoluteUrl()) {// 绝对地址
            Log.d("may", new StringBuilder("you set absolute address. host: ").append(url).toString());
            if (TextUtils.isEmpty(url)) {
                Log.w(TAG, "WARN: the url is null, nothing to do.");
                return null;
            }
        } else {
            // 这里进行协议的拼装。使用Params中提供的参数自动组装，便于修改
            if (TextUtils.isEmpty(host)) {
                Log.w(TAG, "WARN: you must set the host address before request.");
                return null;
            }
            StringBuilder urlBuilder = new StringBuilder(127).append(host).append(url);
            if (params.getDoType() == 1 && !url.endsWith("&"))
                urlBuilder.append("&");
            url = urlBuilder.toString();
            Log.d(TAG, new StringBuilder("all url: ").append(url).toString());
        }

        if (params.getDoType() == 1 && !url.endsWith("&"))
            url = new StringBuilder(url).append("&").toString();

        Log.d(TAG, new StringBuilder("host: ").append(url).toString());

        // doType 0 and 4 both use doPost, 1 is GET, 2 upload, 3 download, 5 entity post; any other
        // value sends nothing and leaves inputStream null, so the result is null.
        switch (params.getDoType()) {
            case 0:
                Log.d(TAG, "DO_POST请求");
                inputStream = doPost(params, url, encoding);
                break;

            case 1:
                inputStream = doGet(params, url);
                break;

            case 2:
                inputStream = doUpload(params, url, encoding, onUploadListener);
                break;

            case 3:
                inputStream = doDownload(params, url, encoding, onDownloadListener);
                break;

            case 4:
                inputStream = doPost(params, url, encoding);
                break;

            case 5:
                inputStream = doEntityPost(params, url, encoding);
                break;

            default:
                break;
        }

        // Requests without their own tag are identified by their final URL in exceptions and on
        // the result.
        Object tag = params.getTag();
        if (tag == null)
            tag = url;

        // 解析
        IResult result = null;
        // A parse failure is rethrown with the request tag attached, while an IOException is only
        // printed and leaves result null.
        try {
            result = parseResult(params, inputStream);
        } catch (JSONParseException e) {
            Log.w(e.getMessage(), e);
            e.tag = tag;
            throw e;

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (result != null) {
            result.setTag(tag);

            NetException exception = null;
            // Codes -2, -19 and -99 map to fixed exceptions thrown after the switch; any other
            // code is checked against the list from FrameworkLoader and, if listed, thrown at once
            // with the code as tag and the message as arg1. Unmatched codes return normally.
            switch (result.rcode) {
                case -2:
                    exception = new InvalidTokenException();
                    break;

                case -19:
                    exception = new ServiceStopException();
                    break;

                case -99:
                    exception = new LoginOtherNoticeException();
                    break;

                default:
                    int[] statusCodes = FrameworkLoader.getSpecifyStatusCode();
                    for (int i = 0, length = statusCodes.length; i < length; i++) {
                        if (statusCodes[i] == result.rcode) {
                            SpecifyStatusCodeException nie = new SpecifyStatusCodeException();
                            nie.tag = result.rcode;
                            nie.arg1 = result.msg;
                            Log.w(TAG, new StringBuilder("result: ").append(result.rcode)
                                    .append(", msg: ").append(result.msg).append(", \nexception request url: ")
                                    .append(url).toString());
                            throw nie;
                        }
                    }
                    break;

            }

            if (exception != null) {
                Log.w(TAG, new StringBuilder("result: ").append(result.rcode)
                        .append(", msg: ").append(result.msg).append(", \nexception request url: ")
                        .append(url).toString());
                // For these fixed exceptions the tag carries the server message, not the request
                // tag.
                exception.tag = result.msg;
                throw exception;
            }
        }

        // Also reached with a null result, in which case the caller gets null.
        Log.d(TAG, new StringBuilder("result: ").append(result).toString());

        return result;
    }

    // DoGet
    private InputStream doGet(IParams params, final String host) throws NoNetException, NetConnectionException, TimeoutException {
        // Passes the caller's tag unchanged, possibly null, whereas the other senders fall back to
        // the URL.
        final String url = map2Url4Get(params, host);
        InputStream inputStream = mConn.doGet(params.getTag(), url);
        return inputStream;
    }

    /**
     * Get请求拼装url
     *
     * @return 拼装好的URL
     */
    private String map2Url4Get(IParams params, final String host) {
        // Appends the query built from params, minus the action, inserting "&" first if the URL
        // does not end with it; upload and download reuse this, so their parameters also travel in
        // the URL.
        StringBuilder urlBuilder = new StringBuilder(23)
                .append(host);
        if (!host.endsWith("&"))
            urlBuilder.append("&");
        String param = FUtils.params2UrlExludeAction(params);
        urlBuilder.append(param);
        return urlBuilder.toString();
    }

    // DoPost
    private InputStream doPost(IParams params, String url, String encoding) throws NoNetException, NetConnectionException, TimeoutException {
        // Params are flattened to a map by FUtils.object2Map and handed to the connection, with
        // the URL as tag fallback.
        Map<String, Object> map = postParams(params);
        Object tag = params.getTag();
        return mConn.doPost(tag != null ? tag : url, url, map, encoding);
    }

    /**
     * Same map and tag fallback as doPost, but sent through the connection's doEntityPost.
     */
    private InputStream doEntityPost(IParams params, String url, String encoding) throws NoNetException, NetConnectionException, TimeoutException {
        Map<String, Object> map = postParams(params);
        Object tag = params.getTag();
        return mConn.doEntityPost(tag != null ? tag : url, url, map, encoding);
    }

    /**
     * 上传文件
     *
     * @throws TimeoutException
     * @throws NetConnectionException
     * @throws NoNetException
     */
    private InputStream doUpload(IParams params, final String host, String encoding, OnUploadProgressListener onUploadListener)
            throws NoNetException, NetConnectionException, TimeoutException {
        // File name, isFile flag and blocks come from params and go to the connection separately
        // from the URL query.
        String url = map2Url4Get(params, host);
        Object tag = params.getTag();
        return mConn.doUpload(tag != null ? tag : url, url, encoding, onUploadListener, params.getFileName(), params.isFile(), params.getBlocks());
    }

    private InputStream doDownload(IParams params, final String host, String encoding, OnDownloadProgressListener onDownloadListener) throws NoNetException, NetConnectionException, TimeoutException {
        String url = map2Url4Get(params, host);
        Object tag = params.getTag();
        return mConn.doDownload(tag != null ? tag : url, url, encoding, onDownloadListener, params.getFileName());
    }

    /**
     * 获取post方式提交所需要的参数
     */
    private Map<String, Object> postParams(IParams params) {
        Map<String, Object> map = FUtils.object2Map(params);
        return map;
    }

    /**
     * The parser gets the expected result class and then the stream before getParseResult is
     * called; a missing parser or stream yields null with a warning.
     */
    private IResult parseResult(IParams params, InputStream content) throws JSONParseException {
        IResult result = null;
        IParser parser = params.getParser();
        if (content != null && parser != null) {
            parser.setResultClass(params.getResultClass());
            parser.setInputStream(content, params);
            result = parser.getParseResult();
        } else
            Log.w(TAG, "WARN: the parser is null or the inputStream is null. parser: " + parser + ", inputstream: " + content);
        return result;
    }

}
