/*
 * Builds and fills one list row for a "like" entry in the camp life feed. makeView inflates the
 * layout and stores its views in holder fields. bindView then fills them from the item at the
 * given position. It shows the date header only when the row's getPassDays value differs from the
 * row above. It sets the avatar and fills a grid of liking people, which it hides when there are
 * none. It makes the avatar open the matching user page or post list.
 */
package com.cydafen.im.aui.activity.camplife.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeAdapter;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeLikeAdpater;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.LikePerson;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

import java.util.ArrayList;

public class HolderLike extends Holder {


    public HolderLike(Context mContext, String regtime, PreferencesUtil mPreHelper) {
        super(mContext, regtime, mPreHelper);
    }

    @Override
    public View makeView(Holder holder) {
        HolderLike like = (HolderLike) holder;
        // 我的赞
        View view = View.inflate(mContext, R.layout.layout_camp_life_item_mylick, null);
        // Turns off clicking on the row root, so only the child views given listeners below react
        // to taps.
        view.setClickable(false);
        like.day = (TextView) view.findViewById(R.id.tv_camp_item_mylick_day);
        like.day2 = (TextView) view.findViewById(R.id.tv_camp_item_mylick_day2);
        like.head = (ImageView) view.findViewById(R.id.cim_camp_item_mylick_head);
        like.myLike = (LinearLayout) view.findViewById(R.id.ll_camp_item_mylick_content);
        like.time = (TextView) view.findViewById(R.id.tv_camp_item_mylick_time);
        like.myLikes = (GridView) view.findViewById(R.id.gv_camp_item_mylick_mylick);
        // timeLayout is stored on this holder, not on like, so bindView sees it only when makeView
        // received this.
        timeLayout = view.findViewById(R.id.time_layout);
        return view;
    }

    /**
     * These fields are filled by makeView and read by bindView on the same instance.
     */
    public TextView day,
            day2;
    public GridView myLikes;
    public ImageView head;
    public LinearLayout myLike;
    public TextView time;

    @Override
    public void bindView(int pos, CampLifeAdapter mAdapter) {

        final CampLifeDataBean likeBean = (CampLifeDataBean) mAdapter.getItem(pos);

        // The first row always gets a header. creTime is in seconds and is scaled by 1000 to
        // milliseconds before formatting; text that is not numeric throws NumberFormatException.
        if (pos == 0) {
            timeLayout.setVisibility(View.VISIBLE);
            day.setText(DateUtil.getTimeRi("" + Long.parseLong(likeBean.creTime.trim()) * 1000));
            day2.setText(DateUtil.getTimeYue("" + Long.parseLong(likeBean.creTime.trim()) * 1000));
        } else {

            // Only creTime is taken from the row above, so the cast to the base bean type is
            // enough for any item kind.
            CampLifeBean lastBean = (CampLifeBean) mAdapter.getItem(pos - 1);

            String passDay = getPassDays(regtime, likeBean.creTime);
            String passDayLast = getPassDays(regtime, lastBean.creTime);
            // Equal getPassDays results mean the header is hidden with INVISIBLE, which keeps its
            // space so rows stay aligned.
            if (passDay.equals(passDayLast)) {
                timeLayout.setVisibility(View.INVISIBLE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                day.setText(DateUtil.getTimeRi("" + Long.parseLong(likeBean.creTime.trim()) * 1000));
                day2.setText(DateUtil.getTimeYue("" + Long.parseLong(likeBean.creTime.trim()) * 1000));
            }
        }

        Utils.displayImage(head, R.drawable.default_girl, likeBean.u_avtar);
        // Cleared on every bind so a recycled row never shows an earlier item's time.
        time.setText("");

        // A new CampLifeLikeAdpater is built from the parsed list on every bind. The grid is
        // hidden when extend is null or parses to no people.
        if (likeBean.extend != null) {
            // parseLikes may give null or an empty list, and both cases fall to the GONE branch.
            ArrayList<LikePerson> persons = CampLifeDataBean.parseLikes(likeBean.extend);
            if (persons != null && persons.size() > 0) {
                myLikes.setVisibility(View.VISIBLE);
                CampLifeLikeAdpater mCampLifeLikeAdpater = new CampLifeLikeAdpater(mContext, myLikes);
                mCampLifeLikeAdpater.setData(persons);
                myLikes.setAdapter(mCampLifeLikeAdpater);
            } else {
                myLikes.setVisibility(View.GONE);
            }
        } else {
            myLikes.setVisibility(View.GONE);
        }

        // The listener is rebuilt on each bind around the final likeBean. mContext must be an
        // Activity for the startActivity cast to work.
        head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only "2" leads to FdPostListActivity, with uid under flag_tag. "1" and any other
                // value open OtherInfoActivity with the same four extras.
                if ("1".equals(likeBean.userType)) {
                    Intent i = new Intent(mContext, OtherInfoActivity.class);
                    i.putExtra("flag_uid", likeBean.uid);
                    i.putExtra("flag_tag", likeBean.u_avtar);
                    i.putExtra("flag_type", likeBean.userType);
                    i.putExtra("flag_name", likeBean.u_nickname);
                    ((Activity) mContext).startActivity(i);
                } else if ("2".equals(likeBean.userType)) {
                    Intent intent = new Intent(mContext, FdPostListActivity.class);
                    intent.putExtra("flag_tag", likeBean.uid);
                    intent.putExtra("flag_tag2", likeBean.u_nickname);
                    intent.putExtra("flag_type", likeBean.userType);
                    ((Activity) mContext).startActivity(intent);
                } else {
                    Intent i = new Intent(mContext, OtherInfoActivity.class);
                    i.putExtra("flag_uid", likeBean.uid);
                    i.putExtra("flag_tag", likeBean.u_avtar);
                    i.putExtra("flag_type", likeBean.userType);
                    i.putExtra("flag_name", likeBean.u_nickname);
                    ((Activity) mContext).startActivity(i);
                }
            }
        });

    }

}
