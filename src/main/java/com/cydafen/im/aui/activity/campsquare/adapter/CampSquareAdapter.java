/*
 * Binds topic squares to rows showing an icon, the name, the total text and a collect button. Rows
 * reuse a HolderView kept in the view tag. Tapping the button on an item not yet collected marks
 * it "1", refreshes the list and hands the topic id and creator id to the owner's Handler through
 * setCollect. The request itself is left to the owner. Tapping the row opens FdPostListActivity
 * with the topic id and name.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.resultes.CampSquare;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CampSquareAdapter extends FatherAdapter {
	private List<CampSquare> campSquares;
	/**
	 * Supplied by the owner. It receives collect requests as messages with what 0 and performs
	 * them.
	 */
	private Handler handler;

	public CampSquareAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, List<CampSquare> myList,
			Handler handler) {
		super(context, imageLoader, options);
		this.campSquares = myList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return campSquares.size();
	}

	@Override
	public Object getItem(int position) {
		return campSquares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CampSquare campSquare = campSquares.get(position);
		int type = getItemViewType(position);

		final HolderView holder;
		if (convertView == null) {
			holder = new HolderView();

			convertView = mInflater.inflate(R.layout.square_list_item, null);

			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.title = (TextView) convertView.findViewById(R.id.item_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.add_btn = (ImageButton) convertView
					.findViewById(R.id.add_btn);

			holder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		String imageUrl = campSquare.icon;
		// Skips reloading when a recycled row already shows this URL. icon must be non-null
		// because equals is called on it.
		if (!imageUrl.equals(holder.headIcon.getTag())) {
			holder.headIcon.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, holder.headIcon,
					ImageOptionUtils.getCampSquareImageOptionex());
		}

		holder.title.setText(campSquare.tname);
		holder.content.setText(campSquare.total);
		// Only "2" shows the add image. "1" and any other value show the collected image.
		// isCollect must be non-null here.
		if (campSquare.isCollect.equals("2")) {
			holder.add_btn.setImageResource(R.drawable.camp_square_add);
		} else {
			holder.add_btn.setImageResource(R.drawable.camp_square_right);
		}

		// 添加为关注
		holder.add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CampSquare campSquare = campSquares.get(position);
				// A value of "1" means already collected, so only a toast is shown and no second
				// request is sent.
				if ("1".equals(campSquare.isCollect)) {
					ToastUtil.showMessage(context, "已收藏");
				} else {
					// The flag is set before notifyDataSetChanged so the rebind shows the
					// collected image at once, before the owner has handled the request.
					campSquare.isCollect = "1";
					notifyDataSetChanged();
					setCollect(campSquare.topicID, campSquare.createUserId);
				}
			}
		});

		holder.ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-reads the item at click time so a changed list gives the current entry for
				// this position.
				CampSquare campSquare = campSquares.get(position);
				Intent buss = new Intent(context, FdPostListActivity.class);
				buss.putExtra("flag_tag", campSquare.topicID);
				buss.putExtra("flag_tag2", campSquare.tname);
				context.startActivity(buss);
			}
		});

		return convertView;
	}

	// 添加收藏
	public void setCollect(String themeId, String createUid) {
		// what 0 identifies a collect request to the owner's handler. The theme id goes under
		// "flag_tag" and the creator uid under "flag_tag2".
		Message msg = new Message();
		msg.what = 0;
		Bundle data = new Bundle();
		data.putString("flag_tag", themeId);
		data.putString("flag_tag2", createUid);
		msg.setData(data);
		// The message is queued and handled later on the handler's looper thread, not inside this
		// click.
		handler.sendMessage(msg);
	}

	public class HolderView {

		ImageView headIcon;
		TextView title;
		TextView content;
		ImageButton add_btn;
		LinearLayout ly;
	}
}
