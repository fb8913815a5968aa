/*
 * Shows the posts of one topic in a pull-to-refresh list, with a header that describes the topic
 * and lets the user publish a new post into it. `initData` registers the broadcast receiver and
 * builds the list. It fills the list first from posts stored locally by the topic helper and then
 * from the cached first page, and asks the server for the first page and the topic header. Server
 * responses arrive in `resolveResultData`, which rebuilds the list on refresh or appends on
 * load-more. The inner `Handler` and the receiver update likes, upload progress and send states on
 * the shared `blogList`. Every path that rebuilds the list puts locally stored posts before server
 * posts.
 */
package com.cydafen.im.aui.activity.campsquare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.SendTipActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.campsquare.adapter.TipAdapterEx;
import com.cydafen.im.aui.activity.campsquare.params.RqTipList;
import com.cydafen.im.aui.activity.campsquare.params.RqTop;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTop;
import com.cydafen.im.aui.activity.campsquare.resultes.RsZan;
import com.cydafen.im.aui.activity.effect.BaseFilterImageActivity;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.BitmapUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.NetUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.service.ApiService;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class PostListActivityEx extends BaseFilterImageActivity implements XListView.IXListViewListener {
    /**
     * Marks that the next filtered image picked through the base class is the picture for a new
     * post in this topic; `currentImg` holds it only until `getFilteredImage` runs.
     */
    private final static int TOPIC_IMG = 2;

    private XListView listview;

    /**
     * Page size sent as a string in every list request and in every cache lookup, so cached pages
     * are only found for this same size.
     */
    private String pageSize = "5";

    /**
     * Since-id for the first page; it is never changed, so refreshes always ask from "0" with
     * direction "1", while load-more passes the last row's content id with direction "2".
     */
    private String sinceID = "0";

    private String updown;

    /**
     * Rows backing the adapter: locally stored posts first, then server or cached posts; handler
     * cases, receiver actions and result parsing all mutate this list in place.
     */
    private List<RsTipList.BolgData> blogList;

    private TipAdapterEx adapter;

    private TextView title;

    private TextView location;
    private ImageView location_tag;
    private TextView zantv;
    private TextView inviteTv;
    private ImageView adImg;

    private RelativeLayout bussinessRl;
    private LinearLayout inviteLy;

    private String tipId;

    private String tipName = "";

    /**
     * Zero when no image pick is pending; set to TOPIC_IMG by the title button and reset after
     * every filtered image.
     */
    private int currentImg = 0;

    private com.cydafen.im.aui.activity.campsquare.biz.TipBiz tipBiz;
    /**
     * Posts that the topic helper has stored for this user and topic, reread each time the list is
     * rebuilt so they stay above server rows.
     */
    private ArrayList<RsTipList.BolgData> failureList;
    /**
     * The post currently handed to sending; the resend receiver reuses it when the resent row has
     * the same public id, instead of rebuilding a bean from the row.
     */
    private PublicBlogBean topicBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.xListStyle);
        setContentViewWithTop(this, R.layout.activity_tiplist);
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        unregisterReceiver(receiver);
        initData();
    }

    /**
     * Inflates the topic header (banner image, title, location, like and invite counts) and keeps
     * references that `refreshHeadData` fills later.
     */
    private void initHeadView() {
        // A header count of two or more is taken to mean this header is already attached, so
        // calling `initData` again from `onNewIntent` does not stack a second topic header.
        if (listview.getHeaderViewsCount() >= 2) {
            return;
        }
        View view = View.inflate(this, R.layout.tip_ad_list_itemex, null);
        adImg = (ImageView) view.findViewById(R.id.adimg);
        // The banner starts with a bundled background decoded through `BitmapUtil`;
        // `refreshHeadData` replaces it once a topic image URL is known.
        adImg.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.readBitMapOOM(this ,R.drawable.square_bg)));
        title = (TextView) view.findViewById(R.id.title);
        location = (TextView) view.findViewById(R.id.location);
        location_tag = (ImageView) view.findViewById(R.id.location_tag);
        zantv = (TextView) view.findViewById(R.id.zenSize);
        inviteTv = (TextView) view.findViewById(R.id.inviteSize);
        bussinessRl = (RelativeLayout) view.findViewById(R.id.bussinessLy);
        inviteLy = (LinearLayout) view.findViewById(R.id.inviteLy);
        if (listview.getHeaderViewsCount() < 2) {
            listview.addHeaderView(view);
        }
    }

    /**
     * Reads the topic name and id from the intent extras "flag_tag2" and "flag_tag". It must run
     * before any list request, because `tipId` keys every query, cache lookup and stored post.
     */
    public void initData() {
        tipBiz = new com.cydafen.im.aui.activity.campsquare.biz.TipBiz(getApplicationContext());
        tipName = getIntent().getStringExtra("flag_tag2");
        tipId  = getIntent().getStringExtra("flag_tag");
        initBroadcast();
        setTopTitle(tipName);


        showLeftButton(true);

        listview = (XListView) findViewById(R.id.listview);
        listview.setHeaderDividersEnabled(false);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until some rows exist, from cache or from the first server page, so
        // an empty list cannot request a page after a missing last item.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.hideHeadProgress();

        initHeadView();

        blogList = new ArrayList<>();

        // Locally stored posts are added before anything else so that unsent or failed posts
        // appear at the top.
        failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
        if (failureList != null && failureList.size() > 0) {
            for (RsTipList.BolgData fdata : failureList) {
                blogList.add(fdata);
            }
        }

        adapter = new TipAdapterEx(this, imageLoader, ImageOptionUtils.getPreViewOptions(), blogList, handler, tipId);
        listview.setAdapter(adapter);

        // Shows the cached first page at once, then still asks the network below; the network
        // answer with tag "1" later clears and rebuilds the list.
        RsTipList result = getCache("0", "1");
        if (result != null && result.rcode == 0 && result.data != null && result.data != null && result.data.size() > 0) {
            blogList.addAll(result.data);
            // The cached header is only applied when a cached first page exists, so with an empty
            // list cache the header waits for the `getTop` response.
            RsTop tResult = getTopCache(tipId);
            if (tResult != null && tResult.rcode == 0 && tResult.data != null) {
                if (tResult.data.tname != null) {
                    setTopTitle(tResult.data.tname);
                }
                refreshHeadData(tResult.data);
            }
            adapter.refreshData(blogList);
            listview.setPullLoadEnable(true);
        }
        showTopProgress();
        // The last argument is the direction tag; `resolveResultData` reads it back from the
        // response to choose between replacing the list ("1") and appending ("2").
        ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");

        ApiUtil.getTop(mPreHelper, this, tipId);
    }


    /**
     * Message codes: 0 ends the progress and both list animations after errors or empty loads, 1
     * likes a post, 2 only hides the progress, 3 collects a post, and 1000 rebuilds the list from
     * stored posts and the cached first page.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    dismissTopProgress();
                    listview.stopRefresh();
                    listview.stopLoadMore();
                    break;


                // Like request: the bundle carries the post id under "flag_tag" and the topic id
                // under "flag_tag2". The post id must be non-null because `equals` is called on
                // it.
                case 1:

                    Bundle bun = msg.getData();
                    String blogId = bun.getString("flag_tag");
                    String topicid = bun.getString("flag_tag2");
                    // Every row with a matching id is updated, with no early exit. A count of "4"
                    // becomes "5", and an empty count is first set to "0" and becomes "1".
                    for (RsTipList.BolgData b : blogList) {
                        if (blogId.equals(b.contentid)) {
                            b.point_flag = "1";
                            if (StringUtil.isEmpty(b.point_num)) {
                                b.point_num = "0";
                            }
                            b.point_num = "" + (Integer.parseInt(b.point_num) + 1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The row is updated before the server call, and an `RsZan` result only hides
                    // the progress, so the shown count is not rolled back if the request fails.
                    ApiUtil.zan(PostListActivityEx.this, mPreHelper.getUid(), blogId, topicid);
                    break;

                case 2:
                    dismissTopProgress();
                    break;

                case 3:
                    showTopProgress();
                    // Sends the post id with a final "0" flag; the response type is not handled
                    // separately, so the progress shown here is hidden by the error callbacks or
                    // by a later message 2.
                    ApiUtil.CampSquareCollect(PostListActivityEx.this, mPreHelper.getUid(), msg.getData().getString("flag_tag"), "0");
                    break;

                // The adapter is refreshed only when the cache has a non-empty first page;
                // otherwise `blogList` is cleared and refilled with stored posts without calling
                // `refreshData`.
                case 1000: {
                    // reload the list from unsent posts and the cached first page
                    if (blogList != null) {
                        blogList.clear();
                    }
                    failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
                    if (failureList != null && failureList.size() > 0) {
                        for (RsTipList.BolgData fdata : failureList) {
                            blogList.add(fdata);
                        }
                    }
                    RsTipList result = getCache("0", "1");
                    if (result != null && result.rcode == 0 && result.data != null && result.data != null
                            && result.data.size() > 0) {
                        blogList.addAll(result.data);
                        adapter.refreshData(blogList);
                        listview.stopLoadMore();
                        listview.stopRefresh();
                        listview.setPullLoadEnable(true);
                    }
                    break;
                }

            }

        }

        ;
    };

    /**
     * Fills the header from topic data. The location pin is hidden when the location is null or
     * empty, and the invite row is always hidden.
     */
    public void refreshHeadData(RsTop.TopData blog) {
        title.setText(blog.tname);
        location.setText(blog.location);
        if (StringUtil.isEmpty(blog.location)) {
            location_tag.setVisibility(View.GONE);
        } else {
            location_tag.setVisibility(View.VISIBLE);
        }
        inviteLy.setVisibility(View.GONE);

        // Builds a thumbnail URL by appending "_80.thumb" to the topic picture: a picture value
        // "p" gives "p_80.thumb", and a null picture leaves the banner unchanged.
        String imageUrl = blog.home_pic_320320 == null ? null : blog.home_pic_320320 + "_80.thumb";
        // The view tag remembers the last loaded URL, so a cached header followed by a network
        // header with the same picture does not reload the image.
        if (imageUrl != null && !imageUrl.equals(adImg.getTag())) {
            adImg.setTag(imageUrl);
            imageLoader.displayImage(imageUrl, adImg, ImageOptionUtils.getCampSquareAdOption());
        }
    }

    /**
     * Dispatches server responses by type: `RsTop` fills the title and header, `RsTipList`
     * rebuilds or extends the list, and `RsZan` and `RsAddFriend` only hide the progress.
     */
    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        if (result != null) {
            if (result instanceof RsTop) {
                RsTop response = (RsTop) result;
                if (response.rcode == 0 && response.data != null) {
                    if (response.data.tname != null) {
                        setTopTitle(response.data.tname);
                    }
                    refreshHeadData(response.data);
                }
            } else if (result instanceof RsTipList) {
                RsTipList response = (RsTipList) result;
                if (response.rcode == 0) {
                    if (response.data != null) {
                        if (response.data != null && response.data.size() > 0) {
                            listview.setPullLoadEnable(true);
                            // The response tag is the direction string passed to
                            // `ApiUtil.getTipList`; it is cast without a null check, so every list
                            // request here must set it.
                            String updown = (String) response.getTag();

                            // A first-page answer replaces the whole list: stored posts are reread
                            // and put first, then the server rows follow, so a post stored after
                            // the last refresh also appears.
                            if (updown.equals("1")) {

                                if (blogList != null) {
                                    blogList.clear();
                                }

                                failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
                                if (failureList != null && failureList.size() > 0) {
                                    for (RsTipList.BolgData fdata : failureList) {
                                        blogList.add(fdata);
                                    }
                                }

                                if (response != null && response.rcode == 0 && response.data != null
                                        && response.data != null && response.data.size() > 0) {
                                    blogList.addAll(response.data);
                                    adapter.refreshData(blogList);
                                    listview.stopLoadMore();
                                    listview.stopRefresh();
                                    listview.setPullLoadEnable(true);
                                }

                            } else if (updown.equals("2")) {
                                blogList.addAll(response.data);
                                adapter.refreshData(blogList);

                                listview.stopLoadMore();
                                listview.stopRefresh();
                            }

                        } else {
                            listview.stopLoadMore();
                            listview.stopRefresh();
                            listview.setPullLoadEnable(false);
                            ToastUtil.showMessage(this, "没有数据");
                        }
                    } else {
                        listview.stopLoadMore();
                        listview.stopRefresh();
                        ToastUtil.showMessage(this, "没有数据");
                    }
                } else {
                    listview.stopLoadMore();
                    listview.stopRefresh();
                    ToastUtil.showMessage(this, response.msg);
                }
                // Progress is hidden for every list outcome (success, empty or error code) through
                // message 2 on the UI thread.
                handler.sendEmptyMessage(2);
            } else if (result instanceof RsZan) {
                handler.sendEmptyMessage(2);
                RsZan resopnse = (RsZan) result;
                String tag = (String) resopnse.getTag();
                if (resopnse.rcode == 0) {

                }

            } else if (result instanceof RsAddFriend) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_title_right_iv:
                // Records that the image about to be picked is for a new post, so
                // `getFilteredImage` knows to open the send screen.
                currentImg = TOPIC_IMG;
                showSelectImgDialog();
                break;
        }
    }

    /**
     * Called by the base class once the picked image has been filtered. Only a pending topic pick
     * opens the send screen, with request code 150, passing the image path and a bean of type 3
     * for this topic.
     */
    @Override
    public void getFilteredImage(String path, List<CampLifeDataBean.TagTexts> tags) {
        LogUtil.debug("BaseFilterImageActivity", "fileName");
        if (currentImg == TOPIC_IMG) {
            Intent intent = new Intent(this, SendTipActivity.class);
            topicBean = new PublicBlogBean();
            topicBean.topic_id = tipId;
            topicBean.typeBean = 3;
            intent.putExtra("extra_select_pic", path);
            intent.putExtra("extra_select_topic_bean", topicBean);
            startActivityForResult(intent, 150);
        }
        // Reset on every call, so a later filtered image does not open the send screen unless the
        // title button is pressed again.
        currentImg = 0;
    }

    @Override
    public void getFilteredImageList(List<String> imglist) {

    }

    /**
     * Pull-to-refresh always asks for the first page with direction "1", which rebuilds the list
     * when the answer arrives.
     */
    @Override
    public void onRefresh() {
        showTopProgress();
        ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
    }

    @Override
    public void onLoadMore() {

        showTopProgress();
        if (blogList != null && blogList.size() > 0) {
            // A stored unsent post can be the last row; its content id is then used as the
            // since-id.
            RsTipList.BolgData b = blogList.get(blogList.size() - 1);
            if (NetUtil.checkNetWork(this)) {
                ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, b.contentid, "2");
            } else {
                handler.sendEmptyMessage(0);
                RsTipList result = getCache(b.contentid, "2");
                if (result != null && result.rcode == 0 && result.data != null && result.data != null && result.data.size() > 0) {
                    blogList.addAll(result.data);
                    adapter.refreshData(blogList);
                }
            }

        } else {
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * This callback and the four below each post message 0, so every failed request ends the
     * progress and both pull animations.
     */
    @Override
    public void onNetError(Object tag) {
        super.onNetError(tag);
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onParseException(Object tag) {

        // The message is posted before delegating, and the base class result is still returned to
        // the caller.
        handler.sendEmptyMessage(0);
        return super.onParseException(tag);
    }

    @Override
    public void onNoNet(Object tag) {
        super.onNoNet(tag);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onTimeout(Object tag, int bytesTransferred) {
        super.onTimeout(tag, bytesTransferred);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onNetExceptionOccur(NetException exception) {
        super.onNetExceptionOccur(exception);
        handler.sendEmptyMessage(0);
    }

    /**
     * Rebuilds the list request (topic, page size, since-id, direction, user) and returns the
     * stored response for it, or null when none is stored; `initData`, message 1000 and offline
     * load-more read cached pages this way.
     */
    public RsTipList getCache(String sinceID, String updown) {
        RqTipList params = new RqTipList();
        params.topic_id = tipId;
        params.pagesize = pageSize;
        params.content_id = sinceID;
        params.updwon = updown;
        params.uid = mPreHelper.getUid();
        return (RsTipList) DataDaoHelper.getInstance().getCacheObject(params);
    }

    /**
     * Looks up the stored topic header for this user and topic through the same cache helper.
     */
    public RsTop getTopCache(String topic_id) {

        RqTop params = new RqTop();
        params.uid = mPreHelper.getUid();
        params.topic_id = topic_id;
        return (RsTop) DataDaoHelper.getInstance().getCacheObject(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the send screen (request 150) with a non-null bean adds
        // the post locally; a cancel leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 150:
                    PublicBlogBean topicBean = (PublicBlogBean) data.getSerializableExtra("extra_select_topic_bean");
                    if (topicBean != null) {
                        // The `ApiService` is started before the "action.tip.send" broadcast
                        // further down, and the bean is kept in `topicBean` so a later resend of
                        // the same post can reuse it.
                        startService(new Intent(this, ApiService.class));
                        PostListActivityEx.this.topicBean = topicBean;
                        // State 3 is the same value `updateTopicPublicProgress` writes while an
                        // upload runs; `onUploadFailed` later writes 2.
                        topicBean.stateSend = 3;
                        topicBean.typeBean = 3;
                        RsTipList.BolgData blogData = new RsTipList.BolgData();
                        blogData.topic_id = tipId;
                        blogData.contentid = topicBean.public_id;
                        blogData.content = topicBean.content;
                        blogData.ctime = topicBean.creTime;
                        blogData.location = topicBean.location;
                        blogData.u_avtar = topicBean.u_avar;
                        blogData.more = topicBean.more;
                        blogData.layoutType = TipAdapterEx.TYPE_SEND;
                        blogData.u_nickname = mPreHelper.getNickName();
                        blogData.u_school = mPreHelper.getString(Constant.User.SCHOOL, "");
                        blogData.pics = new ArrayList<>();
                        blogData.stateSend = topicBean.stateSend;
                        if (topicBean.pics != null && topicBean.pics.size() > 0) {
                            for (String s : topicBean.pics) {
                                blogData.pics.add(ImageDownloader.Scheme.FILE.wrap(s));
                            }
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < blogData.pics.size(); i++) {
                                if (i == 0) {
                                    builder.append(blogData.pics.get(i));
                                } else {
                                    builder.append(",").append(blogData.pics.get(i));
                                }
                            }
                            blogData.localPic = builder.toString();
                        }
                        // The row is shown and also stored through `tipBiz`, so it survives a
                        // refresh, which rereads stored posts before adding server rows.
                        adapter.addBean(blogData, 1);
                        tipBiz.addTopic(mPreHelper.getUid(), blogData);
                        listview.setSelection(0);
                        Intent tipIntent = new Intent("action.tip.send");
                        tipIntent.putExtra("extra_select_topic_bean", topicBean);
                        sendBroadcast(tipIntent);

                    }
                    break;
            }
        }
    }

    /**
     * Marks every row whose content id equals the public id as sending (state 3) and stores the
     * progress cast from long to int, notifying the adapter for each match.
     */
    public void updateTopicPublicProgress(String public_id, long progress) {
        for (RsTipList.BolgData blogData : blogList) {
            if (blogData.contentid != null && blogData.contentid.equals(public_id)) {
                blogData.stateSend = 3;
                blogData.progress = (int) progress;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Broadcasts may be handled off the UI thread, so the row update and the store are posted to
     * the UI thread.
     */
    private void onUploadFailed(final PublicBlogBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshDataStatus(bean, 2);
                // The bean's state is set to 2 only after `refreshDataStatus` has written it once,
                // and the second `updateTopic` call then stores the failed state.
                bean.stateSend = 2;
                tipBiz.updateTopic(tipBiz.TranObject(tipId, bean));
                LogUtil.error("BaseFilterImageActivity", "onUploadFailed");
            }
        });
    }

    /**
     * Sets `status` on every row whose id matches the bean's public id and writes the stored post
     * from the bean through `TranObject`; the bean's own `stateSend` is not changed here.
     */
    public void refreshDataStatus(PublicBlogBean bean, int status) {
        for (RsTipList.BolgData blogData : blogList) {
            if (blogData.contentid != null) {
                LogUtil.error("BaseFilterImageActivity", "onUploadFailed--" + blogData.contentid + "--------" + bean.public_id);
                if (blogData.contentid.equals(bean.public_id)) {
                    blogData.stateSend = status;
                    tipBiz.updateTopic(tipBiz.TranObject(tipId, bean));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Receives the five actions registered in `initBroadcast`: resend a post, upload failed,
     * upload finished, add a friend, and a like confirmed elsewhere.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.campsquare.resend.tip".equals(action)) {
                // Starts `ApiService` on every resend action, before the bean is read, so it runs
                // even when the extra is missing.
                PostListActivityEx.this.startService(new Intent(PostListActivityEx.this, ApiService.class));
                RsTipList.BolgData bean = (RsTipList.BolgData) intent.getSerializableExtra("flag_object");
                if (bean == null) {
                    return;
                }
                // If the row is the post already held, that bean, with its original unwrapped
                // paths, is sent again; otherwise a new bean is rebuilt from the row.
                if (PostListActivityEx.this.topicBean != null && PostListActivityEx.this.topicBean.public_id != null && PostListActivityEx.this.topicBean.public_id.equals(bean.contentid)) {
                    Intent tipIntent = new Intent("action.tip.send");
                    tipIntent.putExtra("extra_select_topic_bean", PostListActivityEx.this.topicBean);
                    PostListActivityEx.this.sendBroadcast(tipIntent);
                } else {
                    PostListActivityEx.this.topicBean = new PublicBlogBean();
                    PostListActivityEx.this.topicBean.endtime = "";
                    PostListActivityEx.this.topicBean.uid = bean.uid;
                    PostListActivityEx.this.topicBean.topic_id = bean.topic_id;
                    PostListActivityEx.this.topicBean.public_id = bean.contentid;
                    PostListActivityEx.this.topicBean.content = bean.content;
                    PostListActivityEx.this.topicBean.creTime = bean.ctime;
                    PostListActivityEx.this.topicBean.location = bean.location;
                    PostListActivityEx.this.topicBean.u_avar = bean.u_avtar;
                    PostListActivityEx.this.topicBean.more = bean.more;
                    if (bean.pics != null && bean.pics.size() > 0) {
                        PostListActivityEx.this.topicBean.pics = new ArrayList<>();
                        for (String s : bean.pics) {
                            PostListActivityEx.this.topicBean.pics.add(ImageDownloader.Scheme.FILE.crop(s));
                        }
                    } else if (bean.localPic != null) {
                        PostListActivityEx.this.topicBean.pics = RsTipList.BolgData.getListWithPicStr(bean.localPic);
                    }
                    PostListActivityEx.this.topicBean.stateSend = bean.stateSend;
                    Intent tipIntent = new Intent("action.tip.send");
                    tipIntent.putExtra("extra_select_topic_bean", PostListActivityEx.this.topicBean);
                    PostListActivityEx.this.sendBroadcast(tipIntent);
                }

            } else if ("action.tip.failure".equals(action)) {
                PublicBlogBean topicBean = (PublicBlogBean) intent.getSerializableExtra("extra_select_topic_bean");
                if (topicBean != null) {
                    onUploadFailed(topicBean);
                }
            } else if ("action.tip.ok".equals(action)) {
                PublicBlogBean topicBean = (PublicBlogBean) intent.getSerializableExtra("extra_select_topic_bean");
                // The new send state comes from the int extra "flag_tag", and 2 is used when the
                // extra is absent; after updating the row, the first page is fetched again so the
                // server copy replaces the local one.
                int sendType = intent.getIntExtra("flag_tag", 2);
                if (topicBean != null) {
                    refreshDataStatus(topicBean, sendType);
                    showTopProgress();
                    ApiUtil.getTipList(PostListActivityEx.this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
                }
            } else if ("action.add.friend".equals(action)) {// 申请好友
                String userID = intent.getStringExtra("flag_uid");
                String headUrl = intent.getStringExtra("flag_tag");
                String name = intent.getStringExtra("flag_tag2");
                // The other user's id, avatar URL and name come from the extras; the `RsAddFriend`
                // response only hides the progress.
                FriendUser user = new FriendUser(mPreHelper.getUid(), userID, name, headUrl);
                showTopProgress();
                ApiUtil.doAddFriend(PostListActivityEx.this, user, PostListActivityEx.this.mPreHelper);
            } else if ("action.zan.ok".equals(action)) {// 赞
                String contentid = intent.getStringExtra("flag_tag");
                // Only the first matching row is updated, then the method returns. The count is
                // parsed as a float and truncated, so "4.0" or "4" become "5".
                for (RsTipList.BolgData blogData : blogList) {
                    if (blogData.contentid != null && blogData.contentid.equals(contentid)) {
                        blogData.point_flag = "1";
                        if (StringUtil.isEmpty(blogData.point_num)) {
                            blogData.point_num = "0";
                        }
                        blogData.point_num = "" + ((int) Float.parseFloat(blogData.point_num) + 1);
                        PostListActivityEx.this.adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    /**
     * Registers all five actions. From Android 13 (Tiramisu) the receiver is not exported; on
     * earlier versions, senders must hold `Constant.RECEIVER_PERMISSION`.
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.campsquare.resend.tip");
        filter.addAction("action.tip.failure");
        filter.addAction("action.tip.ok");
        filter.addAction("action.add.friend");
        filter.addAction("action.zan.ok");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `initData`; `onNewIntent` unregisters before registering
        // again, so only one registration is left here.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


}
