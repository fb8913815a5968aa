/*
 * Shows a dialog for reposting a post to a set of selected topics. The constructor turns the
 * chosen topic ids into one string, and onCreate binds the views, fills them and builds a JSON
 * snapshot of the post. The submit button sends the typed comment, the snapshot and the id string
 * to a ShareTopic task on the shared thread pool. The handler then closes the dialog and its
 * activity when the static result code is 0.
 */
package com.elbelix.Aa.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.ShareMyTopicBean;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.bean.TopicBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.ShareTopic;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.tencent.mm.sdk.platformtools.Log;
import com.tencent.view.util.MyToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Share_MyTopic_Dialog extends Dialog {

	private Activity context;
	private Button btnCancel, btnSumbit;
	private TextView tvU_NickName, tvContent;
	private ImageView ivPic;

	private EditText etInputContent;
	private ShareMyTopicBean shareMyTopicBean;
	private TopicContentClistBean list;
	private JSONObject jsonObject;
	private ShareTopic shareTopic;
	private String shareContent;
	private String u_nickname;;
	private String topic_id;

	private String url;

	private ArrayList<String> chSchool;
	private String topicarr;
	private String tName;

	private String content_utf_8;

	/**
	 * selectedTopicIds is dereferenced here, so a null list throws before the dialog is built.
	 */
	public Share_MyTopic_Dialog(Activity context,String shareContent,String url, String u_nickname,String topic_id,TopicContentClistBean list,ArrayList<String> selectedTopicIds) {
		super(context);
		this.context = context;
		this.shareContent = shareContent;
		this.url = url;
		this.u_nickname = u_nickname;
		this.topic_id = topic_id;
		this.list = list;
		chSchool = selectedTopicIds;
		Log.i("lm", "选择的学校：" + chSchool);
		String subS = chSchool.toString();
		// ArrayList.toString gives "[a, b]", so cutting the outer brackets and turning ", " into
		// "|" gives a pipe-joined list: ids 3 and 7 become "[3, 7]" and then "3|7"; an empty list
		// gives "".
		topicarr = subS.substring(subS.indexOf("[") + 1, subS.lastIndexOf("]")).replace(", ", "|");
		Log.i("lm", "学校列表："+topicarr);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytopic_share);

		// initView must run first, because initData and initEvent use the views it looks up.
		initView();

		initData();

		initEvent();
	}

	private void initData() {
		// 转发人
		tvU_NickName.setText(u_nickname);
		// 转发的内容
		tvContent.setText(shareContent);
		// 分享人图片
		if (url!=null) {
			// A null url falls back to the bundled logo. An OutOfMemoryError while loading is only
			// logged, which leaves the image view empty.
			try {
				ImageLoaderClass.getInstance().DisplayImage(url, ivPic);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {
			ivPic.setBackgroundResource(R.drawable.logo);
		}
		
		// The topic name comes from the application-wide current topic, not from the post, so
		// TApplication.topic must be set before the dialog is shown.
		TopicBean f = TApplication.topic;
		tName = f.getTname();
		
		try {
			content_utf_8 = URLDecoder.decode(list.getContent(),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {
			// Copies the original post's fields from list and adds this dialog's topic_id,
			// nickname and uid; share and isSendingContent are sent empty. A JSONException is only
			// logged, so jsonObject may hold only the fields put before it.
			jsonObject = new JSONObject();
			jsonObject.put("share", "");// 分享者
			jsonObject.put("uid", uid);// 分享人id
			jsonObject.put("ctime", list.getCtime());
			jsonObject.put("ctitle", list.getCtitle());
			jsonObject.put("ctype", list.getCtype());
			jsonObject.put("location", list.getLocation());
			jsonObject.put("point_flag", list.getPoint_flag());
			jsonObject.put("content_label", list.getContent_label());
			jsonObject.put("tname", tName);
			jsonObject.put("contentid", list.getContentid());
			jsonObject.put("extend", list.getExtend());
			jsonObject.put("collect_flag", list.getCollect_flag());
			jsonObject.put("point_num", list.getPoint_num());
			jsonObject.put("isSendingContent", "");
			jsonObject.put("comment_num", list.getComment_num());
			jsonObject.put("content", list.getContent());
			jsonObject.put("topic_id", topic_id);
			jsonObject.put("u_avtar", list.getU_avtar());
			jsonObject.put("u_nickname", u_nickname);
			Log.i("lm", "组成json格式：" + jsonObject.toString());
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initEvent() {
		// 取消
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				context.finish();
			}
		});

		// 提交
		btnSumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new ShareTopic task, and the reply goes to handler. uid is a
				// field initializer, so it was read from preferences before the constructor body
				// ran.
				shareTopic = new ShareTopic(uid, "", etInputContent.getText().toString(), list.getLocation(), "10", "1", jsonObject.toString(), topicarr, handler);
				TApplication.poolProxy.execute(shareTopic);
			}
		});

	}

	private void initView() {
		ivPic = (ImageView) findViewById(R.id.ivPic);
		tvU_NickName = (TextView) findViewById(R.id.tvU_NickName);
		tvContent = (TextView) findViewById(R.id.tvContent);
		etInputContent = (EditText) findViewById(R.id.etInputContent);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnSumbit = (Button) findViewById(R.id.btnSumbit);

	}
	private  String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only a result code of 0 shows the toast and closes the dialog and its activity; any
			// other code leaves it open with no message.
			case 1318:
				int recode = ShareTopic.getRecode();
				if (recode == 0) {
					new MyToast(context, "分享成功");
					dismiss();
					context.finish();
				}
				break;
			}

		};
	};

}
