/*
 * Shows the user's friend list. The cached copy from shared preferences appears first, then the
 * list is refreshed from the network when one is available. onCreate builds the list headers,
 * loads the cached data and creates the adapter, in that order. UserMyfrd runs on the shared
 * thread pool and posts its raw reply to handler with what 1549, and the handler parses the reply
 * and replaces the adapter's list. The search icon and the add-friend icon open other screens. The
 * inner MyInviteAdapter shows an accept button for pending requests and runs UserAccpfrd, whose
 * result the handler reads under what 1792.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.adapter.InviteFriendAdapter;
import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.OffLineAvaterUtils;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserAccpfrd;
import com.elbelix.Aa.zone.UserMyfrd;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewInviteFirendActivity extends BaseActivity implements View.OnClickListener{

	private EditText seach_et_3;
	private ImageView iv_seach_3;
	
	private ImageView invite_friend;
	private ImageView back;
	private TextView topic_title;
	private InviteFriendAdapter mAdapter;
	private ArrayList<UserMyfrdBean> list;
	private ListView mListView;
	private UserMyfrd myfrd;
	private View view;
	
	private ImageView invite_friend_bg;
	
	private TextView title_right;

	/**
	 * The handler is created on the main thread in a field initializer, so its messages run on the
	 * UI thread after onCreate has returned, by which time mAdapter exists.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			String json;
			
			switch (msg.what) {
			// msg.obj is the raw reply string. It is cut from the first "{" to the last "}", so
			// any text around the JSON object is dropped; for example, ab{"rcode":"0"}cd becomes
			// {"rcode":"0"}. Only an rcode of "0" leads to the "data" array being parsed.
			case 1549: // handler处理加载我的好友列表结果。
				String rawRes = (String) msg.obj;
				if (rawRes == null) {
					break;
				}
				json = rawRes.substring(rawRes.indexOf("{"),
						rawRes.lastIndexOf("}") + 1);
				try {
					JSONObject jeson = new JSONObject(json);
					String recode = jeson.getString("rcode");
					if ("0".equals(recode)) {
						String data = jeson.getString("data");
						ArrayList<UserMyfrdBean>  newList = (ArrayList<UserMyfrdBean>)com.alibaba.fastjson.JSONObject.parseArray(data,UserMyfrdBean.class);
						// The new list goes only to the adapter; the activity's list field still
						// holds the cached entries.
						mAdapter.setList(newList);
						mAdapter.notifyDataSetChanged();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1792:/*加载同意或拒绝好友结果*/
					// An rcode of 0 or 112 both show the accepted toast; any other code shows
					// nothing.
					if ((UserAccpfrd.getRcode() == 0)|| ((UserAccpfrd.getRcode() == 112))) {//添加同意好友
						Toast.makeText(NewInviteFirendActivity.this, "已接受！", Toast.LENGTH_SHORT).show();
					}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_invite_friend);
		// Order matters: initView adds the header views before fillData sets the adapter, and
		// initData makes sure list is non-null before fillData passes it to the adapter.
		initView();
		initData();
		fillData();
	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.lv_myfriend_list);
		// The first header, holding the cover image. The view field is reused later for the search
		// header.
		view = View.inflate(this, R.layout.fill_head_title, null);
		mListView.addHeaderView(view);
		invite_friend_bg = (ImageView) findViewById(R.id.new_invite_bg);
		// A Sex value of "0" picks the girl cover; any other value, including a missing one, picks
		// the boy cover.
		if ("0".equals(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Sex))) {
			invite_friend_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_cover_girl));
		} else {
			invite_friend_bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_cover_boy));
		}
		
		// A locally uploaded avatar is preferred for the blurred cover. Otherwise the headimg
		// address saved in preferences is loaded and blurred.
		if (!TextUtils.isEmpty(TApplication.instance.u_header_upload)) {
			
			OffLineAvaterUtils.getInstance().setOffLineBlurAvater(TApplication.instance.u_header_upload, invite_friend_bg);
		} else {
			ImageLoaderClass.getInstance().getImageBitmapBlur(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg), invite_friend_bg);
		}
		invite_friend = (ImageView)findViewById(R.id.top_title_right_invite_frd);
		invite_friend.setVisibility(View.VISIBLE);
		invite_friend.setOnClickListener(this);
		title_right = (TextView) findViewById(R.id.top_title_right_tv);
		title_right.setVisibility(View.GONE);
		
		view = View.inflate(this,R.layout.new_meet_search_headview,null);
		view.findViewById(R.id.iv_seach_3).setOnClickListener(this);
		
		seach_et_3 = (EditText)view.findViewById(R.id.seach_et_3);
		seach_et_3.setHint("搜索好友");
				
		
		iv_seach_3 = (ImageView)view.findViewById(R.id.iv_seach_3);
		iv_seach_3.setOnClickListener(this);
		
		// The second header, so the search box sits below the cover.
		mListView.addHeaderView(view);
		
		back = (ImageView) findViewById(R.id.top_title_left_iv);
		back.setOnClickListener(this);
		
		topic_title = (TextView) findViewById(R.id.top_title_center_tv);
		topic_title.setTextColor(Color.WHITE);
		topic_title.setText("通讯录");
	}

	public void initData() {

		// Reads the friend list JSON cached under the key "user_friend_list".
		String data = UserSharedPreferencesUitl.get("user_friend_list");
		Log.i("是否能够获取到缓存数据",data);
		// parseData can leave list null when parsing fails, so an empty list is created afterwards
		// for the adapter.
		parseData(data);
		if(list == null){
			list = new ArrayList<UserMyfrdBean>();
		}
		if (NetUtil.hasNet(this)) {
			Log.i("是否要去访问网络","是的");
			// Asks for the friend list of the account saved under AaCount; the reply comes back to
			// handler as what 1549.
			myfrd = new UserMyfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), handler);
			TApplication.poolProxy.execute(myfrd);
		}
	}
	
	/**
	 * 填充数据
	 */
	public void fillData() {
		
		mAdapter = new InviteFriendAdapter(this, list);
		mListView.setAdapter(mAdapter);
		
	}
	
	public void parseData(String data) {
		// Clears any old entries, then replaces the reference with the parsed result. If parsing
		// throws, list keeps its previous, now empty, reference, or stays null on first use.
		if(list != null) {
			list.clear();
		}
		
		System.out.print(data);
		
			try {
				list = (ArrayList<UserMyfrdBean>)com.alibaba.fastjson.JSONObject.parseArray(data,UserMyfrdBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.iv_seach_3://搜索好友
			{
				String user = "user";
				Intent intent = new Intent(this,SearchActivity.class);
				intent.putExtra("type",user);
				// SearchActivity receives the type "user" and the text typed in the search box.
				intent.putExtra("seach_et",seach_et_3.getText().toString());
				startActivity(intent);
				break;
			}
		case R.id.top_title_right_invite_frd://添加好友
			{
				Intent intent = new Intent(this,MyAddFriendActivity.class);
				startActivity(intent);
				break;
			}
		}
		
	}
	
	/**
	 * A row adapter for friends with an avatar, a nickname and a button whose label depends on the
	 * friend's flag.
	 */
	public class MyInviteAdapter extends BaseAdapter{
		private Context context;
		private List<UserMyfrdBean> list;
		
		public MyInviteAdapter(Context context,List<UserMyfrdBean> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			UserMyfrdBean myBean = list.get(position);
			ViewHolder holder = null;
			// A row's views and its first listeners are set up only when the row is inflated;
			// recycled rows reuse the holder stored in the tag.
			if(convertView == null) {
				convertView = View.inflate(context, R.layout.invite_friend_list_item, null);
				holder = new ViewHolder();
				holder.u_head = (ImageView)convertView.findViewById(R.id.inviteIcon);
				holder.u_nickName = (TextView)convertView.findViewById(R.id.inviteTitle);
				holder.comforn = (Button)convertView.findViewById(R.id.inviteBn);
				
				convertView.setTag(holder);
				
				holder.u_head.setTag(position);
				holder.u_head.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						int positionSel = (Integer)view.getTag();
						Log.i("当前被选中的条目的索引",positionSel+"");
						UserMyfrdBean bean = list.get(positionSel);
						Intent intent = new Intent(NewInviteFirendActivity.this,FriendPersonalZoneActivity.class);
						intent.putExtra("u_id",bean.getUid());
						intent.putExtra("u_nickname",bean.getU_nickname());
						intent.putExtra("u_avter",bean.getU_avtar());
						startActivity(intent);
					}
				});
				holder.comforn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Toast.makeText(context, "第"+position+"个被选中", Toast.LENGTH_SHORT).show();
					}
				});
				
			}else {
				holder = (ViewHolder)convertView.getTag();
			}

			// flag 0 means a pending request, so the button reads accept and gets an accept
			// listener. flag 2 shows a waiting label. Any other flag hides the button.
			if(myBean.getFlag() == 0) {
				holder.comforn.setText("接受");
				holder.comforn.setTag(position);
				holder.comforn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Runs UserAccpfrd for this friend with "0" as its fifth argument, then
						// sets the flag to 1 locally without waiting for the reply, so the redraw
						// hides the button.
						UserMyfrdBean bean = list.get((Integer)view.getTag());
						UserAccpfrd acc = new UserAccpfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), bean.getUid(), 
								null, null, "0", NewInviteFirendActivity.this.handler);
						TApplication.poolProxy.execute(acc);
						
						list.get((Integer)view.getTag()).setFlag(1);
						setList(list);
						notifyDataSetChanged();
					}
				});
			}else if (myBean.getFlag() == 2) {
				holder.comforn.setText("等待");
			}
			else {
				holder.comforn.setVisibility(View.GONE);
			}
			ImageLoaderClass.getInstance().DisplayImage(myBean.getU_avtar(), holder.u_head);
			holder.u_nickName.setText(myBean.getU_nickname());
			return convertView;
		}
		
		public void setList(List<UserMyfrdBean> list) {
			this.list = list;
		}

		
	}

	/**
	 * Caches one row's views so getView avoids repeated findViewById calls on recycled rows.
	 */
	public class ViewHolder {
		ImageView u_head;
		TextView u_nickName;
		Button comforn;
	}
}
