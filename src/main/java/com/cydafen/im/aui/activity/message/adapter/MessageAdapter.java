/*
 * Binds MessageBox entries to a message list with a different row per entry type. Type 1 is a chat
 * row with avatar, preview text, time and unread count, plus swipe-to-delete. Types 2, 4 and 5
 * share a second layout, and their rows open the camp square, a gift web page and the invitation
 * screen. Each type has its own holder cached in the view's tag, and getView binds only the holder
 * that matches the row. The touch-down coordinates are shared by every chat row.
 */
package com.cydafen.im.aui.activity.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.CampSquareActivity;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.message.InvateActivity;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.aui.activity.myinfo.WebActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.aui.view.CircleImageView;
import com.cydafen.im.aui.view.swipex.SwipeLayout;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageAdapter extends FatherAdapter {
	/**
	 * Backing list, held by reference; the delete action removes entries from it in place.
	 */
	private List<MessageBox> users;

	/**
	 * Last touch-down point from any chat row, overwritten on each ACTION_DOWN and compared on
	 * ACTION_UP.
	 */
	private float startX, startY;
	private MsgBoxBiz biz;

	public MessageAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, List<MessageBox> myList, MsgBoxBiz biz) {
		super(context, imageLoader, options);
		users = myList;
		this.biz = biz;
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
	public int getViewTypeCount() {
		// Six view types allow type values 0 to 5, which ListView needs to recycle each layout
		// separately.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		MessageBox msg = users.get(position);
		int type = msg.type;
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Exactly one of these holders is set for a given type, and the null checks below choose
		// which binding runs.
		ViewHolderCamp campHolder = null;
		HolderViewInvate invateHolder = null;
		HolderViewGif gifHolder = null;
		final MessageBox user = users.get(position);
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 1:
				holder = new HolderView();
				convertView = mInflater.inflate(R.layout.message_list_item,
						null);
				holder.headIcon = (ImageView) convertView
						.findViewById(R.id.user_icon);
				holder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.content = (TextView) convertView
						.findViewById(R.id.item_content);
				holder.time = (TextView) convertView
						.findViewById(R.id.item_time);
				holder.msgSize = (TextView) convertView
						.findViewById(R.id.item_size);

				holder.swipeLayout = (SwipeLayout) convertView
						.findViewById(R.id.swipeLy);
				holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
				holder.del_ly = (LinearLayout) convertView
						.findViewById(R.id.del_ly);
				holder.swipeLayout.setDrag(SwipeLayout.DragEdge.Right, holder.del_ly);
				holder.ly = (LinearLayout) convertView.findViewById(R.id.ly);

				convertView.setTag(holder);
				break;
			case 2:
				campHolder = new ViewHolderCamp();
				convertView = mInflater.inflate(R.layout.message_list_itemex,
						null);
				campHolder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
				convertView.setTag(campHolder);
				break;
			case 4:
				gifHolder = new HolderViewGif();
				convertView = mInflater.inflate(R.layout.message_list_itemex,
						null);
				gifHolder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
				gifHolder.headIcon = (ImageView) convertView
						.findViewById(R.id.user_icon);
				gifHolder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				convertView.setTag(gifHolder);
				break;
			case 5:
				invateHolder = new HolderViewInvate();
				convertView = mInflater.inflate(R.layout.message_list_itemex,
						null);
				invateHolder.ly = (LinearLayout) convertView
						.findViewById(R.id.ly);
				invateHolder.headIcon = (ImageView) convertView
						.findViewById(R.id.user_icon);
				invateHolder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				convertView.setTag(invateHolder);
				break;
			}
		} else {
			switch (type) {
			case 1:
				holder = (HolderView) convertView.getTag();
				break;
			case 2:
				campHolder = (ViewHolderCamp) convertView.getTag();
				break;
			case 4:
				gifHolder = (HolderViewGif) convertView.getTag();
				break;
			case 5:
				invateHolder = (HolderViewInvate) convertView.getTag();
				break;
			}
		}

		if (holder != null) {

			// The avatar URL is a server endpoint with the uid as a query parameter; uid "10000"
			// uses a bundled drawable.
			String imageUrl = "http://me.imserver.example/index.php/user/one?uid="
					+ user.toJid;
			if ("10000".equals(user.toJid)) {
				imageUrl = "drawable://" + 2130837879;
			}

			// Unlike the other rows, the tag is set and the image is requested on every bind, even
			// when the URL has not changed.
			holder.headIcon.setTag(imageUrl);

			imageLoader.displayImage(imageUrl, holder.headIcon,
					ImageOptionUtils.getHeadImageOption());

			holder.name.setText(user.toName);
			holder.content.setText(user.content);
			holder.time.setText(DateUtil.GetDateStringMethod(user.time, context));
			// Closes the swipe menu so a recycled row does not appear open from the item it showed
			// before.
			holder.swipeLayout.close();

			// The unread badge shows only for a positive count: a size of 3 shows "3", and 0 hides
			// the badge.
			if (user.size > 0) {
				holder.msgSize.setVisibility(View.VISIBLE);
				holder.msgSize.setText("" + user.size);
			} else {
				holder.msgSize.setVisibility(View.GONE);
			}

			// The delete button removes the entry through biz, removes it from the list, and
			// redraws.
			holder.del_ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageBox user = users.get(position);
					biz.DelMessageBox(user);
					users.remove(position);
					notifyDataSetChanged();
				}
			});
			// Short tap check with the same 15 px limit on each axis. A tap opens ChatActivity
			// with the contact's name, uid and flag_type "1". Returning false lets the swipe
			// layout keep handling drags.
			holder.swipeLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						startX = event.getX();
						startY = event.getY();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						float endX = event.getX();
						float endY = event.getY();

						float distanceX = Math.abs(startX - endX);
						float distanceY = Math.abs(startY - endY);

						if (distanceX < 15 && distanceY < 15) {
							MessageBox user = users.get(position);
							Intent intent = new Intent(context,
									ChatActivity.class);
							intent.putExtra("flag_name",
									user.toName);
							intent.putExtra("flag_uid",
									user.toJid);
							intent.putExtra("flag_type", "1");
							context.startActivity(intent);
						}
					}
					return false;
				}
			});
		}

		if (campHolder != null) {
			campHolder.ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageBox user = users.get(position);
					// The click re-reads the entry and opens the camp square only if it is still
					// type 2 at click time.
					if (user.type == 2) {
						Intent i = new Intent(context, CampSquareActivity.class);
						context.startActivity(i);
					}
				}
			});
		}

		if (invateHolder != null) {
			// Invitation rows always use one bundled drawable; the tag check skips loading again
			// when the view already shows it.
			String imageUrl = "drawable://" + 2130837969;
			if (!imageUrl.equals(invateHolder.headIcon.getTag())) {
				invateHolder.headIcon.setTag(imageUrl);
				imageLoader.displayImage(imageUrl, invateHolder.headIcon,
						ImageOptionUtils.getHeadImageOption());
			}

			invateHolder.name.setText(user.toName);

			invateHolder.ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, InvateActivity.class);
					context.startActivity(i);
				}
			});
		}

		if (gifHolder != null) {
			// Gift rows use their own fixed drawable and the same tag check.
			String imageUrl = "drawable://" + 2130837945;
			if (!imageUrl.equals(gifHolder.headIcon.getTag())) {
				gifHolder.headIcon.setTag(imageUrl);
				imageLoader.displayImage(imageUrl, gifHolder.headIcon,
						ImageOptionUtils.getHeadImageOption());
			}

			gifHolder.name.setText(user.toName);

			gifHolder.ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens WebActivity in URL mode with a gift-page title and a URL that ends
					// with the current user's uid from mPreHelper.
					Intent introduce = new Intent(context, WebActivity.class);
					introduce.putExtra("title", "我的礼品");
					introduce.putExtra("type", WebActivity.TYPE_URL);
					introduce.putExtra(
							"url",
							"http://game.imserver.example/pasth5/Matrix/index/Shopping?uid="
									+ mPreHelper.getUid());
					context.startActivity(introduce);
				}
			});
		}

		return convertView;
	}

	/**
	 * Views of a type-1 chat row, found once at inflation and reused through the tag.
	 */
	public class HolderView {

		ImageView headIcon;
		TextView name;
		TextView content;
		TextView time;
		TextView msgSize;

		SwipeLayout swipeLayout;
		LinearLayout del_ly;
		LinearLayout ly;
	}

	class ViewHolderCamp {
		private CircleImageView headImg;
		private TextView content;
		private LinearLayout ly;
	}

	public class HolderViewGif {
		ImageView headIcon;
		TextView name;
		LinearLayout ly;
	}

	public class HolderViewInvate {
		ImageView headIcon;
		TextView name;
		LinearLayout ly;
	}
}
