/*
 * Shares one topic post. onCreate registers with the WeChat SDK, binds the share layout, pulls the
 * first image URL out of the photo JSON, and then wires the clicks. It must keep that order,
 * because the handlers read wxApi and url. Two icons build the same web-page message: a link
 * carrying topic_id and blog_id, a title, and a 150x150 thumbnail. They differ only in the WeChat
 * scene they target. A third icon opens MyTopic_ShareActivity with the bean and the share fields,
 * two icons show a toast, and cancel dismisses.
 */
package com.elbelix.Aa.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elbelix.Aa.activity.MyTopic_ShareActivity;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.util.BitmapCompress;
import com.elbelix.Aa.wxShare.Util;
import com.cydafen.im.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.view.util.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends Dialog {
	private Button btnCancel;
	private ImageView btnShareFriends, btnFr, ivZone, ivSina, ivMyTopic;

	private Context context;

	private IWXAPI wxApi;
	public static final String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Edge length in pixels of the square thumbnail. Every source image is scaled to exactly this
	 * size, so non-square images are stretched.
	 */
	private static final int THUMB_SIZE = 150;
	private String url;
	private TopicContentClistBean bean;
	private String topic_id;
	private String photo;
	private String blog_id;
	private String shareContent;
	private String u_nickname;

	/**
	 * Only stores and logs the arguments. The photo string is first parsed in onCreate, so a
	 * malformed value shows up only when the dialog is shown.
	 */
	public ShareDialog(Context context, String topic_id, String blog_id,
			String photo, String shareContent, String u_nickname,
			TopicContentClistBean bean) {
		super(context);
		this.context = context;
		this.photo = photo;
		this.topic_id = topic_id;
		this.blog_id = blog_id;
		this.shareContent = shareContent;
		this.u_nickname = u_nickname;
		this.bean = bean;
		Log.i("lm", "分享图片地址：" + photo);
		Log.i("lm", "分享专题ID：" + topic_id);
		Log.i("lm", "分享博客ID：" + blog_id);
		Log.i("lm", "分享内容：" + shareContent);
		Log.i("lm", "分享昵称：" + u_nickname);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		regToWx();
		initView();
		initData();
		initEvent();
	}

	/**
	 * Expects photo shaped like {"imgurl":{"0":"a.jpg"}}, which yields url "a.jpg". If parsing
	 * fails or a key is missing, the stack trace is printed and url stays null, so both WeChat
	 * handlers fall back to the logo thumbnail.
	 */
	private void initData() {
		JSONObject jObject;

		try {
			jObject = new JSONObject(photo);
			JSONObject jbg = jObject.getJSONObject("imgurl");
			Log.i("lm", "图片-1:" + jbg);
			url = jbg.getString("0");
			Log.i("lm", "图片-2:" + url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ShowToast")
	private void initEvent() {
		btnShareFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化一个WXWebpageObject对象
				WXWebpageObject webpage = new WXWebpageObject();
				// The ids are concatenated as they are, so a null id appears in the link as the
				// text "null".
				webpage.webpageUrl = "http://www1.share-site.example/weixin.php?c=main&a=index&topic_id="
						+ topic_id + "&blog_id=" + blog_id;
				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);

				// Only null selects the fixed default title; an empty shareContent is still used
				// as the title.
				if (shareContent != null) {
					msg.title = shareContent;
				} else {
					msg.title = "疯点";
				}

				// Downloads the image, reduces it with BitmapCompress.comp, and scales it to the
				// thumbnail size. Any exception is only logged, and the request is still sent
				// without thumbData.
				if (url != null) {
					try {
						Bitmap bmp = BitmapCompress.returnBitMap(url);
						Bitmap thumbBmp_size = BitmapCompress.comp(bmp);
						Bitmap thumbBmp = Bitmap.createScaledBitmap(
								thumbBmp_size, THUMB_SIZE, THUMB_SIZE, true);
						bmp.recycle();
						msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					} catch (Exception e) {
						Log.i("lwl", "分享异常");
					}
				} else {
					// With no image URL, the bundled logo is scaled to the same square size
					// instead.
					Bitmap bmp = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logo);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
							THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle();
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// The timeline scene is the only thing that distinguishes this handler from the
				// btnFr handler, which uses the session scene.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
			}
		});

		btnFr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化一个WXWebpageObject对象
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = "http://www1.share-site.example/weixin.php?c=main&a=index&topic_id="
						+ topic_id + "&blog_id=" + blog_id;
				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);

				if (shareContent != null) {
					msg.title = shareContent;
				} else {
					msg.title = "疯点";
				}

				if (url != null) {
					try {
						Bitmap bmp = BitmapCompress.returnBitMap(url);
						Bitmap thumbBmp_size = BitmapCompress.comp(bmp);
						Bitmap thumbBmp = Bitmap.createScaledBitmap(
								thumbBmp_size, THUMB_SIZE, THUMB_SIZE, true);
						bmp.recycle();
						msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					} catch (Exception e) {
						Log.i("lwl", "分享失败");
					}
				} else {
					Bitmap bmp = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logo);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp,
							THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle();
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});

		ivZone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new MyToast(context, "开垦中...");
			}
		});

		ivSina.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new MyToast(context, "开垦中...");
			}
		});

		// Passes the bean as a Serializable extra, plus flag "topic" and the share fields. url may
		// be null here if initData could not parse photo. The dialog is dismissed once the
		// activity has been started.
		ivMyTopic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MyTopic_ShareActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("TopicContentClistBean", bean);
				intent.putExtras(mBundle);
				String flag = "topic";
				intent.putExtra("flag", flag);
				intent.putExtra("shareContent", shareContent);
				intent.putExtra("url", url);
				intent.putExtra("u_nickname", u_nickname);
				intent.putExtra("topic_id", topic_id);
				context.startActivity(intent);
				dismiss();
			}
		});
	}

	/**
	 * The view lookups depend on the share layout set in onCreate, so this must run after
	 * setContentView.
	 */
	private void initView() {
		btnShareFriends = (ImageView) findViewById(R.id.imgFriends);
		btnFr = (ImageView) findViewById(R.id.ivFr);
		ivZone = (ImageView) findViewById(R.id.ivZone);
		ivSina = (ImageView) findViewById(R.id.ivSina);
		ivMyTopic = (ImageView) findViewById(R.id.ivMyTopic);
		btnCancel = (Button) findViewById(R.id.btnCancel);
	}

	/**
	 * The app id must be registered with the SDK before any sendReq, which is why onCreate calls
	 * this first.
	 */
	private void regToWx() {
		wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
		wxApi.registerApp(APP_ID);
	}

	/**
	 * Produces type followed by the current milliseconds; for example, "webpage" at 12345 ms gives
	 * "webpage12345". A null type gives just the number.
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
