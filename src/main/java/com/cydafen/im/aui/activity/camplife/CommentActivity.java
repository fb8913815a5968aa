/*
 * Displays one camp-life post passed in through the intent extra "flag_object" and lets the user
 * like it, comment on it, follow its author and send the author a red packet. onCreate builds the
 * views in a fixed order: initView first, then initHeadView and initFootView, which hang a header
 * and a footer on the picture list. It then styles the page by the post's bkgdMode, fills the
 * picture entries and fires ApiUtil requests with this activity as callback. Every response comes
 * back through resolveResultData, which dispatches on the result type and updates the shared state
 * (blog, commentList, userlikes, heblogs, money). The isZan and isComment flags go back to the
 * caller through setResult when Back is pressed, and every network failure callback routes through
 * handler to close the progress dialog.
 */
package com.cydafen.im.aui.activity.camplife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.cydafen.im.aui.activity.camplife.adapter.BlogImageAdapter;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeBlogCommentAdapter;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeBlogZanAdapter;
import com.cydafen.im.aui.activity.camplife.adapter.PicAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampComment;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PicEntity;
import com.cydafen.im.aui.activity.camplife.bean.ZanPerson;
import com.cydafen.im.aui.activity.camplife.results.BlodDetailResult;
import com.cydafen.im.aui.activity.camplife.results.CampCommentDataResult;
import com.cydafen.im.aui.activity.camplife.results.CommentResult;
import com.cydafen.im.aui.activity.camplife.results.RsSendHb;
import com.cydafen.im.aui.activity.camplife.results.ZanPersionResult;
import com.cydafen.im.aui.activity.camplife.results.ZanResult;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostCommentActivity;
import com.cydafen.im.aui.activity.campsquare.adapter.HeBlogAdapter;
import com.cydafen.im.aui.activity.campsquare.params.RqHeBlogs;
import com.cydafen.im.aui.activity.campsquare.params.RqSquareComment;
import com.cydafen.im.aui.activity.campsquare.params.RqZanList;
import com.cydafen.im.aui.activity.campsquare.resultes.RsHeBlogs;
import com.cydafen.im.aui.activity.campsquare.resultes.RsSquareComment;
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
import com.cydafen.im.aui.view.hlistview.widget.AdapterView;
import com.cydafen.im.aui.view.hlistview.widget.HListView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 评论详情
 */
public class CommentActivity extends BaseNavActivity {

    /**
     * Tag passed to LogUtil when the send-comment path logs the author uid.
     */
    public static final String TAG = CommentActivity.class.getSimpleName();
    public static final int    REQUEST_BLOG_DETAIL = 151;

    /**
     * Intent extra read in onCreate; only when it is true is the full post detail fetched as well.
     */
    public static final String EXTRA_BOOLEAN = "extra_boolean";
    /**
     * Key under which setResult reports whether the user liked the post on this screen.
     */
    public static final String EXTRA_ZAN = "extra_zan";
    /**
     * Key under which setResult reports whether the user sent a comment that was not rejected.
     */
    public static final String EXTRA_COMMENT = "extra_comment";
    /**
     * Key under which setResult returns the post's contentid, so the caller can tell which post
     * the two flags belong to.
     */
    public static final String EXTRA_BLOG_ID = "extra_blog_";

    private ImageView headImg;
    private TextView nickNameTv;
    private TextView timeTv;
    /**
     * Header time label, filled with CampUtils.converDate3; timeTv in the footer uses converDate
     * instead.
     */
    private TextView timeTv2;
    private ImageView headImg2;
    private TextView nickName_titleTv;
    private HListView friendList;
    private TextView contentTv;
    private ListView imgListview;
    /**
     * Looked up in initView and again in initFootView; because initFootView runs later, the
     * footer's label is the one that ends up in use.
     */
    private TextView zanSizeTv;
    private MyListViewTo listViewTo;
    private ImageView zanIv;
    private LinearLayout zanLy;
    private HorizontalListView likeGv;
    private RelativeLayout picly;
    private ImageView topBg; // 顶部背景
    private TextView visiCountTv;
    private TextView visiCountTv2;
    private RelativeLayout mainRl;

    private String uid;
    /**
     * The post being shown, taken from the intent. Like taps and the detail response change its
     * fields in place, and its contentid is what setResult returns.
     */
    private CampLifeDataBean blog = null;

    private ImageView img;
    private TextView oneText;
    private LinearLayout usersLy;
    private LinearLayout commentLeftBtn;
    private LinearLayout redBtn;
    private ImageView zanBtn;
    private LinearLayout sendBtn;
    private EditText contentEdt;
    /**
     * Comments shown newest first: server results are reversed into it and a newly sent comment
     * goes in at index 0.
     */
    private List<CampComment> commentList = new ArrayList<CampComment>();
    private CampLifeBlogCommentAdapter adapter;
    private CampLifeBlogZanAdapter likeUserAdapter;
    /**
     * Users who liked the post, cut to at most ten before being handed to likeUserAdapter.
     */
    private ArrayList<ZanPerson> userlikes = new ArrayList<ZanPerson>();
    private BlogImageAdapter imgAdapter;
    /**
     * URL of the picture when the post has exactly one.
     */
    private String singleUrl;

    /**
     * Set to true on any like tap, even when the post was already liked, and returned to the
     * caller by setResult.
     */
    private boolean isZan = false;
    /**
     * Set to true when a comment is sent; reset to false if the server rejects it.
     */
    private boolean isComment = false;
    private PicAdapter picAdapter;
    /**
     * Picture entries behind picAdapter. They are filled on the main thread for one picture or on
     * a worker thread for several, and an adapter is built over them afterwards.
     */
    private List<PicEntity> items;
    private RelativeLayout single_rl;
    private ViewTreeObserver vto;
    /**
     * The author's other posts for the footer strip; replaced wholesale by cached or fresh
     * RsHeBlogs data.
     */
    private List<RsHeBlogs.HeBlog> heblogs = new ArrayList<RsHeBlogs.HeBlog>();
    private HeBlogAdapter heBlogAdapter;
    private FriendBiz friendBiz;
    /**
     * Balance formatted with two decimals. The red-packet send listener compares the entered
     * amount against it.
     */
    private String money = "0.0";
    /**
     * Red-packet dialog, created in onCreate and dismissed and released in onDestroy.
     */
    private RedPacketDialog dialog = null;


    /**
     * Looks up the views of the activity layout and makes this activity their click listener, so
     * taps land in the onClick switch. It must run before initHeadView and initFootView, which add
     * views to imgListview.
     */
    public void initView() {
        friendBiz = new FriendBiz(getApplicationContext());
        single_rl = (RelativeLayout) findViewById(R.id.single_rl);
        vto = single_rl.getViewTreeObserver();
        commentLeftBtn = (LinearLayout) findViewById(R.id.tv_comment_left_btn);
        redBtn = (LinearLayout) findViewById(R.id.tv_comment_red_btn);
        zanBtn = (ImageView) findViewById(R.id.tv_comment_zan_btn);
        topBg = (ImageView) findViewById(R.id.topbg);
        mainRl = (RelativeLayout) findViewById(R.id.mainRl);
        picly = (RelativeLayout) findViewById(R.id.picly);
        zanSizeTv = (TextView) findViewById(R.id.tv_camp_item_blog_zan);
        imgListview = (ListView) findViewById(R.id.piclistview);
        img = (ImageView) findViewById(R.id.oneImg);
        oneText = (TextView) findViewById(R.id.oneText);
        sendBtn = (LinearLayout) findViewById(R.id.tv_comment_detail_send);
        contentEdt = (EditText) findViewById(R.id.et_comment_detail_content);

        redBtn.setOnClickListener(this);
        zanBtn.setOnClickListener(this);
        img.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        contentEdt.setOnClickListener(this);

        // Default title; onCreate and the detail response replace it with the post's ctitle when
        // there is one.
        setTopTitle("详情");
        showLeftButton(true);

    }

    /**
     * Inflates the author row and text as a header of the picture list, so they scroll together
     * with the pictures. Both visit-count labels are hidden.
     */
    public void initHeadView() {
        View view = View.inflate(this, R.layout.comment_layout_headview, null);
        headImg = (ImageView) view.findViewById(R.id.cim_camp_item_blog_head);
        nickNameTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_head_uname);
        timeTv2 = (TextView) view.findViewById(R.id.tv_camp_item_blog_time2);
        visiCountTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_head_tag);
        visiCountTv2 = (TextView) view.findViewById(R.id.eye_blacktv);
        visiCountTv2.setVisibility(View.GONE);
        visiCountTv.setVisibility(View.GONE);
        contentTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_content);
        headImg.setOnClickListener(this);
        // Header views must be added before the list gets an adapter; onCreate sets the adapter
        // only later, through handler.post.
        imgListview.addHeaderView(view);
    }

    /**
     * Inflates the footer: post time, second avatar, the "more posts" title and strip, the like
     * row, the liker strip and the comment list. All of it is added below the pictures.
     */
    public void initFootView() {
        View view = View.inflate(this, R.layout.comment_layout_footview, null);
        timeTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_time);
        headImg2 = (ImageView) view.findViewById(R.id.cim_camp_item_blog_head2);
        nickName_titleTv = (TextView) view.findViewById(R.id.nickName_title);

        friendList = (HListView) view.findViewById(R.id.friendList);
        zanLy = (LinearLayout) view.findViewById(R.id.ll_camp_item_blog_zan);
        zanIv = (ImageView) view.findViewById(R.id.im_camp_item_blog_zan);
        zanSizeTv = (TextView) view.findViewById(R.id.tv_camp_item_blog_zan);
        usersLy = (LinearLayout) view.findViewById(R.id.usersLy);
        likeGv = (HorizontalListView) view.findViewById(R.id.like_gv);
        listViewTo = (MyListViewTo) view.findViewById(R.id.listview);
        headImg2.setOnClickListener(this);
        zanLy.setOnClickListener(this);
        imgListview.addFooterView(view);

    }

    /**
     * Builds the page in a fixed order. Views come first, then the adapters, then the post from
     * the intent, the template styling, the picture entries and field binding, and finally the
     * network requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_camp_life_comment);

        initView();
        initHeadView();
        initFootView();

        dialog = new RedPacketDialog(this);
        items = new ArrayList<PicEntity>();
        // Replaces the list created at field initialisation, so likeUserAdapter below gets this
        // fresh empty list.
        userlikes = new ArrayList<ZanPerson>();

        // Placeholder adapter over the still empty items; it is replaced once the entries are
        // built.
        picAdapter = new PicAdapter(this, ImageLoader.getInstance(), null, items, handler);

        heBlogAdapter = new HeBlogAdapter(this, ImageLoader.getInstance(), null);

        // blog.extend is read below before the null check further down, so the intent must carry a
        // post under "flag_object".
        blog = (CampLifeDataBean) getIntent().getSerializableExtra("flag_object");
        uid = mPreHelper.getUid();

        heBlogAdapter.setData(heblogs);
        friendList.setAdapter(heBlogAdapter);

        // Tapping one of the author's other posts opens it in PostCommentActivity by contentid and
        // finishes this screen, so Back does not return here.
        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RsHeBlogs.HeBlog data = heblogs.get(position);
                Intent i = new Intent(CommentActivity.this, PostCommentActivity.class);
                i.putExtra("flag_tag2", data.contentid);
                startActivity(i);
                finish();
            }
        });

        imgListview.setFocusable(false);

        // The map goes from key to picture URL, and the text and tag lists run by picture index.
        // Entry i pairs picture i with text i and tag list i.
        final HashMap<String, String> maps = CampLifeDataBean.parseBlogPhotos(blog.extend);// 解析图片路径
        // 解析图片下的文字数组
        final List<String> texts = CampLifeDataBean.parseTexts(blog.extend);
        // 文字对应的标签
        final List<List<CampLifeDataBean.TagTexts>> tags = CampLifeDataBean.parseTagTexts(blog.extend);

        // bkgdMode picks a template. "2", "3" and "4" give a dark page with a top image, white
        // text and PicAdapter template 1, 2 or 3. Any other value keeps dark text on a white
        // picture area.
        if ("2".equals(blog.bkgdMode)) {
            nickName_titleTv.setTextColor(getResources().getColor(R.color.white));
            topBg.setVisibility(View.VISIBLE);
            Utils.displayImage(topBg, R.drawable.street_bg, "drawable://" + R.drawable.street_bg);
            nickNameTv.setTextColor(getResources().getColor(R.color.white));
            contentTv.setTextColor(getResources().getColor(R.color.white));
            mainRl.setBackgroundColor(getResources().getColor(R.color.black));
            // With one picture the area gets a white 10dp frame; with several it is transparent
            // with only vertical padding. In both cases it sits 10dp in from each side.
            if (maps != null && maps.size() > 0) {
                if (maps.size() == 1) {
                    picly.setPadding(PxDpUtil.dip2px(10.0f), PxDpUtil.dip2px(10.0f), PxDpUtil.dip2px(10.0f),
                            PxDpUtil.dip2px(10.0f));
                    picly.setBackgroundColor(getResources().getColor(R.color.white));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    params.leftMargin = PxDpUtil.dip2px(10.0f);
                    params.rightMargin = PxDpUtil.dip2px(10.0f);
                    params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
                    picly.setLayoutParams(params);
                } else {
                    picly.setBackgroundColor(getResources().getColor(R.color.transparent));
                    picly.setPadding(0, PxDpUtil.dip2px(10.0f), 0, PxDpUtil.dip2px(10.0f));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    params.leftMargin = PxDpUtil.dip2px(10.0f);
                    params.rightMargin = PxDpUtil.dip2px(10.0f);
                    params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
                    picly.setLayoutParams(params);
                }
            }
            picAdapter.setTemplateType(1);
        } else if ("3".equals(blog.bkgdMode)) {
            nickName_titleTv.setTextColor(getResources().getColor(R.color.white));
            topBg.setVisibility(View.VISIBLE);
            Utils.displayImage(topBg, R.drawable.xinqing_bg, "drawable://" + R.drawable.xinqing_bg);
            nickNameTv.setTextColor(getResources().getColor(R.color.white));
            contentTv.setTextColor(getResources().getColor(R.color.white));
            mainRl.setBackgroundColor(getResources().getColor(R.color.black));
            picAdapter.setTemplateType(2);
            // Template 3 gives the footer's strip of other posts a fixed height of 150dp, centred.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    PxDpUtil.dip2px(150.0f));
            params2.gravity = Gravity.CENTER;
            friendList.setLayoutParams(params2);
            if (maps != null && maps.size() > 0) {
                // A single picture spans the full width on black with only bottom padding; with
                // several pictures only the like row gets 10dp side margins.
                if (maps.size() == 1) {
                    picly.setPadding(0, 0, 0, PxDpUtil.dip2px(10.0f));
                    picly.setBackgroundColor(getResources().getColor(R.color.black));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    params.leftMargin = PxDpUtil.dip2px(0.0f);
                    params.rightMargin = PxDpUtil.dip2px(0.0f);
                    params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
                    picly.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT);
                    params1.leftMargin = PxDpUtil.dip2px(10.0f);
                    params1.rightMargin = PxDpUtil.dip2px(10.0f);
                    zanLy.setLayoutParams(params1);
                }
            }
        } else if ("4".equals(blog.bkgdMode)) {
            nickName_titleTv.setTextColor(getResources().getColor(R.color.white));
            topBg.setVisibility(View.VISIBLE);
            Utils.displayImage(topBg, R.drawable.street_bg, "drawable://" + R.drawable.street_bg);
            nickNameTv.setTextColor(getResources().getColor(R.color.white));
            contentTv.setTextColor(getResources().getColor(R.color.white));
            mainRl.setBackgroundColor(getResources().getColor(R.color.black));
            picAdapter.setTemplateType(3);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = PxDpUtil.dip2px(10.0f);
            params.rightMargin = PxDpUtil.dip2px(10.0f);
            params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
            picly.setLayoutParams(params);
        } else {
            // Default template: title text black and a white picture area with 10dp side margins,
            // placed below the content text.
            nickName_titleTv.setTextColor(getResources().getColor(R.color.black));
            picly.setBackgroundColor(getResources().getColor(R.color.white));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = PxDpUtil.dip2px(10.0f);
            params.rightMargin = PxDpUtil.dip2px(10.0f);
            params.addRule(RelativeLayout.BELOW, R.id.tv_camp_item_blog_content);
            picly.setLayoutParams(params);
        }
        if (!StringUtil.isEmpty(blog.visitCount) && "0".equals(blog.visitCount)) {
        }
        // The lone ImageView and its caption are hidden in every branch; pictures always show
        // through imgListview when there are any.
        if (maps != null && maps.size() > 0) {
            if (maps.size() == 1) {
                img.setVisibility(View.GONE);
                oneText.setVisibility(View.GONE);
                imgListview.setVisibility(View.VISIBLE);

                String text = "";
                if (texts != null && texts.size() > 0 && !StringUtil.isEmpty(texts.get(0))) {
                    text = texts.get(0);
                }
                // Takes the map's only value whatever its key is named.
                singleUrl = maps.get(new ArrayList<String>(maps.keySet()).get(0));
                List<CampLifeDataBean.TagTexts> tag = null;
                if (tags != null && tags.size() > 0) {
                    tag = tags.get(0);
                }
                // Unlike the multi-picture path below, the single text is not cut to 150
                // characters.
                PicEntity picEntity = new PicEntity(singleUrl, text, tag, text);
                items.add(picEntity);
                // Posted so the adapter is set on a later pass of the main loop, after onCreate
                // has finished adding the header and footer.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        picAdapter = new PicAdapter(CommentActivity.this, ImageLoader.getInstance(), null, items,
                                handler);
                        imgListview.setAdapter(picAdapter);
                    }
                });

            } else {
                img.setVisibility(View.GONE);
                oneText.setVisibility(View.GONE);
                imgListview.setVisibility(View.VISIBLE);
                // Builds the entries off the main thread and posts the adapter swap back to the
                // main thread once items is complete.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        List<String> imgs = new ArrayList<String>();
                        int j = 0;
                        // The loop only counts the map's entries; pictures are read by the keys
                        // "0", "1" and so on, so the order follows the key numbers. For example,
                        // {"1": b, "0": a} gives [a, b]. If a key in that range is missing, its
                        // entry gets a null URL.
                        for (String key : maps.values()) {
                            imgs.add(maps.get("" + j)); // 重新按顺序添加图片对象
                            j++;
                        }
                        int i = 0;
                        for (String u : imgs) {
                            String text = "";
                            // Text and tags are taken by the same index as the picture. A picture
                            // past the end of either list gets "" or null.
                            if (texts != null && texts.size() > 0 && i < texts.size()) {
                                text = texts.get(i);
                            }
                            List<CampLifeDataBean.TagTexts> tag = null;
                            if (tags != null && tags.size() > 0 && i < tags.size()) {
                                tag = tags.get(i);
                            }
                            // Captions longer than 150 characters are cut: a 200-character text
                            // keeps only its first 150.
                            if (!StringUtil.isEmpty(text) && text.length() > 150) {
                                text = text.substring(0, 150);
                            }
                            PicEntity picEntity = new PicEntity(u, text, tag, text);
                            items.add(picEntity);
                            i++;
                        }

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                picAdapter = new PicAdapter(CommentActivity.this, ImageLoader.getInstance(), null,
                                        items, handler);
                                imgListview.setAdapter(picAdapter);
                            }
                        });
                    }
                }).start();
            }
        } else {
            // No pictures: the picture list itself is hidden.
            img.setVisibility(View.GONE);
            oneText.setVisibility(View.GONE);
            imgListview.setVisibility(View.GONE);
        }
        if (blog != null) {
            if (!StringUtil.isEmpty(blog.ctitle)) {
                setTopTitle(blog.ctitle);
            }
            // The right-hand title button is the follow action; its tap goes to the
            // top_title_right_tv case of onClick.
            showRightTextButton(true);
            setRightText("" + " 关注 ");
            setRightTextClick(this);

            nickNameTv.setText(blog.u_nickname);
            nickName_titleTv.setText(blog.u_nickname + "的更多帖子");

            if (!StringUtil.isEmpty(blog.content)) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(blog.content);
            } else {
                contentTv.setVisibility(View.GONE);
            }
            // Tapping the text opens LoadTextActivity with the full content.
            contentTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(CommentActivity.this, LoadTextActivity.class);
                    i.putExtra("flag_tag", blog.content);
                    startActivity(i);
                }
            });

            timeTv.setText(CampUtils.converDate(blog.creTime));
            timeTv2.setText(CampUtils.converDate3(blog.creTime));
            // A count of "0" shows as an empty label instead of a zero.
            zanSizeTv.setText("0".equals(blog.point_num) ? "" : blog.point_num);
            // point_flag "1" means the current user has already liked the post, so both like icons
            // start filled.
            if ("1".equals(blog.point_flag)) {
                zanIv.setImageResource(R.drawable.attention_yizan);
                zanBtn.setImageResource(R.drawable.new_zan_red);
            } else {
                zanIv.setImageResource(R.drawable.attention_zan);
            }
            // isGetHb
            // 1 有红包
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

            headImg.setTag(blog.u_avtar);
            // The avatar URL is stored as the view tag, and the 80px thumbnail is loaded by
            // appending "_80.thumb".
            imageLoader.displayImage(blog.u_avtar + "_80.thumb", headImg, ImageOptionUtils.getHeadImageOption());

            headImg2.setTag(blog.u_avtar);
            imageLoader.displayImage(blog.u_avtar + "_80.thumb", headImg2, ImageOptionUtils.getHeadImageOption());

            // Bound to commentList, which is still empty here; the comments response rebuilds it.
            adapter = new CampLifeBlogCommentAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(), commentList,
                    null);
            listViewTo.setAdapter(adapter);

            likeUserAdapter = new CampLifeBlogZanAdapter(getApplicationContext(), ImageLoader.getInstance(), null);

            // The same ten-user cap is applied again when the liker list arrives from the server.
            while (userlikes.size() > 10) { // 最多十个
                userlikes.remove(userlikes.size() - 1);
            }
            likeUserAdapter.setData(userlikes);
            likeGv.setAdapter(likeUserAdapter);

            // A post the user has already liked shows the user in the liker strip at once, before
            // the server list arrives.
            if ("1".equals(blog.point_flag)) { // 如果已经赞过的
                likeUserAdapter.addZanPerson(makeZanperson());
            }
            // Liker taps follow userType: "2" opens that account's post list, and any other value
            // opens the personal profile.
            likeGv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                        long id) {
                    ZanPerson person = (ZanPerson) parent.getItemAtPosition(position);
                    if ("1".equals(person.userType)) { // 如果是个人用户,跳到个人详情
                        Intent i = new Intent(CommentActivity.this, OtherInfoActivity.class);
                        i.putExtra("flag_uid", person.uid);
                        i.putExtra("flag_tag", person.u_avtar);
                        i.putExtra("flag_type", person.userType);
                        i.putExtra("flag_name", person.u_nickname);
                        startActivity(i);
                    } else if ("2".equals(person.userType)) { // 如果是圈子用户,跳到贴子列表
                        Intent intent = new Intent(CommentActivity.this, FdPostListActivity.class);
                        intent.putExtra("flag_tag", person.uid);
                        intent.putExtra("flag_tag2", person.u_nickname);
                        intent.putExtra("flag_type", person.userType);
                        startActivity(intent);

                    } else { // 其他情况也跳到个人详情
                        Intent i = new Intent(CommentActivity.this, OtherInfoActivity.class);
                        i.putExtra("flag_uid", person.uid);
                        i.putExtra("flag_tag", person.u_avtar);
                        i.putExtra("flag_type", person.userType);
                        i.putExtra("flag_name", person.u_nickname);
                        startActivity(i);
                    }

                }
            });


            // This progress dialog is closed by the first response in resolveResultData or by any
            // failure callback through handler.
            showDialog();
            // The cached list of the author's posts is shown at once, then refreshed by the
            // request below.
            RsHeBlogs blogs = getHeBlogsCache(blog.uid);
            if (blogs != null && blogs.rcode == 0 && blogs.data != null) {
                heblogs = blogs.data;
                heBlogAdapter.setData(heblogs);
                heBlogAdapter.notifyDataSetChanged();
            }
            ApiUtil.getHeBlogs(blog.uid, this);
            if (getIntent().getBooleanExtra(EXTRA_BOOLEAN, false)) {
                ApiUtil.getBlogDetail(blog.contentid, this);
            }
            // The comment and liker requests are always sent; their results land in the
            // CampCommentDataResult and ZanPersionResult branches.
            ApiUtil.getCampComment(blog.topic_id, blog.contentid, blog.uid, this);
            ApiUtil.getCampBlogZanPersons(blog.topic_id, blog.contentid, blog.uid, this);
        }

        likeGv.setFocusable(false);
        imgListview.setFocusable(false);
        listViewTo.setFocusable(false);


        // A cached balance is used if present, otherwise it is requested and set by the
        // RsRedPacket branch. Formatting with a US locale always gives a dot and two decimals:
        // moneyNum "12.5" becomes "12.50".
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

    /**
     * Handles every view registered with this activity; super runs first so the base class can
     * handle its own views such as the title bar buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Header avatar: "1" opens the personal profile and "2" opens the post list. Other
            // user types do nothing here, whereas the liker strip falls back to the profile.
            case R.id.cim_camp_item_blog_head:
                if ("1".equals(blog.userType)) { // 如果是个人用户,跳到个人详情
                    Intent i = new Intent(this, OtherInfoActivity.class);
                    i.putExtra("flag_uid", blog.uid);
                    i.putExtra("flag_tag", blog.u_avtar);
                    i.putExtra("flag_type", blog.userType);
                    i.putExtra("flag_name", blog.u_nickname);
                    startActivity(i);
                } else if ("2".equals(blog.userType)) { // 如果是圈子用户,跳到贴子列表
                    Intent intent = new Intent(this, FdPostListActivity.class);
                    intent.putExtra("flag_tag", blog.uid);
                    intent.putExtra("flag_tag2", blog.u_nickname);
                    intent.putExtra("flag_type", blog.userType);
                    startActivity(intent);

                }
                break;
            // The like row and tv_comment_zan_btn run the same steps. The UI and blog are updated
            // first and the server is told last.
            case R.id.ll_camp_item_blog_zan:
                zanBtn.setImageResource(R.drawable.new_zan_red);

                if (blog != null) {
                    isZan = true;
                    if ("1".equals(blog.point_flag)) {
                        ToastUtil.showMessage(CommentActivity.this, "已点过");
                    } else {
                        blog.point_flag = "1";
                        // An empty count is turned into "", which makes parseInt throw, so the
                        // catch sets the count to "1". A count of "12" becomes "13".
                        if (StringUtil.isEmpty(blog.point_num)) {
                            blog.point_num = "";
                        }
                        try {
                            blog.point_num = ("" + (Integer.parseInt(blog.point_num) + 1));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            blog.point_num = "1";
                        }
                        zanSizeTv.setText(blog.point_num);
                        zanIv.setImageResource(R.drawable.attention_yizan);
                        if (likeUserAdapter != null) {
                            likeUserAdapter.addZanPerson(makeZanperson());
                        }
                        // If the server answers with a nonzero rcode, the ZanResult branch only
                        // shows its message; the count, icons and liker entry set here stay.
                        ApiUtil.zanPhp(this, uid, blog.topic_id, blog.contentid);
                    }
                }
                break;
            // The button text changes to "已关注" at once, whatever the request outcome. Circle users
            // (userType "2") with a topic_id are collected; personal users (userType "1") other
            // than oneself get a greeting chat message, a local friend row with friendStatic INVATE,
            // then the server add-friend request.
            case R.id.top_title_right_tv:
                setRightText("已关注");

                if (blog != null) {

                    if (blog.topic_id != null) {

                        if ("2".equals(blog.userType)) { // 圈子用户
                            showTopProgress();
                            ApiUtil.CampSquareCollect(this, mPreHelper.getUid(),
                                    blog.topic_id, "0");
                        }
                    }
                    if ("1".equals(blog.userType)) {

                        if (!mPreHelper.getUid().equals(blog.uid)) { // 自己不能添加自己为好友
                            // 发招呼
                            SendUtil sender = new SendUtil(this);
                            sender.initUser(blog.uid, blog.u_nickname);

                            ChatMessage message = sender.createEntity("加我为好友吧，让你的大学中有我一部分，一起疯狂一起成长...",
                                    7, -1);
                            sender.send(message);

                            // 本地好友插入
                            FriendUser user = new FriendUser();
                            user.setUid(mPreHelper.getUid());
                            user.toJid = blog.uid;
                            user.toName = blog.u_nickname;
                            user.headUrl = blog.u_avtar;
                            user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
                            friendBiz.AddFriendUser(user);

                            // Second friend record sent to the server: own uid, target uid,
                            // nickname and avatar.
                            FriendUser adduser = new FriendUser(mPreHelper.getUid(), blog.uid,
                                    blog.u_nickname, blog.u_avtar);
                            ApiUtil.doAddFriend(this, adduser, mPreHelper);

                        }
                    }
                }

                break;
            // The comment is shown at the top straight away with the current user's uid, avatar
            // and nickname, before the server answers. A rejection removes it again by matching
            // its text in the CommentResult branch.
            case R.id.tv_comment_detail_send:
                if (StringUtil.isEmpty(contentEdt.getText().toString().trim())) {
                    ToastUtil.showMessage(CommentActivity.this, "请输入内容");
                } else {
                    isComment = true;
                    KeyboardUtil.hideInputMethod(this);

                    String content = contentEdt.getText().toString().trim();
                    CampComment comment = new CampComment();
                    comment.discussc = content;
                    comment.uid = mPreHelper.getUid();
                    comment.u_avtar = mPreHelper.getHeadUrl();
                    comment.u_nickname = mPreHelper.getString(Constant.User.NICK_NAME,
                            "");
                    // Inserted at index 0 so it appears first, matching the newest-first order
                    // built from server results.
                    commentList.add(0, comment);
                    adapter.notifyDataSetChanged();
                    contentEdt.setText("");
                    LogUtil.error(TAG, "uid: " + blog.uid);

                    // Sent with the topic, text, post id, the sender's uid and the post author's
                    // uid.
                    ApiUtil.addCampComment(blog.topic_id, content, blog.contentid, uid, blog.uid, this);
                }
                break;
            // Shows the red-packet dialog and sets its two listeners again on each tap; each new
            // listener replaces the one before.
            case R.id.tv_comment_red_btn:

                dialog.show();
                dialog.setRandomListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The random button turns the entered amount into a random share of it: 10
                        // × 0.3456 shows "3.46". The result is formatted with two decimals in a US
                        // locale.
                        float moneyF = Float.valueOf(dialog.getEdittext().toString().trim());
                        double doubleMoney = moneyF * Math.random();
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        dialog.setContent("" + df.format(doubleMoney));
                    }

                });

                dialog.setSendListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty amount only gives a toast. An amount above the balance is
                        // refused as well: with money "5.00", entering 8 shows "余额不足" and the
                        // dialog stays open.
                        if (StringUtil.isEmpty(dialog.getEdittext())) {
                            ToastUtil.showMessage(CommentActivity.this, "请输入金额");
                        } else {
                            float moneyF = Float.valueOf(dialog.getEdittext().toString().trim());
                            if (moneyF > Float.valueOf(money)) {
                                ToastUtil.showMessage(CommentActivity.this, "余额不足");
                            } else {
                                // 发红包
                                if (blog != null) {
                                    ApiUtil.sendHb(mPreHelper.getUid(), blog.uid, blog.contentid,
                                            dialog.getEdittext(), CommentActivity.this);
                                }
                                // The dialog is closed only after a send that was within the
                                // balance.
                                dialog.dismiss();
                            }
                        }
                    }

                });

                break;
            // Same steps as the like row above, started from the bottom like button.
            case R.id.tv_comment_zan_btn:
                zanBtn.setImageResource(R.drawable.new_zan_red);

                if (blog != null) {
                    isZan = true;
                    if ("1".equals(blog.point_flag)) {
                        ToastUtil.showMessage(CommentActivity.this, "已点过");
                    } else {
                        blog.point_flag = "1";
                        if (StringUtil.isEmpty(blog.point_num)) {
                            blog.point_num = "";
                        }
                        try {
                            blog.point_num = ("" + (Integer.parseInt(blog.point_num) + 1));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            blog.point_num = "1";
                        }
                        zanSizeTv.setText(blog.point_num);
                        zanIv.setImageResource(R.drawable.attention_yizan);
                        if (likeUserAdapter != null) {
                            likeUserAdapter.addZanPerson(makeZanperson());
                        }
                        ApiUtil.zanPhp(this, uid, blog.topic_id, blog.contentid);

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a liker entry from the stored current-user profile so the strip can show the user
     * without waiting for the server. userType is not set, so tapping this entry takes the strip's
     * fallback branch to the profile.
     */
    private ZanPerson makeZanperson() {
        ZanPerson zanPerson = new ZanPerson();
        zanPerson.uid = mPreHelper.getUid();
        zanPerson.u_avtar = mPreHelper.getHeadUrl();
        zanPerson.u_nickname = mPreHelper.getNickName();
        zanPerson.u_major = mPreHelper.getMajor();
        return zanPerson;
    }

    /**
     * Single callback for every ApiUtil request of this screen. It closes the progress dialog
     * first and then dispatches on the concrete result class.
     */
    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        dismissDialog();
        if (result != null) {
            if (result instanceof BlodDetailResult) {
                final BlodDetailResult detail = (BlodDetailResult) result;
                if (detail.data != null) {

                    if (!StringUtil.isEmpty(detail.data.ctitle)) {
                        setTopTitle(detail.data.ctitle);
                    }
                    // Only these fields of the detail replace those in blog; everything else keeps
                    // the values from the intent.
                    blog.contentid = detail.data.contentid;
                    blog.touid = detail.data.touid;
                    blog.point_flag = detail.data.point_flag;
                    blog.point_num = detail.data.point_num;
                    blog.bkgdMode = detail.data.bkgdMode;
                    blog.visitCount = detail.data.visitCount;

                    // Circle accounts get the follow button set up again as "关注", which the
                    // top_title_right_tv case handles.
                    if ("2".equals(blog.userType)) {
                        showRightTextButton(true);
                        setRightText("关注");
                        setRightTextClick(this);
                    }


                    zanSizeTv.setText("0".equals(detail.data.point_num) ? "" : detail.data.point_num);
                    zanIv.setImageResource(
                            !"1".equals(detail.data.point_flag) ? R.drawable.attention_zan : R.drawable.attention_yizan);
                    // After the detail arrives, tapping the like icon acts exactly like tapping
                    // the like row.
                    zanIv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommentActivity.this.onClick(zanLy);
                        }
                    });

                }
            } else if (result instanceof CampCommentDataResult) {
                // Comments are added at index 0 in server order, so [a, b, c] becomes [c, b, a].
                // An empty response leaves the current list, including any just-sent comment, as
                // it is.
                CampCommentDataResult response = (CampCommentDataResult) result;
                if (response.rcode == 0 && response.data != null && response.data != null) {
                    if (response.data.size() > 0) {
                        if (commentList != null) {
                            commentList.clear();
                        }
                        for (CampComment c : response.data) {
                            commentList.add(0, c);
                        }
                        adapter = new CampLifeBlogCommentAdapter(this, imageLoader, ImageOptionUtils.getHeadImageOption(),
                                commentList, null);
                        listViewTo.setAdapter(adapter);
                    }
                }

            } else if (result instanceof CommentResult) {
                CommentResult response = (CommentResult) result;
                if (response.rcode == 0) {
                } else {
                    // A refused comment leaves the list it was put on when sent, and the caller is
                    // not told of it.
                    for (CampComment c : commentList) {
                        if (c.discussc.equals(response.getTag())) {
                            commentList.remove(c);
                            break;
                        }
                    }
                    // break stops the for-each right after the remove, which also keeps the
                    // iterator from running on over a changed list. Only the first comment with
                    // matching text is removed.
                    adapter.notifyDataSetChanged();
                    isComment = false;
                    ToastUtil.showMessage(CommentActivity.this, result.msg);
                }

            } else if (result instanceof ZanPersionResult) {
                // The server list replaces userlikes and a new adapter is built; 14 likers are cut
                // to the first 10. An empty list leaves the strip as it was.
                ZanPersionResult response = (ZanPersionResult) result;
                if (response.rcode == 0 && response.data != null && response.data != null) {
                    if (response.data.size() > 0) {
                        likeUserAdapter = new CampLifeBlogZanAdapter(getApplicationContext(),
                                ImageLoader.getInstance(), null);
                        userlikes = response.data;
                        while (userlikes.size() > 10) { // 最多十个
                            userlikes.remove(userlikes.size() - 1);
                        }
                        likeUserAdapter.setData(userlikes);
                        likeGv.setAdapter(likeUserAdapter);

                    }
                }
            } else if (result instanceof ZanResult) {
                ZanResult resopnse = (ZanResult) result;
                String tag = (String) resopnse.getTag();
                if (resopnse.rcode != 0) {
                    ToastUtil.showMessage(CommentActivity.this, result.msg);
                }
            } else if (result instanceof RsHeBlogs) {
                // The author's other posts from the network replace those taken from the cache in
                // onCreate.
                RsHeBlogs resopnse = (RsHeBlogs) result;

                if (resopnse.rcode == 0 && resopnse.data != null) {
                    heblogs = resopnse.data;
                    heBlogAdapter.setData(heblogs);
                    heBlogAdapter.notifyDataSetChanged();
                }
            } else if (result instanceof RsRedPacket) {

                // Updates the balance used by the send check, with the same two-decimal formatting
                // as the cache path in onCreate.
                RsRedPacket userinfo = (RsRedPacket) result;
                if (userinfo != null) {
                    if (userinfo.data != null) {
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        float d = Float.valueOf(userinfo.data.moneyNum);
                        money = "" + df.format(d);
                    }
                }
            } else if (result instanceof RsSendHb) {
                // Only a successful send is reported to the user.
                if (result.rcode == 0) {
                    ToastUtil.showMessage(CommentActivity.this, "红包发送成功");
                }
            }
        }
    }

    // 消息超时
    @Override
    public void onTimeout(Object tag, int timeoutBytes) {
        super.onTimeout(tag, timeoutBytes);
        // Every failure callback sends an empty message to handler, so the progress dialog is
        // closed on the main thread.
        handler.sendEmptyMessage(0);
    }

    // 消息异常
    @Override
    public void onNetExceptionOccur(NetException e) {
        super.onNetExceptionOccur(e);
        handler.sendEmptyMessage(0);
    }

    // 消息解析异常
    @Override
    public boolean onParseException(Object tag) {
        // The message is sent before the base class result is returned, so the dialog closes
        // whatever that result is.
        handler.sendEmptyMessage(0);
        return super.onParseException(tag);
    }

    // 网络错误
    @Override
    public void onNetError(Object obj) {
        super.onNetError(obj);
        handler.sendEmptyMessage(0);
    }

    // 无网络
    @Override
    public void onNoNet(Object obj) {
        super.onNoNet(obj);
        handler.sendEmptyMessage(0);
    }

    /**
     * Created with the activity, so it runs on the main thread. Any message closes the progress
     * dialog, and it also carries the runnables that set the picture adapter. PicAdapter receives
     * it as well.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissDialog();
        }

    };

    /**
     * The result is set before super finishes the activity, so the caller receives it.
     */
    @Override
    public void onBackPressed() {
        setResult();
        super.onBackPressed();
    }

    /**
     * Returns RESULT_OK with the like and comment flags and the post id; blog must be non-null
     * here.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ZAN, isZan);
        intent.putExtra(EXTRA_COMMENT, isComment);
        intent.putExtra(EXTRA_BLOG_ID, blog.contentid);
        setResult(RESULT_OK, intent);
    }

    /**
     * Looks up a cached comment response by a request built from the post id, the current uid and
     * the topic id.
     */
    private RsSquareComment getCommentCache(String topid, String blogId) {
        RqSquareComment rqSquareComment = new RqSquareComment();
        rqSquareComment.contentid = blogId;
        rqSquareComment.uid = mPreHelper.getUid();
        rqSquareComment.topic_id = topid;

        return (RsSquareComment) DataDaoHelper.getInstance().getCacheObject(rqSquareComment);
    }

    /**
     * Looks up a cached list of a user's posts by a request holding only that uid; onCreate uses
     * it to show the strip before the network answers.
     */
    public RsHeBlogs getHeBlogsCache(String uid) {
        RqHeBlogs params = new RqHeBlogs();
        params.uid = uid;
        return (RsHeBlogs) DataDaoHelper.getInstance().getCacheObject(params);
    }

    /**
     * Looks up a cached liker list by a request built from the post id, the current uid and the
     * topic id.
     */
    private RsZanList getZanList(String topid, String blogId) {
        RqZanList rqZan = new RqZanList();
        rqZan.contentid = blogId;
        rqZan.uid = mPreHelper.getUid();
        rqZan.topicid = topid;

        return (RsZanList) DataDaoHelper.getInstance().getCacheObject(rqZan);
    }

    /**
     * Touches that no child view consumes close the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        KeyboardUtil.hideInputMethod(this);
        return super.onTouchEvent(event);
    }

    /**
     * Looks up the current user's cached balance response, keyed by uid only.
     */
    private RsRedPacket getRedPacket() {
        RqRedPacket rqRedPacket = new RqRedPacket();
        rqRedPacket.uid = mPreHelper.getUid();

        return (RsRedPacket) DataDaoHelper.getInstance().getCacheObject(rqRedPacket);
    }

    /**
     * A dialog still showing is dismissed so its window does not outlive the activity, and the
     * reference is then dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }


}
