/*
 * Shares a MemoryBean through the same share layout and WeChat flow as the topic share dialog. The
 * title comes from the bean's content and the thumbnail from its first image entry. Both WeChat
 * targets link to the fixed shareLink rather than an id-based URL. onCreate registers with the
 * SDK, binds views, reads the image, and then wires the clicks, so wxApi and image are set before
 * any handler can run. Cancel dismisses, and two icons only show a toast.
 */
package com.elbelix.Aa.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elbelix.Aa.bean.MemoryBean;
import com.elbelix.Aa.util.BitmapCompress;
import com.elbelix.Aa.wxShare.Util;
import com.cydafen.im.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.view.util.MyToast;

public class ShareDialog_1 extends Dialog {
	private Button btnCancel;
	private ImageView btnShareFriends, btnFr, ivZone, ivSina, ivMyTopic;

	private Context context;

	private IWXAPI wxApi;
	public static final String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * One link is used for every share from this dialog, whatever the bean holds.
	 */
	String shareLink = "http://www.share-site.example";
	/**
	 * Edge length in pixels of the square thumbnail; images of any aspect ratio are forced to this
	 * size.
	 */
	private static final int THUMB_SIZE = 150;
	private String url;
	private String topic_id;
	private String photo;
	private String blog_id;
	private String shareContent;
	private String u_nickname;
	private MemoryBean bean2;
	private String image;

	/**
	 * Only stores the bean. Nothing is read from it until onCreate calls initData.
	 */
	public ShareDialog_1(Context context, MemoryBean bean2) {
		super(context);
		this.context = context;
		this.bean2 = bean2;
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
	 * Needs a non-empty image array; an empty one throws from onCreate. A null first entry leaves
	 * image null, which selects the logo thumbnail.
	 */
	private void initData() {
		image = bean2.getImageList()[0];
	}

	@SuppressLint("ShowToast")
	private void initEvent() {
		btnShareFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 初始化一个WXWebpageObject对象
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareLink;

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				// The content is read again on every click, so the title reflects the bean at
				// click time. Only null falls back to the default title.
				if (bean2.getContent() != null) {
					msg.title = bean2.getContent();
					Log.i("lm", "内容：" + bean2.getContent());
				} else {
					msg.title = "疯点";
					Log.i("lm", "内容：疯点");
				}

				// Fetches the image with returnBitMap, reduces it with comp, and forces it to the
				// thumbnail square. The downloaded bitmap is recycled only after the scaled copy
				// exists.
				if (image != null) {
					Log.i("lm", "图片：" + image);
					Bitmap bmp = BitmapCompress.returnBitMap(image);
					Bitmap bmp_s = BitmapCompress.comp(bmp);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp_s,
							THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle();
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				} else {
					// With no image, the bundled logo is scaled to the same size instead.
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
				// The timeline scene is the only difference from the btnFr handler, which targets
				// a chat session.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
			}
		});

		btnFr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化一个WXWebpageObject对象
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareLink;

				// 用WXWebpageObject对象初始化一个WXMediaMessage对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				if (bean2.getContent() != null) {
					msg.title = bean2.getContent();
					Log.i("lm", "内容：" + bean2.getContent());
				} else {
					msg.title = "疯点";
					Log.i("lm", "内容：疯点");
				}

				if (image != null) {
					Log.i("lm", "图片：" + image);
					Bitmap bmp = BitmapCompress.returnBitMap(image);
					Bitmap bmp_s = BitmapCompress.comp(bmp);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp_s,
							THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle();
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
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

		ivMyTopic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}

	private void initView() {
		btnShareFriends = (ImageView) findViewById(R.id.imgFriends);
		btnFr = (ImageView) findViewById(R.id.ivFr);
		ivZone = (ImageView) findViewById(R.id.ivZone);
		ivSina = (ImageView) findViewById(R.id.ivSina);
		ivMyTopic = (ImageView) findViewById(R.id.ivMyTopic);
		btnCancel = (Button) findViewById(R.id.btnCancel);
	}

	/**
	 * Registers the app id with the SDK; it must happen before sendReq, which is why onCreate runs
	 * it first.
	 */
	private void regToWx() {
		wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
		wxApi.registerApp(APP_ID);
	}

	/**
	 * Builds the transaction id from type plus the current milliseconds; "webpage" at 12345 ms
	 * gives "webpage12345". A null type yields only the number.
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
