/*
 * Shows one suggested user's nickname, school, major and avatar from the serializable "user"
 * argument, with a circle marking whether the current user liked or disliked them. onCreateView
 * reads the initial mark from PreferencesUtil. A broadcast receiver, registered in
 * onActivityCreated and unregistered in onDestroyView, updates the mark when like or clear events
 * arrive for this user's id. initCircle re-reads the stored mark on demand, and the inflated view
 * is cached and detached from its parent when the view is destroyed.
 */
package com.cydafen.im.aui.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.os.Build;

public class UserFragment3 extends BaseFragment {
	
	private Context context;
	
	private TextView name;
	private TextView schooltv;
	private TextView marjobtv;
	private ImageView cImg;
	private int type = 0;
	/**
	 * Root view kept across onCreateView calls so the layout is inflated once. The text and circle
	 * are still refilled on every call.
	 */
	private View v = null;
	private FindUser findUser;
	private String uid;
	
	private LinearLayout redView ;
	private TextView likeTv ;
	
	private PreferencesUtil mPreHelper;
	
	/**
	 * Guards the background initData call. It is set on the pool thread after initData returns.
	 */
	private boolean hasInitData = false;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findUser is read from the arguments each time and dereferenced directly below, so the
		// "user" argument must be present.
		findUser = (FindUser) getArguments().getSerializable("user");
		type = getArguments().getInt("flag_tag");
		mPreHelper = new PreferencesUtil(getActivity());
		if(v == null){
			v = inflater.inflate(R.layout.find_user_layout_ex, container, false);
			initView(v);
		}
		
		name.setText(findUser.nickName);
		schooltv.setText(findUser.school);
		marjobtv.setText(findUser.major);
		if(!StringUtil.isEmpty(findUser.headImg)){
			cImg.setTag(findUser.headImg + "_220.thumb");
			ImageLoader.getInstance().displayImage(findUser.headImg + "_220.thumb"
					, cImg, ImageOptionUtils.getHeadImageOption());
		}
		
		// Maps the stored choice for this user id to the circle. LIKE shows a red circle with
		// "Like", DISLIKE a black one with "DisLike", and any other value hides it.
		int likeOrdislike = mPreHelper.getLikeDisLike(findUser.userID);
		if(likeOrdislike == Constant.User.LIKE){
			redView.setVisibility(View.VISIBLE);
			redView.setBackgroundResource(R.drawable.red_circle_bg);
			likeTv.setText("Like");
		}else if(likeOrdislike == Constant.User.DISLIKE){
			redView.setVisibility(View.VISIBLE);
			redView.setBackgroundResource(R.drawable.black_circle_bg);
			likeTv.setText("DisLike");
		}else{
			redView.setVisibility(View.GONE);
		}
		
		return v;
	}
	
	
	public void initView(View v) {
		name = (TextView)v.findViewById(R.id.name);
		schooltv = (TextView)v.findViewById(R.id.school);
		cImg = (ImageView)v.findViewById(R.id.headImg);
		marjobtv = (TextView)v.findViewById(R.id.marjob);
		redView = (LinearLayout)v.findViewById(R.id.red_circle);
		likeTv = (TextView)v.findViewById(R.id.circle_likeTv);
	}

	public void initData(Context c) {
		
	}

	public void initUser() {
		
	}

	
	/**
	 * Listens for two actions: the "ex" one carries a new like state, and the plain one clears it.
	 * From API level TIRAMISU on, the receiver is registered as not exported; below that, senders
	 * must hold Constant.RECEIVER_PERMISSION.
	 */
	private  void initBroadcast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CART_BROADCAST");
        filter.addAction("android.intent.action.CART_BROADCASTex");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mItemViewListClickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mItemViewListClickReceiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		context = getActivity();
		
		// Registered here and unregistered in onDestroyView, so the two must stay paired.
		// Unregistering a receiver that is not registered throws IllegalArgumentException.
		initBroadcast();
		
		if(!hasInitData){
			App.getInstance();
			// initData runs on the shared App.poolProxy executor. hasInitData is set only after it
			// returns.
			App.poolProxy.execute(new Runnable() {
				@Override
				public void run() {
					initData(context);
					hasInitData = true;
				}
			});
		}
	}


	
	@Override
	public void onDestroyView() {
		if (v != null) {
			if (v.getParent() != null) {
				ViewGroup p = (ViewGroup) v.getParent();
				p.removeView(v);
			}
		}
		// Removes the receiver added in onActivityCreated, so broadcasts stop reaching views that
		// are being torn down.
		getActivity().unregisterReceiver(mItemViewListClickReceiver);
		super.onDestroyView();
	}
	
	
	/**
	 * Keeps the circle in step with like changes made elsewhere. Both actions are ignored unless
	 * flag_uid equals this fragment's user id.
	 */
	BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	
            String action = intent.getAction();
            
            LogUtil.debug("zwh", "UserFragment广播"+action);
            
            if ("android.intent.action.CART_BROADCASTex".equals(action)) {
            	try{
            		// This local type shadows the fragment's type field, and a missing extra gives
            		// -1, which falls to the hide branch. Example: flag_tag 1 shows the red Like
            		// circle, 2 the black DisLike one, and anything else hides it.
            		int  type = intent.getIntExtra("flag_tag", -1);
            		String uid = intent.getStringExtra("flag_uid");
            		if(findUser != null && findUser.userID.equals(uid)){
            			if(redView != null){
            				if(type == 1){
            					redView.setVisibility(View.VISIBLE);
            					redView.setBackgroundResource(R.drawable.red_circle_bg);
            					likeTv.setText("Like");
            				}else if(type == 2){
            					redView.setVisibility(View.VISIBLE);
            					redView.setBackgroundResource(R.drawable.black_circle_bg);
            					likeTv.setText("DisLike");
            				}else{
            					redView.setVisibility(View.GONE);
            				}
            			}
            		}
            	}catch(NullPointerException e){
            		if(redView != null){
    					redView.setVisibility(View.GONE);
    				}
            	}
            }
            // The plain action clears the mark for the matching user, whatever else the intent
            // carries.
            if ("android.intent.action.CART_BROADCAST".equals(action)) {
            	String uid = intent.getStringExtra("flag_uid");
            	try{
            		if(findUser != null && findUser.userID.equals(uid)){
            			if(redView != null)
            				redView.setVisibility(View.GONE);
            		}
            	}catch(NullPointerException e){
            		if(redView != null){
    					redView.setVisibility(View.GONE);
    				}
            	}
            }
        }
    };
    
    
    /**
     * Re-applies the stored like state with the same mapping as onCreateView. It does nothing
     * until onCreateView has set mPreHelper, findUser and the views.
     */
    public void initCircle(){
    	if(mPreHelper != null && findUser != null && redView != null){
    		int likeOrdislike = mPreHelper.getLikeDisLike(findUser.userID);
			if(likeOrdislike == Constant.User.LIKE){
				redView.setVisibility(View.VISIBLE);
				redView.setBackgroundResource(R.drawable.red_circle_bg);
				likeTv.setText("Like");
			}else if(likeOrdislike == Constant.User.DISLIKE){
				redView.setVisibility(View.VISIBLE);
				redView.setBackgroundResource(R.drawable.black_circle_bg);
				likeTv.setText("DisLike");
			}else{
				redView.setVisibility(View.GONE);
			}
    	}
    }
    
}
