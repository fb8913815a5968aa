/*
 * Binds a row for a like event. It shows the liker's avatar and nickname from the item and the
 * current user's own avatar from preferences. A date header appears only when the item falls in a
 * different day, counted from registration, than the item above it. Each avatar opens a profile
 * screen chosen by user type, so mContext must be an Activity.
 */
package com.cydafen.im.aui.activity.camplife.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

/**
 * @Description 描述  点赞那条
 */
public class HolderBLike extends Holder {
    /**
     * day and day2 receive the item's creation time, as a millisecond string, through
     * DateUtil.getTimeRi and getTimeYue.
     */
    public TextView day;
    public TextView day2;
    /**
     * likeHead shows the item's user, and blikeHead shows the signed-in user read from mPreHelper.
     */
    public ImageView blikeHead, likeHead;
    public TextView nickeName;
    public HolderBLike(Context context,String regtime,PreferencesUtil mPreHelper) {
        super(context,regtime, mPreHelper);
    }
    @Override
    public View makeView(Holder holder) {

        // Fields are written into the holder argument, but timeLayout is written into this object,
        // and bindView reads both from this. The caller must therefore pass the same instance it
        // later binds.
        final HolderBLike bLike = (HolderBLike) holder;
        View view = View.inflate(mContext, R.layout.layout_camp_life_blike, null);
        bLike.blikeHead = (ImageView) view.findViewById(R.id.cim_camp_item_blike);
        bLike.likeHead = (ImageView) view.findViewById(R.id.cim_camp_item_like);
        bLike.nickeName = (TextView) view.findViewById(R.id.tv_camp_item_book_from_name);
        bLike.day = (TextView) view.findViewById(R.id.tv_camp_item_mylick_day);
        bLike.day2 = (TextView) view.findViewById(R.id.tv_camp_item_mylick_day2);
        timeLayout = view.findViewById(R.id.time_layout);
        return view;
    }

    @Override
    public void bindView(final int pos, final CampLifeAdapter mAdapter) {

        final CampLifeDataBean blikeBean = (CampLifeDataBean) mAdapter.getItem(pos);
        // The first row always shows its date header, since no earlier row can share its day.
        if(pos==0){
            day.setText(DateUtil.getTimeRi(""+Long.parseLong(blikeBean.creTime.trim())*1000));
            day2.setText(DateUtil.getTimeYue("" + Long.parseLong(blikeBean.creTime.trim()) * 1000));
            day2.setVisibility(View.VISIBLE);
            day.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
        }else{
            CampLifeBean lastBean = (CampLifeBean) mAdapter.getItem(pos-1);
            // A row in the same day bucket as the row above hides the header with INVISIBLE, which
            // keeps its space so rows stay aligned. For example, with regtime 0, creTimes 3600 and
            // 80000 both give "1", so the second row hides its header.
            if(getPassDays(regtime,blikeBean.creTime).equals(getPassDays(regtime,lastBean.creTime))){
                timeLayout.setVisibility(View.INVISIBLE);
            }else{
                timeLayout.setVisibility(View.VISIBLE);
                day.setText(DateUtil.getTimeRi("" + Long.parseLong(blikeBean.creTime.trim()) * 1000));
                day2.setText(DateUtil.getTimeYue("" + Long.parseLong(blikeBean.creTime.trim()) * 1000));
            }
        }
        Utils.displayImage(likeHead, R.drawable.default_girl, blikeBean.u_avtar);
        Utils.displayImage(blikeHead, R.drawable.default_girl, mPreHelper.getHeadUrl());
        nickeName.setText(blikeBean.u_nickname);

        /**
         * 是否是官方账号 不是的时候 跳转到  个人主页
         *
         * 是否是  房东
         * 是的话  跳转到 房东动态
         *
         * 其他  跳转到个人主页
         *
         * */
        likeHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userType "2" opens the landlord post list with uid and nickname. "1" and any
                // other value open OtherInfoActivity with uid, avatar, type and name.
                if ("1".equals(blikeBean.userType)) {
                    /**
                     * 普通  跳转到 个人主页
                     */
                    Intent i = new Intent(mContext, OtherInfoActivity.class);
                    i.putExtra("flag_uid", blikeBean.uid);
                    i.putExtra("flag_tag", blikeBean.u_avtar);
                    i.putExtra("flag_type", blikeBean.userType);
                    i.putExtra("flag_name", blikeBean.u_nickname);
                    ((Activity) mContext).startActivity(i);
                } else if ("2".equals(blikeBean.userType)) {
                    //房东
                    Intent intent = new Intent(mContext, FdPostListActivity.class);
                    intent.putExtra("flag_tag", blikeBean.uid);
                    intent.putExtra("flag_tag2", blikeBean.u_nickname);
                    intent.putExtra("flag_type", blikeBean.userType);
                    ((Activity) mContext).startActivity(intent);
                } else {
                    Intent i = new Intent(mContext, OtherInfoActivity.class);
                    i.putExtra("flag_uid", blikeBean.uid);
                    i.putExtra("flag_tag", blikeBean.u_avtar);
                    i.putExtra("flag_type", blikeBean.userType);
                    i.putExtra("flag_name", blikeBean.u_nickname);
                    ((Activity) mContext).startActivity(i);
                }
            }
        });

        blikeHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike likeHead, only types "1" and "2" respond here, and any other stored type
                // makes the tap do nothing. The flag_type extra is a fixed string matching the
                // branch.
                if ("1".equals(mPreHelper.getUserType())) {
                    /**
                     * 普通  跳转到 个人主页
                     */
                    Intent i = new Intent(mContext, OtherInfoActivity.class);
                    i.putExtra("flag_uid", mPreHelper.getUid());
                    i.putExtra("flag_tag", mPreHelper.getHeadUrl());
                    i.putExtra("flag_type", "1");
                    i.putExtra("flag_name", mPreHelper.getNickName());
                    ((Activity) mContext).startActivity(i);
                } else if ("2".equals(mPreHelper.getUserType())) {
                    //房东
                    Intent intent = new Intent(mContext, FdPostListActivity.class);
                    intent.putExtra("flag_tag", mPreHelper.getUid());
                    intent.putExtra("flag_tag2", mPreHelper.getNickName());
                    intent.putExtra("flag_type", "2");
                    ((Activity) mContext).startActivity(intent);
                }
            }
        });
    }




}
