/*
 * Shows two collapsible sections: recent chat conversations read from a local ORMLite table, and a
 * system-notice area fed by a broadcast and by a background Notice task. onCreateView builds the
 * views, registers a receiver that forwards the pushed text to the shared handler as message 1,
 * and starts Notice with that same handler, so every update reaches the views on the UI thread.
 * onActivityCreated then takes the DAOs from the application, and onResume uses them to load the
 * newest page of conversations. Rows open ImChatActivity, and the receiver is unregistered when
 * the view is destroyed.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.bean.NoticeBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.im.ImChatActivity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.zone.Notice;
import com.cydafen.im.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener{

	private static final String TAG = "MessageFragment";
	private ListView mListView;

	private List<NewMessageEntity> mDatas;
	private Dao<NewMessageEntity, String> mImNewMessageDao;
	private Dao mImMessageDao;
	private Dao mUserDao;
	private MessageAdapter mAdapter;
	private int mPage;
	private boolean mMoreDataFlag = true;
	

	private TApplication mApp;
	private ArrayList list;
	private RelativeLayout friend_message;
	private RelativeLayout system_message;
	private ImageView iv_arrow_right;
	private ImageView iv_arrow_below;
	private ImageView iv_arrow_right_system;
	private ImageView iv_arrow_below_system;
	private ListView listView_system;
	
	
	private RelativeLayout flag_layout;
	private TextView tvZan;
	private String pushcontent;//通知消息内容
	
	private ImageView ivnotice;//自控通知内容的图片
	
	private RelativeLayout ivDelete;
	private RelativeLayout notice_layout;
	private String url;
	private SystemMessageAdapter systemMessageAdapter;
	private BroadcastReceiver mReceive;
	
	/**
	 * Stores param1 in the argument bundle under the key "hello", so the value is kept when the
	 * system re-creates the fragment.
	 */
	public static MessageFragment newInstance(String param1) {
		MessageFragment fragment = new MessageFragment();
		Bundle args = new Bundle();
		args.putString("hello", param1);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "MessageFragment-----onCreateView");
		View view = inflater.inflate(R.layout.message, container, false);
		
		//注册接收通知消息
		mReceive = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pushcontent = intent.getStringExtra("pushcontent");//接收通知推送的消息内容
				Log.i("lm", "广播推送值:" + pushcontent);
				handler.obtainMessage(1, pushcontent).sendToTarget();
			}
		};

		IntentFilter intetFilter = new IntentFilter();
		intetFilter.addAction("flag_push_content");
		// On API 33 and above the receiver is registered as not exported, so only broadcasts from
		// this app arrive. Older versions accept only senders that hold
		// Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceive, intetFilter, Context.RECEIVER_NOT_EXPORTED);//注册广播
		} else {
			getActivity().registerReceiver(mReceive, intetFilter, Constant.RECEIVER_PERMISSION, null);
		}
		

		flag_layout = (RelativeLayout) view.findViewById(R.id.flag_layout);
		tvZan = (TextView) view.findViewById(R.id.tvZan);
		friend_message = (RelativeLayout) view.findViewById(R.id.friend_message);
		system_message = (RelativeLayout) view.findViewById(R.id.system_message);

		
		iv_arrow_right = (ImageView) view.findViewById(R.id.iv_arrow_right);
		iv_arrow_below = (ImageView) view.findViewById(R.id.iv_arrow_below);
		
		iv_arrow_right_system = (ImageView) view.findViewById(R.id.iv_arrow_right_system);
		iv_arrow_below_system = (ImageView) view.findViewById(R.id.iv_arrow_below_system);
		ivnotice = (ImageView) view.findViewById(R.id.ivnotice);
		ivDelete = (RelativeLayout) view.findViewById(R.id.delete);
		
		notice_layout = (RelativeLayout) view.findViewById(R.id.notice_layout);
		listView_system = (ListView) view.findViewById(R.id.listView_system);
		
		
		
	
		
		
		mListView = (ListView) view.findViewById(R.id.listView);

		// Positions in the list map straight onto mDatas, because onResume builds the adapter from
		// that same list.
		mListView.setOnItemClickListener(this);
		
		// 自控通知
		TApplication.poolProxy.execute(new Notice(handler));
		
		// Collapsing the conversation list also hides notice_layout, and only expanding the system
		// section shows it again.
		friend_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//好友消息布局
				if(mListView.getVisibility() == View.GONE){
					mListView.setVisibility(View.VISIBLE);
					iv_arrow_right.setVisibility(View.GONE);
					iv_arrow_below.setVisibility(View.VISIBLE);
				}else {
					mListView.setVisibility(View.GONE);
					iv_arrow_right.setVisibility(View.VISIBLE);
					iv_arrow_below.setVisibility(View.GONE);	
					notice_layout.setVisibility(View.GONE);
				}
				
			}
		});
		
		//系统消息布局
		system_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag_layout follows pushcontent whichever way the section toggles, so the pushed
				// text shows only after a broadcast has arrived.
				if(pushcontent != null){
					flag_layout.setVisibility(View.VISIBLE);
				}else {
					flag_layout.setVisibility(View.GONE);
				}
				if(listView_system.getVisibility() == View.GONE){
					if(pushcontent != null){
						flag_layout.setVisibility(View.VISIBLE);
					}else {
						flag_layout.setVisibility(View.GONE);
					}
					listView_system.setVisibility(View.VISIBLE);
					iv_arrow_right_system.setVisibility(View.GONE);
					iv_arrow_below_system.setVisibility(View.VISIBLE);
					notice_layout.setVisibility(View.VISIBLE);
				}else {
					listView_system.setVisibility(View.GONE);
					iv_arrow_right_system.setVisibility(View.VISIBLE);
					iv_arrow_below_system.setVisibility(View.GONE);
					notice_layout.setVisibility(View.GONE);
				}
				
			}
		});
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏通知图片
				ivnotice.setVisibility(View.GONE);
				ivDelete.setVisibility(View.GONE);
			}
		});
		// url is assigned only in the 1027 case, so a tap before that message does nothing.
		ivnotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开通知链接
				if (url == null) {
					return;
				}
				Uri uri = Uri.parse(url);  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				getActivity().startActivity(it);  
			}
		});
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On first creation this logs null, because mDatas is filled only later in onResume.
		Log.i("lm", "正在聊天人员列表:" + mDatas);
		mApp = (TApplication) getActivity().getApplication();
		// If a DAO cannot be obtained, its field stays null. The query methods then hit an
		// exception inside their own try blocks and return an empty list.
		try {
			mImNewMessageDao = mApp.getNewMessageDao();
			mImMessageDao = mApp.getImMessageDao();
			mUserDao = mApp.getUserDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page 0 gives the 20 newest rows. The adapter is rebuilt on every resume. When there are
		// no rows the list is hidden, and a tap on friend_message can reveal it again.
		List<NewMessageEntity> datas = queryNewMessage(0);
		mDatas = datas;
		
		if(mDatas != null && !mDatas.isEmpty()) {
			 mAdapter = new MessageAdapter(getActivity(), mDatas,list);
			 mListView.setAdapter(mAdapter);
		} else {
			mListView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing mReceive after unregistering keeps the unregister to one call per registration.
		// The next onCreateView registers a new receiver.
		if (mReceive != null) {
			getActivity().unregisterReceiver(mReceive);
			mReceive = null;
		}
	}

	/**
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "MessageFragment-----onDestroy");
	}

	

	/**
	 * Rows are sorted by timestamp, newest first, 20 per page, starting at page*20. For example
	 * page 2 skips 40 rows and returns rows 40 to 59. Any failure returns an empty list, and the
	 * stack trace is printed only when TApplication.isRelease is false.
	 */
	public List<NewMessageEntity> queryNewMessage(int page) {
		List<NewMessageEntity> datas = new ArrayList<NewMessageEntity>();
		try {
			QueryBuilder<NewMessageEntity, String> msgQuery = mImNewMessageDao.queryBuilder();
			msgQuery.orderBy("timestamp", false).limit(20L).offset((page * 20L));
			datas = msgQuery.query();
		}  catch (Exception e) {
			if(!TApplication.isRelease) {
				e.printStackTrace();
			}
		}
		
		return datas;
	}
	
	/**
	 * Selects messages whose toUser_id is among the user ids from a subquery grouped by jid.
	 * Results are ordered by id descending and paged 20 at a time, like queryNewMessage, with the
	 * same empty-list result on failure.
	 */
	public List<ImMessageEntity> queryDatas(String jid, int page) {
		List<ImMessageEntity> datas = new ArrayList<ImMessageEntity>();
		try {
			QueryBuilder msgQuery = mImMessageDao.queryBuilder();
			
			QueryBuilder userQuery = mUserDao.queryBuilder();
			msgQuery.where().in("toUser_id", userQuery.selectColumns("id").groupBy("jid"));
			msgQuery.orderBy("id", false).limit(20L).offset((page * 20L));
			datas = msgQuery.query();
		}  catch (Exception e) {
			if(!TApplication.isRelease) {
				e.printStackTrace();
			}
		} 
		
		return datas;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(getActivity(), ImChatActivity.class);
		intent.putExtra("message_entity", mDatas.get(position).getNewMsg());
		intent.putExtra("from_messagefragment", true);
		getActivity().startActivity(intent);	
	}
	
	Boolean mes = true;
	/**
	 * Created when the fragment is constructed. It is shared by the broadcast receiver and the
	 * Notice task, and it dispatches on message codes 1025, 1 and 1027.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1025:
				String json = (String) msg.obj;
				setBean(json);
				break;
			case 1:
				if(pushcontent != null){
						flag_layout.setVisibility(View.VISIBLE);
						tvZan.setText(pushcontent);
					}
				break;
			// 自控通知
			case 1027:
				// Reads the static bean that Notice left behind. url is kept for the tap handler,
				// but only g4 is loaded, and it is set as ivnotice's background. An
				// OutOfMemoryError is caught, which leaves the image unchanged.
				if (Notice.getNoticeBean() != null) {
					NoticeBean bean = Notice.getNoticeBean();
					url = bean.getUrl();
					String pic = bean.getPic();
					String g1 = bean.getG1();
					String g2 = bean.getG2();
					String g3 = bean.getG3();
					String g4 = bean.getG4();
					Log.i("info", pic+";"+g1+";"+g2+";"+g3+";"+g4);
					try {
						AsyncImageLoader.getInstance().loadDrawablePool(g4, ivnotice,
								new AsyncImageLoader.ImageCallback1() {
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl, ImageView imageView) {
										imageView.setBackgroundDrawable(imageDrawable);
								}
							});
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				break;
			}
		};
	};

	
	/**
	 * Takes the "u_avtar" value from the JSON and hands it to the adapter built in onResume. A
	 * missing key or bad JSON throws JSONException, which is only logged.
	 */
	private void setBean(String json) {
		if (json != null) {
			try {
				JSONObject object = new JSONObject(json);
				String u_avtar = object.getString("u_avtar");
				Log.i("info", "疯点-1:"+u_avtar);
				mAdapter.setMes(u_avtar);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
