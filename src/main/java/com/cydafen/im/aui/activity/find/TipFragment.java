/*
 * Shows one feed post passed in as a JSON string in the "extend" argument: the author's avatar,
 * nickname, text, point count and first image. onCreateView parses the JSON once and keeps both
 * the parsed post and a BolgData copy built by getBlog. It then wires the clicks: the main image
 * opens the comment screen, the avatar and nickname go to the author through toUserinfo, and the
 * message button sends the post as a chat message before opening the chat. The inflated view is
 * kept across view recreation and detached from its parent in onDestroyView.
 */
package com.cydafen.im.aui.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.find.model.FindTip;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TipFragment extends BaseFragment {
	
	
	/**
	 * Assigned from getActivity() in onActivityCreated. The click handlers and toUserinfo start
	 * activities through it, so they depend on that call having run first.
	 */
	private Context context;
	private int type = 0;
	/**
	 * Root view cached across onCreateView calls, so the layout is inflated and the post parsed
	 * only once per fragment instance.
	 */
	private View v = null;
	
	private FindTip findTip;
	private ImageView mainImg;
	private TextView contentTv;
	private TextView nickNameTv;
	private TextView zanSizeTv;
	private LinearLayout msgBtn;
	private ImageView headImg;
	private List<String> imgs;
	
	private String extend;
	
	private String uid;
	
	/**
	 * Copy of the parsed post in the shape the comment and chat screens take. It stays null when
	 * extend is empty, parses to null or has no blog; the image and message clicks then do
	 * nothing.
	 */
	private RsTipList.BolgData blog = null;
	
	/**
	 * Guards the background initData call in onActivityCreated. It is set on the pool thread once
	 * initData returns.
	 */
	private boolean hasInitData = false;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read on every call, but extend is parsed only when the view is first
		// inflated, so a later onCreateView keeps the first parse.
		extend = getArguments().getString("extend");
		type = getArguments().getInt("flag_tag");
		if(v == null){
			v = inflater.inflate(R.layout.find_three_and_eight, container, false);
			initView(v);
			
			if(!StringUtil.isEmpty(extend)){
				// If parsing yields null, findTip stays null and the text views keep what the
				// layout gives them.
				findTip = FUtils.json2Object(extend, FindTip.class);
				if(findTip != null && findTip.blog != null){
					imgs = TipBiz.getImgs(findTip.blog.data);
					blog = getBlog();
				}
			}
		}
		
		// Filled on every call, including reuse of the cached view. The avatar URL gets the
		// "_220.thumb" suffix, and the same string is stored as the view's tag.
		if(findTip != null && findTip.blog != null){
			if(!StringUtil.isEmpty(findTip.blog.u_avtar)){
				headImg.setTag(findTip.blog.u_avtar + "_220.thumb");
				ImageLoader.getInstance().displayImage(findTip.blog.u_avtar + "_220.thumb"
						, headImg, ImageOptionUtils.getHeadImageOption());
			}
			contentTv.setText(findTip.blog.content);
			nickNameTv.setText(findTip.blog.u_nickname);
			// The point count is rounded to the nearest whole number for display, e.g. 12.6 shows
			// as 13 and 12.4 as 12.
			int size = Math.round(Float.valueOf(findTip.blog.point_num));
			zanSizeTv.setText(size + "");
		}
		
		// Listeners are installed again each time the view is created. Each setOnClickListener
		// replaces the previous one on the reused view.
		mainImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(blog != null){
					Intent i = new Intent(context, PostCommentActivity.class);
					// The content id goes out under both flag_tag and flag_tag2, with the whole
					// BolgData as flag_object.
					i.putExtra("flag_tag2", blog.contentid);
					i.putExtra("flag_tag", blog.contentid);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
				}
			}
		});
		
		headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(findTip != null && findTip.blog != null){
					toUserinfo(findTip.blog.uid, findTip.blog.u_avtar, findTip.blog.u_nickname);
				}
			}
		});
		
		nickNameTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(findTip != null && findTip.blog != null){
					toUserinfo(findTip.blog.uid, findTip.blog.u_avtar, findTip.blog.u_nickname);
				}
			}
		});
		
		msgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(blog != null){
					// Sending happens before the chat screen opens. The message is addressed with
					// the author's uid and nickname via initUser, and carries the whole post as
					// JSON plus its extend part as JSON, or an empty string when extend is null.
					SendUtil sendUtil = new SendUtil(context.getApplicationContext());
					sendUtil.initUser(blog.uid, blog.u_nickname);
					String url = "";
					if(blog.extend != null){
						url = FUtils.object2JSON(blog.extend);
					}
					String json = FUtils.object2JSON(blog);
					ChatMessage message = sendUtil.createImageTextEntity(blog.contentid, json
							,blog.content,url,20);
					sendUtil.send(message);
					Intent i = null;
					i = new Intent(context, ChatActivity.class);
					i.putExtra("flag_name", blog.u_nickname);
					i.putExtra("flag_uid", blog.uid);
					i.putExtra("flag_type", blog.userType);
					context.startActivity(i);
				}
			}
		});
		
		// Only the first image of the post is shown. With no images, the main image keeps what the
		// layout gives it.
		if(imgs != null && imgs.size() > 0){
			ImageLoader.getInstance().displayImage(imgs.get(0), mainImg, ImageOptionUtils.getCampSquareTopImageOption());
		}
		return v;
	}

	
	
	/**
	 * Opens either a post list or a profile. The uid "10000" goes to FdPostListActivity with
	 * flag_tag "369" and the name as flag_tag2. Any other uid, null included, goes to
	 * OtherInfoActivity with the uid, avatar URL and name.
	 */
	public void toUserinfo(String uid, String headUrl, String name) {
		if("10000".equals(uid)){
			Intent i = new Intent(context, FdPostListActivity.class);
			i.putExtra("flag_tag", "369");
			i.putExtra("flag_tag2", name);
			context.startActivity(i);
		}else{
			Intent i = new Intent(context, OtherInfoActivity.class);
			i.putExtra("flag_uid", uid);
			i.putExtra("flag_tag", headUrl);
			i.putExtra("flag_name", name);
			context.startActivity(i);
		}
	}
	
	
	
	
	/**
	 * Copies the parsed post field by field into a new BolgData, with some renames: data becomes
	 * extend, created becomes ctime, commet_count becomes comment_num, type becomes ctype, and
	 * title becomes ctitle. It dereferences findTip, so it may only be called once findTip is
	 * non-null, as onCreateView does.
	 */
	public RsTipList.BolgData getBlog(){
		if(findTip.blog == null){
			return null;
		}else{
			RsTipList.BolgData data = new RsTipList.BolgData();
			data.topic_id = findTip.blog.topic_id;
			data.more = findTip.blog.more;
			data.content = findTip.blog.content;
			data.extend = findTip.blog.data;
			data.u_avtar = findTip.blog.u_avtar;
			data.u_school = findTip.blog.u_school;
			data.u_nickname = findTip.blog.u_nickname;
			data.point_num = findTip.blog.point_num;
			data.more = findTip.blog.more;
			data.uid = findTip.blog.uid;
			data.contentid = findTip.blog.contentid;
			data.location = findTip.blog.location;
			data.ctime = findTip.blog.created;
			data.comment_num = findTip.blog.commet_count;
			data.ctype = findTip.blog.type;
			data.ctitle = findTip.blog.title;
			return data;
		}
	}
	
	/**
	 * Looks up the child views of the inflated layout. It must run before onCreateView touches any
	 * of these fields.
	 */
	public void initView(View v) {
		mainImg = (ImageView)v.findViewById(R.id.img);
		contentTv = (TextView)v.findViewById(R.id.content);
		nickNameTv = (TextView)v.findViewById(R.id.nameTv);
		zanSizeTv = (TextView)v.findViewById(R.id.tv_camp_item_blog_zan);
		headImg = (ImageView)v.findViewById(R.id.sendHead);
		msgBtn = (LinearLayout)v.findViewById(R.id.ll_camp_item_blog_message);
	}

	public void initData(Context c) {
	}

	public void initUser() {
		
	}




	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// context is only assigned here, so the click handlers installed in onCreateView rely on
		// this having run before any click.
		context = getActivity();
		
		if(!hasInitData){
			App.getInstance();
			// initData runs on the shared App.poolProxy executor, off the main thread. hasInitData
			// is set only after it finishes, so another onActivityCreated before then queues it
			// again.
			App.poolProxy.execute(new Runnable() {
				@Override
				public void run() {
					initData(context);
					hasInitData = true;
				}
			});
		}
	}
	@Override
	public void onDestroyView() {
		// Detaches the cached root from its old parent so the next onCreateView can return it
		// again. A view that still has a parent cannot be added to another container.
		if (v != null) {
			if (v.getParent() != null) {
				ViewGroup p = (ViewGroup) v.getParent();
				p.removeView(v);
			}
		}
		super.onDestroyView();
	}
}
