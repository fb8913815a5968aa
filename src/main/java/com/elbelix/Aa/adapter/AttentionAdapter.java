/*
 * Binds a list of TopicContentClistBean posts to the rows of an AdapterView, reusing row views
 * through a HolderView kept in each view's tag. getView reads the numeric ctype of each bean and
 * takes one of three paths. Type 7 shows a strip of people the user may know, type 1001 shows a
 * strip of recommended topics, and every other type shows a full post card with an optional shared
 * post, images, video or chat-room entry, tags, counters and a publishing header. chooseView then
 * sets the title, image and text visibility by ctype. Card taps go to one shared clickListener,
 * which opens profiles or the comment screen, or calls AsyncObjectLoader to collect or upvote and
 * updates the bean when the reply starts with "00". Resend and delete taps become empty messages
 * to the Handler passed to the four-argument constructor.
 */
package com.elbelix.Aa.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.activity.MyTopic_Activity;
import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.activity.VedioPlayerActivity;
import com.elbelix.Aa.bean.LabelTagBean;
import com.elbelix.Aa.bean.MaybeKnowBean;
import com.elbelix.Aa.bean.ShareMyTopicBean;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.bean.UserTopBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.CommentActivity;
import com.elbelix.Aa.im.ImGroupChatActivity;
import com.elbelix.Aa.util.AnimUtil;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.JsonUtil;
import com.elbelix.Aa.util.JumToFriendZone;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.LogUtils;
import com.elbelix.Aa.util.OtherUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AddAttention;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.share.LiuShareUtil;
import com.liu.zoom.ZoomSendParam;
import com.tencent.view.db.util.AsyncObjectLoader;
import com.tencent.view.db.util.AsyncObjectLoader.ImageCallback;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also an OnItemClickListener, so it can be registered as the list's item click
 * listener; the callback only stores the clicked position.
 */
public class AttentionAdapter extends BaseAdapter implements
        OnItemClickListener {
    private Context context;
    private ArrayList<TopicContentClistBean> list;
    /**
     * Holds the row bound most recently; every getView call overwrites it, so click handlers reach
     * their own row's views through view tags and not through this field.
     */
    private HolderView holder;
    private String topic_id;
    private ImageLoaderClass loaderImages;
    /**
     * Position of the latest getView call; a list binds rows in whatever order they scroll into
     * view, so this is neither the clicked row nor a visible one.
     */
    public int pisotion;
    /**
     * Parsed share object of the last shared post bound; each bind of a shared post replaces it.
     */
    private JSONObject jsonObject;
    String imgurl;
    /**
     * Both static fields are written by the share button just before sharing starts, so any class
     * can still read them after the row that set them has been reused.
     */
    public static String share_topic_id;
    public static TopicContentClistBean share_bean;

    /**
     * This constructor leaves mHandler null, so the resend and delete buttons of failed posts send
     * no message.
     */
    public AttentionAdapter(ArrayList<TopicContentClistBean> list,
                            String topic_id, Context context) {
        setList(list);
        setTopic_id(topic_id);
        this.context = context;
        // Both constructors take the one loader from ImageLoaderClass.getInstance(); every image
        // in every row is loaded through it.
        loaderImages = ImageLoaderClass.getInstance();
    }

    /**
     * The handler given here receives the resend and delete messages from rows whose publish state
     * is not 0.
     */
    public AttentionAdapter(ArrayList<TopicContentClistBean> list,
                            String topic_id, Context context, Handler mHandler) {
        setList(list);

        setTopic_id(topic_id);
        this.context = context;
        this.mHandler = mHandler;
        loaderImages = ImageLoaderClass.getInstance();
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * Set by onItemClick; -1 means no item has been clicked since the adapter was created.
     */
    int currentPosition = -1;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 and does not throw. A
     * non-null list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<TopicContentClistBean> list) {
        if (list == null) {
            this.list = new ArrayList<TopicContentClistBean>();
        } else {
            this.list = list;
        }
    }
    /**
     * Suffix appended to the upvote count on the muchPerson label, both in getView and in the
     * upvote reply handler.
     */
    private String muchPersons = "人想同去";

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is the bean's hashCode, so two rows get the same id only when their beans hash alike.
     */
    @Override
    public long getItemId(int position) {
        return list.get(position).hashCode();
    }

    OnClickListener textClickListener = new OnClickListener() {
        public void onClick(View v) {
            LabelTagBean tag = (LabelTagBean) v.getTag();
        }
    };

    /**
     * Builds or reuses a row, then fills it from list.get(position). A reused row keeps whatever
     * the previous bean set, so every view changed on one path has to be set again on the others.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        pisotion = position;
        if (convertView == null) {
            holder = new HolderView();
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it; the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.attention_layout_item, parent, false);
            holder.tag = (LinearLayout) convertView.findViewById(R.id.tag);
            holder.text_imge_layout = (LinearLayout) convertView
                    .findViewById(R.id.text_imge_layout);
            holder.layout_share = (RelativeLayout) convertView
                    .findViewById(R.id.layout_share);
            holder.layout_share_Tname = (LinearLayout) convertView
                    .findViewById(R.id.layout_share_Tname);
            holder.lactionIcon = (ImageView) convertView
                    .findViewById(R.id.lactionIcon);
            holder.ivShare_img = (ImageView) convertView
                    .findViewById(R.id.ivShare_img);
            holder.tvShare_Nickname = (TextView) convertView
                    .findViewById(R.id.tvShare_Nickname);
            holder.tvShare_Content = (TextView) convertView
                    .findViewById(R.id.tvShare_Content);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvInputContent = (TextView) convertView
                    .findViewById(R.id.tvInputContent);
            holder.attention_1 = (RelativeLayout) convertView
                    .findViewById(R.id.attention_1);
            holder.attention_2 = (RelativeLayout) convertView
                    .findViewById(R.id.attention_2);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.title_center = (TextView) convertView
                    .findViewById(R.id.title_center);
            holder.location = (TextView) convertView
                    .findViewById(R.id.location);
            holder.con = (TextView) convertView.findViewById(R.id.con);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
            holder.headimg_iv = (ImageView) convertView
                    .findViewById(R.id.headimg_iv);
            holder.headimg_iv.setImageResource(R.drawable.head_default);
            holder.good = (ImageView) convertView.findViewById(R.id.good);
            holder.good_num_bg = (ImageView) convertView
                    .findViewById(R.id.good_num_bg);
            holder.good_num = (TextView) convertView.findViewById(R.id.good_num);
            holder.discuss = (ImageView) convertView.findViewById(R.id.discuss);
            holder.discuss_num = (TextView) convertView
                    .findViewById(R.id.discuss_num);
            holder.discuss_num.setText("评论");
            holder.tag_layout = (LinearLayout) convertView
                    .findViewById(R.id.tag);
            holder.tag_layout_hsv = (HorizontalScrollView) convertView
                    .findViewById(R.id.tag_layout);
            holder.show_tag = (ImageView) convertView.findViewById(R.id.show_tag);

            holder.content_title = (TextView) convertView
                    .findViewById(R.id.content_title);
            holder.center_hl = (LinearLayout) convertView
                    .findViewById(R.id.center_hl);
            holder.maybe_know = (LinearLayout) convertView
                    .findViewById(R.id.maybe_know);

            holder.center_hl_layout = (RelativeLayout) convertView
                    .findViewById(R.id.center_hl_layout);
            holder.mainFesto = (TextView) convertView
                    .findViewById(R.id.mainFesto);
            // Padding and text size of the label are set once, when the row is inflated, and are
            // not set again on reuse.
            holder.mainFesto.setPadding(0, 0, 0, 0);
            holder.mainFesto.setTextSize(12);
            holder.muchPerson = (TextView) convertView
                    .findViewById(R.id.muchPerson);
            holder.timeAction = (TextView) convertView
                    .findViewById(R.id.timeAction);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.content_resend = (ImageView) convertView.findViewById(R.id.content_resend);
            holder.content_send_delete = (ImageView) convertView
                    .findViewById(R.id.content_send_delete);
            holder.content_send_txt = (TextView) convertView
                    .findViewById(R.id.content_send_txt);
            holder.appoint_head = (RelativeLayout) convertView
                    .findViewById(R.id.appoint_head);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progress);
            convertView.setTag(holder);
        } else {
            // A reused row may have been collapsed by the type 7 path, which hides it with a
            // negative top padding. Its visibility and padding are restored before new data is
            // bound.
            if (convertView.getVisibility() == View.GONE) {
                convertView.setVisibility(View.VISIBLE);
            }
            if (convertView.getPaddingTop() < 0) {
                convertView.setPadding(0, 0, 0, 0);
            }
            holder = (HolderView) convertView.getTag();
        }
        // 设置内容---------------------------begin
        final TopicContentClistBean bean = list.get(position);
        // A non-empty end time marks an activity post; the time line and the interested-count
        // label are shown together and hidden together.
        if (!TextUtils.isEmpty(bean.getEndtime())) {
            holder.timeAction.setVisibility(View.VISIBLE);
            holder.timeAction.setText("活动时间:" + bean.getEndtime());
            holder.muchPerson.setVisibility(View.VISIBLE);
        } else {
            holder.timeAction.setVisibility(View.GONE);
            holder.muchPerson.setVisibility(View.GONE);
        }
        // 设置标签
        int ctype = 0;
        // A null ctype leaves 0 and gives the default layout. A string that is not a number throws
        // NumberFormatException out of getView.
        if (bean.getCtype() != null) {
            ctype = Integer.parseInt(bean.getCtype());

        }
        // The literal strings "(null)" and "null" count as no label, the same as an empty string.
        // Type 9999 draws the label red on the hot-topic background even when label text exists.
        String labelString = OtherUtil.getTagName(bean.getMore());
        if (!TextUtils.isEmpty(labelString)
                && !labelString.equals("(null)")
                && !labelString.equals("null")) {
            holder.mainFesto.setVisibility(View.VISIBLE);
            holder.mainFesto.setText(labelString);
            if (ctype == 9999) {
                holder.mainFesto
                        .setBackgroundResource(R.drawable.hot_topic_tag_bg);
                holder.mainFesto.setTextColor(Color.RED);
            } else {
                holder.mainFesto.setBackgroundResource(R.drawable.mainfesto_bg);
                holder.mainFesto.setTextColor(-15819529);
            }
        } else {
            // With no label text, only types 9999 and 9998 still show the label, with fixed text;
            // every other type hides it.
            if (ctype == 9999) {
                holder.mainFesto
                        .setBackgroundResource(R.drawable.hot_topic_tag_bg);
                holder.mainFesto.setTextColor(Color.RED);
                holder.mainFesto.setVisibility(View.VISIBLE);
                holder.mainFesto.setText("最火");// 最火

            } else if (ctype == 9998) {
                holder.mainFesto.setVisibility(View.VISIBLE);
                holder.mainFesto.setBackgroundResource(R.drawable.mainfesto_bg);
                holder.mainFesto.setTextColor(-15819529);
                holder.mainFesto.setText("匿名聊天");// 匿名聊天
            } else {
                holder.mainFesto.setVisibility(View.GONE);
            }
        }

        // Type 7 shows the strip only while TApplication.instance.showMayKnow is set. Otherwise
        // the row stays in the adapter but is collapsed so nothing of it is seen.
        if (ctype == 7) {
            if (TApplication.instance.showMayKnow) {// ctype=7
                holder.attention_1.setVisibility(View.GONE);
                holder.attention_2.setVisibility(View.VISIBLE);
                holder.text.setText("可能认识的人");

                // The people list is the "canknow" string inside the extend JSON. If parsing
                // fails, jsonString stays null and JsonUtil.getMaybeS receives that null.
                String jsonString = null;
                try {
                    jsonString = new JSONObject(bean.getExtend())
                            .getString("canknow");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ArrayList<MaybeKnowBean> beans = JsonUtil
                        .getMaybeS(jsonString);
                // Clearing first matters because a reused row still holds the cards of the bean it
                // showed before.
                holder.maybe_know.removeAllViews();
                for (final MaybeKnowBean maybeBean : beans) {
                    // Each card is inflated without a parent and then added to maybe_know, which
                    // supplies its layout params.
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.attention_layout_item_hlv2_item_layout,
                            null);
                    final ImageView img_iv = (ImageView) view
                            .findViewById(R.id.img_iv);
                    final ImageView btn_add = (ImageView) view
                            .findViewById(R.id.iv_friend_add_friend);
                    try {
                        if (maybeBean.getFlag().equals("0")) {
                            btn_add.setImageResource(R.drawable.added_friend);
                        } else {
                            btn_add.setImageResource(R.drawable.add_friend);
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }

                    final TextView text = (TextView) view
                            .findViewById(R.id.text);
                    text.setText(maybeBean.getU_nickname());
                    // The same MaybeKnowBean is put on the card, the avatar and the button, so the
                    // click handlers read the person from the tapped view.
                    img_iv.setTag(maybeBean);
                    view.setTag(maybeBean);
                    btn_add.setTag(maybeBean);
                    // A null avatar URL shows a bundled placeholder as the background and loads
                    // nothing.
                    if (maybeBean.getU_avtar() != null) {
                        try {
                            loaderImages
                                    .DisplayImage(maybeBean.getU_avtar(),
                                            img_iv);
                        } catch (OutOfMemoryError e) {
                            LogUtil.i("AppointionAdaoter", e.getMessage());
                        }
                    } else {

                        img_iv.setBackgroundResource(R.drawable.crazyperson);
                    }
                    img_iv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MaybeKnowBean bean = (MaybeKnowBean) v.getTag();
                            if (bean != null) {
                                // Constructing JumToFriendZone opens that person's page; the new
                                // instance is not kept.
                                new JumToFriendZone(bean.getUid(),
                                        bean.getU_nickname(),
                                        bean.getU_avtar(),
                                        context);
                            }
                        }
                    });
                    // This check runs after the one above and decides the icon that stays: flag
                    // "1" means a request was already sent, which the tap handler records when the
                    // server answers "00".
                    try {
                        if (maybeBean.getFlag().equals("1")) {
                            btn_add.setImageResource(R.drawable.added_friend);
                        } else {
                            btn_add.setImageResource(R.drawable.add_friend);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btn_add.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            final MaybeKnowBean bean = (MaybeKnowBean) v
                                    .getTag();
                            // The icon and the stored uid change before the request is sent and do
                            // not wait for its answer.
                            try {
                                ((ImageView) v)
                                        .setImageResource(R.drawable.added_friend);
                                UserSharedPreferencesUitl.putMayKnow(bean
                                        .getUid());
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                            // The request carries the current account read from
                            // UserSharedPreferencesUitl and the person's uid. The reply reaches
                            // imageLoaded as an Object that is cast to String.
                            new AsyncObjectLoader()
                                    .loadUserSendfrdString(
                                            UserSharedPreferencesUitl
                                                    .get(UserSharedPreferencesUitl.AaCount),
                                            bean.getUid(),
                                            new ImageCallback() {
                                                public void imageLoaded(
                                                        Object bitmap) {
                                                    Log.i("添加好友---------",
                                                            (String) bitmap);// 00添加成功
                                                    String message = (String) bitmap;
                                                    // Only the reply "00" sets the bean's flag to "1".
                                                    // Any other reply text is shown as it is in a long
                                                    // toast, and the flag is left as it was.
                                                    if (message
                                                            .equals("00")) {
                                                        bean.setFlag("1"); // 加过好友

                                                    } else {
                                                        Toast.makeText(
                                                                context,
                                                                message, Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                }
                                            });
                        }
                    });
                    holder.maybe_know.addView(view);

                }
            } else {
                // Measuring with 0, 0, which are unspecified measure specs, gives the row's
                // natural height. A top padding of minus that height moves all content out of
                // view, for example -240 for a 240-pixel row. The row still counts in getCount.
                convertView.measure(0, 0);// 强制测量这个item
                convertView.setPadding(0, -convertView.getMeasuredHeight(), 0,
                        0);// 设置隐藏这条item
            }
        } else if (ctype == 1001) {
            // Type 1001 reuses the strip to show the recommended topics from
            // bean.getUserTopBeans(), with a count of likes under each card.
            holder.attention_1.setVisibility(View.GONE);
            holder.attention_2.setVisibility(View.VISIBLE);
            holder.text.setText("推荐的专题");
            // 获取推荐的专题
            ArrayList<UserTopBean> UserTopBeans = bean.getUserTopBeans();

            holder.maybe_know.removeAllViews();
            for (final UserTopBean userBean : UserTopBeans) {
                // The cast needs the card layout's root to be a LinearLayout. Its first child then
                // gets half the screen width, widthPixels * 2 / 4, so a 1080-pixel screen gives
                // 540 pixels.
                LinearLayout view = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.attention_layout_item_hlv2_item_layout, null);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getChildAt(0).getLayoutParams();

                LinearLayout ll_say_hao = (LinearLayout) view.findViewById(R.id.view_diliver);
                ll_say_hao.setVisibility(View.VISIBLE);
                TextView tv_say_hao = (TextView) view.findViewById(R.id.tv_user_say_good);
                tv_say_hao.setText(userBean.getAppointCnt() + "位用户赞了");


                lp.width = (context.getResources()
                        .getDisplayMetrics().widthPixels * 2 / 4);

                view.getChildAt(0).setLayoutParams(lp);
                final ImageView img_iv = (ImageView) view
                        .findViewById(R.id.img_iv);
                final ImageView btn_add = (ImageView) view
                        .findViewById(R.id.iv_friend_add_friend);
                // When UserSharedPreferencesUitl.getMayKnow is true for this uid, the button gets
                // the add_friend icon and is set non-clickable.
                if (UserSharedPreferencesUitl.getMayKnow(userBean.getUid())) {
                    btn_add.setImageResource(R.drawable.add_friend);
                    btn_add.setClickable(false);
                }

                final TextView text = (TextView) view.findViewById(R.id.text);
                // A null cover URL shows the default background and loads nothing.
                if (userBean.getC320320() != null) {
                    loaderImages.DisplayImage(userBean.getC320320(), img_iv);
                } else {
                    img_iv.setBackgroundResource(R.drawable.default_bg);
                }
                text.setText(userBean.getTname());
                img_iv.setTag(userBean);
                btn_add.setTag(userBean);
                img_iv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserTopBean b = (UserTopBean) v.getTag();
                        // Opens NewAttentionActivity for the tapped topic, with its id, name and
                        // cover URL as extras.
                        Intent in = new Intent(context, NewAttentionActivity.class);
                        in.putExtra("topic_id", b.getId());
                        in.putExtra("name", b.getTname());
                        in.putExtra("topic_head", b.getC320320());
                        context.startActivity(in);
                    }
                });
                btn_add.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The Handler is created inside onClick, which runs on the main thread, so
                        // handleMessage runs there when AddAttention posts back. It marks the
                        // button followed whatever the outcome; the toast appears only when the
                        // static AddAttention.getRcode() is 0.
                        Handler tmpHand = new Handler() {
                            public void handleMessage(android.os.Message msg) {
                                super.handleMessage(msg);
                                btn_add.setImageResource(R.drawable.added_friend);
                                if (AddAttention.getRcode() == 0) {
                                    Toast.makeText(context, "关注成功！", Toast.LENGTH_LONG).show();
                                }
                            }

                            ;
                        };
                        UserTopBean b = (UserTopBean) v.getTag();
                        // AddAttention runs on TApplication.poolProxy with the topic id, the
                        // current account and the handler above.
                        TApplication.poolProxy.execute(new AddAttention(b.getId(),
                                UserSharedPreferencesUitl
                                        .get(UserSharedPreferencesUitl.AaCount),
                                tmpHand));
                    }
                });
                holder.maybe_know.addView(view);
            }
        } else { // 其他类型
            // All remaining types show the full post card, attention_1, and hide the strip.
            holder.attention_1.setVisibility(View.VISIBLE);
            holder.attention_2.setVisibility(View.GONE);
            // A non-null share string means this post reposts another. The share block takes the
            // place of the normal text and image area, and the reposter's own text goes in
            // tvInputContent.
            if (bean.getShare() != null) {
                holder.text_imge_layout.setVisibility(View.GONE);
                holder.layout_share_Tname.setVisibility(View.VISIBLE);
                holder.layout_share.setVisibility(View.VISIBLE);
                holder.tvInputContent.setVisibility(View.VISIBLE);
                Log.i("lm", "---bean.getShare():---" + bean.getShare().toString());
                try {
                    // optString returns "" for a missing key, so absent fields become empty
                    // strings and do not throw. Only malformed JSON throws, and that ends the
                    // share setup; the rest of getView still runs.
                    jsonObject = new JSONObject(bean.getShare());
                    final String share_share = jsonObject.optString("share");
                    final String share_uid = jsonObject.optString("uid");
                    final String share_ctime = jsonObject.optString("ctime");
                    final String share_ctitle = jsonObject.optString("ctitle");
                    final String share_ctype = jsonObject.optString("ctype");
                    final String share_location = jsonObject.optString("location");
                    final String share_point_flag = jsonObject.optString("point_flag");
                    final String share_content_label = jsonObject.optString("content_label");
                    final String share_tname = jsonObject.optString("tname");
                    final String share_contentid = jsonObject.optString("contentid");
                    final String share_extend = jsonObject.optString("extend");
                    final String share_collect_flag = jsonObject.optString("collect_flag");
                    final String share_point_num = jsonObject.optString("point_num");
                    final String share_isSendingContent = jsonObject.optString("isSendingContent");
                    final String share_comment_num = jsonObject.optString("comment_num");
                    final String share_content = jsonObject.optString("content");
                    jsonObject.optString("topic_id");
                    // The topic id given to the shared bean is TApplication.topic_id at bind time,
                    // not a value from the share JSON.
                    final String share_topic_id = TApplication.topic_id;
                    final String share_u_avtar = jsonObject.optString("u_avtar");
                    final String share_u_nickname = jsonObject.optString("u_nickname");

                    ShareMyTopicBean shareMyTopicBean = new ShareMyTopicBean();
                    shareMyTopicBean.setShare(share_share);
                    shareMyTopicBean.setUid(share_uid);
                    shareMyTopicBean.setCtime(share_ctime);
                    shareMyTopicBean.setCtitle(share_ctitle);
                    shareMyTopicBean.setCtype(share_ctype);
                    shareMyTopicBean.setLocation(share_location);
                    shareMyTopicBean.setPoint_flag(share_point_flag);
                    shareMyTopicBean.setContent_label(share_content_label);
                    shareMyTopicBean.setTname(share_tname);
                    shareMyTopicBean.setContentid(share_contentid);
                    shareMyTopicBean.setExtend(share_extend);
                    shareMyTopicBean.setCollect_flag(share_collect_flag);
                    shareMyTopicBean.setPoint_num(share_point_num);
                    shareMyTopicBean.setIsSendingContent(share_isSendingContent);
                    shareMyTopicBean.setComment_num(share_comment_num);
                    shareMyTopicBean.setContent(share_content);
                    shareMyTopicBean.setTopic_id(share_topic_id);
                    shareMyTopicBean.setU_avtar(share_u_avtar);
                    shareMyTopicBean.setU_nickname(share_u_nickname);

                    // Tapping the share block opens MyTopic_Activity with the rebuilt bean passed
                    // as a Serializable under "shareMyTopicBean".
                    holder.layout_share.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyTopic_Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shareMyTopicBean", shareMyTopicBean);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    holder.tvName.setText(share_tname);
                    holder.tvShare_Nickname.setText(share_u_nickname);
                    holder.tvShare_Content.setText(share_content);
                    // A null text hides tvInputContent; an empty string still leaves it shown.
                    if (bean.getContent() != null) {
                        holder.tvInputContent.setText(bean.getContent());
                    } else {
                        holder.tvInputContent.setVisibility(View.GONE);
                    }
                    // Only the first URL in the shared post's "imgurl" list is shown. getString
                    // throws when that key is missing, and the catch below absorbs it.
                    if (!TextUtils.isEmpty(share_extend)) {
                        JSONObject jeson2 = new JSONObject(share_extend);
                        ArrayList<String> list = JsonUtil.getStringList(jeson2.getString("imgurl"));
                        if (!list.isEmpty()) {
                            loaderImages.DisplayImage(list.get(0), holder.ivShare_img);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                // Without a share string, the normal text-and-image area comes back and all share
                // views are hidden.
                holder.text_imge_layout.setVisibility(View.VISIBLE);
                holder.layout_share.setVisibility(View.GONE);
                holder.layout_share_Tname.setVisibility(View.GONE);
                holder.tvInputContent.setVisibility(View.GONE);
            }
            // Cleared on every bind of this path because a reused row still holds the previous
            // post's image views.
            holder.center_hl.removeAllViews();
            if (!TextUtils.isEmpty(bean.getExtend())) {
                try {
                    // A missing "imgurl" key throws, and the catch below leaves the image area
                    // empty. The value is a JSON list of URLs parsed by JsonUtil.getStringList.
                    imgurl = new JSONObject(bean.getExtend()).getString("imgurl");
                    Log.i("这是extentds的内容", bean.toString());
                    if (imgurl != null) {
                        final ArrayList<String> list = JsonUtil.getStringList(imgurl);
                        if (list != null) {
                            //--- 多张时加载 _120.thumb 缩略图；
                            // 如果是1张，宽取屏宽，宽和高 3:2
                            int len = list.size();
                            for (int i = 0; i < len; i++) {
                                final int imageIndex = i;
                                final String imageUrl = list.get(i);
                                LinearLayout view = (LinearLayout) LayoutInflater
                                        .from(context)
                                        .inflate(
                                                R.layout.attention_layout_item_hlv_item,
                                                null);
                                // The play icon starts visible for each image. It is hidden again
                                // below unless the post has exactly one image and a video path.
                                ImageView paly_vedio = (ImageView) view.findViewById(R.id.im_attention_play_vedio);

                                paly_vedio.setVisibility(View.VISIBLE);
                                final ImageView imag = (ImageView) view
                                        .findViewById(R.id.item_img);
                                imag.setTag(list);

                                if (!TextUtils.isEmpty(imageUrl)) {
                                    if (imageUrl.startsWith("http://")) {
                                        if (list.size() == 1) {
                                            loaderImages.DisplayImage(imageUrl, imag);
                                        } else {
                                            loaderImages.DisplayImage(imageUrl + "_120.thumb", imag);
                                        }
                                    } else {
                                        // 表示url path 不是http:// 开头，即本地文件
                                        ImageLoaderClass.getInstance().DisplayImage(imageUrl, imag, true);
                                    }

                                }

                                imag.setTag(imageUrl);
                                // The zoom listener set here is replaced by one set below, because
                                // a view keeps only its last OnClickListener.
                                imag.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳入查看大图形界面
                                        ZoomSendParam.sendThemeParam(context, list,
                                                imageIndex);
                                    }
                                });

                                // A single image fills the screen width less half_margin and gets
                                // a 3:2 frame. With a 1080-pixel screen and a 20-pixel margin, the
                                // width is 1060 and the height 1060 * 2 / 3 = 706 after integer
                                // division.
                                if (list.size() == 1) {//设置视频播放按钮
                                    if (bean.getVideo_path() != null) {
                                        paly_vedio.setVisibility(View.VISIBLE);
                                    } else {
                                        if (paly_vedio.getVisibility() == View.VISIBLE) {
                                            paly_vedio.setVisibility(View.GONE);
                                        }
                                    }

                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                                            .getChildAt(0).getLayoutParams();
                                    int pLeftAndRight = context.getResources()
                                            .getDimensionPixelSize(R.dimen.half_margin);
                                    lp.width = context.getResources()
                                            .getDisplayMetrics().widthPixels
                                            - pLeftAndRight;
                                    lp.height = lp.width * 2 / 3;
                                    lp.gravity = Gravity.BOTTOM;

                                    view.getChildAt(0).setLayoutParams(lp);
                                } else {
                                    if (paly_vedio.getVisibility() == View.VISIBLE) {
                                        paly_vedio.setVisibility(View.GONE);
                                    }
                                }
                                //播放视频
                                boolean onlyOnevedio = list.size() == 1 ? true : false;
                                // With two plain booleans, & gives the same result as &&. Only a
                                // single image with a video path opens VedioPlayerActivity;
                                // anything else opens the zoom viewer at this image's index.
                                boolean existVedioPath = bean.getVideo_path() != null ? true
                                        : false;
                                if (onlyOnevedio & existVedioPath) {
                                    imag.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, VedioPlayerActivity.class);
                                            intent.putExtra("vedio_path", bean.getVideo_path());
                                            context.startActivity(intent);

                                        }
                                    });
                                } else {
                                    imag.setTag(imageUrl);
                                    imag.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            ZoomSendParam.sendThemeParam(context, list,
                                                    imageIndex);

                                        }

                                    });
                                }

                                // 匿名聊天室的 切换界面
                                if (ctype == 9998) {

                                    // For type 9998, the image is stretched over a full-width
                                    // frame whose height is img_hight. Both the entry button and
                                    // the image open ImGroupChatActivity with the bean's room name
                                    // and this image URL, and this image listener replaces the
                                    // video or zoom one.
                                    imag.setScaleType(ScaleType.FIT_XY);
                                    view.findViewById(R.id.ll_room_entry).setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                                            .getChildAt(0).getLayoutParams();
                                    int pLeftAndRight = context.getResources()
                                            .getDimensionPixelSize(R.dimen.half_margin);
                                    lp.width = context.getResources()
                                            .getDisplayMetrics().widthPixels
                                            - pLeftAndRight;

                                    lp.height = context
                                            .getResources()
                                            .getDimensionPixelSize(R.dimen.img_hight);
                                    lp.gravity = Gravity.BOTTOM;
                                    view.getChildAt(0).setLayoutParams(lp);

                                    // 进入房间按钮
                                    view.findViewById(R.id.rl_entry)
                                            .setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    String roomName = bean.getRoomname();
                                                    Toast.makeText(context, "进入匿名聊天室：" + roomName,
                                                            Toast.LENGTH_LONG)
                                                            .show();
                                                    context.startActivity(new Intent(
                                                            context,
                                                            ImGroupChatActivity.class)
                                                            .putExtra("host_name", roomName)
                                                            .putExtra("host_image", imageUrl));
                                                }
                                            });
                                    // 点击图片跳入相应聊天室
                                    imag.setOnClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            String roomName = bean.getRoomname();
                                            Toast.makeText(context, "进入匿名聊天室：" + roomName,
                                                    Toast.LENGTH_LONG).show();
                                            context.startActivity(new Intent(
                                                    context,
                                                    ImGroupChatActivity.class)
                                                    .putExtra("host_name", roomName)
                                                    .putExtra("host_image", imageUrl));
                                        }
                                    });

                                } else {
                                    // Other types hide the room entry strip, which a reused row
                                    // may still show.
                                    view.findViewById(R.id.ll_room_entry)
                                            .setVisibility(View.GONE);
                                }

                                holder.center_hl.addView(view);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 设置地域 数据
            String loc = bean.getLocation();
            // The location is hidden when it is null, empty or the string "0". Otherwise it is
            // shown after passing through Tools.subStr.
            if (loc == null || loc.equals("0") || loc.equals("")) {
                holder.location.setVisibility(View.GONE);
                holder.lactionIcon.setVisibility(View.GONE);
            } else {
                holder.location.setVisibility(View.VISIBLE);
                holder.lactionIcon.setVisibility(View.VISIBLE);
                holder.location.setText(Tools.subStr(loc));
            }

            // 设置当前用户名称
            String userNames = bean.getU_nickname();
            // The string "null" is treated like a missing nickname and shown as empty text.
            if (userNames == null || TextUtils.isEmpty(userNames)
                    || userNames.equals("null")) {
                holder.title_center.setText("");
            } else {
                holder.title_center.setText(userNames);
            }
            // 设置资讯内容
            holder.con.setText(bean.getContent());
            // ctime has to be a numeric string; Long.parseLong throws NumberFormatException for
            // anything else, and that escapes getView.
            holder.time_tv.setText(DateUtil.formLongDate1(
                    Long.parseLong(bean.getCtime()), "yyyy-MM-dd HH:mm"));
            Log.i("-------------time", bean.getCtime() + "----"
                    + new Date().getTime());
            holder.ivShare.setTag(bean);
            holder.ivShare.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both statics are set just before LiuShareUtil.shareContent runs, so they
                    // hold the last shared post until the next share.
                    share_topic_id = TApplication.topic_id;
                    share_bean = bean;
                    LiuShareUtil.shareContent(context, bean);
                }
            });
            // An empty title hides the title view here, but chooseView runs later and can show or
            // hide it again by ctype.
            if (bean.getCtitle() == null || bean.getCtitle().equals("")) {
                holder.content_title.setVisibility(View.GONE);
            } else {
                holder.content_title.setVisibility(View.VISIBLE);
                holder.content_title.setText(bean.getCtitle());// 标题
            }
            // 设置头像
            if (bean.getU_avtar() != null) {
                // The avatar loads the "_80.thumb" variant of the URL; a null URL falls back to
                // the bundled default head.
                try {
                    loaderImages.DisplayImage(bean.getU_avtar() + "_80.thumb",
                            holder.headimg_iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.headimg_iv.setImageResource(R.drawable.head_default);
            }
            // Each clickable view carries its bean as its tag. clickListener is one shared
            // instance and finds the post only through the tapped view.
            holder.headimg_iv.setTag(bean);
            holder.headimg_iv.setOnClickListener(clickListener);
            try {
                // Collect flag "0" shows the plain icon; any other value shows the selected one.
                if (bean.getCollect_flag().equals("0")) {
                    holder.good.setImageResource(R.drawable.shouchang);
                } else {
                    holder.good.setImageResource(R.drawable.shouchang_sel);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            holder.good_num_bg.setTag(bean);
            holder.good_num_bg.setOnClickListener(clickListener);
            try {
                // "1".equals does not throw on a null point flag; null is shown as not upvoted.
                if ("1".equals(bean.getPoint_flag())) {
                    holder.good_num_bg.setImageResource(R.drawable.good_bg_sel);
                } else {
                    holder.good_num_bg.setImageResource(R.drawable.good_bg);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            holder.discuss.setTag(bean);
            holder.discuss.setOnClickListener(clickListener);
            holder.good.setTag(bean);
            holder.good.setOnClickListener(clickListener);
            // Both counts are parsed with Integer.parseInt, so non-numeric values throw. A zero
            // upvote count is shown as 1: point_num "0" shows 1 with the upvote suffix and 1
            // followed by muchPersons. A zero comment count shows only the label.
            int goodCount = Integer.parseInt(bean.getPoint_num());
            int discussCount = Integer.parseInt(bean.getComment_num());
            if (goodCount != 0) {//--赞
                holder.good_num.setText(bean.getPoint_num() + "赞");
                holder.muchPerson.setText(bean.getPoint_num() + muchPersons);
            } else {
                holder.muchPerson.setText(1 + muchPersons);
                holder.good_num.setText(1 + "赞");

            }
            if (discussCount != 0) {
                holder.discuss_num.setText(bean.getComment_num() + "评论");
            } else {
                holder.discuss_num.setText("评论");
            }
            holder.discuss_num.setTag(bean);
            holder.discuss_num.setOnClickListener(clickListener);

            // 设置标签数据
            String content_label = bean.getContent_label();
            // Tags are cleared, then rebuilt only when the item has a content_label.
            holder.tag_layout.removeAllViews();
            if (content_label != null && !content_label.equals("")) {
                // JsonUtil.getLabelTag turns the label string into LabelTagBeans. Each becomes an
                // inflated TextView whose tag holds the bean, drawn blue when its up_topic is "1".
                ArrayList<LabelTagBean> labelTags = JsonUtil
                        .getLabelTag(content_label);
                for (LabelTagBean tag : labelTags) {
                    TextView textView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.text_layout, null);
                    textView.setText(tag.getLname());
                    if (tag.getUp_topic().equals("1")) {// 标签颜色变化
                        textView.setTextColor(context.getResources().getColor(
                                R.color.blue));
                    }
                    textView.setTag(tag);
                    textView.setTextSize(15);
                    textView.setOnClickListener(textClickListener);
                    holder.tag_layout.addView(textView);
                }
            }
            // 设置标签显示隐藏的tag
            holder.show_tag.setTag(holder);
            // The row's own holder is put on the button's tag, so the toggle acts on this row even
            // after the holder field has moved on to another row.
            holder.show_tag.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    HolderView mHolderView = (HolderView) v.getTag();
                    // The tag strip opens only when at least one tag view exists; the next tap
                    // hides it again.
                    if (mHolderView.tag_layout_hsv.getVisibility() == View.GONE) {
                        if (mHolderView.tag_layout.getChildCount() > 0) {
                            mHolderView.tag_layout_hsv
                                    .setVisibility(View.VISIBLE);
                        }
                    } else {
                        mHolderView.tag_layout_hsv.setVisibility(View.GONE);
                    }
                }
            });
            // -------------------------------------------------------begin
            if (bean.getPublishState() != 0) {
                // Publish state 2 shows the failed-send controls and hides the progress bar. Any
                // other non-zero state hides those controls and leaves the progress bar as it was.
                // Resend is made INVISIBLE, not GONE, so it keeps its space.
                holder.appoint_head.setVisibility(View.VISIBLE);
                if (bean.getPublishState() == 2) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.content_resend.setVisibility(View.VISIBLE);
                    holder.content_send_delete.setVisibility(View.VISIBLE);
                    holder.content_send_txt.setVisibility(View.VISIBLE);
                    holder.content_send_txt.setText("发送失败");
                } else {
                    holder.content_resend.setVisibility(View.INVISIBLE);
                    holder.content_send_delete.setVisibility(View.GONE);
                    holder.content_send_txt.setVisibility(View.GONE);
                }

                // Resend and delete send 16401 and 16402 to mHandler with no bean or position
                // attached. With a null handler the tap does nothing.
                holder.content_resend.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(16401);
                        }
                    }
                });

                holder.content_send_delete
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(16402);
                                }
                            }
                        });

            } else {
                // State 0 hides the whole publishing header.
                holder.appoint_head.setVisibility(View.GONE);
            }

            // -------------------------------------------------------end
        }
        // 设置内容---------------------------end
        chooseView(holder, ctype);// 最后根据不同样式的ctype 显示不同的视图元素
        return convertView;

    }

    /**
     * Runs after the content is bound, so its choices override the earlier visibility of the
     * title, the image block and the text. Types 2, 9998 and 9999 hide the title and show images
     * with text. Type 3 shows images without text, and type 7 changes nothing.
     */
    private void chooseView(HolderView holderView, int ctype) {
        switch (ctype) {
            case 0:// 默认的
            case 1:
            case 4:
            case 5:
            case 6:
            // default sits among the listed cases, but Java applies it to every value not listed,
            // 1001 included: the title and text are shown and the image block is hidden.
            default:
                holderView.content_title.setVisibility(View.VISIBLE);
                holderView.center_hl_layout.setVisibility(View.GONE);

                holderView.con.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 9998: // 匿名聊天
            case 9999:// 最火
                holderView.content_title.setVisibility(View.GONE);
                holderView.center_hl_layout.setVisibility(View.VISIBLE); // 这是外层viewgroup
                // 视图
                holderView.con.setVisibility(View.VISIBLE);
                break;
            case 3: // 图片形式 activityType=3 位图帖
                holderView.content_title.setVisibility(View.GONE);
                holderView.center_hl_layout.setVisibility(View.VISIBLE); // 这是外层viewgroup
                // 视图

                holderView.con.setVisibility(View.GONE);
                break;
            case 7:
                break;
        }
    }

    /**
     * A single listener serves every card. It picks the action by the view's id and reads the post
     * from the tag that getView set to the bean.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Opens the poster's page from the bean's uid, nickname and avatar.
                case R.id.headimg_iv:
                    TopicContentClistBean tmpBeanhead = (TopicContentClistBean) v.getTag();

                    new JumToFriendZone(tmpBeanhead.getUid(),
                            tmpBeanhead.getU_nickname(), tmpBeanhead.getU_avtar(),
                            context);
                    break;
                case R.id.discuss:
                case R.id.discuss_num:
                    TopicContentClistBean commentbean = (TopicContentClistBean) v.getTag();
                    // Stores in TApplication.instance.currentDiscussCount the index of the first
                    // item with the same content id; items whose id is empty are skipped. If
                    // nothing matches, the stored value is left as it was.
                    for (int i = 0; i < list.size(); i++) {
                        TopicContentClistBean each = list.get(i);
                        if (!TextUtils.isEmpty(each.getContentid())) {
                            if (commentbean.getContentid().equals(each.getContentid())) {
                                //---将点击的数据传入全局的配置Application中
                                TApplication.instance.currentDiscussCount = i;
                                break;
                            }
                        }
                    }

                    String content_id = commentbean.getContentid();
                    // The position extra uses list.indexOf, which gives -1 when the bean is no
                    // longer in the list. The context has to be an Activity, because the cast and
                    // startActivityForResult with request code 107 send the result back to it.
                    Intent it = new Intent(context, CommentActivity.class);
                    it.putExtra("contentId", content_id);
                    it.putExtra("topic_id", topic_id);
                    it.putExtra("position", list.indexOf(commentbean));
                    it.putExtra("count", commentbean.getComment_num());
                    it.putExtra("contentid", commentbean.getContentid());
                    it.putExtra("to_uid", commentbean.getUid());
                    it.putExtra("s_flag", "topic");
                    ((Activity) context).startActivityForResult(it, 107);
                    break;
                // The selected icon is set at once. Without a topic id no request is sent. Only a
                // "00" reply marks the bean collected and sets the icon again.
                case R.id.good:
                    ((ImageView) v).setImageResource(R.drawable.shouchang_sel);
                    final TopicContentClistBean bean = (TopicContentClistBean) v.getTag();
                    if (topic_id != null) {
                        new AsyncObjectLoader().loadAttentionAdd(topic_id,
                                bean.getContentid(), UserSharedPreferencesUitl
                                        .get(UserSharedPreferencesUitl.AaCount),
                                new ImageCallback() {
                                    public void imageLoaded(Object bitmap) {
                                        if (((String) bitmap).equals("00")) {
                                            // 收藏成功
                                            bean.setCollect_flag("1");
                                            try {
                                                ((ImageView) v)
                                                        .setImageResource(R.drawable.shouchang_sel);
                                            } catch (OutOfMemoryError e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                    }
                    break;
                case R.id.good_num_bg:
                    // The animation and the selected background come first. A post whose point
                    // flag is already "1" then gets a toast, and the method returns without a
                    // request.
                    AnimUtil.getDingAnim(context, v);
                    final TopicContentClistBean bean1 = (TopicContentClistBean) v.getTag();
                    final View v1 = (View) v.getParent();
                    final TextView tv = (TextView) v1
                            .findViewById(R.id.good_num);
                    final ImageView good_num_bg = (ImageView) v1
                            .findViewById(R.id.good_num_bg);
                    try {
                        good_num_bg.setImageResource(R.drawable.good_bg_sel);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    if ("1".equals(bean1.getPoint_flag())) {
                        Toast.makeText(context, "你已经顶过了，请勿重复顶", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    // The flag becomes "1" before the request is sent, so a second tap is refused
                    // while the reply is still pending.
                    bean1.setPoint_flag("1");
                    if (topic_id != null) {
                        new AsyncObjectLoader().loadContentPointString(topic_id,
                                UserSharedPreferencesUitl
                                        .get(UserSharedPreferencesUitl.AaCount),
                                bean1.getContentid(), new ImageCallback() {
                                    public void imageLoaded(Object bitmap) {
                                        String message = (String) bitmap;
                                        // A reply starting with "00" carries the new count after
                                        // those two characters, so "0015" gives "15". The
                                        // interested-count label is found two levels above the
                                        // upvote background.
                                        if (message.startsWith("00")) {
                                            View v1 = (View) v.getParent();
                                            TextView tv = (TextView) v1
                                                    .findViewById(R.id.good_num);
                                            ImageView good_num_bg = (ImageView) v1
                                                    .findViewById(R.id.good_num_bg);
                                            String count = message.substring(2);
                                            TextView muchPerson = ((TextView) ((ViewGroup) good_num_bg
                                                    .getParent().getParent())
                                                    .findViewById(R.id.muchPerson));
                                            // A count of "0" sets only the interested label, to 1,
                                            // and leaves the upvote text as it was.
                                            if (!count.equals("0")) {
                                                muchPerson
                                                        .setText(count
                                                                + muchPersons);// 改变有多少人同去
                                                tv.setText(count + "赞");// 这里改变赞的数量
                                            } else {// 当前请求到的数量为0 这里就默认为1
                                                muchPerson
                                                        .setText(1 + muchPersons);
                                            }
                                            try {
                                                good_num_bg
                                                        .setImageResource(R.drawable.good_bg_sel);
                                            } catch (OutOfMemoryError e) {
                                                e.printStackTrace();
                                            }
                                            // An unchanged count shows a toast. A new count is
                                            // written back to the bean so later binds show it.
                                            if (count.equals(bean1
                                                    .getPoint_num())) {
                                                new MyToast(context, "已经顶过");
                                            } else {
                                                bean1.setPoint_num(count);

                                            }
                                        }
                                    }

                                });

                    }
                    break;
            }
        }
    };

    /**
     * One holder per inflated row, stored in the row's tag, so reuse skips the findViewById
     * lookups.
     */
    class HolderView {
        public TextView con;
        public ImageView discuss;

        ImageView good;
        ImageView good_num_bg;
        TextView good_num;

        ImageView show_tag;
        ImageView headimg_iv;
        TextView discuss_num;
        TextView title_center;
        TextView time_tv;
        TextView location;
        TextView content_title;
        LinearLayout tag_layout;
        HorizontalScrollView tag_layout_hsv;
        TextView content_send_txt;
        ProgressBar progressBar;
        ImageView content_resend;

        ImageView content_send_delete;
        LinearLayout center_hl;
        LinearLayout maybe_know;
        RelativeLayout attention_1;
        RelativeLayout attention_2;
        RelativeLayout appoint_head;// 发布的时候看到的控件
        TextView mainFesto;
        RelativeLayout center_hl_layout;

        TextView timeAction;
        TextView muchPerson;

        public TextView tvShare_Nickname;
        public TextView tvShare_Content;
        public RelativeLayout layout_share;
        public LinearLayout layout_share_Tname;
        public TextView text;
        public ImageView lactionIcon;
        public ImageView play_vedio;
        public LinearLayout tag;
        public TextView tvName;
        public ImageView ivShare_img;
        public ImageView ivShare;
        public TextView tvInputContent;
        public LinearLayout text_imge_layout;

    }

    /**
     * Receives the resend and delete messages; only the four-argument constructor sets it.
     */
    private Handler mHandler;

    /**
     * Only moves the bar forward; a value at or below the current progress is ignored. The value
     * is also stored in pro, so the loop in showProgressBar continues from there.
     */
    private void setProgressBar(ProgressBar pBar, int progress) {
        if (pBar != null && pBar.getProgress() < progress) {
            pro = progress;
            pBar.setProgress(progress);
        }
    }

    /**
     * Progress state is shared by the whole adapter, not kept per row. showBar keeps the loop
     * running, isRun records that a worker was started, and pro is the current value.
     */
    boolean showBar;
    boolean isRun;
    int pro = 0;

    /**
     * While showBar is true, the loop adds 2 to pro every 200 ms. From 0 it reaches 98 after 49
     * steps, about 9.8 s. The bar is hidden only when pro lands exactly on 98. isRun is set before
     * the worker starts, so a second bind starts no second worker.
     */
    private void showProgressBar(final ProgressBar pBar) {
        if (pBar != null && !isRun) {
            isRun = true;
            TApplication.poolProxy.execute(new Runnable() {

                @Override
                public void run() {
                    // showBar is checked before each step, so clearing it through
                    // setStopProgressBar ends the loop after the current sleep.
                    while (showBar) {
                        LogUtils.i(
                                "yyy",
                                "showProgressBar showBar:" + showBar + ", pro:"
                                        + pro + ", pBar:" + pBar.getProgress());
                        try {
                            isRun = true;
                            pro = pro + 2;
                            pBar.setProgress(pro);

                            // Reaching exactly 98 hides the bar and asks the adapter to bind all
                            // visible rows again.
                            if (pro == 98) {
                                pBar.setVisibility(View.GONE);
                                notifyDataSetChanged();
                            }

                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets the counter and both flags, so a later showProgressBar call can start a new worker
     * from 0.
     */
    public void setStopProgressBar() {
        pro = 0;
        isRun = false;
        showBar = false;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    break;
            }
        }
    };

    /**
     * Only stores the clicked position in currentPosition; nothing else in the adapter reacts to
     * the click.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Log.i(getClass().getName(), "是否执行到这儿了");
        currentPosition = position;
    }
}
