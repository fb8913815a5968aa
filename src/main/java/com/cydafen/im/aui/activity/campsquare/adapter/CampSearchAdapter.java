/*
 * Binds campus topic search results to rows showing an icon, a name and a two-state status
 * control. Rows reuse a HolderView kept in the view tag. Tapping the status control marks the
 * item's status "0", refreshes the list and broadcasts "action.add.collect" with the item id and
 * uid. Tapping the row opens FdPostListActivity for topic types "2", "3" or "4" and
 * PostListActivityEx for any other type, passing id, name and image in both cases.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostListActivityEx;
import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSearch;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *校园社区搜索
 */
public class CampSearchAdapter extends FatherAdapter {

	/**
	 * Backing list read by getCount, getItem and both click handlers. It must be non-null because
	 * getCount calls size on it.
	 */
	private List<RsCampSearch.CampSchoolData> users;
	private FriendBiz biz;

	public CampSearchAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options,
			List<RsCampSearch.CampSchoolData> myList, FriendBiz biz) {
		super(context, imageLoader, options);
		users = myList;
		this.biz = biz;
	}

	/**
	 * Swaps in the caller's list by reference and redraws, so later changes to that list show on
	 * the next refresh.
	 */
	public void setData(List<RsCampSearch.CampSchoolData> myList) {
		users = myList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RsCampSearch.CampSchoolData user = users.get(position);
		int type = getItemViewType(position);

		HolderView holder;
		// Inflation and the findViewById lookups run only for new views. Recycled views get their
		// holder back from the tag.
		if (convertView == null) {
			holder = new HolderView();

			convertView = mInflater.inflate(R.layout.list_item_camp_search,
					null);

			holder.headIcon = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.ly = (LinearLayout) convertView.findViewById(R.id.ly);

			holder.statusIv = (TextView) convertView
					.findViewById(R.id.item_static1);
			holder.statusIv2 = (TextView) convertView
					.findViewById(R.id.item_static2);
			holder.item_static_ly = (LinearLayout) convertView
					.findViewById(R.id.item_static_ly);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		if (holder != null) {
			String imageUrl = user.img1;
			// The URL stored in the view tag skips a reload when a recycled row already shows the
			// same image. img1 must be non-null because equals is called on it.
			if (!imageUrl.equals(holder.headIcon.getTag())) {
				holder.headIcon.setTag(imageUrl);
				imageLoader.displayImage(imageUrl, holder.headIcon,
						ImageOptionUtils.getHeadImageOption());
			}
			holder.name.setText(user.tname);

			// Only status "1" shows the first label and enables the control. Any other value,
			// including null, shows the second label and disables it, so each item can be acted on
			// once.
			if ("1".equals(user.status)) {
				holder.statusIv.setVisibility(View.VISIBLE);
				holder.statusIv2.setVisibility(View.GONE);
				holder.item_static_ly.setEnabled(true);
				LogUtil.debug("zwh", "查不到好友");
			} else {
				holder.statusIv.setVisibility(View.GONE);
				holder.statusIv2.setVisibility(View.VISIBLE);
				holder.item_static_ly.setEnabled(false);
			}

			final HolderView finalHolder = holder;
			// Listeners are rebound on every bind so they capture this call's position rather than
			// the one the recycled view last showed.
			holder.item_static_ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The views are updated directly for instant feedback. Setting status to "0"
					// keeps the disabled state when the row is rebound after notifyDataSetChanged.
					finalHolder.statusIv.setVisibility(View.GONE);
					finalHolder.statusIv2.setVisibility(View.VISIBLE);
					finalHolder.item_static_ly.setEnabled(false);

					// The item is re-read at click time, so a list replaced through setData
					// supplies the item now at this position.
					RsCampSearch.CampSchoolData user = users.get(position);
					user.status = "0";
					notifyDataSetChanged();
					Intent i = new Intent("action.add.collect");

					i.putExtra("flag_tag", user.id);
					i.putExtra("flag_tag2", user.uid);
					context.sendBroadcast(i);
				}
			});

			holder.ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					RsCampSearch.CampSchoolData user = users.get(position);
					// An empty topic_type falls to the else branch, the same as any type outside
					// "2", "3" and "4".
					if (!StringUtil.isEmpty(user.topic_type)
							&& ("2".equals(user.topic_type)
									|| "3".equals(user.topic_type) || "4"
									.equals(user.topic_type))) {
						Intent intent = new Intent(context,
								FdPostListActivity.class);
						intent.putExtra("flag_tag", user.id);
						intent.putExtra("flag_tag2", user.tname);
						intent.putExtra("flag_tag3", user.img1);
						context.startActivity(intent);
					} else {
						Intent i = new Intent(context,
								PostListActivityEx.class);
						i.putExtra("flag_tag", user.id);
						i.putExtra("flag_tag2", user.tname);
						i.putExtra("flag_tag3", user.img1);
						context.startActivity(i);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	public class HolderView {
		ImageView headIcon;
		TextView name;
		LinearLayout ly;
		TextView statusIv;
		TextView statusIv2;
		LinearLayout item_static_ly;
	}
}
