/*
 * Sends posts in the background. A broadcast carrying a PublicBlogBean starts publishing, with
 * images uploaded first when the bean has pictures. Upload results and publish replies come back
 * through the upload listener and the inherited network callbacks. Success deletes the stored copy
 * of the post and broadcasts action.tip.ok; publish failures mark the stored copy with state 2 and
 * broadcast action.tip.failure. resend rebuilds a bean from a stored row and goes through the same
 * path by broadcast.
 */
package com.cydafen.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.results.MutiUploadResult;
import com.cydafen.im.aui.activity.camplife.results.PublicBlogResult;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.net.OnPhpUploadListenerImpl;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

public class ApiService extends BaseService{

	/**
	 * handleMessage only calls super, so the empty messages sent by the error callbacks below do
	 * nothing beyond being queued.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private PublicBlogBean topbean;
	/**
	 * Created in onCreate; it reads, updates and deletes the stored copies of posts.
	 */
	private TipBiz tipBiz;


	private BroadcastReceiver imEntityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The bean is passed to the handler so publishing runs after onReceive returns; a
			// missing bean is ignored.
			if (intent.getAction().equals("action.tip.send")) {
				LogUtil.debug("zwh","ApiService收到广播");
				final PublicBlogBean topicBean = (PublicBlogBean) intent.getSerializableExtra("extra_select_topic_bean");
				if (null != topicBean) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								multiUpload(topicBean);
							}
						});
					}
				}
			}
		};

	/**
	 * Without pictures the post is published at once with this service as result handler, and the
	 * reply lands in resolveResultData. With pictures the upload runs first, and
	 * CustomUploadListener publishes once it succeeds.
	 */
	private void multiUpload( PublicBlogBean bean) {
		final CustomUploadListener uploadListener = new CustomUploadListener();
		uploadListener.setUploadTopicId(bean);
		if (bean.pics == null || bean.pics.size() == 0) {
			ApiUtil.publicBlog(bean, ApiService.this);
		} else {
			ApiUtil.uploadImgs(bean.pics, uploadListener);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.debug("zwh","开启服务ApiService");
		tipBiz = new TipBiz(getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.tip.send");
		// On API 33 and later the receiver is registered as not exported; older versions instead
		// require senders to hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(imEntityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(imEntityReceiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * START_STICKY asks the system to restart the service after it is killed; because super is not
	 * called, onStart is not invoked for these requests.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.debug("zwh","开启服务ApiService-onStartCommand");
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(imEntityReceiver);
		super.onDestroy();
	}

	@Override
	public void resolveResultData(IResult result) {
		LogUtil.debug("zwh","发帖成功服务有返回");
		// Only PublicBlogResult replies are handled, and the tag is cast to the posted bean. With
		// rcode 0 the stored row is marked 1 and deleted, and success is broadcast with flag 1;
		// any other code goes through onPublishFailed.
		if (result instanceof PublicBlogResult) {
			PublicBlogResult resopnse = (PublicBlogResult)result;
			PublicBlogBean topicBean = (PublicBlogBean)resopnse.getTag();
			if (resopnse.rcode==0){
				RsTipList.BolgData bucket = tipBiz.queryTopicWithId(topicBean.topic_id,topicBean.public_id);
				if(null!=bucket){
					bucket.stateSend=1;
					tipBiz.delete(bucket);
				}
				topicBean.stateSend=1;
				onSendOk(topicBean, 1);
			}else {
				onPublishFailed(topicBean);
			}
		}
	}

	/** 重发失败的帖子: the stored row goes out again through this service; returns the bean sent. */
	public static PublicBlogBean resend(Context context, RsTipList.BolgData bean) {
		// Starts the service so its receiver can pick up the broadcast below; the bean is then
		// sent by broadcast, not by a direct call.
		context.startService(new Intent(context, ApiService.class));
		PublicBlogBean resend = new PublicBlogBean();
		resend.endtime = "";
		resend.uid = bean.uid;
		resend.topic_id = bean.topic_id;
		resend.public_id = bean.contentid;
		resend.content = bean.content;
		resend.creTime = bean.ctime;
		resend.location = bean.location;
		resend.u_avar = bean.u_avtar;
		resend.more = bean.more;
		resend.pics = new ArrayList<String>();
		// Stored picture paths lose their file scheme prefix through the image loader's FILE
		// scheme. Rows without a list fall back to parsing localPic; otherwise pics stays empty.
		if (bean.pics != null && bean.pics.size() > 0) {
			for (String s : bean.pics) {
				resend.pics.add(ImageDownloader.Scheme.FILE.crop(s));
			}
		} else if (bean.localPic != null) {
			resend.pics = RsTipList.BolgData.getListWithPicStr(bean.localPic);
		}
		Intent tipIntent = new Intent("action.tip.send");
		tipIntent.putExtra("extra_select_topic_bean", resend);
		context.sendBroadcast(tipIntent);
		return resend;
	}

	public  void onUploadFailed(PublicBlogBean topicBean){
		Intent tipIntent = new Intent("action.tip.failure");
		tipIntent.putExtra("extra_select_topic_bean", topicBean);
		sendBroadcast(tipIntent);
	}

	public void onSendOk(PublicBlogBean topicBean,int sendType) {
		Intent tipIntent = new Intent("action.tip.ok");
		tipIntent.putExtra("extra_select_topic_bean", topicBean);
		tipIntent.putExtra("flag_tag", sendType);
		sendBroadcast(tipIntent);
	}

	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		handler.sendEmptyMessage(0);

	}
	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
        handler.sendEmptyMessage(0);
        onPublishFailed(tag);
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		 handler.sendEmptyMessage(0);
		onPublishFailed(tag);
	}

	@Override
	public boolean onParseException(Object tag) {
		handler.sendEmptyMessage(0);
		return super.onParseException(tag);
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		super.onTimeout(tag, bytesTransferred);
		handler.sendEmptyMessage(0);
		onPublishFailed(tag);
	}

	/**
	 * Acts only when the tag is a PublicBlogBean. State 2 is written to the stored row, if one
	 * matches topic_id and public_id, and to the bean before action.tip.failure is broadcast.
	 */
	private void onPublishFailed(Object tag) {
		if (tag instanceof PublicBlogBean) {
			PublicBlogBean topicBean = (PublicBlogBean) tag;
			RsTipList.BolgData bucket = tipBiz.queryTopicWithId(topicBean.topic_id,topicBean.public_id);
			if(null!=bucket){
				bucket.stateSend=2;
				tipBiz.update(bucket);
			}
			topicBean.stateSend=2;
			onUploadFailed(topicBean);
		}
	}

	/**
	 * Carries the bean through the image upload; setUploadTopicId must be called before the upload
	 * starts, since every callback reads the bean.
	 */
	private class CustomUploadListener extends OnPhpUploadListenerImpl{
		private PublicBlogBean bean;

		public void setUploadTopicId( PublicBlogBean bean) {
			this.bean = bean;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(MutiUploadResult succeed) {
			// A failed or missing upload result broadcasts failure directly, leaving the stored
			// row's state unchanged. On success, JSON built from the upload data, texts and
			// tagSets goes into extends1 and the post is published.
			if (succeed == null || succeed.rcode != 0) {
				onUploadFailed(bean);
			} else {
				bean.extends1 = MutiUploadResult.parseMutiResultToJson(succeed.data,bean.texts,bean.tagSets);
				ApiUtil.publicBlog(bean, ApiService.this);
			}
		}

		@Override
		public void onException() {
			onUploadFailed(bean);
		}

		@Override
		public void onPrecentUpdate(long precent) {

		}
	}


}
