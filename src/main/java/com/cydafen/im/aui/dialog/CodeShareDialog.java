/*
 * Shows a bottom sheet with share, save, scan and exit buttons. It is built entirely inside the
 * constructor, so the listener setters can be chained right after construction. Every constructor
 * ignores its string arguments. Three constructors use the NotiDialog style and one takes the
 * theme it is given. Each setter wraps the listener it receives, a null listener leaves that
 * button without a handler, and exit dismisses the dialog before calling its listener.
 */
package com.cydafen.im.aui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cydafen.im.R;
import com.cydafen.im.comm.App;

public class CodeShareDialog extends Dialog {

	private Button shareBtn,saveBtn,scanBtn,exitBtn;

	private LinearLayout ly_select_image;

	private Context mContext;
	public static int REQUEST_CODE_CAMERA = 1;
	public static int REQUEST_CODE_ALBUM = 2;
	public static int REQUEST_CODE_DEAL_PIC = 3;

	public CodeShareDialog(Context context, String contentStr) {
		super(context, R.style.NotiDialog);
		mContext = context;
		init();
	}

	public CodeShareDialog(Context context,String title, String contentStr) {
		super(context, R.style.NotiDialog);
		mContext = context;
		init();
	}
	public CodeShareDialog(Context context) {
		super(context, R.style.NotiDialog);
		mContext = context;
		init();
	}

	public CodeShareDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		mContext = context;
		init();
	}

	/**
	 * The content is set before the findViewById lookups, so the four buttons are found in the
	 * inflated layout.
	 */
	public void init() {
		// 主布局，横向则需添加android:layout_width="320dip"，or the dialog width too much.
		ly_select_image = (LinearLayout) View.inflate(mContext,
				R.layout.code_share_dialog, null);
		setContentView(ly_select_image);

		Window mWindow = this.getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_login = mWindow.getAttributes();
		// The width comes in pixels from App.getInstance().WIDTH, and WRAP_CONTENT lets the layout
		// decide the height.
		lp_login.width = App.getInstance().WIDTH;
		lp_login.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Bottom gravity combined with the input-method animation makes the sheet slide up from
		// the screen's lower edge.
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_login);
		// The dim flag shades the screen behind the sheet, and outside touches cancel it.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.setCanceledOnTouchOutside(true);

		shareBtn= (Button) ly_select_image.findViewById(R.id.share_btn);
		saveBtn= (Button) ly_select_image.findViewById(R.id.save_img);
		scanBtn= (Button) ly_select_image.findViewById(R.id.scan_code);
		exitBtn= (Button) ly_select_image.findViewById(R.id.exit_img);

	}

	/** 分享 */
	public CodeShareDialog setShareBtnListener(final View.OnClickListener onClick) {

		// Each setter returns this, so calls such as setShareBtnListener(a).setExitBtnListener(b)
		// can be chained.
		if (onClick != null) {
			shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	/** 本地保存 */
	public CodeShareDialog setSaveBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);}});
		}
		return this;
	}

	/** 扫一扫 */
	public CodeShareDialog setScanBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			scanBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);}});
		}
		return this;
	}
	/** 退出对话框 */
	public CodeShareDialog setExitBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			exitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is already dismissed when the caller's listener runs.
					dismiss();
					onClick.onClick(v);
				}
			});
		}
		return this;
	}


}
