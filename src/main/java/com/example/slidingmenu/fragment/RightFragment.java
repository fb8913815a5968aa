/*
 * Shows the user's side panel: a header with avatar and nickname, three icon buttons, and a
 * ViewPager over friend, search and setting fragments. onCreateView inflates the layout, narrows
 * the panel to the screen width minus 43dp and builds the pager. onActivityCreated then wires the
 * clicks and page changes. Button clicks and swipes both end in the ViewPager, whose page-change
 * callback recolors the icons and forwards the index to an optional outside listener. onResume
 * reloads the avatar and starts a GetPersonalInfo task, which gets the handler and whose 1025
 * message fills in the nickname on the main thread.
 */
package com.example.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.MyAdapter;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.PersonalZoneActivity;
import com.elbelix.Aa.fragment.MyFriendFragement;
import com.elbelix.Aa.fragment.MySeachFragement;
import com.elbelix.Aa.fragment.MySettingFragement;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetPersonalInfo;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RightFragment extends Fragment {
	private View view;
	private ImageView headimg;
	private TextView name_tv;
	private ImageView friend_btn, seach_btn, setting_btn;
	private RelativeLayout right_rl;
	private DisplayMetrics dm;
	private ViewPager vPager;
	/**
	 * Page order is fixed by initFragement: index 0 is friend, 1 is search and 2 is setting.
	 * clickListener, chooseBg and isEnd all rely on this order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();
	/**
	 * Optional. It stays null until setMyPageChangeListener is called, and until then page changes
	 * are only handled inside this fragment.
	 */
	private MyPageChangeListener myPageChangeListener;
	private MyFriendFragement friendFragement;
	private MySeachFragement MySeachFragement;
	private MySettingFragement settingFragement;
	private MyAdapter mAdapter;
	private TApplication mApp;
	private ImageLoaderClass loaderImages;
	private Activity context;

	public interface MyPageChangeListener {
		public void onPageSelected(int postion);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Looks up the views again from the view built in onCreateView, then attaches listeners,
		// so onCreateView must have run first or view is null.
		initView();
		initEvent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loaderImages = ImageLoaderClass.getInstance();
		// Kept for clickListener, which starts PersonalZoneActivity from it.
		context=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mApp = (TApplication) getActivity().getApplicationContext();

		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		view = inflater.inflate(R.layout.right, null);

		initView();

		// The panel width is the screen width less 43dp. For example, a 1080px screen at density
		// 3.0 gives 1080 - 129 = 951px.
		right_rl.setLayoutParams(new RelativeLayout.LayoutParams(width
				- dip2px(getActivity(), 43), RelativeLayout.LayoutParams.MATCH_PARENT));

		initFragement();

		// Uses the child fragment manager because the pages are nested inside this fragment.
		mAdapter = new MyAdapter(getChildFragmentManager(), fragments);

		vPager.setAdapter(mAdapter);

		return view;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.i("-----------------", v.getId() + "");
			switch (v.getId()) {
			case R.id.friend_btn: {
				vPager.setCurrentItem(0);
			}
				break;
			case R.id.seach_btn: {

				vPager.setCurrentItem(1);
			}
				break;
			case R.id.setting_btn: {
				vPager.setCurrentItem(2);
			}
				break;
			// The avatar opens PersonalZoneActivity with no extras.
			case R.id.headimg_im:{
				Intent intent = new Intent();
				intent.setClass(context, PersonalZoneActivity.class);
				RightFragment.this.startActivity(intent);
			}
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// For 1025, obj is read as a JSON string. The handler was created on the main thread,
			// so setBean runs there and may update name_tv.
			case 1025:
				setBean((String) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	private void initEvent() {
		seach_btn.setOnClickListener(clickListener);
		friend_btn.setOnClickListener(clickListener);
		setting_btn.setOnClickListener(clickListener);
		headimg.setOnClickListener(clickListener);

		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Runs when the page changes, whether by swipe or by setCurrentItem from a button,
				// so the icon state follows the pager alone.
				chooseBg(arg0);
				if (myPageChangeListener != null) {
					myPageChangeListener.onPageSelected(arg0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public boolean isFirst() {
		return vPager.getCurrentItem() == 0;
	}

	public boolean isEnd() {
		// With the three pages from initFragement, this is true at index 2.
		return vPager.getCurrentItem() == fragments.size() - 1;
	}

	private void initFragement() {

		friendFragement = new MyFriendFragement();// 联系人
		MySeachFragement = new MySeachFragement();// 搜索
		settingFragement = new MySettingFragement();// 设置

		// onCreateView can run more than once for one instance. Clearing first keeps the list at
		// exactly three new pages.
		fragments.clear();
		fragments.add(friendFragement);
		fragments.add(MySeachFragement);
		fragments.add(settingFragement);

	}

	private void chooseBg(int point) {
		// The given index gets its _sel drawable and the other two get the plain one. Values
		// outside 0 to 2 leave all icons unchanged.
		switch (point) {
		case 0: {
			friend_btn.setImageResource(R.drawable.friend_btn_sel);
			seach_btn.setImageResource(R.drawable.search_btn);
			setting_btn.setImageResource(R.drawable.setting_btn);

		}
			break;
		case 1: {

			friend_btn.setImageResource(R.drawable.friend_btn);
			seach_btn.setImageResource(R.drawable.search_btn_sel);
			setting_btn.setImageResource(R.drawable.setting_btn);

		}
			break;
		case 2: {

			friend_btn.setImageResource(R.drawable.friend_btn);
			seach_btn.setImageResource(R.drawable.search_btn);
			setting_btn.setImageResource(R.drawable.setting_btn_sel);

		}
			break;
		default:
			break;
		}
	}

	private void initView() {
		headimg = (ImageView) view.findViewById(R.id.headimg_im);
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		friend_btn = (ImageView) view.findViewById(R.id.friend_btn);
		seach_btn = (ImageView) view.findViewById(R.id.seach_btn);
		setting_btn = (ImageView) view.findViewById(R.id.setting_btn);
		vPager = (ViewPager) view.findViewById(R.id.set_Pager);
		right_rl = (RelativeLayout) view.findViewById(R.id.right_rl);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the profile again on every resume. The account comes from shared preferences and
		// the result comes back through handler.
		TApplication.poolProxy.execute(new GetPersonalInfo(
				UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), handler));
		String userImg = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg);
		// A null or empty stored avatar URL shows the default head image instead of going to the
		// loader.
		if (TextUtils.isEmpty(userImg)) {
			headimg.setImageResource(R.drawable.head_default);
		} else {
			loaderImages.DisplayImage(userImg, headimg);
		}
	}

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 makes the cast round to nearest: 43dp at density 1.5 is 64.5 + 0.5 = 65px.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setMyPageChangeListener(MyPageChangeListener listener) {
		myPageChangeListener = listener;
	}

	private void setBean(String reslut) {
		try {
			Log.i("lele", "data=" + reslut);
			// A null or empty result keeps the current name. A missing u_nickname sets empty text,
			// because optString returns an empty string. Malformed JSON is only logged.
			if (!TextUtils.isEmpty(reslut)) {
				JSONObject personal = new JSONObject(reslut);
				String username = personal.optString("u_nickname");
				name_tv.setText(username);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
