/*
 * Wraps subclass layouts in the shared activity_base_nav title bar on top of BaseAlbumActivity,
 * adding a left text button, a top progress bar and a title bar that can be hidden. Subclasses
 * call setContentViewWithTop after onCreate; it binds the title-bar views, so the title and button
 * setters work only after it. A broadcast receiver, registered in onCreate and removed in
 * onDestroy, shows a tappable message banner for two seconds that opens ChatActivity.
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
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.constant.Constant;

/**
 * 带标题栏（图片选择支持）的界面基类
 */
public abstract class BaseAlbumWithNavActivity extends BaseAlbumActivity {
    private ImageView leftBackIv;
    private LinearLayout rightBtn;
    private TextView rightTextBtn;
    private TextView leftTextBtn;

    private ImageView rightImageBtn;
    private LinearLayout contentLy;

    private TextView titleTv;
    private ImageView arrawIv;
    private LinearLayout titleLy;
    private RelativeLayout layout;
    private LinearLayout centerLy;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_nav);
        initBroadcast();
        
        msgLy = (LinearLayout) findViewById(R.id.msgLy);
        // The progress bar is bound here rather than in initView, so the progress methods work
        // even before setContentViewWithTop.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Binds the title-bar views and contentLy, so setContentViewWithTop must run before any setter
     * or hideTitle. Both right buttons start hidden, and the right text button gets a bordered
     * background by default.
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
				// 拦截点击，不做处理
			}
		});
	}
    
    /**
     * 设置标题
     * @param title
     */
    public void setTopTitle(String title) {
    	titleTv.setText(title);
    }
    
    /**
     * 设置标题
     * @param resourceId
     */
    public void setTopTitle(int resourceId) {
    	titleTv.setText(getString(resourceId));
    }
    
    /**
     * Inflating with a null parent drops the XML root's layout parameters, so MATCH_PARENT is set
     * before adding the view to contentLy.
     */
    protected void setContentViewWithTop(Context context, int layoutResID) {
		initView();
		View view = LayoutInflater.from(context).inflate(layoutResID, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentLy.addView(view);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_title_left_iv:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	public void showRightButton(boolean isShow) {
		if (isShow) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setVisibility(View.GONE);
		}
	}
	
	public void showLeftTextButton(boolean isShow) {
		if (isShow) {
			leftTextBtn.setVisibility(View.VISIBLE);
		} else {
			leftTextBtn.setVisibility(View.GONE);
		}
	}

	public void showRightTextButton(boolean isShow) {
		if (isShow) {
			rightTextBtn.setVisibility(View.VISIBLE);
		} else {
			rightTextBtn.setVisibility(View.GONE);
		}
	}

	public void showLeftButton(boolean isShow) {
		if (isShow) {
			leftBackIv.setVisibility(View.VISIBLE);
			leftBackIv.setOnClickListener(this);
		} else {
			leftBackIv.setVisibility(View.GONE);
		}
	}

	public void setRightResource(int rsid) {
		rightImageBtn.setBackgroundResource(rsid);
	}

	/**
	 * Clears the container's background (0 means none) and sets the icon as image content, unlike
	 * setRightResource, which sets the icon's background.
	 */
	public void setRightSrc(int rsid) {
		rightBtn.setBackgroundResource(0);
		rightImageBtn.setImageResource(rsid);
	}

	public void setRightTextResource(int rsid) {
		rightTextBtn.setBackgroundResource(rsid);
	}

	/**
	 * setTextColor takes a color value, not a resource id.
	 */
	public void setRightTextColor(int rsid) {
		rightTextBtn.setTextColor(rsid);
	}
	
	public void setRightClick(View.OnClickListener l) {
		rightBtn.setOnClickListener(l);
	}

	public void setLeftClick(View.OnClickListener l) {
		leftTextBtn.setOnClickListener(l);
	}

	public void setRightTextClick(View.OnClickListener l) {
		rightTextBtn.setOnClickListener(l);
	}

	public void setRightText(String content) {
		rightTextBtn.setText(content);
	}

    private LinearLayout msgLy;
    /**
     * Carries the delayed banner hide and the progress-bar posts; onDestroy removes anything still
     * queued.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.itent.fd.receive_message.all".equals(action)) {
				ChatMessage chatMsg = (ChatMessage) intent.getSerializableExtra("flag_object");
				showMsgLy(chatMsg);
			}
		}
	};
    
    private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.itent.fd.receive_message.all");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver is not exported. Below that, senders must hold
			// Constant.RECEIVER_PERMISSION.
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	handler.removeCallbacksAndMessages(null);
    	unregisterReceiver(receiver);
    }
    
    /**
     * Acts only when the banner is not visible, so further messages within the 2000 ms window are
     * ignored. Tapping opens the sender's chat, or does nothing if the message or sender is null.
     * The banner text is not changed here.
     */
    public void showMsgLy(final ChatMessage chatMsg) {
    	if(!msgLy.isShown()) {
    		msgLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (chatMsg == null || chatMsg.fromUser == null) {
						return;
					}
					Intent chatIntent = new Intent(BaseAlbumWithNavActivity.this, ChatActivity.class);
					chatIntent.putExtra("flag_name", chatMsg.fromUser.getName());
					chatIntent.putExtra("flag_uid", chatMsg.fromUser.getJid());
					if (!StringUtil.isEmpty(chatMsg.fromUser.getUserType()))
						chatIntent.putExtra("flag_type", chatMsg.fromUser.getUserType());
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
    
    /**
     * Posting through the handler applies the change on the handler's thread rather than the
     * caller's, so callers on other threads do not touch the view directly.
     */
    public void showTopProgress() {
    	handler.post(new Runnable() {
			@Override
			public void run() {
				if(progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		});
    }
    
    public void dismissTopProgress() {
    	handler.post(new Runnable() {
			@Override
			public void run() {
				if(progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
    }

	/**
	 * titleLy is bound in initView, so this needs setContentViewWithTop to have run.
	 */
	public void hideTitle(){
		titleLy.setVisibility(View.GONE);
	}
}
