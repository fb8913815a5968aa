/*
 * Builds a settings screen from three string arrays, one LinearLayout section per array. Each
 * entry becomes an inflated row whose tag is its index as a string. Every section has one
 * listener, which parses that tag to choose an action: account rows open personal info, a password
 * dialog or logout; function rows show point values and flip flags mirrored into TApplication;
 * help rows start help activities. A password change runs UserUpdatePassword on
 * TApplication.poolProxy and reports back through the handler.
 */
package com.elbelix.Aa.fragment;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.AgreementActivity;
import com.elbelix.Aa.activity.HelpPageActivity;
import com.elbelix.Aa.activity.PersonalInfo;
import com.elbelix.Aa.activity.WebHelpActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserUpdatePassword;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

public class MySettingFragement extends Fragment{
	private View mView;
	private ImageView title_left;
	private LinearLayout setting_acount_layout;
	private LinearLayout setting_function_layout;
	private LinearLayout setting_help_layout;
	private TextView title_center;
	/**
	 * Order matters: countClickListener maps index 0 to personal info, 1 to the password dialog
	 * and 2 to logout.
	 */
	private String[] part1 = { "个人资料", "密码修改", "注销登录" };
	private String[] part2 = { "每日登陆", "在线每三十分钟", "发布内容一次", "内容被评论一次",
			"被收藏一次", "关注一次", "被关注一次" };
	/**
	 * Rows get tags 0 to 2 in this order, and helpClickListener switches on those tags.
	 */
	private String[] part3 = { "意见反馈", "帮助中心", "用户协议" };
	/**
	 * These are copies of the TApplication flags, taken when the fragment object is built. The
	 * toggles below update these copies and the TApplication flags.
	 */
	boolean concussion = TApplication.instance.concussion;// 是否震动
	boolean stealth = TApplication.instance.stealth;// 隐身
	boolean SyncPhotos = TApplication.instance.SyncPhotos;// 是否同步照片
	boolean Location = TApplication.instance.Location;// 是否定位
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.setting_layout, null);
		initView();
		// These calls must follow initView, because the three section layouts are looked up there.
		initChildCountView(setting_acount_layout, part1, R.layout.setting_account_item);
		initChildHelpView(setting_help_layout, part3, R.layout.setting_help_item);
		initChildFuncView(setting_function_layout, part2, R.layout.setting_function_item);
		return mView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so title_left is already set when the listener is attached.
		initEvent();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initEvent() {
		title_left.setOnClickListener(clickListener);	
	}
	private void initView() {
		setting_acount_layout =(LinearLayout) mView.findViewById(R.id.setting_acount_layout);
		setting_function_layout =(LinearLayout) mView.findViewById(R.id.setting_funtion_layout);
		setting_help_layout =(LinearLayout) mView.findViewById(R.id.setting_help_layout);
		title_left = (ImageView) mView.findViewById(R.id.top_title_left_iv);
		title_center = (TextView) mView.findViewById(R.id.top_title_center_tv);
		title_center.setText("设置");	
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}

		}
	};

	View.OnClickListener helpClickListener = new View.OnClickListener() {
		
		private Intent it;

		@Override
		public void onClick(View arg0) {
			// Tags come from initChildHelpView as "0", "1" or "2". Integer.valueOf parses them, so
			// tag 0 opens AgreementActivity, 1 opens HelpPageActivity and 2 opens WebHelpActivity.
			switch (Integer.valueOf((String) arg0.getTag()))
			{
				case 0:
					it =new Intent(getActivity(),AgreementActivity.class);
					getActivity().startActivity(it);
					break;
				case 1:
					it = new Intent(getActivity(),HelpPageActivity.class);
					getActivity().startActivity(it);
					break;
				case 2:
					it = new Intent(getActivity(),WebHelpActivity.class);
					getActivity().startActivity(it);
					break;
			}

		}
	};
	
	View.OnClickListener funcClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// initChildFuncView sets tags as the row index. Each handled case flips one flag,
			// redraws that row's icon through setRightView, and writes the new value back to
			// TApplication so the field copy and the application flag stay equal.
			switch (Integer.valueOf((String) arg0.getTag())) {
				case 3:
					// arg0 is the clicked row, so the lookup finds that row's own right_iv and not
					// one in another row.
					ImageView right_iv=(ImageView) arg0.findViewById(R.id.right_iv);
					if (concussion == false) {
						//震动布局选择
					concussion = true;
					} else {
						concussion = false;
					}
					setRightView(right_iv, concussion);
					TApplication.instance.concussion = concussion;
					break;				
				case 5:
					ImageView right_iv1=(ImageView) arg0.findViewById(R.id.right_iv);
					if (stealth == false) {
					stealth = true;
					} else {
						stealth = false;
					}
					setRightView(right_iv1, stealth);
					TApplication.instance.stealth = stealth;
					break;
				case 6:
					ImageView right_iv2=(ImageView) arg0.findViewById(R.id.right_iv);
					if (SyncPhotos == false) {
					SyncPhotos = true;
					} else {
						SyncPhotos = false;
					}
					setRightView(right_iv2, SyncPhotos);
					TApplication.instance.SyncPhotos = SyncPhotos;
					break;
				case 7:
					ImageView right_iv3=(ImageView) arg0.findViewById(R.id.right_iv);
					if (Location == false) {
					Location = true;
					} else {
						Location = false;
					}
					setRightView(right_iv3, Location);
					TApplication.instance.Location = Location;
					break;				
				}
		}
	};
	
	View.OnClickListener countClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (Integer.valueOf((String) arg0.getTag())) {
				case 0:
					Intent intent=new Intent();
					intent.setClass(MySettingFragement.this.getActivity(), PersonalInfo.class);
					startActivity(intent);
					break;
				case 1:			
					// The password dialog's content is inflated from the newpass layout, and
					// editText1 in it supplies the new password when the positive button is
					// pressed.
					LayoutInflater inflater = MySettingFragement.this.getActivity().getLayoutInflater();  
				    View layout = inflater.inflate(R.layout.newpass,  
				                                   (ViewGroup) MySettingFragement.this.getActivity().findViewById(R.id.newpass));  
					final EditText input = (EditText)layout.findViewById(R.id.editText1);			   
					new AlertDialog.Builder(MySettingFragement.this.getActivity())     						
					    .setTitle("修改密码")  
					    .setView(layout)  
					    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
					          
					        public void onClick(DialogInterface arg0, int arg1) {  
					        	String newpass=input.getText().toString();  
					        	// Empty input only shows a toast and sends nothing. Otherwise the
					        	// update runs on the pool with the stored account and this
					        	// fragment's handler, so the result can come back on the handler.
					        	if(newpass==null||newpass.equals("")){
					        		new MyToast(MySettingFragement.this.getActivity(), "请输入新密码");
					            }else{
					            	 TApplication.poolProxy.execute(new UserUpdatePassword(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), newpass ,handler));
					            }
					        }  
					    })  
					    .setNegativeButton("取消", null)  
					    .show();		
					break;
				case 2:
					AlertDialog.Builder builder = new AlertDialog.Builder(MySettingFragement.this.getActivity()); 
			    	builder.setMessage("确认退出吗？"); 
			    	builder.setTitle("提示");			    	
			    	builder.setPositiveButton("确定", 
				    	   		new DialogInterface.OnClickListener() { 
				    	       	public void onClick(DialogInterface arg0, int arg1) {
				    	       				    	       		
				    	       		// Logout clears the stored user information and then
				    	       		// disconnects XMPP; a failed disconnect is only logged, so the
				    	       		// exit still happens. Killing background processes for the own
				    	       		// package and then System.exit(0) ends the app process.
				    	       		UserSharedPreferencesUitl.clearUserInformation(UserSharedPreferencesUitl.firstLogin);
				    	       		try{
				    	       			XmppConnection.getInstance().getConnection().disconnect();				    	    			
				    	       		}catch (Exception e){
				    	    			Log.i("lele","异常");
				    	    		}
				    	       		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
				    	       		manager.killBackgroundProcesses(getActivity().getPackageName());
				    	       		System.exit(0);			    	  	       			       		
				    	       	}
				      }); 
				    builder.setNegativeButton("取消", 
				    	       new DialogInterface.OnClickListener() { 
				    	           public void onClick(DialogInterface dialog, int which) { 
				    	               dialog.dismiss(); 
				    	           } 
				    	       }); 
				    builder.create().show(); 				    
				    break;
			}

		}
	};
	
	/**
	 * Message code the handler reacts to; any other what value is ignored.
	 */
	public static final int UPDATE_PASSWORD=1313;//修改密码结果
	/**
	 * Handler(Callback) binds to the Looper of the thread that builds the fragment, so the toasts
	 * run on that thread.
	 */
	Handler handler= new Handler(new Handler.Callback() {			
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PASSWORD:
				// The outcome is read from UserUpdatePassword's static result. Any value other
				// than the success string, including null, shows the failure toast.
				if("获取成功".equals(UserUpdatePassword.getGetResult())){
					new MyToast(MySettingFragement.this.getActivity(), "密码修改成功");
				}else{
					new MyToast(MySettingFragement.this.getActivity(), "密码修改失败");
				}
				break;
			}
			// Returning false lets the Handler also call its own handleMessage after the callback.
			return false;
		}
	});
	
	/**
	 * 动态添加布局
	 * 
	 * @param moreIdLayout
	 * @param title
	 * @param layout
	 */
	private void initChildCountView(LinearLayout moreIdLayout, String[] title,
			int layout) {
		// Inflates one row per title and appends the rows in array order, so row i gets tag "i".
		// For the personal-info title, the right text shows "ID : " plus TApplication's account.
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View layoutView = LayoutInflater.from(getActivity()).inflate(layout,
					null);
			TextView left_tv = (TextView) layoutView.findViewById(R.id.left_tv);
			TextView right_tv = (TextView) layoutView
					.findViewById(R.id.right_tv);
			ImageView view = (ImageView) layoutView.findViewById(R.id.right_iv);
			if (title[i].equals("屏蔽黑名单")) {
				right_tv.setVisibility(View.VISIBLE);
				right_tv.setTextColor(getResources().getColor(R.color.setting_blue));
				right_tv.setText("15");
			}else if (title[i].equals("个人资料")) {
				right_tv.setVisibility(View.VISIBLE);
				right_tv.setTextColor(Color.parseColor("#999999"));
				String Aacount=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
				right_tv.setText("ID : "+TApplication.instance.getAacount());
			}
			if (title[i].equals("绑定")) {
				left_tv.setTextColor(getResources().getColor(R.color.setting_blue));
				left_tv.setText(title[i]);
				LinearLayout ll = (LinearLayout) layoutView.findViewById(R.id.bandding);
				ll.setVisibility(View.VISIBLE);
				ImageView band_d_1 = (ImageView) layoutView.findViewById(R.id.band_d_1);
				ImageView image2 = (ImageView) layoutView.findViewById(R.id.band_d_1);
				ImageView image3 = (ImageView) layoutView.findViewById(R.id.band_d_1);
				ImageView image4 = (ImageView) layoutView.findViewById(R.id.band_d_1);
			} else {
				left_tv.setText(title[i]);
			}

			// Listeners read this tag back with Integer.valueOf, so reordering a title array also
			// changes which case each row triggers.
			layoutView.setTag("" + i);
			layoutView.setOnClickListener(countClickListener);
			
			moreIdLayout.addView(layoutView);

		}
	}

	private void initChildFuncView(LinearLayout moreIdLayout, String[] title,
			int layout) {
		// Same row building as initChildCountView, but rows go to funcClickListener, and matching
		// titles get a point label on the right.
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View layoutView = LayoutInflater.from(getActivity()).inflate(layout,
					null);
			TextView left_tv = (TextView) layoutView.findViewById(R.id.left_tv);
			TextView right_tv = (TextView) layoutView
					.findViewById(R.id.right_tv);
			ImageView view = (ImageView) layoutView.findViewById(R.id.right_iv);
			// 显示相应的加的分数
			if (title[i].equals("每日登陆")) {

				right_tv.setText("+5分");
			}else if (title[i].equals("在线每三十分钟")) {

				right_tv.setText("+10分");
			}else if (title[i].equals("发布内容一次")) {

				right_tv.setText("+2分");
			}else if (title[i].equals("内容被评论一次")) {

				right_tv.setText("+10分");
			}else if (title[i].equals("被收藏一次")) {

				right_tv.setText("+2分");
			}else if (title[i].equals("关注一次")) {

				right_tv.setText("+1分");
			}else if (title[i].equals("被关注一次")) {

				right_tv.setText("+50分");
			}
			// A title that matches none of the checks above keeps whatever right_tv text the row
			// layout gives it, while left_tv always shows the title.
			left_tv.setText(title[i]);

			layoutView.setTag("" + i);
			layoutView.setOnClickListener(funcClickListener);
			
			moreIdLayout.addView(layoutView);

		}
	}
	
	private void initChildHelpView(LinearLayout moreIdLayout, String[] title,
			int layout) {
		// Help rows carry only the title text and the index tag used by helpClickListener.
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View layoutView = LayoutInflater.from(getActivity()).inflate(layout,
					null);
			TextView left_tv = (TextView) layoutView.findViewById(R.id.left_tv);
			TextView right_tv = (TextView) layoutView
					.findViewById(R.id.right_tv);
			ImageView view = (ImageView) layoutView.findViewById(R.id.right_iv);
			left_tv.setText(title[i]);

			layoutView.setTag("" + i);
			layoutView.setOnClickListener(helpClickListener);
			
			moreIdLayout.addView(layoutView);

		}
	}
	
	/**
	 * true shows the btn_no drawable and false shows btn_off, which marks a toggle row as on or
	 * off.
	 */
	public void setRightView(ImageView right_iv,boolean b) {
		if (b) {
			right_iv.setImageResource(R.drawable.btn_no);			
		} else {
			right_iv.setImageResource(R.drawable.btn_off);
		}	
	}
}
