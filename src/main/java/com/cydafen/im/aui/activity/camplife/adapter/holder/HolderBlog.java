/*
 * Binds one blog row of a camp life list. makeView inflates the row layout and stores its child
 * views in fields, and bindView fills those views from the CampLifeDataBean at a list position and
 * attaches the click handlers, so makeView has to run first. A date header is shown only on the
 * first row, or when the row's getPassDays value against regtime differs from the row above. The
 * like, delete, share, profile and comment handlers all read the same bean, and liking and photo
 * parsing write back into it, so those changes survive later rebinds of the row.
 */
package com.cydafen.im.aui.activity.camplife.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallBack;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CommentActivity;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean.TagTexts;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.dialog.ShareDialog;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.aui.view.hlistview.widget.HListView;
import com.cydafen.im.comm.share.ShareEntity;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on Holder for mContext, regtime, mPreHelper and timeLayout, which the handlers below use
 * after binding.
 */
public class HolderBlog extends Holder {

	/**
	 * Like icon; bindView picks its drawable from point_flag, both when binding and after a tap.
	 */
	public ImageView zanSamnble;
	public TextView content;
	/**
	 * Comment count, left blank when the count is "0".
	 */
	public TextView commnet;
	public TextView uName;
	public TextView uMajor;
	/**
	 * Horizontal picture list; every branch of bindView hides it, so photos show only through
	 * singleImg.
	 */
	public HListView pic;
	public TextView time;
	public TextView tag;
	public TextView tag2;
	public TextView tag3;
	public TextView zan;
	public TextView location;
	public LinearLayout locParent;
	public LinearLayout share;
	public LinearLayout pinlun;
	public ImageView head;
	/**
	 * Tap target for liking; the tap updates the bean and the count before the adapter is asked to
	 * send it.
	 */
	public View zanParent;
	/**
	 * For the viewer's own posts this acts as a delete button, and for other users' posts it opens
	 * a chat.
	 */
	public View chat;
	public ImageView chatimg;
	public TextView day;//日期
	public TextView day2;//月份
	
	public TextView delTv;//删除
	public LinearLayout blog_layout;
	/**
	 * The single photo shown for a post, also the reference size for placing the tag labels in
	 * singleRl.
	 */
	public ImageView singleImg;
	//tag
	public RelativeLayout singleRl;
	
	public HolderBlog(Context mContext, String regtime,
			PreferencesUtil mPreHelper) {
		super(mContext, regtime, mPreHelper);
	}

	@Override
	public View makeView(Holder holder) {
		// The holder passed in must be a HolderBlog, or the cast throws ClassCastException.
		HolderBlog blog = (HolderBlog)holder;
		View convertView = View.inflate(mContext, R.layout.layout_camp_life_item_blog,null);
		
		blog.day = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_day);
		blog.day2 = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_day2);
		blog.blog_layout = (LinearLayout) convertView.findViewById(R.id.blog_layout);
		blog.uName = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_uname);
		blog.uMajor = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_umajor);
		blog.tag = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag);
		blog.tag2 = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag2);
		blog.tag3 = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag3);
		blog.location = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_location);
		blog.locParent = (LinearLayout) convertView.findViewById(R.id.ll_camp_life_blog_location);
		blog.singleImg = (ImageView) convertView.findViewById(R.id.single_img);
		blog.singleRl = (RelativeLayout) convertView.findViewById(R.id.single_rl);
		blog.content = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_content);
		blog.time = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_time);
		blog.zan = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_zan);
		blog.zanSamnble = (ImageView) convertView.findViewById(R.id.im_camp_item_blog_zan);
		blog.commnet = (TextView) convertView.findViewById(R.id.comment_num);
		blog.pic = (HListView) convertView.findViewById(R.id.hsv_camp_item_blogs);
		blog.head = (ImageView) convertView.findViewById(R.id.cim_camp_item_blog_head);
		blog.chat = convertView.findViewById(R.id.ll_camp_item_blog_chat);
		blog.chatimg = (ImageView) convertView.findViewById(R.id.chatimg);
		blog.delTv = (TextView) convertView.findViewById(R.id.deltv);
		blog.share = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_share);
		blog.pinlun = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_pinlun);
		blog.zanParent = convertView.findViewById(R.id.ll_camp_item_blog_zan);
		// Set on this holder, not on blog, because bindView reads timeLayout from the holder it
		// runs on.
		timeLayout = convertView.findViewById(R.id.time_layout);
		return convertView;
	}
	@Override
	public void bindView(final int pos, final CampLifeAdapter mAdapter) {
		// creTime is a string of seconds; the headers below multiply it by 1000 to get
		// milliseconds, e.g. "1500000000" becomes 1500000000000.
		final CampLifeDataBean blogBean = (CampLifeDataBean) mAdapter.getItem(pos);
		String formatDate = CampUtils.converDate(blogBean.creTime);
		time.setText(formatDate);
		// The first row has no row above it, so it always shows its date header.
		if (pos == 0) {
			day.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			// trim drops surrounding spaces; a non-numeric creTime makes parseLong throw
			// NumberFormatException.
			day.setText(DateUtil.getTimeRi(""+Long.parseLong(blogBean.creTime.trim())*1000));
			day2.setText(DateUtil.getTimeYue(""+Long.parseLong(blogBean.creTime.trim())*1000));
			
		} else {
			final CampLifeBean lastBean = (CampLifeBean) mAdapter.getItem(pos - 1);
			// Same day as the previous row hides the header with INVISIBLE rather than GONE, so
			// the row keeps its space and lines up with rows that show one.
			if (getPassDays(regtime,blogBean.creTime).equals(getPassDays(regtime,lastBean.creTime))) {
				timeLayout.setVisibility(View.INVISIBLE);
			} else {
				timeLayout.setVisibility(View.VISIBLE);
				day.setText(DateUtil.getTimeRi(""+Long.parseLong(blogBean.creTime.trim())*1000));
				day2.setText(DateUtil.getTimeYue(""+Long.parseLong(blogBean.creTime.trim())*1000));
			}
		}

		// Compares the logged-in uid with the post's author to decide between delete and chat.
		if (mPreHelper.getUid().equals(blogBean.uid)) { 
			chat.setVisibility(View.VISIBLE);
			delTv.setVisibility(View.VISIBLE);
			chatimg.setVisibility(View.GONE);
			chat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					final NotiDialog dialog = new NotiDialog(
							mContext, "确定删除这内容?");
					dialog.show();
					dialog.setOkButtonText("删除");
					dialog.setPositiveListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row is removed from the list at once, by the position captured
							// when this row was bound, before the server is asked to delete it.
							mAdapter.getList().remove(pos);
							mAdapter.notifyDataSetChanged();
							// The callback does nothing with the result, so the row stays removed
							// whatever the server returns.
							ApiUtil.delTip(blogBean.contentid, new AsyncTaskCallBack() {
								
								@Override
								public void resolveResultData(IResult result) {
								}
								
								@Override
								public boolean preResolveResult(IResult result) {
									return false;
								}
								
								@Override
								public Context getContext() {
									return null;
								}
								
								@Override
								public Handler getCallbackHandler() {
									return null;
								}
							});
						}
					}).setNegativeListener(null);
				}
			});
		} else {
			chat.setVisibility(View.VISIBLE);
			delTv.setVisibility(View.GONE);
			chatimg.setVisibility(View.VISIBLE);
			chat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Not the author: the tap hands the bean to CampUtils to open a chat with the
					// poster.
					CampUtils.intentToChat(mContext,blogBean);
				}
			});
		}
		// Null or empty content hides the text view so it takes no space.
		if(TextUtils.isEmpty(blogBean.content)||"".equals(blogBean.content)){//如果没有内容
			content.setVisibility(View.GONE);
		}else{
			content.setVisibility(View.VISIBLE);
			content.setText(""+blogBean.content);
		}
		if(TextUtils.isEmpty(blogBean.u_school)||"".equals(blogBean.u_school)){
			uMajor.setVisibility(View.GONE);
		}else{
			uMajor.setVisibility(View.VISIBLE);
			uMajor.setText(blogBean.u_school);
		}
		// The avatar URL gets a size suffix; default_girl shows until the image loads or if it
		// fails.
		Utils.displayImage(head,R.drawable.default_girl,blogBean.u_avtar+"_80.thumb");
		uName.setText(blogBean.u_nickname);
		commnet.setText(("0".equals(blogBean.comment_num)?"":blogBean.comment_num));
		zan.setText("0".equals(blogBean.point_num)?"":blogBean.point_num);
		zanSamnble.setImageResource("1".equals(blogBean.point_flag) ? R.drawable.attention_yizan
		  				: R.drawable.attention_zan);
		zanParent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A point_flag of "1" means the viewer has already liked the post, so a second tap
				// only shows a toast.
				if ("1".equals(blogBean.point_flag)) {
					ToastUtil.showMessage(mContext, "已点过");
				} else {
					// The flag is set before the count changes, so a repeat tap, even after a
					// rebind, takes the toast branch.
					blogBean.point_flag = "1";
					try {
						// The stored count goes up by one, e.g. "4" becomes "5"; a null or
						// non-numeric count throws NumberFormatException and is reset to 1 below.
						int zanCount = Integer.parseInt(blogBean.point_num) + 1;
						blogBean.point_num = String.valueOf(zanCount);
						zan.setText(String.valueOf(zanCount));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						blogBean.point_num = String.valueOf(1);
						zan.setText(String.valueOf(1));
					}
					zanSamnble.setImageResource("1".equals(blogBean.point_flag) ? R.drawable.attention_yizan
			  				: R.drawable.attention_zan);
					// The adapter is told only after the bean and views are updated, so the screen
					// does not wait on the request.
					mAdapter.zanAcation(mPreHelper.getUid(), blogBean.topic_id,
							blogBean.contentid);
				}
			}
		});
		share.setTag(blogBean);
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareDialog dialog= new ShareDialog(mContext);
				ShareEntity data=new ShareEntity(blogBean.content, blogBean.content);
				// Image and link are added only when the photo map has entries; HashMap key order
				// is unspecified, so the image chosen may be any photo.
				if (blogBean.maps!=null && blogBean.maps.size()>0) {
					ArrayList<String> keys = new ArrayList<String>(blogBean.maps.keySet());
					String imageUrl = blogBean.maps.get(keys.get(0));
					data.share_image=imageUrl;
					data.share_url="http://www.campapp.example/weixin.php?c=main&a=index&topic_id="+blogBean.topic_id+"&blog_id="+blogBean.contentid;
				}
				dialog.setShareData(data);
				dialog.show();
				
			}
		});
		// Only the first group of tag texts parsed from extend is shown.
		List<List<TagTexts>> tagtext=TipBiz.getTagTexts(blogBean.extend);
		
		// Rows are reused, so every tag label is hidden first; otherwise labels from an earlier
		// post would stay visible.
		for (int i = 0; i < singleRl.getChildCount(); i++) {
			singleRl.getChildAt(i).setVisibility(View.GONE);
		}
		if(tagtext!=null&&tagtext.size()>0){
			List<TagTexts> tag=tagtext.get(0);
			if(tag!=null&&tag.size()>0){
				int i=0;
				for (TagTexts t : tag) {
					// The i-th child of singleRl shows the i-th tag, and i advances even for
					// skipped null or empty tags, so each tag keeps its own label.
					TextView textView = (TextView) singleRl.getChildAt(i);
					if(t!=null&&!StringUtil.isEmpty(t.name)){
						textView.setVisibility(View.VISIBLE);
						textView.setText(tag.get(i).name);
						// x and y are parsed from strings; a non-numeric value makes Float.valueOf
						// throw NumberFormatException.
						final float x=Float.valueOf(tag.get(i).x);
						final float y=Float.valueOf(tag.get(i).y);
						AnimationDrawable img_off = null;
						// Type "2" uses scale2, "1" uses scale, and any other type uses scale3.
						// Bounds must be set because setCompoundDrawables draws nothing without
						// them.
						if("2".equals(tag.get(i).type)){
							img_off = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.scale2);
							img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
							textView.setCompoundDrawables(null, null, img_off, null);  
				            // 用Drawable 对象，调用start 方法启动动画  
				            img_off.start();
						}else if("1".equals(tag.get(i).type)){
							img_off = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.scale);
							img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
							textView.setCompoundDrawables(null, null, img_off, null);  
				            // 用Drawable 对象，调用start 方法启动动画  
				            img_off.start();
						}else{
							img_off = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.scale3);
							img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
							textView.setCompoundDrawables(null, null, img_off, null);  
				            // 用Drawable 对象，调用start 方法启动动画  
				            img_off.start();
						}
			            
						// The labels sit in a RelativeLayout, so their params can take the left
						// and top margins set below.
						final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
						final TextView tagView = textView;
						// The margin is the image size divided by the stored value, e.g. width 600
						// and x "3" give a left margin of 200. It is set once the image is laid
						// out, since a row bound for the first time has not been measured yet.
						singleImg.post(new Runnable() {
							@Override
							public void run() {
								float xx=singleImg.getWidth()/x;
								float yy=singleImg.getHeight()/y;
								params.setMargins((int)xx, (int)yy, 0, 0);
								tagView.setLayoutParams(params);
							}
						});
					}else{
						textView.setVisibility(View.GONE);
					}
					i++;
				}
			}
		}
		
		// The comment button's handler reads the bean back from this tag instead of from the
		// captured variable.
		pinlun.setTag(blogBean);
		head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.error("HolderBlog", "uid: "+blogBean.uid);
				// userType "1" and unknown types open the user profile and "2" opens a post list.
				// The last branch casts mContext, so it must be an Activity there.
				if("1".equals(blogBean.userType)){
					Intent i = new Intent(mContext,OtherInfoActivity.class);
					i.putExtra("flag_uid", blogBean.uid);
		        	i.putExtra("flag_tag", blogBean.u_avtar);
		        	i.putExtra("flag_type", blogBean.userType);
		        	i.putExtra("flag_name", blogBean.u_nickname);
					mContext.startActivity(i);
				}else if("2".equals(blogBean.userType)){
					Intent intent=new Intent(mContext, FdPostListActivity.class);
					if("10000".equals(blogBean.uid)){
						intent.putExtra("flag_tag", "369");
					}else{
						intent.putExtra("flag_tag", blogBean.uid);
					}
					intent.putExtra("flag_tag2", blogBean.u_nickname);
					intent.putExtra("flag_type", blogBean.userType);
					mContext.startActivity(intent);
				}else{
					Intent i = new Intent(mContext,OtherInfoActivity.class);
					i.putExtra("flag_uid", blogBean.uid);
		        	i.putExtra("flag_tag", blogBean.u_avtar);
		        	i.putExtra("flag_type", blogBean.userType);
		        	i.putExtra("flag_name", blogBean.u_nickname);
					((Activity) mContext).startActivity(i);
				}
			}
		});
		if (blogBean.extend != null) {
			HashMap<String, String> maps;
			// Photos are parsed from extend once per bean; wasParse and maps cache the result for
			// rebinds and for the share handler.
			if (!blogBean.wasParse) {
				maps = CampLifeDataBean.parseBlogPhotos(blogBean.extend);
				blogBean.wasParse = true;
				blogBean.maps = maps;
			} else {
				maps = blogBean.maps;
			}
			// With several photos only one is shown: the one under key "0", or else an arbitrary
			// key when that entry is empty.
			if (maps != null && maps.size() > 1) {
				pic.setVisibility(View.GONE);
				//多图
				singleImg.setVisibility(View.VISIBLE);
				singleRl.setVisibility(View.VISIBLE);
				String singImgUrl = maps.get("0");
				if(StringUtil.isEmpty(singImgUrl)){
					ArrayList<String> keys = new ArrayList<String>(maps.keySet());
					singImgUrl = maps.get(keys.get(0));
				}
				Utils.displayImage(singleImg, R.drawable.trans_drawable, singImgUrl);
			} else if(maps != null && maps.size() == 1) {
				//单图
				singleImg.setVisibility(View.VISIBLE);
				singleRl.setVisibility(View.VISIBLE);
				// A single entry is read through its key list because the key is not known in
				// advance.
				ArrayList<String> keys = new ArrayList<String>(maps.keySet());
				String imageUrl = maps.get(keys.get(0));
				Utils.displayImage(singleImg, R.drawable.trans_drawable, imageUrl);
			} else {
				singleImg.setVisibility(View.GONE);
				singleRl.setVisibility(View.GONE);
			}
			// Whatever the photo count, the horizontal list stays hidden.
			pic.setVisibility(View.GONE);
		} else {
			singleImg.setVisibility(View.GONE);
			singleRl.setVisibility(View.GONE);
			pic.setVisibility(View.GONE);
		}

		// Tapping the post body opens its comments for a result under REQUEST_BLOG_DETAIL, which
		// needs mContext to be an Activity.
		blog_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext,CommentActivity.class);
				intent.putExtra("flag_object",blogBean);
				((Activity)mContext).startActivityForResult(intent,CommentActivity.REQUEST_BLOG_DETAIL);
			}
		});
		pinlun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reads the bean set as this view's tag during binding, the same bean the body tap
				// passes.
				CampLifeDataBean bean = (CampLifeDataBean) view.getTag();
				Intent intent = new Intent();
				intent.setClass(mContext, CommentActivity.class);
				intent.putExtra("flag_object", bean);
				((Activity) mContext).startActivityForResult(intent, CommentActivity.REQUEST_BLOG_DETAIL);
			}
		});
	}
}
