/*
 * Shows a flat list of memory posts using the same row layout as the expandable adapter's
 * children: avatar, nickname, formatted time, text and an image grid. Each row's share button
 * builds a ShareDialog from that post and shows it anchored near the bottom of the screen.
 */
package com.elbelix.Aa.component.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.bean.MemoryBean;
import com.elbelix.Aa.dialog.ShareDialog;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.cydafen.im.R;
import com.tencent.view.MyGridView;

import java.util.Arrays;
import java.util.List;

public class MemoryListViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference and getCount reads its size on each call, so changes appear
	 * after notifyDataSetChanged.
	 */
	private List<MemoryBean> list;

	public MemoryListViewAdapter(Context context, List<MemoryBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MemoryBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		final MemoryBean bean = list.get(position);
		// The holder caches lookups for the full child layout, but this adapter fills only the
		// avatar, grid, name, time, content and share views.
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.memory_expand_child, null);
			holder.noLayout = (RelativeLayout) convertView
					.findViewById(R.id.memory_no_layout);

			holder.childLayout = (LinearLayout) convertView
					.findViewById(R.id.memory_child);

			holder.underLine = (TextView) convertView
					.findViewById(R.id.underline);
			holder.addBn = (Button) convertView.findViewById(R.id.memory_add);
			holder.gridView = (MyGridView) convertView
					.findViewById(R.id.memory_gridview);
			holder.userIcon = (ImageView) convertView
					.findViewById(R.id.memory_user);
			holder.userName = (TextView) convertView
					.findViewById(R.id.memory_title);
			holder.time = (TextView) convertView.findViewById(R.id.memory_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.memory_content);
			holder.shareBn = (ImageButton) convertView
					.findViewById(R.id.memory_share);
			convertView.setTag(holder);
		}

		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// The callback puts the loaded drawable on the view, or the default head drawable when
		// nothing loaded.
		asyncImageLoader.loadDrawablePool(bean.getU_avtar(), holder.userIcon,
				new AsyncImageLoader.ImageCallback1() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl, ImageView imageView) {
						if (imageDrawable != null) {
							imageView.setImageDrawable(imageDrawable);
						} else {
							imageView.setImageResource(R.drawable.head_default);
						}
					}
				});

		if (bean.getImageList() != null) {
			List<String> lists = Arrays.asList(bean.getImageList());
			MemoryGridViewAdapter adapter = new MemoryGridViewAdapter(context,
					lists);
			holder.gridView.setAdapter(adapter);
		} else {
			holder.gridView.setAdapter(null);
		}
		holder.userName.setText(bean.getU_nickname());

		// This throws NumberFormatException if regtime is null or not a whole number.
		long time = Long.parseLong(bean.getRegtime());

		holder.time.setText(DateUtil.formLongDate1(time, "yy-MM-dd HH:mm"));

		holder.content.setText(bean.getContent());

		// A new listener is set on each bind and captures this row's bean, so the dialog always
		// shares the post currently shown.
		holder.shareBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String image = null;
				// The catch covers both a null image array and an empty one. In either case image
				// stays null and the dialog is built without a picture.
				try {
					image = bean.getImageList()[0];
				} catch (Exception e) {
					// no image to share
				}
				// The post id is turned into a string by concatenating it with an empty string.
				ShareDialog dialog = new ShareDialog(context, "",
						bean.getId() + "", image, bean.getContent(),
						bean.getU_nickname(), null);

				// All window changes are made before show is called.
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				Window win = dialog.getWindow();
				WindowManager.LayoutParams lp = win.getAttributes();

				// With bottom gravity, y is measured up from the bottom edge, so the dialog sits
				// 25 pixels above it.
				win.setGravity(Gravity.BOTTOM);
				lp.y = 25; // new position y

				// The same attributes are passed to the dialog callback and then applied to the
				// window.
				dialog.onWindowAttributesChanged(lp);
				win.setAttributes(lp);
				dialog.show();
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public MyGridView gridView;
		public TextView underLine;
		public ImageView userIcon;
		public TextView userName;
		public TextView time;
		public TextView content;
		public ImageButton shareBn;
		public Button addBn;
		public RelativeLayout noLayout;
		public LinearLayout childLayout;
	}

}
