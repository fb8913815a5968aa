/*
 * Two-step profile dialog. Step one shows the avatar and nickname; step two holds sex, school and
 * major. It fills App WIDTH by HEIGHT at the bottom of the screen and ignores outside taps. Each
 * set...ClickListener wraps the caller's listener and first runs the dialog's own logic: checking
 * step one, switching steps, writing sex to PreferencesUtil, or starting SelectItemActivity. The
 * wrappers share state kept on the instance. filename comes from loadImage, sex from the sex
 * buttons or setSex, and school and major from setSchoolText and setMajorText. Submit checks the
 * fields, stores sex, major and school in preferences, dismisses, and only then calls the caller's
 * listener.
 */
package com.cydafen.im.aui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.register.SelectItemActivity;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoDialog extends Dialog {
	/**
	 * Set by loadImage, and public, so it can also be assigned directly; a non-empty value is what
	 * the next button treats as "avatar chosen".
	 */
	public String filename;
	private Button nextBtn;
	
	
	private ImageView choiceBoy,choiceGirl;
	private ImageView headImg;
	private ImageView  choiceSchool;
	private ImageView choiceMajor;
	private EditText nickNameEdt;
	private EditText choiceMySchool;
	private Button submitBtn;
	private LinearLayout rl_userInfo;
	private EditText choiceMyMajor;
	/**
	 * Sent to SelectItemActivity as the "flag_tag" extra to choose between the school and major
	 * lists.
	 */
	private final int TO_SELECT_SCHOOL = 1;//选择学校
	private final int TO_SELECT_MAJOR = 2;//选择专业
	private Context mContext;
	private PreferencesUtil mPreHelper;
	/**
	 * Starts as SEX_BOY, so submit has a sex even if neither sex image is tapped.
	 */
	private String sex = Constant.User.SEX_BOY;
	/**
	 * A value of 2 lets the next button skip the avatar and nickname checks; any other value
	 * requires both.
	 */
	private int loginType = 1;//登录方式
	/**
	 * Submit checks the text boxes but saves these fields. Text that reaches the boxes without
	 * setSchoolText or setMajorText passes the check, yet the stored value is whatever these
	 * fields hold.
	 */
	private String user_school;
	private String user_major;
	
	private LinearLayout step1;
	private LinearLayout step2;
	
	/**
	 * 提示框
	 * @param context
	 * @param contentStr
	 */
	public UserInfoDialog(Context context, String contentStr) {
		super(context, R.style.CustomDialogStyle);
		this.mContext = context;
		init();
	}

	/**
	 * 提示框
	 * @param context
	 * @param title
	 * @param contentStr
	 */
	public UserInfoDialog(Context context, String title, String contentStr) {
		super(context, R.style.CustomDialogStyle);
		this.mContext = context;
		init();
	}

	
	/**
	 * 提示框
	 * @param context
	 */
	public UserInfoDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		this.mContext = context;
		init();
	}

	public UserInfoDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	/**
	 * Runs once from each constructor. Views are only looked up here; none reacts to taps until
	 * its listener setter is called.
	 */
	public void init() {
		mPreHelper = new PreferencesUtil(mContext);
		rl_userInfo = (LinearLayout) View.inflate(mContext, R.layout.userinfo_dialog_layout, null);
		setContentView(rl_userInfo);
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_userinfo = mWindow.getAttributes();
		lp_userinfo.width = App.getInstance().WIDTH;
		lp_userinfo.height = App.getInstance().HEIGHT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_userinfo);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Outside taps never close this dialog; it closes through submit's dismiss or an explicit
		// call.
		setCanceledOnTouchOutside(false);
		step1 = (LinearLayout)rl_userInfo.findViewById(R.id.step1);
		step2 = (LinearLayout)rl_userInfo.findViewById(R.id.step2);
		headImg = (ImageView)rl_userInfo.findViewById(R.id.headimg);
		nickNameEdt = (EditText)rl_userInfo.findViewById(R.id.et_nickname);
		nextBtn = (Button)rl_userInfo.findViewById(R.id.nextBtn);
		choiceBoy = (ImageView)rl_userInfo.findViewById(R.id.im_choice_boy);
		choiceGirl = (ImageView)rl_userInfo.findViewById(R.id.im_choice_girl);
		choiceMySchool = (EditText)rl_userInfo.findViewById(R.id.et_choice_my_school);
		choiceMyMajor = (EditText)rl_userInfo.findViewById(R.id.et_choice_my_major);
		submitBtn = (Button)rl_userInfo.findViewById(R.id.update_submit);
		choiceSchool = (ImageView)rl_userInfo.findViewById(R.id.im_find_school);
		choiceMajor = (ImageView)rl_userInfo.findViewById(R.id.im_find_major);
	}
	
	/**
	 * Fills the nickname and avatar from stored preferences. It leaves filename unchanged, so for
	 * a loginType other than 2, the next button still needs loadImage to be called.
	 */
	public void loadUi(){
		nickNameEdt.setText(mPreHelper.getNickName());
		ImageLoader.getInstance().displayImage(mPreHelper.getHeadUrl(), headImg,
				ImageOptionUtils.getHeadImageOption());
	}
	
	public UserInfoDialog setNextClickListener(final View.OnClickListener onClick){
		if(onClick!=null){
			nextBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With loginType 2 the step switch happens at once. Otherwise the avatar is
					// checked first and then the nickname, showing only the first failing message;
					// the caller's listener runs only after step two is visible.
					if(loginType==2){
						step1.setVisibility(View.GONE);
						step2.setVisibility(View.VISIBLE);
						onClick.onClick(v);
					}else{
						if(StringUtil.isEmpty(filename)){
							ToastUtil.showMessage(getContext(), "请设置头像");
						}else if(StringUtil.isEmpty(getNameText())){
							ToastUtil.showMessage(getContext(), "请输入昵称");
						}else{
							step1.setVisibility(View.GONE);
							step2.setVisibility(View.VISIBLE);
							onClick.onClick(v);
						}
					}
				}
			});
		}
		return this;
	}
	/**
	 * 头像点击监听
	 * @param onClick
	 * @return
	 */
	public UserInfoDialog setHeadClickListener(final View.OnClickListener onClick){
		if(onClick!=null){
			headImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
			
		}
		return this;
	}
	/**
	 * 点击男性
	 * 
	 * @param onClick
	 * @return
	 */
	public UserInfoDialog setBoyClickListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			choiceBoy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a sex writes it to preferences right away, not just at submit, and
					// swaps both images so only the chosen one shows its selected drawable.
					sex = Constant.User.SEX_BOY;
					mPreHelper.setString(Constant.User.SEX, sex);
					choiceBoy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choice_boy));
					choiceGirl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choice_girl_default));
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	/**
	 * 点击女性
	 * 
	 * @param onClick
	 * @return
	 */
	public UserInfoDialog setGirlClickListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			choiceGirl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mirror of the boy handler: stores SEX_GIRL and switches the highlighted
					// drawable to the girl image.
					sex = Constant.User.SEX_GIRL;
					mPreHelper.setString(Constant.User.SEX, sex);
					choiceBoy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choice_boy_default));
					choiceGirl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.choice_girl));
					onClick.onClick(v);
				}
			});
		}
		return this;
	}
	
	public void setSex(String sex){
		this.sex = sex;
	}
	/**
	 * 获取性别值
	 * @return
	 */
	public String getSex(){
		return this.sex;
	}
	
	/**
	 * 个人信息保存点击监听
	 * 
	 * @param onClick
	 * @return
	 */
	public UserInfoDialog setSubmitClickListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			submitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The single | evaluates all three checks every time; the result equals that
					// of ||, and any empty value blocks the save.
					if(StringUtil.isEmpty(sex)|StringUtil.isEmpty(choiceMySchool.getText().toString())
							|StringUtil.isEmpty(choiceMyMajor.getText().toString())){
						ToastUtil.showMessage(mContext, "请输入完整的个人信息");
					}
					else{
						mPreHelper.setString(Constant.User.SEX, sex);
						mPreHelper.setString(Constant.User.MAJOR, user_major);
						mPreHelper.setString(Constant.User.SCHOOL, user_school);
						// The dialog is dismissed before the caller's listener runs, so that
						// listener sees it already closed.
						dismiss();
						onClick.onClick(v);
					}
				}
			});
		}
		return this;
	}

	public UserInfoDialog setSelectSchoolClickListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			choiceMySchool.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker is started with startActivity, so no result comes back here; the
					// chosen value has to be pushed in with setSchoolText or setMajorText.
					toActivity(TO_SELECT_SCHOOL);
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public UserInfoDialog setSelectMajorClickListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			choiceMyMajor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivity(TO_SELECT_MAJOR);
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public UserInfoDialog setSelectSchoolImgClickListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			choiceSchool.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The search icons open the same pickers as tapping the text boxes, then
					// forward the click.
					toActivity(TO_SELECT_SCHOOL);
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public UserInfoDialog setSelectMajorImgClickListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			choiceMajor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toActivity(TO_SELECT_MAJOR);
					onClick.onClick(v);
				}
			});
		}
		return this;
	}
	
	/**
	 * Starts SelectItemActivity from mContext with the given flag and returns at once, without
	 * waiting for a choice.
	 */
	private void toActivity(int flag){
		Intent intent = new Intent(mContext,SelectItemActivity.class);
		intent.putExtra("flag_tag", flag);
		mContext.startActivity(intent);
	}
	
	/**
	 * Keeps the saved field and the visible text in step, so submit stores what is shown.
	 */
	public void setSchoolText(String school){
		user_school = school;
		choiceMySchool.setText(school);
	}
	
	public String getSchoolText(){
		return choiceMySchool.getText().toString();
	}
	
	public String getNameText(){
		return nickNameEdt.getText().toString();
	}

	public void setMajorText(String major){
		user_major = major;
		choiceMyMajor.setText(major);
	}
	
	public String getMajorText(){
		return choiceMyMajor.getText().toString();
	}
	
	/**
	 * 显示图片
	 */
	public void loadImage(String file){
		filename = file;
		ImageLoader.getInstance().displayImage("file://"+Constant.Path.IM_IMAGE_DIR+"/"+file, headImg,
				ImageOptionUtils.getHeadImageOption());
	}
}
