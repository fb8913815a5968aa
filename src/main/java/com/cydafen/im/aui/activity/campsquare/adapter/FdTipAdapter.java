/*
 * Binds a list of posts to list rows of two layouts: tip rows and send rows. Tip rows show the
 * avatar, text, counts, a follow tag, animated tag labels and images. Send rows add a sending
 * state with a progress bar and a resend text. Each item's layoutType picks the layout, and the
 * found views are kept in a holder stored as the row's tag, so recycled rows skip lookups. Like
 * and follow clicks are posted as Messages to the Handler passed in, resend goes out as a
 * broadcast, and comment, profile, chat and image clicks start activities. The list given to the
 * constructor or to refreshData is filtered in place.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean.TagTexts;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList.BolgData;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.aui.dialog.ShareDialog;
import com.cydafen.im.aui.view.HorizontalListView;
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
 * 动态适配器
 */
public class FdTipAdapter extends FatherAdapter implements OnClickListener {

	/**
	 * Same object the caller passed in, not a copy, so the filtering and addBean change the
	 * caller's list as well.
	 */
	private List<BolgData> blogList;
	/**
	 * Compared against each item's layoutType in getView; only TYPE_TIP and TYPE_SEND inflate and
	 * bind a row.
	 */
	public static final int TYPE_AD = 0;
	public static final int TYPE_TIP = 1;
	public static final int TYPE_SEND = 2;
	public static final int TYPE_FRIEND = 3;
	/**
	 * With 1, the first tag name is shown in tagTv3; with any other value, every tag of the first
	 * group is placed inside single_rl. Changed through setType.
	 */
	public int tagtype = 1;
	/**
	 * Receives what 1 from setZan (blog id and topic id) and what 3 from the follow tag (user id);
	 * it is used on those clicks without a null check.
	 */
	private Handler handler;
	/**
	 * Forwarded as flag_tag to PostCommentActivity by the comment and image clicks.
	 */
	private String tipId;

	/**
	 * Removes nulls and ctype "7" entries from the given list in place. Candidates are gathered
	 * first and removed after the loop, because removing inside the for-each would throw
	 * ConcurrentModificationException.
	 */
	public FdTipAdapter(Context _context, ImageLoader _imageLoader,
			DisplayImageOptions _display, List<BolgData> _blogList,
			Handler _handler, String tid) {
		super(_context, _imageLoader, _display);
		this.blogList = _blogList;
		List<BolgData> temp = new ArrayList<BolgData>();
		int i = 0;
		for (BolgData d : blogList) {
			if (d == null) {
				temp.add(d);
			} else {
				if (d.ctype != null && d.ctype.equals("7")) {
					temp.add(d);
				}
			}
			i++;
		}
		blogList.removeAll(temp);
		this.handler = _handler;
		this.tipId = tid;

	}

	/**
	 * Takes effect on the next bind; no redraw is triggered here.
	 */
	public void setType(int type) {
		tagtype = type;
	}

	/**
	 * Replaces the list, filters it as the constructor does, then redraws. Example: [A, null, B
	 * with ctype "7", C] becomes [A, C], so getCount returns 2.
	 */
	public void refreshData(List<BolgData> _list) {
		blogList = _list;
		List<BolgData> temp = new ArrayList<BolgData>();
		int i = 0;
		for (BolgData d : blogList) {
			if (d == null) {
				temp.add(d);
			} else {
				if (d.ctype != null && d.ctype.equals("7")) {
					temp.add(d);
				}
			}
			i++;
		}
		blogList.removeAll(temp);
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

	/**
	 * The id is the position, so ids do not stay with an item across refreshData or addBean.
	 */
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Reuses or inflates the row for the item's layoutType, then binds the tip holder or the send
	 * holder; at most one holder is non-null per call. Listeners are reattached on every bind and
	 * look the item up by position when clicked, so they act on whatever item sits at that index
	 * in the current list.
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolderTip viewHolderTip = null;
		ViewHolderSend viewHolderSend = null;
		final BolgData blog = blogList.get(position);

		// A recycled convertView is only handed back for the same type value, which lets the else
		// branch cast its tag to the matching holder.
		int type = getItemViewType(position);

		/* 初始化数据 */
		if (convertView == null) {
			/* TIPs */
			switch (type) {
			case TYPE_TIP:
				viewHolderTip = new ViewHolderTip();
				convertView = mInflater.inflate(R.layout.tip_normal_list_item,
						null);
				viewHolderTip.layoutLy = (LinearLayout) convertView
						.findViewById(R.id.layouLy);
				viewHolderTip.tvTime = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_time);
				viewHolderTip.headImg = (ImageView) convertView
						.findViewById(R.id.cim_camp_item_blog_head);
				viewHolderTip.tvContent = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_content);
				viewHolderTip.tvNickName = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_head_uname);
				viewHolderTip.tvSchool = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_head_umajor);
				viewHolderTip.commontSizeTv = (TextView) convertView
						.findViewById(R.id.commentSize);
				viewHolderTip.goodSizeTv = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_zan);
				viewHolderTip.commentLy = (LinearLayout) convertView
						.findViewById(R.id.ll_camp_item_blog_pinlun);
				viewHolderTip.zanLy = (LinearLayout) convertView
						.findViewById(R.id.ll_camp_item_blog_zan);
				viewHolderTip.shareLy = (LinearLayout) convertView
						.findViewById(R.id.ll_camp_item_blog_share);
				viewHolderTip.zhuanFa = (LinearLayout) convertView
						.findViewById(R.id.ll_camp_item_blog_message);
				viewHolderTip.imgOne = (ImageView) convertView
						.findViewById(R.id.oneImg);
				viewHolderTip.imgListview = (HorizontalListView) convertView
						.findViewById(R.id.hsv_camp_item_blog_pic);
				viewHolderTip.zanLogo = (ImageView) convertView
						.findViewById(R.id.im_camp_item_blog_zan);
				viewHolderTip.tagly = (LinearLayout) convertView
						.findViewById(R.id.tagly);
				viewHolderTip.tagTv = (TextView) convertView
						.findViewById(R.id.item_static1);
				// Keeps the layout's original label in the tag, so a recycled row can restore it
				// after a follow click replaced the text.
				viewHolderTip.tagTv.setTag(viewHolderTip.tagTv.getText());
				viewHolderTip.tagstatus = (TextView) convertView
						.findViewById(R.id.item_static2);
				viewHolderTip.tagTv2 = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_head_tag2);
				viewHolderTip.tagTv3 = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_head_tag3);
				viewHolderTip.single_rl = (RelativeLayout) convertView
						.findViewById(R.id.single_rl);
				convertView.setTag(viewHolderTip);
				break;
			case TYPE_SEND:
				viewHolderSend = new ViewHolderSend();
				convertView = mInflater.inflate(R.layout.tip_normal_send_item,
						null);
				viewHolderSend.layoutLy = (LinearLayout) convertView
						.findViewById(R.id.layouLy);
				viewHolderSend.tvTime = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_time);
				viewHolderSend.headImg = (ImageView) convertView
						.findViewById(R.id.cim_camp_item_blog_head);
				viewHolderSend.tvContent = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_content);
				viewHolderSend.tvNickName = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_head_uname);
				viewHolderSend.tvSchool = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_head_umajor);
				viewHolderSend.commontSizeTv = (TextView) convertView
						.findViewById(R.id.commentSize);
				viewHolderSend.goodSizeTv = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_zan);
				viewHolderSend.commentLy = (LinearLayout) convertView
						.findViewById(R.id.ll_camp_item_blog_pinlun);
				viewHolderSend.zanLy = (LinearLayout) convertView
						.findViewById(R.id.ll_camp_item_blog_zan);
				viewHolderSend.shareLy = (LinearLayout) convertView
						.findViewById(R.id.ll_camp_item_blog_share);
				viewHolderSend.zhuanFa = (LinearLayout) convertView
						.findViewById(R.id.ll_camp_item_blog_message);
				viewHolderSend.imgOne = (ImageView) convertView
						.findViewById(R.id.oneImg);
				viewHolderSend.imgListview = (HorizontalListView) convertView
						.findViewById(R.id.hsv_camp_item_blog_pic);
				viewHolderSend.zanLogo = (ImageView) convertView
						.findViewById(R.id.im_camp_item_blog_zan);
				viewHolderSend.tagly = (LinearLayout) convertView
						.findViewById(R.id.tagly);
				viewHolderSend.tagTv = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_head_tag);
				viewHolderSend.tagTv2 = (TextView) convertView
						.findViewById(R.id.tv_camp_item_blog_head_tag2);
				viewHolderSend.failureLy = (LinearLayout) convertView
						.findViewById(R.id.fl_camp_item_blog_upload);
				viewHolderSend.progress = (ProgressBar) convertView
						.findViewById(R.id.pb_camp_life_item_blog_upload);
				viewHolderSend.resendTv = (TextView) convertView
						.findViewById(R.id.tv_camp_life_item_blog_send_fail_notice);
				viewHolderSend.bottomToolly = (RelativeLayout) convertView
						.findViewById(R.id.bottom_toolly);
				convertView.setTag(viewHolderSend);
				break;
			case TYPE_FRIEND:
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_TIP:
				viewHolderTip = (ViewHolderTip) convertView.getTag();
				break;
			case TYPE_SEND:
				viewHolderSend = (ViewHolderSend) convertView.getTag();
				break;

			default:
				break;
			}
		}

		if (viewHolderTip != null) {
			// Appends "_80.thumb" to the avatar path; comparing with the view tag skips reloading
			// when a recycled row already shows this URL.
			String imageUrl = blog.u_avtar + "_80.thumb";// 头像
			if (!StringUtil.isEmpty(imageUrl)
					&& !imageUrl.equals(viewHolderTip.headImg.getTag())) {
				viewHolderTip.headImg.setTag(imageUrl);
				imageLoader.displayImage(imageUrl, viewHolderTip.headImg,
						ImageOptionUtils.getHeadImageOption());
			}
			// Three cases. uid "10000" opens the post list with the fixed tag "369" and type "2".
			// ctype "9999" opens the post list for this uid and userType. Any other item opens the
			// profile screen, which is brought to the front if it is already in the stack.
			viewHolderTip.headImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					if ("10000".equals(blog.uid)) {
						Intent intent = new Intent(context,
								FdPostListActivity.class);
						intent.putExtra("flag_tag", "369");
						intent.putExtra("flag_type", "2");
						intent.putExtra("flag_tag2", blog.u_nickname);
						context.startActivity(intent);
					} else if ("9999".equals(blog.ctype)) {
						Intent intent = new Intent(context,
								FdPostListActivity.class);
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
			// A purely numeric ctime is parsed as a long and formatted by DateUtil, and any other
			// text is shown as is; an empty ctime leaves the field untouched.
			if (!StringUtil.isEmpty(blog.ctime)) {
				if (StringUtil.isNum(blog.ctime)) {
					viewHolderTip.tvTime.setVisibility(View.VISIBLE);
					viewHolderTip.tvTime.setText(DateUtil.GetDateStringMethod(
							Long.parseLong(blog.ctime), context));
				} else {
					viewHolderTip.tvTime.setVisibility(View.VISIBLE);
					viewHolderTip.tvTime.setText(blog.ctime);
				}
			}
			viewHolderTip.tvContent.setText(blog.content);
			viewHolderTip.tvNickName.setText(blog.u_nickname);
			viewHolderTip.tvSchool.setText(blog.u_school);

			// A count of "0" is shown as blank, so only non-zero counts appear.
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
			viewHolderTip.commentLy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					Intent i = new Intent(context, PostCommentActivity.class);
					i.putExtra("flag_tag", tipId);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
				}
			});
			// The flag is set on the item before the message goes out, so a second tap shows the
			// toast instead of sending again. The icon changes only on the next bind, since no
			// redraw is called here.
			viewHolderTip.zanLy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					if ("1".equals(blog.point_flag)) {
						ToastUtil.showMessage(context, "已点过");
					} else {
						blog.point_flag = "1";
						setZan(blog.contentid, blog.topic_id);
					}
				}
			});
			// The dialog always gets the content as its default text. The link, the first image,
			// the nickname as title and the text are filled in only when detailList holds at least
			// one image.
			viewHolderTip.shareLy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					ShareDialog dialog = new ShareDialog(context);
					ShareEntity data = new ShareEntity(blog.content,
							blog.content);
					if (blog.detailList != null && blog.detailList.size() > 0) {
						String url = "http://www.campus-share.example/weixin.php?c=main&a=index&topic_id="
								+ blog.topic_id
								+ "&blog_id="
								+ blog.contentid;
						String imgurl = blog.detailList.get(0);
						data.share_image = imgurl;
						data.share_url = url;
						data.share_title = blog.u_nickname;
						data.share_text = blog.content;
					}
					dialog.setShareData(data);
					dialog.show();
				}
			});
			// Sends the whole item, serialized to JSON, as an image-text chat message to the
			// post's author, with extend as JSON (or an empty string when extend is null), then
			// opens the chat with that user.
			viewHolderTip.zhuanFa.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					SendUtil sendUtil = new SendUtil(context
							.getApplicationContext());
					sendUtil.initUser(blog.uid, blog.u_nickname);
					String url = "";
					if (blog.extend != null) {
						url = FUtils.object2JSON(blog.extend);
					}
					String json = FUtils.object2JSON(blog);
					ChatMessage message = sendUtil.createImageTextEntity(
							blog.contentid, json, blog.content, url,
							20);
					sendUtil.send(message);

					Intent i = new Intent(context, ChatActivity.class);
					i.putExtra("flag_name", blog.u_nickname);
					i.putExtra("flag_uid", blog.uid);
					i.putExtra("flag_type", blog.userType);
					context.startActivity(i);
				}
			});
			// Returning true consumes every touch, so the horizontal image list neither scrolls
			// nor takes clicks.
			viewHolderTip.imgListview.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			if ("1".equals(blog.point_flag)) {
				viewHolderTip.zanLogo.setImageResource(R.drawable.attention_yizan);
			} else {
				viewHolderTip.zanLogo.setImageResource(R.drawable.attention_zan);
			}

			// Only "9999" items show the follow tag, and they hide the time. isCollect picks
			// between the label and the status view. The not-collected branch restores the saved
			// label and re-enables the tag, undoing the follow state a recycled row may still
			// show.
			if ("9999".equals(blog.ctype)) {
				viewHolderTip.tagly.setVisibility(View.VISIBLE);
				viewHolderTip.tvTime.setVisibility(View.GONE);
				if (blog.isCollect) {
					viewHolderTip.tagTv.setVisibility(View.GONE);
					viewHolderTip.tagstatus.setVisibility(View.VISIBLE);
				} else {
					viewHolderTip.tagTv.setText((CharSequence) viewHolderTip.tagTv.getTag());
					viewHolderTip.tagly.setEnabled(true);
					viewHolderTip.tagTv.setVisibility(View.VISIBLE);
					viewHolderTip.tagstatus.setVisibility(View.GONE);
				}

				// Copied to a final local so the anonymous listener can reach this row's holder.
				final ViewHolderTip finalViewHolderTip = viewHolderTip;
				// Updates the row at once and marks the item as collected so later binds keep the
				// followed state, then posts what 3 with the user id to the handler.
				viewHolderTip.tagly.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finalViewHolderTip.tagTv.setText("已关注");
						finalViewHolderTip.tagTv.setVisibility(View.GONE);
						finalViewHolderTip.tagstatus.setVisibility(View.VISIBLE);
						finalViewHolderTip.tagly.setEnabled(false);
						final BolgData blog = blogList.get(position);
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

			// tagTv2 shows TipBiz.getMore(more) with the animated scale drawable on its right. It
			// is hidden again when getMore returns empty text. A drawable is fetched from
			// resources and started on each bind.
			if (!StringUtil.isEmpty(blog.more)) {
				viewHolderTip.tagTv2.setVisibility(View.VISIBLE);
				viewHolderTip.tagTv2.setText(TipBiz.getMore(blog.more));
				AnimationDrawable img_off = (AnimationDrawable) context
						.getResources().getDrawable(R.drawable.scale);
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),
						img_off.getMinimumHeight());
				viewHolderTip.tagTv2.setCompoundDrawables(null, null, img_off,
						null);
				img_off.start();

				if (!StringUtil.isEmpty(TipBiz.getMore(blog.more))) {
					viewHolderTip.tagTv2.setVisibility(View.VISIBLE);
				} else {
					viewHolderTip.tagTv2.setVisibility(View.GONE);
				}
			} else {
				viewHolderTip.tagTv2.setVisibility(View.GONE);
			}
			// Parsed from extend on every bind and used by both tag modes below.
			List<List<TagTexts>> tagtext = TipBiz.getTagTexts(blog.extend);

			// Positioned mode: every child of single_rl is hidden first, so tags from a recycled
			// row do not remain. Tag i uses child i, so single_rl needs at least as many TextView
			// children as the first group has tags.
			if (tagtype != 1) {
				// 加载标签
				for (int i = 0; i < viewHolderTip.single_rl.getChildCount(); i++) {
					viewHolderTip.single_rl.getChildAt(i).setVisibility(
							View.GONE);
				}
				if (tagtext != null && tagtext.size() > 0) {
					List<TagTexts> tag = tagtext.get(0);
					if (tag != null && tag.size() > 0) {
						int i = 0;
						for (TagTexts t : tag) {
							// The TextView is chosen by index i, which is the same index as the
							// current tag in the group.
							TextView textView = (TextView) viewHolderTip.single_rl
									.getChildAt(i);
							// A tag without a name hides its view but still advances i, so the
							// children of single_rl stay aligned with the tag list.
							if (t != null && !StringUtil.isEmpty(t.name)) {
								textView.setVisibility(View.VISIBLE);
								textView.setText(tag.get(i).name);
								// x and y are parsed from text, and a non-numeric value throws
								// NumberFormatException.
								final float x = Float.valueOf(tag.get(i).x);
								final float y = Float.valueOf(tag.get(i).y);
								// Type "2" uses scale2, "1" uses scale, and any other type uses
								// scale3.
								if ("2".equals(tag.get(i).type)) {
									AnimationDrawable img_off = (AnimationDrawable) context
											.getResources().getDrawable(
													R.drawable.scale2);
									img_off.setBounds(0, 0,
											img_off.getMinimumWidth(),
											img_off.getMinimumHeight());
									textView.setCompoundDrawables(null, null,
											img_off, null);
									img_off.start();
								} else if ("1".equals(tag.get(i).type)) {
									AnimationDrawable img_off = (AnimationDrawable) context
											.getResources().getDrawable(
													R.drawable.scale);
									img_off.setBounds(0, 0,
											img_off.getMinimumWidth(),
											img_off.getMinimumHeight());
									textView.setCompoundDrawables(null, null,
											img_off, null);
									img_off.start();
								} else {
									AnimationDrawable img_off = (AnimationDrawable) context
											.getResources().getDrawable(
													R.drawable.scale3);
									img_off.setBounds(0, 0,
											img_off.getMinimumWidth(),
											img_off.getMinimumHeight());
									textView.setCompoundDrawables(null, null,
											img_off, null);
									img_off.start();
								}
								final LayoutParams params = (LayoutParams) textView
										.getLayoutParams();
								final TextView tagView = textView;
								final View container = viewHolderTip.single_rl;
								// The margin is the container size divided by the parsed value:
								// for a width of 600 and x "3", the left margin is 200. It is set
								// once the row is laid out, since a new row has no size yet.
								container.post(new Runnable() {
									@Override
									public void run() {
										// Float division by a parsed "0" gives infinity, and the
										// int cast of that is Integer.MAX_VALUE.
										float xx = container.getWidth() / x;
										float yy = container.getHeight() / y;
										params.setMargins(((int) xx), ((int) yy), 0, 0);
										tagView.setLayoutParams(params);
									}
								});
							} else {
								textView.setVisibility(View.GONE);
							}
							i++;
						}
					}
				}
			}

			// Items without extend skip the image and text-tag logic and go to the else branch
			// that hides both image views.
			if (blog.extend != null) {
				// Cached branch: detailList already holds images, so the first one goes into
				// imgOne. tagTv3 is updated only in mode 1 when tagTextsList has a group;
				// otherwise it keeps its previous state.
				if (blog.detailList != null && blog.detailList.size() > 0) {
					if (blog.detailList.size() >= 1) {

						viewHolderTip.imgOne.setVisibility(View.VISIBLE);
						viewHolderTip.imgListview.setVisibility(View.GONE);
						String imageUrl1 = blog.detailList.get(0);
						if (!imageUrl1.equals(viewHolderTip.imgOne.getTag())) {
							viewHolderTip.imgOne.setTag(imageUrl1);
							imageLoader.displayImage(imageUrl1,
									viewHolderTip.imgOne, ImageOptionUtils
											.getCampSquareTopImageOption());
						}
					} else {
						viewHolderTip.imgOne.setVisibility(View.GONE);
						viewHolderTip.imgListview.setVisibility(View.VISIBLE);
						ImageViewMapAdapter imgAdapter = new ImageViewMapAdapter(
								context, ImageLoader.getInstance(), null);
						imgAdapter.setData(blog.detailList);
						viewHolderTip.imgListview.setAdapter(imgAdapter);
					}
					if (tagtype == 1 && blog.tagTextsList != null
							&& blog.tagTextsList.size() > 0) {
						if (blog.tagTextsList.size() >= 1) {
							viewHolderTip.tagTv3.setVisibility(View.VISIBLE);
							List<TagTexts> tags = blog.tagTextsList.get(0);
							if (tags != null && tags.size() > 0) {
								viewHolderTip.tagTv3.setText(tags.get(0).name);
							} else {
								viewHolderTip.tagTv3.setVisibility(View.GONE);
							}
						} else {
							viewHolderTip.tagTv3.setVisibility(View.GONE);
						}
					}
				} else {
					// Images and tags are parsed from extend and written back into detailList and
					// tagTextsList, so later binds of this item take the cached branch above.
					List<String> imgs = TipBiz.getImgs(blog.extend);

					if (tagtype == 1) {
						if (tagtext != null && tagtext.size() > 0) {
							if (tagtext.size() >= 1) {
								viewHolderTip.tagTv3.setVisibility(View.VISIBLE);
								List<TagTexts> tag = tagtext.get(0);
								// An existing tagTextsList gets the parsed group at index 0;
								// otherwise the parsed list is adopted. Example: tagtext [[t1,
								// t2]] shows t1.name in tagTv3 and stores the group.
								if (blog.tagTextsList != null && blog.tagTextsList.size() > 0) {
									blog.tagTextsList.set(0, tag);
								} else {
									blog.tagTextsList = tagtext;
								}
								if (tag.size() > 0) {
									viewHolderTip.tagTv3.setText(tag.get(0).name);
								} else {
									viewHolderTip.tagTv3.setVisibility(View.GONE);
								}
							} else {
								viewHolderTip.tagTv3.setVisibility(View.GONE);
								blog.tagTextsList = tagtext;
							}
						} else {
							viewHolderTip.tagTv3.setVisibility(View.GONE);
						}
					}

					if (imgs != null && imgs.size() > 0) {
						if (imgs.size() >= 1) {
							viewHolderTip.imgOne.setVisibility(View.VISIBLE);
							viewHolderTip.imgListview.setVisibility(View.GONE);
							String imageUrl1 = imgs.get(0);
							// Only the first parsed image is cached: an existing detailList gets
							// it at index 0, otherwise a one-item list is created.
							if (blog.detailList != null && blog.detailList.size() > 0) {
								blog.detailList.set(0, imageUrl1);
							} else {
								List<String> s = new ArrayList<String>();
								s.add(imageUrl1);
								blog.detailList = s;
							}
							if (!imageUrl1.equals(viewHolderTip.imgOne.getTag())) {
								viewHolderTip.imgOne.setTag(imageUrl1);
								imageLoader.displayImage(imageUrl1,
										viewHolderTip.imgOne, ImageOptionUtils
												.getCampSquareTopImageOption());
							}
						} else {
							viewHolderTip.imgOne.setVisibility(View.GONE);
							viewHolderTip.imgListview.setVisibility(View.VISIBLE);
							blog.detailList = imgs;
							ImageViewMapAdapter imgAdapter = new ImageViewMapAdapter(
									context, ImageLoader.getInstance(), null);
							imgAdapter.setData(imgs);
							viewHolderTip.imgListview.setAdapter(imgAdapter);
						}
					} else {
						viewHolderTip.imgOne.setVisibility(View.GONE);
						viewHolderTip.imgListview.setVisibility(View.GONE);
					}
				}
				// Tapping the image opens the comment screen, as the comment button does.
				viewHolderTip.imgOne.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						BolgData blog = blogList.get(position);
						Intent i = new Intent(context,
								PostCommentActivity.class);
						i.putExtra("flag_tag", tipId);
						i.putExtra("flag_object", blog);
						context.startActivity(i);
					}
				});
			} else {
				// Without extend, no image is shown; tagTv3 is hidden only in mode 1.
				viewHolderTip.imgOne.setVisibility(View.GONE);
				viewHolderTip.imgListview.setVisibility(View.GONE);
				if (tagtype == 1) {
					viewHolderTip.tagTv3.setVisibility(View.GONE);
				}
			}
		}
		if (viewHolderSend != null) {
			// The bottom toolbar is hidden for send rows whatever the state.
			viewHolderSend.bottomToolly.setVisibility(View.GONE);
			// States 0 and 2 show the resend text, 3 shows the progress bar, and 1 hides both. Any
			// other value leaves the recycled views as they were.
			if (blog.stateSend == 0) {
				viewHolderSend.resendTv.setVisibility(View.VISIBLE);
				viewHolderSend.progress.setVisibility(View.GONE);
				viewHolderSend.bottomToolly.setVisibility(View.GONE);
			} else if (blog.stateSend == 1) {
				// 发送成功
				viewHolderSend.resendTv.setVisibility(View.GONE);
				viewHolderSend.progress.setVisibility(View.GONE);
			} else if (blog.stateSend == 2) {
				viewHolderSend.resendTv.setVisibility(View.VISIBLE);
				viewHolderSend.progress.setVisibility(View.GONE);
			} else if (blog.stateSend == 3) {
				// 正在发送
				viewHolderSend.resendTv.setVisibility(View.GONE);
				viewHolderSend.progress.setVisibility(View.VISIBLE);
			}
			// Acts only in state 2: it hides itself and broadcasts the item under
			// "action.campsquare.resend.tip". In state 0 the text is shown, but a tap does
			// nothing.
			viewHolderSend.resendTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData bean = blogList.get(position);
					if (bean.stateSend == 2) {
						v.setVisibility(View.GONE);
						Intent i = new Intent("action.campsquare.resend.tip");
						i.putExtra("flag_object", bean);
						context.sendBroadcast(i);
					}
				}
			});

			// Same avatar URL rule and tag check as tip rows.
			String imageUrl = blog.u_avtar + "_80.thumb";// 头像
			if (!StringUtil.isEmpty(imageUrl)
					&& !imageUrl.equals(viewHolderSend.headImg.getTag())) {
				viewHolderSend.headImg.setTag(imageUrl);
				imageLoader.displayImage(imageUrl, viewHolderSend.headImg,
						ImageOptionUtils.getHeadImageOption());
			}
			viewHolderSend.headImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData data = blogList.get(position);
				}
			});
			// Unlike tip rows, the time view's visibility is not changed here.
			if (!StringUtil.isEmpty(blog.ctime)) {
				if (StringUtil.isNum(blog.ctime)) {
					viewHolderSend.tvTime.setText(DateUtil.GetDateStringMethod(
							Long.parseLong(blog.ctime), context));
				} else {
					viewHolderSend.tvTime.setText(blog.ctime);
				}
			}
			viewHolderSend.tvContent.setText(blog.content);
			viewHolderSend.tvNickName.setText(blog.u_nickname);
			viewHolderSend.tvSchool.setText(blog.u_school);

			// As in tip rows, a "0" count is shown as blank text.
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
			viewHolderSend.commentLy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					Intent i = new Intent(context, PostCommentActivity.class);
					i.putExtra("flag_tag", tipId);
					i.putExtra("flag_object", blog);
					context.startActivity(i);
				}
			});
			viewHolderSend.zanLy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					if ("1".equals(blog.point_flag)) {
						ToastUtil.showMessage(context, "已点过");
					} else {
						blog.point_flag = "1";
						setZan(blog.contentid, blog.topic_id);
					}
				}
			});
			viewHolderSend.shareLy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					ShareDialog dialog = new ShareDialog(context);
					ShareEntity data = new ShareEntity(blog.content,
							blog.content);
					if (blog.detailList != null && blog.detailList.size() > 0) {
						String imgurl = blog.detailList.get(0);
						String url = "http://www.campus-share.example/weixin.php?c=main&a=index&topic_id="
								+ blog.topic_id
								+ "&blog_id="
								+ blog.contentid;
						data.share_image = imgurl;
						data.share_url = url;
						data.share_title = blog.u_nickname;
						data.share_text = blog.content;
					}
					dialog.setShareData(data);
					dialog.show();
				}
			});
			viewHolderSend.zhuanFa.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					SendUtil sendUtil = new SendUtil(context
							.getApplicationContext());
					sendUtil.initUser(blog.uid, blog.u_nickname);
					String url = "";
					if (blog.extend != null) {
						url = FUtils.object2JSON(blog.extend);
					}
					String json = FUtils.object2JSON(blog);
					ChatMessage message = sendUtil.createImageTextEntity(
							blog.contentid, json, blog.content, url,
							20);
					sendUtil.send(message);

					Intent i = new Intent(context, ChatActivity.class);
					i.putExtra("flag_name", blog.u_nickname);
					i.putExtra("flag_uid", blog.uid);
					i.putExtra("flag_type", blog.userType);
					context.startActivity(i);
				}
			});
			viewHolderSend.imgListview.setOnTouchListener(new OnTouchListener() {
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

			// Same label rule as tip rows, but without the animated drawable.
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

			// Both branches show only the first entry of pics in imgOne; the horizontal list stays
			// hidden whatever the count.
			if (blog.pics != null && blog.pics.size() > 0) {
				if (blog.pics.size() == 1) {
					viewHolderSend.imgOne.setVisibility(View.VISIBLE);
					viewHolderSend.imgListview.setVisibility(View.GONE);
					String imageUrl1 = blog.pics.get(0);
					if (!imageUrl1.equals(viewHolderSend.imgOne.getTag())) {
						viewHolderSend.imgOne.setTag(imageUrl1);
						imageLoader.displayImage(imageUrl1,
								viewHolderSend.imgOne, ImageOptionUtils
										.getCampSquareTopImageOption());
					}
				} else {
					viewHolderSend.imgOne.setVisibility(View.VISIBLE);
					viewHolderSend.imgListview.setVisibility(View.GONE);
					String imageUrl1 = blog.pics.get(0);
					if (!imageUrl1.equals(viewHolderSend.imgOne.getTag())) {
						viewHolderSend.imgOne.setTag(imageUrl1);
						imageLoader.displayImage(imageUrl1,
								viewHolderSend.imgOne, ImageOptionUtils
										.getCampSquareTopImageOption());
					}
				}
			} else {
				viewHolderSend.imgOne.setVisibility(View.GONE);
				viewHolderSend.imgListview.setVisibility(View.GONE);
			}
			// Opens the pager with every path in pics, converted to a String array under
			// "imageurl".
			viewHolderSend.imgOne.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BolgData blog = blogList.get(position);
					Intent intent = new Intent(context,
							ImagePagerExActivity.class);
					intent.putExtra("imageurl",
							StringUtil.ArrayList2StringArray(blog.pics));
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Three recycling pools; ListView expects getItemViewType to return values from 0 to 2.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * The item's own layoutType is returned without mapping, so its values must match the TYPE_
	 * constants used in getView.
	 */
	@Override
	public int getItemViewType(int position) {
		BolgData msg = blogList.get(position);
		int type = msg.layoutType;
		return type;
	}

	/**
	 * Posts what 1 with the blog id under flag_tag and the topic id under flag_tag2; the Handler's
	 * owner does the rest.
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

	/**
	 * Inserts at index without the null and ctype "7" filter that the constructor and refreshData
	 * apply. Index must be from 0 to size, or the list throws IndexOutOfBoundsException.
	 */
	public void addBean(BolgData list, int index) {
		blogList.add(index, list);
		notifyDataSetChanged();
	}

	class ViewHolderAd {
		private RelativeLayout bussinessRl;
		private TextView inviteTv;
		private TextView zantv;
		private TextView title;
		private TextView location;
		private ImageView adImg;
		private ImageView location_tag;
		private LinearLayout inviteLy;
	}

	/**
	 * Views of one inflated tip row, found once and kept as the row's tag, so rebinding skips
	 * findViewById.
	 */
	class ViewHolderTip {
		private LinearLayout layoutLy;
		private ImageView headImg;
		private TextView tvTime;
		private TextView tvContent;
		private TextView tvNickName;
		private TextView tvSchool;
		private LinearLayout commentLy;
		private LinearLayout zanLy;
		private LinearLayout shareLy;
		private TextView commontSizeTv;
		private TextView goodSizeTv;
		private LinearLayout zhuanFa;
		private ImageView imgOne;
		private HorizontalListView imgListview;
		private ImageView zanLogo;
		private LinearLayout tagly;
		private TextView tagstatus;
		private TextView tagTv;
		private TextView tagTv2;
		private TextView tagTv3;
		private RelativeLayout single_rl;
	}

	/**
	 * The tip holder's views minus the follow status, plus the send views: failure layout,
	 * progress bar, resend text and bottom toolbar.
	 */
	class ViewHolderSend {
		private LinearLayout layoutLy;
		private ImageView headImg;
		private TextView tvTime;
		private TextView tvContent;
		private TextView tvNickName;
		private TextView tvSchool;
		private LinearLayout commentLy;
		private LinearLayout zanLy;
		private LinearLayout shareLy;
		private TextView commontSizeTv;
		private TextView goodSizeTv;
		private LinearLayout zhuanFa;
		private ImageView imgOne;
		private HorizontalListView imgListview;
		private ImageView zanLogo;
		private LinearLayout tagly;
		private TextView tagTv;
		private TextView tagTv2;
		private LinearLayout failureLy;
		private ProgressBar progress;
		private TextView resendTv;
		private RelativeLayout bottomToolly;
	}
}
