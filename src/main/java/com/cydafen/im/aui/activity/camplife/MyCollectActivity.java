/*
 * Lets the user tick at most two collected items and returns them to the caller as the activity
 * result. The list is filled first from the local cache for the user's uid, then replaced when the
 * server reply reaches resolveResultData. Each replacement builds a new adapter over the new list.
 * selCount tracks how many items have select set, and the 完成 button gathers those items into the
 * result intent before finishing.
 */
package com.cydafen.im.aui.activity.camplife;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.adapter.MyCollectAdapter;
import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;
import com.cydafen.im.aui.activity.myinfo.params.CollectionZoomParams;
import com.cydafen.im.aui.activity.myinfo.results.CollectionZoomResults;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseNavActivity {
	private MyListViewTo collectList;
	private MyCollectAdapter collectAdapter;
	private List<CollectedZoomInfo> collects;

	/**
	 * Number of items in collects with select set; the click handler keeps it in step, and it goes
	 * back to 0 whenever the server list replaces collects.
	 */
	private int selCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_mycollect);
		setTopTitle("我的社区");
		showLeftButton(true);
		showRightTextButton(true);
		setRightText(" 完成 ");
		setRightTextColor(getResources().getColor(R.color.main_color));
		setRightTextClick(this);

		collects = new ArrayList<CollectedZoomInfo>();
		collectList = (MyListViewTo) findViewById(R.id.collectList);
		collectAdapter = new MyCollectAdapter(this, imageLoader,
				ImageOptionUtils.getAlbumImageOption(), collects,null,1);
		collectList.setAdapter(collectAdapter);
		collectList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The listener reads the collects and collectAdapter fields at click time,
						// so it still works after they are reassigned below. Example: with two
						// items ticked, tapping a third only shows the toast; tapping a ticked
						// item clears it and selCount drops to 1.
						if (collects.get(position).select) {
							collects.get(position).select = false;
							selCount--;
							collectAdapter.notifyDataSetChanged();
						} else {
							if (selCount == 2) {
								ToastUtil.showMessage(MyCollectActivity.this,
										"最多只能选择2个");
							} else {
								collects.get(position).select = true;
								selCount++;
								collectAdapter.notifyDataSetChanged();
							}
						}

					}
				});
		
		//获取本地缓存
		CollectionZoomResults result = getCollectListCache(); 
		// The cache is used only when it holds a successful, non-empty list; otherwise the empty
		// list created above stays until the server replies.
		if(result!=null && result.rcode==0 && result.data!=null && result.data.list!=null && result.data.list.size()>0){
			collects = result.data.list;
			collectAdapter = new MyCollectAdapter(MyCollectActivity.this, imageLoader,
					ImageOptionUtils.getAlbumImageOption(), collects,null,1);
			collectList.setAdapter(collectAdapter);
		}
		
		//获取服务器数据
		ApiUtil.getCollectionZooms(mPreHelper.getUid(), this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_title_right_tv:
			Intent intent=new Intent(this,SendTipActivity.class);
			// The intent is only handed to setResult, so the caller gets the ticked items under
			// extra_select_tag, or an empty list if none are ticked.
			List<CollectedZoomInfo> collectexs=new ArrayList<CollectedZoomInfo>();
			for(CollectedZoomInfo info:collects){
				if(info.select){
					collectexs.add(info);
				}
			}
			
			intent.putExtra("extra_select_tag",(Serializable)collectexs);
			this.setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result != null && result instanceof CollectionZoomResults) {
			CollectionZoomResults response = (CollectionZoomResults) result;
			// A zero rcode with a missing or empty list leaves the current items and ticks as they
			// are; any other rcode shows the server message.
			if (response.rcode == 0) {
				if (response.data != null && response.data.list != null
						&& response.data.list.size() > 0) {
					collects = response.data.list;
					selCount = 0;
					collectAdapter = new MyCollectAdapter(MyCollectActivity.this, imageLoader,
							ImageOptionUtils.getAlbumImageOption(), collects,null,1);
					collectList.setAdapter(collectAdapter);
				}
			} else {
				ToastUtil.showMessage(MyCollectActivity.this, response.msg);
			}
		}
	}
	
	public CollectionZoomResults getCollectListCache(){
		CollectionZoomParams params=new CollectionZoomParams();
		params.uid=mPreHelper.getUid();
		// Returns whatever is cached for a CollectionZoomParams with this uid, which may be null
		// when nothing is stored.
		return (CollectionZoomResults) DataDaoHelper.getInstance().getCacheObject(params);
	}
}
