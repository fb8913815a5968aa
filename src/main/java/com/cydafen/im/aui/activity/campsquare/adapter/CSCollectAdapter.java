/*
 * Lists CollectedZoomInfo entries using a view holder. Each row shows title_key and an icon loaded
 * through ImageLoader; in TYPE_SELECT mode it also shows a mark image. The list is kept by
 * reference, so the screen edits it or its select flags and then calls notifyDataSetChanged.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏的社区列表. type 0 only lists them; type 1 is a choice list that marks the entries whose
 * select flag is set (the screen toggles the flag and notifies).
 */
public class CSCollectAdapter extends FatherAdapter {
	public static final int TYPE_LIST = 0;
	public static final int TYPE_SELECT = 1;

	private List<CollectedZoomInfo> collects;
	protected Handler handler;
	/**
	 * Fixed in the constructor; any value other than TYPE_SELECT hides the mark.
	 */
	private int type;

	public CSCollectAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options,
			List<CollectedZoomInfo> collects, Handler handler, int type) {
		super(context, imageLoader, options);
		this.collects = collects;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public int getCount() {
		return collects == null ? 0 : collects.size();
	}

	@Override
	public Object getItem(int position) {
		return collects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectedZoomInfo info = collects.get(position);
		HolderView holder;
		// Rows are recycled. A new row is inflated once and its holder stored in the view's tag;
		// later calls reuse that holder instead of looking the views up again.
		if (convertView == null) {
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.list_item_cs_collect, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.zoom_icon);
			holder.name = (TextView) convertView.findViewById(R.id.zoom_name);
			holder.select = (ImageView) convertView.findViewById(R.id.zoom_select);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.name.setText(info.title_key);
		// The icon's tag remembers the url last requested, so a recycled row is reloaded only when
		// the url changes. For example, tag "a.jpg" with imgurl "a.jpg" skips the load, while
		// imgurl "b.jpg" sets the tag and loads again; a null url reloads only if the tag was set.
		if (info.imgurl == null ? holder.icon.getTag() != null : !info.imgurl.equals(holder.icon.getTag())) {
			holder.icon.setTag(info.imgurl);
			imageLoader.displayImage(info.imgurl, holder.icon, options);
		}
		// Visibility is set in both branches because a recycled row may come from a row that
		// showed the mark.
		if (type == TYPE_SELECT) {
			holder.select.setVisibility(View.VISIBLE);
			holder.select.setImageResource(info.select ? R.drawable.camp_square_right : R.drawable.camp_square_add);
		} else {
			holder.select.setVisibility(View.GONE);
		}
		return convertView;
	}

	class HolderView {
		ImageView icon;
		TextView name;
		ImageView select;
	}
}
