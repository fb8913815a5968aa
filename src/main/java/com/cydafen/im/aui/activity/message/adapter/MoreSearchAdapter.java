/*
 * Binds a list of user search results to rows showing an avatar, a nickname and a friend-request
 * control. The list is the caller's own, kept by reference, so fdflag changes made here show in
 * the caller's entries. getView reuses rows through a HolderView kept in the view tag, loads the
 * avatar only when its URL changed, and picks which status text shows from fdflag. Tapping the
 * control marks the entry as requested, redraws the list and broadcasts "action.add.friend.search"
 * with the user's id, avatar and nickname. Tapping the row opens a post list for userType "2" and
 * a profile page otherwise.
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
import com.cydafen.im.aui.activity.message.results.RsMoreSearch.FrienEntityData;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreSearchAdapter extends FatherAdapter {
    /**
     * Same list object the caller passed in, so adding or removing entries there changes what
     * getCount and getView see after the next notifyDataSetChanged.
     */
    private List<FrienEntityData> users;
    private FriendBiz biz;

    public MoreSearchAdapter(Context context, ImageLoader imageLoader,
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
     * The id is just the position, so ids do not stay with an entry when the list is reordered or
     * shrunk.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is given, otherwise reuses the holder from the
     * tag, then rebinds every field and both click listeners for this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FrienEntityData user = users.get(position);
        getItemViewType(position);
        final HolderView holder;
        // Looking up the child views once per inflated row and caching them in the tag avoids a
        // findViewById pass on every scroll rebind.
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.list_item_user_search,
                    null);
            holder.headIcon = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_name);
            holder.ly = (LinearLayout) convertView
                    .findViewById(R.id.ly);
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
            // The ImageView tag remembers the URL it last loaded, so a recycled row that already
            // shows this avatar skips a reload; u_avtar must be non-null because equals is called
            // on it.
            if (!imageUrl.equals(holder.headIcon.getTag())) {
                holder.headIcon.setTag(imageUrl);
                imageLoader.displayImage(imageUrl, holder.headIcon,
                        ImageOptionUtils.getHeadImageOption());
            }
            holder.name.setText(user.u_nickname);
            // fdflag -1 shows the first status text with the control enabled, 2 shows the second
            // with it disabled; any other value leaves visibility and enabled state as the
            // recycled row had them.
            if(-1 == user.fdflag){
                holder.statusIv.setVisibility(View.VISIBLE);
                holder.statusIv2.setVisibility(View.GONE);
                holder.item_static_ly.setEnabled(true);
                
            }else if(2 == user.fdflag){
                holder.statusIv.setVisibility(View.GONE);
                holder.statusIv2.setVisibility(View.VISIBLE);
                holder.item_static_ly.setEnabled(false);
            }

            // Listeners are set again on each bind so a recycled row acts on its current position,
            // not the one it was first built for.
            holder.item_static_ly
                    .setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            final FrienEntityData user = users
                                    .get(position);
                            // The guard stops a second tap on an already requested entry from
                            // sending the broadcast again.
                            if (user.fdflag != 2) {
                                // The flag is set before notifyDataSetChanged so the redraw takes
                                // the fdflag 2 branch: second status text shown, control disabled.
                                user.fdflag = 2;
                                MoreSearchAdapter.this.notifyDataSetChanged();
                                Intent i = new Intent("action.add.friend.search");
                                i.putExtra("flag_uid",
                                        user.uid);
                                i.putExtra("flag_tag",
                                        user.u_avtar);
                                i.putExtra("flag_tag2",
                                        user.u_nickname);
                                context.sendBroadcast(i);

                            }
                        }
                    });

            // userType "2" opens FdPostListActivity with the uid under flag_tag; "1" and every
            // other value open OtherInfoActivity with the same extras and REORDER_TO_FRONT, which
            // brings an existing instance forward.
            holder.ly.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    FrienEntityData user = users.get(position);
                    if ("1".equals(user.userType)) {
                        Intent i = new Intent(context,
                                OtherInfoActivity.class);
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
                        Intent i = new Intent(context,
                                OtherInfoActivity.class);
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
     * Per-row cache of child views, stored with setTag on the inflated row and read back with
     * getTag when the row is recycled.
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
