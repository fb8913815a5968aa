/*
 * Abstract base for third-party login through ShareSDK with WeChat, Sina Weibo or QQ. Each login
 * method shows the loading dialog, initialises the SDK and fetches the platform. A platform that
 * is already authorised yields its cached user id, name and avatar at once. Otherwise this
 * activity becomes the platform's listener, and showUser starts authorisation, with the result
 * arriving in onComplete, onError or onCancel. Subclasses receive the user data through
 * onSdkComplete.
 */
package com.cydafen.im.aui.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.cydafen.im.aui.dialog.DialogUtil;

import java.util.HashMap;

public abstract class ShareBaseActivity extends BaseAlbumActivity implements PlatformActionListener {

    protected Dialog waiting_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waiting_dialog = DialogUtil.createLoadingDialog(this, "正在加载...");
    }

    /**
     * Closes the dialog on any completion, but forwards user data only for the ACTION_USER_INFOR
     * action; the platform account is removed afterwards in every case.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> extras) {
        Log.i("share_auth", "授权成功");
        dismissDialog();
        if (action == Platform.ACTION_USER_INFOR) {
            String u_id = platform.getDb().getUserId();
            String u_name = platform.getDb().getUserName();
            String u_head = platform.getDb().getUserIcon();
            String unionid = platform.getDb().get("unionid");
            Log.i("share_auth", "userid=" + u_id);
            Log.i("share_auth", "usernmae=" + u_name);
            Log.i("share_auth", "userhead=" + u_head);
            Log.i("share_auth", "用户的unionid=" + unionid);
            onSdkComplete(u_id, u_name, u_head, unionid);
        }
        platform.removeAccount();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.e("share_auth", "授权失败", throwable);
        dismissDialog();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.i("share_auth", "取消授权");
        dismissDialog();
    }

    protected void loginInWeixin() {
        showDialog();
        ShareSDK.initSDK(this);
        // 微信登录
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        if (weChat != null) {
            if (weChat.isValid()) {
                String userid = weChat.getDb().getUserId();
                String username = weChat.getDb().getUserName();
                String userhead = weChat.getDb().getUserIcon();
                // Only the WeChat path reads unionid; loginInWeibo and loginInQQ pass null in its
                // place.
                String unioid = weChat.getDb().get("unionid");
                Log.i("share_auth", "微信id" + userid);
                // On the cached path, onSdkComplete is called only when a user id is stored.
                if (userid != null) {
                    Log.i("share_auth", "微信已验证");
                    onSdkComplete(userid, username, userhead, unioid);
                }
            } else {
                weChat.setPlatformActionListener(this);
                weChat.SSOSetting(true); // 设置false表示使用SSO授权方式
                weChat.showUser(null);// 执行登录，登录后在回调里面获取用户资料
                Log.i("share_auth", "微信开始验证");
            }
        }
    }

    protected void loginInWeibo() {
        showDialog();
        ShareSDK.initSDK(this);
        // 微博登录
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (sina != null) {
            if (sina.isValid()) {
                String userid = sina.getDb().getUserId();
                String username = sina.getDb().getUserName();
                String userhead = sina.getDb().getUserIcon();
                if (userid != null) {
                    Log.i("share_auth", "新浪微博已验证");
                    onSdkComplete(userid, username, userhead, null);
                }
            } else {
                sina.setPlatformActionListener(this);
                sina.SSOSetting(true); // 设置false表示使用SSO授权方式
                sina.showUser(null);// 执行登录，登录后在回调里面获取用户资料
                Log.i("share_auth", "新浪微博开始验证");
            }
        }
    }

    protected void loginInQQ() {
        showDialog();
        ShareSDK.initSDK(this);
        // QQ登录
        Platform qq = ShareSDK.getPlatform("QQ");
        if (qq != null) {
            if (qq.isValid()) {
                String userid = qq.getDb().getUserId();
                String username = qq.getDb().getUserName();
                String userhead = qq.getDb().getUserIcon();
                if (userid != null) {
                    Log.i("share_auth", "qq已验证");
                    onSdkComplete(userid, username, userhead, null);
                }
            } else {
                qq.setPlatformActionListener(this);
                qq.SSOSetting(true); // 设置false表示使用SSO授权方式
                qq.showUser(null);
                Log.i("share_auth", "qq开始验证");
            }
        }
    }

    /**
     * Receives the user's id, name, avatar and unionId, called either directly from a login
     * method's cached path or from onComplete; unionId is null on the Weibo and QQ cached paths.
     */
    public abstract void onSdkComplete(String userId, String userName, String userHead, String unionId);

    /**
     * Uses the dialog created in this class's onCreate; the isShowing check stops repeated login
     * attempts from showing it twice.
     */
    @Override
    protected void showDialog() {
        if (!waiting_dialog.isShowing()) {
            waiting_dialog.show();
        }
    }

    /**
     * One flag sets both back-key cancelling and cancelling on outside touches; the call does
     * nothing before onCreate has created the dialog.
     */
    protected void setCancelAble(boolean isCancel){
        if(waiting_dialog != null) {
            waiting_dialog.setCancelable(isCancel);
            waiting_dialog.setCanceledOnTouchOutside(isCancel);
        }
    }

    @Override
    protected void dismissDialog() {
        if (waiting_dialog != null) {
            waiting_dialog.dismiss();
        }
    }
}
