/*
 * Builds a new post from a topic bean, one or more images, a title and body, and then returns the
 * bean to the calling screen. The image list `items` is shared with `SendTipAdapter`, and
 * `SendTipAdapter` also gets this activity's handler. Tapping an image sends a message to that
 * handler, which records `currentPosition` and opens the filter gallery. The filtered result then
 * comes back through `getFilteredImage`, which replaces that item or appends a new one. Request
 * codes 14 and 15 bring back the synced collection topics and the chosen template. The done button
 * runs `checkIsOk` to fill `topicBean`, asks for visibility, and then calls `publishBlog`.
 */
package com.cydafen.im.aui.activity.camplife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.adapter.SendTipAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.bean.SendTipItem;
import com.cydafen.im.aui.activity.effect.ActivityGallery;
import com.cydafen.im.aui.activity.effect.BaseFilterImageActivity;
import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖页面
 * 
 */
public class SendTipActivity extends BaseFilterImageActivity 
{
	private TextView redBtn, tongbuTv1, tongbuTv2;
	private LinearLayout redLy, tagBtn;
	private ImageView redLogo;
	private MyListViewTo listview;
	private SendTipAdapter adapter;
	private RelativeLayout mainBg;
	private List<SendTipItem> items;
	/**
	 * A value of -1 means the next filtered image is appended as a new item. Any other value is
	 * the index in `items` of the image being re-edited: the handler sets it, and
	 * `getFilteredImage` resets it.
	 */
	private int currentPosition = -1;
	private TextView picBtn;
	private TextView moreBtn;
	//用户
	private ImageView headIcon;
	private TextView nicknameTv, timeTv;
	/**
	 * Holds one tag list per image index, padded on demand in `getFilteredImage`. The whole list
	 * is copied into `topicBean.tagSets` on publish.
	 */
	private List<List<CampLifeDataBean.TagTexts>> tagSets = new ArrayList<List<CampLifeDataBean.TagTexts>>();
	/**
	 * Toggled by `redLy` and written to `isGetHb` as "1" or "0".
	 */
	private boolean redBtnClick = false;
	
	private EditText titleEdt, contentEdt;
	private String time, content, title;
	
	//同步收藏的主题id，以逗号分隔-----多个
	private String topics = "";
	private List<String> tagResult;
	//选择的模板类型
	private int templateType = 1;
	private ImageView topBg;
	
	//获取数据
	PublicBlogBean topicBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_send_tip);
		setTopTitle("帖子");
		showRightTextButton(true);
		setRightTextResource(R.color.transparent);
		setRightText("完成");
		setRightTextClick(this);
		setRightTextColor(getResources().getColor(R.color.main_color));
		showLeftTextButton(true);
		setLeftClick(this);
		
		redLy = (LinearLayout) findViewById(R.id.redLy);
		redLy.setOnClickListener(this);
		redBtn = (TextView) findViewById(R.id.redBtn);
		redLogo = (ImageView) findViewById(R.id.redLogo);
		tongbuTv1 = (TextView) findViewById(R.id.tongbuTv1);
		tongbuTv2 = (TextView) findViewById(R.id.tongbuTv2);
		mainBg = (RelativeLayout) findViewById(R.id.maingBg);

		items = new ArrayList<SendTipItem>();
		// The adapter works on the same `items` list and reports image taps through `handler`. The
		// last argument is 0 here and 1 in the template preview.
		adapter = new SendTipAdapter(this, ImageLoader.getInstance(), null, items, handler, 0);
		topBg = (ImageView) findViewById(R.id.topbg);
		listview = (MyListViewTo) findViewById(R.id.listview);
		listview.setFocusable(false);
		listview.setAdapter(adapter);
		titleEdt = (EditText) findViewById(R.id.titleEdt);
		contentEdt = (EditText) findViewById(R.id.contentEdt);
		headIcon = (ImageView) findViewById(R.id.user_icon);
		nicknameTv = (TextView) findViewById(R.id.item_name);
		timeTv = (TextView) findViewById(R.id.item_content);

		time = DateUtil.getCurrentTime();
		timeTv.setText(time);
		tagBtn = (LinearLayout) findViewById(R.id.tagBtn);
		tagBtn.setOnClickListener(this);
		nicknameTv.setText(mPreHelper.getNickName());
		picBtn = (TextView) findViewById(R.id.picBtn);
		picBtn.setOnClickListener(this);
		moreBtn = (TextView) findViewById(R.id.moreBtn);
		moreBtn.setOnClickListener(this);
		
		Utils.displayImage(headIcon, R.drawable.default_girl, mPreHelper.getHeadUrl());
		
		// Runs after the adapter exists, because `displaySelectPic` adds to it.
		getData();
	}
	
	//获取上一个界面传递过来的数据
	private void getData()
	{
		Intent inte = getIntent();
		//处理单张选择图片
		String picUrl = inte.getStringExtra("extra_select_pic");
		if (!TextUtils.isEmpty(picUrl))
		{
			displaySelectPic(picUrl);
		}
		
		//获取对应的主题
		topicBean = (PublicBlogBean) inte.getSerializableExtra("extra_select_topic_bean");
	}
		
	public void getFilteredImage(String path) 
	{
	}
	
	
	/**
	 * When `currentPosition` is -1 the filtered path becomes a new image. Otherwise it overwrites
	 * that item's path and tags and marks it with status 2.
	 */
	@Override
	public void getFilteredImage(String path, List<CampLifeDataBean.TagTexts> tags) 
	{
		//处理单张图片
		if(currentPosition == -1)
		{
			displaySelectPic(path);			
		}
		//处理多张图片
		else
		{
			SendTipItem item = items.get(currentPosition);
			item.stauts = 2;
			item.imgPath = path;
			item.tags = tags;
			// Pads `tagSets` so the index exists before `set`. For example, with size 1 and
			// position 3, empty lists are added at indices 1, 2 and 3, giving size 4.
			while (tagSets.size() <= currentPosition)
				tagSets.add(new ArrayList<CampLifeDataBean.TagTexts>());
			tagSets.set(currentPosition, tags);
			adapter.notifyDataSetChanged();
			// The index is cleared so the next result is treated as a new image.
			currentPosition = -1;
		}
	}
	
	@Override
	public void getFilteredImageList(List<String> imglist)
	{
		// A null or empty list leaves `items` unchanged.
		if (imglist != null && imglist.size() > 0)
		{
			for (String s : imglist) 
			{
				items.add(new SendTipItem(null, s));
			}
			adapter.setData(items);
		}
	}
	
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.top_title_left_tv:
			finish();
			break;
			
		case R.id.moreBtn://模板
			Intent i = new Intent(this, TemplateActivity.class);
			// Sends the current images, time, title and body so the template screen can preview
			// the post. The chosen template comes back under request 15.
			i.putExtra("flag_object", (Serializable)items);
			i.putExtra("flag_tag", time);
			content = contentEdt.getText().toString().trim();
			i.putExtra("flag_tag2", content);
			title = titleEdt.getText().toString().trim();
			i.putExtra("flag_tag3", title);
			startActivityForResult(i, 15);
			break;
			
		case R.id.picBtn://添加多张图片
			// Nine images is the cap checked before opening the picker.
			if (items.size() >= 9)
			{
				ToastUtil.showMessage(this, "不能超过9张图片");
				break;
			}
			imgType = 2;
			// This makes the next single filtered result append instead of replacing an earlier
			// item.
			currentPosition = -1;
			showSelectImgDialog();
			break;
			
		case R.id.tagBtn:
			Intent intent = new Intent(this, MyCollectActivity.class);//同步到我的收藏
			// The selected collection topics return under request 14.
			startActivityForResult(intent, 14);
			
			break;
		case R.id.redLy:
			if(redBtnClick)
			{
				redBtn.setTextColor(getResources().getColor(R.color.black2));
				redLogo.setImageResource(R.drawable.iconfont_hongbao_black);
				redBtnClick = false;
			}
			else
			{
				redBtn.setTextColor(getResources().getColor(R.color.main_color));
				redLogo.setImageResource(R.drawable.iconfont_hongbao_red);
				redBtnClick = true;
			}
			break;
			
		case R.id.top_title_right_tv:
			// The bean is filled before either branch, so every path publishes the current title,
			// body and images.
			checkIsOk();
			// User type "2" skips the dialog and always publishes with `showto` "1".
			if(mPreHelper.getUserType().equals("2"))
			{
				topicBean.showto = "1";
				publishBlog();
				dismissDialog();
			}
			else
			{
				final NotiDialog simidialog = new NotiDialog(this, "提醒", "若不想分享给好友，请设置为私密?");
				simidialog.show();
				simidialog.setOkButtonText("私密");
				simidialog.setCancelButtonText("好友可见");
				simidialog.setTitleTextColor(R.color.black2);
				simidialog.setCancelTextColor(R.color.gray);
				simidialog.setOkTextColor(R.color.main_color);
				simidialog.setContentTextColor(R.color.black2);
				simidialog.setPositiveListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The "private" button sets `showto` to "2". The "friends" button below
						// sets it to "1".
						topicBean.showto = "2";
						dismissDialog();
						publishBlog();
					}
				})
				.setNegativeListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						topicBean.showto = "1";
						publishBlog();
						dismissDialog();
					}
				});	
				simidialog.show();
			}	
			break;
		default:
			break;
		}
	}
	
	//显示选择的图片
	private void displaySelectPic(String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			items.add(new SendTipItem(null, url));
			adapter.setData(items);
		}
	}
	
	// 点击列表中的图片后打开滤镜页面重新编辑
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();
			if (data != null)
			{
				// The adapter sends the tapped item and its index. The stored index tells
				// `getFilteredImage` which item to replace.
				SendTipItem sendTipItem = (SendTipItem) data.getSerializable("flag_object");
				currentPosition = data.getInt("flag_tag");
				Intent intent = new Intent(SendTipActivity.this, ActivityGallery.class);
				intent.putExtra("extra_path", sendTipItem.imgPath);
				startActivityForResult(intent, ActivityGallery.REQUEST_FILTER_CODE);
			}
		}
	};
	
	//发布当前的博客
	private void publishBlog()
	{
		// Returns the filled bean to the caller as `RESULT_OK` and closes this screen.
		Intent intent = new Intent(this, CampLifeActivity.class);
		intent.putExtra("extra_select_topic_bean", topicBean);
		setResult(RESULT_OK, intent);
		finish();
	}
		
	private void checkIsOk()
	{
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// The local id is the millisecond clock plus "fd", for example 12345678 becomes
		// "12345678fd". `creTime` uses whole seconds, so the same clock gives "12345".
		topicBean.public_id = String.valueOf(System.currentTimeMillis()) + "fd";
		topicBean.stateSend = 0;
		topicBean.creTime = String.valueOf(System.currentTimeMillis() / 1000);
		topicBean.title = titleEdt.getText().toString().trim();
		topicBean.content = contentEdt.getText().toString().trim();
		topicBean.uid = mPreHelper.getUid();
		topicBean.u_nickname = mPreHelper.getNickName();//发布人昵称
		topicBean.u_major = mPreHelper.getMajor();
		topicBean.u_avar = mPreHelper.getHeadUrl();
		topicBean.ctype = "topic";
		
		topicBean.tagSets = tagSets;
		
		topicBean.bkgdMode = "" + templateType;
		
		if(redBtnClick)
			topicBean.isGetHb = "1";
		else
			topicBean.isGetHb = "0";
		
		// With no topics chosen, any `shareTopicID` already in the bean is left as it was.
		if(!StringUtil.isEmpty(topics))
			topicBean.shareTopicID = topics;
		
		// 设置图片及描述
		ArrayList<String> picList = new ArrayList<String>();
		ArrayList<String> textList = new ArrayList<String>();
		// This local list shadows the field and reads the adapter's items. `pics` and `texts` are
		// parallel lists in which index i of each describes the same image.
		List<SendTipItem> items = adapter.getItems();
		if (items != null) {
			for (SendTipItem item : items) {
				picList.add(item.imgPath);
				textList.add(item.desc);
			}
			topicBean.pics = picList;
			topicBean.texts = textList;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	 	// Results other than `RESULT_OK` are ignored for every request code.
	 	if (resultCode == RESULT_OK) 
	 	{
	 		switch (requestCode) 
	 		{
	 		case 12://写标签
	 			tagResult = data.getStringArrayListExtra("extra_select_tag");
	 			// Tags are joined with a trailing space, so ["a","b"] becomes "a b ". The string
	 			// is then wrapped as `BlogTag.ActionTag` JSON in `more`.
	 			String tag = "";
				if(tagResult != null && tagResult.size() > 0)
				{
					for(String each : tagResult)
					{
						tag = tag + each + " ";
					}
				}
				PublicBlogBean.BlogTag tagObj = new PublicBlogBean.BlogTag();
				tagObj.ActionTag = tag;
				topicBean.more = PublicBlogBean.makeTagJson(tagObj);
	 			break;
	 			
	 		case 14://选择同步到的主题
	 			if(data != null)
	 			{
	 				List<CollectedZoomInfo> t = (List<CollectedZoomInfo>) data.getSerializableExtra("extra_select_tag");
		 			if(t != null && t.size() > 0)
		 			{
		 				if(t.size() == 1)
		 				{
		 					tongbuTv2.setVisibility(View.GONE);
		 				}
		 				
		 				// Only the first two topics are shown and joined. Ids 5, 8 and 9 give
		 				// `topics` "5,8".
		 				int i = 0;
		 				topics = "";
		 				
	 					for(CollectedZoomInfo cinfo : t)
	 					{
	 						
	 						if(i == 0)
	 						{
	 							topics = "" + cinfo.topic_id;
	 							tongbuTv1.setText(cinfo.title_key);
	 							tongbuTv1.setBackgroundResource(R.drawable.circle_btn_border);
	 						}
	 						else if(i == 1)
	 						{
	 							tongbuTv2.setVisibility(View.VISIBLE);
	 							tongbuTv2.setText(cinfo.title_key);
	 							topics += ("," + cinfo.topic_id);
	 						}
	 						
	 						i++;
	 					}
		 			}
		 			else
		 			{
		 				tongbuTv2.setVisibility(View.GONE);
		 				tongbuTv1.setText("同步到“我的收藏”");
			 			tongbuTv1.setBackground(null);
			 			topics = "";
		 			}
	 			}
	 			else
	 			{
	 				tongbuTv2.setVisibility(View.GONE);
	 				tongbuTv1.setText("同步到“我的收藏”");
		 			tongbuTv1.setBackground(null);
		 			topics = "";
	 			}
	 			
	 			break;
	 			
	 		case 15://发布页面选择模板
	 			if(data != null)
	 			{
	 				// A missing extra yields -1, which keeps the previous template. Otherwise the
	 				// index is shifted by one: 街拍 at index 1 becomes `templateType` 2.
	 				int type = data.getIntExtra("extra_select_tag", -1);
	 				
	 				if(type != -1)
	 				{
	 					switch (type)
	 					{
	 					case 0:
	 						templateType = 1;
	 						break;
	 					case 1:
	 						templateType = 2;
	 						break;
	 					case 2:
	 						templateType = 3;
	 						break;
	 					case 3:
	 						templateType = 4;
	 						break;
	 					default:
	 						break;
	 					}
	 				}
	 			}
	 			break;
	 			
	 		default:
	 			break;
	 		}
	 	}
	}
	
}
