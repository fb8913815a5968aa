/*
 * Shows a deck of user cards loaded from a local cache, with a detail page for whichever card is
 * in view. onCreateView reads the cached find result through getCache, turns each entry into a
 * FindUser, stores it with findUserBiz, adds one pager page per entry, and then adds a trailing
 * ElevenFragment page. The first entry fills the detail page right away. Later horizontal page
 * changes set the current* fields after a delay and rerun the same initUser-then-refresh sequence
 * on the UI thread. A two-page vertical pager switches between the card page and the detail page.
 * Swipes that open the card store a like or dislike in preferences and send broadcasts.
 */
package test.tab3;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elbelix.framework.task.AsyncTaskCallBack;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostListActivityEx;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.find.ElevenFragment;
import com.cydafen.im.aui.activity.find.TipFragment;
import com.cydafen.im.aui.activity.find.UserFragment3;
import com.cydafen.im.aui.activity.find.adapter.AlbumAdapter;
import com.cydafen.im.aui.activity.find.adapter.CollectAdapter;
import com.cydafen.im.aui.activity.find.adapter.LikeUserAdapter;
import com.cydafen.im.aui.activity.find.adapter.UserFragmentAdapter;
import com.cydafen.im.aui.activity.find.biz.CollectBiz;
import com.cydafen.im.aui.activity.find.biz.FindUserBiz;
import com.cydafen.im.aui.activity.find.biz.UserLikeBiz;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.aui.activity.find.params.RqFindUser;
import com.cydafen.im.aui.activity.find.params.RqOtherSchool;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.aui.activity.find.results.RsOtherSchool;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.params.RqUserLike;
import com.cydafen.im.aui.activity.message.results.RsUserLike;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.dialog.AdDialog;
import com.cydafen.im.aui.view.CircleLayout;
import com.cydafen.im.aui.view.HorizontalListView;
import com.cydafen.im.aui.view.InnerScrollView;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.ParentViewPager;
import com.cydafen.im.aui.view.SettingDialog;
import com.cydafen.im.aui.view.swipex.SwipeLayout;
import com.cydafen.im.aui.view.viewpageex.VerticalAdapter;
import com.cydafen.im.aui.view.viewpageex.VerticalViewPager;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 发现页面
 */
public class Tab2FragmentActivity extends FragmentActivity {

    /**
     * Reuses any fragment already attached to the content view, such as one restored after the
     * activity is recreated, so a second Tab1Fragment is not stacked on top. A new one is added
     * only when none is found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new Tab1Fragment();
            // commit() schedules the transaction rather than running it at once, so the fragment's
            // view exists only after this method returns.
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Holds the whole screen state. findUsers and mAdapter grow in step, so card index i is also
     * pager position i. Position findUsers.size() is the end page added after the cards. initUser
     * must run before any refresh* method, because those methods read the fields that initUser
     * sets.
     */
    public static class Tab1Fragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

        public PreferencesUtil mPreHelper;
        private View v = null;
        protected ParentViewPager mPager;
        private UserFragmentAdapter mAdapter;
        private ImageView handup, handdown;
        /**
         * Cards in pager order. It is assigned a new empty list in onCreateView before any cache
         * read, so a missing or failed cache leaves it empty rather than null.
         */
        protected List<FindUser> findUsers = null;
        /**
         * Last horizontal position selected. The vertical page listener compares it with
         * findUsers.size() to tell whether the end page is showing.
         */
        protected int currentItem = 0;
        private AdDialog adDialog;
        private LinearLayout toolLy, likely, zooeLy, dislikeMash, likeMash, likeTiply, tipMarkLy;
        private TextView nickNametv, qianmingBtn, musicBtn, moiveBtn, bookBtn, sportBtn, fId;
        private TextView musicTv, moiveTv, bookTv, sportTv, tiptv, tiptv2;
        protected LinearLayout albumLy, wallLy, wallCircle, mySchoolLy, add_btn;
        protected ImageView mySchoolImg, add_tag;
        private InnerScrollView innerS;
        private GridView gridView;
        private LikeUserAdapter likeUserAdapter;
        private HorizontalListView likeGv;
        private MyListViewTo listView;
        private TextView qianmingtv, collectCount, likeUserCount, mySchoolTitle;
        private ImageView top_finger, bgimg;
        private LinearLayout sendBtn, jubaoBtn;
        protected SendUtil sendUtil;
        protected FriendBiz friendBiz;
        private FindUserBiz findUserBiz;
        private List<UserCollect> userCollects = new ArrayList<UserCollect>();
        private CollectBiz collectBiz;
        private CollectAdapter collectAdapter;
        protected UserLikeBiz userLikeBiz;
        protected List<LikeUser> userlikes = new ArrayList<LikeUser>();
        /**
         * Eight image slots for the album grid. initUser resets every slot to "" for each user,
         * and refreshAlbum then fills at most eight of them.
         */
        private String[] albums2 = {"", "", "", "", "", "", "", ""};
        protected String[] selects = {"拉黑", "拉黑并举报"};
        protected String[] jubaoSelects = {"骚扰信息", "色情相关", "资料不当", "盗用他人资料", "垃圾广告"};
        private AlbumAdapter alAdapter;
        /**
         * albumList is a comma-separated string taken from findUser. refreshAlbum and the grid
         * click handler both split it on ','. The current* fields are written both on the UI
         * thread and from the Timer thread.
         */
        protected String albumList, content, currentUid, currentHead, currentName, school, schoolImg, schoolId;
        /**
         * Replaced by a new Timer on each horizontal page selection, and cancelled in
         * onDestroyView.
         */
        private Timer mTimer;
        private CircleLayout circleLayout;
        private TextView single_likeLy, single_dislikeLy;
        protected SwipeLayout headSwipeLy, guideSwipeLy;
        /**
         * Touch-down coordinates on the card. ACTION_UP compares against them to tell a tap from a
         * drag.
         */
        float startX, startY;
        /**
         * Time in milliseconds of the last like or dislike sent from onOpen. It starts at 0, so
         * the first open always passes the 500 ms check.
         */
        private long time;
        /**
         * Set by initUser from the local store. It is null when the store has no record for the
         * uid, and then refreshInfo leaves the header untouched and onOpen sends nothing.
         */
        protected FindUser findUser;
        private VerticalViewPager verticalPager2;
        private VerticalAdapter vAdapter2;
        private View v1, v2;
        protected SettingDialog dialog, jubaoDialog;
        protected TextView peopleNum;

        /**
         * Exactly two pages: index 0 is the card page v1 and index 1 is the detail page v2. Every
         * setCurrentItem(1) call in this class relies on that order.
         */
        private List<View> verticalViews2;
        long refreshTime;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Inflated with attachToRoot false, because the fragment manager attaches the returned
            // view itself.
            v = inflater.inflate(R.layout.activity_find2, container, false);

            // Runs before mPreHelper and the biz objects below are created, so initData must not
            // touch them.
            initData(v);

            // mPreHelper has to exist before the peopleNum text below and before getCache, which
            // reads the uid and sex from it.
            mPreHelper = new PreferencesUtil(getActivity());

            mTimer = new Timer();
            sendUtil = new SendUtil(getActivity().getApplicationContext());
            friendBiz = new FriendBiz(getActivity().getApplicationContext());
            findUserBiz = new FindUserBiz(getActivity().getApplicationContext());
            collectBiz = new CollectBiz(getActivity().getApplicationContext());
            userLikeBiz = new UserLikeBiz(getActivity().getApplicationContext());

            //这边需要显示的是目前总人数
            peopleNum = (TextView) v.findViewById(R.id.peopleNum);
            // Shows the stored count, or "0" when nothing has been stored under "find_people_num".
            peopleNum.setText(mPreHelper.getString("find_people_num", "0"));

            wallLy = (LinearLayout) v.findViewById(R.id.wallly);
            wallCircle = (LinearLayout) v.findViewById(R.id.wall_circle);
            wallCircle.setOnClickListener(this);
            toolLy = (LinearLayout) v.findViewById(R.id.toolLy);
            sendBtn = (LinearLayout) v.findViewById(R.id.send_btn);

            add_btn = (LinearLayout) v.findViewById(R.id.add_btn);
            add_btn.setOnClickListener(this);

            bgimg = (ImageView) v.findViewById(R.id.bgimg);
            add_tag = (ImageView) v.findViewById(R.id.add_tag);

            adDialog = new AdDialog(getActivity());

            LayoutInflater inflater2 = getActivity().getLayoutInflater();
            // Inflated with a null parent, so the layout_* attributes on each file's root element
            // are not applied. The pager sizes these pages itself.
            v1 = inflater2.inflate(R.layout.find_up, null);
            v2 = inflater2.inflate(R.layout.find_item_layoutex, null);

            verticalViews2 = new ArrayList<View>();
            // Only the detail page gets top padding, taken from a dimension resource. The card
            // page keeps its own layout.
            v2.setPadding(0, getResources().getDimensionPixelSize(R.dimen.find_info_padding_height), 0, 0);
            verticalViews2.add(v1);
            verticalViews2.add(v2);

            // circleLayout sits on the card page. It is shown and hidden together with wallLy
            // throughout this class.
            circleLayout = (CircleLayout) v1.findViewById(R.id.single_circleLy);

            verticalPager2 = (VerticalViewPager) v.findViewById(R.id.pager1);
            vAdapter2 = new VerticalAdapter(verticalViews2);
            verticalPager2.setAdapter(vAdapter2);

            //举报按钮
            jubaoBtn = (LinearLayout) v2.findViewById(R.id.jubaoLy);

            // Only listeners are set here. onClick receives this and every other view that
            // registers this fragment.
            jubaoBtn.setOnClickListener(this);

            mySchoolLy = (LinearLayout) v2.findViewById(R.id.myschoolLy);
            mySchoolTitle = (TextView) v2.findViewById(R.id.my_school_content);
            mySchoolImg = (ImageView) v2.findViewById(R.id.my_school_img);

            innerS = (InnerScrollView) v2.findViewById(R.id.innerS);
            innerS.setVerticalViewPager(verticalPager2);

            mySchoolLy.setOnClickListener(this);

            // position 0 is the card page and 1 is the detail page. The overlay views, vertical
            // scrolling and the add-friend button are all set up again on each switch.
            verticalPager2.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    if (position == 0) {

                        // With a non-null list, the overlay shows unless the end page is current.
                        // For example, with three cards the pages are 0 to 2 plus end page 3, so
                        // currentItem 3 hides the overlay. An empty list gives size 0, which
                        // equals the initial currentItem 0 and hides it too.
                        if (findUsers != null) {

                            // On the end page this branch hides the overlay but does not touch
                            // scrolling. Scrolling stays locked from the horizontal listener.
                            if (currentItem == findUsers.size()) {
                                wallLy.setVisibility(View.GONE);
                                circleLayout.setVisibility(View.GONE);
                            } else {
                                wallLy.setVisibility(View.VISIBLE);
                                circleLayout.setVisibility(View.VISIBLE);
                                verticalPager2.setScrollble(true);
                            }

                        } else {//一张卡片也没有
                            wallLy.setVisibility(View.VISIBLE);
                            circleLayout.setVisibility(View.VISIBLE);
                            verticalPager2.setScrollble(true);
                        }

                        // The show-tab broadcast goes out only if toolLy is on screen when the
                        // card page is reached.
                        if (toolLy.isShown()) {
                            getActivity().sendBroadcast(new Intent("action.show.tab"));
                        }

                    } else {

                        // Clears focus on the three detail-page lists, then re-enables vertical
                        // scrolling so the user can page back up.
                        likeGv.setFocusable(false);
                        listView.setFocusable(false);
                        gridView.setFocusable(false);
                        verticalPager2.setScrollble(true);

                        // Looks up the current card's user through friendBiz by currentUid. Invite
                        // or friend status shows the "on" icon and disables the add button. Any
                        // other status, or no record at all, re-enables the button.
                        FriendUser user = friendBiz.FindRcentChat(currentUid);
                        if (user != null) {

                            if (user.friendStatic == FriendUser.ADD_FRIEND_STATIC_INVATE || user.friendStatic == FriendUser.ADD_FRIEND_STATIC_FRIEND) {
                                add_tag.setImageResource(R.drawable.add_friends_new_on);
                                add_btn.setEnabled(false);
                            } else {
                                add_tag.setImageResource(R.drawable.add_friends_new);
                                add_btn.setEnabled(true);

                            }
                        } else {
                            add_tag.setImageResource(R.drawable.add_friends_new);
                            add_btn.setEnabled(true);
                            LogUtil.debug("zwh", "查不到好友");
                        }

                        // Hides the card overlay while the detail page is showing.
                        // onPageSelected(0) restores it when the user pages back.
                        wallLy.setVisibility(View.GONE);
                        circleLayout.setVisibility(View.GONE);

                        // The hide-tab broadcast is sent only when toolLy is not on screen. The
                        // empty branch means nothing is sent while it is visible.
                        if (toolLy.isShown()) {

                        } else {
                            getActivity().sendBroadcast(new Intent("action.hide.tab"));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            guideSwipeLy = (SwipeLayout) v.findViewById(R.id.headSwipeLy_test);
            // PullOut mode moves the surface and the revealed view together while swiping.
            guideSwipeLy.setShowMode(SwipeLayout.ShowMode.PullOut);

            single_dislikeLy = (TextView) v.findViewById(R.id.single_dislikeLy);
            single_likeLy = (TextView) v.findViewById(R.id.single_likeLy);

            // This is the card's swipe layout on the card page. The touch listener and the swipe
            // listener below drive tap-to-detail and like/dislike.
            headSwipeLy = (SwipeLayout) v1.findViewById(R.id.mainHeadSwipeLy);
            headSwipeLy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        LogUtil.debug("zwh", "ACTION_DOWN");
                        startX = event.getX();
                        startY = event.getY();
                        // Vertical paging stays locked while a finger is down on the card, so
                        // horizontal swipes are not taken by the vertical pager. It is unlocked
                        // again on ACTION_UP whether or not the touch was a tap, and on ACTION_CANCEL.
                        verticalPager2.setScrollble(false);

                        // Sent on every touch-down with the current card's uid. Before the first
                        // card is loaded, currentUid can still be null.
                        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                        intent.putExtra("flag_uid", currentUid);
                        getActivity().sendBroadcast(intent);

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        LogUtil.debug("zwh", "ACTION_UP");
                        float ex = event.getX();
                        float ey = event.getY();

                        // 几乎没有移动时视为点击，切到详情页
                        if (Math.abs(startX - ex) < 15 && Math.abs(startY - ey) < 15) {
                            // Example: down at (100,200) and up at (110,205) gives differences of
                            // 10 and 5. Both are under 15, so the touch counts as a tap and jumps
                            // to the detail page. An up at (120,200) differs by 20 in x, so
                            // nothing switches.
                            verticalPager2.setCurrentItem(1);
                            verticalPager2.setScrollble(true);
                            wallLy.setVisibility(View.GONE);
                            circleLayout.setVisibility(View.GONE);
                        }

                        // Unlocks vertical paging for drags as well as taps, releasing the lock
                        // taken on ACTION_DOWN.
                        verticalPager2.setScrollble(true);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        verticalPager2.setScrollble(true);
                    }
                    // Returning false does not consume the event, so the SwipeLayout still
                    // receives it and can perform its own swipe.
                    return false;
                }
            });

            headSwipeLy.setShowMode(SwipeLayout.ShowMode.PullOut);

            headSwipeLy.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // Debounce: an open less than 500 ms after the last like or dislike is
                    // ignored. time only advances when a broadcast was actually sent, that is when
                    // findUser is non-null.
                    if ((System.currentTimeMillis() - time) >= 500) {
                        SwipeLayout.DragEdge e = layout.getDragEdge();
                        LogUtil.debug("zwh", "onOpen" + e.name());

                        // The edge is matched by its enum name. Opening from the "Top" edge
                        // records a dislike with flag_tag 2, and any other edge records a like
                        // with flag_tag 1.
                        if ("Top".equals(e.name())) {
                            headSwipeLy.setFocusableInTouchMode(true);
                            if (findUser != null) {

                                // Two broadcasts carry the same flag_tag and uid under different
                                // actions. The preference write happens between them, so receivers
                                // of the second one can already read the stored choice.
                                Intent i = new Intent("action.like.dislike");
                                i.putExtra("flag_tag", 2);
                                i.putExtra("flag_uid", findUser.userID);
                                getActivity().sendBroadcast(i);

                                time = System.currentTimeMillis();

                                // The choice is stored per user id through mPreHelper, so it
                                // outlives this view.
                                mPreHelper.setLikeDisLike(findUser.userID, Constant.User.DISLIKE);

                                Intent intent = new Intent("android.intent.action.CART_BROADCASTex");
                                intent.putExtra("flag_tag", 2);
                                intent.putExtra("flag_uid", findUser.userID);
                                getActivity().sendBroadcast(intent);

                                LogUtil.debug("zwh", "onOpen发广播");

                            }


                        } else {

                            headSwipeLy.setFocusableInTouchMode(true);

                            if (findUser != null) {

                                Intent i = new Intent("action.like.dislike");
                                i.putExtra("flag_tag", 1);
                                i.putExtra("flag_uid", findUser.userID);
                                getActivity().sendBroadcast(i);

                                time = System.currentTimeMillis();

                                mPreHelper.setLikeDisLike(findUser.userID, Constant.User.LIKE);

                                Intent intent = new Intent("android.intent.action.CART_BROADCASTex");
                                intent.putExtra("flag_tag", 1);
                                intent.putExtra("flag_uid", findUser.userID);
                                getActivity().sendBroadcast(intent);

                                // Only the like branch opens the detail page. After a dislike, the
                                // vertical pager stays where it is.
                                verticalPager2.setCurrentItem(1);


                            }


                        }
                    }
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });

            // initBroadcast is also called from initData and onResume, so it runs more than once
            // per view creation.
            initBroadcast();

            mPager = (ParentViewPager) v1.findViewById(R.id.pager);
            mPager.setEnabled(false);

            // The adapter is built on the activity's fragment manager, not the fragment's child
            // manager. Its pages are added later, in the cache loop below.
            mAdapter = new UserFragmentAdapter(getActivity().getSupportFragmentManager());
            mAdapter.setPager(mPager);
            mPager.setAdapter(mAdapter);

            //left right
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                // Runs on the UI thread for each horizontal selection. It updates the visible
                // state at once and defers loading the card's detail by 800 ms.
                @Override
                public void onPageSelected(final int i) {

                    currentItem = i;

                    // Position findUsers.size() is the trailing end page. The overlay is hidden
                    // and vertical paging is locked there, so the detail page cannot be reached.
                    if (i == findUsers.size()) {
                        wallLy.setVisibility(View.GONE);
                        circleLayout.setVisibility(View.GONE);
                        verticalPager2.setScrollble(false);
                    } else {

                        // The overlay is restored only while the vertical pager is on the card
                        // page. On the detail page it stays hidden.
                        if (verticalPager2.getCurrentItem() == 0) {
                            wallLy.setVisibility(View.VISIBLE);
                            circleLayout.setVisibility(View.VISIBLE);
                            verticalPager2.setScrollble(true);
                        }

                        String userid = findUsers.get(i).userID;

                        // A card with an empty userID hides the circle and locks vertical paging,
                        // since there is no user to show details for.
                        if (StringUtil.isEmpty(userid)) {
                            circleLayout.setVisibility(View.GONE);
                            verticalPager2.setScrollble(false);
                        } else {
                            circleLayout.setVisibility(View.VISIBLE);
                            verticalPager2.setScrollble(true);
                        }
                    }

                    // Cancelling drops the previous selection's pending task. Example: flicking
                    // through pages 1, 2 and 3 with less than 800 ms between them runs only page
                    // 3's task. A cancelled java.util.Timer cannot schedule again, which is why a
                    // new Timer is created.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = new Timer();
                    }
                    // This task runs on the Timer thread, not the UI thread. It writes the
                    // current* fields and hands the detail refresh to the UI thread.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            LogUtil.debug("zwh", "执行代码");

                            // The bound check guards findUsers.get(i). The end page, where i
                            // equals the size, therefore loads nothing.
                            if ((i) < findUsers.size()) {
                                if (i != findUsers.size()) {
                                    final String userid = findUsers.get(i).userID;
                                    final String nickName = findUsers.get(i).nickName;
                                    currentUid = userid;
                                    currentHead = findUsers.get(i).headImg;
                                    currentName = nickName;

                                    // getActivity() returns null once the fragment is detached,
                                    // which can happen during the 800 ms wait. The UI refresh is
                                    // then skipped, although the current* fields were already
                                    // written.
                                    final FragmentActivity activity = getActivity();
                                    if (!StringUtil.isEmpty(currentUid) && activity != null) {
                                        // The shown card's user fills the detail page (on the UI thread).
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This is the same order used for the first card in
                                                // onCreateView. initUser fills findUser,
                                                // userCollects, userlikes, the school fields and
                                                // albumList, and the refresh methods only read them.
                                                initUser(userid);
                                                refreshInfo(userid);
                                                refreshAlbum();
                                                refreshZone();
                                                refreshLike();
                                                refreshSchool();
                                            }
                                        });
                                    }

                                    if ((i % 2) == 0) {
                                    }
                                }
                            }
                        }
                    }, 800);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    LogUtil.debug("zwh", "onPageScrollStateChanged");
                    // Starting a horizontal drag closes the card's swipe layout, so a half-open
                    // card does not move along with the page.
                    if (i == ViewPager.SCROLL_STATE_DRAGGING) {

                        headSwipeLy.closeex(false, false);
                    }
                }


            });

            ImageLoader.getInstance().displayImage("drawable://2130837620", bgimg, ImageOptionUtils.getFindBgImageOption());

            albumLy = (LinearLayout) v2.findViewById(R.id.albumLy);
            likely = (LinearLayout) v2.findViewById(R.id.likely);
            likely.setOnClickListener(this);
            likeGv = (HorizontalListView) v2.findViewById(R.id.like_gv);
            zooeLy = (LinearLayout) v2.findViewById(R.id.zooeLy);
            listView = (MyListViewTo) v2.findViewById(R.id.collect_listview);
            collectCount = (TextView) v2.findViewById(R.id.collect_count);
            likeUserCount = (TextView) v2.findViewById(R.id.like_count);

            nickNametv = (TextView) v2.findViewById(R.id.nickName);
            fId = (TextView) v2.findViewById(R.id.fid);

            qianmingtv = (TextView) v2.findViewById(R.id.qianming);

            qianmingBtn = (TextView) v2.findViewById(R.id.qianmingbtn);

            musicTv = (TextView) v2.findViewById(R.id.musictv);
            musicBtn = (TextView) v2.findViewById(R.id.musicbtn);

            moiveTv = (TextView) v2.findViewById(R.id.moivetv);
            moiveBtn = (TextView) v2.findViewById(R.id.moivebtn);

            bookTv = (TextView) v2.findViewById(R.id.booktv);
            bookBtn = (TextView) v2.findViewById(R.id.bookbtn);

            sportTv = (TextView) v2.findViewById(R.id.sporttv);
            sportBtn = (TextView) v2.findViewById(R.id.sportbtn);

            bookBtn.setOnClickListener(this);
            sendBtn.setOnClickListener(this);
            qianmingBtn.setOnClickListener(this);
            musicBtn.setOnClickListener(this);
            moiveBtn.setOnClickListener(this);
            sportBtn.setOnClickListener(this);

            gridView = (GridView) v2.findViewById(R.id.albumGv);

            // The adapter starts on the eight empty slots. refreshAlbum later pushes filled slots
            // with setData.
            alAdapter = new AlbumAdapter(getActivity().getApplicationContext(), albums2, ImageLoader.getInstance(), null);
            gridView.setAdapter(alAdapter);

            likeUserAdapter = new LikeUserAdapter(getActivity().getApplicationContext(), ImageLoader.getInstance(), null, userlikes);
            likeGv.setAdapter(likeUserAdapter);

            collectAdapter = new CollectAdapter(getActivity().getApplicationContext(), userCollects);
            listView.setAdapter(collectAdapter);

            // Opens the full-screen viewer with every album URL, not just the eight in the grid,
            // starting at the tapped grid position. Example: albumList "a,b,c" with slot 1 tapped
            // opens on "b".
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (!StringUtil.isEmpty(albumList)) {

                        albumLy.setVisibility(View.VISIBLE);

                        String albums[] = albumList.split(",");

                        Intent intent = new Intent(getActivity(), ImagePagerExActivity.class);
                        intent.putExtra("imageurl", albums);
                        intent.putExtra("index", position);
                        getActivity().startActivity(intent);

                    }
                }
            });

            // Reads userCollects when the click happens. initUser replaces that list, so rows map
            // to the user loaded most recently.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    UserCollect u = userCollects.get(i);

                    Intent tip = new Intent(getActivity(), PostListActivityEx.class);
                    tip.putExtra("flag_tag", u.collectId);
                    tip.putExtra("flag_tag2", u.collectName);
                    tip.putExtra("flag_tag3", u.collectImgs);
                    getActivity().startActivity(tip);

                }
            });

            likeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // userType "1" and any unrecognized type both open OtherInfoActivity with the
                    // head URL. Only "2" opens FdPostListActivity, which gets the nickname
                    // instead.
                    if ("1".equals(userlikes.get(position).userType)) {

                        Intent i = new Intent(getActivity(), OtherInfoActivity.class);
                        i.putExtra("flag_uid", userlikes.get(position).userID);
                        i.putExtra("flag_tag", userlikes.get(position).headUrl);
                        i.putExtra("flag_type", userlikes.get(position).userType);
                        getActivity().startActivity(i);

                    } else if ("2".equals(userlikes.get(position).userType)) {

                        Intent intent = new Intent(getActivity(), FdPostListActivity.class);
                        intent.putExtra("flag_tag", userlikes.get(position).userID);
                        intent.putExtra("flag_tag2", userlikes.get(position).u_nickname);
                        intent.putExtra("flag_type", userlikes.get(position).userType);
                        getActivity().startActivity(intent);

                    } else {

                        Intent i = new Intent(getActivity(), OtherInfoActivity.class);
                        i.putExtra("flag_uid", userlikes.get(position).userID);
                        i.putExtra("flag_tag", userlikes.get(position).headUrl);
                        i.putExtra("flag_type", userlikes.get(position).userType);
                        getActivity().startActivity(i);

                    }

                }
            });

            //初始化List
            findUsers = new ArrayList<FindUser>();

            // Only the local cache is read here. The request object built by getCache serves as
            // the cache key, and no network call is made.
            final RsFinsdUser result = getCache(null);

            // Cards are built only for a cached result with rcode 0 and a non-empty data list.
            // Every other case hides the overlay and locks vertical paging.
            if (result != null && result.rcode == 0) {

                if (result.data != null) {

                    if (result.data != null) {

                        if (result.data.size() > 0) {
                            wallLy.setVisibility(View.VISIBLE);
                            circleLayout.setVisibility(View.VISIBLE);
                            verticalPager2.setScrollble(true);

                            int i = 0;

                            for (com.cydafen.im.aui.activity.find.results.RsFinsdUser.FindUser user : result.data) {

                                // Each entry is converted for the logged-in uid and written to the
                                // local store through AddFindUserFindApi. initUser later reads the
                                // record back with FindFindUser.
                                FindUser findUser = findUserBiz.setData(mPreHelper.getUid(), user);

                                findUserBiz.AddFindUserFindApi(findUser);

                                findUsers.add(findUser);

                                // The page type is chosen from extend: a non-empty value whose
                                // trimmed length is not 2 gets a TipFragment. A trimmed length of
                                // exactly 2, such as "  xy ", gets a UserFragment3 like an empty
                                // value does.
                                if (!StringUtil.isEmpty(findUser.extend) && findUser.extend.trim().length() != 2) {

                                    TipFragment pfNiju2 = new TipFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("uid", findUser.userID);
                                    bundle.putString("extend", findUser.extend);
                                    bundle.putInt("flag_tag", 0);
                                    pfNiju2.setArguments(bundle);
                                    mAdapter.add(pfNiju2);

                                } else {

                                    UserFragment3 pfNiju2 = new UserFragment3();
                                    Bundle bundle = new Bundle();
                                    // UserFragment3 takes its uid from the raw cache entry, while
                                    // TipFragment above takes findUser.userID.
                                    bundle.putString("uid", user.uid);
                                    bundle.putSerializable("user", findUser);
                                    bundle.putInt("flag_tag", 0);
                                    pfNiju2.setArguments(bundle);
                                    mAdapter.add(pfNiju2);
                                }

                                // Only the first card fills the detail page here, synchronously.
                                // Every later card is filled by the delayed task in the horizontal
                                // listener.
                                if (i == 0) {//第一条数据就保存信息

                                    currentUid = user.uid;
                                    currentHead = user.u_avtar;
                                    currentName = user.u_nickname;

                                    initUser(user.uid);
                                    refreshInfo(user.uid);
                                    refreshAlbum();
                                    refreshZone();
                                    refreshLike();
                                    refreshSchool();
                                }

                                i++;
                            }

                            // Appended after every card, so its pager position equals
                            // findUsers.size(). The listeners use that position to detect the end
                            // page.
                            ElevenFragment elev = new ElevenFragment();
                            Bundle eleven = new Bundle();
                            eleven.putInt("flag_tag", 1);
                            elev.setArguments(eleven);
                            mAdapter.add(elev);

                            wallLy.setVisibility(View.VISIBLE);
                            circleLayout.setVisibility(View.VISIBLE);
                            verticalPager2.setScrollble(true);

                        } else {
                            // With an empty data list the overlay is hidden and vertical paging is
                            // locked. Because findUsers stays empty, the vertical listener keeps
                            // hiding it as well.
                            wallLy.setVisibility(View.GONE);
                            circleLayout.setVisibility(View.GONE);
                            verticalPager2.setScrollble(false);
                        }

                    } else {
                        wallLy.setVisibility(View.GONE);
                        circleLayout.setVisibility(View.GONE);
                        verticalPager2.setScrollble(false);
                    }

                } else {
                    wallLy.setVisibility(View.GONE);
                    circleLayout.setVisibility(View.GONE);
                    verticalPager2.setScrollble(false);
                }

            } else {
                wallLy.setVisibility(View.GONE);
                circleLayout.setVisibility(View.GONE);
                verticalPager2.setScrollble(false);
            }

            // Compares the seconds elapsed since the stored find time for this uid against 3600,
            // one hour. Both branches only write log lines.
            if (((System.currentTimeMillis() / 1000) - mPreHelper.getFindTime(mPreHelper.getUid())) > (3600)) {
                LogUtil.debug("zwh", "请求吗");
            } else {
                LogUtil.debug("zwh", "请求吗1");
                if (result == null) {
                    LogUtil.debug("zwh", "请求吗2");
                }
            }

            tipMarkLy = (LinearLayout) v.findViewById(R.id.tip_mark);

            tipMarkLy.setOnClickListener(this);

            top_finger = (ImageView) v.findViewById(R.id.tip_mark_finger);

            top_finger.setOnClickListener(this);

            dislikeMash = (LinearLayout) v.findViewById(R.id.dislikeLy_mash);

            // Any touch hides this layer. Returning false lets the touch continue to the views
            // underneath it.
            dislikeMash.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    dislikeMash.setVisibility(View.GONE);
                    return false;
                }
            });

            likeMash = (LinearLayout) v.findViewById(R.id.likeLy_mash);

            likeMash.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    likeMash.setVisibility(View.GONE);

                    return false;
                }
            });

            likeTiply = (LinearLayout) v.findViewById(R.id.like_tiply);
            likeTiply.setOnClickListener(this);

            tiptv = (TextView) v.findViewById(R.id.tip_name);
            tiptv2 = (TextView) v.findViewById(R.id.tip_schooll);

            handup = (ImageView) v.findViewById(R.id.handup);
            handdown = (ImageView) v.findViewById(R.id.handown);

            return v;
        }

        /**
         * The view argument is accepted but not read. The method only calls initBroadcast.
         */
        public void initData(View v) {

            initBroadcast();

        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Called again on each resume, in addition to the calls made during view creation.
            initBroadcast();
        }

        @Override
        public void onDestroyView() {
            // Cancelling the timer stops a pending card-load task from touching views after they
            // are destroyed. This happens before super.onDestroyView().
            if (mTimer != null) {
                mTimer.cancel();
            }
            super.onDestroyView();
        }

        private void initBroadcast() {

            IntentFilter videoFilter = new IntentFilter();
            videoFilter.addAction("com.itent.fd.receive_message.all");

        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }

        // 根据当前id获取信息
        public void initUser(String uid) {

            // findUser and userCollects are replaced from the local store for this uid.
            findUser = findUserBiz.FindFindUser(uid);
            userCollects = collectBiz.FindAll(uid);
            // Every album slot is reset to "", so a user with fewer pictures does not keep the
            // previous user's images in the empty slots.
            albums2 = new String[]{"", "", "", "", "", "", "", ""};
            alAdapter.setData(albums2);

            // userlikes is emptied in place before it is refilled from the cache. With no cached
            // likes it stays empty.
            if (userlikes != null) {
                userlikes.clear();
            }

            RsUserLike result = getUserLikesCache(null, uid);

            if (result != null && result.rcode == 0 && result != null && result.data != null) {
                if (result.data != null && result.data.size() > 0) {

                    for (com.cydafen.im.aui.activity.message.results.RsUserLike.LikeUser likeUser : result.data) {

                        // Each cached like is converted with the logged-in uid and the tag stored
                        // on the result object.
                        LikeUser u = userLikeBiz.setData(mPreHelper.getUid(), (String) result.getTag(), likeUser);
                        userlikes.add(u);
                    }

                }
            }

            // The school fields are reset first, so a user without cached school data ends with
            // school null and refreshSchool hides the section.
            school = null;
            schoolId = null;
            schoolImg = null;
            RsOtherSchool content = getOtherSchoolCache(null, uid);

            // Only the first school entry is used. Its image is the first one that TipBiz.getImgs
            // returns from its extend value, or null when there are none.
            if (content != null && content.rcode == 0 && content.data != null && content.data.size() > 0) {
                RsOtherSchool.OtherData scl = content.data.get(0);
                school = scl.content;
                schoolId = scl.topic_id;
                List<String> imgs = TipBiz.getImgs(scl.extend);
                if (imgs != null && imgs.size() > 0) {
                    schoolImg = imgs.get(0);
                }
            }

            // When findUser is missing, albumList becomes null, so refreshAlbum hides the album
            // section and the grid click handler does nothing.
            if (findUser != null) {

                albumList = findUser.albumList;

                // sendUtil is pointed at this user only when a local record exists. Otherwise it
                // keeps its previous target.
                sendUtil.initUser(uid, findUser.nickName);

            } else {
                LogUtil.debug("zwh", "用户为null");
                albumList = null;
            }
        }

        // 相册
        public void refreshAlbum() {
            // Fills slots in order and stops after the eighth. Example: ten URLs fill slots 0 to
            // 7, and i reaches 8 at the ninth, which breaks. Three URLs fill slots 0 to 2, and
            // slots 3 to 7 keep the "" set by initUser.
            if (!StringUtil.isEmpty(albumList)) {
                albumLy.setVisibility(View.VISIBLE);
                String albums[] = albumList.split(",");

                if (albums != null && albums.length > 0) {
                    int i = 0;
                    for (String s : albums) {
                        if (i > 7) {
                            break;
                        } else {
                            albums2[i] = s;
                        }
                        i++;
                    }
                }
                // The adapter is handed albums2 again so the grid redraws with the filled slots.
                alAdapter.setData(albums2);
            } else {
                albumLy.setVisibility(View.GONE);
            }
        }

        //圈儿
        public void refreshZone() {
            // A non-empty list shows the circle section with its row count. An empty or null list
            // shows "0" and hides the section.
            if (userCollects != null && userCollects.size() > 0) {
                zooeLy.setVisibility(View.VISIBLE);
                collectAdapter.setData(userCollects);
                // The list's height is set from its rows, which keeps every row visible inside the
                // scrolling detail page.
                listView.setListViewHeightBasedOnChildren(listView);
                collectCount.setText("" + userCollects.size());
            } else {
                // An empty list is swapped for a new empty ArrayList, so userCollects stays
                // non-null after this point.
                if (userCollects != null) {
                    userCollects.clear();
                    userCollects = new ArrayList<UserCollect>();
                }

                collectCount.setText("0");
                likeUserAdapter.setData(userlikes);
                zooeLy.setVisibility(View.GONE);
            }
        }

        // 喜欢
        public void refreshLike() {
            // The counter shows the full number before the list is cut to four. Example: seven
            // likes show "7", but only the first four stay in userlikes for the strip and its
            // click handler.
            if (userlikes != null && userlikes.size() > 0) {
                likely.setVisibility(View.VISIBLE);
                likeUserCount.setText("" + userlikes.size());

                // Removing from the end keeps the first four entries in cache order.
                while (userlikes.size() > 4) {
                    userlikes.remove(userlikes.size() - 1);
                }
                likeUserAdapter.setData(userlikes);
            } else {
                // When there are no likes the counter is zeroed and the strip is hidden. userlikes
                // ends up as a fresh empty list that the adapter is pointed at.
                likeUserCount.setText("0");
                likely.setVisibility(View.GONE);

                if (userlikes != null) {
                    userlikes.clear();
                    userlikes = new ArrayList<LikeUser>();
                }
                likeUserAdapter.setData(userlikes);
                likely.setVisibility(View.GONE);
            }
        }


        // 头部
        public void refreshInfo(String uid) {
            // Nothing changes when findUser is null, so the header keeps the previous user's text.
            if (findUser != null) {

                // Shows the uid argument as passed, not findUser.userID.
                fId.setText(uid);

                //标题
                nickNametv.setText(findUser.nickName);

                //签名
                setContentTx(findUser.u_signlang, qianmingtv, qianmingBtn);
                //音乐
                setContentTx(findUser.likeMusic, musicTv, musicBtn);
                //电影
                setContentTx(findUser.likeMovie, moiveTv, moiveBtn);
                //书
                setContentTx(findUser.likeBook, bookTv, bookBtn);
                //运动
                setContentTx(findUser.likeactive, sportTv, sportBtn);
            }
        }

        /**
         * A cache-only lookup keyed by the request object. Both uid and touid are set to the
         * viewed user, so the key depends on that user alone.
         */
        public RsUserLike getUserLikesCache(AsyncTaskCallBack c, String userid) {
            RqUserLike rqUserLike = new RqUserLike();
            rqUserLike.uid = userid;
            rqUserLike.touid = userid;
            return (RsUserLike) DataDaoHelper.getInstance().getCacheObject(rqUserLike);
        }

        /**
         * A cache-only lookup keyed by an RqOtherSchool with only the uid set. It returns null
         * when nothing is cached for that key.
         */
        public RsOtherSchool getOtherSchoolCache(AsyncTaskCallBack c, String userid) {
            RqOtherSchool param = new RqOtherSchool();
            param.uid = userid;
            return (RsOtherSchool) DataDaoHelper.getInstance().getCacheObject(param);
        }

        /**
         * Shows the section only when a school title exists. The image is optional inside the
         * section.
         */
        public void refreshSchool() {
            if (!StringUtil.isEmpty(school)) {
                mySchoolLy.setVisibility(View.VISIBLE);
                mySchoolTitle.setText(school);

                // With no image, any pending load for this view is cancelled and the drawable
                // cleared, so the previous user's picture cannot appear late.
                if (StringUtil.isEmpty(schoolImg)) {
                    ImageLoader.getInstance().cancelDisplayTask(mySchoolImg);
                    mySchoolImg.setImageDrawable(null);

                } else {
                    // The thumbnail URL is the image URL with "_80.thumb" appended. Example:
                    // "p/q.jpg" becomes "p/q.jpg_80.thumb".
                    ImageLoader.getInstance().displayImage(schoolImg + "_80.thumb", mySchoolImg, ImageOptionUtils.getSchoolImageOption());
                }

            } else {
                mySchoolLy.setVisibility(View.GONE);
            }
        }

        /**
         * Exactly one of the pair is visible: t1 with the formatted text when content is
         * non-empty, otherwise t2, the matching button on the detail page.
         */
        public void setContentTx(String content, TextView t1, TextView t2) {
            if (!StringUtil.isEmpty(content)) {
                t1.setText(StringUtil.formatUserInfoList(content));
                t1.setVisibility(View.VISIBLE);
                t2.setVisibility(View.GONE);
            } else {
                t1.setVisibility(View.GONE);
                t2.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Builds the cache key from the logged-in uid and sex. The result is whatever
         * DataDaoHelper holds for that key, possibly null.
         */
        public RsFinsdUser getCache(String ids) {
            RqFindUser rqFindUser = new RqFindUser();
            rqFindUser.uid = mPreHelper.getUid();

            // Sex defaults to 1 when the stored value is empty. A missing key also yields "1"
            // through the default.
            if (StringUtil.isEmpty(mPreHelper.getString(Constant.User.SEX, "1"))) {
                rqFindUser.sex = 1;
            } else {
                // A stored value such as "2" parses to 2. Integer.parseInt throws
                // NumberFormatException on any non-numeric stored string.
                rqFindUser.sex = Integer.parseInt(mPreHelper.getString(Constant.User.SEX, "1"));
            }

            return (RsFinsdUser) DataDaoHelper.getInstance().getCacheObject(rqFindUser);
        }

    }
}
