/*
 * Shows one blog post, passed in the intent under "comment_bean", as a header above a comment list
 * with an input bar for adding a comment. onCreate runs in order: getData reads the post,
 * initListView builds the list, adapter and input views, and initHead inflates the post header and
 * attaches it to that list, so it depends on both earlier steps. The header avatar and the row of
 * liker avatars are filled from MoniData.avater. Sending inserts the new comment at the top of the
 * in-memory list shared with the adapter.
 */
package com.cydafen.im.aui.activity.comm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.adapter.CommentListAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBlogBean;
import com.cydafen.im.aui.activity.camplife.bean.CommentDetailBean;
import com.cydafen.im.aui.activity.camplife.test.MoniData;
import com.cydafen.im.aui.view.CircleImageView;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PxDpUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentActivity extends BaseNavActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Set by getData and read by initHead to fill the header.
     */
    private CampLifeBlogBean currBlog;// 当前的BlogBean
    private XListView commentList;
    /**
     * Shared with the adapter; onClick inserts into it at index 0 and hands it back through
     * setList.
     */
    private List<CommentDetailBean> list;
    private CommentListAdapter adapter;

    private EditText sendContent;
    private TextView send;
    private ImageView sendBiaoqing;// 发送表情

    private CommentDetailBean myComment;// 自己的评论

    private CircleImageView cim_userHead;// 发言人的头像
    private TextView tv_blogTag;// 标签

    private TextView tv_blogContent;// blog内容

    private TextView tv_blogTime;// 发布时间

    private TextView tv_blogLike;// like
    private LinearLayout ll_showPic;// 每个blog下可以显示多张图片
    private LinearLayout ll_liker;// 点赞过的人的头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentViewWithTop so that the views it inflates use it.
        setTheme(R.style.xListStyle);
        setContentViewWithTop(this, R.layout.activity_comment);

        // Must run before initHead, which reads currBlog's fields.
        getData();

        initListView();

        // Runs after initListView because it adds its header view to commentList.
        initHead();

        initView();

        askDataBlogComment();
    }

    private void initListView() {
        commentList = (XListView) findViewById(R.id.lv_comment_conetent);
        // 关闭下拉刷新
        commentList.setPullRefreshEnable(false);
        // 开启上拉加载更多
        commentList.setPullLoadEnable(true);
        // 添加一个View占位
        commentList.addFooterView(getTextView());
        // The adapter starts empty; a comment appears only after one is sent.
        list = new ArrayList<CommentDetailBean>();
        adapter = new CommentListAdapter(list, this);
        commentList.setAdapter(adapter);

        sendBiaoqing = (ImageView) findViewById(R.id.im_comment_detail_select_biaoqing);
        sendBiaoqing.setOnClickListener(this);

        sendContent = (EditText) findViewById(R.id.et_comment_detail_content);

        send = (TextView) findViewById(R.id.tv_comment_detail_send);
        send.setOnClickListener(this);

    }

    private void initHead() {
        // Inflated without a parent and added as the list header at the end of this method, so the
        // post scrolls together with the comments.
        LinearLayout blogContent = (LinearLayout) View.inflate(this, R.layout.layout_comment_blog_content, null);

        cim_userHead = (CircleImageView) blogContent.findViewById(R.id.cim_comment_item_head);
        // The post's avatar is taken from entry 1 of the MoniData.avater array.
        imageLoader.displayImage(MoniData.avater[1], cim_userHead);

        tv_blogTag = (TextView) blogContent.findViewById(R.id.tv_comment_item_tag);
        tv_blogTag.setText("随便写点什么");
        tv_blogContent = (TextView) blogContent.findViewById(R.id.tv_comment_item_content);
        tv_blogContent.setText(currBlog.content);

        tv_blogTime = (TextView) blogContent.findViewById(R.id.tv_comment_item_content_time);
        tv_blogTime.setText(currBlog.createTime);

        tv_blogLike = (TextView) blogContent.findViewById(R.id.tv_comment_item_content_like_num);
        tv_blogLike.setText(currBlog.postNum);

        ll_showPic = (LinearLayout) blogContent.findViewById(R.id.ll_comment_item_content_pic);
        // 处理多张图片
        if (currBlog != null) {
            // Each detailList entry becomes one inflated picture cell, appended to ll_showPic in
            // order.
            List<String> blogPic = Arrays.asList(currBlog.detailList);
            // 如果有图片则显示
            if (blogPic != null && blogPic.size() > 0) {

                int size = blogPic.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        String url = blogPic.get(i);
                        LinearLayout view = (LinearLayout) View.inflate(CommentActivity.this,
                                R.layout.view_camp_life_blog_hlv_pic_item, null);
                        ImageView im = (ImageView) view.findViewById(R.id.item_img);
                        // 该界面若是只显示一张图，完全铺满显示
                        if (size == 1) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getChildAt(0)
                                    .getLayoutParams();
                            lp.width = PxDpUtil.getBlogBorder(R.dimen.camp_life_show_pic_margin);
                            lp.height = lp.width * 3 / 4;
                            lp.gravity = Gravity.BOTTOM;
                            view.getChildAt(0).setLayoutParams(lp);
                        }
                        // 暂时使用此路径来显示图片
                        if (url.startsWith("http:")) {
                            imageLoader.displayImage(url, im);
                        }

                        im.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ToastUtil.showMessage(CommentActivity.this, "图片被点击");
                            }
                        });
                        ll_showPic.addView(view);
                    }
                }
            }
        }
        ll_liker = (LinearLayout) blogContent.findViewById(R.id.ll_comment_item_content_like_head_container);
        // Adds one clickable avatar to the liker row for each entry in MoniData.avater.
        for (int i = 0; i < MoniData.avater.length; i++) {
            FrameLayout fl_liker = (FrameLayout) View.inflate(this, R.layout.item_comment_detail_like_each, null);
            CircleImageView each = (CircleImageView) fl_liker.findViewById(R.id.cim_comment_detail_like_head);
            fl_liker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.showMessage(getApplicationContext(), "查看他人信息");
                }
            });
            imageLoader.displayImage(MoniData.avater[i], each);
            ll_liker.addView(fl_liker);
        }

        commentList.addHeaderView(blogContent);
    }

    public void initView() {
    }

    public void getData() {
        currBlog = (CampLifeBlogBean) this.getIntent().getSerializableExtra("comment_bean");
        LogUtil.info("这是传递过来的数据", currBlog.toString());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void askDataBlogComment() {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_comment_detail_send:
                // 发送评论
                String content = sendContent.getText().toString();
                // Empty or null text shows a toast and returns without changing the list.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showMessage(this, "你必须得说点什么");
                    return;
                } else {
                    myComment = new CommentDetailBean();
                    myComment.content = content;
                    myComment.time = "刚刚";
                    // The head URL from mPreHelper is used only when it is non-empty; otherwise
                    // userHead keeps whatever value the new bean starts with.
                    String url = mPreHelper.getHeadUrl();
                    if (!TextUtils.isEmpty(url)) {
                        myComment.userHead = url;
                    }
                    myComment.userName = "张小明";
                    // The newest comment goes first, and setSelection(0) scrolls the list back to
                    // its first position.
                    list.add(0, myComment);
                    adapter.setList(list);
                    commentList.setSelection(0);
                    // Clears the input once the comment has been added and hides the keyboard so
                    // that the list is visible again.
                    sendContent.setText("");
                    // 自动把键盘隐藏掉
                    KeyboardUtil.hideKeyboard(CommentActivity.this, v);
                }
                break;

        }
    }

    /**
     * Builds a blank footer as wide as App's WIDTH and as tall as the
     * comment_detail_submit_my_option dimension, which reserves that much space at the end of the
     * list.
     */
    private TextView getTextView() {
        TextView fillView = new TextView(this);
        fillView.setLayoutParams(new AbsListView.LayoutParams(App.getInstance().WIDTH, (int) getResources()
                .getDimension(R.dimen.comment_detail_submit_my_option)));
        return fillView;
    }

}
