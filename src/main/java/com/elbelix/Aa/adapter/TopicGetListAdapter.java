/*
 * Shows a list of topics, one row each with an image, a relative time label, an optional location
 * and the topic title, and opens NewAttentionActivity for the tapped topic. setBeans copies rows
 * into the adapter and clears the label map. getView then binds a new or recycled row through
 * HolderView, and the time label is shown only on the first row drawn with that label. A row tap
 * stores the topic id in TApplication, starts the next screen and finishes the current activity.
 */
package com.elbelix.Aa.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.bean.TopicGetListBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TopicGetListAdapter extends BaseAdapter{
	/**
	 * The adapter's own list: setBeans copies rows into it, so later changes to the caller's list
	 * do not show until setBeans is called again.
	 */
	private ArrayList<TopicGetListBean> beans = new ArrayList<TopicGetListBean>();
	private Context context;
	HashMap hashMap = new HashMap();
	/**
	 * Set once, when the adapter is built, and never reset, so every time label is measured
	 * against that instant, even after setBeans.
	 */
	private Date date;
	private Activity activity;
	public ArrayList<TopicGetListBean> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<TopicGetListBean> beans) {
		// A null list is ignored and the current rows stay. Otherwise the rows and the label map
		// are replaced together before the redraw.
		if(beans!=null){
			this.beans.clear();
			hashMap.clear();
			this.beans.addAll(beans);
			notifyDataSetChanged();
		}
	}

	public TopicGetListAdapter(ArrayList<TopicGetListBean> beans,Activity activity) {
		this.context = activity;
		this.activity = activity;
		this.date=new Date();
		setBeans(beans);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return beans.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if(convertView==null){
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.topic_getlist_item_layout,parent, false);
			holderView.topic_img =(ImageView) convertView.findViewById(R.id.topic_img);
			holderView.location_iv = (ImageView)convertView.findViewById(R.id.location_iv);
			holderView.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holderView.location_tv = (TextView) convertView.findViewById(R.id.location_tv);
			holderView.title_key =(TextView) convertView.findViewById(R.id.title_key);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		final TopicGetListBean bean = beans.get(position);
		// ctime is read as seconds, so "60" gives 60 * 1000 = 60000 ms. If it does not parse as a
		// long, time still holds the current millis and the row is dated now.
		long time=System.currentTimeMillis();
		Date time1;
		try{
			time=Long.parseLong(bean.getCtime());
			time1=new Date(time*1000);
		}catch(Exception e){
			time1=new Date(time);
		}
		String timeText=DateUtil.duibiDate(date, time1);
		holderView.time_tv.setText(timeText);
		// The first bean drawn with a given time label claims it. The map is cleared on each
		// setBeans call, so that claim lasts until the rows are replaced. Only beans stored as a value show the label.
		// Other rows use INVISIBLE, which keeps their space.
		if(!hashMap.containsKey(timeText)){
			hashMap.put(timeText, bean);//不作处理直接放进去
		}
		if(hashMap.containsValue(bean)){
			holderView.time_tv.setVisibility(View.VISIBLE);
		}else{
			holderView.time_tv.setVisibility(View.INVISIBLE);
		}
		
		String loc=bean.getLocation();
		// Null, "0", "" and "null" all count as no location, and each one collapses both the text
		// and its icon.
		if(loc==null||loc.equals("0")||loc.equals("")||loc.equals("null")){
			holderView.location_tv.setVisibility(View.GONE);
			holderView.location_iv.setVisibility(View.GONE);
		}else{
			holderView.location_tv.setVisibility(View.VISIBLE);
			holderView.location_iv.setVisibility(View.VISIBLE);
			holderView.location_tv.setText(bean.getLocation());
		}
		holderView.title_key.setText("加入的社区：" + bean.getTitle_key());
		
		if(bean.getImgurl()!=null){
			try{
				// An OutOfMemoryError from the loader is only logged, and the row gets no new
				// image.
				ImageLoaderClass.getInstance().DisplayImage(bean.getImgurl(), holderView.topic_img);

			}catch(OutOfMemoryError oc){
				LogUtil.i("TopicGetListAdapter",oc.getMessage());	
			}

		}
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The static TApplication fields are set before the next activity starts. The
				// hosting activity is then finished, which closes this list screen.
				TApplication.hasTopic_id=true;
				TApplication.topic_id=bean.getTopic_id();
				Intent in = new Intent(context,NewAttentionActivity.class);
				in.putExtra("topic_id", bean.getTopic_id());
				Log.i("这是从个人社区的topicID", bean.getTopic_id());
				
				Log.i("消息体的内容", ""+String.valueOf(bean));

				in.putExtra("name", bean.getTitle_key());
				activity.startActivity(in);
				activity.finish();
			}
		
		});
		return convertView;
	}

	class HolderView {
		public ImageView location_iv;
		ImageView topic_img;
		TextView location_tv;
		TextView title_key;
		TextView time_tv;
	}
}
