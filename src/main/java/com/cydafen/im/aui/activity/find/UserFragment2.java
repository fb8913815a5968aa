/*
 * Shows one user's profile in a fragment: personal info, interest fields with invite buttons, an
 * album grid, collected zones, up to four users who liked them, and a university blog entry.
 * onActivityCreated loads the data on a pool thread through initData and initUser. Those fill
 * fields that the five refresh methods later read on the UI thread, using only views wired up in
 * initView. Opening the outer swipe layout reloads the data, reruns every refresh and slides a
 * toolbar in, while the head swipe layout sends like or dislike broadcasts using flags set by its
 * reveal listeners. When the flag_tag argument is not 0, a simpler layout is shown whose only link
 * opens the user's own info screen.
 */
package com.cydafen.im.aui.activity.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CampLifeActivity;
import com.cydafen.im.aui.activity.campsquare.CampSquareActivity;
import com.cydafen.im.aui.activity.campsquare.PostListActivityEx;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.find.adapter.AlbumAdapter;
import com.cydafen.im.aui.activity.find.adapter.CollectAdapter;
import com.cydafen.im.aui.activity.find.adapter.LikeUserAdapter;
import com.cydafen.im.aui.activity.find.biz.CollectBiz;
import com.cydafen.im.aui.activity.find.biz.FindUserBiz;
import com.cydafen.im.aui.activity.find.biz.UserLikeBiz;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.view.HorizontalListView;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.aui.view.SettingDialog;
import com.cydafen.im.aui.view.swipex.SwipeLayout;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs the arguments "uid" and "flag_tag" to be set before it is shown, because onCreateView
 * reads them from getArguments() without a null check.
 */
public class UserFragment2 extends Fragment implements View.OnClickListener {

    private Context context;
    /**
     * Holds the "flag_tag" argument: 0 selects the full profile layout, and any other value
     * selects eleven_layout.
     */
    private int type = 0;
    /**
     * username, sex, title and albumList are copied from findUser in initUser. title starts as "",
     * so refreshSchool hides its section until a user has been loaded.
     */
    private String username = "";
    private String sex;
    private String title = "";
    private String albumList;
    private String uid;
    /**
     * likeOpen and dislikeOpen are set by the two reveal listeners on headSwipeLy, then read and
     * cleared in its onOpen callback.
     */
    private boolean likeOpen = false;
    private boolean dislikeOpen = false;
    /**
     * Comma-split parts of findUser.blogDetails. Only index 0 is used, as the school image URL.
     */
    private String[] blogDetails;
    /**
     * Menu behind jubaoLy: position 0 asks to blacklist, and position 1 opens jubaoDialog.
     */
    private String[] selects = {"拉黑", "拉黑并举报"};
    /**
     * Report reasons; any choice dismisses the dialog and shows the same thank-you toast.
     */
    private String[] jubaoSelects = {"骚扰信息", "色情相关", "资料不当", "盗用他人资料", "垃圾广告"};
    private FindUserBiz findUserBiz;
    private CollectBiz collectBiz;
    private UserLikeBiz userLikeBiz;
    private FindUser findUser;
    /**
     * Replaced by initUser, so refreshZone passes the current list to collectAdapter through
     * setData.
     */
    private List<UserCollect> userCollects = new ArrayList<>();
    /**
     * Never reassigned here; refreshLike trims this same list in place, and both likeUserAdapter
     * and the like click listener read it.
     */
    private List<LikeUser> userlikes = new ArrayList<>();
    /**
     * Cached root view, inflated only while null, so initView runs once however many times
     * onCreateView is called.
     */
    private View v = null;
    private GridView gridView;
    private AlbumAdapter alAdapter; // 相册
    /**
     * Eight empty entries act as the album adapter's first data until refreshAlbum replaces the
     * array.
     */
    private String[] albums2 = {"", "", "", "", "", "", "", ""};
    private TextView name, schooltv, marjobtv, nickNametv;
    private TextView fId;
    private LinearLayout albumLy, zooeLy, likely, mySchoolLy;
    private ImageView cImg, mySchoolImg;
    private TextView qianmingtv, musicTv, moiveTv, bookTv, sportTv;
    private TextView qianmingBtn, musicBtn, moiveBtn, bookBtn, sportBtn;
    private LinearLayout sendBtn, add_btn;
    private LinearLayout toolLy;
    private LinearLayout jubaoBtn;
    private TextView collectCount, likeUserCount, mySchoolTitle;
    private CollectAdapter collectAdapter;
    private LikeUserAdapter likeUserAdapter;
    private SettingDialog dialog;
    private SettingDialog jubaoDialog;
    private SwipeLayout swipeLayout;
    private SwipeLayout headSwipeLy;
    private MyListViewTo listView; // 个人专区列表
    private HorizontalListView likeGv; // 谁喜欢我
    /**
     * Created in initData; initUser gives it the uid and nickname that later invites are built
     * with.
     */
    private SendUtil sendUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arguments are reread on every call, so a recreated view picks up the current
        // values.
        this.uid = getArguments().getString("uid");
        this.type = getArguments().getInt("flag_tag");
        // Runs on every call, but both builders only create a dialog while their field is null, so
        // the first instances are kept.
        showSettingDialog(selects);
        showJubaoDialog(jubaoSelects);
        if (type == 0) {
            if (v == null) {
                v = inflater.inflate(R.layout.find_user_layout, container, false);
                initView(v);

            }

            // The worker thread only posts back to the UI thread, so all five refreshes run on the
            // main thread. If loading has not finished yet, findUser is null and refreshInfo
            // changes nothing; sections whose data is still empty are hidden.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshInfo();
                            refreshAlbum();
                            refreshZone();
                            refreshLike();
                            refreshSchool();
                        }
                    });
                }
            }).start();
        } else {
            // The alternative layout has only the touserinfo link, so initView and the refreshes
            // are never used for it.
            if (v == null) {
                v = inflater.inflate(R.layout.eleven_layout, container, false);
                TextView toUserInfo = (TextView) v.findViewById(R.id.touserinfo);
                toUserInfo.setOnClickListener(this);
            }

        }
        return v;
    }

    /**
     * 刷新个人信息的相关资料ui刷新
     */
    public void refreshInfo() {
        // Does nothing until initUser has found a user.
        if (findUser != null) {
            // The id label shows the uid argument rather than a field of findUser.
            fId.setText(uid);
            name.setText(findUser.nickName);
            schooltv.setText(findUser.school);
            marjobtv.setText(findUser.major);
            nickNametv.setText(findUser.nickName);
            // Each interest shows its formatted text if present, otherwise its invite button; an
            // empty likeMusic, for example, shows musicBtn.
            setContentTx(findUser.u_signlang, qianmingtv, qianmingBtn);
            setContentTx(findUser.likeMusic, musicTv, musicBtn);
            setContentTx(findUser.likeMovie, moiveTv, moiveBtn);
            setContentTx(findUser.likeBook, bookTv, bookBtn);
            setContentTx(findUser.likeactive, sportTv, sportBtn);
            // The head image URL is built only from the uid.
            String url = "http://img.example/index.php/user/one?uid=" + uid;
            // The URL is stored as the view's tag, so later refreshes with the same uid skip
            // reloading the image into cImg.
            if (!StringUtil.isEmpty(url) && !url.equals(cImg.getTag())) {
                cImg.setTag(url);
                ImageLoader.getInstance().displayImage(url, cImg,
                        ImageOptionUtils.getFindImageOption());
            }
        }
    }

    /**
     * 刷新相册的ui刷新
     */
    public void refreshAlbum() {
        // The album section is hidden when no album string was loaded.
        if (!StringUtil.isEmpty(albumList)) {
            albumLy.setVisibility(View.VISIBLE);
            String[] albums = albumList.split(",");
            // At most 8 album entries are shown. With more than 8, the first 8 are copied into a
            // new albums2 of length 8. Otherwise albums2 becomes the split array itself, so "a,b,c"
            // gives an albums2 of length 3.
            if (albums.length > 8) {
                albums2 = new String[8];
                for (int i = 0; i < 8; i++) {
                    albums2[i] = albums[i];
                }
            } else {
                albums2 = albums;
            }
            // The grid click listener reads albums2 too, so the adapter and the clicked index
            // refer to the same array.
            alAdapter.setData(albums2);
        } else {
            albumLy.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新专区的ui刷新
     */
    public void refreshZone() {
        // Shows the section only with at least one collect; the label shows the total, e.g. "3"
        // for three collects.
        if (userCollects != null && userCollects.size() > 0) {
            zooeLy.setVisibility(View.VISIBLE);
            collectAdapter.setData(userCollects);
            listView.setListViewHeightBasedOnChildren(listView);
            collectCount.setText(userCollects.size() + "");
        } else {
            zooeLy.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新谁喜欢我的ui刷新
     */
    public void refreshLike() {
        if (userlikes != null && userlikes.size() > 0) {
            likely.setVisibility(View.VISIBLE);
            // The count is set before trimming, so with 7 likers the label reads "7" while at most
            // 4 faces are shown.
            likeUserCount.setText(userlikes.size() + "");
            // Removes from the end until 4 remain, keeping the first four in list order.
            while (userlikes.size() > 4) {
                userlikes.remove(userlikes.size() - 1);
            }
            likeUserAdapter.setData(userlikes);
        } else {
            likely.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新我的大学的ui刷新
     */
    public void refreshSchool() {
        // The school section depends only on blogTitle; the image comes from blogDetails[0] if
        // present, else from the col_icon drawable.
        if (!StringUtil.isEmpty(title)) {
            mySchoolLy.setVisibility(View.VISIBLE);
            mySchoolTitle.setText(title);
            if (blogDetails != null && blogDetails.length > 0) {

                // A details string such as ",x" splits into "" at index 0, which also falls back
                // to the placeholder.
                if (!StringUtil.isEmpty(blogDetails[0])) {
                    ImageLoader.getInstance().displayImage(blogDetails[0], mySchoolImg,
                            ImageOptionUtils.getHeadImageOption());
                } else {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.col_icon, mySchoolImg,
                            ImageOptionUtils.getAlbumImageOption());
                }
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.col_icon, mySchoolImg,
                        ImageOptionUtils.getAlbumImageOption());
            }
        } else {
            mySchoolLy.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Broadcasts a friend request carrying the uid, head image and nickname; it is ignored
            // until findUser is loaded.
            case R.id.add_btn:
                if (findUser != null) {
                    Intent addIntent = new Intent("action.add.friend");
                    addIntent.putExtra("flag_uid", uid);
                    addIntent.putExtra("flag_tag", findUser.headImg);
                    addIntent.putExtra("flag_tag2", username);
                    getActivity().sendBroadcast(addIntent);
                }
                break;
            // touserinfo exists only in eleven_layout, the non-zero flag_tag case.
            case R.id.touserinfo:
                Intent userIntent = new Intent(getActivity(), MyInfoActivity.class);
                getActivity().startActivity(userIntent);
                break;

            case R.id.myschoolLy:

                Intent intent = new Intent(getActivity(), CampLifeActivity.class);

                startActivity(intent);
                break;
            case R.id.zooeLy:
                Intent c = new Intent(getActivity(), CampSquareActivity.class);
                getActivity().startActivity(c);
                break;
            // Opens the blacklist and report menu built in showSettingDialog.
            case R.id.jubaoLy:
                dialog.show();
                break;
            // Each invite button sends an invite naming its field, e.g. bookbtn passes "书籍".
            case R.id.qianmingbtn:
                String content = "签名";
                sendInvate(content);
                break;
            case R.id.musicbtn:
                String music = "音乐";
                sendInvate(music);
                break;
            case R.id.moivebtn:
                String moive = "电影";
                sendInvate(moive);
                break;
            case R.id.bookbtn:
                String book = "书籍";
                sendInvate(book);
                break;
            case R.id.sportbtn:
                String sport = "运动";
                sendInvate(sport);
                break;
            default:
                break;
        }
    }

    /**
     * 有内容时显示内容并隐藏邀请按钮，否则显示邀请按钮
     */
    public void setContentTx(String content, TextView t1, TextView t2) {
        // Text view t1 and button t2 are shown one at a time, never both.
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
     * 发送邀请
     */
    public void sendInvate(String content) {
        // Builds the text around the field name, e.g. "电影" gives "你喜欢的电影是什么，请更新一下喔。"; 0 and -1 are
        // passed on as they stand.
        ChatMessage message = this.sendUtil.createInviteEntity(
                "你喜欢的" + content + "是什么，请更新一下喔。", 0, -1);
        this.sendUtil.send(message);
        // The toast is shown right after send() returns, without looking at any result.
        ToastUtil.showMessage(getActivity(), "已发送邀请");
    }

    /**
     *
     * @param selectItems 列表项
     */
    public void showSettingDialog(String[] selectItems) {
        // Builds the menu listener; position 0 opens a confirm dialog, and position 1 opens the
        // report reasons.
        AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is dismissed first, so the confirm or report dialog opens on its own.
                dialog.dismiss();
                switch (position) {
                    case 0:
                        // This local dialog hides the dialog field inside case 0; the field is
                        // already dismissed above.
                        NotiDialog dialog = new NotiDialog(getActivity(), "是否拉黑", "拉黑将收不到对方的消息");
                        dialog.show();
                        dialog.setOkButtonText("拉黑");
                        // The confirm button shows the blacklist toast, and the negative listener
                        // is set to null.
                        dialog.setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showMessage(getActivity(), "已将对方拉黑");
                            }
                        }).setNegativeListener(null);
                        break;
                    case 1:
                        jubaoDialog.show();
                        break;
                    default:
                        break;
                }
            }
        };
        // A later call with other items keeps the first dialog and its listener; the dialog title
        // is "".
        if (dialog == null) {
            dialog = new SettingDialog(getActivity(), "", selectItems, thListener);
        }
    }

    /**
     *
     * @param selectItems 需要显示的列表
     */
    public void showJubaoDialog(String[] selectItems) {

        AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every reason is handled the same way, so position is not read.
                jubaoDialog.dismiss();
                ToastUtil.showMessage(getActivity(), "感谢您的举报");
            }
        };
        // Created once, with the title "举报"; later calls build a listener that is never used.
        if (jubaoDialog == null) {
            jubaoDialog = new SettingDialog(getActivity(), "举报", selectItems, thListener);

        }
    }

    /**
     * 初始化控件
     */
    public void initView(View v) {
        // Both swipe layouts use PullOut mode for their hidden panels.
        swipeLayout = (SwipeLayout) v.findViewById(R.id.swipeLy);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        headSwipeLy = (SwipeLayout) v.findViewById(R.id.headSwipeLy);
        headSwipeLy.setShowMode(SwipeLayout.ShowMode.PullOut);

        toolLy = (LinearLayout) v.findViewById(R.id.toolLy);

        sendBtn = (LinearLayout) v.findViewById(R.id.send_btn);
        add_btn = (LinearLayout) v.findViewById(R.id.add_btn);
        jubaoBtn = (LinearLayout) v.findViewById(R.id.jubaoLy);

        zooeLy = (LinearLayout) v.findViewById(R.id.zooeLy);
        collectCount = (TextView) v.findViewById(R.id.collect_count);
        likeUserCount = (TextView) v.findViewById(R.id.like_count);

        qianmingtv = (TextView) v.findViewById(R.id.qianming);
        qianmingBtn = (TextView) v.findViewById(R.id.qianmingbtn);
        musicTv = (TextView) v.findViewById(R.id.musictv);
        musicBtn = (TextView) v.findViewById(R.id.musicbtn);
        moiveTv = (TextView) v.findViewById(R.id.moivetv);
        moiveBtn = (TextView) v.findViewById(R.id.moivebtn);
        bookTv = (TextView) v.findViewById(R.id.booktv);
        bookBtn = (TextView) v.findViewById(R.id.bookbtn);
        sportTv = (TextView) v.findViewById(R.id.sporttv);
        sportBtn = (TextView) v.findViewById(R.id.sportbtn);

        gridView = (GridView) v.findViewById(R.id.albumGv);
        albumLy = (LinearLayout) v.findViewById(R.id.albumLy);

        likely = (LinearLayout) v.findViewById(R.id.likely);
        likeGv = (HorizontalListView) v.findViewById(R.id.like_gv);

        mySchoolLy = (LinearLayout) v.findViewById(R.id.myschoolLy);
        mySchoolTitle = (TextView) v.findViewById(R.id.my_school_content);
        mySchoolImg = (ImageView) v.findViewById(R.id.my_school_img);

        name = (TextView) v.findViewById(R.id.name);
        schooltv = (TextView) v.findViewById(R.id.school);
        cImg = (ImageView) v.findViewById(R.id.headImg);
        marjobtv = (TextView) v.findViewById(R.id.marjob);
        nickNametv = (TextView) v.findViewById(R.id.nickName);

        fId = (TextView) v.findViewById(R.id.fid);

        listView = (MyListViewTo) v.findViewById(R.id.collect_listview);

        mySchoolLy.setOnClickListener(this);
        sportBtn.setOnClickListener(this);
        zooeLy.setOnClickListener(this);
        qianmingBtn.setOnClickListener(this);
        musicBtn.setOnClickListener(this);
        moiveBtn.setOnClickListener(this);
        bookBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        jubaoBtn.setOnClickListener(this);
        // The adapters use the application context and receive the current albums2, userCollects
        // and userlikes references.
        alAdapter = new AlbumAdapter(getActivity().getApplicationContext(), albums2,
                ImageLoader.getInstance(), null);
        gridView.setAdapter(alAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String s = albums2[position];
                Intent intent = new Intent(getActivity(), ImagePagerExActivity.class);
                // The pager gets the whole album array and the tapped index, e.g. the third tile
                // gives index 2.
                intent.putExtra("imageurl", albums2);
                intent.putExtra("index", position);
                getActivity().startActivity(intent);
            }

        });
        collectAdapter = new CollectAdapter(getActivity().getApplicationContext(),
                userCollects);
        listView.setAdapter(collectAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes userCollects, which refreshZone has already passed to the adapter, so
                // rows and entries line up.
                UserCollect u = userCollects.get(i);
                Intent tip = new Intent(getActivity(),
                        PostListActivityEx.class);
                // The collect's id, name and images go to the post list under flag_tag, flag_tag2
                // and flag_tag3.
                tip.putExtra("flag_tag", u.collectId);
                tip.putExtra("flag_tag2", u.collectName);
                tip.putExtra("flag_tag3", u.collectImgs);
                getActivity().startActivity(tip);

            }
        });

        likeUserAdapter = new LikeUserAdapter(getActivity().getApplicationContext(),
                ImageLoader.getInstance(), null, userlikes);
        likeGv.setAdapter(likeUserAdapter);
        likeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent(getActivity(), OtherInfoActivity.class);
                // Reads the same trimmed userlikes list the adapter shows, so position matches the
                // tapped face.
                i.putExtra("flag_uid", userlikes.get(position).userID);
                i.putExtra("flag_tag", userlikes.get(position).headUrl);
                i.putExtra("flag_name", userlikes.get(position).u_nickname);
                getActivity().startActivity(i);
            }
        });

        // onOpen sends flag_tag 1 for like or 2 for dislike with the user's sex and uid, and
        // clears each flag after its broadcast.
        headSwipeLy.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                LogUtil.debug("zwh", "onOpen");
                if (likeOpen) {
                    Intent i = new Intent("action.like.dislike");
                    i.putExtra("flag_tag", 1);
                    i.putExtra("flag_tag2", sex);
                    i.putExtra("flag_uid", uid);
                    getActivity().sendBroadcast(i);
                    likeOpen = false;
                    LogUtil.debug("zwh", "likeOpen");
                }
                if (dislikeOpen) {
                    Intent i = new Intent("action.like.dislike");
                    i.putExtra("flag_tag", 2);
                    i.putExtra("flag_tag2", sex);
                    i.putExtra("flag_uid", uid);
                    getActivity().sendBroadcast(i);
                    dislikeOpen = false;
                    LogUtil.debug("zwh", "dislikeOpen");
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset,
                                 int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }

        });

        headSwipeLy.addRevealListener(R.id.likeLy, new SwipeLayout.OnRevealListener() {

            @Override
            public void onReveal(View child, SwipeLayout.DragEdge edge,
                                 float fraction, int distance) {
                LogUtil.debug("zwh", "like" + "   " + fraction + "   " + distance);
                // Only a fully revealed like panel (fraction 1) sets likeOpen; any smaller
                // fraction, e.g. 0.6, sets dislikeOpen instead.
                if (fraction == 1) {
                    likeOpen = true;
                    dislikeOpen = false;
                } else {
                    likeOpen = false;
                    dislikeOpen = true;
                }
            }
        });

        headSwipeLy.addRevealListener(R.id.dislikeLy, new SwipeLayout.OnRevealListener() {

            @Override
            public void onReveal(View child, SwipeLayout.DragEdge edge,
                                 float fraction, int distance) {
                LogUtil.debug("zwh", "dislike" + "   " + fraction + "   " + distance);
                // Mirrors the like listener: fraction 1 on dislikeLy sets dislikeOpen, and
                // anything less sets likeOpen.
                if (fraction == 1) {
                    dislikeOpen = true;
                    likeOpen = false;
                } else {
                    dislikeOpen = false;
                    likeOpen = true;
                }
            }
        });

        // Opening the outer swipe stops the page from scrolling, and closing it lets the page
        // scroll again through broadcasts.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                getActivity().sendBroadcast(new Intent("action.view.page.notscroll"));
                // Slides the toolbar in and reloads only while toolLy is hidden, which avoids
                // repeats while it is already visible.
                if (!toolLy.isShown()) {

                    startAnimaofType(1, toolLy, getActivity());

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads from the biz objects only after the first load has finished;
                            // otherwise the refreshes reuse the fields already held.
                            if (hasInitData) {
                                initUser();
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshInfo();
                                    refreshAlbum();
                                    refreshZone();
                                    refreshLike();
                                    refreshSchool();
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                getActivity().sendBroadcast(
                        new Intent("action.view.page.scroll"));
                // The toolbar slides out only while it is shown; its GONE state is set when that
                // animation ends.
                if (toolLy.isShown()) {
                    startAnimaofType(0, toolLy, getActivity());
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset,
                                 int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }

        });
    }

    /**
     * 开启动画
     */
    public void startAnimaofType(final int type, final View v,
                                 final Activity activity) {
        // The animation is loaded on a worker thread and started on the UI thread through the
        // given activity. type 0 plays bottom_out and ends with the view GONE; any other type
        // plays bottom_in and ends with it VISIBLE.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int animaId;
                if (type == 0) {
                    animaId = R.anim.bottom_out;
                } else {
                    animaId = R.anim.bottom_in;
                }
                final Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), animaId);

                // REVERSE takes effect only if the loaded animation has a repeat count above zero.
                animation.setRepeatMode(Animation.REVERSE);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Visibility changes only when the animation ends, so isShown checks in
                        // the swipe listeners see the old state until then.
                        if (type == 0) {
                            v.setVisibility(View.GONE);

                        } else {
                            v.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        v.startAnimation(animation);
                    }
                });
            }
        }).start();
    }

    /**
     * 初始化业务对象并加载用户数据
     */
    public void initData(Context c) {
        // A null context leaves every biz object and sendUtil unset; each is built on the
        // application context.
        if (c != null) {
            findUserBiz = new FindUserBiz(c.getApplicationContext());
            collectBiz = new CollectBiz(c.getApplicationContext());
            userLikeBiz = new UserLikeBiz(c.getApplicationContext());
            sendUtil = new SendUtil(c.getApplicationContext());
            initUser();
        }

    }

    /**
     * Runs on a background thread from initData and from the swipe onOpen, loading the user and
     * their collects by uid.
     */
    public void initUser() {
        findUser = this.findUserBiz.FindFindUser(this.uid);
        userCollects = this.collectBiz.FindAll(this.uid);
        // Without a user, the earlier username, sex, title, albumList and blogDetails stay as they
        // were.
        if (this.findUser != null) {
            this.username = this.findUser.nickName;
            this.sex = this.findUser.sex;
            this.title = this.findUser.blogTitle;
            this.albumList = this.findUser.albumList;
            // blogDetails changes only for a non-empty string; "a.jpg,b.jpg" gives two parts, of
            // which refreshSchool uses "a.jpg".
            if (!StringUtil.isEmpty(this.findUser.blogDetails)) {
                this.blogDetails = this.findUser.blogDetails.split(",");
            }
            this.sendUtil.initUser(uid, username);
        }
    }

    /**
     * Becomes true once the first background load finishes. It stops onActivityCreated from
     * starting another load and lets the swipe onOpen reload.
     */
    private boolean hasInitData = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Captured here so the pool task gets the activity as its context.
        context = getActivity();
        if (!hasInitData) {
            // The flag is set only after initData returns, so a swipe during loading refreshes
            // without calling initUser.
            App.getInstance().poolProxy.execute(new Runnable() {
                @Override
                public void run() {
                    initData(context);
                    hasInitData = true;
                }
            });
        }
    }

    /**
     * Removes the cached root from its parent before the view is torn down, so the next
     * onCreateView can hand the same view to a new container; Android refuses to add a view that
     * still has a parent.
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) v.getParent()).removeView(v);
        LogUtil.debug("zwh", "onDestroyView");
        super.onDestroyView();
    }
}
