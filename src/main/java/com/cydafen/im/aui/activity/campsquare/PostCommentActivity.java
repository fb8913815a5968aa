/*
 * Shows one post in detail: the author header, a list of pictures with captions, the comments, the
 * users who liked it, more posts by the same author, and a dialog for sending the author a red
 * packet. initData gets the post from the intent, from the local detail cache, or from the server.
 * Each of these paths ends in refreshUi, which fills the views and takes comments, likes and the
 * author's other posts from cache, or requests them when nothing is cached. Server replies come
 * back through resolveResultData, which dispatches on the result type and updates the shared
 * fields blog, commentList, userlikes and heblogs. onClick sends likes, comments, follows and red
 * packets, and each reply or network failure ends by hiding the top progress bar.
 */
package com.cydafen.im.aui.activity.campsquare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.adapter.PicAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PicEntity;
import com.cydafen.im.aui.activity.camplife.params.CampLifeDetailParams;
import com.cydafen.im.aui.activity.camplife.results.BlodDetailResult;
import com.cydafen.im.aui.activity.camplife.results.RsSendHb;
import com.cydafen.im.aui.activity.campsquare.adapter.HeBlogAdapter;
import com.cydafen.im.aui.activity.campsquare.adapter.ImageViewAdapter;
import com.cydafen.im.aui.activity.campsquare.adapter.SquareCommentAdapter;
import com.cydafen.im.aui.activity.campsquare.adapter.ZanUserAdapter;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.entity.SquareComment;
import com.cydafen.im.aui.activity.campsquare.params.RqHeBlogs;
import com.cydafen.im.aui.activity.campsquare.params.RqSquareComment;
import com.cydafen.im.aui.activity.campsquare.params.RqZanList;
import com.cydafen.im.aui.activity.campsquare.resultes.RsHeBlogs;
import com.cydafen.im.aui.activity.campsquare.resultes.RsSendComment;
import com.cydafen.im.aui.activity.campsquare.resultes.RsSquareComment;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.campsquare.resultes.RsZan;
import com.cydafen.im.aui.activity.campsquare.resultes.RsZanList;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.find.params.RqRedPacket;
import com.cydafen.im.aui.activity.find.results.RsRedPacket;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.setting.LoadTextActivity;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.dialog.RedPacketDialog;
import com.cydafen.im.aui.view.HorizontalListView;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.hlistview.widget.HListView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.DateUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PxDpUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Clicks come in through the inherited onClick. Views pass this activity as their listener, and
 * the override below dispatches on the view id, after calling super so that base navigation clicks
 * still work.
 */
public class PostCommentActivity extends BaseNavActivity {

    private RelativeLayout mainRl, picly;
    private ImageView headImg, img, headImg2;
    private ImageView topBg;
    private ImageView zanIv;
    private ImageViewAdapter imgAdapter;
    private EditText contentEdt;
    private TextView oneText;
    private TextView contentTv, timeTv, timeTv2, nickNameTv, visiCountTv, visiCountTv2;
    private TextView nickName_titleTv;
    private TextView zanSizeTv;
    private LinearLayout redBtn;
    private LinearLayout commentLeftBtn;
    private ImageView zanBtn;
    private LinearLayout zanLy;

    private LinearLayout sendBtn;
    private MyListViewTo listViewTo;

    private HorizontalListView likeGv;
    private LinearLayout usersLy;
    private ListView imgListview;

    /**
     * Rebuilt whenever comments are reloaded and always created over the current commentList. A
     * comment added to that list therefore shows up once this adapter is notified.
     */
    private SquareCommentAdapter adapter;
    /**
     * The post being shown, or null until the intent, the detail cache or a BlodDetailResult
     * supplies it. Every path that assigns it also calls refreshUi, so a non-null blog means the
     * views and likeUserAdapter are ready.
     */
    private RsTipList.BolgData blog = null;
    /**
     * Newest comment first: both load paths reverse the server order, and a sent comment is
     * inserted at index 0.
     */
    private List<SquareComment> commentList = new ArrayList<SquareComment>();
    /**
     * Users who liked the post, cut to at most ten entries before it is handed to likeUserAdapter.
     * The like row's click listener indexes this field by position, so it has to stay the list the
     * adapter shows.
     */
    private List<RsZanList.Zan> userlikes = new ArrayList<RsZanList.Zan>();
    private ZanUserAdapter likeUserAdapter;
    /**
     * topid holds the post's topic_id and goes with every comment, like and list request and cache
     * key. contentid comes from the flag_tag2 extra and is used only when the post must be loaded
     * by id.
     */
    private String topid, contentid;

    private PicAdapter picAdapter;
    private HeBlogAdapter heBlogAdapter;
    private HListView friendList;
    /**
     * Other posts by the same author. heBlogAdapter shows this list, and the footer's click
     * listener reads it by position, so the two are always replaced together.
     */
    private List<RsHeBlogs.HeBlog> heblogs = new ArrayList<RsHeBlogs.HeBlog>();

    private FriendBiz friendBiz;

    private ViewTreeObserver vto;
    private RelativeLayout single_rl;
    /**
     * Picture entries for picAdapter. initView creates a fresh list, and refreshUi then appends
     * one entry per image of the current post.
     */
    private List<PicEntity> items;

    /**
     * Red-packet balance as text. Once loaded it has two decimals, and both dialog listeners parse
     * it as a float for the random amount and the balance check.
     */
    private String money = "0.0";
    private RedPacketDialog dialog = null;
    /**
     * The header and footer currently attached to imgListview. They are kept so the next
     * initHeadView or initFootView can remove them before adding new ones.
     */
    private View headView, footView;

    /**
     * Any message, whatever its what value, hides the top progress bar. The network failure
     * callbacks send message 0 here, and refreshUi posts its adapter setup to this handler. Being
     * an activity field, it runs its work on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 隐藏记载进度
            dismissTopProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initData, because initView looks up every view by id.
        setContentViewWithTop(this, R.layout.activity_post_comment);
        initData();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent inside initData return the new extras.
        // Without it, a reused instance would show the old post again.
        setIntent(intent);
        // Rebuilds views, header, footer and dialog from scratch and loads the post named by the
        // new intent.
        initData();
    }

    public void initView() {
        // initView runs on each initData, so every field set here, including the dialog,
        // picAdapter and the empty items list, is recreated for each post shown.
        friendBiz = new FriendBiz(getApplicationContext());
        topBg = (ImageView) findViewById(R.id.topbg);
        mainRl = (RelativeLayout) findViewById(R.id.mainRl);
        picly = (RelativeLayout) findViewById(R.id.picly);
        commentLeftBtn = (LinearLayout) findViewById(R.id.tv_comment_left_btn);
        redBtn = (LinearLayout) findViewById(R.id.tv_comment_red_btn);
        redBtn.setOnClickListener(this);
        zanBtn = (ImageView) findViewById(R.id.tv_comment_zan_btn);
        zanBtn.setOnClickListener(this);

        dialog = new RedPacketDialog(this);

        single_rl = (RelativeLayout) findViewById(R.id.single_rl);
        vto = single_rl.getViewTreeObserver();

        // The author's other-posts adapter is bound to heblogs here. initFootView later attaches
        // it to friendList, so this must run before that method.
        heBlogAdapter = new HeBlogAdapter(this, ImageLoader.getInstance(), null);
        heBlogAdapter.setData(heblogs);

        imgListview = (ListView) findViewById(R.id.piclistview);
        items = new ArrayList<PicEntity>();
        // picAdapter receives the activity's handler, so any message it sends also hides the top
        // progress bar.
        picAdapter = new PicAdapter(this, ImageLoader.getInstance(), null, items, handler);
        // Keeping the list unfocusable stops it from taking focus away from the views in its
        // header and footer.
        imgListview.setFocusable(false);
        imgListview.setAdapter(picAdapter);

        sendBtn = (LinearLayout) findViewById(R.id.tv_comment_detail_send);
        sendBtn.setOnClickListener(this);
        contentEdt = (EditText) findViewById(R.id.et_comment_detail_content);
        contentEdt.setOnClickListener(this);

        img = (ImageView) findViewById(R.id.oneImg);
        // The oneImg click case only reads the first image URL of blog.extend and then stops, so
        // tapping this view opens nothing.
        img.setOnClickListener(this);
        oneText = (TextView) findViewById(R.id.oneText);

        setTopTitle("详情");
        showLeftButton(true);

    }

    public void initData() {

        // The order matters: initView must create imgListview and heBlogAdapter before the header
        // and footer are attached to the list.
        initView();
        initHeadView();
        initFootView();

        // Starting with an empty likes list stops likes from a previously shown post from carrying
        // over when refreshUi finds no cached likes.
        userlikes = new ArrayList<RsZanList.Zan>();

        // Three sources are tried in turn: a full post object passed as flag_object, then a cached
        // detail for flag_tag2, then a server request. With a post object, flag_tag also supplies
        // topid.
        blog = (RsTipList.BolgData) getIntent().getSerializableExtra("flag_object");
        topid = getIntent().getStringExtra("flag_tag");
        contentid = getIntent().getStringExtra("flag_tag2");

        if (blog != null) {
            refreshUi(blog);
            // refreshUi may already have requested comments and likes on a cache miss. These two
            // requests always run, so fresh data replaces cached data when it arrives.
            showTopProgress();
            ApiUtil.getPostComment(this, mPreHelper, topid, blog.contentid);
            ApiUtil.getZanList(this, topid, mPreHelper.getUid(), blog.contentid);
            // The author's other posts are shown from cache at once and then requested again, so
            // the reply refreshes them.
            RsHeBlogs blogs = getHeBlogsCache(blog.uid);
            if (blogs != null) {
                if ((blogs.rcode == 0) && blogs.data != null) {
                    heblogs = blogs.data;
                    heBlogAdapter.setData(heblogs);
                    heBlogAdapter.notifyDataSetChanged();
                }
            }
            ApiUtil.getHeBlogs(blog.uid, this);

        } else {
            // Only a cached detail with rcode 0 and data counts as a hit. A missing entry or a
            // failed one both fall through to getBlogDetailApi.
            BlodDetailResult detail = getBlogDetailCache(contentid);
            if (detail != null) {
                if (detail.rcode == 0 && detail.data != null) {
                    // This copy leaves userType, bkgdMode and visitCount unset. refreshUi then
                    // takes its default layout branch, and avatar taps go to the last branch of
                    // onClick.
                    blog = new RsTipList.BolgData();
                    blog.uid = detail.data.uid;
                    blog.contentid = detail.data.contentid;
                    blog.topic_id = detail.data.topic_id;
                    blog.u_nickname = detail.data.u_nickname;
                    blog.content = detail.data.content;
                    blog.ctime = detail.data.creTime;
                    blog.u_avtar = detail.data.u_avtar;
                    blog.point_flag = detail.data.point_flag;
                    blog.point_num = detail.data.point_num;
                    blog.extend = detail.data.extend;
                    // topid must be set before refreshUi, because refreshUi uses it in the comment
                    // and like cache keys and requests.
                    topid = detail.data.topic_id;
                    refreshUi(blog);
                    ApiUtil.getHeBlogs(blog.uid, this);
                    ApiUtil.getPostComment(this, mPreHelper, topid, blog.contentid);
                    ApiUtil.getZanList(this, topid, mPreHelper.getUid(), blog.contentid);

                } else {
                    // The post arrives later as a BlodDetailResult, and resolveResultData builds
                    // blog from it and calls refreshUi.
                    getBlogDetailApi();
                }
            } else {
                getBlogDetailApi();
            }
        }
        // The balance comes from cache when one is there and is then formatted to two decimals:
        // moneyNum "12.5" gives "12.50". The network is asked only when nothing is cached.
        RsRedPacket moneyResult = getRedPacket();
        if (moneyResult != null) {
            if (moneyResult.data != null) {
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                float d = Float.valueOf(moneyResult.data.moneyNum);
                money = "" + df.format(d);
                if (StringUtil.isEmpty(money)) {
                    money = "0.00";
                }
                dialog.setMoneyTv(money);
            }
        } else {
            ApiUtil.getRedPacket(mPreHelper.getUid(), this);
        }

    }

    public void initHeadView() {
        // A fresh header view is inflated on each call, so the head image, name, time and content
        // fields always point at the header now attached.
        View view = View.inflate(this, R.layout.comment_layout_headview, null);
        headImg = (ImageView) view.findViewById(R.id.cim_camp_item_blog_head);
        nickNameTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_head_uname);
        timeTv2 = (TextView) view.findViewById(R.id.tv_camp_item_blog_time2);
        visiCountTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_head_tag);
        visiCountTv2 = (TextView) view.findViewById(R.id.eye_blacktv);
        // Both visit-count views start hidden, and nothing in this activity shows them again.
        visiCountTv2.setVisibility(View.GONE);
        visiCountTv.setVisibility(View.GONE);
        contentTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_content);
        // Avatar taps in the header and in the footer share one onClick case, which opens the
        // author's profile or post list.
        headImg.setOnClickListener(this);
        // initHeadView runs on every initData, so the previous header is removed and this guard
        // keeps the list at one header. The footer guard below does the same.
        if (headView != null) {
            imgListview.removeHeaderView(headView);
        }
        headView = view;
        if (imgListview.getHeaderViewsCount() < 1) {
            imgListview.addHeaderView(view);
        }
    }

    public void initFootView() {
        // A fresh footer is inflated on each call and holds the time, the author's other posts,
        // the like row and the comment list.
        View view = View.inflate(this, R.layout.comment_layout_footview, null);
        timeTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_time);
        headImg2 = (ImageView) view.findViewById(R.id.cim_camp_item_blog_head2);
        nickName_titleTv = (TextView) view.findViewById(R.id.nickName_title);
        friendList = (HListView) view.findViewById(R.id.friendList);
        // heBlogAdapter comes from initView, so friendList always shows the current heblogs.
        friendList.setAdapter(heBlogAdapter);
        friendList.setOnItemClickListener(new com.cydafen.im.aui.view.hlistview.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    com.cydafen.im.aui.view.hlistview.widget.AdapterView<?> parent,
                    View view, int position, long id) {
                // position indexes the heblogs field, which resolveResultData and refreshUi keep
                // as the list heBlogAdapter shows.
                RsHeBlogs.HeBlog data = heblogs.get(position);
                // The new instance gets only flag_tag2, so its initData skips the post-object path
                // and loads by contentid from cache or server. This one finishes, so Back does not
                // return to it.
                Intent i = new Intent(PostCommentActivity.this, PostCommentActivity.class);
                i.putExtra("flag_tag2", data.contentid);
                startActivity(i);
                finish();
            }
        });
        zanLy = (LinearLayout) view.findViewById(R.id.ll_camp_item_blog_zan);
        zanIv = (ImageView) view.findViewById(R.id.im_camp_item_blog_zan);

        zanSizeTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_zan);

        usersLy = (LinearLayout) view.findViewById(R.id.usersLy);
        likeGv = (HorizontalListView) view.findViewById(R.id.like_gv);
        listViewTo = (MyListViewTo) view.findViewById(R.id.listview);

        headImg2.setOnClickListener(this);
        zanLy.setOnClickListener(this);
        if (footView != null) {
            imgListview.removeFooterView(footView);
        }
        footView = view;
        if (imgListview.getFooterViewsCount() < 1) {
            imgListview.addFooterView(view);
        }

    }

    public void getBlogDetailApi() {
        LogUtil.debug("zwh", "是不是请求啊");
        // The top progress bar stays up until the BlodDetailResult, or a failure callback through
        // handler, hides it.
        showTopProgress();
        ApiUtil.getBlogDetail(contentid, this);
    }

    /**
     * Reads the detail cache keyed by a CampLifeDetailParams holding only the content id. Callers
     * treat null as a cache miss.
     */
    public BlodDetailResult getBlogDetailCache(String contentid) {
        CampLifeDetailParams params = new CampLifeDetailParams();
        params.contentid = contentid;
        return (BlodDetailResult) DataDaoHelper.getInstance().getCacheObject(params);
    }

    /**
     * Reads the author's other posts from the cache, keyed by author uid. Callers treat null as a
     * cache miss.
     */
    public RsHeBlogs getHeBlogsCache(String uid) {
        RqHeBlogs params = new RqHeBlogs();
        params.uid = uid;
        return (RsHeBlogs) DataDaoHelper.getInstance().getCacheObject(params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.oneImg:
                // The URL of the first image is worked out but never used, so this case ends with
                // no visible effect.
                if (blog.extend != null) {
                    List<String> imgs = TipBiz.getImgs(blog.extend);
                    String imgurl = "";
                    if (imgs != null && imgs.size() > 0) {
                        imgurl = imgs.get(0);
                    }
                }

                break;

            case R.id.cim_camp_item_blog_head:
            // Both the header and footer avatars show the same author and land here.
            case R.id.cim_camp_item_blog_head2:
                if (blog == null) {
                    break;
                }
                // userType "2" opens FdPostListActivity with the uid and nickname. "1" and any
                // other value, null included, open OtherInfoActivity with the same four extras,
                // brought to the front if it is already running.
                if ("1".equals(blog.userType)) {
                    Intent i = new Intent(this, OtherInfoActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    i.putExtra("flag_uid", blog.uid);
                    i.putExtra("flag_tag", blog.u_avtar);
                    i.putExtra("flag_type", blog.userType);
                    i.putExtra("flag_name", blog.u_nickname);
                    startActivity(i);

                } else if ("2".equals(blog.userType)) {
                    Intent intent1 = new Intent(this, FdPostListActivity.class);
                    intent1.putExtra("flag_tag", blog.uid);
                    intent1.putExtra("flag_tag2", blog.u_nickname);
                    intent1.putExtra("flag_type", blog.userType);
                    startActivity(intent1);
                } else {
                    Intent i = new Intent(this, OtherInfoActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    i.putExtra("flag_uid", blog.uid);
                    i.putExtra("flag_tag", blog.u_avtar);
                    i.putExtra("flag_type", blog.userType);
                    i.putExtra("flag_name", blog.u_nickname);
                    startActivity(i);
                }

                break;
            case R.id.ll_camp_item_blog_zan:
                // The like button turns red before the point_flag check, so it is red even when
                // the tap is refused as a repeat.
                zanBtn.setImageResource(R.drawable.new_zan_red);
                if (blog != null) {
                    // point_flag "1" means the current user has already liked the post. The early
                    // return skips the count update and the server call.
                    if ("1".equals(blog.point_flag)) {
                        ToastUtil.showMessage(this, "已点过");
                        return;
                    }
                    blog.point_flag = "1";
                    if (StringUtil.isEmpty(blog.point_num)) {
                        blog.point_num = "0";
                    }
                    // The count is parsed as a float and truncated after adding one: "3" gives 4.0
                    // and then "4", "2.0" gives "3", and an empty count is first set to "0" and so
                    // becomes "1".
                    blog.point_num = (int) (Float.valueOf(blog.point_num) + 1) + "";
                    zanSizeTv.setText(blog.point_num);
                    zanIv.setImageResource(R.drawable.attention_yizan);
                    // The current user is shown at the front of the like row at once, before the
                    // server answers. The RsZan reply then confirms the flag and broadcasts the
                    // like.
                    RsZanList.Zan zanuser = new RsZanList.Zan();
                    zanuser.u_avtar = mPreHelper.getHeadUrl();
                    zanuser.u_nickname = mPreHelper.getNickName();
                    zanuser.uid = mPreHelper.getUid();
                    userlikes.add(0, zanuser);
                    // likeUserAdapter is always set here, because blog is only non-null after
                    // refreshUi has created the adapter.
                    likeUserAdapter.setData(userlikes);

                    ApiUtil.zan(this, mPreHelper.getUid(), blog.contentid, topid);
                }
                break;
            case R.id.top_title_right_tv:
                // The label switches to followed at once, whether or not any request below is
                // sent.
                setRightText("已关注");
                if (blog != null) {
                    // A post from a userType "2" account sends a collect request for its topic,
                    // with "0" as the last argument.
                    if (blog.topic_id != null && "2".equals(blog.userType)) {
                        showTopProgress();
                        ApiUtil.CampSquareCollect(this, mPreHelper.getUid(), blog.topic_id, "0");
                    }

                    // For a userType "1" author who is not the current user, three steps run: a
                    // friend-request chat message is sent, a local FriendUser is stored in invite
                    // state, and the server add-friend request is made.
                    if ("1".equals(blog.userType) && !mPreHelper.getUid().equals(blog.uid)) {
                        SendUtil sender = new SendUtil(this);
                        sender.initUser(blog.uid, blog.u_nickname);
                        // The text is the invitation shown to the author. The numbers 7 and -1 are
                        // passed to createEntity unchanged.
                        ChatMessage message = sender.createEntity("加我为好友吧，让你的大学中有我一部分，一起疯狂一起成长...",
                                7, -1);
                        sender.send(message);

                        FriendUser user = new FriendUser();
                        user.setUid(mPreHelper.getUid());
                        user.toJid = blog.uid;
                        user.toName = blog.u_nickname;
                        user.headUrl = blog.u_avtar;
                        user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;

                        friendBiz.AddFriendUser(user);

                        FriendUser adduser = new FriendUser(mPreHelper.getUid(),
                                blog.uid, blog.u_nickname, blog.u_avtar);
                        ApiUtil.doAddFriend(this, adduser, mPreHelper);
                    }
                }
                break;

            case R.id.tv_comment_detail_send:

                    // Whitespace-only input is refused, and the same trimmed text is what gets
                    // sent.
                    if (StringUtil.isEmpty(contentEdt.getText().toString().trim())) {
                        ToastUtil.showMessage(this, "请输入内容");
                        return;
                    }
                if (blog == null) {
                    return;
                }
                showTopProgress();
                // The RsSendComment reply adds the comment to the list and clears the input. Until
                // then the text stays in the edit box.
                ApiUtil.sendComment(this, topid, mPreHelper.getUid(), blog.uid, blog.contentid, contentEdt.getText().toString().trim());
                break;
            case R.id.tv_comment_red_btn:
                // The dialog's listeners are set again on each tap, so they always read the
                // current money and blog fields.
                dialog.show();
                dialog.setRandomListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The random amount lies in the range from 0 up to, but not including, the
                        // balance, and is shown with two decimals. For example, money "10.00" with
                        // a random draw of 0.4567 gives 4.567, shown as "4.57".
                        float moneyF = Float.valueOf(money);
                        double doubleMoney = moneyF * Math.random();
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        dialog.setContent("" + df.format(doubleMoney));
                    }
                });
                dialog.setSendListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty or non-numeric input shows the same enter-an-amount message. A
                        // parsed amount is compared with the balance, so it may equal the balance
                        // but not exceed it: with money "5.00", "5" passes and "5.01" is refused.
                        if (StringUtil.isEmpty(dialog.getEdittext())) {
                            ToastUtil.showMessage(PostCommentActivity.this, "请输入金额");
                        } else {
                            float moneyF;
                            try {
                                moneyF = Float.valueOf(dialog.getEdittext()
                                        .toString().trim());
                            } catch (NumberFormatException e) {
                                ToastUtil.showMessage(PostCommentActivity.this, "请输入金额");
                                return;
                            }
                            if (moneyF > Float.valueOf(money)) {
                                ToastUtil.showMessage(PostCommentActivity.this,
                                        "余额不足");
                            } else {
                                if (blog != null)
                                    ApiUtil.sendHb(mPreHelper.getUid(),
                                            blog.uid, blog.contentid,
                                            dialog.getEdittext(),
                                            PostCommentActivity.this);
                                dialog.dismiss();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_comment_zan_btn:
                // This button duplicates the like-row case above: the same refusal of repeats, the
                // same optimistic count and row update, and the same server call.
                zanBtn.setImageResource(R.drawable.new_zan_red);
                if (blog != null) {
                    if ("1".equals(blog.point_flag)) {
                        ToastUtil.showMessage(this, "已点过");
                        return;
                    }
                    blog.point_flag = "1";
                    if (StringUtil.isEmpty(blog.point_num)) {
                        blog.point_num = "0";
                    }
                    blog.point_num = (int) (Float.valueOf(blog.point_num) + 1) + "";
                    zanSizeTv.setText(blog.point_num);
                    zanIv.setImageResource(R.drawable.attention_yizan);
                    RsZanList.Zan z = new RsZanList.Zan();
                    z.u_avtar = mPreHelper.getHeadUrl();
                    z.u_nickname = mPreHelper.getNickName();
                    z.uid = mPreHelper.getUid();
                    userlikes.add(0, z);
                    likeUserAdapter.setData(userlikes);
                    ApiUtil.zan(this, mPreHelper.getUid(), blog.contentid, topid);
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        // Dispatches on the runtime result type. Every non-null result ends at dismissTopProgress,
        // except a detail with no data, which hides the progress itself and returns early.
        if (result != null) {
            if (result instanceof RsSquareComment) {
                RsSquareComment response = (RsSquareComment) result;
                if (response.rcode == 0) {
                    if (response.data != null) {
                        if (response != null && response.data != null && response.data.size() > 0) {
                            // Only a non-empty reply replaces the list. Inserting each comment at
                            // index 0 reverses the server order, so [a, b, c] becomes [c, b, a].
                            if (commentList != null) commentList.clear();
                            for (SquareComment c : response.data) {
                                commentList.add(0, c);
                            }
                            adapter = new SquareCommentAdapter(this, imageLoader,
                                    ImageOptionUtils.getHeadImageOption(), commentList, null);
                            listViewTo.setAdapter(adapter);
                        }
                    }
                }
            } else if (result instanceof RsSendComment) {
                RsSendComment response = (RsSendComment) result;

                // The sent comment is put at the top of the list and the input is cleared when the
                // server returns rcode 0. Its text comes from the response tag, not from the
                // edit box.
                if (response.rcode == 0) {
                    SquareComment comment = new SquareComment();
                    comment.discussc = (String) response.getTag();
                    comment.uid = mPreHelper.getUid();
                    comment.u_avtar = mPreHelper.getHeadUrl();
                    comment.u_nickname = mPreHelper.getString(Constant.User.NICK_NAME, "");
                    // commentList is the list the current adapter was built over, so notifying
                    // that adapter is enough to show the new comment.
                    commentList.add(0, comment);

                    adapter.notifyDataSetChanged();

                    contentEdt.setText("");
                    KeyboardUtil.hideKeyboard(PostCommentActivity.this, contentEdt);
                }

                if (response.rcode == 0) {

                }

            } else if (result instanceof RsZanList) {
                RsZanList response = (RsZanList) result;
                if (response.rcode == 0) {
                    // A new adapter is bound to the reply's list, which also becomes userlikes, so
                    // the listener set in refreshUi keeps indexing the list that is shown.
                    if (response != null && response.data != null && response.data.size() > 0) {
                        likeUserAdapter = new ZanUserAdapter(getApplicationContext(),
                                ImageLoader.getInstance(), null);
                        userlikes = response.data;
                        // Removing from the end keeps the first ten: 13 likes drop indices 12, 11
                        // and 10.
                        while (userlikes.size() > 10) {
                            userlikes.remove(userlikes.size() - 1);
                        }
                        likeUserAdapter.setData2(userlikes);
                        likeGv.setAdapter(likeUserAdapter);
                    }
                }
            } else if (result instanceof RsZan) {
                RsZan resopnse = (RsZan) result;
                String tag = (String) resopnse.getTag();
                if (resopnse.rcode == 0) {
                    blog.point_flag = "1";
                    zanIv.setImageResource(R.drawable.attention_yizan);
                    // Other screens listening for action.zan.ok receive the liked post's contentid
                    // in flag_tag.
                    Intent i = new Intent("action.zan.ok");
                    i.putExtra("flag_tag", blog.contentid);
                    sendBroadcast(i);

                }

            } else if (result instanceof BlodDetailResult) {
                BlodDetailResult detail = (BlodDetailResult) result;
                if (detail.data == null) {
                    dismissTopProgress();
                    return;
                }
                // Unlike the cache path in initData, this copy also takes bkgdMode, visitCount and
                // userType, so refreshUi applies the post's layout mode and avatar taps follow its
                // user type.
                blog = new RsTipList.BolgData();
                blog.contentid = detail.data.contentid;
                blog.topic_id = detail.data.topic_id;
                blog.u_nickname = detail.data.u_nickname;
                blog.content = detail.data.content;
                blog.ctime = detail.data.creTime;
                blog.u_avtar = detail.data.u_avtar;
                blog.point_flag = detail.data.point_flag;
                blog.point_num = detail.data.point_num;
                blog.extend = detail.data.extend;
                blog.uid = detail.data.uid;
                blog.bkgdMode = detail.data.bkgdMode;
                blog.visitCount = detail.data.visitCount;
                // topid is set before refreshUi, because refreshUi and the three requests below
                // use it.
                topid = detail.data.topic_id;
                blog.userType = detail.data.userType;

                refreshUi(blog);
                showTopProgress();
                ApiUtil.getPostComment(this, mPreHelper, topid, blog.contentid);
                ApiUtil.getZanList(this, topid, mPreHelper.getUid(), blog.contentid);
                ApiUtil.getHeBlogs(blog.uid, this);

            } else if (result instanceof RsHeBlogs) {
                RsHeBlogs resopnse = (RsHeBlogs) result;
                if (resopnse.rcode == 0) {
                    if ((resopnse.rcode == 0) && resopnse.data != null) {
                        // heblogs and the adapter data change together, so the friendList click
                        // listener indexes what is on screen.
                        heblogs = resopnse.data;
                        heBlogAdapter.setData(heblogs);
                        heBlogAdapter.notifyDataSetChanged();
                    }
                }
            } else if (result instanceof RsRedPacket) {
                RsRedPacket moneyResult = (RsRedPacket) result;
                if (moneyResult.rcode == 0 && moneyResult.data != null) {
                    // Same two-decimal formatting as in initData, so "12.5" becomes "12.50" and
                    // the dialog shows the new balance.
                    money = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Float.valueOf(moneyResult.data.moneyNum));
                    dialog.setMoneyTv(money);
                }
            } else if (result instanceof RsSendHb) {
                // Only a successful send shows a message. A non-zero rcode ends with the progress
                // bar hidden and nothing else.
                if (result.rcode == 0) {
                    ToastUtil.showMessage(this, "红包发送成功");
                }
            }
            dismissTopProgress();
        }

    }

    /**
     * Fills the header, picture list and footer from post b, then loads comments, likes and other
     * posts from cache or network. The parameter shadows the blog field, and the listeners created
     * here keep this post object.
     */
    public void refreshUi(final RsTipList.BolgData blog) {
        if (blog != null) {

            headImg.setTag(blog.u_avtar);
            // Avatars load a thumbnail URL formed by appending "_80.thumb" to u_avtar, while the
            // view tag keeps the plain URL.
            imageLoader.displayImage(blog.u_avtar + "_80.thumb", headImg,
                    ImageOptionUtils.getHeadImageOption());

            headImg2.setTag(blog.u_avtar);
            imageLoader.displayImage(blog.u_avtar + "_80.thumb", headImg2,
                    ImageOptionUtils.getHeadImageOption());

            if (!StringUtil.isEmpty(blog.ctitle)) {
                setTopTitle(blog.ctitle);
            }
            showRightTextButton(true);
            // The follow label is wired to this activity, so a tap reaches the top_title_right_tv
            // case in onClick.
            setRightText(" 关注 ");
            setRightTextClick(this);
            // The red-packet button replaces the like button only when isGetHb is "1" and the
            // author is someone else. On the user's own post with isGetHb "1", the like button
            // shows, as it does for any other isGetHb value.
            if (!StringUtil.isEmpty(blog.isGetHb) && "1".equals(blog.isGetHb)) {
                redBtn.setVisibility(View.VISIBLE);
                zanBtn.setVisibility(View.GONE);
                if (blog.uid.equals(mPreHelper.getUid())) {
                    redBtn.setVisibility(View.GONE);
                    zanBtn.setVisibility(View.VISIBLE);
                } else {
                    redBtn.setVisibility(View.VISIBLE);
                    zanBtn.setVisibility(View.GONE);
                }
            } else {
                redBtn.setVisibility(View.GONE);
                zanBtn.setVisibility(View.VISIBLE);
            }
            String tagString = "";
            if (blog.more != null && !StringUtil.isEmpty(blog.more)) {
                // The tag text from blog.more is applied only in the single-image case, through
                // setOldTag.
                tagString = TipBiz.getMore(blog.more);
            }
            if (blog.extend != null) {
                // The images, captions and tag lists from extend are matched by index. A caption
                // or tag list shorter than the image list leaves the later images with an empty
                // caption or a null tag.
                List<String> imgs = TipBiz.getImgs(blog.extend);
                List<String> texts = TipBiz.getTexts(blog.extend);
                List<List<CampLifeDataBean.TagTexts>> tags = TipBiz.getTagTexts(blog.extend);
                if (imgs != null && imgs.size() > 0) {
                    if (imgs.size() == 1) {
                        img.setVisibility(View.GONE);
                        oneText.setVisibility(View.GONE);
                        imgListview.setVisibility(View.VISIBLE);
                        String imageUrl = imgs.get(0);
                        String t = "";
                        if (texts != null && texts.size() > 0
                                && !StringUtil.isEmpty(texts.get(0))) {
                            t = texts.get(0);
                        }
                        List<CampLifeDataBean.TagTexts> tag = null;
                        if (tags != null && tags.size() > 0) {
                            tag = tags.get(0);
                        }
                        // A single image passes its whole caption as both the short text and the
                        // full text.
                        PicEntity picEntity = new PicEntity(imageUrl, t, tag, t);
                        items.add(picEntity);
                        final String finalTagString = tagString;
                        // The adapter is built in a posted Runnable, after this pass has finished.
                        // applyTemplateType is needed because the new adapter does not carry the
                        // template type set on the old one below.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                picAdapter = new PicAdapter(PostCommentActivity.this,
                                        ImageLoader.getInstance(), null, items, handler);
                                picAdapter.setOldTag(finalTagString);
                                applyTemplateType(picAdapter, blog.bkgdMode);
                                imgListview.setAdapter(picAdapter);
                            }
                        });
                    } else {
                        img.setVisibility(View.GONE);
                        oneText.setVisibility(View.GONE);
                        imgListview.setVisibility(View.VISIBLE);
                        int i = 0;
                        for (String imgurl : imgs) {
                            String text = "";
                            if (texts != null && texts.size() > 0 && i < texts.size()) {
                                text = texts.get(i);
                            }
                            List<CampLifeDataBean.TagTexts> tag = null;
                            if (tags != null && tags.size() > 0 && i < tags.size()) {
                                tag = tags.get(i);
                            }
                            String t = "";
                            // The short text is filled only for captions over 150 characters, cut
                            // to the first 150, while the full caption is always passed. A
                            // 200-character caption gives a 150-character short text, and an
                            // 80-character caption gives an empty one.
                            if (!StringUtil.isEmpty(text) && text.length() > 150) {
                                t = text.substring(0, 150);
                            }
                            PicEntity picEntity = new PicEntity(imgurl, t, tag, text);
                            items.add(picEntity);
                            i++;
                        }

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                picAdapter = new PicAdapter(PostCommentActivity.this,
                                        ImageLoader.getInstance(), null, items, handler);
                                applyTemplateType(picAdapter, blog.bkgdMode);
                                imgListview.setAdapter(picAdapter);
                            }
                        });

                    }
                } else {
                    // Without images, the whole picture list is hidden and only the text content
                    // remains.
                    img.setVisibility(View.GONE);
                    oneText.setVisibility(View.GONE);
                    imgListview.setVisibility(View.GONE);
                }
            }

            // Modes "2", "3" and "4" use a dark page with a top background image and white text,
            // and set picAdapter's template to 1, 2 and 3. Any other mode, null included, keeps
            // the light layout below.
            if ("2".equals(blog.bkgdMode)) {
                topBg.setVisibility(View.VISIBLE);
                Utils.displayImage(topBg, R.drawable.street_bg, "drawable://2130838417");
                nickNameTv
                        .setTextColor(this.getResources().getColor(R.color.white));
                contentTv
                        .setTextColor(this.getResources().getColor(R.color.white));
                mainRl.setBackgroundColor(this.getResources()
                        .getColor(R.color.black));
                // Every branch above that runs hides img, so with a non-null extend this test
                // takes the else branch.
                if (img.isShown()) {
                    picly.setPadding(PxDpUtil.dip2px(10), PxDpUtil.dip2px(10),
                            PxDpUtil.dip2px(10), PxDpUtil.dip2px(10));
                    picly.setBackgroundColor(this.getResources().getColor(R.color.white));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = PxDpUtil.dip2px(10.0f);
                    params.rightMargin = PxDpUtil.dip2px(10.0f);
                    params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
                    picly.setLayoutParams(params);
                } else {
                    picly.setBackgroundColor(this.getResources().getColor(
                            R.color.transparent));
                    picly.setPadding(0, PxDpUtil.dip2px(10), 0, PxDpUtil.dip2px(10));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = PxDpUtil.dip2px(10.0f);
                    params.rightMargin = PxDpUtil.dip2px(10.0f);
                    params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
                    picly.setLayoutParams(params);
                }
                nickName_titleTv
                        .setTextColor(this.getResources().getColor(R.color.white));
                // This sets the template on the adapter from initView. The posted Runnable repeats
                // it on the adapter that replaces it.
                picAdapter.setTemplateType(1);
            } else if ("3".equals(blog.bkgdMode)) {
                topBg.setVisibility(View.VISIBLE);
                Utils.displayImage(topBg, R.drawable.xinqing_bg, "drawable://2130838539");
                nickNameTv
                        .setTextColor(this.getResources().getColor(R.color.white));
                contentTv
                        .setTextColor(this.getResources().getColor(R.color.white));
                mainRl.setBackgroundColor(this.getResources()
                        .getColor(R.color.black));
                picAdapter.setTemplateType(2);
                // In mode "3", picly's padding, background and margins change only when img is
                // showing.
                if (img.isShown()) {
                    picly.setPadding(0, 0, 0, PxDpUtil.dip2px(10));
                    picly.setBackgroundColor(this.getResources().getColor(R.color.black));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = PxDpUtil.dip2px(0.0f);
                    params.rightMargin = PxDpUtil.dip2px(0.0f);
                    params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
                    picly.setLayoutParams(params);
                }
                nickName_titleTv
                        .setTextColor(this.getResources().getColor(R.color.white));

            } else if ("4".equals(blog.bkgdMode)) {

                nickName_titleTv
                        .setTextColor(this.getResources().getColor(R.color.white));
                topBg.setVisibility(View.VISIBLE);
                Utils.displayImage(topBg, R.drawable.street_bg, "drawable://2130838417");
                nickNameTv
                        .setTextColor(this.getResources().getColor(R.color.white));
                contentTv
                        .setTextColor(this.getResources().getColor(R.color.white));
                mainRl.setBackgroundColor(this.getResources()
                        .getColor(R.color.black));
                picAdapter.setTemplateType(3);
                // Mode "4" changes only picly's margins and position below the content, not its
                // padding or background.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = PxDpUtil.dip2px(10.0f);
                params.rightMargin = PxDpUtil.dip2px(10.0f);
                params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
                picly.setLayoutParams(params);
            } else {
                // The default branch leaves topBg, the name and content colors and the page
                // background as the layout defines them.
                nickName_titleTv.setTextColor(this.getResources().getColor(
                        R.color.black));
                picly.setBackgroundColor(this.getResources().getColor(R.color.white));

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = PxDpUtil.dip2px(10.0f);
                params.rightMargin = PxDpUtil.dip2px(10.0f);
                params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
                picly.setLayoutParams(params);
            }
            nickNameTv.setText(blog.u_nickname);
            nickName_titleTv.setText(blog.u_nickname + "的更多帖子");
            if (!StringUtil.isEmpty(blog.content)) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(blog.content);
            } else {
                contentTv.setVisibility(View.GONE);
            }
            // The listener is set even when the content view is hidden. A tap opens
            // LoadTextActivity with the full content text.
            contentTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(PostCommentActivity.this, LoadTextActivity.class);
                    i.putExtra("flag_tag", blog.content);
                    startActivity(i);
                }
            });

            if (!StringUtil.isEmpty(blog.ctime)) {
                // A numeric ctime is parsed as a long and formatted twice, as a date for the
                // footer and as hours and minutes for the header. Any other non-empty value is
                // shown as it stands in both places.
                if (StringUtil.isNum(blog.ctime)) {
                    timeTv.setText(DateUtil.GetDateStringMethod(Long.parseLong(blog.ctime), this));
                    timeTv2.setText(DateUtil.getTimeByHHMM(Long.parseLong(blog.ctime) + ""));
                } else {
                    timeTv.setText(blog.ctime);
                    timeTv2.setText(blog.ctime);
                }
            }
            zanSizeTv.setText(blog.point_num);
            // A post the user has already liked shows the liked icon in the footer and a red like
            // button. Otherwise only the footer icon is reset.
            if ("1".equals(blog.point_flag)) {
                zanIv.setImageResource(R.drawable.attention_yizan);
                zanBtn.setImageResource(R.drawable.new_zan_red);
            } else {
                zanIv.setImageResource(R.drawable.attention_zan);
            }
            String u_avtar = blog.u_avtar;

            // On a cache hit nothing is requested from here. initData and the BlodDetailResult
            // branch request the author's posts anyway.
            RsHeBlogs blogs = getHeBlogsCache(blog.uid);
            if (blogs != null) {
                if ((blogs.rcode == 0) && blogs.data != null) {
                    heblogs = blogs.data;
                    heBlogAdapter.setData(heblogs);
                    heBlogAdapter.notifyDataSetChanged();
                }
            } else {
                ApiUtil.getHeBlogs(blog.uid, this);
            }

            // A cached reply with a non-zero rcode or no comments counts as a hit. No request is
            // made and commentList keeps what it already held.
            RsSquareComment result = getCommentCache(topid, blog.contentid);
            if (result != null) {
                if (result.rcode == 0) {
                    if (result.data != null) {
                        if (result != null && result.data != null
                                && result.data.size() > 0) {
                            // The cached list is reversed like the network path above and
                            // replaces commentList. Either way the adapter is rebuilt just below.
                            commentList = new ArrayList<SquareComment>(result.data);
                            Collections.reverse(commentList);
                        }
                    }
                }
            } else {
                ApiUtil.getPostComment(this, mPreHelper, topid, blog.contentid);
            }

            // The adapter is rebuilt even on a cache miss, over the current commentList, so the
            // comment reply can later refill this same list in place.
            adapter = new SquareCommentAdapter(this, imageLoader,
                    ImageOptionUtils.getHeadImageOption(), commentList, null);
            listViewTo.setAdapter(adapter);

            RsZanList zanResult = getZanList(topid, blog.contentid);
            if (zanResult != null) {
                if (zanResult.rcode == 0) {
                    if (zanResult.data != null) {
                        // Only a non-empty cached list replaces userlikes. Otherwise the list
                        // emptied in initData stays as it is.
                        if (zanResult != null && zanResult.data != null
                                && zanResult.data.size() > 0) {
                            userlikes = zanResult.data;
                        }
                    }
                }
            } else {
                ApiUtil.getZanList(this, topid, mPreHelper.getUid(), blog.contentid);
            }

            likeUserAdapter = new ZanUserAdapter(getApplicationContext(),
                    ImageLoader.getInstance(), null);
            // The same cut to ten entries as in the RsZanList reply, removing from the end.
            while (userlikes.size() > 10) {
                userlikes.remove(userlikes.size() - 1);
            }
            likeUserAdapter.setData2(userlikes);
            likeGv.setAdapter(likeUserAdapter);
            likeGv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent,
                                        View view, int position, long id) {
                    // userType "2" opens FdPostListActivity, and "1" or any other value opens
                    // OtherInfoActivity. Unlike the avatar taps, these intents carry no reorder
                    // flag.
                    RsZanList.Zan zan = userlikes.get(position);
                    if ("1".equals(zan.userType)) {
                        Intent i = new Intent(PostCommentActivity.this, OtherInfoActivity.class);
                        i.putExtra("flag_uid", zan.uid);
                        i.putExtra("flag_tag", zan.u_avtar);
                        i.putExtra("flag_type", zan.userType);
                        i.putExtra("flag_name", zan.u_nickname);
                        PostCommentActivity.this.startActivity(i);

                    } else if ("2".equals(zan.userType)) {
                        Intent intent = new Intent(PostCommentActivity.this, FdPostListActivity.class);
                        intent.putExtra("flag_tag", zan.uid);
                        intent.putExtra("flag_tag2", zan.u_nickname);
                        intent.putExtra("flag_type", zan.userType);
                        PostCommentActivity.this.startActivity(intent);
                    } else {
                        Intent i = new Intent(PostCommentActivity.this, OtherInfoActivity.class);
                        i.putExtra("flag_uid", zan.uid);
                        i.putExtra("flag_tag", zan.u_avtar);
                        i.putExtra("flag_type", zan.userType);
                        i.putExtra("flag_name", zan.u_nickname);
                        PostCommentActivity.this.startActivity(i);
                    }
                }
            });
        }
    }

    @Override
    public void onNetError(Object tag) {
        super.onNetError(tag);
        // Each failure callback posts message 0 so the progress bar is hidden on the handler's
        // thread.
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onParseException(Object tag) {
        // The message is sent before super runs, and the return value of super is passed on
        // unchanged.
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
     * The cache key combines the content id, the topic id and the current user's uid. A miss
     * returns null, and refreshUi then requests comments from the server.
     */
    private RsSquareComment getCommentCache(String topid, String blogId) {
        RqSquareComment rqSquareComment = new RqSquareComment();
        rqSquareComment.contentid = blogId;
        rqSquareComment.topic_id = topid;
        rqSquareComment.uid = mPreHelper.getUid();
        return (RsSquareComment) DataDaoHelper.getInstance().getCacheObject(
                rqSquareComment);
    }

    /**
     * Reads only the local like-list cache, keyed like the comment cache by topic, content and
     * current uid. It makes no network request.
     */
    private RsZanList getZanList(String topicid, String blogId) {
        RqZanList rqZan = new RqZanList();
        rqZan.topicid = topicid;
        rqZan.contentid = blogId;
        rqZan.uid = mPreHelper.getUid();
        return (RsZanList) DataDaoHelper.getInstance().getCacheObject(rqZan);
    }

    /**
     * The balance cache is keyed by the current user's uid alone, so it is shared by every post
     * this activity shows.
     */
    private RsRedPacket getRedPacket() {
        RqRedPacket rqRedPacket = new RqRedPacket();
        rqRedPacket.uid = mPreHelper.getUid();
        return (RsRedPacket) DataDaoHelper.getInstance().getCacheObject(
                rqRedPacket);
    }

    /**
     * Maps bkgdMode "2", "3" and "4" to templates 1, 2 and 3, the same mapping refreshUi applies
     * to the old adapter. For example, "4" gives 3. Any other mode leaves the adapter's template
     * as built.
     */
    private void applyTemplateType(PicAdapter adapter, String bkgdMode) {
        if ("2".equals(bkgdMode)) {
            adapter.setTemplateType(1);
        } else if ("3".equals(bkgdMode)) {
            adapter.setTemplateType(2);
        } else if ("4".equals(bkgdMode)) {
            adapter.setTemplateType(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // A dialog still showing when its activity is destroyed would be reported by Android
            // as a leaked window, so it is dismissed here.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
