/*
 * Shows a ranked list of WalletUser entries, each row giving avatar, nickname, a money value, an
 * invite-count line and a rank label taken from the row's position. setData swaps in a new list
 * and redraws, so the list order is the rank order. getView recycles rows through a HolderView
 * kept in the view tag and reloads an avatar only when its URL changed.
 */
package com.cydafen.im.aui.activity.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.results.RsList.WalletUser;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopAdapter extends FatherAdapter {
    private List<WalletUser> users;
    private FriendBiz biz;

    public TopAdapter(Context context, ImageLoader imageLoader,
            DisplayImageOptions options, List<WalletUser> myList) {
        super(context, imageLoader, options);
        this.users = myList;
    }

    /**
     * Replaces the list reference rather than copying it, and notifyDataSetChanged makes the list
     * view rebind every visible row from the new data.
     */
    public void setData(List<WalletUser> myList) {
        this.users = myList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return users.size();
    }

    public Object getItem(int position) {
        return users.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one entry; the rank shown is position plus one, so entries must arrive sorted by rank.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WalletUser user = users.get(position);
        getItemViewType(position);
        final HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.top_list_item, null);
            holder.headIcon = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.numTv = (TextView) convertView.findViewById(R.id.item_num);
            holder.moneyTv = (TextView) convertView
                    .findViewById(R.id.item_money);
            holder.ly = (LinearLayout) convertView.findViewById(R.id.ly);
            holder.btn = (LinearLayout) convertView
                    .findViewById(R.id.item_static_ly);
            holder.msgStatic = (TextView) convertView
                    .findViewById(R.id.item_static);

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        if (holder != null) {
            String imageUrl = user.u_avtar;
            // The URL stored in the ImageView tag lets a recycled row that already shows this
            // avatar skip the load; u_avtar must be non-null.
            if (!imageUrl.equals(holder.headIcon.getTag())) {
                holder.headIcon.setTag(imageUrl);
                imageLoader.displayImage(imageUrl, holder.headIcon,
                        ImageOptionUtils.getHeadImageOption());
            }
            holder.name.setText(user.u_nickname);
            holder.msgStatic.setVisibility(View.VISIBLE);
            holder.moneyTv.setText(user.cmoney);
            // A walNum that already contains "邀请" is shown as is; otherwise it is wrapped, so
            // walNum "5" becomes "邀请了5个好友". walNum must be non-null for contains.
            if(user.walNum.contains("邀请")){
                holder.numTv.setText(user.walNum);
            }else{
                holder.numTv.setText("邀请了" + user.walNum + "个好友");
            }
            
            // Position 0 gives "第1名", position 9 gives "第10名".
            holder.msgStatic.setText("第"+(position+1)+"名");
            holder.btn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                }
            });

            holder.ly.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                }
            });
        }
        return convertView;
    }

    /**
     * Child views of one row, found once at inflation and reused through the view tag.
     */
    public class HolderView {
        ImageView headIcon;
        TextView name;
        TextView numTv;
        TextView moneyTv;
        LinearLayout ly;
        LinearLayout btn;
        TextView msgStatic;
    }
}
