/*
 * Gives the same title-bar frame and chat-message banner as BaseNavActivity, without the top
 * progress bar or keyboard hiding on back, and with its own waiting dialog. onCreate sets
 * activity_base_nav and registers the receiver. setContentViewWithTop then finds the title views,
 * hides the right buttons and the arrow, creates the loading dialog and inflates the subclass
 * layout into contentLy. The title, button and dialog methods depend on that call having been
 * made. onDestroy cancels the pending banner hide and unregisters the receiver.
 */
package com.cydafen.im.aui.activity.base;

import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.dialog.DialogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.constant.Constant;

public class BaseTitleActivity extends BaseImageLoaderActivity implements View.OnClickListener{
    private LinearLayout rightBtn;
    private ImageView rightImageBtn;
    private TextView rightTextBtn;
    private LinearLayout titleLy;
    private RelativeLayout layout;
    private LinearLayout contentLy;
    private TextView titleTv;
    private ImageView leftBackIv;
    private ImageView arrawIv;
	/**
	 * Hides the field of the same name in BaseImageLoaderActivity; it stays null until
	 * setContentViewWithTop creates it, and the showDialog and dismissDialog overrides use this
	 * one.
	 */
	protected Dialog waiting_dialog;
	/**
	 * For the message action it reads the ChatMessage from the flag_object extra and passes it to
	 * showMsgLy; registered in onCreate and unregistered in onDestroy.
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
        // Uses the same base layout as BaseNavActivity, so the banner and title ids resolve the
        // same way.
        setContentView(R.layout.activity_base_nav);
        initBroadcast();
        msgLy = (LinearLayout) findViewById(R.id.msgLy);
        contentTv = (TextView) findViewById(R.id.msgContentTv);
    }
    
    /**
     * Called only from setContentViewWithTop; the right image and text buttons and the arrow all
     * start hidden.
     */
    private void initView(){
        layout = (RelativeLayout) findViewById(R.id.mainlayout);
        contentLy = (LinearLayout) findViewById(R.id.contentLy);
        titleTv = (TextView) findViewById(R.id.top_title_center_tv);
        rightBtn = (LinearLayout) findViewById(R.id.top_title_right_iv);
        rightTextBtn=(TextView) findViewById(R.id.top_title_right_tv);
        rightBtn.setVisibility(View.GONE);
        rightTextBtn.setVisibility(View.GONE);
        rightImageBtn = (ImageView)findViewById(R.id.top_title_right_imageBtn);
        leftBackIv = (ImageView) findViewById(R.id.top_title_left_iv);
        leftBackIv.setOnClickListener(this);
        titleLy = (LinearLayout) findViewById(R.id.title_ly);
        titleTv = (TextView) findViewById(R.id.top_title_center_tv);
        // The empty listener makes the title text consume clicks without doing anything.
        titleTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        arrawIv = (ImageView) findViewById(R.id.arraw);
        arrawIv.setVisibility(View.GONE);
    }
    
    public void setTopTitle(String title) {
        titleTv.setText(title);
    }

    public void setTopTitle(int resourceId) {
        titleTv.setText(getString(resourceId));
    }

    protected void setContentViewWithTop(Context context,
            int layoutResID) {
        initView();
        // Created here, not in onCreate, so showDialog depends on this method having run first.
        waiting_dialog = DialogUtil.createLoadingDialog(this, "正在加载...");
        // Inflated with a null parent, so the fill-parent params set next take the place of root
        // layout params from the XML.
        View view = LayoutInflater.from(context).inflate(layoutResID, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        		ViewGroup.LayoutParams.FILL_PARENT));
        contentLy.addView(view);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_title_left_iv:
            // The back arrow acts like the system back key.
            onBackPressed();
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
    
    /**
     * 右侧文本按钮设置背景
     * @param color
     */
    public void showRightTextBackgroud(int color){
    	// Despite the parameter name, this takes a resource id, as setBackgroundResource requires.
    	rightTextBtn.setBackgroundResource(color);
    }
    
    /**
     * 右侧文本按钮清除背景
     */
    public void showRightTextBackgroudNull(){
    	// Removes the background entirely, leaving only the text.
    	rightTextBtn.setBackground(null);
    }
    /**
     * 右侧文本按钮设置相应内容
     * @param content
     */
    public void setRightTextBtn(String content){
    	rightTextBtn.setText(content);
    }
    
    /***
     * 显示或者隐藏左侧按钮
     * @param isShow true则显示 false则隐藏
     */
    public void showLeftButton(boolean isShow){
        if(isShow){
            leftBackIv.setVisibility(View.VISIBLE);
            leftBackIv.setOnClickListener(this);
        }
        else{
            leftBackIv.setVisibility(View.GONE);
        }
    }
    
    /***
     * 设置右侧按钮的resource
     * @param rsid
     */
    public void setRightResource(int rsid){
        // Sets the background of the right image view, not its image content.
        rightImageBtn.setBackgroundResource(rsid);;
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
    
    /**
     * Overridden so both helpers act on this class's dialog; BaseImageLoaderActivity.onDestroy
     * calls dismissDialog and so reaches this version, whose null check covers subclasses that
     * never called setContentViewWithTop.
     */
    @Override
    protected void showDialog() {
        if (!waiting_dialog.isShowing()) {
            waiting_dialog.show();
        }
    }
    
    @Override
    protected void dismissDialog() {
        if (waiting_dialog != null) {
            waiting_dialog.dismiss();
        }
    }
    
    private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.itent.fd.receive_message.all");
		// From API 33 the receiver is not exported, so other apps' broadcasts do not reach it;
		// earlier, senders need Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}
	@Override
	protected void onDestroy() {
        super.onDestroy();
        // Removes the pending banner-hide runnable before the receiver is released.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

	/**
	 * While the banner is visible, new messages are ignored. Tapping it opens ChatActivity with
	 * the sender's name, jid and, if it is not empty, the user type; with no sender the tap does
	 * nothing.
	 */
	public void showMsgLy(final ChatMessage chatMsg) {
		if (!msgLy.isShown()) {
			msgLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (chatMsg == null || chatMsg.fromUser == null) {
						return;
					}
					Intent chatIntent = new Intent(BaseTitleActivity.this,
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
			// With a missing sender or name, the banner keeps its previous text.
			if (chatMsg != null && chatMsg.fromUser != null
					&& chatMsg.fromUser.getName() != null) {
				contentTv.setText(chatMsg.fromUser.getName() + "发来一条消息");
			}
			// Hides the banner after 2000 ms; posting through handler lets onDestroy cancel it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					msgLy.setVisibility(View.GONE);
				}
			}, 2000);
		}
    }
    
    /**
     * Serves only to post and cancel the banner hide on the main thread, where the activity builds
     * it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
