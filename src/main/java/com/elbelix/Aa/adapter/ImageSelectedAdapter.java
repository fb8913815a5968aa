/*
 * Backs a three-column photo picker grid. Position 0 is a special first cell, and every later
 * position shows one local image file with a check box. initData fills datas with an empty
 * placeholder at index 0, followed by the data column of every image ImageTool finds on the
 * device; addImgItem inserts a new path at index 1, just after the placeholder. Selected paths are
 * kept in dataSelectList, which the click handlers cap at nine, and tapping either a photo or its
 * check box toggles that path and refreshes the grid. getSelectImg returns that live list, while
 * addPhoto appends to it directly.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.tools.ImageTool;
import com.elbelix.Aa.util.DensityUtil;
import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageSelectedAdapter extends BaseAdapter{
	@Override
	public View getView(final int position, View convert, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convert==null){
			viewHolder = new ViewHolder();
			convert = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_photo_gv_item, null);
			viewHolder.gridlayout01 = (RelativeLayout) convert.findViewById(R.id.constructionpicture_position_grid_relativelayout01);
			viewHolder.gridlayout02 = (RelativeLayout) convert.findViewById(R.id.constructionpicture_position_grid_relativelayout02);
			viewHolder.layout01image = (ImageView) convert.findViewById(R.id.constructionpicture_position_gridselect_imageview);
			viewHolder.layout01text = (TextView) convert.findViewById(R.id.constructionpicture_position_gridselect_textView);
			viewHolder.positionimage = (ImageView) convert.findViewById(R.id.constructionpicture_position_grid_imageview);
			viewHolder.positionbox = (ImageView) convert.findViewById(R.id.constructionpicture_gridview_checkBox);
			
			// Each cell is one third of the parent's width less 4 dp, applied to both layouts and
			// to the photo so the cells are square. For example, a 1080 px parent at a density
			// where 4 dp is 12 px gives 360 - 12 = 348 px cells.
			int itemw = parent.getWidth()/3 - DensityUtil.dip2px(parent.getContext(), 4.0F);
			ViewGroup.LayoutParams lp = viewHolder.gridlayout01.getLayoutParams();
			lp.width = itemw;
			lp.height = itemw;
			viewHolder.gridlayout01.setLayoutParams(lp);
			ViewGroup.LayoutParams lp2 = viewHolder.gridlayout02.getLayoutParams();
			lp2.width = itemw;
			lp2.height = itemw;
			viewHolder.gridlayout02.setLayoutParams(lp2);
			ViewGroup.LayoutParams iv = viewHolder.positionimage.getLayoutParams();
			iv.width = itemw;
			iv.height = itemw;
			viewHolder.positionimage.setLayoutParams(iv);
			
			convert.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convert.getTag();
			// Recycled cells are sized again from the current parent width, so a cell created when
			// the width was different gets the current size.
			int itemw = parent.getWidth()/3 - DensityUtil.dip2px(parent.getContext(), 4.0F);
			ViewGroup.LayoutParams lp = viewHolder.gridlayout01.getLayoutParams();
			lp.width = itemw;
			lp.height = itemw;
			viewHolder.gridlayout01.setLayoutParams(lp);
			ViewGroup.LayoutParams lp2 = viewHolder.gridlayout02.getLayoutParams();
			lp2.width = itemw;
			lp2.height = itemw;
			viewHolder.gridlayout02.setLayoutParams(lp2);
			ViewGroup.LayoutParams iv = viewHolder.positionimage.getLayoutParams();
			iv.width = itemw;
			iv.height = itemw;
			viewHolder.positionimage.setLayoutParams(iv);
			
			convert.setTag(viewHolder);
		}
		// Position 0 is the placeholder added by initData. It shows the first layout, hides the
		// photo layout and gets no click handlers here.
		if(position != 0){
			viewHolder.gridlayout01.setVisibility(View.GONE);
			viewHolder.gridlayout02.setVisibility(View.VISIBLE);
			
			// The default image is set first so a recycled cell does not keep showing the previous
			// photo while the file loads. Paths are wrapped in the file scheme for the universal
			// image loader.
			viewHolder.positionimage.setImageResource(R.drawable.default_m);
			localPicImageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(datas.get(position).toString()), viewHolder.positionimage, options);
			
			// The check mark is worked out from list membership on every bind, so after each
			// notifyDataSetChanged the grid matches dataSelectList.
			if(dataSelectList.contains(datas.get(position))){
				viewHolder.positionbox.setImageResource(R.drawable.pic_upload_select_check);
			}else{
				viewHolder.positionbox.setImageResource(R.drawable.img_btn_check_off_holo_light);
			}
			//绑定事件
			viewHolder.positionbox.setOnClickListener(new View.OnClickListener()  
			{  
			    @Override
			    public void onClick(View v)   
			    {  
			    	// Adding is refused once nine paths are selected: the box is redrawn, a toast
			    	// says the upload limit has been reached, and the list is left unchanged.
			    	// Removing a path is always allowed.
			    	if(!dataSelectList.contains(datas.get(position))){
			    		if(9 == dataSelectList.size()){
			    			if(dataSelectList.contains(datas.get(position))){
								((ImageView)v).setImageResource(R.drawable.pic_upload_select_check);
							}else{
								((ImageView)v).setImageResource(R.drawable.img_btn_check_off_holo_light);
							}
			    			Toast.makeText(v.getContext(), "上传的图片达到了上限！", Toast.LENGTH_SHORT).show();
			    			return;
			    		}else{
			    			dataSelectList.add(datas.get(position));
			    		}
					}else{
						dataSelectList.remove(datas.get(position));
					}
			    	// Refreshing rebinds every cell, which redraws this check box from the updated
			    	// list.
			    	notifyDataSetChanged();
			    }  
			});
			// Captured so that the photo's click handler can redraw the check box of the same
			// cell.
			final ImageView cb = viewHolder.positionbox;
			viewHolder.positionimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle and nine-item limit as the check box, except that the box is
					// also redrawn directly before the refresh.
					if(!dataSelectList.contains(datas.get(position))){
			    		if(9 == dataSelectList.size()){
			    			if(dataSelectList.contains(datas.get(position))){
			    				cb.setImageResource(R.drawable.pic_upload_select_check);
							}else{
								cb.setImageResource(R.drawable.img_btn_check_off_holo_light);
							}
			    			Toast.makeText(v.getContext(), "上传的图片达到了上限！", Toast.LENGTH_SHORT).show();
			    			return;
			    		}else{
			    			dataSelectList.add(datas.get(position));
			    		}
					}else{
						dataSelectList.remove(datas.get(position));
					}
					if(dataSelectList.contains(datas.get(position))){
	    				cb.setImageResource(R.drawable.pic_upload_select_check);
	    			}else{
	    				cb.setImageResource(R.drawable.img_btn_check_off_holo_light);
	    			}
					notifyDataSetChanged();
				}
			});
		}else{
			viewHolder.gridlayout01.setVisibility(View.VISIBLE);
			viewHolder.gridlayout02.setVisibility(View.GONE);
		}
		return convert;
	}
	
	public void isSelect(int position) {
	}

	/**
	 * One shared loader instance; the options cache decoded images in memory and use RGB_565,
	 * which stores two bytes per pixel instead of four.
	 */
	private ImageLoader localPicImageLoader = ImageLoader
	.getInstance();
	// 加载显示图片配置信息
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	/**
	 * Once initData has run, index 0 holds a placeholder and real image paths start at index 1.
	 */
	private List<String> datas = new ArrayList<String>();
	//paths of the selected pictures
	private List<String> dataSelectList = new ArrayList<String>();
	@Override
	public int getCount() {
		return datas.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	//to get pic that selected
	public List<String> getSelectImg(){
		return dataSelectList;
	}
	/**
	 * Appends straight to the selection, without the nine-item check the click handlers make and
	 * without refreshing the grid.
	 */
	public void addPhoto(String imgPath){
		dataSelectList.add(imgPath);
	}
	/**
	 * 为数据源赋值
	 * @param c 上下文
	 */
	public void initData(Context c){
		// The placeholder reserves position 0 for the first cell; getView never reads its value.
		datas.add(new String());
		// Adds the "data" entry of every image ImageTool returns as a path. Calling initData twice
		// adds a second placeholder and repeats every path.
		List<HashMap<String, String>> list = new ImageTool().getPhoneAllImages(c);
		for (HashMap<String, String> hashMap : list) {
            datas.add(hashMap.get("data"));
        }
	}
	   
	public void addImgItem(String object){
		// Inserts at index 1 so the new image comes first after the placeholder. This needs the
		// placeholder to be there already, since index 1 on an empty list throws
		// IndexOutOfBoundsException.
		datas.add(1,object);
	}
	
	/**
	 * Kept in each cell's tag. gridlayout01 with its image and text forms the first cell, and
	 * gridlayout02 forms the photo cell with its check box.
	 */
	private static class ViewHolder{
		public RelativeLayout gridlayout01;
		public RelativeLayout gridlayout02;
		public ImageView layout01image;
		public TextView layout01text;
		public ImageView positionimage;
		public ImageView positionbox;
	}
}
