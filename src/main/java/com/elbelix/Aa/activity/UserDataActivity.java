/*
 * Shows another user's profile: birthday, sex, school, hobbies, a horizontal strip of photo
 * thumbnails and a collapsible friend list. onCreate binds the views, reads the viewed user's id
 * from the launching Intent and wires the click listeners. Each onResume submits three tasks to
 * the shared pool, all holding the same handler, so every result is handled on the main thread and
 * told apart by msg.what. The handler fills the profile text from a JSON string, the friend list
 * from the UserMyfrd task kept in myfrd, and the photo strip from SpaceUbrief's static image
 * string. The photo URLs it collects go to PhotoListActivity when the strip is tapped.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.UserDateMyFriendAdapter;
import com.elbelix.Aa.bean.PersonalBean;
import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.entity.Utility;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetPersonalInfo;
import com.elbelix.Aa.zone.SpaceUbrief;
import com.elbelix.Aa.zone.UserMyfrd;
import com.cydafen.im.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：朋友空间资料
 */
@SuppressLint("HandlerLeak")
public class UserDataActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Friend list adapter, created in initData over the application-wide myfrdBeans list and
	 * switched to the fetched list by setList when the friend message arrives.
	 */
	private UserDateMyFriendAdapter adapter;
	private ImageView iv1, iv2,imag,top_title_left_iv;
	private LinearLayout center_hl, friend, no_friend_layout,no_photo_layout;
	private TextView top_title_center_tv, tvBirthday, tvPhotoSum,
			tvFriendSum, tvSex, tvSchool, tvHobby;
	private View view;
	private JSONObject jobj;
	private PersonalBean bean;
	private HorizontalScrollView center_hl_hs;
	private RelativeLayout friend_faction;
	private ListView friend_list_view;
	private TApplication mApp;
	private ArrayList<UserMyfrdBean> list;
	private UserMyfrd myfrd;
	/**
	 * Photo URLs gathered by the last photo message; null until one arrives, and passed as is to
	 * PhotoListActivity.
	 */
	private ArrayList<String> list1;
	/**
	 * Id of the user whose profile is shown, read in initData and sent with every request made in
	 * onResume.
	 */
	private String photoUrlText,zone_data_uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first, because initData and initEvent use the views it assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myzone_data);
		mApp = (TApplication) getApplicationContext();
		initView();
		initData();
		initEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The signed-in user's id from preferences, sent together with the viewed id to
		// SpaceUbrief.
		String myuid=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		TApplication.poolProxy.execute(new GetPersonalInfo(zone_data_uid,
				handler));
		// Kept in a field because the handler reads this task's list when its message arrives;
		// each resume replaces it with a new task.
		myfrd = new UserMyfrd(zone_data_uid, handler);
		TApplication.poolProxy.execute(myfrd);
		TApplication.poolProxy.execute(new SpaceUbrief(myuid, zone_data_uid,handler));
	}
	

	private void initData() {
		top_title_center_tv.setText("用户资料");
		Intent itt = getIntent();
		// The launching Intent must carry extras with zone_data_uid, which onResume relies on.
		zone_data_uid = itt.getExtras().getString("zone_data_uid");
		Log.i("info", "用户资料zone_data_uid:" + zone_data_uid);
		// The list starts as the application-wide myfrdBeans, so it shows until this user's own
		// friend list is fetched.
		list = TApplication.instance.myfrdBeans;

		adapter = new UserDateMyFriendAdapter(this, list);
		friend_list_view.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(friend_list_view);
	}

	private void initView() {
		
		friend_faction = (RelativeLayout) findViewById(R.id.friend_faction);

		no_friend_layout = (LinearLayout) findViewById(R.id.no_friend_layout);
		no_photo_layout = (LinearLayout) findViewById(R.id.no_photo_layout);

		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);

		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		
		ImageView bt=(ImageView)findViewById(R.id.imageView1);
		bt.setVisibility(View.GONE);
		
		friend = (LinearLayout) findViewById(R.id.friend);
		iv1 =  (ImageView)findViewById(R.id.iv1);
		iv2 =  (ImageView)findViewById(R.id.iv2);
		
		center_hl_hs = (HorizontalScrollView) findViewById(R.id.center_hl_hs);
		center_hl = (LinearLayout) findViewById(R.id.center_hl);
		
		friend_list_view=(ListView)findViewById(R.id.friend_list_view);
		
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);

		tvPhotoSum = (TextView) findViewById(R.id.tvPhotoSum);

		tvFriendSum = (TextView) findViewById(R.id.tvFriendSum);

		tvSex = (TextView) findViewById(R.id.tvSex);

		tvSchool = (TextView) findViewById(R.id.tvSchool);

		tvHobby = (TextView) findViewById(R.id.tvHobby);
	}

	/**
	 * Taps on the photo strip, the friend header and the back icon all go to the one listener,
	 * which switches on view id.
	 */
	private void initEvent() {
		center_hl.setOnClickListener(listener);
		friend.setOnClickListener(listener);
		top_title_left_iv.setOnClickListener(listener);
		friend_list_view.setOnItemClickListener(this);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:
				finish();

				break;
			case R.id.center_hl:
				Intent it = new Intent(UserDataActivity.this,
						PhotoListActivity.class);
				// The strip is emptied after the photo list opens; the next onResume requests the
				// photos again and message 1303 rebuilds it.
				it.putStringArrayListExtra("photolist", list1);
				startActivity(it);
				center_hl.removeAllViews();
				break;
			case R.id.friend:
				// iv1 and iv2 mark the expanded and collapsed state; iv1 being visible means the
				// list is open, so a tap hides the list and swaps the icons.
				if(iv1.getVisibility()==View.VISIBLE){
					friend_list_view.setVisibility(View.GONE);
					iv1.setVisibility(View.GONE);
					iv2.setVisibility(View.VISIBLE);
				}else {
					friend_list_view.setVisibility(View.VISIBLE);
					iv1.setVisibility(View.VISIBLE);
					iv2.setVisibility(View.GONE);
				}

				break;

			}
		}
	};
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1025:
				String data = (String) msg.obj;
				setBean(data);
				break;

			case 1549:
				// A null list leaves the friend section as it was.
				if (myfrd.getList() != null) {
					list = myfrd.getList();
					Log.i("lm", "好友"+list.size());
					if (list.size() != 0) {
						Log.i("info", "好友个数：" + list.size());
						// The list is shown only while the section is expanded, so a user's
						// collapse is kept when new data arrives.
						if (iv1.getVisibility() == View.VISIBLE) {
							friend_list_view.setVisibility(View.VISIBLE);
						}
						no_friend_layout.setVisibility(View.GONE);
						tvFriendSum.setVisibility(View.VISIBLE);
						tvFriendSum.setText("(" + list.size() + ")");
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					} else {
						friend_list_view.setVisibility(View.GONE);
						no_friend_layout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 1303:
				if (SpaceUbrief.getImgs() != null) {
					String imgs = SpaceUbrief.getImgs();
					if (imgs != null) {
						// Quotes and backslashes are removed, then the outer brackets are cut off,
						// e.g. ["a","b"] becomes [a,b] and then a,b, which splits into 2 URLs.
						imgs=imgs.replaceAll("\"", "").replaceAll("\\\\", "");
						photoUrlText = imgs.substring(1, imgs.length() - 1);
						list1 = new ArrayList<String>();
						if (photoUrlText == null) {
							center_hl_hs.setVisibility(View
									.GONE);
							no_photo_layout.setVisibility(View.VISIBLE);
						} else {
							String[] photoUrls = photoUrlText
									.split(",");
							Log.i("info", photoUrls.length+"张相片");
							// An empty string still splits into one element, so the count is
							// forced to 0 for it.
							tvPhotoSum.setText("(" + (photoUrlText.length() == 0 ? 0 : photoUrls.length) + ")");
							// An empty list, which splits into one empty element, shows the
							// no-photo layout.
							if (photoUrlText.length() == 0) {
								center_hl_hs.setVisibility(View
										.GONE);
								no_photo_layout.setVisibility(View.VISIBLE);
							} else {
								// Earlier thumbnails are removed first, because this message is
								// handled again after every onResume and would otherwise add the
								// strip twice.
								center_hl.removeAllViews();
								for (int i = 0; i < photoUrls.length; i++) {
									Log.i("info", "相片地址："+photoUrls[i]);
									list1.add(photoUrls[i]);
									view = LayoutInflater
											.from(UserDataActivity.this)
											.inflate(
													R.layout.userdata_layout_item_hlv_item,
													null);
									imag = (ImageView) view
											.findViewById(R.id.item_img);
									try {
										AsyncImageLoader.getInstance().loadDrawablePool(
												photoUrls[i], imag,
												new AsyncImageLoader.ImageCallback1() {
													@Override
													public void imageLoaded(
															Drawable imageDrawable,
															String imageUrl,
															ImageView view) {
													}
												});
									} catch (OutOfMemoryError e) {
										// The error is caught inside the loop, so one image that
										// cannot be loaded does not stop the remaining thumbnails
										// being added.
										e.printStackTrace();
									}
									center_hl.addView(view);
								}
							}
						}
					}
				}
				break;
				
			}
		}
	};

	/**
	 * Ignores null data. Every field is read before any text is set, so a reply missing one of the
	 * four keys updates nothing.
	 */
	private void setBean(String data) {
		try {
			if (data != null) {
				jobj = new JSONObject(data).getJSONObject("data"); // the reply's profile
				bean = new PersonalBean();
				bean.u_birthday = jobj.getString("u_birthday");
				bean.u_sex = jobj.getString("u_sex");
				bean.u_school = jobj.getString("u_school");
				bean.u_interest = jobj.getString("u_interest");

				tvBirthday.setText(bean.u_birthday);
				// Sex "0" shows 女 and "1" shows 男; any other value leaves the previous text.
				if (bean.u_sex.equals("0"))
					tvSex.setText("女");
				else if (bean.u_sex.equals("1"))
					tvSex.setText("男");
				tvSchool.setText(bean.u_school);
				tvHobby.setText(bean.u_interest);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
