/*
 * Binds friend search results to rows with an avatar, a nickname and an add-friend control whose
 * state comes from relationState. The list is the caller's, kept by reference, so relationState
 * set here is visible to the caller. getView recycles rows through a HolderView in the view tag
 * and reloads the avatar only when its URL changed. Tapping the control switches the row to its
 * sent state at once, stores relationState "1", redraws and broadcasts "action.add.friend.search"
 * with id, avatar and nickname. Tapping the row opens a post list for userType "2" and a profile
 * page for any other type.
 */
package com.cydafen.im.aui.activity.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.results.RsSearchFriend.FrienEntityData;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends FatherAdapter {
    private List<FrienEntityData> users;
    private FriendBiz biz;

    public SearchAdapter(Context context, ImageLoader imageLoader,
            DisplayImageOptions options, List<FrienEntityData> myList,
            FriendBiz biz) {
        super(context, imageLoader, options);
        users = myList;
        this.biz = biz;

    }

    public int getCount() {
        return users.size();
    }

    public Object getItem(int position) {
        return users.get(position);
    }

    /**
     * The id equals the position, so it is not tied to a particular entry.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final FrienEntityData user = users.get(position);
        getItemViewType(position);
        final HolderView holder;
        // Child views are found once per inflated row and kept in the holder so scroll rebinds
        // only set data.
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.list_item_user_search,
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
            String imageUrl = user.u_avtar;
            // Comparing with the URL stored in the ImageView tag skips reloading an avatar a
            // recycled row already shows; u_avtar must be non-null for the equals call.
            if (!imageUrl.equals(holder.headIcon.getTag())) {
                holder.headIcon.setTag(imageUrl);
                imageLoader.displayImage(imageUrl, holder.headIcon,
                        ImageOptionUtils.getHeadImageOption());
            }
            holder.name.setText(user.u_nickname);
            // relationState "3" shows the first status text with the control enabled and logs a
            // debug line; "1" shows the second text with it disabled; other values keep whatever
            // the recycled row last showed.
            if ("3".equals(user.relationState)) {
                holder.statusIv.setVisibility(View.VISIBLE);
                holder.statusIv2.setVisibility(View.GONE);
                holder.item_static_ly.setEnabled(true);
                LogUtil.debug("dbg", "查不到好友");
            } else if ("1".equals(user.relationState)) {
                holder.statusIv.setVisibility(View.GONE);
                holder.statusIv2.setVisibility(View.VISIBLE);
                holder.item_static_ly.setEnabled(false);
            }

            holder.item_static_ly.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The views are switched at once and relationState set to "1", so the
                    // notifyDataSetChanged redraw also takes the "1" branch and the row stays in
                    // its sent state when recycled.
                    holder.statusIv.setVisibility(View.GONE);
                    holder.statusIv2.setVisibility(View.VISIBLE);
                    holder.item_static_ly.setEnabled(false);
                    final FrienEntityData user = users.get(position);
                    user.relationState = "1";
                    SearchAdapter.this.notifyDataSetChanged();
                    // Each tap sends a broadcast; there is no relationState check here, only the
                    // control's disabled state once set.
                    Intent i = new Intent("action.add.friend.search");
                    i.putExtra("flag_uid", user.uid);
                    i.putExtra("flag_tag", user.u_avtar);
                    i.putExtra("flag_tag2", user.u_nickname);
                    context.sendBroadcast(i);
                }
            });

            // userType "2" opens FdPostListActivity with uid as flag_tag and nickname as
            // flag_tag2; "1" and every other value open OtherInfoActivity with uid, avatar and
            // type, reordering an existing instance to the front.
            holder.ly.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    FrienEntityData user = users.get(position);
                    if ("1".equals(user.userType)) {
                        Intent i = new Intent(context, OtherInfoActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("flag_uid", user.uid);
                        i.putExtra("flag_tag", user.u_avtar);
                        i.putExtra("flag_type", user.userType);
                        context.startActivity(i);
                    } else if ("2".equals(user.userType)) {
                        Intent intent = new Intent(context,
                                FdPostListActivity.class);
                        intent.putExtra("flag_tag", user.uid);
                        intent.putExtra("flag_tag2", user.u_nickname);
                        intent.putExtra("flag_type", user.userType);
                        context.startActivity(intent);
                    } else {
                        Intent i = new Intent(context, OtherInfoActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("flag_uid", user.uid);
                        i.putExtra("flag_tag", user.u_avtar);
                        i.putExtra("flag_type", user.userType);
                        context.startActivity(i);
                    }

                }
            });
        }
        return convertView;
    }

    /**
     * Child views of one row, attached to it with setTag and read back when the row is recycled.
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
