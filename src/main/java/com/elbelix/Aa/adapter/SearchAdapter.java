/*
 * Lists GetAttentionBean users with an avatar, a nickname and an add-friend icon. Tapping the icon
 * submits a UserSendfrd task to TApplication.poolProxy, built from the stored AaCount preference,
 * the target uid, handler and the context cast to Activity. The tap also shows a toast and records
 * the uid in invitedUids. getView consults invitedUids on every bind, so the "added" icon follows
 * the user rather than the recycled row view. setBeans stores the list on its first call and
 * appends on later calls.
 */
package com.elbelix.Aa.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserSendfrd;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<GetAttentionBean> beans;
    /**
     * Invited users are keyed by uid, so their state survives scrolling and appended pages, since
     * positions and row views change but uids do not.
     */
    private HashSet<String> invitedUids = new HashSet<String>();

    public SearchAdapter(ArrayList<GetAttentionBean> beans, Context context) {
        this.context = context;
        setBeans(beans);
    }

    public ArrayList<GetAttentionBean> getBeans() {
        return beans;
    }

    // The first call sets the list; later calls append to it.
    public void setBeans(ArrayList<GetAttentionBean> beans) {
        // The list given on the first call is kept as-is and must be non-null for getCount to
        // work. Later arguments must also be non-null, since they are passed to addAll.
        if (null == this.beans) {
            this.beans = beans;
        } else {
            // For example, a first call with 20 items and a second with 20 more gives 40 rows, and
            // notifyDataSetChanged redraws them. The first call, made from the constructor, needs
            // no notify.
            this.beans.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return beans.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetAttentionBean bean = beans.get(position);
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.get_attention_item_layout, parent, false);
            holderView.headimg = (ImageView) convertView.findViewById(R.id.iv_friend_avatar);
            holderView.name = (TextView) convertView.findViewById(R.id.tv_friend_name);
            holderView.add_friend = (ImageView) convertView.findViewById(R.id.iv_friend_add_friend);
            // The layout's original add icon is saved when the row is inflated, so a recycled row
            // that last showed added_friend can be switched back to it.
            holderView.addIcon = holderView.add_friend.getDrawable();
            holderView.add_friend.setTag(bean);
            holderView.line = (ImageView) convertView.findViewById(R.id.line);
            holderView.add_friend.setOnClickListener(clickListener);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();

        }
        // The tag is set again on every bind, because a recycled row would otherwise still carry
        // the bean it showed before, and a tap would invite the wrong user.
        holderView.add_friend.setTag(bean);
        // The icon is chosen on every bind from invitedUids, so a recycled row never keeps the
        // previous user's invited state.
        if (invitedUids.contains(bean.getUid())) {
            holderView.add_friend.setImageResource(R.drawable.added_friend);
        } else {
            holderView.add_friend.setImageDrawable(holderView.addIcon);
        }
        holderView.name.setText(bean.getU_nickname());
        String uavtar = beans.get(position).getU_avtar();
        TApplication applicationContext = (TApplication) context.getApplicationContext();

        Log.i("lm", "--头像地址--：" + uavtar);
        // The avatar URL goes to the shared loader instance together with this row's headimg view.
        AsyncImageLoader.getInstance().loadDrawablePool(uavtar, holderView.headimg, new AsyncImageLoader.ImageCallback1() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView view) {

            }
        });
        return convertView;
    }

    android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override

        public void onClick(View v) {
            // Only taps on the add-friend icon are handled; any other view id falls through to
            // default and is ignored.
            switch (v.getId()) {
            case R.id.iv_friend_add_friend:
                // The bean comes from the tag set in getView, so it is the user currently bound to
                // the tapped row.
                GetAttentionBean bean = (GetAttentionBean) v.getTag();
                Log.i("lm", "bean.getUid():" + bean.getUid());
                // The cast to Activity throws ClassCastException if the adapter was built with a
                // non-Activity context.
                UserSendfrd usf = new UserSendfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
                        bean.getUid(), handler, (Activity) context);
                TApplication.poolProxy.execute(usf);
                Toast.makeText(context, "已发送邀请信息，请等待对方确认", Toast.LENGTH_SHORT).show();
                // The uid is recorded and the tapped icon is switched immediately, without waiting
                // for the task's outcome. Later binds rely on invitedUids to show the same icon.
                invitedUids.add(bean.getUid());
                ((ImageView) (v)).setImageResource(R.drawable.added_friend);
                break;

            default:
                break;
            }

        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    /**
     * Holds the row's views plus addIcon, the add button's original drawable used to restore
     * non-invited rows.
     */
    class HolderView {
        ImageView headimg;
        TextView name;
        ImageView add_friend;
        Drawable addIcon;
        ImageView line;
    }
}
