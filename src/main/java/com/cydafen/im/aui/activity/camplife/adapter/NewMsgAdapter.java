/*
 * Lists new-message notices about posts. Each row shows who acted, whether it was a like or a
 * comment, the post text, one photo thumbnail and how long ago it happened. The adapter owns its
 * list, which setData refills in place. Tapping the avatar opens that user's profile. Tapping the
 * post area copies the notice's fields into a CampLifeDataBean and opens CommentActivity with it.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CommentActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.MessageDetailBean;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明(营地的新消息适配器)
 * 
 */
public class NewMsgAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MessageDetailBean> beans;

	public NewMsgAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Starts empty rather than null, so getCount is 0 before setData runs.
		this.beans = new ArrayList<MessageDetailBean>();

	}

	// 刷新数据
	public void setData(ArrayList<MessageDetailBean> data) {
		// Clears and refills the same list object; a null argument simply leaves the list empty.
		beans.clear();
		if (data != null) {
			beans.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public MessageDetailBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = mInflater.inflate(R.layout.list_item_new_meg, null);
			mHolder.head = (ImageView) convertView.findViewById(R.id.head_icon);
			mHolder.nickeName = (TextView) convertView
					.findViewById(R.id.nick_name);
			mHolder.action = (TextView) convertView
					.findViewById(R.id.zan_action);
			mHolder.timePass = (TextView) convertView
					.findViewById(R.id.time_pass);
			mHolder.imgLayout = convertView.findViewById(R.id.blog_layout);
			mHolder.blogParent = convertView.findViewById(R.id.blog_parent);
			mHolder.blogContent = (TextView) convertView
					.findViewById(R.id.content);
			mHolder.blogImg = (ImageView) convertView.findViewById(R.id.blog_img);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		final MessageDetailBean bean = getItem(position);
		mHolder.nickeName.setText(bean.fusername);
		// Type "5" means a like and "6" a comment. Other types clear the action text.
		if ("5".equals(bean.type)) {
			mHolder.action.setText("点赞了你");

		} else if ("6".equals(bean.type)) {
			mHolder.action.setText("评论了你");
		} else {
			mHolder.action.setText("");
		}
		// The text and the photo block are set on every branch because a recycled row would
		// otherwise keep the last post's content.
		if (bean.BlogData != null) {
			mHolder.blogContent.setText(bean.BlogData.content);
		} else {
			mHolder.blogContent.setText("");
		}
		
		if(bean.BlogData!=null){
			if(bean.BlogData.data!=null){
				// Shows only one photo: the value for whichever key the HashMap yields first.
				// HashMap order is not insertion order, so this need not be the first photo added.
				HashMap<String,String> maps= MessageDetailBean.parseBlogPhotos(bean.BlogData.data);
				if(maps!=null&&maps.size()>=1){
					mHolder.imgLayout.setVisibility(View.VISIBLE);
					List<String> keyList = new ArrayList<String>(maps.keySet());
					Utils.displayImage(mHolder.blogImg, R.drawable.trans_drawable, maps.get(keyList.get(0))+"_220.thumb");

				}else{
					mHolder.imgLayout.setVisibility(View.GONE);
				}
			}else{
				mHolder.imgLayout.setVisibility(View.GONE);
			}
		}else{
			mHolder.imgLayout.setVisibility(View.GONE);
		}
		// 转换时间
		long time = CampUtils.converDateStrToMillis(bean.createtime,
				"yyyy-MM-dd HH:mm:ss");
		mHolder.timePass.setText(CampUtils.convertDate(time));

		Utils.displayImage(mHolder.head, R.drawable.default_girl, bean.fu_avtar
				+ "_80.thumb");
		// 点击后可以查看发ta的信息
		mHolder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext, OtherInfoActivity.class);
				mIntent.putExtra("flag_uid", bean.fuid);
				((Activity) mContext).startActivity(mIntent);
			}
		});

		mHolder.blogParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps on notices without post data do nothing.
				if(bean!=null&&bean.BlogData!=null){
					// Maps the notice onto the post bean: blogid becomes contentid, the sender's
					// id, avatar and nickname fill uid, u_avtar and u_nickname, and the post's
					// photo data goes in as extend.
					CampLifeDataBean dateBean = new CampLifeDataBean();
					dateBean.topic_id = bean.BlogData.topic_id;
					dateBean.creTime=bean.createtime;
					dateBean.contentid = bean.blogid;
					dateBean.uid = bean.fuid;
					dateBean.u_avtar = bean.fu_avtar;
					dateBean.u_nickname = bean.fusername;
					//具体的消息内容
					dateBean.content = bean.BlogData.content;
					dateBean.extend = bean.BlogData.data;
					
					Intent mIntent = new Intent(mContext,
							CommentActivity.class);
					mIntent.putExtra("flag_object", dateBean);
					mIntent.putExtra("extra_boolean", true);
					((Activity)mContext).startActivity(mIntent);
				}
			}
		});
		return convertView;
	}

	public static class Holder {
		public ImageView head;
		public TextView nickeName;
		public TextView action;
		public TextView timePass;
		public View imgLayout;
		public View blogParent;
		public TextView blogContent;
		public ImageView blogImg;
	}
}
