/*
 * Backs a list of UserInfo search results with the seach_item layout. Row views are recycled
 * through a holder kept in the view tag, and the single shared clickListener is attached to each
 * row's add-friend icon.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.UserInfo;
import com.cydafen.im.R;

import java.util.ArrayList;

public class SeachAdapter extends BaseAdapter {
    private ArrayList<UserInfo> lists;
    private Context context;
    private HoldView holdView;

    /**
     * One listener instance is shared by every row.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    public SeachAdapter(Context context, ArrayList<UserInfo> lists) {
        this.context = context;
        setList(lists);
    }

    /**
     * A null list becomes an empty one, so getCount and getItem never see null.
     * notifyDataSetChanged is not called, so a caller swapping data on a live list must refresh
     * it.
     */
    public void setList(ArrayList<UserInfo> lists) {
        if (lists == null) {
            this.lists = new ArrayList<UserInfo>();
        } else
            this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hash code, not its position, so it need not be unique.
        return lists.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when no recycled row is offered; otherwise the holder is
        // taken back from the view tag.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.seach_item, parent, false);
            holdView.headimg = (ImageView) convertView.findViewById(R.id.headimg);
            holdView.userName1 = (TextView) convertView.findViewById(R.id.user_name1);
            holdView.userName2 = (TextView) convertView.findViewById(R.id.user_name2);
            holdView.add_friend = (ImageView) convertView.findViewById(R.id.add_friend);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // The listener is attached on every bind, to new and recycled rows alike.
        holdView.add_friend.setOnClickListener(clickListener);

        UserInfo bean = (UserInfo) getItem(position);

        return convertView;
    }

    /**
     * The holder is static, so it keeps no reference to the adapter.
     */
    private static class HoldView {
        ImageView headimg;
        TextView userName1;
        TextView userName2;
        ImageView add_friend;
    }

}
