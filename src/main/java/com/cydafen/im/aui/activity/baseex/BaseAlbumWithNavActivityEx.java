/*
 * Adds a shared title bar, a content slot, a message banner and a top progress bar to the album
 * base activity. onCreate sets the activity_base_nav layout and registers a receiver for
 * incoming-message broadcasts. Subclasses then call setContentViewWithTop, which binds the
 * title-bar views and inserts their own layout. The title-bar setters need that call first. The
 * banner and progress bar are bound in onCreate and changed through a main-thread handler.
 * onDestroy clears pending handler work and unregisters the receiver.
 */
package com.cydafen.im.aui.activity.baseex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.constant.Constant;

public abstract class BaseAlbumWithNavActivityEx extends BaseAlbumActivityEx{

    /**
     * These views stay null until initView runs from setContentViewWithTop.
     */
    private ImageView leftBackIv;
    private TextView titleTv, leftTextBtn, rightTextBtn;
    private ImageView rightImageBtn;
    private LinearLayout rightBtn;
    private RelativeLayout layout;
    private LinearLayout contentLy;
    private LinearLayout centerLy;
    private ImageView arrawIv;
    private LinearLayout titleLy;
    private LinearLayout msgLy;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before findViewById can find msgLy and progressBar below.
        setContentView(R.layout.activity_base_nav);
        initBroadcast();
        msgLy = (LinearLayout) findViewById(R.id.msgLy);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Hides the right button, right text and left text by default; subclasses show them with the
     * show* methods. The empty listener on centerLy makes it clickable, so taps on it are consumed
     * there.
     */
    private void initView() {
        layout = (RelativeLayout) findViewById(R.id.mainlayout);
        titleTv = (TextView) findViewById(R.id.top_title_center_tv);
        contentLy = (LinearLayout) findViewById(R.id.contentLy);
        centerLy = (LinearLayout) findViewById(R.id.centerLy);
        rightBtn = (LinearLayout) findViewById(R.id.top_title_right_iv);
        rightBtn.setVisibility(View.GONE);
        rightTextBtn = (TextView) findViewById(R.id.top_title_right_tv);
        rightTextBtn.setVisibility(View.GONE);
        rightTextBtn.setBackgroundResource(R.drawable.right_text_btn_border);
        leftTextBtn = (TextView) findViewById(R.id.top_title_left_tv);
        leftTextBtn.setVisibility(View.GONE);
        rightImageBtn = (ImageView) findViewById(R.id.top_title_right_imageBtn);
        leftBackIv = (ImageView) findViewById(R.id.top_title_left_iv);
        leftBackIv.setOnClickListener(this);
        titleLy = (LinearLayout) findViewById(R.id.title_ly);
        titleTv = (TextView) findViewById(R.id.top_title_center_tv);
        centerLy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTopTitle(String title) {
        // Needs setContentViewWithTop to have run first, because titleTv is bound in initView.
        titleTv.setText(title);
    }

    /**
     * 设置标题
     *
     * @param
     */
    public void setTopTitle(int resourceId) {
        titleTv.setText(getString(resourceId));
    }

    /**
     * @param layoutResID 子类视图
     */
    protected void setContentViewWithTop(Context context, int layoutResID) {
        initView();
        // With a null root the inflated view has no parent layout params, so MATCH_PARENT params
        // are set explicitly before adding it to contentLy.
        View view = LayoutInflater.from(context).inflate(layoutResID, null);
        ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        contentLy.addView(view);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the dialog's buttons first. Only the back arrow is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_title_left_iv://按钮1
                onBackPressed();//作用相当与点击物理返回键
                break;
            default:
                break;
        }
    }

    /**
     * 显示或隐藏按钮三
     */
    public void showRightButton(boolean isShow) {
        if (isShow) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏左边按钮 文本
     * @param isShow
     */
    public void showLeftTextButton(boolean isShow) {
        if (isShow) {
            leftTextBtn.setVisibility(View.VISIBLE);
        } else {
            leftTextBtn.setVisibility(View.GONE);
        }
    }
    /**
     * 显示或隐藏右边按钮文本
     */
    public void showRightTextButton(boolean isShow) {
        if (isShow) {
            rightTextBtn.setVisibility(View.VISIBLE);
        } else {
            rightTextBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏左边按钮，显示时监听启用
     */
    public void showLeftButton(boolean isShow) {
        if (isShow) {
            leftBackIv.setVisibility(View.VISIBLE);
            // Re-attaches this activity as the listener each time the button is shown.
            leftBackIv.setOnClickListener(this);
        } else {
            leftBackIv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右边按钮背景
     *
     */
    public void setRightResource(int rsid){
        rightImageBtn.setBackgroundResource(rsid);
    }

    public void setRightSrc(int rsid){
        // Clears the container's background so that only the image set on rightImageBtn is
        // visible.
        rightBtn.setBackgroundResource(0);
        rightImageBtn.setImageResource(rsid);
    }

    /**
     * 设置右边按钮背景
     *
     */
    public void setRightTextResource(int rsid){
        rightTextBtn.setBackgroundResource(rsid);
    }
    public void setRightTextColor(int rsid){
        // The value goes to setTextColor as a color value, so a color resource id must be resolved
        // to a color before it is passed in.
        rightTextBtn.setTextColor(rsid);
    }

    public void setRightClick(View.OnClickListener l){
        rightBtn.setOnClickListener(l);
    }
    public void setLeftClick(View.OnClickListener l){
        leftTextBtn.setOnClickListener(l);
    }
    public void setRightTextClick(View.OnClickListener l){
        rightTextBtn.setOnClickListener(l);
    }
    public void setRightText(String content){
        rightTextBtn.setText(content);
    }
    /**
     * Reacts only to the all-messages action. The ChatMessage in "flag_object" is shown in the
     * banner.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.itent.fd.receive_message.all".equals(action)) {
                ChatMessage cMsg = (ChatMessage) intent.getSerializableExtra("flag_object");
                showMsgLy(cMsg);
            }
        }
    };

    private void initBroadcast() {
        final IntentFilter filter = new IntentFilter();
        // 收到消息
        filter.addAction("com.itent.fd.receive_message.all");
        // On API 33 and above the receiver is registered as not exported. Below that, only senders
        // holding Constant.RECEIVER_PERMISSION can deliver to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending hide runnable and any posted progress updates, so none of them touch
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }


    /**
     * Created while the activity is constructed, so it is bound to the main looper. It is used
     * only to post runnables; handleMessage adds nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * While the banner is visible, new messages are ignored, and the first message's click target
     * and timer stay in place. For example, a message at 0 ms shows the banner, a second one at
     * 1000 ms is dropped, and the banner hides at 2000 ms.
     */
    public void showMsgLy(final ChatMessage chatMsg) {
        if (!msgLy.isShown()) {
            msgLy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A message with no sender makes the click do nothing.
                    if (chatMsg == null || chatMsg.fromUser == null) {
                        return;
                    }
                    Intent chatIntent = new Intent(BaseAlbumWithNavActivityEx.this, ChatActivity.class);
                    chatIntent.putExtra("flag_name", chatMsg.fromUser.getName());
                    chatIntent.putExtra("flag_uid", chatMsg.fromUser.getJid());
                    // The type extra is added only when the sender's type is non-empty.
                    if (!StringUtil.isEmpty(chatMsg.fromUser.getUserType())) {
                        chatIntent.putExtra("flag_type", chatMsg.fromUser.getUserType());
                    }
                    startActivity(chatIntent);
                }
            });
            msgLy.setVisibility(View.VISIBLE);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msgLy.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    public void showTopProgress() {
        // Posting through the main-thread handler lets background threads call this; the view
        // change happens on the main thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void dismissTopProgress() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public void hideTitle() {
        // titleLy is bound in initView, so this needs setContentViewWithTop to have run.
        titleLy.setVisibility(View.GONE);
    }

}
