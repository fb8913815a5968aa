/*
 * Shows the current user's recent chat sessions from the local ORMLite database over a blurred
 * profile backdrop. initApp fetches the DAOs first. initView then sets up the title, registers
 * mReceive for both system and local broadcasts, and starts the Notice task, which is given
 * handler. onResume and mReceive both reload the newest 20 sessions and keep those involving the
 * current account. They pass these to MessageAllItemAdapter with a flag saying whether the unread
 * total is above zero. onDestroy unregisters the receiver from both places it was registered.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbelix.Aa.bean.NoticeBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.MessageAllItemAdapter;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.OffLineAvaterUtils;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Notice;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

/**
 * 新的聊天记录界面
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private static final String TAG = "MessageFragment";
	private ImageView headLeft;
	private ListView mListView;
	private List<NewMessageEntity> mDatas;
	private TApplication mApp;
	private MessageAllItemAdapter mAdapter;
	
	private Dao<ImMessageEntity, Integer> mImMessageDao;
	private Dao<UserEntity,Integer> mUserDao;
	
	private Dao<NewMessageEntity,String> mImNewMessageDao;

	private String pushcontent;

	private Context context;
	
	private ImageView messageBg;
	private ArrayList list;
	
	Boolean mes = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        context = this;
		// The DAOs must exist before onResume queries. If fetching them throws, the fields stay
		// null, and the queries fail inside their own catch blocks, returning an empty list or
		// false.
		initApp();
		setContentView(R.layout.activity_message_layout);
		initView();
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		TextView headTitle=(TextView) findViewById(R.id.top_title_center_tv);
		headLeft=(ImageView) findViewById(R.id.top_title_left_iv);
		ImageView rightIcon=(ImageView) findViewById(R.id.imageView1);
		rightIcon.setVisibility(View.GONE);
		
		headTitle.setText("消息");
		headLeft.setOnClickListener(this);
		IntentFilter intetFilter = new IntentFilter();
		intetFilter.addAction("flag_push_content");		
		// From Android 13 a receiver must declare whether other apps may reach it, and this one is
		// not exported. On older versions, senders must hold Constant.RECEIVER_PERMISSION, and the
		// null handler means delivery on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceive, intetFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceive, intetFilter, Constant.RECEIVER_PERMISSION, null);
		}
	
		mListView=(ListView) findViewById(R.id.message_lv_datas);
		mListView.setOnItemClickListener(this);
		//加载系统图像
		TApplication.poolProxy.execute(new Notice(handler));
		messageBg = (ImageView) findViewById(R.id.message_bg);
		IntentFilter filter = new IntentFilter();
		filter.addAction(UserSharedPreferencesUitl.KEY_POST_NEW_SESSION);
		// The same mReceive is also registered locally for new-session posts. onReceive acts only
		// on that action, so "flag_push_content" broadcasts reach it but change nothing.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceive, filter);
	
	}

	/**
	 * Created during field initialisation on the main thread, so its messages run on the main
	 * looper and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1027:
					if(Notice.getNoticeBean()!=null) {
						NoticeBean nb = Notice.getNoticeBean();
						String systemImageUrl = nb.getUrl();
						String info = nb.getPic();
						String msg1 = nb.getG1();
						String msg2 = nb.getG2();
						String msg3 = nb.getG3();
						String image = nb.getG4();
						//图片的名称
						Log.i("info", info+";"+msg1+";"+msg2+";"+msg3+";"+image);
						if(nb.getG4().lastIndexOf(".jpg") > nb.getG4().lastIndexOf('/'))
							nb.getG4().subSequence(nb.getG4().lastIndexOf('/') + 1, nb.getG4().lastIndexOf(".jpg"));
						//绑定图片
						try {
							// Passes the G4 value and the URL to the adapter; an OutOfMemoryError
							// during this call is caught and only printed.
							mAdapter.setSystemImage(image, systemImageUrl);
						} catch(OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
				break;
				default:
					break;
				}
			};
		};
	public void initApp() {
		mApp = (TApplication) getApplication();
		try {
			mImMessageDao = mApp.getImMessageDao();
			mUserDao = mApp.getUserDao();
			mImNewMessageDao = mApp.getNewMessageDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A Sex value of "0" picks the girl cover, and any other value picks the boy cover.
		if("0".equals(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Sex))) {
			messageBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_cover_girl));
		} else {
			messageBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_cover_boy));
		}
		// A locally uploaded avatar path takes precedence; otherwise the stored headimg address is
		// loaded and blurred into the same view.
		if(!TextUtils.isEmpty(TApplication.instance.u_header_upload))
			OffLineAvaterUtils.getInstance().setOffLineBlurAvater(TApplication.instance.u_header_upload, messageBg);
		else
			ImageLoaderClass.getInstance().getImageBitmapBlur(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg), messageBg);
		// Only the first page: the 20 newest sessions by timestamp.
		List<NewMessageEntity> datas = queryNewMessage(0);
				
		if(datas!=null&&datas.size()>0){
			Iterator<NewMessageEntity> iterator = datas.iterator(); 
			List<NewMessageEntity> temp = new ArrayList<NewMessageEntity>();
			Log.i("消息的条数", datas.size()+"");
			while(iterator.hasNext()){
				NewMessageEntity each = iterator.next();
				Log.i(TApplication.Aacount+"从数据库中查询出来的数据：", each.getNewMsg().getContent()+", from jid="+each.getNewMsg().getFromUser().getJid()+
						", to jid="+each.getNewMsg().getToUser().getJid()+", from name"+each.getNewMsg().getFromUser().getName()+", to name="+
						each.getNewMsg().getToUser().getName());
				Log.i("aacount", TApplication.Aacount+",each"+(each==null)+","+(each.getNewMsg()==null)
						+","+(each.getNewMsg().getFromUser()==null)+","+each.getNewMsg().getFromUser().getJid());
				// If the in-memory account is empty, it is refilled from preferences before the
				// comparison below.
				if(TextUtils.isEmpty(TApplication.Aacount)) TApplication.Aacount = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount); 
				// In effect, a session is kept when the account is its sender or its recipient.
				// The clause for sender 10000 also requires the account to be the recipient, so it
				// keeps no session the last clause would drop.
				if (TApplication.Aacount.equals(each.getNewMsg().getFromUser().getJid()) || 
						(("10000".equals(each.getNewMsg().getFromUser().getJid()))
								& (TApplication.Aacount.equals(each.getNewMsg().getToUser().getJid()))) 
								|| TApplication.Aacount.equals(each.getNewMsg().getToUser().getJid())) {
					temp.add(each);
				} 
			}
			datas = temp;
			Log.i("消息的条数", temp.size()+"");
		}
		
		mDatas = datas;
		// An empty list still goes to the adapter; only null hides the list view.
		if(mDatas==null){
			mListView.setVisibility(View.GONE);
		}else{
			// The adapter is built once and later reloads reuse it through resetChatData, so
			// context and list are read only the first time.
			if(mAdapter==null){
				mAdapter = new MessageAllItemAdapter(context,mDatas,list);
				mListView.setAdapter(mAdapter);
			}else{
				mAdapter.resetChatData(mDatas);
			}
			mAdapter.setHasNewChatMsg(hasMessage());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "MessageFragment-----onDestroy");
		if(mReceive!=null)
			try {
				// Both registrations used the same receiver object, so both are undone. If the
				// first call throws, the second is skipped and the exception is printed.
				LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceive);
				unregisterReceiver(mReceive);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * 按pagesize， 查询出每一页最新联系人
	 */
	public List<ImMessageEntity> queryDatas(String userJid, int currentPage) {
		List<ImMessageEntity> dates = new ArrayList<ImMessageEntity>();
			try {
				
				QueryBuilder<ImMessageEntity, Integer> statementBuilder = mImMessageDao.queryBuilder();
				QueryBuilder<UserEntity, Integer> uqb = mUserDao.queryBuilder();
			//使用子查询
				statementBuilder.where().in("toUser_id", uqb.selectColumns("id").groupBy("jid"));
				
				statementBuilder.orderBy("id", false).
				limit(20L)
				.offset(currentPage * 20L);		
				dates = statementBuilder.query();
			} catch (Exception e) {
				if(!TApplication.isRelease)
					e.printStackTrace();
			}
		return dates;
	}
	/**
	 * 判断是否有新消息
	 */
	public boolean hasMessage(){
		boolean hasNewmsg = false;
		try {
			
			// SUM totals newNum across all sessions. On an empty table, SQL SUM gives NULL, which
			// arrives as a null string and yields false.
			GenericRawResults<String[]> raw = mImNewMessageDao.queryRaw("select sum(newNum) from im_user_income_msg_tab");
			String[] strings = raw.getResults().get(0);
			if (strings.length > 0) {
				// Only a digit string that parses above zero gives true: "3" gives true and "0"
				// gives false. A negative total fails isDigitsOnly because of the '-'. A total too
				// large for int makes parseInt throw, and the exception is caught, leaving false.
				if(strings[0]!=null  && TextUtils.isDigitsOnly(strings[0])){
					if(Integer.parseInt(strings[0])>0){
						hasNewmsg = true;
					}else 
						hasNewmsg = false;		
				} else
				hasNewmsg = false;	
			} else 
				hasNewmsg = false;
		} catch (Exception e) {
			if(!TApplication.isRelease)
				e.printStackTrace();
		}
		return hasNewmsg;
	}
	/**
	 * 按时间倒序分页查询最新会话，每页20条
	 */
	public List<NewMessageEntity> queryNewMessage(int currentPage) {
		List<NewMessageEntity> dates = new ArrayList<NewMessageEntity>();
			try {
				
				QueryBuilder<NewMessageEntity, String> statementBuilder = mImNewMessageDao.queryBuilder();
				// Newest first by timestamp, 20 rows per page at offset currentPage * 20; for
				// example, page 1 starts at row 21.
				statementBuilder
				.orderBy("timestamp", false)
				.limit(20L)
				.offset(currentPage * 20L);		
				dates = statementBuilder.query();
				// Releases any iterator this DAO opened last.
				mImNewMessageDao.closeLastIterator();
				
			} catch (Exception e) {
				if(!TApplication.isRelease)
					e.printStackTrace();
			}
		return dates;
	}
	/**
	 * 新会话广播接收
	 */
	BroadcastReceiver mReceive = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("新消息到达","````````````````````````````````````");
			// Repeats onResume's reload and filter, but without refilling an empty account from
			// preferences, then updates the adapter the same way.
			if (intent.getAction().equals(UserSharedPreferencesUitl.KEY_POST_NEW_SESSION)) {
					//重新从数据库中查询数据。展现在消息列表中
					List<NewMessageEntity> datas = queryNewMessage(0);
					if(datas!=null){
						Iterator<NewMessageEntity> iterator = datas.iterator(); 
						List<NewMessageEntity> temp = new ArrayList<NewMessageEntity>();
						while(iterator.hasNext()){
							NewMessageEntity each = iterator.next();
							Log.i(TApplication.Aacount+"从数据库中查询出来的数据：", each.getNewMsg().getContent()+", from jid="+each.getNewMsg().getFromUser().getJid()+", to jid="+each.getNewMsg().getToUser().getJid()+", from name"+each.getNewMsg().getFromUser().getName()+", to name="+each.getNewMsg().getToUser().getName());
							if (TApplication.Aacount.equals(each.getNewMsg().getFromUser().getJid()) || (("10000".equals(each.getNewMsg().getFromUser().getJid())) & (TApplication.Aacount.equals(each.getNewMsg().getToUser().getJid()))) || TApplication.Aacount.equals(each.getNewMsg().getToUser().getJid()) ){
								temp.add(each);
								} 
							}
							datas = temp;
						
						Log.i("消息的条数", datas.size()+"");
						for(NewMessageEntity each: datas){
							Log.i("这是新到达消息后的数据列表", each+"");
						}
					}
					mDatas = datas;
					if(mDatas==null){
						mListView.setVisibility(View.GONE);
					}else{
						if(mAdapter==null){
							Log.i("List的大小",list.size()+"");
							mAdapter = new MessageAllItemAdapter(context,mDatas,list);
							mListView.setAdapter(mAdapter);
						}else{
							mAdapter.resetChatData(mDatas);
						}
						mAdapter.setHasNewChatMsg(hasMessage());
					}
			}
			
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow closes the screen; other clicks do nothing.
		case R.id.top_title_left_iv:
			finish();
			break;

	
		}
	}

}
