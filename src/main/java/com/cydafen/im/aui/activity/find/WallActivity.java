/*
 * Shows up to fifteen users from the cached find-user result in a grid, under a header whose count
 * comes in as flag_tag. Nothing is fetched here: getFindCache looks up a stored result keyed by
 * the current uid and sex, and with no usable cache the grid gets no adapter. Tapping a user opens
 * a post list for type "2" and a profile otherwise. The apply button opens the camp square and
 * closes this screen.
 */
package com.cydafen.im.aui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.campsquare.CampSquareActivity;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.find.adapter.WallAdapterEx;
import com.cydafen.im.aui.activity.find.params.RqFindUser;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.util.ArrayList;
import java.util.List;

public class WallActivity extends BaseNavActivity {
	
	private TextView content;
	
	private TextView applyBtn;
	
	private GridView gridView;
	
	
	private List<RsFinsdUser.FindUser> users;
	
	private WallAdapterEx adapter;
	
	/**
	 * Replaced by the flag_tag extra even when the extra is absent, in which case string
	 * concatenation makes the header show "null".
	 */
	private String size = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentViewWithTop(this, R.layout.activity_wall);
		
		content = (TextView)findViewById(R.id.peopleTv);
		applyBtn = (TextView)findViewById(R.id.applyBtn);
		gridView = (GridView)findViewById(R.id.gridview);
		applyBtn.setOnClickListener(this);
		
		showLeftButton(true);
		
		setTopTitle("疯点墙");
		
		size = this.getIntent().getStringExtra("flag_tag");
		
		content.setText("今日" + size + "人已经上墙啦");
		
		users = new ArrayList<RsFinsdUser.FindUser>();
		
		RsFinsdUser result = getFindCache(null);
		// The cache is used only when present, with rcode 0 and a non-empty data list. users keeps
		// the cached order, so a grid position maps straight to users.get(position).
		if(result != null && result.rcode == 0 && result.data != null){
			if (result.data != null && result.data.size() > 0) {
				int i = 0;
				for(RsFinsdUser.FindUser d : result.data){
					if(i == 15){//只显示十五个
						break;
					}
					users.add(d);
					i++;
				}
				
				adapter = new WallAdapterEx(this, users);
				gridView.setAdapter(adapter);
				
			}
		}

		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RsFinsdUser.FindUser user = users.get(position);
				// Type "2" opens FdPostListActivity with the uid as flag_tag. Type "1" and every
				// other value open OtherInfoActivity, bringing an existing instance to the front
				// instead of stacking a new one.
				if("1".equals(user.userType)){
					Intent i = new Intent(WallActivity.this, OtherInfoActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.putExtra("flag_uid", user.uid);
					i.putExtra("flag_tag", user.u_avtar);
					i.putExtra("flag_type", user.userType);
					i.putExtra("flag_name", user.u_nickname);
					startActivity(i);
				}else if("2".equals(user.userType)){
					Intent intent = new Intent(WallActivity.this, FdPostListActivity.class);
					intent.putExtra("flag_tag", user.uid);
					intent.putExtra("flag_tag2", user.u_nickname);
					intent.putExtra("flag_type", user.userType);
					startActivity(intent);
				}else{
					Intent i = new Intent(WallActivity.this, OtherInfoActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.putExtra("flag_uid", user.uid);
					i.putExtra("flag_tag", user.u_avtar);
					i.putExtra("flag_type", user.userType);
					i.putExtra("flag_name", user.u_nickname);
					startActivity(i);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.applyBtn:
			Intent i = new Intent(this, CampSquareActivity.class);
			startActivity(i);
			// finish() takes the wall off the back stack, so leaving the camp square does not
			// return here.
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a request of the same shape the cache was stored under, taking uid and sex from the
	 * inherited mPreHelper. Sex defaults to "1" when unset; a non-numeric stored value makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	private RsFinsdUser getFindCache(String ids){
		RqFindUser rqFindUser = new RqFindUser();
		rqFindUser.uid = mPreHelper.getUid();
		rqFindUser.sex = Integer.valueOf(mPreHelper.getString(Constant.User.SEX, "1"));
		return (RsFinsdUser) DataDaoHelper.getInstance().getCacheObject(rqFindUser);
	}
}
