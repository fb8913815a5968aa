/*
 * Binds a list of campus posts to four row layouts (ad, normal post, locally sent post and
 * friend-suggestion strip) for an Android list view. Each BolgData row carries its own layoutType,
 * which getItemViewType returns so the list reuses a view only for rows of the same layout. The
 * constructor and refreshData switch ctype "7" rows to the friend layout. getView inflates or
 * reuses a view holder for the row's type, fills it, and attaches click handlers that open other
 * activities, show a share dialog, forward the post into a chat or broadcast a resend request.
 * Likes are not sent from here: setZan posts a message to the Handler the caller supplied.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.entity.FriendData;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList.BolgData;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.myinfo.MyCodeActivity;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.aui.dialog.ShareDialog;
import com.cydafen.im.aui.view.HorizontalListView;
import com.cydafen.im.aui.view.hlistview.widget.HListView;
import com.cydafen.im.comm.share.ShareEntity;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TipAdapter extends FatherAdapter implements OnClickListener {

	/**
	 * Row layout ids stored in BolgData.layoutType and returned by getItemViewType; they must stay
	 * in the range 0 to 3 because getViewTypeCount reports 4 types.
	 */
	public static final int TYPE_AD = 0;
	public static final int TYPE_TIP = 1;
	public static final int TYPE_SEND = 2;
	public static final int TYPE_FRIEND = 3;
	
	/**
	 * Backing list shared with the caller; addBean inserts into it directly, so the caller's list
	 * changes as well.
	 */
	private List<BolgData> blogList;
	/**
	 * Receives the like requests built by setZan; the owner of this handler performs the actual
	 * request.
	 */
	private Handler handler;
	/**
	 * Passed on as the "flag_tag" extra whenever a row opens PostCommentActivity.
	 */
	private String tipId;

	/**
	 * Keeps the caller's list rather than a copy, and rewrites layoutType on matching rows before
	 * the list first asks for view types.
	 */
	public TipAdapter(Context context, ImageLoader imageLoader,DisplayImageOptions options, List<BolgData> blogList,
			Handler handler,String tid) {
		super(context,imageLoader,options);
		this.blogList = blogList;
		
		// ctype "7" rows are shown as friend suggestions
		int i=0;
		for(BolgData d:blogList){
			if(d.ctype!=null&&d.ctype.equals("7")){
				d.layoutType = TYPE_FRIEND;
			}
			i++;
		}
		this.handler = handler;
		this.tipId =tid;
	}

	/**
	 * Inserts one row at the given index and redraws; unlike the constructor and refreshData, it
	 * does not check ctype, so the inserted row keeps whatever layoutType it already has.
	 */
	public void addBean(BolgData list,int index){
		this.blogList.add(index,list);
		this.notifyDataSetChanged();
	}
	/**
	 * Replaces the whole backing list, applying the same ctype "7" to TYPE_FRIEND rule as the
	 * constructor so recycled friend rows keep matching their layout.
	 */
	public void refreshData(List<BolgData> blogList){
		this.blogList = blogList;
		
		int i=0;
		for(BolgData d:blogList){
			if(d.ctype!=null&&d.ctype.equals("7")){
				d.layoutType = TYPE_FRIEND;
			}
			i++;
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return blogList.size();
	}

	@Override
	public Object getItem(int position) {
		return blogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolderAd viewHolderAd = null;
		ViewHolderTip viewHolderTip = null;
		ViewHolderSend viewHolderSend = null;
		ViewHolderFriend viewHolderFriend = null;
		
		// The row data is read once here for filling the view. The click handlers below instead
		// look the row up again by position when they fire.
		final BolgData blog = blogList.get(position);
		final int type = getItemViewType(position);
		// A null convertView means the list has no recycled view of this type, so the layout is
		// inflated and every child is looked up once and stored in the holder set as the view's
		// tag.
		if (convertView == null) {
			switch (type) {
			case TYPE_AD:
				viewHolderAd = new ViewHolderAd();
				convertView = mInflater.inflate(R.layout.tip_ad_list_item, null);
				viewHolderAd.adImg = (ImageView) convertView.findViewById(R.id.adimg);
				viewHolderAd.title = (TextView) convertView.findViewById(R.id.title);
				viewHolderAd.location = (TextView) convertView.findViewById(R.id.location);
				viewHolderAd.location_tag = (ImageView) convertView.findViewById(R.id.location_tag);
				viewHolderAd.zantv = (TextView) convertView.findViewById(R.id.zenSize);
				viewHolderAd.inviteTv = (TextView) convertView.findViewById(R.id.inviteSize);
				viewHolderAd.bussinessRl = (RelativeLayout) convertView.findViewById(R.id.bussinessLy);
				viewHolderAd.inviteLy = (LinearLayout) convertView.findViewById(R.id.inviteLy);
				convertView.setTag(viewHolderAd);
				break;
			case TYPE_TIP:
				viewHolderTip = new ViewHolderTip();
				convertView = mInflater.inflate(R.layout.tip_normal_list_item, null);
				viewHolderTip.layoutLy = (LinearLayout) convertView.findViewById(R.id.layouLy);
				
				viewHolderTip.tvTime = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_time);
				viewHolderTip.headImg = (ImageView) convertView.findViewById(R.id.cim_camp_item_blog_head);
				viewHolderTip.tvContent = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_content);
				viewHolderTip.tvNickName = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_uname);
				viewHolderTip.tvSchool = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_umajor);
				
				viewHolderTip.commontSizeTv = (TextView) convertView.findViewById(R.id.commentSize);
				viewHolderTip.goodSizeTv = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_zan);
				viewHolderTip.commentLy = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_pinlun);
				viewHolderTip.zanLy = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_zan);
				viewHolderTip.shareLy = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_share);
				
				viewHolderTip.zhuanFa = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_message);
				viewHolderTip.imgOne = (ImageView) convertView.findViewById(R.id.oneImg);
				viewHolderTip.imgListview = (HorizontalListView) convertView.findViewById(R.id.hsv_camp_item_blog_pic);
				viewHolderTip.zanLogo = (ImageView) convertView.findViewById(R.id.im_camp_item_blog_zan);
				
				viewHolderTip.tagly = (LinearLayout) convertView.findViewById(R.id.tagly);
				viewHolderTip.tagTv = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag);
				
				viewHolderTip.fireTag = (ImageView) convertView.findViewById(R.id.fireTag);
				viewHolderTip.tag_border = (LinearLayout) convertView.findViewById(R.id.tag_border);
				convertView.setTag(viewHolderTip);
				
				break;
			case TYPE_SEND:
				viewHolderSend = new ViewHolderSend();
				convertView = mInflater.inflate(R.layout.tip_normal_send_item, null);
				viewHolderSend.layoutLy = (LinearLayout) convertView.findViewById(R.id.layouLy);
				
				viewHolderSend.tvTime = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_time);
				viewHolderSend.headImg = (ImageView) convertView.findViewById(R.id.cim_camp_item_blog_head);
				viewHolderSend.tvContent = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_content);
				viewHolderSend.tvNickName = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_uname);
				viewHolderSend.tvSchool = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_umajor);
				
				viewHolderSend.commontSizeTv = (TextView) convertView.findViewById(R.id.commentSize);
				viewHolderSend.goodSizeTv = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_zan);
				viewHolderSend.commentLy = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_pinlun);
				viewHolderSend.zanLy = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_zan);
				viewHolderSend.shareLy = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_share);
				
				viewHolderSend.zhuanFa = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_message);
				viewHolderSend.imgOne = (ImageView) convertView.findViewById(R.id.oneImg);
				viewHolderSend.imgListview = (HorizontalListView) convertView.findViewById(R.id.hsv_camp_item_blog_pic);
				viewHolderSend.zanLogo = (ImageView) convertView.findViewById(R.id.im_camp_item_blog_zan);
				
				viewHolderSend.tagly = (LinearLayout) convertView.findViewById(R.id.tagly);
				viewHolderSend.tagTv = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag);
				
				viewHolderSend.fireTag = (ImageView) convertView.findViewById(R.id.fireTag);
				viewHolderSend.tag_border = (LinearLayout) convertView.findViewById(R.id.tag_border);
				
				viewHolderSend.failureLy = (LinearLayout) convertView.findViewById(R.id.fl_camp_item_blog_upload);
				viewHolderSend.progress = (ProgressBar) convertView.findViewById(R.id.pb_camp_life_item_blog_upload);
				viewHolderSend.resendTv= (TextView) convertView.findViewById(R.id.tv_camp_life_item_blog_send_fail_notice);
				viewHolderSend.bottomToolly = (RelativeLayout) convertView.findViewById(R.id.bottom_toolly);
				
				convertView.setTag(viewHolderSend);
				break;
				
			// The friend layout holds only a horizontal list; its adapter is rebuilt in the fill
			// phase below.
			case TYPE_FRIEND:
				viewHolderFriend = new ViewHolderFriend();
				convertView = mInflater.inflate(R.layout.tip_friend_item, null);
				viewHolderFriend.friendList = (HListView) convertView.findViewById(R.id.friendList);
				convertView.setTag(viewHolderFriend);
				
				break;
			}
		} else {
			// Recycled views already carry the holder created for their type, so no findViewById
			// calls are repeated here.
			switch (type) {
			case TYPE_AD:
				viewHolderAd = (ViewHolderAd) convertView.getTag();
				break;
			case TYPE_TIP:
				viewHolderTip = (ViewHolderTip) convertView.getTag();
				break;
			case TYPE_SEND:
				viewHolderSend = (ViewHolderSend) convertView.getTag();
				break;
			case TYPE_FRIEND:
				viewHolderFriend = (ViewHolderFriend) convertView.getTag();
				break;
			}
		}

		// Ad rows reuse the post fields: u_school becomes the title and content becomes the
		// location line, whose marker icon is hidden when the content is empty.
		if (viewHolderAd != null) {

			viewHolderAd.title.setText(blog.u_school);
			viewHolderAd.location.setText(blog.content);
			if(StringUtil.isEmpty(blog.content)){
				viewHolderAd.location_tag.setVisibility(View.GONE);
			}else{
				viewHolderAd.location_tag.setVisibility(View.VISIBLE);
			}
			// Only ad rows whose topic_id is "369" get the invite counts and a clickable business
			// area that opens MyCodeActivity with the row's topic id, avatar, school and nickname.
			if("369".equals(blog.topic_id)){
				
				viewHolderAd.inviteLy.setVisibility(View.VISIBLE);
				viewHolderAd.bussinessRl.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						BolgData blog = (BolgData) blogList.get(position);
						Intent codeIntent = new Intent(context,MyCodeActivity.class); 
						codeIntent.putExtra("id", blog.topic_id);
						codeIntent.putExtra("url", blog.u_avtar);
						codeIntent.putExtra("university", blog.u_school);
						codeIntent.putExtra("name", blog.u_nickname);
						context.startActivity(codeIntent);
					}
				});
				// An empty count is shown as blank text rather than left unset, so a recycled view
				// never keeps the previous row's number.
				if(StringUtil.isEmpty(blog.goodCount)){
					viewHolderAd.zantv.setText("");
				}else{
					viewHolderAd.zantv.setText(blog.goodCount);
				}
				if(StringUtil.isEmpty(blog.visitCount)){
					viewHolderAd.inviteTv.setText("");
				}else{
					viewHolderAd.inviteTv.setText(blog.visitCount);
				}
			}else{
				// Clearing the listener matters because a recycled ad view may still carry the
				// handler set for an earlier "369" row.
				viewHolderAd.inviteLy.setVisibility(View.GONE);
				viewHolderAd.bussinessRl.setOnClickListener(null);
			}
			// Avatar thumbnails use the avatar URL plus "_80.thumb", for example "abc" becomes
			// "abc_80.thumb". The URL is stored in the view's tag, so rebinding the same row does
			// not start a second load.
			String imageUrl = blog.u_avtar + "_80.thumb";
			if (imageUrl!= null && !imageUrl.equals(viewHolderAd.adImg.getTag())) {
				viewHolderAd.adImg.setTag(imageUrl);
				imageLoader.displayImage(imageUrl,  viewHolderAd.adImg, ImageOptionUtils.getCampSquareAdOption());
			}
			
		}
		// The adapter is cleared first so a recycled friend row never shows the previous row's
		// people when this row has none.
		if(viewHolderFriend!=null){
			viewHolderFriend.friendList.setAdapter(null);
			if(blog.extend!=null){
				// extend is converted to JSON and parsed back as FriendData. The strip gets an
				// adapter only when its canknow list is non-empty.
				String extend = FUtils.object2JSON(blog.extend);
				FriendData friendData = FUtils.json2Object(extend, FriendData.class);
				if(friendData!=null&&friendData.canknow!=null&&friendData.canknow.size()>0){
					FriendAdapter imgAdapter = new FriendAdapter(context, ImageLoader.getInstance(), null);
					imgAdapter.setData(friendData.canknow);
					viewHolderFriend.friendList.setAdapter(imgAdapter);
				}
			}
		}

		if (viewHolderTip != null) {

			// Same thumbnail rule and tag check as the ad image, but loaded with the head-image
			// display options.
			String imageUrl = blog.u_avtar + "_80.thumb";
			if(!StringUtil.isEmpty(imageUrl)){
				
				if (!imageUrl.equals(viewHolderTip.headImg.getTag())) {
					viewHolderTip.headImg.setTag(imageUrl);
					imageLoader.displayImage(imageUrl,  viewHolderTip.headImg, ImageOptionUtils.getHeadImageOption());
				}
			}
			// Listeners are set again on every bind so a recycled view acts on this row. A uid of
			// "10000" opens FdPostListActivity with the fixed tag "369" and the nickname; any
			// other uid opens that user's profile.
			viewHolderTip.headImg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);
					if("10000".equals(blog.uid)){
						Intent i = new Intent(context,FdPostListActivity.class);
						i.putExtra("flag_tag", "369");
						i.putExtra("flag_tag2", blog.u_nickname);
						context.startActivity(i);
					}else{
						Intent i = new Intent(context,OtherInfoActivity.class);
						i.putExtra("flag_uid", blog.uid);
						i.putExtra("flag_name", blog.u_nickname);
						context.startActivity(i);
					}
				}
			});

			// A numeric ctime is parsed as a long and formatted by DateUtil; any other non-empty
			// value is shown as it stands.
			if (!StringUtil.isEmpty(blog.ctime)) {
				if(StringUtil.isNum(blog.ctime)){
					viewHolderTip.tvTime.setText(DateUtil.GetDateStringMethod(Long.parseLong(blog.ctime),context));
				}else{
					viewHolderTip.tvTime.setText(blog.ctime);
				}
			}

			// The row at position 1 (the second row) gets the fire icon and fire border; every
			// other row is reset to the normal border, which is needed for recycled views.
			if(position==1){
				viewHolderTip.fireTag.setVisibility(View.VISIBLE);
				viewHolderTip.tag_border.setBackgroundResource(R.drawable.fire_border);
			}else{
				viewHolderTip.fireTag.setVisibility(View.GONE);
				viewHolderTip.tag_border.setBackgroundResource(R.drawable.normal_border);
			}
			viewHolderTip.tvContent.setText(blog.content);
			viewHolderTip.tvNickName.setText(blog.u_nickname);
			viewHolderTip.tvSchool.setText(blog.u_school);

			// A count of exactly "0" shows as blank; any other value, such as "12", is shown as
			// given.
			if(!"0".equals(blog.comment_num)){
				viewHolderTip.commontSizeTv.setText(blog.comment_num);
			}else{
				viewHolderTip.commontSizeTv.setText("");
			}
			if(!"0".equals(blog.point_num)){
				viewHolderTip.goodSizeTv.setText(blog.point_num);
			}else{
				viewHolderTip.goodSizeTv.setText("");
			}
			// Opens the comment screen with the current tip id and the whole row object as extras.
			viewHolderTip.commentLy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					BolgData blog = (BolgData) blogList.get(position);
					Intent i = new Intent(context,PostCommentActivity.class);
					i.putExtra("flag_tag", tipId);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
				}
			});
			
			// point_flag is set to "1" before the request is posted, so a second tap shows the
			// toast instead of posting again. The like icon changes only the next time getView
			// binds this row.
			viewHolderTip.zanLy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);
					
					if("1".equals(blog.point_flag)){
						ToastUtil.showMessage(context, "已点过");
					}else{
						blog.point_flag = "1";
						setZan(blog.contentid, blog.topic_id);
					}
					
					
				}
			});
			// The share entity starts with the content as both constructor arguments. Only when
			// the row has at least one image does it also get the first image, a share URL built
			// from topic_id and contentid, the nickname as title and the content as text.
			viewHolderTip.shareLy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);
					
					ShareDialog dialog = new ShareDialog(context);
					ShareEntity data = new ShareEntity(blog.content,blog.content);
					
					if(blog.detailList!=null&&blog.detailList.size()>0){
						String imageUrl = blog.detailList.get(0);
						String shareUrl= "http://www.campus-app.example/weixin.php?c=main&a=index&topic_id="+blog.topic_id+"&blog_id="+blog.contentid;
						
						data.share_image = imageUrl;
						data.share_url = shareUrl;
						data.share_title = blog.u_nickname;
						data.share_text = blog.content;
					}
					
					dialog.setShareData(data);
					dialog.show();
				}
			});

			// Forwards the post as a chat message to its author. The extend field becomes the URL
			// argument as JSON, or "" when it is null, and the whole row is serialized as the
			// message body. After sending, ChatActivity opens for that user.
			viewHolderTip.zhuanFa.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);
					
					SendUtil sendUtil = new SendUtil(context.getApplicationContext());
					sendUtil.initUser(blog.uid, blog.u_nickname);
					
					String url="";
					if(blog.extend!=null){
						url = FUtils.object2JSON(blog.extend);
					}
					String json = FUtils.object2JSON(blog);
					
					
					ChatMessage message = sendUtil.createImageTextEntity(blog.contentid,json, blog.content, url, 20);
					sendUtil.send(message);
					
					Intent i = new Intent(context, ChatActivity.class);
					i.putExtra("flag_name", blog.u_nickname);
					i.putExtra("flag_uid", blog.uid);
					context.startActivity(i);
				}
			});

			// the picture strip swallows all touches
			viewHolderTip.imgListview.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// The like icon reflects point_flag, so it shows the liked state once a tap has set
			// the flag and the row is bound again.
			if("1".equals(blog.point_flag)){
				viewHolderTip.zanLogo.setImageResource(R.drawable.attention_yizan);
			}else{
				viewHolderTip.zanLogo.setImageResource(R.drawable.attention_zan);
			}

			// The tag line is shown only when getMore returns non-empty text for the more field.
			// INVISIBLE keeps the tag line's space in the layout, while the border is removed
			// entirely with GONE.
			if(!StringUtil.isEmpty(blog.more)){
				viewHolderTip.tagly.setVisibility(View.VISIBLE);
				viewHolderTip.tag_border.setVisibility(View.VISIBLE);
				viewHolderTip.tagTv.setText(TipBiz.getMore(blog.more));

				if(!StringUtil.isEmpty(TipBiz.getMore(blog.more))){
					viewHolderTip.tagly.setVisibility(View.VISIBLE);
					viewHolderTip.tag_border.setVisibility(View.VISIBLE);
				}else{
					viewHolderTip.tagly.setVisibility(View.INVISIBLE);
					viewHolderTip.tag_border.setVisibility(View.GONE);
				}
			}else{
				viewHolderTip.tagly.setVisibility(View.INVISIBLE);
				viewHolderTip.tag_border.setVisibility(View.GONE);
			}

			// Images are shown only for rows with extend. An existing non-empty detailList takes
			// priority, and its first entry goes into the single image view.
			if(blog.extend!=null){
				if(blog.detailList!=null&&blog.detailList.size()>0){

					if(blog.detailList.size() >= 1){
						viewHolderTip.imgOne.setVisibility(View.VISIBLE);
						viewHolderTip.imgListview.setVisibility(View.GONE);
						String imageUrl1 = blog.detailList.get(0);
						if (!imageUrl1.equals(viewHolderTip.imgOne.getTag())) {
							viewHolderTip.imgOne.setTag(imageUrl1);
							imageLoader.displayImage(imageUrl1, viewHolderTip.imgOne, ImageOptionUtils.getCampSquareTopImageOption());
						}
					}else{
						viewHolderTip.imgOne.setVisibility(View.GONE);
						viewHolderTip.imgListview.setVisibility(View.VISIBLE);

						ImageViewMapAdapter imgAdapter = new ImageViewMapAdapter(context, ImageLoader.getInstance(), null);
						imgAdapter.setData(blog.detailList);
						viewHolderTip.imgListview.setAdapter(imgAdapter);
					}
				}else{
					// Without detailList, images come from TipBiz.getImgs on extend. The first
					// image found is also appended to detailList, or placed in a new list, so the
					// share handler and the next bind of this row use the detailList path.
					List<String> imgs = TipBiz.getImgs(blog.extend);
					if(imgs!=null&&imgs.size()>0){
						if(imgs.size()>=1){
							viewHolderTip.imgOne.setVisibility(View.VISIBLE);
							viewHolderTip.imgListview.setVisibility(View.GONE);
							String imageUrl1 = imgs.get(0);

							if(blog.detailList!=null){
								blog.detailList.add(imageUrl1);
							}else{
								List<String> s =new ArrayList<String>();
								s.add(imageUrl1);
								blog.detailList=s;
							}

							if (!imageUrl1.equals(viewHolderTip.imgOne.getTag())) {
								viewHolderTip.imgOne.setTag(imageUrl1);
								imageLoader.displayImage(imageUrl1, viewHolderTip.imgOne, ImageOptionUtils.getCampSquareTopImageOption());
							}
						}else{
							viewHolderTip.imgOne.setVisibility(View.GONE);
							viewHolderTip.imgListview.setVisibility(View.VISIBLE);
							blog.detailList = imgs;

							ImageViewMapAdapter imgAdapter = new ImageViewMapAdapter(context, ImageLoader.getInstance(), null);
							imgAdapter.setData(imgs);
							viewHolderTip.imgListview.setAdapter(imgAdapter);
						}
					}else{
						// No images were found in extend, so both image views are hidden, again
						// resetting any recycled state.
						viewHolderTip.imgOne.setVisibility(View.GONE);
						viewHolderTip.imgListview.setVisibility(View.GONE);
					}
				}


				// Tapping the single image opens the comment screen, the same as the comment
				// button.
				viewHolderTip.imgOne.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						BolgData blog = (BolgData) blogList.get(position);

						Intent i = new Intent(context,PostCommentActivity.class);
						i.putExtra("flag_tag", tipId);
						i.putExtra("flag_object", blog);
						context.startActivity(i);
					}
				});
			}else{
				viewHolderTip.imgOne.setVisibility(View.GONE);
				viewHolderTip.imgListview.setVisibility(View.GONE);
			}


		}

		// Sent rows hide the bottom toolbar on every bind. stateSend decides the status views: 0
		// and 2 show the resend notice, 3 shows only the progress bar, and 1 hides both.
		if (viewHolderSend != null) {
			
			viewHolderSend.bottomToolly.setVisibility(View.GONE);
			if(blog.stateSend==0){
				viewHolderSend.resendTv.setVisibility(View.VISIBLE);
				viewHolderSend.progress.setVisibility(View.GONE);
				viewHolderSend.bottomToolly.setVisibility(View.GONE);
			}else if(blog.stateSend==1){
				viewHolderSend.resendTv.setVisibility(View.GONE);
				viewHolderSend.progress.setVisibility(View.GONE);
			}else if(blog.stateSend==2){
				viewHolderSend.resendTv.setVisibility(View.VISIBLE);
				viewHolderSend.progress.setVisibility(View.GONE);
			}else if(blog.stateSend==3){
				viewHolderSend.resendTv.setVisibility(View.GONE);
				viewHolderSend.progress.setVisibility(View.VISIBLE);
			}
			// Tapping the notice acts only when stateSend is 2. It hides the notice and broadcasts
			// "action.campsquare.resend.tip" with the row, leaving the actual resend to the
			// receiver; in state 0 the tap does nothing.
			viewHolderSend.resendTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData bean = (BolgData) blogList.get(position);
					if(bean.stateSend==2){
						v.setVisibility(View.GONE);
						Intent i = new Intent("action.campsquare.resend.tip");
						i.putExtra("flag_object", bean);
						context.sendBroadcast(i);
					}
				}
			});

			// Same avatar thumbnail rule and tag check as the tip rows.
			String imageUrl = blog.u_avtar + "_80.thumb";
			if(!StringUtil.isEmpty(imageUrl)){
				if (!imageUrl.equals(viewHolderSend.headImg.getTag())) {
					viewHolderSend.headImg.setTag(imageUrl);
					imageLoader.displayImage(imageUrl,  viewHolderSend.headImg, ImageOptionUtils.getHeadImageOption());
				}
			}
			// Same profile routing as the tip rows, keyed on uid "10000".
			viewHolderSend.headImg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);
					if("10000".equals(blog.uid)){
						Intent i = new Intent(context,FdPostListActivity.class);
						i.putExtra("flag_tag", "369");
						i.putExtra("flag_tag2", blog.u_nickname);
						context.startActivity(i);
					}else{
						Intent i = new Intent(context,OtherInfoActivity.class);
						i.putExtra("flag_uid", blog.uid);
						i.putExtra("flag_name", blog.u_nickname);
						context.startActivity(i);
					}
				}
			});

			// Same timestamp rule as the tip rows.
			if (!StringUtil.isEmpty(blog.ctime)) {
				if(StringUtil.isNum(blog.ctime)){
					viewHolderSend.tvTime.setText(DateUtil.GetDateStringMethod(Long.parseLong(blog.ctime),context));
				}else{
					viewHolderSend.tvTime.setText(blog.ctime);
				}
			}


			// Same second-row fire marker as the tip rows.
			if(position==1){
				viewHolderSend.fireTag.setVisibility(View.VISIBLE);
				viewHolderSend.tag_border.setBackgroundResource(R.drawable.fire_border);
			}else{
				viewHolderSend.fireTag.setVisibility(View.GONE);
				viewHolderSend.tag_border.setBackgroundResource(R.drawable.normal_border);
			}
			viewHolderSend.tvContent.setText(blog.content);
			viewHolderSend.tvNickName.setText(blog.u_nickname);
			viewHolderSend.tvSchool.setText(blog.u_school);

			// Same "0" shown as blank rule for the like and comment counts.
			if(!"0".equals(blog.point_num)){
				viewHolderSend.goodSizeTv.setText(blog.point_num);
			}else{
				viewHolderSend.goodSizeTv.setText("");
			}
			if(!"0".equals(blog.comment_num)){
				viewHolderSend.commontSizeTv.setText(blog.comment_num);
			}else{
				viewHolderSend.commontSizeTv.setText("");
			}
			// Opens the comment screen with the tip id and the row, as in the tip rows.
			viewHolderSend.commentLy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					BolgData blog = (BolgData) blogList.get(position);
					Intent i = new Intent(context,PostCommentActivity.class);
					i.putExtra("flag_tag", tipId);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
				}
			});

			// Same like guard on point_flag as the tip rows, posting through setZan.
			viewHolderSend.zanLy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);
					
					if("1".equals(blog.point_flag)){
						ToastUtil.showMessage(context, "已点过");
					}else{
						blog.point_flag = "1";
						setZan(blog.contentid, blog.topic_id);
					}
					
					
				}
			});
			// Builds the same share data as the tip rows, taking the image from detailList rather
			// than pics.
			viewHolderSend.shareLy.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);
					
					ShareDialog dialog = new ShareDialog(context);
					ShareEntity data = new ShareEntity(blog.content,blog.content);
					
					if(blog.detailList!=null&&blog.detailList.size()>0){
						String imageUrl = blog.detailList.get(0);
						String shareUrl= "http://www.campus-app.example/weixin.php?c=main&a=index&topic_id="+blog.topic_id+"&blog_id="+blog.contentid;
						
						data.share_image = imageUrl;
						data.share_url = shareUrl;
						data.share_title = blog.u_nickname;
						data.share_text = blog.content;
					}
					
					dialog.setShareData(data);
					dialog.show();
					
				}
			});

			// Forwards the post to its author's chat exactly as the tip rows do.
			viewHolderSend.zhuanFa.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);
					
					SendUtil sendUtil = new SendUtil(context.getApplicationContext());
					sendUtil.initUser(blog.uid, blog.u_nickname);
					
					String url="";
					if(blog.extend!=null){
						url = FUtils.object2JSON(blog.extend);
					}
					String json = FUtils.object2JSON(blog);
					
					
					ChatMessage message = sendUtil.createImageTextEntity(blog.contentid,json, blog.content, url, 20);
					sendUtil.send(message);
					
					Intent i = new Intent(context, ChatActivity.class);
					i.putExtra("flag_name", blog.u_nickname);
					i.putExtra("flag_uid", blog.uid);
					context.startActivity(i);
				}
			});

			// Consumes every touch on the picture strip, as in the tip rows.
			viewHolderSend.imgListview.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// The like icon again follows point_flag.
			if("1".equals(blog.point_flag)){
				viewHolderSend.zanLogo.setImageResource(R.drawable.attention_yizan);
			}else{
				viewHolderSend.zanLogo.setImageResource(R.drawable.attention_zan);
			}

			// Same tag-line visibility rule as the tip rows.
			if(!StringUtil.isEmpty(blog.more)){
				viewHolderSend.tagly.setVisibility(View.VISIBLE);
				viewHolderSend.tag_border.setVisibility(View.VISIBLE);
				viewHolderSend.tagTv.setText(TipBiz.getMore(blog.more));

				if(!StringUtil.isEmpty(TipBiz.getMore(blog.more))){
					viewHolderSend.tagly.setVisibility(View.VISIBLE);
					viewHolderSend.tag_border.setVisibility(View.VISIBLE);
				}else{
					viewHolderSend.tagly.setVisibility(View.INVISIBLE);
					viewHolderSend.tag_border.setVisibility(View.GONE);
				}
			}else{
				viewHolderSend.tagly.setVisibility(View.INVISIBLE);
				viewHolderSend.tag_border.setVisibility(View.GONE);
			}

			// Sent rows take images from pics instead of extend. With one picture or with several,
			// only the first is shown in the single image view and the strip stays hidden; an
			// empty or null list hides both.
			if (blog.pics != null) {

				if(blog.pics.size() > 0) {


					if (blog.pics.size() == 1) {

						viewHolderSend.imgOne.setVisibility(View.VISIBLE);
						viewHolderSend.imgListview.setVisibility(View.GONE);
						String imageUrl1 = blog.pics.get(0);
						if (!imageUrl1.equals(viewHolderSend.imgOne.getTag())) {
							viewHolderSend.imgOne.setTag(imageUrl1);
							imageLoader.displayImage(imageUrl1, viewHolderSend.imgOne, ImageOptionUtils.getCampSquareTopImageOption());
						}

					} else {

						viewHolderSend.imgOne.setVisibility(View.VISIBLE);
						viewHolderSend.imgListview.setVisibility(View.GONE);
						String imageUrl1 = blog.pics.get(0);
						if (!imageUrl1.equals(viewHolderSend.imgOne.getTag())) {
							viewHolderSend.imgOne.setTag(imageUrl1);
							imageLoader.displayImage(imageUrl1, viewHolderSend.imgOne, ImageOptionUtils.getCampSquareTopImageOption());
						}

					}
				}else {
					viewHolderSend.imgOne.setVisibility(View.GONE);
					viewHolderSend.imgListview.setVisibility(View.GONE);
				}
			} else {
				viewHolderSend.imgOne.setVisibility(View.GONE);
				viewHolderSend.imgListview.setVisibility(View.GONE);
			}


			// Tapping the image opens ImagePagerExActivity with every entry of pics converted to a
			// string array, so all pictures can be paged through even though only the first is
			// shown in the row.
			viewHolderSend.imgOne.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BolgData blog = (BolgData) blogList.get(position);

					Intent intent = new Intent(context, ImagePagerExActivity.class);
					intent.putExtra(
							"imageurl",
							StringUtil.ArrayList2StringArray(blog.pics));
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Cached child views of the ad layout, created once per inflated view and kept in its tag.
	 */
	class ViewHolderAd {
		private ImageView adImg;
		private TextView title;
		private TextView location;
		private TextView zantv;
		private TextView inviteTv;
		private LinearLayout inviteLy;
		private ImageView location_tag;
		private RelativeLayout bussinessRl;
	}
	
	/**
	 * Cached child views of the normal post layout; the fill code relies on every one of them
	 * being found in that layout.
	 */
	class ViewHolderTip {

		private TextView tvTime;//时间
		private TextView tvNickName;//昵称
		private TextView tvSchool;//学校
		private TextView tvContent;//内容
		private ImageView headImg;//头像
		private TextView commontSizeTv;
		private TextView goodSizeTv;
		private LinearLayout layoutLy;
		private ImageView zanLogo;
		private LinearLayout commentLy;
		private LinearLayout zanLy;
		private LinearLayout shareLy;
		private LinearLayout zhuanFa;
		private HorizontalListView imgListview;
		private ImageView imgOne;
		private LinearLayout tagly;
		private TextView tagTv;
		private ImageView fireTag;
		private LinearLayout tag_border;
	}

	/**
	 * Same children as ViewHolderTip plus the upload status views, looked up from the send layout.
	 */
	class ViewHolderSend {

		private TextView tvTime;//时间
		private TextView tvNickName;//昵称
		private TextView tvSchool;//学校
		private TextView tvContent;//内容
		private ImageView headImg;//头像
		private TextView commontSizeTv;
		private TextView goodSizeTv;
		private LinearLayout layoutLy;
		private ImageView zanLogo;
		private LinearLayout commentLy;
		private LinearLayout zanLy;
		private LinearLayout shareLy;
		private LinearLayout zhuanFa;
		private HorizontalListView imgListview;
		private ImageView imgOne;
		private LinearLayout tagly;
		private TextView tagTv;
		private ImageView fireTag;
		private LinearLayout tag_border;

		/**
		 * Upload status views; failureLy and progress are looked up but only progress, resendTv
		 * and bottomToolly are changed by getView.
		 */
		private LinearLayout failureLy;
		private ProgressBar progress;
		private TextView resendTv;
		private RelativeLayout bottomToolly;
	}
	
	/**
	 * The friend layout caches only its horizontal list.
	 */
	class ViewHolderFriend {
		HListView friendList;
	}
	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants, since getItemViewType returns layoutType
		// directly.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the stored layoutType unchanged, for example 3 for a ctype "7" row after the
		// constructor or refreshData has run.
		BolgData msg = this.blogList.get(position);
		int type = msg.layoutType;
		return type;
	}

	/**
	 * Posts a message with what set to 1, carrying the blog id under "flag_tag" and the topic id
	 * under "flag_tag2". The sendMessage call fails if the constructor was given a null handler.
	 */
	public void setZan(String blogid,String topicid) {
		Message msg = new Message();
		msg.what =1;
		Bundle data = new Bundle();
		data.putString("flag_tag", blogid);
		data.putString("flag_tag2", topicid);
		msg.setData(data);
		this.handler.sendMessage(msg);
	}
}
