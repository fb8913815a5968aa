/*
 * Performs blocking HTTP GET, form POST, multipart POST, file upload and file download with Apache
 * HttpClient, and returns the response content stream. Each public request method first calls
 * checkNet, then builds a request and passes it to connect. connect runs the request on a new
 * client with the shared timeout, shares cookies with the instance's PersistentCookieStore, and
 * accepts only status 200. Failures become NetConnectionException or TimeoutException objects
 * built by connectError and timeoutException, each carrying the caller's tag. Uploads keep the
 * form length and bytes sent in instance fields that the progress callback and notifyUploadError
 * both read.
 */
package cn.elbelix.framework.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import cn.elbelix.framework.net.exception.NetConnectionException;
import cn.elbelix.framework.net.exception.NoNetException;
import cn.elbelix.framework.net.exception.TimeoutException;
import cn.elbelix.framework.util.FUtils;
import cn.elbelix.framework.util.Log;
import cn.elbelix.framework.util.PersistentCookieStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Each instance holds one context and one cookie store, and every request runs on the calling
 * thread until the response arrives.
 */
public class HttpNetConnection {

	private static final String TAG = "framework";
	private final Context mContext;
	/**
	 * Created only when a context is given; with a null context no cookie store is attached to
	 * requests and no cookies are saved.
	 */
	private PersistentCookieStore myCookieStoren = null;
	public static final String DEFAULT_ENCODING = "UTF-8";

	public HttpNetConnection(Context context) {
		mContext = context;
		if (mContext != null) {
			myCookieStoren = new PersistentCookieStore(mContext);
		}
	}

	/**
	 * Skipped entirely when the context is null, so requests then go out without any connectivity
	 * check.
	 */
	private void checkNet(Object tag) throws NoNetException {
		if (mContext != null) {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Throws when there is no connectivity service, no active network, or the active
			// network is not available. The tag lets the caller match the failure to its request.
			if (cm == null || cm.getActiveNetworkInfo() == null
                    || !cm.getActiveNetworkInfo().isAvailable()) {
				NoNetException e = new NoNetException();
				e.tag = tag;
				throw e;
			}
		}
	}

	private HttpEntity connect(HttpUriRequest request)
			throws ClientProtocolException, NetConnectionException, IOException {
		// A new client is made for each request, and both the connect and the read timeout are
		// NetWorkConstants.TIME_OUT milliseconds (20000).
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpParams params = httpclient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, NetWorkConstants.TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, NetWorkConstants.TIME_OUT);
		if (myCookieStoren != null) {
			httpclient.setCookieStore(myCookieStoren);
		}
		HttpEntity entity = null;
		try {
			// TODO I found that there could be an OutOfMemoryError exception
			// happened here.
			HttpResponse response = httpclient.execute(request);
			int code = response.getStatusLine().getStatusCode();
			Log.d(TAG,
					"code: " + code + ", length: "
							+ (response.getEntity() == null ? -1 : response.getEntity().getContentLength()));
			// Only exactly 200 counts as success. A 201 or 304, for example, shuts the client down
			// and throws NetConnectionException with no tag set.
			if (code == 200) {
				entity = response.getEntity();
				// Copies the cookies the client holds after a successful response into the
				// persistent store.
				CookieStore mCookieStore = httpclient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				if (myCookieStoren != null) {
					for (int i = 0; i < cookies.size(); i++) {
						for (Cookie c : cookies) {
							myCookieStoren.addCookie(c);
						}
					}
				}
			} else {
				httpclient.getConnectionManager().shutdown();
				throw new NetConnectionException();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// The entity is returned unread, so the caller owns and consumes its content stream.
		return entity;
	}

	public InputStream doPost(Object tag, String url,
			Map<String, Object> valuePairs, String encoding)
			throws NoNetException, NetConnectionException, TimeoutException {

		// Runs before the URL is built, so NoNetException is thrown before any logging or request
		// work.
		checkNet(tag);
		HttpPost httppost;
        try {
			if (Log.isEnabled()) {
				Log.d(TAG,
						"post to url: "
								+ new StringBuilder(url).append("&")
										.append(FUtils.map2Url(valuePairs))
										.toString());
			}

			// The values are sent twice: as the text from FUtils.map2Url appended to the URL after
			// '&', and as a form-encoded body in the given encoding.
			httppost = new HttpPost(new StringBuilder(url).append("&")
					.append(FUtils.map2Url(valuePairs)).toString());
			httppost.setEntity(new UrlEncodedFormEntity(
					mapToHttpParams(valuePairs), encoding));
			return connect(httppost).getContent();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw connectError(tag);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
			throw connectError(tag);
        } catch (InterruptedIOException e) {
            // InterruptedIOException is a subclass of IOException, so a catch placed after
            // IOException would be unreachable and would not compile. Connect and socket timeouts
            // land here with the bytes transferred so far.
            throw timeoutException(tag, e.bytesTransferred);// must put before
                                                            // ioexception
        } catch (IOException e) {
            e.printStackTrace();
            throw connectError(tag);
        }
	}

	/**
	 * Unlike doPost, the URL is used unchanged and each value becomes a text part of a multipart
	 * body. The '&' form of the URL appears only in the log.
	 */
	public InputStream doEntityPost(Object tag, String url,
			Map<String, Object> valuePairs, String encoding)
			throws NoNetException, NetConnectionException, TimeoutException {
		Log.d(TAG, "post url: " + url);
		checkNet(tag);
		HttpPost httppost = new HttpPost(url);
		try {
			if (Log.isEnabled()) {
				Log.d(TAG,
						"post to url: "
								+ new StringBuilder(url).append("&")
										.append(FUtils.map2Url(valuePairs))
										.toString());
			}
			httppost.setEntity(mapToHttpParamsEntity(valuePairs, encoding));
			return connect(httppost).getContent();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw connectError(tag);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw connectError(tag);
		} catch (InterruptedIOException e) {
			throw timeoutException(tag, e.bytesTransferred);// must put before
															// ioexception
		} catch (IOException e) {
			e.printStackTrace();
			throw connectError(tag);
		}
	}

	/**
	 * Posts a single multipart part named "upfile", taken from the file at fileName when isFile is
	 * true or from data otherwise. Progress, finish and errors go to the listener, and failures
	 * are also thrown as tagged exceptions.
	 */
	public InputStream doUpload(final Object tag, String url, String encoding,
			final OnUploadProgressListener upload, String fileName,
			boolean isFile, byte[] data) throws NoNetException,
			NetConnectionException, TimeoutException {
        Log.d(TAG, "upload url: " + url);
        checkNet(tag);
        Log.d(TAG, "upload filename: " + fileName);
        InputStream in = null;
        // An empty or null name is reported as STATE_NOT_FOUND, and the method returns null
        // without throwing.
        if (TextUtils.isEmpty(fileName)) {
            Log.w("may", "file name is null.");
            notifyUploadError(upload, OnProgressListener.STATE_NOT_FOUND, tag);
        } else {
            // The existence check runs before isFile is looked at, so a file must exist at
            // fileName even when the bytes come from data.
            final File file = new File(fileName);
            if (file == null || !file.exists()) {
                Log.w(TAG, "file not exist.");
                notifyUploadError(upload, OnProgressListener.STATE_NOT_FOUND,
                        tag);
            } else {
                HttpPost httppost = new HttpPost(url);
                try {
                    final Object finTag = tag;
                    CustomMultiPartEntity formEntity = new CustomMultiPartEntity(
                            new OnUploadListener() {
                                @Override
                                public void uploaded(long transferred) {
                                    if (upload != null) {
                                        mTransferred = transferred;
                                        int status = OnProgressListener.STATE_OK;
                                        if (mFormLength == transferred) {
                                            status = OnProgressListener.STATE_FINISH;
                                        }
                                        upload.onUpload(mFormLength, finTag,
                                                transferred, status);
                                    }
                                }
                            });
                    if (isFile) {
                        formEntity.addPart("upfile", new FileBody(file));
                    } else {
                        formEntity.addPart("upfile", new InputStreamBody(new java.io.ByteArrayInputStream(data),
                                fileName));
                    }
                    // Read after the part is added so the length covers the whole form.
                    // mTransferred is reset so that error reports describe this upload.
                    mFormLength = formEntity.getContentLength();
                    mTransferred = 0;
                    httppost.setEntity(formEntity);
                    in = connect(httppost).getContent();
                } catch (UnsupportedEncodingException e) {
                    notifyUploadError(upload, OnUploadProgressListener.STATE_ERROR, tag);
                    e.printStackTrace();
                    throw connectError(tag);
                } catch (ClientProtocolException e) {
                    notifyUploadError(upload, OnUploadProgressListener.STATE_ERROR, tag);
                    e.printStackTrace();
                    throw connectError(tag);
                } catch (InterruptedIOException e) {
                    notifyUploadError(upload, OnUploadProgressListener.STATE_TIME_OUT, tag);
                    throw timeoutException(tag, e.bytesTransferred);// must put before
                    // ioexception
                } catch (IOException e) {
                    notifyUploadError(upload, OnUploadProgressListener.STATE_NO_NET, tag);
                    e.printStackTrace();
                    throw connectError(tag);
                } catch (Exception e) {
                    notifyUploadError(upload, OnUploadProgressListener.STATE_ERROR, tag);
                    e.printStackTrace();
                    throw connectError(tag);
                }
            }
        }
        // Null when the file name is empty or the file is missing; otherwise the response content.
        return in;
    }

	/**
	 * Per-instance state written by doUpload and its progress callback and read by
	 * notifyUploadError, so it holds the values of the most recent upload.
	 */
	private long mFormLength;
	private long mTransferred;

	/**
	 * Reports the form length and bytes sent as last recorded on this instance, together with the
	 * given state.
	 */
	private void notifyUploadError(OnUploadProgressListener upload, int state,
			Object tag) {
		if (upload != null) {
			upload.onUpload(mFormLength, tag, mTransferred, state);
		}
	}

	private static final int DEFAULT_BUFFER_SIZE = 1024;

	/**
	 * Streams the GET response into the file at fileName, creating parent directories as needed.
	 * Progress and completion go to the listener, and the method always returns null.
	 */
	public InputStream doDownload(final Object tag, String url,
			String encoding, OnDownloadProgressListener download, String fileName)
			throws NoNetException, NetConnectionException, TimeoutException {
		Log.d(TAG, "download url: " + url);
        checkNet(tag);
        HttpGet httppost = new HttpGet(url);
        InputStream in = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            HttpEntity he = connect(httppost);
            InputStream io = he.getContent();
            File file = new File(fileName);
            File dir = file.getAbsoluteFile().getParentFile();
            Log.i(TAG, "file name: " + fileName + ", dir: "
                    + dir.getAbsolutePath());
            boolean isExist = dir.exists();
            if (!isExist) {
                Log.w(TAG, "dir is not exist, mkdirs: " + isExist);
                // If the directories cannot be created, the response stream is closed,
                // STATE_NO_WRITABLE is reported, and null is returned without throwing.
                if (!dir.mkdirs()) {
                    io.close();
                    Log.w(TAG, "store memory can't writable.");
                    notifyDownloadError(download,
                            OnDownloadProgressListener.STATE_NO_WRITABLE, tag);
                    return in;
                }
            }
            bis = new BufferedInputStream(io);

            // FileOutputStream replaces any existing file at this path.
            bos = new BufferedOutputStream(new FileOutputStream(fileName));
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int len;
            long doneLen = 0;
            // Negative when the response gives no length; progress then still reports the growing
            // doneLen against that value.
            long length = he.getContentLength();
            // Reads up to 1024 bytes per call. A 2500-byte body gives progress calls at 1024, 2048
            // and 2500.
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                doneLen += len;
                if (download != null) {
                    download.onDownload(length, tag, doneLen,
                            OnDownloadProgressListener.STATE_OK);
                }
            }
            // Flushed before onFinish so the whole file has been handed to the file stream when
            // the listener is told.
            bos.flush();
            if (download != null) {
                download.onFinish(fileName);
            }
            bis.close();
            bos.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            notifyDownloadError(download,
                    OnDownloadProgressListener.STATE_ERROR, tag);
            throw connectError(tag);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            notifyDownloadError(download,
                    OnDownloadProgressListener.STATE_ERROR, tag);
            throw connectError(tag);
        } catch (InterruptedIOException e) {
            e.printStackTrace();
            notifyDownloadError(download,
                    OnDownloadProgressListener.STATE_TIME_OUT, tag);
            throw timeoutException(tag, e.bytesTransferred);// must
            // put
            // before
            // ioexception
        } catch (IOException e) {
            e.printStackTrace();
            notifyDownloadError(download,
                    OnDownloadProgressListener.STATE_NO_NET, tag);
            throw connectError(tag);
        } finally {
            // Closes the streams again in case an exception interrupted the copy; closing bis also
            // closes the response stream.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

		return in;
	}

	/**
	 * Download errors always report a length and done count of 0.
	 */
	private void notifyDownloadError(OnDownloadProgressListener upload,
			int state, Object tag) {
		if (upload != null) {
			upload.onDownload(0, tag, 0, state);
		}
	}

	/**
	 * Returns the response content stream, or throws tagged exceptions on failure.
	 */
	public InputStream doGet(Object tag, String url) throws NoNetException,
			NetConnectionException, TimeoutException {
		Log.d(TAG, "get url: " + url);
		checkNet(tag);
		// Applied after checkNet, so a NoNetException still carries the null tag, while later
		// errors carry the URL.
		if (tag == null) {
			tag = url;
		}
		HttpGet httppost = new HttpGet(url);
		try {
			return connect(httppost).getContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw connectError(tag);
		} catch (InterruptedIOException e) {
			throw timeoutException(tag, e.bytesTransferred);// must put before
															// ioexception
		} catch (IOException e) {
			e.printStackTrace();
			throw connectError(tag);
		}
	}

	/**
	 * No connectivity check and no tag: the client's exceptions and NetConnectionException reach
	 * the caller as they are.
	 */
	public HttpEntity doGet(String url) throws NetConnectionException,
			ClientProtocolException, IOException {
		HttpGet httppost = new HttpGet(url);
		return connect(httppost);
	}

	/**
	 * Entries with a null or empty key are skipped, and null values become "". For {"a":1, "":"x",
	 * "b":null} the result is a=1 and b=.
	 */
	private static ArrayList<NameValuePair> mapToHttpParams(
			Map<String, Object> values) {
		ArrayList<NameValuePair> mValues = new ArrayList<NameValuePair>(
				values == null ? 0 : values.size());
		if (values != null && !values.isEmpty()) {
			Iterator<Map.Entry<String, Object>> it = values.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				if (!TextUtils.isEmpty(entry.getKey())) {
					Object obj = entry.getValue();
					BasicNameValuePair bvp = new BasicNameValuePair(
							entry.getKey(), obj == null ? "" : obj.toString());
					mValues.add(bvp);
				}
			}
		}
		return mValues;
	}

	/**
	 * Uses browser-compatible multipart mode with the given charset for every part; same key and
	 * value rules as mapToHttpParams. Charset.forName throws an unchecked exception for an unknown
	 * or null name.
	 */
	private static MultipartEntity mapToHttpParamsEntity(
			Map<String, Object> values, String encoding) {
		MultipartEntity mValues = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName(encoding));
		if (values != null && !values.isEmpty()) {
			Iterator<Map.Entry<String, Object>> it = values.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				if (!TextUtils.isEmpty(entry.getKey())) {
					Object obj = entry.getValue();
					StringBody sb;
					try {
						sb = new StringBody(obj == null ? "" : obj.toString(),
								Charset.forName(encoding));
						mValues.addPart(entry.getKey(), sb);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return mValues;
	}

	/**
	 * Returns rather than throws, so callers write "throw connectError(tag)" and the compiler sees
	 * the method end there.
	 */
	private NetConnectionException connectError(Object tag) {
		NetConnectionException e = new NetConnectionException();
		e.tag = tag;
		Log.w(TAG, "an error occur, tag: " + tag);
		return e;
	}

	/**
	 * Also returns rather than throws, and carries the bytes moved before the timeout for the
	 * caller.
	 */
	private TimeoutException timeoutException(Object tag, int bytesTranslated) {
		TimeoutException e = new TimeoutException();
		e.bytesTransferred = bytesTranslated;
		e.tag = tag;
		Log.w(TAG, "an timeout exception occur, tag: " + tag);
		return e;
	}
}
