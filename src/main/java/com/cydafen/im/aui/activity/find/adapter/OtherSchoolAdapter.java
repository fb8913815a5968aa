/*
 * Binds a list of OtherSchool posts into ListView rows and groups them under a day number counted
 * from the base time in regtime. getView reads each bean again on every bind. Click handlers write
 * back into that same bean (like flag and count, parsed photo map), so recycled rows show the
 * updated state. Likes are applied locally and then passed to the constructor's Handler as a
 * Message with what 1. Most other public methods change the backing list or find rows by id. They
 * then either call notifyDataSetChanged or rebind a single on-screen row through the ListView's
 * visible children.
 */
package com.cydafen.im.aui.activity.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.adapter.holder.HolderTopic;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.find.model.OtherSchool;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.aui.dialog.ShareDialog;
import com.cydafen.im.aui.view.hlistview.widget.HListView;
import com.cydafen.im.comm.share.ShareEntity;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OtherSchoolAdapter extends FatherAdapter {
	/**
	 * Backing list, held by reference, so setData and the add methods change the caller's list in
	 * place.
	 */
	private List<OtherSchool>list;
	private String uId;
	private String uHead;
	public ImageLoader loader;
	public static int CONTENT_TYPE=5;
	/**
	 * Base time in epoch seconds for day numbering. It defaults to the construction time, so with
	 * the default any earlier post gives a zero or negative gap and shows day 1.
	 */
	private String regtime = String.valueOf(System.currentTimeMillis()/1000);
	private Context context;
	private PreferencesUtil mPreferencesUtil;
	private ListView mListView;
	private float border;
	private Handler handler;
	/**
	 * The current user's uid and head URL are copied once here, so later changes in preferences do
	 * not reach this adapter.
	 */
	public OtherSchoolAdapter(ImageLoader imageLoader, DisplayImageOptions options, List<OtherSchool> list,
										   PreferencesUtil uid,ListView mListView,Context context,Handler handler) {
		super(context, imageLoader, options);
		this.list=list;
		this.uId=uid.getUid();
		this.uHead=uid.getHeadUrl();
		this.context = context;
		this.mPreferencesUtil = uid;
		this.mListView = mListView;
	    this.handler=handler;
	}

	/**
	 * Only rows bound after this call use the new base; rows already on screen keep their day
	 * labels until they are bound again.
	 */
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OtherSchool blogBean = list.get(position);
		final HolderView blog;
		// Inflates the row and looks up its views only once; recycled rows take the holder back
		// from the view's tag.
		if (convertView == null) {
			blog = new HolderView();
			convertView = mInflater.inflate(
					R.layout.layout_camp_life_item_blog, null);
			blog.day = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_day);
			blog.uName = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_uname);
			blog.uMajor = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_umajor);
			blog.tag = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_tag);
			blog.location = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_location);
			blog.locParent = (LinearLayout) convertView
					.findViewById(R.id.ll_camp_life_blog_location);

			blog.singleImg = (ImageView) convertView
					.findViewById(R.id.single_img);
			blog.content = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_content);
			blog.time = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_time);
			blog.zan = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_zan);
			blog.zanSamnble = (ImageView) convertView
					.findViewById(R.id.im_camp_item_blog_zan);
			blog.commnet = (TextView) convertView
					.findViewById(R.id.comment_num);
			blog.pic = (HListView) convertView
					.findViewById(R.id.hsv_camp_item_blogs);
			blog.head = (ImageView) convertView
					.findViewById(R.id.cim_camp_item_blog_head);
			blog.chat = convertView
					.findViewById(R.id.ll_camp_item_blog_chat);
            blog.share = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_share);
            blog.pinlun = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_pinlun);
			blog.zanParent = convertView.findViewById(R.id.ll_camp_item_blog_zan);
			blog.timeLayout = convertView.findViewById(R.id.time_layout);

			convertView.setTag(blog);	
		}
		else{
			
			blog = (HolderView) convertView.getTag();
		}
		String formatDate = CampUtils.converDate(blogBean.ctime);
		blog.time.setText(formatDate);

		// Day header: the first row always shows it, and later rows show it only when their day
		// differs from the previous item's. Example with regtime 0: ctimes 90000 and 100000 both
		// give day 2, so the second row's header is hidden. INVISIBLE keeps the header's space, so
		// all rows keep the same height.
		if (position == 0) {
			blog.day.setVisibility(View.VISIBLE);
			blog.timeLayout.setVisibility(View.VISIBLE);
			blog.day.setText(getPassDays(regtime, blogBean.ctime));
		} else {
			OtherSchool lastBean = (OtherSchool) getItem(position - 1);
			if (getPassDays(regtime, blogBean.ctime).equals(getPassDays(regtime, lastBean.ctime))) {
				blog.timeLayout.setVisibility(View.INVISIBLE);
			} else {
				blog.timeLayout.setVisibility(View.VISIBLE);
				blog.day.setText(getPassDays(regtime, blogBean.ctime));
			}
		}
		// Hides the chat entry on the current user's own posts; INVISIBLE keeps its place in the
		// row.
		if (mPreHelper.getUid().equals(blogBean.uid)) {
			blog.chat.setVisibility(View.INVISIBLE);
		} else {

			blog.chat.setVisibility(View.VISIBLE);
		}

		blog.chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CampUtils.intentToChat(context, blogBean);
				
			}
		});

		// Null or empty content hides the text view, and GONE also removes its space.
		if (TextUtils.isEmpty(blogBean.content) || "".equals(blogBean.content)) {
			blog.content.setVisibility(View.GONE);
		} else {
			blog.content.setVisibility(View.VISIBLE);
			blog.content.setText("" +blogBean.content);
		}
		
		if (TextUtils.isEmpty(blogBean.u_school) || "".equals(blogBean.u_school)) {
			blog.uMajor.setVisibility(View.GONE);
		} else {
			blog.uMajor.setVisibility(View.VISIBLE);
			blog.uMajor.setText(blogBean.u_school);
		}


		Utils.displayImage(blog.head, R.drawable.default_girl, blogBean.u_avtar+"_80.thumb");
		blog.uName.setText(blogBean.u_nickname);
		// A count of exactly "0" shows as blank; any other string is shown as it is.
		blog.commnet.setText("0".equals(blogBean.comment_num) ? "" :blogBean.comment_num);
		blog.zan.setText("0".equals(blogBean.point_num) ? "" :blogBean.point_num);
	    // A point_flag of "1" marks a post the current user already liked and selects the filled
	    // icon.
	    blog.zanSamnble.setImageResource("1".equals(blogBean.point_flag)?R.drawable.attention_yizan:R.drawable.attention_zan);

	    // Like click: a post that is already flagged only shows a toast. Otherwise the flag and
	    // count are written into the bean before the views, so a recycled row rebinds with the new
	    // state. For example, "4" becomes "5", and a count that does not parse becomes 1. setZan
	    // then hands the ids to the handler.
	    blog.zanParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("1".equals(blogBean.point_flag)){
					ToastUtil.showMessage(context, "已点过");
				}else{
					blogBean.point_flag = "1";
					try{
						int zanCount = Integer.parseInt(blogBean.point_num)+1;
						blogBean.point_num = String.valueOf(zanCount);
						blog.zan.setText(String.valueOf(zanCount));
					}catch(NumberFormatException e){
						e.printStackTrace();
						blogBean.point_num = "1";
						blog.zan.setText(String.valueOf(1));
					}
					blog.zanSamnble.setImageResource("1".equals(blogBean.point_flag)?R.drawable.attention_yizan:R.drawable.attention_zan); 
				    setZan(blogBean.contentid,blogBean.topic_id);
				}
				
			}
		});
	    // The bean is stored as the view's tag, but the click handler uses the captured blogBean.
	    blog.share.setTag(blogBean);
		blog.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ShareDialog dialog = new ShareDialog(context);
				ShareEntity data = new ShareEntity( blogBean.content,  blogBean.content);
				// The image and link are set only when the photo map has entries, and that map is
				// filled while binding below. The image is the value of the first key in the
				// HashMap's iteration order, which is not insertion order.
				if (blogBean.maps != null&&blogBean.maps.size()>0) {
					String imageUrl = blogBean.maps.get(new ArrayList<String>(blogBean.maps.keySet()).get(0));
					data.share_image = imageUrl;
					data.share_url ="http://www.share-site.example/weixin.php?c=main&a=index&topic_id=" + blogBean.topic_id + "&blog_id=" + blogBean.contentid;
				}
				dialog.setShareData(data);
				dialog.show();
			}
		});
		blog.pinlun.setTag(blogBean);

		blog.head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.error("HolderBlog", "uid: "+blogBean.uid);
				// A userType of "2" opens FdPostListActivity with the uid and nickname. "1" and
				// any other value, including null, open OtherInfoActivity with the same four
				// extras.
				if("1".equals(blogBean.userType)){
					// go to user info
					Intent i = new Intent(context, OtherInfoActivity.class);
					i.putExtra("flag_uid", blogBean.uid);
					i.putExtra("flag_tag", blogBean.u_avtar);
					i.putExtra("flag_type", blogBean.userType);
					i.putExtra("flag_name", blogBean.u_nickname);
					context.startActivity(i);
				}else if("2".equals(blogBean.userType)){
					// go to fudao info
					Intent intent = new Intent(context,
							FdPostListActivity.class);
					intent.putExtra("flag_tag", blogBean.uid);
					intent.putExtra("flag_tag2", blogBean.u_nickname);
					intent.putExtra("flag_type", blogBean.userType);
					context.startActivity(intent);
				}else{
					// go to user info
					Intent i = new Intent(context, OtherInfoActivity.class);
					i.putExtra("flag_uid", blogBean.uid);
					i.putExtra("flag_tag", blogBean.u_avtar);
					i.putExtra("flag_type", blogBean.userType);
					i.putExtra("flag_name", blogBean.u_nickname);
					context.startActivity(i);
				}
			}
		});
		
        HashMap<String, String> maps ;
        // Each bean's extend string is parsed only once, and wasParse and maps are cached on the
        // bean so later binds and the share click reuse the result. A parse that returns null
        // still sets wasParse, so it is not tried again.
        if (blogBean.extend != null) {
			// 不再重复解析
			if(!blogBean.wasParse){
				maps = CampLifeDataBean.parseBlogPhotos(blogBean.extend);
				blogBean.wasParse = true;
				blogBean.maps = maps;
			}else{
				maps  = blogBean.maps ;
			}

			// With one or more photos, singleImg shows only the first map entry; the horizontal
			// list pic is hidden in every branch.
			if (maps != null && maps.size() > 1) { // 超过1张,只显示一张小图
				blog.pic.setVisibility(View.GONE);
				blog.singleImg.setVisibility(View.VISIBLE);
				String singImgUrl = maps.get(new ArrayList<String>(maps.keySet())
						.get(0));
				Utils.displayImage(blog.singleImg,R.drawable.trans_drawable,singImgUrl);

			} else if(maps!=null&&maps.size() == 1){
				blog.singleImg.setVisibility(View.VISIBLE);
				String singImgUrl = maps.get(new ArrayList<String>(maps.keySet())
						.get(0));
				Utils.displayImage(blog.singleImg,R.drawable.trans_drawable,singImgUrl);
				blog.pic.setVisibility(View.GONE);
			}else {
				blog.singleImg.setVisibility(View.GONE);
				blog.pic.setVisibility(View.GONE);
			}
		} else {	
			blog.singleImg.setVisibility(View.GONE);
			blog.pic.setVisibility(View.GONE);
		}

		// Tapping the image and tapping the comment entry both open PostCommentActivity with the
		// post's contentid and a null BolgData extra.
		blog.singleImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, PostCommentActivity.class);
				i.putExtra("flag_tag2", blogBean.contentid);
				i.putExtra("flag_object", (RsTipList.BolgData) null);
				context.startActivity(i);
			}
		});

		blog.pinlun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, PostCommentActivity.class);
				i.putExtra("flag_tag2", blogBean.contentid);
				i.putExtra("flag_object", (RsTipList.BolgData) null);
				context.startActivity(i);
				
			}
		});
		
		return convertView;
	}
	/**
	 * 设置数据
	 * @param list
	 */
	public void setData(List<? extends OtherSchool> list) {
		// Clears the list before copying into it; this is the list given to the constructor, so
		// the caller's list changes too.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 添加一个数据
	 * @param list
	 */
	public void addBean(OtherSchool list) {
		this.list.add(list);
		notifyDataSetChanged();
	}

	/**
	 * 指定位置添加一个数据
	 * @param list
	 */
	public void addBean(OtherSchool list, int index) {
		// index must lie in 0..size, or List.add throws IndexOutOfBoundsException.
		this.list.add(index,list);
		notifyDataSetChanged();
	}


	/**
	 * 追加一组数据
	 * @param list
	 */
	public void addList(List<? extends OtherSchool> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 指定位置追加一组数据
	 * @param index
	 * @param list
	 */
	public void addList(int index, List<? extends OtherSchool> list) {
		// A null list is ignored here; index uses the same 0..size range as addAll.
		if (list != null) {
			this.list.addAll(index, list);
			notifyDataSetChanged();
		}
	}
	
	
	
	/**
	 * Holds the views of one row and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	public class HolderView {
		public TextView day;
		public View timeLayout;
		public ImageView head;
		public TextView uName;
		public TextView uMajor;
		public TextView tag;
		public LinearLayout locParent;
		public TextView location;
		public TextView content;
		public TextView time;
		public TextView commnet;
		public ImageView zanSamnble;
		public TextView zan;
		public HListView pic;
		public ImageView singleImg;
		public View chat;
		public LinearLayout pinlun;
		public LinearLayout share;
		public View zanParent;
	}


	public void updateZanWithZanBlogId(String contentid) {
	}


	/**
	 * Returns the first position with view type 3 whose item public_id equals the trimmed id, or
	 * -1 if none does. A null or empty id never matches.
	 */
	private int queryTopicPosWithId(String public_id) {

		for (int i = 0; i < getCount(); i++) {

			int type = getItemViewType(i);

			if (type != 3)
				continue;

			PublicBlogBean item = (PublicBlogBean) getItem(i);
			if (!TextUtils.isEmpty(public_id) && public_id.trim().equals(item.public_id))
				return i;
		}
		return -1;
	}

	/**
	 * Runs the same search over view type 0, matching on contentid, and returns -1 when nothing
	 * matches.
	 */
	private int queryBlogPosWithId(String contentId) {
		for (int i = 0; i < getCount(); i++) {

			int type = getItemViewType(i);

			if (type != 0)
				continue;

			CampLifeDataBean item = (CampLifeDataBean) getItem(i);
			if (!TextUtils.isEmpty(contentId) && contentId.trim().equals(item.contentid))
				return i;
		}
		return -1;
	}

	/**
	 * Sets upload state 2 and rebinds only that row if it is on screen, without calling
	 * notifyDataSetChanged.
	 */
	public void notifyTopicUploadFialed(String public_id) {
		int pos = queryTopicPosWithId(public_id);
		if(pos !=-1){
			PublicBlogBean bean = (PublicBlogBean) getItem(pos);
			bean.stateSend = 2;
			updateTopicStateView(pos, bean);
		}
	}

	/**
	 * State 1 is applied through a full notifyDataSetChanged instead of a single-row rebind.
	 */
	public void notifyBlogUploadSuccess(String public_id) {

		int pos = queryTopicPosWithId(public_id);
		if(pos !=-1){
			PublicBlogBean bean = (PublicBlogBean) getItem(pos);
			bean.stateSend = 1;
			notifyDataSetChanged();
		}
	}

	/**
	 * Sets state 3 and casts progress to int. Each call rebinds only the visible row, so frequent
	 * progress updates do not redraw the whole list.
	 */
	public void updateTopicPublicProgress(String public_id, long progress) {

		int pos = queryTopicPosWithId(public_id);

		if(pos !=-1){
			PublicBlogBean bean = (PublicBlogBean) getItem(pos);
			bean.stateSend = 3;
			bean.progress = (int)progress;

			updateTopicStateView(pos, bean);
		}

	}

	/**
	 * Acts only when the row is visible and the view found by id has a HolderTopic tag. Otherwise
	 * the new state stays in the bean until the next bind.
	 */
	private void updateTopicStateView(int pos,PublicBlogBean bean) {

		View view = getSpecificItemView(pos, R.id.blog_layout);
		if (view != null) {
			Object object = view.getTag();
			if(object instanceof HolderTopic){
				HolderTopic topic = (HolderTopic) object;
				topic.bindTopicStateVeiw(topic, bean);
			}
		}
	}

	/**
	 * Adds the header count to turn an adapter position into a ListView position, then subtracts
	 * the first visible position to get the child index. Example: with one header, first visible 3
	 * and pos 4, the list position is 5 and the child index is 2. Returns null when the row is off
	 * screen or any exception is thrown.
	 */
	private View getSpecificItemView(int pos,int id) {

		View view = null;
		try {
			int first = mListView.getFirstVisiblePosition();
			int last = mListView.getLastVisiblePosition();
			if (pos + mListView.getHeaderViewsCount() >= first && pos + mListView.getHeaderViewsCount() <= last) {
				view = mListView.getChildAt(mListView.getHeaderViewsCount()+pos - mListView.getFirstVisiblePosition()).findViewById(id);
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return view;
	}

	/**
	 * Sets the like flag and adds one to point_num, and a count that does not parse becomes "1".
	 * Unlike the click path, this sends no handler message.
	 */
	public void addZanWitdBlogId(String contentId) {

		int pos = queryBlogPosWithId(contentId);
		if(pos !=-1){
			CampLifeDataBean item = (CampLifeDataBean) getItem(pos);
			item.point_flag = "1";
			try{
				item.point_num = String.valueOf(Integer.parseInt(item.point_num)+1);
			}catch(NumberFormatException e){
				e.printStackTrace();
				item.point_num = "1";
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Adds one to comment_num the same way; a count that does not parse becomes "1".
	 */
	public void addCommentWitdBlogId(String contentId) {
		int pos = queryBlogPosWithId(contentId);
		if(pos !=-1){
			CampLifeDataBean item = (CampLifeDataBean) getItem(pos);
			try{
				item.comment_num = String.valueOf(Integer.parseInt(item.comment_num)+1);
			}catch(NumberFormatException e){
				e.printStackTrace();
				item.comment_num = "1";
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 途中去过的日子
	 * @param registerTime
	 * @param createtTime
	 * @return
	 */
	public String getPassDays(String registerTime, String createtTime) {
		String passValue = "1";
		try {
			// Converts both times to ms and divides by 86,400,000, rounding up. Example: ctime 1,000,000 and
			// regtime 827,200 give 172,800 s, which is day 2. Any result of 0 or below becomes 1.
			// A parse failure or null input returns "1".
			long seconds = Long.parseLong(createtTime.trim()) * 1000 - Long.parseLong(registerTime.trim()) * 1000;
			long wholeDay = 24 * 60 * 60 * 1000;
			long days = (seconds + wholeDay - 1) / wholeDay;

			if (days <= 0) {
				days = 1;
			}
			passValue = "" + days;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passValue;
	}
	/**
	 * Sends a Message with what 1 to the constructor's handler, with the blog id under flag_tag
	 * and the topic id under flag_tag2. What happens next is up to that handler.
	 */
	public void setZan(String blogid,String topicid){
		Message msg = new Message();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("flag_tag", blogid);
		data.putString("flag_tag2", topicid);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
