/*
 * Builds and fills one list row for a blog post the user published in the camp life feed. It
 * includes the post's upload progress and a retry for failed uploads. makeView inflates the layout
 * and stores its views. bindView fills the text, the date header, the avatar and the pictures from
 * the PublicBlogBean at the given position. It then calls bindTopicStateVeiw, which maps stateSend
 * to the progress bar, the failure notice and the upload layout. A tap on the failure notice hands
 * the bean back to CampLifeAdapter.onUploadMyTopic, which ties this row to the adapter's upload
 * flow.
 */
package com.cydafen.im.aui.activity.camplife.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.adapter.BlogPhotoAdapter;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.comm.PicPreViewActivity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.hlistview.widget.HListView;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class HolderTopic extends Holder {
    /**
     * Tag used when logging in bindTopicStateVeiw.
     */
    public static final String TAG = "HolderTopic";

    public HListView pic;
    public TextView day,
            day2;
    public TextView uName,
            uMajor;
    public TextView tag;
    public ImageView singleImg;
    public TextView location;

    public TextView content;
    public TextView time;
    public TextView commnet;
    public TextView zan;
    public LinearLayout locParent, share, pinlun;
    public ImageView head, zanSamnble;

    /**
     * sendFail, upLoad and uploadStateLayout are shown and hidden together by bindTopicStateVeiw,
     * based on stateSend.
     */
    public TextView sendFail;
    public ProgressBar upLoad;
    public View uploadStateLayout, topicMsgLayout;

    public HolderTopic(Context mContext, String regtime, PreferencesUtil mPreHelper) {
        super(mContext, regtime, mPreHelper);
    }

    @Override
    public View makeView(Holder holder) {
        // The cast requires a HolderTopic. timeLayout is stored on this, not on topic, so bindView
        // depends on makeView having received this.
        HolderTopic topic = (HolderTopic) holder;
        // 日志
        View convertView = View.inflate(mContext, R.layout.layout_camp_life_item_blog, null);
        topic.day = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_day);
        topic.day2 = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_day2);
        topic.uploadStateLayout = convertView.findViewById(R.id.fl_camp_item_blog_upload);
        topic.uName = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_uname);
        topic.uMajor = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_umajor);
        topic.tag = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_head_tag);

        topic.singleImg = (ImageView) convertView.findViewById(R.id.single_img);

        topic.location = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_location);
        topic.locParent = (LinearLayout) convertView.findViewById(R.id.ll_camp_life_blog_location);
        topic.content = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_content);
        topic.time = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_time);
        topic.zan = (TextView) convertView.findViewById(R.id.tv_camp_item_blog_zan);
        topic.zanSamnble = (ImageView) convertView.findViewById(R.id.im_camp_item_blog_zan);
        topic.pic = (HListView) convertView.findViewById(R.id.hsv_camp_item_blogs);
        topic.head = (ImageView) convertView.findViewById(R.id.cim_camp_item_blog_head);

        topic.share = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_share);
        topic.pinlun = (LinearLayout) convertView.findViewById(R.id.ll_camp_item_blog_pinlun);
        topic.upLoad = (ProgressBar) convertView.findViewById(R.id.pb_camp_life_item_blog_upload);
        topic.topicMsgLayout = convertView.findViewById(R.id.rl_camp_item_blog_msg);
        topic.sendFail = (TextView) convertView.findViewById(R.id.tv_camp_life_item_blog_send_fail_notice);
        timeLayout = convertView.findViewById(R.id.time_layout);

        return convertView;
    }

    @Override
    public void bindView(int pos, CampLifeAdapter mAdapter) {

        final PublicBlogBean topicBean = (PublicBlogBean) mAdapter.getItem(pos);

        // TextUtils.isEmpty already covers both null and "". Empty content hides the view with
        // GONE, so it takes up no space.
        if (!TextUtils.isEmpty(topicBean.content) && !"".equals(topicBean.content)) {
            content.setVisibility(View.VISIBLE);
            content.setText("" + topicBean.content);
        } else {
            content.setVisibility(View.GONE);
        }

        // The header is always shown on the first row. On later rows it shows only when
        // getPassDays differs from the row above; creTime seconds are scaled by 1000 to
        // milliseconds.
        if (pos == 0) {
            timeLayout.setVisibility(View.VISIBLE);
            day.setText(DateUtil.getTimeRi("" + Long.parseLong(topicBean.creTime.trim()) * 1000));
            day2.setText(DateUtil.getTimeYue("" + Long.parseLong(topicBean.creTime.trim()) * 1000));
        } else {

            CampLifeBean lastBean = (CampLifeBean) mAdapter.getItem(pos - 1);

            String passDay = getPassDays(regtime, topicBean.creTime);
            String passDayLast = getPassDays(regtime, lastBean.creTime);
            if (passDay.equals(passDayLast)) {
                timeLayout.setVisibility(View.INVISIBLE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                day.setText(DateUtil.getTimeRi("" + Long.parseLong(topicBean.creTime.trim()) * 1000));
                day2.setText(DateUtil.getTimeYue("" + Long.parseLong(topicBean.creTime.trim()) * 1000));
            }
        }

        uMajor.setText(topicBean.u_major);
        uName.setText(topicBean.u_nickname);

        Utils.displayImage(head, R.drawable.default_girl, topicBean.u_avar);

        String timeFormated = CampUtils.converDate(topicBean.creTime);
        time.setText(timeFormated);

        sendFail.setTag(topicBean);
        // The listener reads the bean from the view's tag, which is set again on each bind, so a
        // recycled row retries the post it currently shows.
        sendFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PublicBlogBean bean = (PublicBlogBean) v.getTag();
                // 2: upload failed, retry
                if (bean.stateSend == 2) {
                    v.setVisibility(View.GONE);
                    // The notice is hidden before the adapter restarts the upload, so it vanishes
                    // at once when tapped.
                    mAdapter.onUploadMyTopic(bean);
                }
            }
        });

        // A post with two or more pictures uses the horizontal list, one picture uses singleImg,
        // and zero pictures or null hides both. For example, 3 pictures fill the list and 1
        // picture fills the single image.
        if (topicBean.pics != null && topicBean.pics.size() > 1) {

            singleImg.setVisibility(View.GONE);

            int size = topicBean.pics.size();

            // The pictures are copied into a new list, so the adapter holds its own list separate
            // from the bean's.
            final ArrayList<String> listPic = new ArrayList<String>(topicBean.pics);
            if (size > 0) {
                pic.setVisibility(View.VISIBLE);
                BlogPhotoAdapter mBlogPhotoAdapter = new BlogPhotoAdapter(mContext);
                mBlogPhotoAdapter.setData(listPic);
                pic.setAdapter(mBlogPhotoAdapter);
            } else {
                pic.setVisibility(View.GONE);
            }
        } else {
            if (topicBean.pics != null && topicBean.pics.size() == 1) {
                singleImg.setVisibility(View.VISIBLE);

                // Scheme.FILE.wrap adds the file scheme to the path, so the image loader reads it
                // as a local file; trans_drawable is used while it loads.
                Utils.displayImage(singleImg, R.drawable.trans_drawable, ImageDownloader.Scheme.FILE.wrap(topicBean.pics.get(0)));

            } else {
                singleImg.setVisibility(View.GONE);
            }
            pic.setVisibility(View.GONE);
        }

        // The listener is attached on every bind but acts only when the post has exactly one
        // picture.
        singleImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (topicBean.pics != null && topicBean.pics.size() == 1) {
                    String pictUrl = null;
                    if (topicBean.pics.get(0).contains("AA")) {
                        pictUrl = ImageDownloader.Scheme.FILE.wrap(topicBean.pics.get(0));
                    } else {
                        pictUrl = topicBean.pics.get(0);
                    }
                    Intent intent = new Intent(mContext, PicPreViewActivity.class);
                    // The preview gets the file-wrapped form of the single picture's path under
                    // flag_tag.
                    intent.putExtra("flag_tag", ImageDownloader.Scheme.FILE.wrap(topicBean.pics.get(0)));
                    ((Activity) mContext).startActivity(intent);
                }
            }
        });

        // The message layout is hidden here on every bind. stateSend 0 keeps it hidden, and no
        // branch below shows it again.
        topicMsgLayout.setVisibility(View.GONE);
        bindTopicStateVeiw(this, topicBean);
    }

    /**
     * Works on the holder passed in, not on this; bindView passes this. For stateSend values other
     * than 1, 2 and 3, the progress bar, failure notice and upload layout keep what an earlier
     * bind set.
     */
    public void bindTopicStateVeiw(HolderTopic topic, PublicBlogBean topicBean) {

        // State 0 touches only topicMsgLayout, so the upload views keep their earlier visibility.
        if (topicBean.stateSend == 0) {
            topic.topicMsgLayout.setVisibility(View.GONE);
        } else if (topicBean.stateSend == 2) {
            // State 2 means failed: the progress bar is hidden and the notice is shown, and
            // tapping the notice starts the retry.
            topic.upLoad.setVisibility(View.GONE);
            topic.sendFail.setVisibility(View.VISIBLE);
            topic.uploadStateLayout.setVisibility(View.VISIBLE);
            LogUtil.error(TAG, "send fail : " + topicBean.public_id);
        } else if (topicBean.stateSend == 1) {
            // State 1 means finished: the bar is set to 100, then the bar, notice and upload
            // layout are all hidden.
            topic.upLoad.setProgress(100);
            LogUtil.error(TAG, "update progress: 100");
            topic.upLoad.setVisibility(View.GONE);
            topic.sendFail.setVisibility(View.GONE);
            topic.uploadStateLayout.setVisibility(View.GONE);
        } else if (topicBean.stateSend == 3) {
            // State 3 means uploading: the bar shows topicBean.progress inside the visible upload
            // layout, and the failure notice is hidden.
            topic.upLoad.setVisibility(View.VISIBLE);
            topic.upLoad.setProgress(topicBean.progress);
            topic.uploadStateLayout.setVisibility(View.VISIBLE);
            topic.sendFail.setVisibility(View.GONE);
            LogUtil.error(TAG, "update progress: " + topicBean.progress + " id: " + topicBean.public_id);
        }
    }
}
