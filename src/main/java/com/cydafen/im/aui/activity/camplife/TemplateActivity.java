/*
 * Shows a preview of the post being written and lets the user restyle it with one of four
 * templates, returning the chosen index. The title, body, time and image list arrive as extras
 * from `SendTipActivity`. They are drawn through `SendTipAdapter` in mode 1 next to a horizontal
 * `TempAdapter` strip. Both adapters are given the same handler, and a message's `what` picks the
 * template: that case recolours the text, background, header image and padding, and records
 * `templateType`. The done button returns `templateType` under "extra_select_tag".
 */
package com.cydafen.im.aui.activity.camplife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.adapter.SendTipAdapter;
import com.cydafen.im.aui.activity.camplife.adapter.TempAdapter;
import com.cydafen.im.aui.activity.camplife.bean.SendTipItem;
import com.cydafen.im.aui.activity.camplife.bean.TempEntity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.hlistview.widget.HListView;
import com.cydafen.im.comm.utils.PxDpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 发帖中间的模板选择界面
 * 
 */
public class TemplateActivity extends BaseNavActivity 
{
	private HListView listview;
	private TempAdapter tempAdapter;
	private List<TempEntity> tempEntities = null;
	private View line1, line2;
	
	//用户
	private ImageView headIcon;
	private TextView nicknameTv, timeTv, contentTv, titleTv;
	
	private SendTipAdapter adapter;
	private MyListViewTo imgListview;
	private List<SendTipItem> items;
	private String time, content, title;
	
	//选择的模板类型
	private int templateType = -1;
	private ImageView topBg;
	private RelativeLayout mainBg;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_template);
		setTopTitle("选择模板");
		showLeftButton(true);
		showRightTextButton(true);
		setRightText(" 完成 ");
		setRightTextColor(getResources().getColor(R.color.main_color));
		setRightTextClick(this);
		
		tempEntities = new ArrayList<TempEntity>();
		initTemplateData();
		line1 = findViewById(R.id.line);
		line2= findViewById(R.id.line2);
		// These keys match the ones `SendTipActivity` puts before starting this screen with
		// request 15.
		items = (List<SendTipItem>)getIntent().getSerializableExtra("flag_object");
		time = getIntent().getStringExtra("flag_tag");
		content = getIntent().getStringExtra("flag_tag2");
		title = getIntent().getStringExtra("flag_tag3");
		
		listview = (HListView) findViewById(R.id.listview);
		tempAdapter = new TempAdapter(this, ImageLoader.getInstance(), null, handler);
		tempAdapter.setData(tempEntities);
		listview.setAdapter(tempAdapter);
		
		// Mode 1 differs from the editor's mode 0. The handler shared with the template strip also
		// drives `setTemplateType`.
		adapter = new SendTipAdapter(this, ImageLoader.getInstance(), null, items, handler, 1);
		imgListview = (MyListViewTo) findViewById(R.id.imglistview);
		imgListview.setAdapter(adapter);
		headIcon = (ImageView) findViewById(R.id.user_icon);
		Utils.displayImage(headIcon, R.drawable.default_girl, mPreHelper.getHeadUrl());
		nicknameTv = (TextView) findViewById(R.id.item_name);
		nicknameTv.setText(mPreHelper.getNickName());
		timeTv = (TextView) findViewById(R.id.item_content);
		timeTv.setText(time);
		contentTv = (TextView) findViewById(R.id.contentEdt);
		titleTv = (TextView) findViewById(R.id.titleTv);
		contentTv.setText(content);
		titleTv.setText(title);
		topBg = (ImageView) findViewById(R.id.topbg);
		mainBg = (RelativeLayout) findViewById(R.id.maingBg);
	}

	/**
	 * List order gives index 0 classic, 1 street, 2 mood and 3 sport, which matches the handler's
	 * cases. The classic entry starts marked as selected.
	 */
	private void initTemplateData()
	{
		TempEntity entity = new TempEntity();
		entity.name = "经典";
		entity.seled = true;
		entity.url = "drawable://2130838467";
		TempEntity sunny = new TempEntity();
		sunny.name = "心情";
		sunny.url = "drawable://2130838471";
		TempEntity street = new TempEntity();
		street.name = "街拍";
		street.url = "drawable://2130838470";
		TempEntity sport = new TempEntity();
		sport.name = "运动";
		sport.url = "drawable://2130838469";
		
		tempEntities.add(entity);
		tempEntities.add(street);
		tempEntities.add(sunny);
		tempEntities.add(sport);
	}
	
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		
		switch (v.getId())
		{
			case R.id.top_title_right_tv://完成
				Intent intent = new Intent(this, SendTipActivity.class);
				// `SendTipActivity` maps this index to `templateType` plus one, so street (1) is
				// stored there as 2.
				intent.putExtra("extra_select_tag", templateType);
				setResult(RESULT_OK, intent);
				finish();
				break;
	
			default:
				break;
		}
	}
	
	
	/**
	 * `msg.what` is the template index. Classic gives dark text on white with the divider lines
	 * shown. The other three hide the lines, use white text on black, and set `topBg` to a
	 * background image.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			switch (msg.what) 
			{
			case 0://经典
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				
				templateType = 0;
				topBg.setImageBitmap(null);
				
				titleTv.setTextColor(getResources().getColor(R.color.black2));
				timeTv.setTextColor(getResources().getColor(R.color.gray));
				nicknameTv.setTextColor(getResources().getColor(R.color.black2));
				contentTv.setTextColor(getResources().getColor(R.color.gray));
				mainBg.setBackgroundColor(getResources().getColor(R.color.white));
				
				// Classic, street and sport inset the image list by 10dp on each side, while mood
				// drops the padding to zero.
				imgListview.setPadding(PxDpUtil.dip2px(10), 0, PxDpUtil.dip2px(10), 0);
				adapter.setTemplateType(0);
				break;
			
			case 2://心情
				line1.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.INVISIBLE);
				
				templateType = 2;
				topBg.setImageResource(R.drawable.xinqing_bg);
				titleTv.setTextColor(getResources().getColor(R.color.white));
				timeTv.setTextColor(getResources().getColor(R.color.white));
				nicknameTv.setTextColor(getResources().getColor(R.color.white));
				contentTv.setTextColor(getResources().getColor(R.color.white));
				imgListview.setPadding(0, 0, 0, 0);
				mainBg.setBackgroundColor(getResources().getColor(R.color.black));
				adapter.setTemplateType(2);
				break;
			
			case 1://街拍
				line1.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.INVISIBLE);
				
				templateType = 1;
				topBg.setImageResource(R.drawable.street_bg);
				titleTv.setTextColor(getResources().getColor(R.color.white));
				timeTv.setTextColor(getResources().getColor(R.color.white));
				nicknameTv.setTextColor(getResources().getColor(R.color.white));
				contentTv.setTextColor(getResources().getColor(R.color.white));
				imgListview.setPadding(PxDpUtil.dip2px(10), 0, PxDpUtil.dip2px(10), 0);
				mainBg.setBackgroundColor(getResources().getColor(R.color.black));
				adapter.setTemplateType(1);
				break;
				
			case 3://运动
				line1.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.INVISIBLE);
				
				templateType = 3;
				topBg.setImageResource(R.drawable.street_bg);
				titleTv.setTextColor(getResources().getColor(R.color.white));
				timeTv.setTextColor(getResources().getColor(R.color.white));
				nicknameTv.setTextColor(getResources().getColor(R.color.white));
				contentTv.setTextColor(getResources().getColor(R.color.white));
				imgListview.setPadding(PxDpUtil.dip2px(10), 0, PxDpUtil.dip2px(10), 0);
				mainBg.setBackgroundColor(getResources().getColor(R.color.black));
				adapter.setTemplateType(3);
				// Each case also passes its index to the preview adapter so the images are
				// restyled to match.
				break;
				default:
					break;
			}
		}
	};
}
