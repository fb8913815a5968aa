/*
 * Binds a list of pictures into rows, each with its image, an optional description, an optional
 * label shared by all rows and up to six tags placed over the picture. The context, inflater and
 * image loader come from the FatherAdapter base. Tags are placed by setText after the row's image
 * area is laid out, using positions stored on each tag as divisors of that area's size.
 * templateType picks the row background and border. setData and setOldTag refresh the list at
 * once, while setTemplateType does not, so a new template shows only on the next bind.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PicEntity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.PxDpUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PicAdapter extends FatherAdapter  {
	/**
	 * Held by reference, not copied; it must not be null, since getCount reads its size.
	 */
	private List<PicEntity> items; // 数据源
	private Handler handler;
	// 单图模板（0无边白色 1边有白色边 2无边黑色）
	public int templateType; 
	/**
	 * When not empty, shown on every row in the first tag view with an animated icon.
	 */
	public String oldTag;

	public PicAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, List<PicEntity> myList, Handler handler) {
		super(context, imageLoader, options);
		this.items = myList;
		this.handler=handler;
	}

	public void setData(List<PicEntity> tipItems) {

		this.items = tipItems;
		super.notifyDataSetChanged();
	}
	
	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public List<PicEntity> getItems() {
		return items;
	}
	
	public void setOldTag(String string){
		oldTag = string;
		super.notifyDataSetChanged();
		
	}

	public class HolderView {
		ImageView img; // 图片
		ImageView imgtag;//默认第一张图片
		TextView descEdt;//描述
		TextView imgTag1;//系统标签
		TextView imgtag2; // 标签1
		TextView imgtag3;
		TextView imgtag4;
		TextView imgtag5;
		TextView imgtag6;
		TextView imgtag7; 
		RelativeLayout borderRl;
		RelativeLayout single_rl;
		LinearLayout mainLy;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView view = null;
		PicEntity entity = items.get(position);
		if (convertView == null) {
			view = new HolderView();
			convertView = mInflater.inflate(R.layout.pic_tag_item, null);
			view.descEdt =  (TextView) convertView.findViewById(R.id.contentEdt);
			view.img = (ImageView) convertView.findViewById(R.id.oneImg);
			view.single_rl = (RelativeLayout) convertView.findViewById(R.id.single_rl);
			view.borderRl = (RelativeLayout) convertView.findViewById(R.id.borderRl);
			view.imgtag = (ImageView) convertView.findViewById(R.id.imgtag);
			view.mainLy = (LinearLayout) convertView.findViewById(R.id.mainLy);
			view.imgTag1= (TextView) convertView.findViewById(R.id.blog_tag);
			view.imgtag2 = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_tag2);
			view.imgtag3 = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_tag3);
			view.imgtag4 = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_tag4);
			view.imgtag5 = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_tag5);
			view.imgtag6 = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_tag6);
			view.imgtag7 = (TextView) convertView
					.findViewById(R.id.tv_camp_item_blog_head_tag7);
			convertView.setTag(view);
		} else {
			view = (HolderView) convertView.getTag();
		}

			imageLoader.displayImage(entity.url
							+ "_220.thumb", view.img,
					ImageOptionUtils.getCampSquareTopImageOption());
			// Every bind hides all tag views first, since a recycled row would otherwise keep the
			// tags of the picture it showed before.
			view.imgTag1.setVisibility(View.GONE);
			view.imgtag2.setVisibility(View.GONE);
			view.imgtag3.setVisibility(View.GONE);
			view.imgtag4.setVisibility(View.GONE);
			view.imgtag5.setVisibility(View.GONE);
			view.imgtag6.setVisibility(View.GONE);
			view.imgtag7.setVisibility(View.GONE);
			if(!StringUtil.isEmpty(oldTag)){
				view.imgTag1.setVisibility(View.VISIBLE);
				view.imgTag1.setText(oldTag);
				// The drawable must be an animation list, or this cast fails. Bounds are set
				// because setCompoundDrawables draws with the drawable's own bounds, and start
				// runs the animation.
				AnimationDrawable img_off = (AnimationDrawable)context.getResources().getDrawable(R.drawable.scale);
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
				view.imgTag1.setCompoundDrawables(null, null, img_off, null);
				img_off.start();
			}else{
				view.imgTag1.setVisibility(View.GONE);
			}
			final List<CampLifeDataBean.TagTexts> tag = entity.tags;
			final HolderView holder = view;
			if(tag != null && tag.size() >0){
				// The tags are placed once the row is laid out, as getWidth and getHeight return 0
				// before that. Tags beyond the sixth are ignored.
				view.single_rl.post(new Runnable() {
					@Override
					public void run() {
						setText(holder.imgtag2,tag.get(0),holder.single_rl.getWidth(),holder.single_rl.getHeight());
						if(tag.size()>1){
							setText(holder.imgtag3,tag.get(1),holder.single_rl.getWidth(),holder.single_rl.getHeight());
						}
						if(tag.size()>2){
							setText(holder.imgtag4,tag.get(2),holder.single_rl.getWidth(),holder.single_rl.getHeight());
						}
						if(tag.size()>3){
							setText(holder.imgtag5,tag.get(3),holder.single_rl.getWidth(),holder.single_rl.getHeight());
						}
						if(tag.size()>4){
							setText(holder.imgtag6,tag.get(4),holder.single_rl.getWidth(),holder.single_rl.getHeight());
						}
						if(tag.size()>5){
							setText(holder.imgtag7,tag.get(5),holder.single_rl.getWidth(),holder.single_rl.getHeight());
						}
					}
				});
			 }
			
			if(!StringUtil.isEmpty(entity.text)){
				view.descEdt.setVisibility(View.VISIBLE);
				view.descEdt.setTag(position);
				view.descEdt.setText(entity.text);
			}else{
				view.descEdt.setVisibility(View.GONE);
			}
			
			//背景颜色
			if(templateType == 0 || templateType == 1){
				view.mainLy.setBackgroundColor(context.getResources().getColor(R.color.white));
			}else{
				view.mainLy.setBackgroundColor(context.getResources().getColor(R.color.black));
			}
			
			// Only template 1 adds a 10dp border, and then only the row at position 1 shows
			// imgtag. Other templates do not touch imgtag's visibility here.
			if(templateType == 1){
				if(position == 1){
					view.imgtag.setVisibility(View.VISIBLE);
				}else{
					view.imgtag.setVisibility(View.GONE);
				}
				view.borderRl.setPadding(PxDpUtil.dip2px(10), PxDpUtil.dip2px(10), PxDpUtil.dip2px(10), PxDpUtil.dip2px(10));
			}else{
				view.borderRl.setPadding(0, 0, 0, 0);
			}
		
		return convertView;
	}
	
	/**
	 * Shows one tag at a spot inside an area xxx wide and yyy high, or hides the view when the tag
	 * or its name is null or empty. The tag's x and y are divisors of that size, not coordinates:
	 * a 600 by 400 area with x "4" and y "2" puts the tag at left and top margins of 150 and 200.
	 */
	public void setText(TextView textView,CampLifeDataBean.TagTexts t,float xxx,float yyy){
		if (t != null && !StringUtil.isEmpty(t.name)) {
			
			textView.setVisibility(View.VISIBLE);
			textView.setText(t.name);
			// Float.valueOf throws NumberFormatException on text that is not a number. A value of
			// 0 gives an infinite quotient, which the int casts below turn into Integer.MAX_VALUE.
			float x = Float.valueOf(t.x);
			float y = Float.valueOf(t.y);
			float xx = xxx/x;
			float yy= yyy/y;
			// Types "2" and "1" each pick their own animated icon; any other type, null included,
			// uses a third.
			if("2".equals(t.type)){
				AnimationDrawable img_off = (AnimationDrawable)context.getResources().getDrawable(R.drawable.scale2);
				
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
				textView.setCompoundDrawables(null, null, img_off, null);
				img_off.start();
			}else if("1".equals(t.type)){
				AnimationDrawable img_off = (AnimationDrawable)context.getResources().getDrawable(R.drawable.scale);
				
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
				textView.setCompoundDrawables(null, null, img_off, null);
				img_off.start();
			}else{
				AnimationDrawable img_off = (AnimationDrawable)context.getResources().getDrawable(R.drawable.scale3);
				
				img_off.setBounds(0, 0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
				textView.setCompoundDrawables(null, null, img_off, null);
				img_off.start();
			}
			
			// The tag view's parent must be a RelativeLayout for this cast; only the left and top
			// margins carry the position.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
			
			params.setMargins((int)xx, (int)yy, 0, 0);
			
			textView.setLayoutParams(params);
		}else{
			// A tag with no name stays hidden.
			textView.setVisibility(View.GONE);
		}
	}

}
