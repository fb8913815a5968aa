/*
 * Frames a subclass's layout under a title bar with a back arrow, a centre title and two optional
 * right buttons, and briefly shows a banner when a chat message broadcast arrives. onCreate sets
 * the shared activity_base_nav layout and registers the receiver. A subclass then calls
 * setContentViewWithTop, which looks up the title bar views and inflates its own layout into
 * contentLy. The title and button setters use views found there, so they must come after that
 * call. onDestroy releases the receiver and any pending banner hide.
 */
package com.cydafen.im.aui.activity.base;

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
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.constant.Constant;

public class BaseNavActivity extends BaseImageLoaderActivity implements View.OnClickListener{
    private LinearLayout rightBtn;
    private ImageView rightImageBtn;
    private TextView rightTextBtn;
    private LinearLayout titleLy,centerLy;
    private RelativeLayout layout;
    private LinearLayout contentLy;
    private TextView titleTv;
    private ImageView leftBackIv;
    private ImageView arrawIv;
    private ProgressBar progressBar;
    /**
     * Registered in onCreate and unregistered in onDestroy; for the message action it reads the
     * ChatMessage from the flag_object extra and passes it to showMsgLy, which also copes with a
     * null message.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.itent.fd.receive_message.all".equals(action)) {
				ChatMessage chatMsg = (ChatMessage) intent
						.getSerializableExtra("flag_object");
				showMsgLy(chatMsg);
			}
		}
	};
    private LinearLayout msgLy;
    private TextView contentTv;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout already holds the banner and the progress bar, so these lookups work
        // before any subclass content is added.
        setContentView(R.layout.activity_base_nav);
        initBroadcast();
        msgLy = (LinearLayout) findViewById(R.id.msgLy);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        contentTv = (TextView) findViewById(R.id.msgContentTv);
    }
    
    /**
     * Called only from setContentViewWithTop; both right buttons start hidden until a subclass
     * shows them.
     */
    private void initView(){
        layout = (RelativeLayout) findViewById(R.id.mainlayout);
        contentLy = (LinearLayout) findViewById(R.id.contentLy);
        titleTv = (TextView) findViewById(R.id.top_title_center_tv);
        centerLy = (LinearLayout) findViewById(R.id.centerLy);
        rightBtn = (LinearLayout) findViewById(R.id.top_title_right_iv);
        rightImageBtn = (ImageView)findViewById(R.id.top_title_right_imageBtn);
        rightBtn.setVisibility(View.GONE);
        rightTextBtn=(TextView) findViewById(R.id.top_title_right_tv);
        rightTextBtn.setVisibility(View.GONE);
        // Gives the text button a default bordered background, which setRightTextResource can
        // replace.
        rightTextBtn.setBackgroundResource(R.drawable.right_text_btn_border);
        leftBackIv = (ImageView) findViewById(R.id.top_title_left_iv);
        leftBackIv.setOnClickListener(this);
        titleLy = (LinearLayout) findViewById(R.id.title_ly);
        titleTv = (TextView) findViewById(R.id.top_title_center_tv);
        // The empty listener makes the centre area consume clicks without doing anything.
        centerLy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
    }
    
    public void setTopTitle(String title) {
        titleTv.setText(title);
    }

    public void setTopTitle(int resourceId) {
        titleTv.setText(getString(resourceId));
    }

    /**
     * Needs onCreate to have set the base layout first, since initView and contentLy come from it.
     */
    protected void setContentViewWithTop(Context context,
            int layoutResID) {
        initView();
        // Inflated with a null parent, so the explicit fill-parent params set below take the place
        // of root layout params from the XML.
        View view = LayoutInflater.from(context).inflate(layoutResID, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        		ViewGroup.LayoutParams.FILL_PARENT));
        contentLy.addView(view);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back arrow acts like the system back key and then hides the soft keyboard.
        case R.id.top_title_left_iv:
            onBackPressed();
            KeyboardUtil.hideInputMethod(this);
            break;
        default:
            break;
        }
    }
    
    /***
     * 显示或者隐藏右侧按钮
     * @param isShow true则显示 false则隐藏
     */
    public void showRightButton(boolean isShow){
        if(isShow){
            rightBtn.setVisibility(View.VISIBLE);
        }
        else{
            rightBtn.setVisibility(View.GONE);
        }
    }
    
    /***
     * 显示或者隐藏右侧文本按钮
     * @param isShow true则显示，false则隐藏
     */
    public void showRightTextButton(boolean isShow){
        if(isShow){
            rightTextBtn.setVisibility(View.VISIBLE);
        }
        else{
            rightTextBtn.setVisibility(View.GONE);
        }
    }
    
    /***
     * 显示或者隐藏左侧按钮
     * @param isShow true则显示 false则隐藏
     */
    public void showLeftButton(boolean isShow){
        if(isShow){
            leftBackIv.setVisibility(View.VISIBLE);
            // Reattaches this activity as the listener, so the back behaviour returns even if a
            // subclass had replaced it.
            leftBackIv.setOnClickListener(this);
        }
        else{
            leftBackIv.setVisibility(View.GONE);
        }
    }
    
    /***
     * 设置右侧按钮的resource
     * @param rsid 资源
     */
    public void setRightResource(int rsid){
        // Changes the image inside the right button, whereas BaseTitleActivity's version sets its
        // background.
        rightImageBtn.setImageResource(rsid);;
    }

    
    /***
     * 设置右侧文字按钮的resource
     * @param rsid
     */
    public void setRightTextResource(int rsid){
        rightTextBtn.setBackgroundResource(rsid);
    }
    /***
     * 设置右侧按钮的OnClickListener
     * @param l
     */
    public void setRightClick(View.OnClickListener l){
        rightBtn.setOnClickListener(l);
    }
    
    /***
     * 设置右侧文字按钮的OnClickListener
     * @param l
     */
    public void setRightTextClick(View.OnClickListener l){
        rightTextBtn.setOnClickListener(l);
    }
    
    /***
     * 设置右侧文字按钮的文字内容
     * @param content
     */
    public void setRightText(String content){
        rightTextBtn.setText(content);
    }
    
    /***
     * 设置右侧按钮文字颜色
     * @param color
     */
    public void setRightTextColor(int color){
        rightTextBtn.setTextColor(color);
    }
    
    /**
     * From API 33 the receiver is registered as not exported, so broadcasts from other apps do not
     * reach it; on older versions senders must hold Constant.RECEIVER_PERMISSION.
     */
    private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.itent.fd.receive_message.all");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        // Drops the pending banner-hide runnable so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

	/**
	 * While the banner is on screen, a new message is ignored: the text is not refreshed and no
	 * extra hide is queued. Tapping the banner opens ChatActivity for the sender, passing name,
	 * jid and, when it is not empty, the user type. With no sender, the tap is ignored.
	 */
	public void showMsgLy(final ChatMessage chatMsg) {
		if (!msgLy.isShown()) {
			msgLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (chatMsg == null || chatMsg.fromUser == null) {
						return;
					}
					Intent chatIntent = new Intent(BaseNavActivity.this,
							ChatActivity.class);
					chatIntent.putExtra("flag_name", chatMsg.fromUser.getName());
					chatIntent.putExtra("flag_uid", chatMsg.fromUser.getJid());
					if (!StringUtil.isEmpty(chatMsg.fromUser.getUserType())) {
						chatIntent.putExtra("flag_type",
								chatMsg.fromUser.getUserType());
					}
					startActivity(chatIntent);
				}
			});
			msgLy.setVisibility(View.VISIBLE);
			// If the sender or its name is missing, the banner keeps whatever text contentTv last
			// held.
			if (chatMsg != null && chatMsg.fromUser != null
					&& chatMsg.fromUser.getName() != null) {
				contentTv.setText(chatMsg.fromUser.getName() + "发来一条消息");
			}
			// Hides the banner 2000 ms after it appears; posting through handler lets onDestroy
			// cancel it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					msgLy.setVisibility(View.GONE);
				}
			}, 2000);
		}
    }
	
    /**
     * 顶部进度条
     */
    public void showTopProgress() {
        // The bar comes from findViewById on the base layout; if it is not found, both progress
        // methods do nothing.
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    
    public void dismissTopProgress() {
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Used only to post the delayed banner hide; as a field it is built with the activity on the
     * main thread, so posted runnables run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
