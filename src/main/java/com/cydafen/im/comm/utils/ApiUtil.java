/*
 * Wraps each backend call the app makes in a static helper: the helper fills a request-parameter
 * object from its arguments and, for some calls, from PreferencesUtil. It then points a fresh
 * AsyncTaskLoader at a base host and starts it on Android's shared AsyncTask.THREAD_POOL_EXECUTOR,
 * so the outcome reaches the caller only through the AsyncTaskCallBack it passed. Many helpers
 * attach a tag to the parameter object, such as the target user id, the comment text or the
 * parameter object itself, and the tag travels with the request. Image uploads take a separate
 * route: they set a process-wide upload URL on NetUtility and hand a HashMap of fields and File
 * objects to NetUtility.upload with a listener. A few helpers also write to preferences or to the
 * App singleton before dispatch, so those writes remain even when the request later fails.
 */
package com.cydafen.im.comm.utils;

import android.os.AsyncTask;

import cn.elbelix.framework.task.AsyncTaskCallBack;
import cn.elbelix.framework.util.Log;

import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.params.AcceptLoveBook;
import com.cydafen.im.aui.activity.camplife.params.CampAddComment;
import com.cydafen.im.aui.activity.camplife.params.CampLifeDetailParams;
import com.cydafen.im.aui.activity.camplife.params.ClearMsgParams;
import com.cydafen.im.aui.activity.camplife.params.NewMessageParams;
import com.cydafen.im.aui.activity.camplife.params.PublicBlogParams;
import com.cydafen.im.aui.activity.camplife.params.RefuseLoveBook;
import com.cydafen.im.aui.activity.camplife.params.RqCampCommentParams;
import com.cydafen.im.aui.activity.camplife.params.RqCampLifeDataParams;
import com.cydafen.im.aui.activity.camplife.params.RqCampLifeHead;
import com.cydafen.im.aui.activity.camplife.params.RqCampLifeList;
import com.cydafen.im.aui.activity.camplife.params.RqCampLifeMyLike;
import com.cydafen.im.aui.activity.camplife.params.RqDelTip;
import com.cydafen.im.aui.activity.camplife.params.RqNewMessageCountParams;
import com.cydafen.im.aui.activity.camplife.params.RqSendHb;
import com.cydafen.im.aui.activity.camplife.params.RqSimiCampLifeDataParams;
import com.cydafen.im.aui.activity.camplife.params.RqZanPersons;
import com.cydafen.im.aui.activity.camplife.params.UploadBgParams;
import com.cydafen.im.aui.activity.camplife.params.ZanParams;
import com.cydafen.im.aui.activity.campsquare.params.RqCampSearch;
import com.cydafen.im.aui.activity.campsquare.params.RqCampSquare;
import com.cydafen.im.aui.activity.campsquare.params.RqCampSquareCollect;
import com.cydafen.im.aui.activity.campsquare.params.RqChangeBg;
import com.cydafen.im.aui.activity.campsquare.params.RqHeBlogs;
import com.cydafen.im.aui.activity.campsquare.params.RqSendComment;
import com.cydafen.im.aui.activity.campsquare.params.RqSquareComment;
import com.cydafen.im.aui.activity.campsquare.params.RqTipList;
import com.cydafen.im.aui.activity.campsquare.params.RqTop;
import com.cydafen.im.aui.activity.campsquare.params.RqZan;
import com.cydafen.im.aui.activity.campsquare.params.RqZanList;
import com.cydafen.im.aui.activity.chat.params.RqGetSayAnswer;
import com.cydafen.im.aui.activity.comm.params.RqAd;
import com.cydafen.im.aui.activity.comm.params.RqToken;
import com.cydafen.im.aui.activity.comm.params.RqUpdateApp;
import com.cydafen.im.aui.activity.effect.params.StickerParams;
import com.cydafen.im.aui.activity.find.params.RqCollectTopic;
import com.cydafen.im.aui.activity.find.params.RqDisLike;
import com.cydafen.im.aui.activity.find.params.RqFindUser;
import com.cydafen.im.aui.activity.find.params.RqLikeDisLike;
import com.cydafen.im.aui.activity.find.params.RqOtherSchool;
import com.cydafen.im.aui.activity.find.params.RqOtherUserSchool;
import com.cydafen.im.aui.activity.find.params.RqRedPacket;
import com.cydafen.im.aui.activity.find.params.RqWallCount;
import com.cydafen.im.aui.activity.login.pramas.OtherRqLogin;
import com.cydafen.im.aui.activity.login.pramas.RqFirstLogin;
import com.cydafen.im.aui.activity.login.pramas.RqLogin;
import com.cydafen.im.aui.activity.lovebook.params.RqLoveBook;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.params.RqAddFriend;
import com.cydafen.im.aui.activity.message.params.RqChongzhi;
import com.cydafen.im.aui.activity.message.params.RqList;
import com.cydafen.im.aui.activity.message.params.RqMoreSearch;
import com.cydafen.im.aui.activity.message.params.RqMyFriends;
import com.cydafen.im.aui.activity.message.params.RqReceiveFriend;
import com.cydafen.im.aui.activity.message.params.RqSearchFriend;
import com.cydafen.im.aui.activity.message.params.RqUpContact;
import com.cydafen.im.aui.activity.message.params.RqUpdateSubText;
import com.cydafen.im.aui.activity.message.params.RqUserLike;
import com.cydafen.im.aui.activity.message.params.RqdelFriend;
import com.cydafen.im.aui.activity.myinfo.params.AddAlbumPhotoParams;
import com.cydafen.im.aui.activity.myinfo.params.AlbumParams;
import com.cydafen.im.aui.activity.myinfo.params.ChangePwdParams;
import com.cydafen.im.aui.activity.myinfo.params.CollectionZoomParams;
import com.cydafen.im.aui.activity.myinfo.params.MyScoreParams;
import com.cydafen.im.aui.activity.myinfo.params.TagParams;
import com.cydafen.im.aui.activity.myinfo.params.UpdateInfoParams;
import com.cydafen.im.aui.activity.myinfo.params.UploadHeadImgParams;
import com.cydafen.im.aui.activity.myinfo.params.UserInfoParams;
import com.cydafen.im.aui.activity.register.pramas.RqCheckAcount;
import com.cydafen.im.aui.activity.register.pramas.RqRegist;
import com.cydafen.im.aui.activity.register.pramas.RqUpdateInfo;
import com.cydafen.im.aui.activity.setting.params.RqResetPsw;
import com.cydafen.im.aui.activity.userinfo.params.RqUserinfo;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.framework.http.task.AsyncTaskLoader;
import com.cydafen.im.framework.net.NetUtility;
import com.cydafen.im.framework.net.OnPhpUploadListener;
import com.cydafen.im.framework.net.OnUploadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only static members; a helper that starts a request returns as soon as the task is queued, and
 * any result comes back later on the callback or listener argument rather than as a return value.
 */
public class ApiUtil {

    /**
     * Builds the threads for the fixed pool below, giving each a numbered name and a lowered
     * priority; it is used only by that pool.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Starts at 1 and getAndIncrement hands out the old value, so the first thread is numbered
        // 1, the second 2, and so on; being atomic, the counter keeps numbers distinct when the
        // pool creates threads from several callers at once.
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread tread = new Thread(r, "fengdian #" + mCount.getAndIncrement());
            // NORM_PRIORITY is 5, so these threads run at priority 4, one step below threads left
            // at the default.
            tread.setPriority(Thread.NORM_PRIORITY - 1);
            return tread;
        }
    };

    /**
     * A fixed pool of three threads made by sThreadFactory: at most three submitted tasks run at
     * once and later ones wait in its queue. The request helpers below submit to
     * AsyncTask.THREAD_POOL_EXECUTOR rather than to this pool.
     */
    private static final Executor executor = Executors.newFixedThreadPool(3, sThreadFactory);

    // 添加好友
    public static void doAddFriend(AsyncTaskCallBack c, String addUserid, PreferencesUtil mPreHelper) {
        // Sends a friend request from the signed-in user, whose id is read from preferences, to
        // the user with id addUserid.
        RqAddFriend rqSearchFriend = new RqAddFriend();
        rqSearchFriend.uid = mPreHelper.getUid();
        rqSearchFriend.touid = addUserid;
        // The tag here is the plain id string, while the FriendUser overload below tags with the
        // whole object, so code that reads the tag back must handle both types.
        rqSearchFriend.setTag(addUserid);
        // Every loader in this class is built with both flags false; what those flags control is
        // decided inside AsyncTaskLoader.
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        // The base host is set on this loader instance before it starts, so requests aimed at
        // different hosts can run side by side without one overwriting another's host.
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        // Running on the shared AsyncTask pool lets this request proceed alongside others instead
        // of waiting behind them in the serial default, so callbacks from several helpers may
        // arrive in any order.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqSearchFriend);
    }
    /**
     * Same friend request as the overload above, but the target id is taken from user.toJid and
     * the FriendUser itself rides along as the tag.
     */
    public static void doAddFriend(AsyncTaskCallBack c,FriendUser user, PreferencesUtil mPreHelper) {
        RqAddFriend rqSearchFriend = new RqAddFriend();
        rqSearchFriend.uid = mPreHelper.getUid();
        rqSearchFriend.touid = user.toJid;
        rqSearchFriend.setTag(user);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqSearchFriend);
    }

    // 确认
    public static void doReceiveFriend(AsyncTaskCallBack c, FriendUser user, PreferencesUtil mPreHelper) {
        // Confirms a pending request from user.toJid for the signed-in user; the FriendUser object
        // is kept as the tag so it is available again with the response.
        RqReceiveFriend rqReceiveFriend = new RqReceiveFriend();
        rqReceiveFriend.uid = mPreHelper.getUid();
        rqReceiveFriend.touid = user.toJid;
        rqReceiveFriend.setTag(user);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqReceiveFriend);
    }

    // 找搭子
    public static void doFindUser10(AsyncTaskCallBack c, PreferencesUtil mPreHelper, int tag) {
        // Asks for matching users for the signed-in user, sending the stored sex as an int and
        // tagging the request with the caller's int.
        RqFindUser rqFindUser = new RqFindUser();
        rqFindUser.uid = mPreHelper.getUid();
        // A stored empty string falls back to 1, the same value getString returns when nothing is
        // stored at all, so both cases send sex 1.
        if (StringUtil.isEmpty(mPreHelper.getString(Constant.User.SEX, "1"))) {
            rqFindUser.sex = 1;
        } else {
            // A stored value that is not a number makes parseInt throw NumberFormatException here,
            // before the find time is saved and before any request starts.
            rqFindUser.sex = Integer.parseInt(mPreHelper.getString(Constant.User.SEX, "1"));
        }
        rqFindUser.setTag(tag);
        // Saves the current time in whole seconds for this uid before dispatch, so it is recorded
        // even if the request fails; integer division drops the milliseconds, e.g.
        // 1,700,000,000,999 ms becomes 1,700,000,000.
        mPreHelper.setFindTime(rqFindUser.uid, System.currentTimeMillis() / 1000);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqFindUser);
    }

    // 喜欢 // 不喜欢
    public static void doLike(AsyncTaskCallBack c, PreferencesUtil mPreHelper, int likeType, String likeUid,
            String likeSex) {
        // Only likeType 1 builds RqLikeDisLike; every other value, including 0 or negatives,
        // builds RqDisLike. Both branches copy likeType into likeState and the target id into
        // buid, and both use the same host.
        if (likeType == 1) {
            RqLikeDisLike rqLikeDisLike = new RqLikeDisLike();
            rqLikeDisLike.uid = mPreHelper.getUid();
            rqLikeDisLike.likeState = likeType;
            rqLikeDisLike.buid = likeUid;
            AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
            task.setPriorityHostName("http://api.campus-im.example/user.php/");
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqLikeDisLike);
        } else {
            RqDisLike rqLikeDisLike = new RqDisLike();
            rqLikeDisLike.uid = mPreHelper.getUid();
            rqLikeDisLike.likeState = likeType;
            rqLikeDisLike.buid = likeUid;
            AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
            task.setPriorityHostName("http://api.campus-im.example/user.php/");
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqLikeDisLike);
        }

    }

    /**
     * 获取用户收藏的话题
     * 
     * @param c
     * @param mPreHelper
     * @param uid
     *            要查看的用户Id
     */
    public static void getCollectTopic(AsyncTaskCallBack c, PreferencesUtil mPreHelper, String uid) {
        // Unlike most helpers here, the uid sent is the argument, the user being viewed, not the
        // signed-in user from preferences; the same id is attached as the tag.
        RqCollectTopic rqCollectTopic = new RqCollectTopic();
        rqCollectTopic.uid = uid;
        rqCollectTopic.setTag(uid);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqCollectTopic);
    }

    // 爱的恋书
    public static void sendLoveBook(AsyncTaskCallBack c, PreferencesUtil mPreHelper, String touserid, String content) {
        // Sends content from the signed-in user to touserid; no tag is set, so the response
        // carries nothing extra to match it against.
        RqLoveBook rqLoveBook = new RqLoveBook();
        rqLoveBook.uid = mPreHelper.getUid();
        rqLoveBook.touid = touserid;
        rqLoveBook.content = content;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqLoveBook);
    }

    public static void getSayAnswer(AsyncTaskCallBack c) {
        // No fields are set on this request, so the server gets only what RqGetSayAnswer carries
        // by itself.
        RqGetSayAnswer rqGetSayAnswer = new RqGetSayAnswer();
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/ams/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqGetSayAnswer);
    }

    // 获取自己或者别人被播搭
    public static void getUserLikes(AsyncTaskCallBack c, String userid) {
        // Both uid and touid are set to userid, so the same call fetches one's own record or
        // another user's depending only on which id the caller passes; that id is also the tag.
        RqUserLike rqUserLike = new RqUserLike();
        rqUserLike.uid = userid;
        rqUserLike.touid = userid;
        rqUserLike.setTag(userid);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqUserLike);
    }

    public static void getUserInfo(AsyncTaskCallBack c, String userid) {
        // Looks up a profile by userid and tags the request with the same id.
        RqUserinfo rqUserinfo = new RqUserinfo();
        rqUserinfo.uid = userid;
        rqUserinfo.setTag(userid);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqUserinfo);
    }

    public static void getCampSquareList(AsyncTaskCallBack c, String userid) {
        // Fetches the square list for userid with no tag.
        RqCampSquare rqCampSquare = new RqCampSquare();
        rqCampSquare.uid = userid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqCampSquare);
    }

    public static void CampSquareCollect(AsyncTaskCallBack c, String userid, String topi, String tuid) {
        // Sends userid, topic id and tuid as given; the topic id becomes the tag, so a response
        // can be matched to the topic it concerns.
        RqCampSquareCollect rqCampSquareCollect = new RqCampSquareCollect();
        rqCampSquareCollect.uid = userid;
        rqCampSquareCollect.topic_id = topi;
        rqCampSquareCollect.tuid = tuid;
        rqCampSquareCollect.setTag(topi);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqCampSquareCollect);
    }

    public static void getTipList(AsyncTaskCallBack c, String userid, String themeID, String pageSize, String sinceID,
            String updown) {
        // Paged list: sinceID goes into content_id, pageSize into pagesize, and updown into the
        // updwon field and also into the tag, so the direction asked for travels with the request.
        RqTipList rqTipList = new RqTipList();
        rqTipList.topic_id = themeID;
        rqTipList.pagesize = pageSize;
        rqTipList.content_id = sinceID;
        rqTipList.updwon = updown;
        rqTipList.uid = userid;
        rqTipList.setTag(updown);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqTipList);
    }

    // 点赞
    public static void zan(AsyncTaskCallBack c, String userId, String blogid, String topicid) {
        // Likes blogid within topicid for userId; the blog id is the tag.
        RqZan rqZan = new RqZan();
        rqZan.uid = userId;
        rqZan.contentid = blogid;
        rqZan.topic_id = topicid;
        rqZan.setTag(blogid);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqZan);
    }

    public static void zanPhp(AsyncTaskCallBack c, String uid, String topicId, String contentid) {
        // Fills the same fields as zan but with ZanParams, and the argument order differs: here
        // topicId comes before contentid, while zan takes the blog id before the topic id, so
        // switching between the two helpers means reordering arguments.
        ZanParams rqZan = new ZanParams();
        rqZan.uid = uid;
        rqZan.contentid = contentid;
        rqZan.topic_id = topicId;
        rqZan.setTag(contentid);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqZan);
    }

    public static void getWallCount(AsyncTaskCallBack c) {
        // Sends a count request with no fields set and no tag.
        RqWallCount wallCount = new RqWallCount();
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallCount);
    }

    // 对方案发表的评论列表
    public static void getPostComment(AsyncTaskCallBack c, PreferencesUtil mPreHelper, String topic_id, String blogId) {
        // Fetches comments on blogId within topic_id for the signed-in user; no tag is set.
        RqSquareComment rqSquareComment = new RqSquareComment();
        rqSquareComment.contentid = blogId;
        rqSquareComment.uid = mPreHelper.getUid();
        rqSquareComment.topic_id = topic_id;

        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqSquareComment);
    }

    // 评论
    public static void sendComment(AsyncTaskCallBack c, String topic_id, String userid, String blogUid, String blogId,
            String content) {
        // blogId goes into blogid and blogUid into touid; the comment text is both the content
        // field and the tag.
        RqSendComment rqSendComment = new RqSendComment();
        rqSendComment.topic_id = topic_id;
        rqSendComment.blogid = blogId;
        rqSendComment.uid = userid;
        rqSendComment.content = content;
        rqSendComment.touid = blogUid;
        rqSendComment.setTag(content);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqSendComment);
    }

    public static void getZanList(AsyncTaskCallBack c, String topId, String userid, String blogId) {
        // topId goes into the field topicid, spelled without the underscore used by topic_id in
        // RqZan; no tag is set.
        RqZanList rqZan = new RqZanList();
        rqZan.topicid = topId;
        rqZan.contentid = blogId;
        rqZan.uid = userid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/user");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqZan);
    }

    // 登录
    public static void toLogin(AsyncTaskCallBack c, PreferencesUtil mPreHelper, String uid, String pass) {
        // Logs in with account name and password plus the channel id stored in preferences; tag 1
        // here differs from tag 2 set by toOtherLogin, so the two login kinds carry distinct tags.
        RqLogin reLogin = new RqLogin();
        reLogin.pwd = pass;
        reLogin.uname = uid;
        reLogin.channelID = mPreHelper.getChannelId();
        reLogin.setTag(1);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reLogin);
    }

    // 获取验证码
    public static void getVerCode(AsyncTaskCallBack c, String mobile) {
        RqCheckAcount rqCheckAcount = new RqCheckAcount();
        // The mobile number goes into the field as spelled, moblie; nothing else is set on the
        // request.
        rqCheckAcount.moblie = mobile;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqCheckAcount);
    }

    // 注册
    public static void doRegister(AsyncTaskCallBack c, String account, String password, String nickName,
            String verCode) {
        // The same password string is put into both pwd and enpwd; this method does no
        // transformation of it.
        RqRegist rqRegist = new RqRegist();
        rqRegist.uname = account;
        rqRegist.pwd = password;
        rqRegist.enpwd = password;
        rqRegist.nickname = nickName;
        rqRegist.verifyCode = verCode;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqRegist);
    }

    // 提交用户信息
    public static void doUpdateUserInfo(AsyncTaskCallBack c, PreferencesUtil mPreHelper, String sex, String school,
            String major, String mobile, String name) {
        RqUpdateInfo rqUpdateInfo = new RqUpdateInfo();
        LogUtil.debug("ApiUtil", "sex=" + sex + ",school=" + school + ",major=" + major);
        // Nickname choice: when no nickname is stored, the App singleton's nickname is used; when
        // one is stored, the name argument replaces it. For example, stored "" sends App's
        // nickname, while stored "x" with name "y" sends "y".
        String nickname = mPreHelper.getString(Constant.User.NICK_NAME, "");
        if (StringUtil.isEmpty(nickname)) {
            nickname = App.getInstance().getNickName();
        } else {
            nickname = name;
        }
        rqUpdateInfo.u_nickname = nickname;
        // The chosen nickname is also attached as the tag.
        rqUpdateInfo.setTag(nickname);
        rqUpdateInfo.u_sex = sex;
        rqUpdateInfo.u_school = school;
        rqUpdateInfo.u_major = major;
        // mobile is written only to this log line; it is not placed in the request.
        Log.i("ApiUtil", "修改信息时候的账号是：" + mobile);
        // The uid comes from the stored account uid and is null when none has been stored.
        rqUpdateInfo.uid = mPreHelper.getString(Constant.Login.ACOUNT_UID, null);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqUpdateInfo);
    }

    // 第三方登录
    public static void toOtherLogin(AsyncTaskCallBack c, PreferencesUtil mPreHelper, String uid, String nickName,
            String unionid) {
        Log.i("ApiUtil", "第三方登录");
        // For third-party login the external id passed as uid goes into openstr, alongside the
        // stored channel id.
        OtherRqLogin otherRqLogin = new OtherRqLogin();
        otherRqLogin.openstr = uid;
        otherRqLogin.channelID = mPreHelper.getChannelId();
        // unionid is assigned only when non-null, so a null argument leaves the field at its
        // initial value on OtherRqLogin.
        if (unionid != null) {
            otherRqLogin.unionid = unionid;
        }
        otherRqLogin.setTag(2);
        // These preference and App writes happen before the request is sent, so the account and
        // nickname stay stored even if the login fails.
        mPreHelper.setString(Constant.Login.ACOUNT, uid);
        mPreHelper.setString(Constant.User.NICK_NAME, nickName);
        App.getInstance().setAccount(uid);
        Log.i("ApiUtil", "第三方登录存入的账号是：" + mPreHelper.getString(Constant.Login.ACOUNT, ""));
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, otherRqLogin);
    }

    // 获取自己好友
    public static void doGetMyfriends(AsyncTaskCallBack c, PreferencesUtil mPreHelper) {
        // Lists friends of the signed-in user with no tag.
        RqMyFriends rqMyFriends = new RqMyFriends();
        rqMyFriends.uid = mPreHelper.getUid();
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqMyFriends);
    }

    // 搜索好友
    public static void doSearchfriends(AsyncTaskCallBack c, String content, PreferencesUtil mPreHelper) {
        RqSearchFriend rqSearchFriend = new RqSearchFriend();
        // Only the keyword is placed in the request, in kwd.
        rqSearchFriend.kwd = content;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqSearchFriend);
    }

    // 模糊搜索好友
    public static void doSearchMorefriends(AsyncTaskCallBack c, String content, PreferencesUtil mPreHelper) {
        // Fuzzy search: sends the keyword together with the signed-in user id.
        RqMoreSearch rqMoreSearch = new RqMoreSearch();
        rqMoreSearch.keyword = content;
        rqMoreSearch.uid = mPreHelper.getUid();
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqMoreSearch);
    }

    // 重置密码
    public static void ResetPsw(AsyncTaskCallBack c, String account, String psw, String verCode) {
        // Resets by mobile number, verification code and new password; the account argument goes
        // into moblie.
        RqResetPsw rqResetPsw = new RqResetPsw();
        rqResetPsw.moblie = account;
        rqResetPsw.verifyCode = verCode;
        rqResetPsw.password = psw;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqResetPsw);
    }

    // 修改密码
    public static void changPwd(String uid, String newPwd, AsyncTaskCallBack c) {
        // From here on most helpers take the callback as their last argument instead of their
        // first.
        ChangePwdParams params = new ChangePwdParams();
        params.newpass = newPwd;
        params.uid = uid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    // 收藏的营地
    public static void getCollectionZooms(String uid, AsyncTaskCallBack c) {
        // Lists collected camps for uid with no tag.
        CollectionZoomParams params = new CollectionZoomParams();
        params.uid = uid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    // 个人信息
    public static void getMyInfo(String uid, AsyncTaskCallBack c) {
        // Fetches profile data for uid with no tag.
        UserInfoParams params = new UserInfoParams();
        params.uid = uid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/user/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void getAlbum(String uid, AsyncTaskCallBack c) {
        // Fetches the album for uid and tags it with uid.
        AlbumParams params = new AlbumParams();
        params.uid = uid;
        params.setTag(uid);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void reqeustTagsWithType(int type, AsyncTaskCallBack c) {
        // The type is sent as id and also becomes the tag, so concurrent requests for several
        // types each carry their own type back.
        TagParams params = new TagParams();
        params.id = type;
        params.setTag(type);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    // 个人营地背景
    public static void getMyCampBgInfo(String uid, AsyncTaskCallBack c) {
        // Fetches the header or background data for uid.
        RqCampLifeHead rqHead = new RqCampLifeHead();
        rqHead.uid = uid;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/file.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqHead);
    }

    public static void getMyLikes(String uid, AsyncTaskCallBack c) {
        RqCampLifeMyLike rqLike = new RqCampLifeMyLike();
        // uid is stored in the field userID.
        rqLike.userID = uid;
        AsyncTaskLoader taskLike = new AsyncTaskLoader(c, false, false);
        taskLike.setPriorityHostName("http://api.campus-im.example/index.php/");
        taskLike.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqLike);
    }

    public static void getMyBlogs(String uid, int pageSize, int updown, AsyncTaskCallBack c) {
        // pageSize and updown are sent as decimal strings, e.g. 20 and 1 become "20" and "1".
        RqCampLifeList rqList = new RqCampLifeList();
        rqList.userID = uid;
        rqList.pageSize = String.valueOf(pageSize);
        rqList.updown = String.valueOf(updown);
        AsyncTaskLoader taskList = new AsyncTaskLoader(c, false, false);
        taskList.setPriorityHostName("http://api.campus-im.example/index.php/");
        taskList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqList);
    }

    public static void getMyScore(String uid, AsyncTaskCallBack c) {
        // Requests the score for uid with no tag.
        MyScoreParams params = new MyScoreParams();
        params.uid = uid;
        AsyncTaskLoader taskLike = new AsyncTaskLoader(c, false, false);
        taskLike.setPriorityHostName("http://api.campus-im.example/services.php/");
        taskLike.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void updateUserInfo(UpdateInfoParams params, String uid, AsyncTaskCallBack c) {
        // The caller fills every field of params; this method only picks the host and dispatches.
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void updateHeadImgUrl(String url, String uid, AsyncTaskCallBack c) {
        // Sends url in u_avtar for uid.
        UploadHeadImgParams params = new UploadHeadImgParams();
        params.uid = uid;
        params.u_avtar = url;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void uploadAlbumImgUrl(String url, String uid, AsyncTaskCallBack c) {
        // Sends url in image for uid.
        AddAlbumPhotoParams params = new AddAlbumPhotoParams();

        params.uid = uid;
        params.image = url;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void uploadImgs(ArrayList<String> paths, OnPhpUploadListener listener) {
        // The upload URL is a static setting on NetUtility, so it is set right before each upload;
        // all three upload helpers here set the same URL.
        NetUtility.setUploadURL("http://api.campus-im.example/file.php/space_controller/upload_image");
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Every upload in this class sends type "portrait".
        params.put("type", "portrait");
        // Each path becomes a File under the key image followed by its index: two paths give
        // image0 and image1. An empty list sends only the type field. Creating the File does not
        // check that the path exists.
        for (int i = 0; i < paths.size(); i++) {
            params.put("image" + i, new File(paths.get(i)));
            LogUtil.debug("uploadImgs", paths.get(i));
        }

        // This helper takes an OnPhpUploadListener, while the single-file helpers take
        // OnUploadListener.
        NetUtility.upload(params, listener);
    }

    public static void uploadImg(String fileName, OnUploadListener listener) {
        NetUtility.setUploadURL("http://api.campus-im.example/file.php/space_controller/upload_image");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", "portrait");
        // fileName is resolved inside the IM image directory, e.g. "a.jpg" becomes IM_IMAGE_DIR +
        // "/a.jpg", and it is sent under the key image with no index.
        params.put("image", new File(Constant.Path.IM_IMAGE_DIR + "/" + fileName));
        NetUtility.upload(params, listener);
    }

    public static void uploadImg2(String path, OnUploadListener listener) {
        NetUtility.setUploadURL("http://api.campus-im.example/file.php/space_controller/upload_image");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", "portrait");
        // Takes a full path instead of a name inside the image directory; the key is image, as in
        // uploadImg.
        params.put("image", new File(path));
        NetUtility.upload(params, listener);
    }

    public static void requestNewMessageCount(String uid, AsyncTaskCallBack c) {
        // Requests the new-message count for uid with no tag.
        RqNewMessageCountParams params = new RqNewMessageCountParams();
        params.uid = uid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void requestCampLifeData(int pagesize, int sinceuid, String uid, AsyncTaskCallBack c) {
        RqCampLifeDataParams params = new RqCampLifeDataParams();
        params.uid = uid;
        // pagesize and sinceuid are sent as decimal strings, e.g. 10 and 0 become "10" and "0".
        params.pagesize = String.valueOf(pagesize);
        params.sinceuid = String.valueOf(sinceuid);
        // The parameter object itself is the tag, so the page size and sinceuid that produced a
        // response travel back with it.
        params.setTag(params);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void requestSimiCampLifeData(int pagesize, String uid, AsyncTaskCallBack c) {
        RqSimiCampLifeDataParams params = new RqSimiCampLifeDataParams();
        params.uid = uid;
        // The pagesize argument is stored in the page field, and the params object is the tag.
        params.page = String.valueOf(pagesize);
        params.setTag(params);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void requestOtherSchool(String uid, AsyncTaskCallBack c) {
        RqOtherUserSchool params = new RqOtherUserSchool();
        params.uid = uid;
        // The params object is its own tag, as in requestCampLifeData.
        params.setTag(params);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/file.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void requestOtherCampData(int next, String sinceuid, String uid, AsyncTaskCallBack c) {

    }

    public static void getCampComment(String topic_id, String contentid, String uid, AsyncTaskCallBack c) {
        // Fetches comments for contentid in topic_id for uid with no tag.
        RqCampCommentParams params = new RqCampCommentParams();
        params.uid = uid;
        params.contentid = contentid;
        params.topic_id = topic_id;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void getCampBlogZanPersons(String topic_id, String contentid, String uid, AsyncTaskCallBack c) {
        RqZanPersons params = new RqZanPersons();
        params.uid = uid;
        params.contentid = contentid;
        params.topicid = topic_id;
        // The page size is fixed at "10" for every call of this helper.
        params.pagesize = "10";
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/index.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void addCampComment(String topic_id, String content, String contentid, String uid, String touid,
            AsyncTaskCallBack c) {
        // contentid goes into blogid; the text is both the content field and the tag.
        CampAddComment params = new CampAddComment();
        params.uid = uid;
        params.topic_id = topic_id;
        params.blogid = contentid;
        params.touid = touid;
        params.setTag(content);
        params.content = content;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void getTop(PreferencesUtil mPreHelper, AsyncTaskCallBack c, String topic_id) {
        // Requests top entries for topic_id on behalf of the signed-in user.
        RqTop params = new RqTop();
        params.uid = mPreHelper.getUid();
        params.topic_id = topic_id;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void refuseLoveBook(String uid, String frd, AsyncTaskCallBack c) {
        RefuseLoveBook loveBook = new RefuseLoveBook();
        // Only frd is placed in the request.
        loveBook.frd = frd;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loveBook);
    }

    public static void acceptLoveBook(String uid, String touid, AsyncTaskCallBack c) {
        AcceptLoveBook loveBook = new AcceptLoveBook();
        // Only touid is placed in the request.
        loveBook.touid = touid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loveBook);
    }

    public static void publicBlog(PublicBlogBean bean, AsyncTaskCallBack c) {
        PublicBlogParams params = new PublicBlogParams();
        // The bean is attached as tag, then copyBeanToParams fills the request fields from it;
        // both happen before executeOnExecutor, so the task sees a filled request.
        params.setTag(bean);
        PublicBlogParams.copyBeanToParams(params, bean);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

        // Logged after queuing, so this line appearing does not mean the post has succeeded.
        LogUtil.verbose("publicBlog", "publicBlog");
    }

    public static void cleanMessage(String uid, AsyncTaskCallBack c) {
        // Asks the server to clear messages for uid.
        ClearMsgParams params = new ClearMsgParams();
        params.uid = uid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void getNewMessageDetail(String uid, AsyncTaskCallBack c) {
        // Fetches the new-message details for uid.
        NewMessageParams params = new NewMessageParams();
        params.uid = uid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void getBlogDetail(String contentid, AsyncTaskCallBack c) {
        // Only contentid is sent for the blog detail.
        CampLifeDetailParams params = new CampLifeDetailParams();
        params.contentid = contentid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void searchCampSquare(AsyncTaskCallBack c, String uid, String keyword) {
        // Searches camps by keyword for uid with no tag.
        RqCampSearch params = new RqCampSearch();
        params.uid = uid;
        params.keyword = keyword;

        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void changCampBg(String url, String type, String uid, AsyncTaskCallBack c) {
        // Sends type, url and uid together; no tag is set.
        UploadBgParams params = new UploadBgParams();
        params.type = type;
        params.url = url;
        params.uid = uid;

        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/file.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void getOtherSchool(AsyncTaskCallBack c, String uid) {
        // Tags the request with uid.
        RqOtherSchool params = new RqOtherSchool();
        params.uid = uid;
        params.setTag(uid);
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/services.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void getStickers(AsyncTaskCallBack c) {
        StickerParams params = new StickerParams();
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        // The host is built from the server.ip system property, falling back to a built-in default
        // when it is unset, followed by port 10001 and an app path segment.
        task.setPriorityHostName("http://" + System.getProperty("server.ip", "203.0.113.10") + ":10001/fdApp/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void commitToken(AsyncTaskCallBack c, String uid, String channelId, String token) {
        // Sends uid, channelId and token together with no tag.
        RqToken params = new RqToken();
        params.uid = uid;
        params.channelId = channelId;
        params.token = token;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/user.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void getFirstLogin(String uid, AsyncTaskCallBack c) {
        RqFirstLogin rqHead = new RqFirstLogin();
        // Sends uid with no tag.
        rqHead.uid = uid;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/topic.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqHead);
    }

    public static void delFriend(String uid, String fid, AsyncTaskCallBack c) {
        RqdelFriend rqdelFriend = new RqdelFriend();
        // fid goes into the field frd.
        rqdelFriend.uid = uid;
        rqdelFriend.frd = fid;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/user.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqdelFriend);
    }

    public static void uploadContact(String uid, List<RqUpContact.PhoneContact> users, AsyncTaskCallBack c) {
        RqUpContact rqUpContact = new RqUpContact();
        // The list is assigned to the field, not copied, so changes the caller makes to it while
        // the request is pending can change what gets sent.
        rqUpContact.uid = uid;
        rqUpContact.phoneNmberInfos = users;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/topic.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqUpContact);
    }

    public static void uploadContactSubText(String uid, String touid, String subText, AsyncTaskCallBack c) {
        RqUpdateSubText rqUpdateSubText = new RqUpdateSubText();
        rqUpdateSubText.uid = uid;
        rqUpdateSubText.touid = touid;
        // subText goes into notes.
        rqUpdateSubText.notes = subText;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/topic.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqUpdateSubText);
    }

    public static void checkUpdate(AsyncTaskCallBack c) {
        RqUpdateApp rqUpdateApp = new RqUpdateApp();
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        // Uses the same server.ip host and port as getStickers, but with only the root path after
        // the port.
        taskHead.setPriorityHostName("http://" + System.getProperty("server.ip", "203.0.113.10") + ":10001/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqUpdateApp);
    }

    public static void getAd(String uid, AsyncTaskCallBack c) {
        RqAd rqAd = new RqAd();
        // Sends uid with no tag.
        rqAd.uid = uid;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/topic.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqAd);
    }

    public static void getWallet(String page, AsyncTaskCallBack c) {
        RqList rqList = new RqList();
        // page is sent as the string given.
        rqList.page = page;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/topic.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqList);
    }

    public static void getRedPacket(String uid, AsyncTaskCallBack c) {
        RqRedPacket rqRedPacket = new RqRedPacket();
        // Sends uid with no tag.
        rqRedPacket.uid = uid;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/topic.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqRedPacket);
    }

    public static void getHeBlogs(String uid, AsyncTaskCallBack c) {
        RqHeBlogs params = new RqHeBlogs();
        // Sends uid with no tag.
        params.uid = uid;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void chongzhi(String uid, String money, String account, String type, String name, AsyncTaskCallBack c) {
        RqChongzhi params = new RqChongzhi();
        params.uid = uid;
        params.money = money;
        params.account = account;
        params.type = type;
        // name goes into autonym; money, account and type are sent as given.
        params.autonym = name;
        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void changCampSquareBg(String url, String topid, String uid, AsyncTaskCallBack c) {
        RqChangeBg params = new RqChangeBg();
        params.topic_id = topid;
        // url goes into home_pic and topid into topic_id.
        params.home_pic = url;
        params.uid = uid;

        AsyncTaskLoader task = new AsyncTaskLoader(c, false, false);
        task.setPriorityHostName("http://api.campus-im.example/topic.php/");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void delTip(String contentid, AsyncTaskCallBack c) {
        RqDelTip rqDelTip = new RqDelTip();
        // Only contentid is sent.
        rqDelTip.contentid = contentid;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/topic.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqDelTip);
    }

    public static void sendHb(String uid, String touid, String contentid, String money, AsyncTaskCallBack c) {
        RqSendHb rqSendHb = new RqSendHb();
        rqSendHb.uid = uid;
        rqSendHb.touid = touid;
        rqSendHb.contentid = contentid;
        // money is sent as the caller's string, with no parsing here.
        rqSendHb.money = money;
        AsyncTaskLoader taskHead = new AsyncTaskLoader(c, false, false);
        taskHead.setPriorityHostName("http://api.campus-im.example/topic.php/");
        taskHead.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rqSendHb);
    }
}
