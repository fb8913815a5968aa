/*
 * Shows a list of template choices, each an image with a name and a border drawn when its entity
 * is selected. The selection lives in the seled flag of the TempEntity objects passed to setData,
 * so the caller's list reflects it. A tap clears every flag, marks the tapped entity, refreshes
 * the views and sends the Handler an empty message whose what is the tapped position.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.TempEntity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @Description <b>营地动态 发布话题 模板选择</b><br/>
 */
public class TempAdapter extends FatherAdapter {

	private List<TempEntity> tempEntities;
	private Context context;
	private Handler handler;

	public TempAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options ,Handler handler) {
		super(context, imageLoader, options);
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Does not refresh the views, so the caller must call notifyDataSetChanged after replacing the
	 * list. It must also be called before the adapter is shown, because getCount reads the list.
	 */
	public void setData(List<TempEntity> imgs){
		tempEntities = imgs;
	}
	
	@Override
	public int getCount() {
		return tempEntities.size();
	}

	@Override
	public TempEntity getItem(int position) {
		return tempEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TempEntity data = tempEntities.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.template_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.borderImg = (ImageView) convertView.findViewById(R.id.borderImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		loadImage(data.url, holder.img,
				ImageOptionUtils.getMoreBlogImageOption());
		// The border is set both ways on every bind, since a recycled view may come from the
		// selected row.
		if(data.seled){
			holder.borderImg.setVisibility(View.VISIBLE);
		}else{
			holder.borderImg.setVisibility(View.GONE);
		}
		holder.name.setText(data.name);
		
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(TempEntity tempEntity : tempEntities){
					tempEntity.seled = false;
				}
				tempEntities.get(position).seled = true;
				notifyDataSetChanged();
				// what carries the position; for example, tapping the third template sends 2.
				handler.sendEmptyMessage(position);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView img,borderImg;
		TextView name;
	}

}
