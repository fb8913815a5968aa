/*
 * Backs an expandable list of memory posts where each group is a map holding a "title" string and
 * a "list" of MemoryBean rows. Group headers show the title, and child rows show the avatar,
 * nickname, time, text and an image grid. Only the last child of a group shows the add button.
 * Clicking it increments that group's page counter and submits a MemoryInfo task that carries the
 * shared handler. The handler appends results to the matching group's list in place and then
 * refreshes the view, and paging is wired only for group indices 0 to 2.
 */
package com.elbelix.Aa.component.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.MemoryBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.zone.MemoryInfo;
import com.cydafen.im.R;
import com.tencent.view.MyGridView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MemoryExpandAdapter extends BaseExpandableListAdapter {

	private Context context;

	private LayoutInflater inflater = null;

	/**
	 * The list is held by reference, so the handler's appends also change the caller's maps; each
	 * map is read with the keys "title" and "list".
	 */
	private List<Map<String, Object>> list;

	/**
	 * These are the page counters for groups 0, 1 and 2. Each starts at 1 and is incremented
	 * before every request, so the first add click asks for page 2.
	 */
	private int oneNext = 1;
	private int twoNext = 1;
	private int threeNext = 1;

	/**
	 * The handler is built with the no-argument constructor, so its messages run on the thread
	 * that created the adapter. A what of 1, 2 or 3 appends msg.obj to group 0, 1 or 2, matching
	 * the last argument passed to MemoryInfo below.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				List<MemoryBean> listItem = (List<MemoryBean>) msg.obj;
				List<MemoryBean> item = (List<MemoryBean>) list.get(0).get(
						"list");
				item.addAll(listItem);
			} else if (msg.what == 2) {
				List<MemoryBean> listItem = (List<MemoryBean>) msg.obj;
				List<MemoryBean> item = (List<MemoryBean>) list.get(1).get(
						"list");
				item.addAll(listItem);
			} else if (msg.what == 3) {
				List<MemoryBean> listItem = (List<MemoryBean>) msg.obj;
				List<MemoryBean> item = (List<MemoryBean>) list.get(2).get(
						"list");
				item.addAll(listItem);
			}
			// This runs for every message, including a what outside 1 to 3 that changed nothing.
			MemoryExpandAdapter.this.notifyDataSetChanged();
		};
	};

	public MemoryExpandAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose map has no "list" entry counts as empty instead of throwing, though
		// getChild makes no such check.
		if (list.get(groupPosition).get("list") == null) {
			return 0;
		}
		List<MemoryBean> item = (List<MemoryBean>) list.get(groupPosition)
				.get("list");

		int length = item.size();
		return length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public MemoryBean getChild(int groupPosition, int childPosition) {
		List<MemoryBean> item = (List<MemoryBean>) list.get(groupPosition).get(
				"list");
		return item.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Ids are plain positions and hasStableIds returns false, so ids shift whenever rows are
		// added.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.memory_expand_group, null);

			holder.groupName = ((TextView) convertView
					.findViewById(R.id.memory_school_level));
			holder.group_tiao = (TextView) convertView
					.findViewById(R.id.group_tiao);
			holder.writeBn = (ImageButton) convertView
					.findViewById(R.id.memory_write);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// This throws if the group map has no "title" entry.
		holder.groupName.setText(list.get(groupPosition).get("title")
				.toString());

		// A new listener is set on every bind, so a recycled header never keeps the previous
		// group's listener.
		holder.writeBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "\u9410\u7470\u56ae", Toast.LENGTH_SHORT).show();

			}
		});

		return convertView;
	}

	private class GroupViewHolder {
		public TextView groupName;
		public TextView group_tiao;
		public ImageButton writeBn;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The bean is fetched before the holder, so recycled rows and new rows are filled from the
		// same data.
		final MemoryBean bean = getChild(groupPosition, childPosition);

		ChildViewHolder holder;
		if (convertView != null) {
			holder = (ChildViewHolder) convertView.getTag();
		} else {

			holder = new ChildViewHolder();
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

		// A new loader is created on each bind, and its callback falls back to the default head
		// drawable when no image comes back.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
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
		holder.userName.setText(bean.getU_nickname());

		// This throws NumberFormatException if regtime is null or not a whole number.
		long time = Long.parseLong(bean.getRegtime());

		holder.time.setText(DateUtil.formLongDate1(time, "yy-MM-dd HH:mm"));

		holder.content.setText(bean.getContent());
		// A recycled row may come from any position, so both visibilities are set in each branch.
		// The add button appears only under a group's last child.
		if (isLastChild) {
			holder.underLine.setVisibility(View.GONE);
			holder.addBn.setVisibility(View.VISIBLE);
		} else {
			holder.addBn.setVisibility(View.GONE);
			holder.underLine.setVisibility(View.VISIBLE);
		}

		Log.i("lele", "goup=" + groupPosition + "=="
				+ getChildrenCount(groupPosition));
		if (getChildrenCount(groupPosition) > 0) {
			holder.noLayout.setVisibility(View.GONE);
			holder.childLayout.setVisibility(View.VISIBLE);
		} else {
			holder.noLayout.setVisibility(View.VISIBLE);
			holder.childLayout.setVisibility(View.GONE);
		}

		// Setting the grid adapter to null when there are no images keeps a recycled row from
		// showing the previous post's pictures.
		if (bean.getImageList() != null) {
			List<String> lists = Arrays.asList(bean.getImageList());
			MemoryGridViewAdapter adapter = new MemoryGridViewAdapter(context,
					lists);
			holder.gridView.setAdapter(adapter);
		} else {
			holder.gridView.setAdapter(null);
		}

		final int groupPositions = groupPosition;

		// This is the uid of the row whose button is clicked. The button is visible only on the
		// last child, so it is that child's author.
		final String uid = bean.getUid();

		// loads the next page of the group's memories
		holder.addBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<MemoryBean> item = (List<MemoryBean>) list.get(
						groupPositions).get("list");
				if (groupPositions == 0) {
					oneNext++;
					// The arguments are the uid, the group number 1 to 3, a size of 10, the page
					// counter, the handler, and the message code the handler switches on.
					TApplication.poolProxy.execute(new MemoryInfo(uid, 1, 10,
							oneNext, handler, 1));
				} else if (groupPositions == 1) {
					twoNext++;
					TApplication.poolProxy.execute(new MemoryInfo(uid, 2, 10,
							twoNext, handler, 2));
				} else if (groupPositions == 2) {
					threeNext++;
					TApplication.poolProxy.execute(new MemoryInfo(uid, 3, 10,
							threeNext, handler, 3));
				}

			}
		});

		return convertView;
	}

	private class ChildViewHolder {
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

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Rows are display-only; taps are handled by the buttons inside them.
		return false;
	}

}
