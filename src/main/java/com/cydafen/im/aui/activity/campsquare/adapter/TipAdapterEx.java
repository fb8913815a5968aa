/*
 * Binds a list of post records into a ListView using three inflated row layouts: posted items
 * (TYPE_TIP), locally sent items with upload status (TYPE_SEND) and friend-recommendation rows
 * (TYPE_FRIEND). Each record's layoutType picks its layout. The constructor and refreshData drop
 * null records from the list in place and mark records whose ctype is "7" as TYPE_FRIEND before
 * any row is drawn. getView reuses recycled rows through one ViewHolder per type, fills text,
 * images and counters, and attaches listeners that look the record up again by position when
 * tapped. Like and follow taps post Messages (what 1 and 3) to the Handler given at construction;
 * other taps start activities, dialogs or a broadcast directly.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.entity.FriendData;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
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

/**
 * Besides the usual adapter methods, the class keeps one list of records that is also the list
 * passed in by the caller. Every row type reads from and writes back into that list.
 */
public class TipAdapterEx extends FatherAdapter implements View.OnClickListener {
	/**
	 * This is the caller's own list object, not a copy. Removing nulls here also removes them from
	 * the caller's list, and fields that getView caches on records (detailList, tagTextsList,
	 * point_flag, isCollect) stay visible to the caller.
	 */
	private List<RsTipList.BolgData> blogList;
	/**
	 * Receives what=1 from setZan (like) and what=3 from the follow button. The adapter only posts
	 * these messages and does not act on them itself.
	 */
	private Handler handler;
	/**
	 * Forwarded unchanged as the "flag_tag" extra whenever a row opens PostCommentActivity.
	 */
	private String tipId;
	/**
	 * These four values must match the range 0..3 reported by getViewTypeCount, because ListView
	 * uses getItemViewType as an index into its recycle pools.
	 */
	public static final int TYPE_AD = 0;
	public static final int TYPE_TIP = 1;
	public static final int TYPE_SEND = 2;
	public static final int TYPE_FRIEND = 3;

	/**
	 * The list must not be null, since the loop iterates it directly. An empty list is fine and
	 * gives an adapter with a count of 0.
	 */
	public TipAdapterEx(Context context, ImageLoader imageLoader, DisplayImageOptions options, List<RsTipList.BolgData> blogList, Handler handler, String tid) {
		super(context, imageLoader, options);
		this.blogList = blogList;
		List<RsTipList.BolgData> temp = new ArrayList<RsTipList.BolgData>();
		int i=0;
		for (RsTipList.BolgData d : blogList) {
			// Nulls are collected first and removed after the loop. Removing them inside the
			// for-each loop would throw ConcurrentModificationException.
			if (d == null) {
				temp.add(d);
				continue;
			}
			// Only ctype "7" changes the layout. Every other record keeps whatever layoutType it
			// already carries, so the data source must set a valid type (0..3) for all of them.
			if (d.ctype != null && d.ctype.equals("7")) {
				//好友推荐，需要特殊处理
				d.layoutType = TYPE_FRIEND;
			}
			i++;
		}
		// removeAll with a list of nulls removes every null entry. For example, [a, null, b, null]
		// becomes [a, b].
		this.blogList.removeAll(temp);
		this.handler = handler;
		this.tipId = tid;
	}

	/**
	 * Inserts at index, which must be between 0 and the current size or List.add throws
	 * IndexOutOfBoundsException. Unlike the constructor and refreshData, this skips the null and
	 * ctype checks, so the record's layoutType must already be set.
	 */
	public void addBean(RsTipList.BolgData list, int index) {
		blogList.add(index, list);
		notifyDataSetChanged();
	}

	/**
	 * Swaps in a new backing list and repeats the constructor's filtering. The new list is also
	 * edited in place before the view is told to redraw.
	 */
	public void refreshData(List<RsTipList.BolgData> blogList) {
		this.blogList = blogList;
		List<RsTipList.BolgData> temp = new ArrayList<RsTipList.BolgData>();
		int i=0;
		for (RsTipList.BolgData d : blogList) {
			if (d == null) {
				temp.add(d);
				continue;
			}
			if (d.ctype != null && d.ctype.equals("7")) {
				//好友推荐，需要特殊处理
				d.layoutType = TYPE_FRIEND;
			}
			i++;
		}
		this.blogList.removeAll(temp);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts records after null removal, because both entry points strip nulls before the list
		// is shown.
		return blogList.size();
	}

	@Override
	public Object getItem(int position) {
		return blogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id does not stay with a record after insertions made
		// through addBean.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Exactly one of these holders ends up non-null for each row type that is inflated. The
		// blocks below use that non-null check to decide which binding code runs.
		ViewHolderTip viewHolderTip = null;
		ViewHolderSend viewHolderSend = null;
		ViewHolderFriend viewHolderFriend = null;
		final RsTipList.BolgData blog = blogList.get(position);
		int type = getItemViewType(position);
		// A fresh row is inflated and its child views are looked up once. A recycled row already
		// carries its holder in its tag, and ListView only hands back a view made for the same
		// view type, so the cast below matches.
		if (convertView == null) {
			switch (type) {
				case TYPE_AD:
					break;
				case TYPE_TIP: {
					viewHolderTip = new ViewHolderTip();
					// Inflating with a null parent means the item layout's root layout parameters
					// are not applied against the ListView.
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
					viewHolderTip.tagTv = (TextView) convertView.findViewById(R.id.item_static1);
					// Saves the follow label's original text in its tag. The follow click
					// overwrites the text, and rebinding uses this tag to restore the label on a
					// recycled row whose record is not yet followed.
					viewHolderTip.tagTv.setTag(viewHolderTip.tagTv.getText());
					viewHolderTip.tagstatus = (TextView) convertView.findViewById(R.id.item_static2);

					viewHolderTip.tagTv2 = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag2);
					viewHolderTip.tagTv3 = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag3);
					convertView.setTag(viewHolderTip);
					break;
				}
				case TYPE_SEND: {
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
					// In the send layout, tagTv is bound to a different view id than in the tip
					// layout, and tagTv3 and tagstatus are not looked up.
					viewHolderSend.tagTv = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag);
					viewHolderSend.tagTv2 = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag2);

					viewHolderSend.failureLy = (LinearLayout) convertView.findViewById(R.id.fl_camp_item_blog_upload);
					viewHolderSend.progress = (ProgressBar) convertView.findViewById(R.id.pb_camp_life_item_blog_upload);
					viewHolderSend.resendTv = (TextView) convertView.findViewById(R.id.tv_camp_life_item_blog_send_fail_notice);
					viewHolderSend.bottomToolly = (RelativeLayout) convertView.findViewById(R.id.bottom_toolly);
					convertView.setTag(viewHolderSend);
					break;
				}
				case TYPE_FRIEND : {
					viewHolderFriend = new ViewHolderFriend();
					convertView = mInflater.inflate(R.layout.tip_friend_item, null);
					viewHolderFriend.friendList = (HListView) convertView.findViewById(R.id.friendList);
					convertView.setTag(viewHolderFriend);
					break;
				}
			}
		} else {
			switch (type) {

				case TYPE_TIP: {
					viewHolderTip = (ViewHolderTip)convertView.getTag();
					break;
				}
				case TYPE_SEND: {
					viewHolderSend = (ViewHolderSend)convertView.getTag();
					break;
				}
				case TYPE_FRIEND: {
					viewHolderFriend = (ViewHolderFriend)convertView.getTag();
					break;
				}
			}
		}

		// Clears the adapter of a recycled friend row first. A record with no extend or an empty
		// canknow list then shows an empty horizontal list instead of the previous row's friends.
		if (viewHolderFriend != null) {
			viewHolderFriend.friendList.setAdapter(null);
			if (blog.extend != null) {
				// Serializing extend to JSON and parsing it back converts the loosely typed extend
				// object into a FriendData, whose canknow list feeds FriendAdapter.
				String extend = FUtils.object2JSON(blog.extend);
				FriendData friendData = FUtils.json2Object(extend, FriendData.class);
				if (friendData != null && friendData.canknow != null && friendData.canknow.size() > 0) {
					FriendAdapter imgAdapter = new FriendAdapter(context, ImageLoader.getInstance(), null);
					imgAdapter.setData(friendData.canknow);
					viewHolderFriend.friendList.setAdapter(imgAdapter);
				}
			}
		}

		if (viewHolderTip != null) {
			// The avatar thumbnail URL is the user's avatar value with "_80.thumb" appended.
			String imageUrl = blog.u_avtar + "_80.thumb";
			if (!StringUtil.isEmpty(imageUrl)) {
				// The URL is kept in the ImageView's tag so a recycled row that already shows this
				// avatar is not asked to load it again.
				if (!imageUrl.equals(viewHolderTip.headImg.getTag())) {
					viewHolderTip.headImg.setTag(imageUrl);
					imageLoader.displayImage(imageUrl, viewHolderTip.headImg, ImageOptionUtils.getHeadImageOption());
				}
			}
			viewHolderTip.headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the record again at tap time instead of using the captured one, so the
					// tap acts on whatever record is now at this position.
					RsTipList.BolgData blog = blogList.get(position);
					// userType "2" opens FdPostListActivity, passing the uid as "flag_tag" and the
					// nickname as "flag_tag2". Every other value, including "1" and null, opens
					// OtherInfoActivity with the uid, avatar, type and name extras.
					if ("1".equals(blog.userType)) {
						Intent i = new Intent(context, OtherInfoActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						i.putExtra("flag_uid", blog.uid);
						i.putExtra("flag_tag", blog.u_avtar);
						i.putExtra("flag_type", blog.userType);
						i.putExtra("flag_name", blog.u_nickname);
						context.startActivity(i);
					} else if ("2".equals(blog.userType)) {
						Intent intent = new Intent(context, FdPostListActivity.class);
						intent.putExtra("flag_tag", blog.uid);
						intent.putExtra("flag_tag2", blog.u_nickname);
						intent.putExtra("flag_type", blog.userType);
						context.startActivity(intent);
					} else {
						Intent i = new Intent(context, OtherInfoActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						i.putExtra("flag_uid", blog.uid);
						i.putExtra("flag_tag", blog.u_avtar);
						i.putExtra("flag_type", blog.userType);
						i.putExtra("flag_name", blog.u_nickname);
						context.startActivity(i);
					}
				}
			});
			// A purely numeric ctime is parsed as a long and formatted by DateUtil. Any other
			// non-empty text is shown as given. An empty ctime leaves the time view as it was.
			if (!StringUtil.isEmpty(blog.ctime)) {
				if (StringUtil.isNum(blog.ctime)) {
					viewHolderTip.tvTime.setVisibility(View.VISIBLE);
					viewHolderTip.tvTime.setText(DateUtil.GetDateStringMethod(Long.parseLong(blog.ctime), context));
				} else {
					viewHolderTip.tvTime.setVisibility(View.VISIBLE);
					viewHolderTip.tvTime.setText(blog.ctime);
				}
			}
			viewHolderTip.tvContent.setText(blog.content);
			viewHolderTip.tvNickName.setText(blog.u_nickname);
			viewHolderTip.tvSchool.setText(blog.u_school);
			// A count of "0" shows as blank while other values show as given, so "12" shows "12"
			// and "0" shows nothing.
			if (!"0".equals(blog.comment_num)) {
				viewHolderTip.commontSizeTv.setText(blog.comment_num);
			} else {
				viewHolderTip.commontSizeTv.setText("");
			}
			if (!"0".equals(blog.point_num)) {
				viewHolderTip.goodSizeTv.setText(blog.point_num);
			} else {
				viewHolderTip.goodSizeTv.setText("");
			}
			viewHolderTip.commentLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					Intent i = new Intent(context, PostCommentActivity.class);
					i.putExtra("flag_tag", tipId);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
				}
			});
			viewHolderTip.zanLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					// A record already marked "1" only shows a toast. Otherwise the flag is set
					// locally before setZan posts the request, so a second tap shows the toast
					// even before any reply. The icon changes the next time this row is bound.
					if ("1".equals(blog.point_flag)) {
						ToastUtil.showMessage(context, "已点过");
					} else {
						blog.point_flag = "1";
						setZan(blog.contentid, blog.topic_id);
					}
				}
			});
			viewHolderTip.shareLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					ShareDialog dialog = new ShareDialog(context);
					// Content fills both constructor arguments. Only when the record has at least
					// one detail image do the image, link, title and text get set, with the link
					// built from topic_id and contentid.
					ShareEntity data = new ShareEntity(blog.content, blog.content);
					if (blog.detailList != null && blog.detailList.size() > 0) {
						String imageUrl = blog.detailList.get(0);
						String shareUrl = "http://www.share-host.example/weixin.php?c=main&a=index&topic_id=" + blog.topic_id + "&blog_id=" + blog.contentid;
						data.share_image = imageUrl;
						data.share_url = shareUrl;
						data.share_title = blog.u_nickname;
						data.share_text = blog.content;
					}
					dialog.setShareData(data);
					dialog.show();
				}
			});
			viewHolderTip.zhuanFa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					//转发到聊天
					SendUtil sendUtil = new SendUtil(context.getApplicationContext());
					sendUtil.initUser(blog.uid, blog.u_nickname);
					String url = "";
					if (blog.extend != null) {
						url = FUtils.object2JSON(blog.extend);
					}
					String json = FUtils.object2JSON(blog);
					ChatMessage message = sendUtil.createImageTextEntity(blog.contentid, json, blog.content, url, 20);
					sendUtil.send(message);
					Intent i = new Intent(context, ChatActivity.class);
					i.putExtra("flag_name", blog.u_nickname);
					i.putExtra("flag_uid", blog.uid);
					i.putExtra("flag_type", blog.userType);
					context.startActivity(i);
				}
			});
			// Returning true consumes every touch on the horizontal image list, so it neither
			// scrolls nor reacts to taps.
			viewHolderTip.imgListview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// The like icon follows point_flag: "1" shows the liked drawable and anything else
			// shows the plain one.
			if ("1".equals(blog.point_flag)) {
				viewHolderTip.zanLogo.setImageResource(R.drawable.attention_yizan);
			} else {
				viewHolderTip.zanLogo.setImageResource(R.drawable.attention_zan);
			}

			// Rows of userType "2" show the follow block in place of the time. Whether the follow
			// label or the followed status shows depends on the record's isCollect flag.
			if ("2".equals(blog.userType)) {
				viewHolderTip.tagly.setVisibility(View.VISIBLE);
				viewHolderTip.tvTime.setVisibility(View.GONE);
				if (!blog.isCollect) {
					// Restores the label saved at inflation time, because a recycled row may still
					// show the text written by an earlier follow tap.
					viewHolderTip.tagTv.setText((CharSequence) viewHolderTip.tagTv.getTag());
					viewHolderTip.tagly.setEnabled(true);
					viewHolderTip.tagTv.setVisibility(View.VISIBLE);
					viewHolderTip.tagstatus.setVisibility(View.GONE);
				} else {
					viewHolderTip.tagTv.setVisibility(View.GONE);
					viewHolderTip.tagstatus.setVisibility(View.VISIBLE);
				}
				// The holder is copied to a final local so the anonymous listener can update this
				// row's views.
				final ViewHolderTip finalViewHolderTip = viewHolderTip;
				viewHolderTip.tagly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Views are switched to the followed state at once and isCollect is stored
						// on the record, so rebinding keeps that state. The follow request itself
						// is handed to the Handler as what=3 with the uid under "flag_tag".
						finalViewHolderTip.tagTv.setText("已关注");
						finalViewHolderTip.tagTv.setVisibility(View.GONE);
						finalViewHolderTip.tagstatus.setVisibility(View.VISIBLE);
						finalViewHolderTip.tagly.setEnabled(false);
						RsTipList.BolgData blog = blogList.get(position);
						blog.isCollect = true;
						Message msg = new Message();
						msg.what = 3;
						Bundle data = new Bundle();
						data.putString("flag_tag", blog.uid);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				});
			} else {
				viewHolderTip.tagly.setVisibility(View.GONE);
				viewHolderTip.tagTv.setVisibility(View.GONE);
				viewHolderTip.tvTime.setVisibility(View.VISIBLE);
			}
			// The secondary tag text comes from TipBiz.getMore. It stays visible only when that
			// result is non-empty, so a non-empty more field that yields an empty string still
			// hides the view.
			if (!StringUtil.isEmpty(blog.more)) {
				viewHolderTip.tagTv2.setVisibility(View.VISIBLE);
				viewHolderTip.tagTv2.setText(TipBiz.getMore(blog.more));
				if (!StringUtil.isEmpty(TipBiz.getMore(blog.more))) {
					viewHolderTip.tagTv2.setVisibility(View.VISIBLE);
				} else {
					viewHolderTip.tagTv2.setVisibility(View.GONE);
				}
			} else {
				viewHolderTip.tagTv2.setVisibility(View.GONE);
			}
			// Image and tag data come from extend. The first bind parses extend and caches the
			// results in detailList and tagTextsList, and later binds of the same record read the
			// cached lists.
			if (blog.extend != null) {
				// Cached path: with a non-empty detailList, the first URL goes into imgOne and the
				// horizontal list is hidden.
				if (blog.detailList != null && blog.detailList.size() > 0) {
					if (blog.detailList.size() >= 1) {
						viewHolderTip.imgOne.setVisibility(View.VISIBLE);
						viewHolderTip.imgListview.setVisibility(View.GONE);
						String imageUrl1 = blog.detailList.get(0);
						// Same tag check as the avatar, so the image is loaded only when the row's
						// URL changes.
						if (!imageUrl1.equals(viewHolderTip.imgOne.getTag())) {
							viewHolderTip.imgOne.setTag(imageUrl1);
							imageLoader.displayImage(imageUrl1, viewHolderTip.imgOne, ImageOptionUtils.getCampSquareTopImageOption());
						}
					} else {
						viewHolderTip.imgOne.setVisibility(View.GONE);
						viewHolderTip.imgListview.setVisibility(View.VISIBLE);
						ImageViewMapAdapter imgAdapter = new ImageViewMapAdapter(context, ImageLoader.getInstance(), null);
						imgAdapter.setData(blog.detailList);
						viewHolderTip.imgListview.setAdapter(imgAdapter);
					}

					// Shows the name of the first tag in the first tag group cached on the record.
					if (blog.tagTextsList != null && blog.tagTextsList.size() > 0) {
						if (blog.tagTextsList.size() >= 1) {
							viewHolderTip.tagTv3.setVisibility(View.VISIBLE);
							List<CampLifeDataBean.TagTexts> tags = blog.tagTextsList.get(0);
							viewHolderTip.tagTv3.setText(tags.get(0).name);
						} else {
							viewHolderTip.tagTv3.setVisibility(View.GONE);
						}
					}
				} else {
					// Uncached path: TipBiz pulls the image URLs and grouped tag texts out of
					// extend.
					final List<String> imgs = TipBiz.getImgs(blog.extend);
					final List<List<CampLifeDataBean.TagTexts>> tagtext = TipBiz.getTagTexts(blog.extend);
					if (tagtext != null && tagtext.size() > 0) {
						if (tagtext.size() >= 1) {
							viewHolderTip.tagTv3.setVisibility(View.VISIBLE);
							List<CampLifeDataBean.TagTexts> tag = tagtext.get(0);
							// Stores only the first parsed group on the record. With tags [[A, B],
							// [C]] and no cached list, tagTextsList becomes [[A]], and tagTv3
							// shows A.
							if (blog.tagTextsList != null && blog.tagTextsList.size() > 0) {
								blog.tagTextsList.set(0, tag);
							} else {
								List<List<CampLifeDataBean.TagTexts>> ts = new ArrayList<List<CampLifeDataBean.TagTexts>>();
								List<CampLifeDataBean.TagTexts> s = new ArrayList<CampLifeDataBean.TagTexts>();
								s.add(tag.get(0));
								ts.add(s);
								blog.tagTextsList = ts;
							}
							viewHolderTip.tagTv3.setText(tag.get(0).name);
						} else {
							viewHolderTip.tagTv3.setVisibility(View.GONE);
							blog.tagTextsList = tagtext;
						}
					} else {
						viewHolderTip.tagTv3.setVisibility(View.GONE);
					}


					if (imgs != null && imgs.size() > 0) {
						if (imgs.size() >= 1) {
							viewHolderTip.imgOne.setVisibility(View.VISIBLE);
							viewHolderTip.imgListview.setVisibility(View.GONE);
							String imageUrl1 = imgs.get(0);
							// Caches the first image URL in detailList so the next bind of this
							// record takes the cached path above. The share action also reads
							// detailList.
							if (blog.detailList != null && blog.detailList.size() > 0) {
								blog.detailList.set(0, imageUrl1);
							} else {
								List<String> s = new ArrayList<String>();
								s.add(imageUrl1);
								blog.detailList = s;
							}
							if (!imageUrl1.equals(viewHolderTip.imgOne.getTag())) {
								viewHolderTip.imgOne.setTag(imageUrl1);
								imageLoader.displayImage(imageUrl1, viewHolderTip.imgOne, ImageOptionUtils.getCampSquareTopImageOption());
							}
						} else {
							viewHolderTip.imgOne.setVisibility(View.GONE);
							viewHolderTip.imgListview.setVisibility(View.VISIBLE);
							blog.detailList = imgs;
							ImageViewMapAdapter imgAdapter = new ImageViewMapAdapter(context, ImageLoader.getInstance(), null);
							imgAdapter.setData(imgs);
							viewHolderTip.imgListview.setAdapter(imgAdapter);
						}
					} else {
						viewHolderTip.imgOne.setVisibility(View.GONE);
						viewHolderTip.imgListview.setVisibility(View.GONE);
					}
				}
				// Tapping the single image opens the post's comment screen with tipId and the
				// record, the same as tapping the comment button.
				viewHolderTip.imgOne.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RsTipList.BolgData blog = blogList.get(position);
						Intent i = new Intent(context, PostCommentActivity.class);
						i.putExtra("flag_tag", tipId);
						i.putExtra("flag_object", blog);
						context.startActivity(i);
					}
				});
			} else {
				// Without extend, a row shows no images and no tag, which also hides anything left
				// over from a recycled row.
				viewHolderTip.imgOne.setVisibility(View.GONE);
				viewHolderTip.imgListview.setVisibility(View.GONE);
				viewHolderTip.tagTv3.setVisibility(View.GONE);
			}
		}
		if (viewHolderSend != null) {
			// The bottom toolbar stays hidden in every send state.
			viewHolderSend.bottomToolly.setVisibility(View.GONE);
			// stateSend 0 and 2 show the resend notice, 1 hides both the notice and the progress
			// bar, and 3 shows only the progress bar. Any other value leaves these views as the
			// recycled row had them.
			if (blog.stateSend == 0) {
				viewHolderSend.resendTv.setVisibility(View.VISIBLE);
				viewHolderSend.progress.setVisibility(View.GONE);
				viewHolderSend.bottomToolly.setVisibility(View.GONE);
			} else if (blog.stateSend == 1) {
				viewHolderSend.resendTv.setVisibility(View.GONE);
				viewHolderSend.progress.setVisibility(View.GONE);
			} else if (blog.stateSend == 2) {
				viewHolderSend.resendTv.setVisibility(View.VISIBLE);
				viewHolderSend.progress.setVisibility(View.GONE);
			} else if (blog.stateSend == 3) {
				viewHolderSend.resendTv.setVisibility(View.GONE);
				viewHolderSend.progress.setVisibility(View.VISIBLE);
			}
			viewHolderSend.resendTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData bean = blogList.get(position);
					// Only stateSend 2 triggers a resend. The notice hides itself and the record
					// is broadcast with action "action.campsquare.resend.tip" for whatever
					// receiver handles re-uploading.
					if (bean.stateSend == 2) {
						v.setVisibility(View.GONE);
						Intent i = new Intent("action.campsquare.resend.tip");
						i.putExtra("flag_object", bean);
						context.sendBroadcast(i);
					}

				}
			});
			// The avatar is loaded the same way as in tip rows, with the same tag check against
			// reloading.
			String imageUrl = blog.u_avtar + "_80.thumb";
			if (!StringUtil.isEmpty(imageUrl)) {
				if (!imageUrl.equals(viewHolderSend.headImg.getTag())) {
					viewHolderSend.headImg.setTag(imageUrl);
					imageLoader.displayImage(imageUrl, viewHolderSend.headImg, ImageOptionUtils.getHeadImageOption());
				}
			}
			viewHolderSend.headImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData data = blogList.get(position);
				}
			});
			// Same time formatting as tip rows, but the time view's visibility is left unchanged
			// here.
			if (!StringUtil.isEmpty(blog.ctime)) {
				if (StringUtil.isNum(blog.ctime)) {
					viewHolderSend.tvTime.setText(DateUtil.GetDateStringMethod(Long.parseLong(blog.ctime), context));
				} else {
					viewHolderSend.tvTime.setText(blog.ctime);
				}
			}
			viewHolderSend.tvContent.setText(blog.content);
			viewHolderSend.tvNickName.setText(blog.u_nickname);
			viewHolderSend.tvSchool.setText(blog.u_school);
			// Counters follow the tip-row rule: "0" shows as blank.
			if (!"0".equals(blog.point_num)) {
				viewHolderSend.goodSizeTv.setText(blog.point_num);
			} else {
				viewHolderSend.goodSizeTv.setText("");
			}

			if (!"0".equals(blog.comment_num)) {
				viewHolderSend.commontSizeTv.setText(blog.comment_num);
			} else {
				viewHolderSend.commontSizeTv.setText("");
			}

			viewHolderSend.commentLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					Intent i = new Intent(context, PostCommentActivity.class);
					i.putExtra("flag_tag", tipId);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
				}
			});
			// Like, share and forward behave the same as in tip rows and post to the same Handler.
			viewHolderSend.zanLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					if ("1".equals(blog.point_flag)) {
						ToastUtil.showMessage(context, "已点过");
					} else {
						blog.point_flag = "1";
						setZan(blog.contentid, blog.topic_id);
					}
				}
			});
			viewHolderSend.shareLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					ShareDialog dialog = new ShareDialog(context);
					ShareEntity data = new ShareEntity(blog.content, blog.content);
					if (blog.detailList != null && blog.detailList.size() > 0) {
						String imageUrl = blog.detailList.get(0);
						String shareUrl = "http://www.share-host.example/weixin.php?c=main&a=index&topic_id=" + blog.topic_id + "&blog_id=" + blog.contentid;
						data.share_image = imageUrl;
						data.share_url = shareUrl;
						data.share_title = blog.u_nickname;
						data.share_text = blog.content;
					}
					dialog.setShareData(data);
					dialog.show();
				}
			});
			viewHolderSend.zhuanFa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					//转发到聊天
					SendUtil sendUtil = new SendUtil(context.getApplicationContext());
					sendUtil.initUser(blog.uid, blog.u_nickname);
					String url = "";
					if (blog.extend != null) {
						url = FUtils.object2JSON(blog.extend);
					}
					String json = FUtils.object2JSON(blog);
					ChatMessage message = sendUtil.createImageTextEntity(blog.contentid, json, blog.content, url, 20);
					sendUtil.send(message);
					Intent i = new Intent(context, ChatActivity.class);
					i.putExtra("flag_name", blog.u_nickname);
					i.putExtra("flag_uid", blog.uid);
					i.putExtra("flag_type", blog.userType);
					context.startActivity(i);
				}
			});
			viewHolderSend.imgListview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			if ("1".equals(blog.point_flag)) {
				viewHolderSend.zanLogo.setImageResource(R.drawable.attention_yizan);
			} else {
				viewHolderSend.zanLogo.setImageResource(R.drawable.attention_zan);
			}

			if (!StringUtil.isEmpty(blog.more)) {
				viewHolderSend.tagTv2.setVisibility(View.VISIBLE);
				viewHolderSend.tagTv2.setText(TipBiz.getMore(blog.more));
				if (!StringUtil.isEmpty(TipBiz.getMore(blog.more))) {
					viewHolderSend.tagTv2.setVisibility(View.VISIBLE);
				} else {
					viewHolderSend.tagTv2.setVisibility(View.GONE);
				}
			} else {
				viewHolderSend.tagTv2.setVisibility(View.GONE);
			}
			// Send rows take images from pics rather than extend. A null or empty list hides both
			// image views. Otherwise only the first picture shows in imgOne, whether there is one
			// picture or several.
			if (blog.pics == null || blog.pics.size() <= 0) {
				viewHolderSend.imgOne.setVisibility(View.GONE);
				viewHolderSend.imgListview.setVisibility(View.GONE);
			} else {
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
			}
			// Tapping the image opens ImagePagerExActivity with all of the record's pics converted
			// to a String array under "imageurl". It reads pics at tap time from the record now at
			// this position.
			viewHolderSend.imgOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RsTipList.BolgData blog = blogList.get(position);
					Intent intent = new Intent(context, ImagePagerExActivity.class);
					intent.putExtra("imageurl", StringUtil.ArrayList2StringArray(blog.pics));
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the child views of a send-layout row so getView looks them up only when the row is
	 * first inflated.
	 */
	class ViewHolderSend {
		private LinearLayout layoutLy;
		private TextView tvTime;
		private TextView tvNickName;
		private TextView tvSchool;
		private TextView commontSizeTv;
		private TextView goodSizeTv;
		private TextView tvContent;
		private TextView tagTv;
		private LinearLayout commentLy;
		private LinearLayout zanLy;
		private LinearLayout shareLy;
		private LinearLayout zhuanFa;
		private ImageView imgOne;
		private HorizontalListView imgListview;
		private ImageView zanLogo;
		private ImageView headImg;
		private LinearLayout tagly;
		private TextView tagTv2;
		private LinearLayout failureLy;
		private ProgressBar progress;
		private TextView resendTv;
		private RelativeLayout bottomToolly;
	}

	/**
	 * Caches the child views of a tip-layout row. tagTv's tag also holds the label's original text
	 * for restoring after a follow.
	 */
	class ViewHolderTip {
		private LinearLayout layoutLy;
		private TextView tvTime;
		private TextView tvNickName;
		private TextView tvSchool;
		private TextView commontSizeTv;
		private TextView goodSizeTv;
		private TextView tvContent;
		private TextView tagTv;
		private LinearLayout zanLy;
		private LinearLayout shareLy;
		private LinearLayout commentLy;
		private LinearLayout zhuanFa;
		private ImageView imgOne;
		private HorizontalListView imgListview;
		private ImageView zanLogo;
		private ImageView headImg;
		private LinearLayout tag_border;
		private LinearLayout tagly;
		private TextView tagTv2;
		private ImageView fireTag;
		private TextView tagTv3;
		private TextView tagstatus;
	}

	class ViewHolderAd {
		private ImageView adImg;
		private TextView title;
		private RelativeLayout bussinessRl;
		private TextView location;
		private ImageView location_tag;
		private TextView zantv;
		private LinearLayout inviteLy;
		private TextView inviteTv;
	}

	/**
	 * Friend rows need only the horizontal list, whose adapter is rebuilt on every bind.
	 */
	class ViewHolderFriend {
		HListView friendList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		RsTipList.BolgData msg = blogList.get(position);
		int type = msg.layoutType;
		return type;
	}

	/**
	 * Posts a like request to the Handler as what=1, with the blog id under "flag_tag" and the
	 * topic id under "flag_tag2". The caller has already marked the record as liked.
	 */
	public void setZan(String blogid, String topicid) {
		Message msg = new Message();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("flag_tag", blogid);
		data.putString("flag_tag2", topicid);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
