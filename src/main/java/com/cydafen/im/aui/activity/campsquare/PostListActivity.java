/*
 * Shows one topic's posts in a pull-to-refresh list and lets the user publish, resend and like
 * posts in it. blogList is the adapter's data: index 0 is a header row (layoutType 0) with the
 * topic name, location and picture, then come posts stored locally through TipBiz, then pages from
 * the cache or the server. initData fills the list from the cache and then requests the first page
 * and the topic info; resolveResultData merges those replies. A new post goes from the image
 * filter to PublishTopicActivity, returns to onActivityResult and is handed off by broadcast. The
 * broadcast receiver and the Handler apply send results, likes and progress to the same list.
 */
package com.cydafen.im.aui.activity.campsquare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.campsquare.adapter.TipAdapter;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.campsquare.params.RqTipList;
import com.cydafen.im.aui.activity.campsquare.params.RqTop;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList.BolgData;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTop;
import com.cydafen.im.aui.activity.campsquare.resultes.RsZan;
import com.cydafen.im.aui.activity.comm.PublishTopicActivity;
import com.cydafen.im.aui.activity.effect.BaseFilterImageActivity;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.aui.view.xlistview.XListView.IXListViewListener;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.NetUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.service.ApiService;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表
 */
public class PostListActivity extends BaseFilterImageActivity implements
        IXListViewListener {
    /**
     * pageSize is sent as the page length of every request. sinceID stays "0", so every refresh
     * asks for the first page. The tag "1" means rebuild and "2" means append to the list.
     */
    private String pageSize = "5", sinceID = "0", tipId, tipName = "", updown;
    private XListView listview;
    private TipAdapter adapter;
    /**
     * Rows are ordered as header, then locally stored posts, then server posts; addBean(…, 1) and
     * the header checks rely on this order.
     */
    private List<BolgData> blogList;
    /**
     * Marks an image pick as the start of a new post; it is also the default send status read in
     * the "action.tip.ok" branch.
     */
    private static final int TOPIC_IMG = 2;
    /**
     * Set just before the image dialog opens, checked in getFilteredImage and reset to 0 there, so
     * only picks that started from the title button open the publish screen.
     */
    private int currentImg = 0;
    private TipBiz tipBiz;
    /**
     * The post most recently published from this screen; the resend branch compares its public_id
     * with the row being resent.
     */
    private PublicBlogBean topicBean;
    /**
     * Posts saved through tipBiz.addTopic for this user and topic; it is read again on every
     * rebuild so unsent rows stay visible.
     */
    private ArrayList<BolgData> failureList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is set so that the views inflated from it use the
        // theme.
        setTheme(R.style.xListStyle);
        setContentViewWithTop(this, R.layout.activity_tiplist);
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes initData read the new topic id and name extras instead of
        // the old ones.
        setIntent(intent);
        // initData registers the receiver again, so the earlier registration is removed first and
        // only one stays active.
        unregisterReceiver(receiver);
        initData();
    }

    /**
     * Rebuilds the screen from scratch: it reads the extras, registers the receiver, sets up the
     * list, shows cached data at once, and then starts the network requests whose replies arrive
     * in resolveResultData.
     */
    public void initData() {
        tipBiz = new TipBiz(getApplicationContext());
        tipName = getIntent().getStringExtra("flag_tag2");
        tipId = getIntent().getStringExtra("flag_tag");
        initBroadcast();
        setTopTitle(tipName);
        showLeftButton(true);
        listview = (XListView) findViewById(R.id.listview);
        listview.setHeaderDividersEnabled(false);
        listview.setPullRefreshEnable(true);
        // Loading more stays off until a page of posts is shown; the cache and server paths turn
        // it on once they add data.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        listview.hideHeadProgress();
        blogList = new ArrayList<BolgData>();
        // This placeholder header carries only tipName, and the topic info fills it in later.
        // Because it is inserted first, the header checks below always find layoutType 0 at index
        // 0.
        BolgData data = new BolgData();
        data.layoutType = 0;
        data.u_school = tipName;
        data.content = "";
        data.u_avtar = "";
        blogList.add(0, data);
        // Local posts go right after the header and before any server posts.
        failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
        if (failureList != null && failureList.size() > 0) {
            for (BolgData fdata : failureList) {
                blogList.add(fdata);
            }
        }
        adapter = new TipAdapter(this, imageLoader,
                ImageOptionUtils.getPreViewOptions(), blogList, handler, tipId);
        listview.setAdapter(adapter);
        // 获取缓存
        RsTipList result = getCache("0", "1");
        if (result != null && result.rcode == 0 && result.data != null
                && result.data != null && result.data.size() > 0) {// 缓存
            blogList.addAll(result.data);
            // The cached topic info, when present, replaces the title and fills the header with
            // the name, location and picture.
            RsTop tResult = getTopCache(tipId);
            if (tResult != null && tResult.rcode == 0 && tResult.data != null) {
                if (tResult.data.tname != null) {
                    setTopTitle(tResult.data.tname);
                }
                if (blogList.size() > 0) {
                    // If index 0 is already a header, it is updated in place. Otherwise a new
                    // header is inserted, so there is only one header and it stays on top.
                    if (blogList.get(0).layoutType == 0) {
                        blogList.get(0).layoutType = 0;
                        blogList.get(0).u_school = tResult.data.tname;
                        blogList.get(0).content = tResult.data.location;
                        blogList.get(0).u_avtar = tResult.data.home_pic_320320;
                    } else {
                        BolgData data1 = new BolgData();
                        data1.layoutType = 0;
                        data1.u_school = tResult.data.tname;
                        data1.content = tResult.data.location;
                        data1.u_avtar = tResult.data.home_pic_320320;
                        blogList.add(0, data1);
                    }
                } else {
                    BolgData data1 = new BolgData();
                    data1.layoutType = 0;
                    data1.u_school = tResult.data.tname;
                    data1.content = tResult.data.location;
                    data1.u_avtar = tResult.data.home_pic_320320;
                    blogList.add(0, data1);
                }
            }
            adapter.refreshData(blogList);
            listview.setPullLoadEnable(true);
        }
        showTopProgress();
        // Both requests report back through resolveResultData; the last argument "1" makes the
        // post reply rebuild the list.
        ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, sinceID,
                "1");
        ApiUtil.getTop(mPreHelper, this, tipId);
    }

    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        if (result != null) {
            if (result instanceof RsTop) {
                RsTop response = (RsTop) result;
                // The header is updated only on a successful code with data present; other replies
                // leave the list as it is.
                if (response.rcode == 0 && response.data != null) {
                    if (response.data.tname != null) {
                        setTopTitle(response.data.tname);
                    }
                    if (blogList.size() > 0) {
                        if (blogList.get(0).layoutType == 0) {
                            blogList.get(0).layoutType = 0;
                            blogList.get(0).u_school = response.data.tname;
                            blogList.get(0).content = response.data.location;
                            blogList.get(0).u_avtar = response.data.home_pic_320320;
                        } else {
                            BolgData data = new BolgData();
                            data.layoutType = 0;
                            data.u_school = response.data.tname;
                            data.content = response.data.location;
                            data.u_avtar = response.data.home_pic_320320;
                            blogList.add(0, data);
                        }
                    } else {
                        BolgData data = new BolgData();
                        data.layoutType = 0;
                        data.u_school = response.data.tname;
                        data.content = response.data.location;
                        data.u_avtar = response.data.home_pic_320320;
                        blogList.add(0, data);
                    }
                    adapter.refreshData(blogList);
                }
            } else if (result instanceof RsTipList) {
                RsTipList response = (RsTipList) result;
                // A non-zero code stops both list indicators and shows the server's message.
                if (response.rcode == 0) {
                    if (response.data != null) {
                        if (response.data != null && response.data.size() > 0) {
                            listview.setPullLoadEnable(true);
                            // The tag is compared with "1" and "2", the same values this class
                            // passes as the last argument of ApiUtil.getTipList.
                            String updown = (String) response.getTag();
                            if (updown.equals("1")) {
                                if (blogList != null) {
                                    // A refresh rebuilds the list instead of appending: header
                                    // placeholder, then local posts, then the new first page.
                                    blogList.clear();
                                }
                                BolgData data = new BolgData();
                                data.layoutType = 0;
                                data.u_school = tipName;
                                data.content = "";
                                data.u_avtar = "";
                                blogList.add(0, data);
                                failureList = tipBiz.queryAllTopics(
                                        mPreHelper.getUid(), tipId);
                                if (failureList != null
                                        && failureList.size() > 0) {
                                    for (BolgData fdata : failureList) {
                                        blogList.add(fdata);
                                    }
                                }
                                if (response != null && response.rcode == 0
                                        && response.data != null
                                        && response.data != null
                                        && response.data.size() > 0) {
                                    blogList.addAll(response.data);
                                    adapter.refreshData(blogList);
                                    // The header is filled from the cached topic info, not from a
                                    // new request, because the list was just cleared and lost the
                                    // header values.
                                    RsTop tResult = getTopCache(tipId);
                                    if (tResult != null && tResult.rcode == 0
                                            && tResult.data != null) {
                                        if (blogList.size() > 0) {
                                            if (blogList.get(0).layoutType == 0) {
                                                blogList.get(0).layoutType = 0;
                                                blogList.get(0).u_school = tResult.data.tname;
                                                blogList.get(0).content = tResult.data.location;
                                                blogList.get(0).u_avtar = tResult.data.home_pic_320320;
                                            } else {
                                                BolgData data1 = new BolgData();
                                                data1.layoutType = 0;
                                                data1.u_school = tResult.data.tname;
                                                data1.content = tResult.data.location;
                                                data1.u_avtar = tResult.data.home_pic_320320;
                                                blogList.add(0, data1);
                                            }
                                        } else {
                                            BolgData data1 = new BolgData();
                                            data1.layoutType = 0;
                                            data1.u_school = tResult.data.tname;
                                            data1.content = tResult.data.location;
                                            data1.u_avtar = tResult.data.home_pic_320320;
                                            blogList.add(0, data1);
                                        }
                                    }
                                    adapter.refreshData(blogList);
                                    listview.stopLoadMore();
                                    listview.stopRefresh();
                                    listview.setPullLoadEnable(true);
                                }
                            } else if (updown.equals("2")) {
                                // Load-more replies are appended at the end with no check for
                                // duplicates.
                                blogList.addAll(response.data);
                                adapter.refreshData(blogList);
                                listview.stopLoadMore();
                                listview.stopRefresh();
                            }
                        } else {
                            // An empty page turns load-more off, so the user cannot keep asking
                            // past the last post.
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
                // The progress bar is hidden after any post-list reply, whatever its outcome.
                handler.sendEmptyMessage(2);
            } else if (result instanceof RsZan) {
                // Only the progress bar changes here, because handler case 1 already updated the
                // like locally before the request was sent.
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
            // Records why the image dialog was opened, so the filtered image that comes back later
            // can be routed.
            currentImg = TOPIC_IMG;
            showSelectImgDialog();
            break;
        default:
            break;
        }
    }

    @Override
    public void getFilteredImageList(List<String> imglist) {
    }

    @Override
    public void getFilteredImage(String path, List<CampLifeDataBean.TagTexts> tags) {
        LogUtil.debug("BaseFilterImageActivity", "fileName");
        if (currentImg == TOPIC_IMG) {
            Intent intent = new Intent(this, PublishTopicActivity.class);
            topicBean = new PublicBlogBean();
            topicBean.topic_id = tipId;
            topicBean.typeBean = 3;
            intent.putExtra("extra_select_pic", path);
            intent.putExtra("extra_select_topic_bean", topicBean);
            startActivityForResult(intent, 150);
        }
        // Reset so that a later image pick started elsewhere does not open the publish screen.
        currentImg = 0;
    }

    @Override
    public void onRefresh() {
        showTopProgress();
        ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, sinceID,
                "1");
    }

    @Override
    public void onLoadMore() {
        showTopProgress();
        if (blogList != null && blogList.size() > 0) {
            BolgData b = blogList.get(blogList.size() - 1);
            // 判断网络是否可用
            if (NetUtil.checkNetWork(this)) {
                ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize,
                        b.contentid, "2");
            } else {
                RsTipList result = getCache(b.contentid, "2");
                handler.sendEmptyMessage(0);
                if (result != null && result.rcode == 0 && result.data != null
                        && result.data != null && result.data.size() > 0) {
                    blogList.addAll(result.data);
                    adapter.refreshData(blogList);
                }
            }
        }
    }

    @Override
    public void onNetError(Object tag) {
        super.onNetError(tag);
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onParseException(Object tag) {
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
    public void onNetExceptionOccur(NetException e) {
        super.onNetExceptionOccur(e);
        handler.sendEmptyMessage(0);
    }

    /**
     * Builds the same request object a network call would use and passes it to DataDaoHelper as
     * the cache key, so the cursor, direction, page size, topic and user must all match for a hit.
     * Callers check the result for null.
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
     * The topic info cache is keyed by user id and topic id.
     */
    public RsTop getTopCache(String topic_id) {
        RqTop params = new RqTop();
        params.uid = mPreHelper.getUid();
        params.topic_id = topic_id;
        return (RsTop) DataDaoHelper.getInstance().getCacheObject(params);
    }

    /**
     * 发帖
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the publish screen. The new post is shown at once as a sending
        // row, saved locally, and handed to the sending side by broadcast.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 150:
                PublicBlogBean topicBean = (PublicBlogBean) data
                        .getSerializableExtra("extra_select_topic_bean");
                if (topicBean != null) {
                    // ApiService is started before the "action.tip.send" broadcast goes out.
                    startService(new Intent(this, ApiService.class));
                    this.topicBean = topicBean;
                    // Status 3 marks a post as sending (updateTopicPublicProgress sets the same
                    // value); failures later set 2.
                    topicBean.stateSend = 3;
                    topicBean.typeBean = 3;
                    BolgData blogData = new BolgData();
                    blogData.topic_id = tipId;
                    blogData.contentid = topicBean.public_id;
                    blogData.content = topicBean.content;
                    blogData.ctime = topicBean.creTime;
                    blogData.location = topicBean.location;
                    blogData.u_avtar = topicBean.u_avar;
                    blogData.more = topicBean.more;
                    blogData.layoutType = TipAdapter.TYPE_SEND;
                    blogData.u_nickname = mPreHelper.getNickName();
                    blogData.u_school = mPreHelper.getString(Constant.User.SCHOOL,
                            "");
                    blogData.pics = new ArrayList<String>();
                    blogData.stateSend = topicBean.stateSend;
                    if (topicBean.pics != null && topicBean.pics.size() > 0) {
                        for (String s : topicBean.pics) {
                            // Local paths get the file scheme so the image loader can show them.
                            // The resend branch removes it again with crop.
                            blogData.pics.add(Scheme.FILE.wrap(s));
                        }
                        // 保存本地pic路径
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
                    // Inserted at position 1, right below the header.
                    adapter.addBean(blogData, 1);
                    // Saving the row lets queryAllTopics put it back on every rebuild until its
                    // status changes.
                    tipBiz.addTopic(mPreHelper.getUid(), blogData);
                    // The list scrolls to the top so the new sending row is visible.
                    listview.setSelection(0);
                    Intent tipIntent = new Intent("action.tip.send");
                    tipIntent.putExtra("extra_select_topic_bean",
                            topicBean);
                    sendBroadcast(tipIntent);
                }
                break;
            }
        }
    }

    /**
     * Marks each row whose contentid equals public_id as sending and stores the progress cast to
     * int, then redraws the list.
     */
    public void updateTopicPublicProgress(String public_id, long progress) {
        for (BolgData blogData : blogList) {
            if (blogData.contentid != null
                    && blogData.contentid.equals(public_id)) {
                blogData.stateSend = 3;
                blogData.progress = (int) progress;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Failure updates come from a broadcast and are posted to the UI thread before the list and
     * the adapter are touched.
     */
    private void onUploadFailed(final PublicBlogBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshDataStatus(bean, 2);
                // 更新数据库数据
                bean.stateSend = 2;
                // The failed status 2 is also written to the local store, so the row shows as
                // failed after a rebuild.
                tipBiz.updateTopic(tipBiz.TranObject(tipId, bean));
                LogUtil.error("BaseFilterImageActivity", "onUploadFailed");
            }
        });
    }

    /**
     * Matches rows by contentid against the bean's public_id, sets the given status, and saves the
     * converted bean through tipBiz.updateTopic for each match.
     */
    public void refreshDataStatus(PublicBlogBean bean, int status) {
        for (BolgData blogData : blogList) {
            if (blogData.contentid != null) {
                LogUtil.error("BaseFilterImageActivity",
                        "onUploadFailed--" + blogData.contentid + "--------"
                                + bean.public_id);
                if (blogData.contentid.equals(bean.public_id)) {
                    blogData.stateSend = status;
                    tipBiz.updateTopic(tipBiz.TranObject(tipId, bean));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Message codes: 0 ends all loading indicators, 1 applies a like, 2 hides only the top
     * progress bar, and 1000 rebuilds the list from local data and the cache without any network
     * request.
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
            case 1:
                // The bundle carries the post id under "flag_tag" and the topic id under
                // "flag_tag2".
                Bundle bun = msg.getData();
                String blogId = bun.getString("flag_tag");
                String topicid = bun.getString("flag_tag2");
                for (BolgData b : blogList) {
                    if (blogId.equals(b.contentid)) {
                        b.point_flag = "1";
                        // The count is raised before the request is sent, e.g. "4" becomes "5",
                        // and an empty count becomes "0" and then "1".
                        if (StringUtil.isEmpty(b.point_num)) {
                            b.point_num = "0";
                        }
                        b.point_num = ""
                                + (Integer.parseInt(b.point_num) + 1);
                    }
                }
                adapter.notifyDataSetChanged();
                // 网络请求
                ApiUtil.zan(PostListActivity.this, mPreHelper.getUid(),
                        blogId, topicid);
                break;
            case 2:
                dismissTopProgress();
                break;
            case 1000:
                if (blogList != null) {
                    blogList.clear();
                }
                BolgData data = new BolgData();
                data.layoutType = 0;
                data.u_school = tipName;
                data.content = "";
                data.u_avtar = "";
                blogList.add(0, data);
                failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
                if (failureList != null && failureList.size() > 0) {
                    for (BolgData fdata : failureList) {
                        blogList.add(fdata);
                    }
                }
                // Same rebuild as a refresh reply, but from the cached first page; when the cache
                // is empty, the list keeps only the header and the local posts.
                RsTipList result = getCache("0", "1");
                if (result != null && result.rcode == 0 && result.data != null
                        && result.data != null && result.data.size() > 0) {// 缓存
                    blogList.addAll(result.data);
                    RsTop tResult = getTopCache(tipId);
                    if (tResult != null && tResult.rcode == 0
                            && tResult.data != null) {
                        if (blogList.size() > 0) {
                            if (blogList.get(0).layoutType == 0) {
                                blogList.get(0).layoutType = 0;
                                blogList.get(0).u_school = tResult.data.tname;
                                blogList.get(0).content = tResult.data.location;
                                blogList.get(0).u_avtar = tResult.data.home_pic_320320;
                            } else {
                                BolgData data1 = new BolgData();
                                data1.layoutType = 0;
                                data1.u_school = tResult.data.tname;
                                data1.content = tResult.data.location;
                                data1.u_avtar = tResult.data.home_pic_320320;
                                blogList.add(0, data1);
                            }
                        } else {
                            BolgData data1 = new BolgData();
                            data1.layoutType = 0;
                            data1.u_school = tResult.data.tname;
                            data1.content = tResult.data.location;
                            data1.u_avtar = tResult.data.home_pic_320320;
                            blogList.add(0, data1);
                        }
                    }
                    adapter.refreshData(blogList);
                    listview.stopLoadMore();
                    listview.stopRefresh();
                    listview.setPullLoadEnable(true);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Reacts to the five actions registered in initBroadcast: resend, send failure, send success,
     * add friend and like success.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.campsquare.resend.tip"
                    .equals(action)) {// 问答
                // The service is started before the send broadcast, as in onActivityResult.
                startService(new Intent(PostListActivity.this,
                        ApiService.class));
                BolgData bean = (BolgData) intent
                        .getSerializableExtra("flag_object");
                if (bean == null) {
                    return;
                }
                // If the row is the post published last from this screen, its stored bean is sent
                // again unchanged.
                if (topicBean != null && topicBean.public_id != null && topicBean.public_id.equals(bean.contentid)) {//重发问答
                    Intent tipIntent = new Intent("action.tip.send");
                    tipIntent.putExtra("extra_select_topic_bean",
                            topicBean);
                    sendBroadcast(tipIntent);
                } else {//重发失败问答
                    // Otherwise a new bean is built from the row's fields and becomes topicBean
                    // for later resends.
                    topicBean = new PublicBlogBean();
                    topicBean.endtime = "";
                    topicBean.uid = bean.uid;
                    topicBean.topic_id = bean.topic_id;
                    topicBean.public_id = bean.contentid;
                    topicBean.content = bean.content;
                    topicBean.creTime = bean.ctime;
                    topicBean.location = bean.location;
                    topicBean.u_avar = bean.u_avtar;
                    topicBean.more = bean.more;
                    if (bean.pics != null && bean.pics.size() > 0) {
                        // 转成本地pics
                        topicBean.pics = new ArrayList<String>();
                        for (String s : bean.pics) {
                            // The file scheme added for display is removed, so the bean carries
                            // plain local paths.
                            topicBean.pics.add(Scheme.FILE.crop(s));
                        }
                    } else if (bean.localPic != null) {
                        // When the row has no pics list, the paths come from the comma-joined
                        // localPic string.
                        topicBean.pics = BolgData
                                .getListWithPicStr(bean.localPic);
                    }
                    topicBean.stateSend = bean.stateSend;
                    Intent tipIntent = new Intent("action.tip.send");
                    tipIntent.putExtra("extra_select_topic_bean",
                            topicBean);
                    sendBroadcast(tipIntent);
                }
            } else if ("action.tip.failure".equals(action)) {// 问答发送失败
                PublicBlogBean topicBean = (PublicBlogBean) intent
                        .getSerializableExtra("extra_select_topic_bean");
                if (topicBean != null) {
                    onUploadFailed(topicBean);
                }
            } else if ("action.tip.ok".equals(action)) {// 发送问答成功
                final PublicBlogBean topicBean = (PublicBlogBean) intent
                        .getSerializableExtra("extra_select_topic_bean");
                // The send status comes from the "flag_tag" extra and falls back to TOPIC_IMG (2)
                // when it is missing. After the row is updated, a first-page refresh brings in the
                // server copy.
                int sendType = intent.getIntExtra("flag_tag",
                        TOPIC_IMG);
                if (topicBean != null) {
                    refreshDataStatus(topicBean, sendType);
                    showTopProgress();
                    ApiUtil.getTipList(PostListActivity.this,
                            mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
                }
            } else if ("action.add.friend".equals(action)) {// 加好友
                String userID = intent.getStringExtra("flag_uid");
                String headUrl = intent.getStringExtra("flag_tag");
                String name = intent.getStringExtra("flag_tag2");
                // The friend request uses the current user's id together with the target's id,
                // name and avatar from the extras; the reply only hides the progress bar.
                FriendUser user = new FriendUser(mPreHelper.getUid(), userID,
                        name, headUrl);
                showTopProgress();
                ApiUtil.doAddFriend(PostListActivity.this, user, mPreHelper);
            } else if ("action.zan.ok".equals(action)) {
                String contentid = intent
                        .getStringExtra("flag_tag");
                for (BolgData blogData : blogList) {
                    if (blogData.contentid != null
                            && blogData.contentid.equals(contentid)) {
                        blogData.point_flag = "1";
                        if(StringUtil.isEmpty(blogData.point_num)){
                            blogData.point_num = "0";
                        }
                        // The count is parsed as a float and then truncated, so "12.0" becomes 12
                        // and then "13". The loop stops at the first matching row.
                        blogData.point_num = "" + ((int) Float.parseFloat(blogData.point_num) + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };

    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.campsquare.resend.tip");
        filter.addAction("action.tip.failure");
        filter.addAction("action.tip.ok");
        filter.addAction("action.add.friend");
        filter.addAction("action.zan.ok");
        // Android 13 and later require an exported flag, so the receiver is registered as not
        // exported. Older versions instead limit senders with the app's permission constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initData when the activity goes away.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
