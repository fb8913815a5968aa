/*
 * Wraps a subclass layout in a title bar and lets the subclass get an image from the album or
 * camera, passed through a crop screen, with only the cropped file's name handed to
 * getImageByAlbum. showSelectImgDialog opens the picker dialog, whose buttons call back into
 * onClick. onClick starts the album or camera activity, and onActivityResult stores the source and
 * target paths on the App singleton and launches CropImageActivity. Title-bar views are bound only
 * in setContentViewWithTop, so subclasses must call it after onCreate before using the title or
 * button setters. A registered broadcast receiver shows a tappable message banner for two seconds
 * that opens ChatActivity.
 */
package com.cydafen.im.aui.activity.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.aui.view.TitlePopWindow;
import com.cydafen.im.aui.view.cropex.CropImageActivity;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.io.File;

/**
 * 带标题栏（图片选择支持）的界面基类
 */
public abstract class BaseAlbumTitleActivity extends BaseImageLoaderActivity implements View.OnClickListener {
    private ImageView leftBackIv;
    private LinearLayout rightBtn;
    private TextView rightTextBtn;
    private ImageView rightImageBtn;
    private LinearLayout contentLy;

    private TextView titleTv;
    private ImageView arrawIv;
    private LinearLayout titleLy;
    private RelativeLayout layout;
    
    /**
     * Created in onCreate with this activity as the listener for its album, camera and exit
     * buttons, so those clicks arrive in onClick.
     */
    protected SelectImageDialog selectImageDialog;
    
    /**
     * Shown and hidden by showDialog and dismissDialog below.
     */
    protected Dialog waiting_dialog; //加载等待框
    
    /**
     * Receives the name part of the cropped file's path, as returned by FileUtils.getFileName, not
     * the full path. It is only called when the crop result carries a non-empty path.
     */
    public abstract void getImageByAlbum(String filePath);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // The base layout holds the title bar, contentLy and the msgLy banner; subclasses add
        // their own layout into contentLy through setContentViewWithTop rather than calling
        // setContentView again.
        setContentView(R.layout.activity_base_nav);
        
        contentLy = (LinearLayout) findViewById(R.id.contentLy);
        
        selectImageDialog = new SelectImageDialog(this);
        selectImageDialog.setAlbumBtnListener(this);
        selectImageDialog.setCameraBtnListener(this);
        selectImageDialog.setExitBtnListener(this);
        waiting_dialog = DialogUtil.createLoadingDialog(this, "正在加载...");
        // Must stay paired with unregisterReceiver in onDestroy; registering twice or never
        // unregistering leaks the receiver.
        initBroadcast();
        
        msgLy = (LinearLayout) findViewById(R.id.msgLy);
        contentTv = (TextView) findViewById(R.id.msgContentTv);
    }
    
    /**
     * Saves the dialog's source and compressed-image paths so that, if the activity is recreated
     * while another app is in front, onRestoreInstanceState can put them back where the camera
     * branch of onActivityResult reads them.
     */
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putString("imageFilePath", selectImageDialog.getImageSrcPath());
    	outState.putString("imageZipPath", selectImageDialog.getImageZipPath());
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	String imageSrcPath = savedInstanceState.getString("imageFilePath");
    	String imageZipPath = savedInstanceState.getString("imageZipPath");
    	
    	//保存
    	App.getInstance().setImageZipPath(imageZipPath);
    	App.getInstance().setImageSrcPath(imageSrcPath);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Album result: the Uri is resolved to a file path. If resolution yields an empty path,
    	// the raw Uri path is used instead. The crop target is IM_IMAGE_DIR, a separator, the
    	// current millisecond time and the source extension, so each pick gets a new file name.
    	if(requestCode == SelectImageDialog.REQUEST_CODE_ALBUM) {
    		if (resultCode == RESULT_OK) {
    			if(data != null) {
    				Uri uri = data.getData();
    				if (uri != null) {
    					ContentResolver cr = this.getContentResolver();
    					String path = FileUtils.getPathFromUri(cr, uri);
    					
    					if (uri == null || StringUtil.isEmpty(path)) {
    						// 有些用户选取文件并没有返回文件路径
    						path = uri.getPath();
    					}
    					if (path != null) {
    						String extendName = FileUtils.getExtend(path);
    						String imageZipPath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis() + extendName;
    						
    						//保存
    						App.getInstance().setImageZipPath(imageZipPath);
    						App.getInstance().setImageSrcPath(path);
    						
    						//启动裁剪
    						Intent i = new Intent(this, CropImageActivity.class);
    						i.putExtra("imageSrcPath", path);
    						i.putExtra("imageZipPath", imageZipPath);
    						startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
    					}
    					else {
    						ToastUtil.showMessage(this, "图片获取失败，请尝试其他图片");
    					}
    				}
    			}
    		}
    	}
    	else if(requestCode == SelectImageDialog.REQUEST_CODE_CAMERA) {
    		if (resultCode == RESULT_OK) {
    			//启动裁剪
				Intent i = new Intent(this, CropImageActivity.class);
				i.putExtra("imageSrcPath", App.getInstance().getImageSrcPath());
				i.putExtra("imageZipPath", App.getInstance().getImageZipPath());
				startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
    		}
    	}
    	else if(requestCode == SelectImageDialog.REQUEST_CODE_DEAL_PIC) {
    		if(resultCode == RESULT_OK) {
    			String path = data.getExtras().getString("flag_tag");
    			LogUtil.debug("album", "图片处理完后保存的文件目录=" + path);
    			if(!StringUtil.isEmpty(path)) {
        			String fileName = FileUtils.getFileName(path);
        			LogUtil.debug("album", "获取到图片名字=" + fileName);
        			getImageByAlbum(fileName);
    			}
    		}
    	}
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.top_title_left_iv:
    			onBackPressed();
    			break;
    		case R.id.exit_img:
    			if(selectImageDialog.isShowing()) {
    				selectImageDialog.dismiss();
    			}
    			break;
    		case R.id.taking_pictures:
    			if(selectImageDialog.isShowing()) {
    				selectImageDialog.dismiss();
    			}
    			selectImageDialog.setToCamera(new SelectImageDialog.OnStartActivityResultListener() {
					public void onStartActivityForResultCallBack(Intent intent, int resultCode) {
						startActivityForResult(intent, resultCode);
					}
				});
    			break;
    		case R.id.taking_img:
    			if(selectImageDialog.isShowing()) {
    				selectImageDialog.dismiss();
    			}
    			selectImageDialog.setToAlbum(new SelectImageDialog.OnStartActivityResultListener() {
					public void onStartActivityForResultCallBack(Intent intent, int resultCode) {
						startActivityForResult(Intent.createChooser(intent, "选择图片"),resultCode);
					}
				});
    			break;
    		default:
    			break;
    	}
	}
    
    /**
     * The isShowing check keeps repeated calls from re-showing a visible dialog.
     */
    public void showSelectImgDialog() {
    	if(!selectImageDialog.isShowing()) {
    		selectImageDialog.show();
    	}
    }
    
    /**
     * Binds the title-bar views from the base layout. It hides both right buttons and the arrow,
     * and makes a tap on the title open a TitlePopWindow anchored to titleLy. It is called only
     * from setContentViewWithTop.
     */
    private void initView() {
    	layout = (RelativeLayout) findViewById(R.id.mainlayout);
    	titleTv = (TextView) findViewById(R.id.top_title_center_tv);

		rightBtn = (LinearLayout) findViewById(R.id.top_title_right_iv);
		rightTextBtn = (TextView) findViewById(R.id.top_title_right_tv);
		rightBtn.setVisibility(View.GONE);
		rightTextBtn.setVisibility(View.GONE);
		rightImageBtn = (ImageView) findViewById(R.id.top_title_right_imageBtn);
		leftBackIv = (ImageView) findViewById(R.id.top_title_left_iv);
		leftBackIv.setOnClickListener(this);
		titleLy = (LinearLayout) findViewById(R.id.title_ly);
		titleTv = (TextView) findViewById(R.id.top_title_center_tv);
		titleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TitlePopWindow morePopWindow = new TitlePopWindow(BaseAlbumTitleActivity.this);
				morePopWindow.showPopupWindow(titleLy);
			}
		});
		arrawIv = (ImageView) findViewById(R.id.arraw);
		arrawIv.setVisibility(View.GONE);
	}
    
    /**
     * 设置标题
     * @param title
     */
    public void setTopTitle(String title) {
    	// titleTv is null until setContentViewWithTop has run initView.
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
     * Inflating with a null parent drops the root layout parameters from the XML, so MATCH_PARENT
     * is set explicitly before adding the view to contentLy.
     */
    protected void setContentViewWithTop(Context context, int layoutResID) {
		initView();
		View view = LayoutInflater.from(context).inflate(layoutResID, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentLy.addView(view);
	}

	public void showRightButton(boolean isShow) {
		if (isShow) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setVisibility(View.GONE);
		}
	}
	
	public void showRightTextButton(boolean isShow) {
		if (isShow) {
			rightTextBtn.setVisibility(View.VISIBLE);
		} else {
			rightTextBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The argument is passed to setBackgroundResource, so it must be a resource id, not a color
	 * value.
	 */
	public void showRightTextBackgroud(int color) {
		rightTextBtn.setBackgroundResource(color);
	}
	
	public void setRightTextBtn(String content) {
		rightTextBtn.setText(content);
	}
	
	public void setRightText(boolean isShow) {
		if (isShow) {
			rightTextBtn.setVisibility(View.VISIBLE);
		} else {
			rightTextBtn.setVisibility(View.GONE);
		}
	}
	
	public void showLeftButton(boolean isShow) {
		if (isShow) {
			leftBackIv.setVisibility(View.VISIBLE);
			// Re-attaches this activity as the click listener each time the back arrow is shown,
			// so onClick handles it.
			leftBackIv.setOnClickListener(this);
		} else {
			leftBackIv.setVisibility(View.GONE);
		}
	}

	public void setRightResource(int rsid) {
		rightImageBtn.setBackgroundResource(rsid);
	}
	
	public void setRightClick(View.OnClickListener l) {
		rightBtn.setOnClickListener(l);
	}

	public void setRightTextClick(View.OnClickListener l) {
		rightTextBtn.setOnClickListener(l);
	}
	
	/**
     * 若子类有实现自己的showDialog()方法，该方法会被覆盖
     */
    @Override
    protected void showDialog() {
    	// Guarded so a second call while the dialog is visible does nothing.
    	if(!waiting_dialog.isShowing()) {  
    		waiting_dialog.show();
    	} 
    }
    
    /**
     * 若子类有实现自己的dismissDialog()方法，该方法会被覆盖
     */
    @Override
    protected void dismissDialog() { 
    	if(waiting_dialog != null) {  
    		waiting_dialog.dismiss();
    	}
    }
    
    private LinearLayout msgLy;
    /**
     * Used only to post the delayed banner hide; onDestroy clears its queue.
     */
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private TextView contentTv;

    /**
     * Reacts only to the message action and reads the ChatMessage stored under "flag_object" for
     * the banner.
     */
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
		// From API 33 the receiver is registered as not exported. Below that, senders must hold
		// Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Removing pending callbacks stops a queued banner hide from running after the activity is
    	// destroyed.
    	handler.removeCallbacksAndMessages(null);
    	unregisterReceiver(receiver);
    }
    
    /**
     * Acts only when the banner is not already on screen, so messages arriving during the
     * two-second window are dropped. Tapping the banner opens the chat with the sender's name and
     * jid, plus the user type if one is set. A null message or sender makes the tap do nothing.
     * The text is updated only when a sender name exists; otherwise the previous text stays. The
     * banner hides after 2000 ms.
     */
    public void showMsgLy(final ChatMessage chatMsg) {
    	if(!msgLy.isShown()) {
    		msgLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (chatMsg == null || chatMsg.fromUser == null) {
						return;
					}
					Intent chatIntent = new Intent(BaseAlbumTitleActivity.this, ChatActivity.class);
					chatIntent.putExtra("flag_name", chatMsg.fromUser.getName());
					chatIntent.putExtra("flag_uid", chatMsg.fromUser.getJid());
					if (!StringUtil.isEmpty(chatMsg.fromUser.getUserType()))
						chatIntent.putExtra("flag_type", chatMsg.fromUser.getUserType());
					startActivity(chatIntent);
				}
			});
    		msgLy.setVisibility(View.VISIBLE);
    		if(chatMsg != null && chatMsg.fromUser != null && chatMsg.fromUser.getName() != null) {
    			contentTv.setText(chatMsg.fromUser.getName() + "发来一条消息");
    		}
    		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					msgLy.setVisibility(View.GONE);
				}
			}, 2000);
    	}
    }
}
