/*
 * Shows a test screen with three buttons, each opening a different activity. Separate methods
 * exercise the framework: an HTTP request through AsyncTaskLoader, a JSON round trip, TestBiz
 * database queries, a cache lookup through DataDaoHelper, and file upload and download through
 * NetUtility. resolveResultData logs each IResult; for a successful RsGetMsg it also reads the
 * cached copy through test3. onCreate must bind the buttons before clicks can reach onClick.
 */
package test.http.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.find.Find2Activity;
import com.cydafen.im.aui.activity.login.LoginActivity;
import com.cydafen.im.aui.view.swipex.SwipeLayout;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.framework.http.task.AsyncTaskLoader;
import com.cydafen.im.framework.net.NetUtility;
import com.cydafen.im.framework.net.OnProgressListener;
import com.cydafen.im.framework.net.OnUploadListener;
import com.cydafen.im.framework.pojos.UploadEntity;

import java.util.List;

import test.db.TestUser;
import test.db.biz.TestBiz;
import test.http.adapter.TestAdapter;
import test.http.pojos.GetTest;
import test.http.pojos.RqGetMsg;
import test.http.pojos.RsGetMsg;
import test.http.pojos.UserData;
import test.tab4.MainActivity;

/**
 * <br>功能简述: 测试页面
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;

	private TestAdapter adapter;

	private List<ChatMessage> chatMessages;

	private Button test1, test2, test3;

	private SwipeLayout swipeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set first, or the findViewById calls below find no buttons.
		setContentView(R.layout.activity_test);

		test1 = (Button) findViewById(R.id.test1);
		test2 = (Button) findViewById(R.id.test2);
		test3 = (Button) findViewById(R.id.test3);
		test1.setOnClickListener(this);
		test2.setOnClickListener(this);
		test3.setOnClickListener(this);
	}

	public void test1() {
		String priority_name = "http://api.server.example/index.php/user/attpeople";

		RqGetMsg reqGetMsg = new RqGetMsg();

		AsyncTaskLoader task = new AsyncTaskLoader(this, false, false);
		// The priority host name is set before execute, so it is in place when the request starts.
		task.setPriorityHostName(priority_name);
		task.execute(reqGetMsg);
	}

	public void test2() {

		RqGetMsg reqGetMsg = new RqGetMsg();
		// This serializes and then parses back, so comparing the two logged values shows whether
		// the fields survive the round trip.
		String json = FUtils.object2JSON(reqGetMsg);
		Log.d("zwh", json);
		// The cast is needed because json2Object's declared return type is not RqGetMsg.
		RqGetMsg rqGetMsg = (RqGetMsg) FUtils.json2Object(json, RqGetMsg.class);
		Log.d("zwh", rqGetMsg.toString());
	}

	public void test4() {
		TestBiz testBiz = new TestBiz(this);

		// With an empty table the loop is skipped and only the header line is logged.
		List<TestUser> list = testBiz.queryAll(TestUser.class);

		LogUtil.debug("zwh", "查询-----------------");

		for (TestUser testUser : list) {
			LogUtil.debug("zwh", testUser + "");
		}
		// test() gives null both when no row matches and when the query fails, so both cases log
		// the null branch.
		TestUser testUser = testBiz.test();
		if (testUser != null) {
			LogUtil.debug("zwh", "不为null");
			LogUtil.debug("zwh", testUser + "");
		} else {
			LogUtil.debug("zwh", "为null");
		}

	}

	public RsGetMsg test3() {
		RqGetMsg reqGetMsg = new RqGetMsg();
		Log.d("zwh", "取到这个id" + reqGetMsg.getId());
		// The cache is looked up by the request object itself; the result can be null, which
		// callers such as resolveResultData check.
		RsGetMsg cacheObject = (RsGetMsg) DataDaoHelper.getInstance().getCacheObject(reqGetMsg);
		return cacheObject;
	}

	@Override
	public void resolveResultData(IResult response) {
		// Base handling runs first; the logging below only reads the response.
		super.resolveResultData(response);
		Log.d("zwh", "返回结果：" + response.rcode);
		Log.d("zwh", "返回结果：" + response.msg);

		// Other IResult types are logged by code and message only.
		if (response instanceof RsGetMsg) {

			RsGetMsg rsGetMsg = (RsGetMsg) response;
			if (rsGetMsg.data != null) {
				Log.d("zwh", "输出这个列表------------------------");
				for (UserData userData : rsGetMsg.data) {
					Log.d("zwh", "实体类：" + userData);
				}
			}

			// The cache is read only on rcode 0; for example, a response with rcode 1 prints its
			// list but skips the cached copy.
			if (rsGetMsg.rcode == 0) {
				RsGetMsg resl = test3();
				if (resl != null) {
					Log.d("zwh", "缓存返回结果：" + resl.rcode);
					Log.d("zwh", "缓存返回结果：" + resl.msg);
					if (resl.data != null) {
						Log.d("zwh", "输出缓存这个列表------------------------");
						for (UserData userData : resl.data) {
							Log.d("zwh", "缓存实体类：" + userData);
						}
					}
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Ids other than the three buttons fall through and do nothing.
		switch (v.getId()) {
		case R.id.test1:
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.test2:
			Intent intent2 = new Intent(this,MainActivity.class);
			startActivity(intent2);
			break;
		case R.id.test3:
			Intent find2Intent = new Intent(this,Find2Activity.class);
			startActivity(find2Intent);
			break;
		}
	}

	public void testUpload() {
		// The upload URL is set on NetUtility before upload is called.
		NetUtility.setUploadURL("http://api.server.example/uploadFile.do");
		OnUploadListener mOnUploadListener = new OnUploadListener() {

			@Override
			public void onPrecentUpdate(long precent) {

			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onProgressUpdate(long progress, long max) {
				LogUtil.debug("zwh", "进度=" + progress);
			}

			@Override
			public void onPostExecute(UploadEntity entity) {
				// A null entity or a nonzero rcode logs nothing, and entity.data is read only
				// after rcode is 0.
				if (entity != null && entity.rcode == 0) {
					LogUtil.debug("zwh", "上传成功=" + entity.data.fileName);
				}

			}

			@Override
			public void onException() {
				LogUtil.debug("zwh", "上传异常");

			}
		};
		NetUtility.upload(Constant.Path.IM_IMAGE_DIR + "/aa.jpg", mOnUploadListener, "1");
	}

	public void testDownload() {
		String url = "";
		String path = "";
		// Every callback is empty, so progress, completion and errors are ignored.
		NetUtility.download(url, path, new OnProgressListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(boolean error) {

			}

			@Override
			public void onProgressUpdate(long progress, long max, int precent) {

			}

			@Override
			public void onException(Exception e) {

			}
		});
	}

	public void testUtfHttp() {
		// The host comes from the server.ip system property and falls back to a fixed address when
		// the property is unset.
		String priority_name = "http://" + System.getProperty("server.ip", "192.168.1.46") + ":8080/childWatchApi/devicePush/";

		GetTest reqGetMsg = new GetTest();

		// This differs from test1 only in the second constructor flag and the request type.
		AsyncTaskLoader task = new AsyncTaskLoader(this, true, false);
		task.setPriorityHostName(priority_name);
		task.execute(reqGetMsg);
	}

}
