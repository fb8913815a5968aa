/*
 * Shows the message screen: a collapsible list of recent chat conversations read from the local
 * ORMLite database, plus a system-notice section fed by broadcasts and by a background Notice task
 * started with this screen's handler. onCreate fetches the DAOs, inflates the layout, wires the
 * views, registers a receiver and starts that task. onResume then reloads up to 20 conversation
 * rows and the unread dot. Background results and broadcasts reach the views only through the
 * handler, which runs on the main thread. The receiver stays registered until onDestroy, and
 * tapping a conversation opens ImChatActivity with that row's message.
 */
package com.elbelix.Aa.activity;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbelix.Aa.bean.NoticeBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.MessageAdapter;
import com.elbelix.Aa.component.ui.SystemMessageAdapter;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.im.ImChatActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Notice;
import com.cydafen.im.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

/**
 * Acts as its own item-click listener for the conversation list and as the click listener for the
 * title bar's back icon.
 */
public class NewMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private static final String TAG = "MessageFragment";
    private Context context;
    /**
     * Rows currently bound to mListView; onItemClick indexes this list by row position, so it must
     * be the same list that was given to the adapter.
     */
    private List<NewMessageEntity> mDatas;
    private MessageAdapter mAdapter;
    private ListView mListView;
    private boolean mMoreDataFlag = true;
    private int mPage;
    private Dao<ImMessageEntity, Integer> mImMessageDao;
    private Dao<UserEntity, Integer> mUserDao;
    /**
     * Backs both the paged conversation query and the unread-count sum.
     */
    private Dao<NewMessageEntity, String> mImNewMessageDao;
    private RelativeLayout friend_message;
    private RelativeLayout system_message;
    private RelativeLayout notice_layout,ivDelete;
    private ListView listView_system;
    private ImageView iv_arrow_right; // 好友消息
    private ImageView iv_arrow_below; // 好友消息
    private ImageView iv_arrow_right_system; // 系统通知
    private ImageView iv_arrow_below_system; // 系统通知
    private TApplication mApp;
    private ImageView ivnotice;
    /**
     * Link of the latest notice, set when the handler processes what 1027; it stays null until
     * then, so taps on ivnotice do nothing.
     */
    private String url;
    private ArrayList list;
    private RelativeLayout flag_layout;
    private TextView tvZan; //AA通知点赞
    /**
     * Last text from a flag_push_content broadcast; written by the receiver and read by the
     * handler and by the system-section toggle to decide whether to show the red flag.
     */
    private String pushcontent;
    Boolean mes = true;
    private SystemMessageAdapter systemMessageAdapter;
    private ImageView headLeft;
    private ImageView ivNewDot;

    /**
     * initApp runs first so the DAOs exist before onResume queries them, and setContentView must
     * precede initView because every findViewById there needs the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initApp();
        setContentView(R.layout.new_message_layout);
        initView();
    }

    public void initView() {
        TextView headTitle = ((TextView) findViewById(R.id.top_title_center_tv));
        headLeft = ((ImageView) findViewById(R.id.top_title_left_iv));
        ((ImageView) findViewById(R.id.imageView1)).setVisibility(View.GONE);
        headTitle.setText("消息");
        headLeft.setOnClickListener(this);
        // Only flag_push_content broadcasts reach mReceive.
        IntentFilter intetFilter = new IntentFilter();
        intetFilter.addAction("flag_push_content");
        // From Android 13 a runtime receiver must declare whether it is exported; on older
        // versions the permission argument limits senders to apps holding
        // Constant.RECEIVER_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceive, intetFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceive, intetFilter, Constant.RECEIVER_PERMISSION, null);
        }
        flag_layout = (RelativeLayout) findViewById(R.id.flag_layout);
        tvZan = (TextView) findViewById(R.id.tvZan);
        friend_message = (RelativeLayout) findViewById(R.id.friend_message);
        system_message = (RelativeLayout) findViewById(R.id.system_message);
        iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
        iv_arrow_below = (ImageView) findViewById(R.id.iv_arrow_below);
        iv_arrow_right_system = (ImageView) findViewById(R.id.iv_arrow_right_system);
        iv_arrow_below_system = (ImageView) findViewById(R.id.iv_arrow_below_system);
        ivnotice = (ImageView) findViewById(R.id.ivnotice);
        ivDelete = (RelativeLayout) findViewById(R.id.delete);
        Log.i("这是消息界面========>",TApplication.closeSysMsg+"");
        // closeSysMsg is static on TApplication, so a dismissal made in an earlier instance of
        // this screen keeps the notice hidden here.
        if (!TApplication.closeSysMsg){
            ivnotice.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        }
        notice_layout = (RelativeLayout) findViewById(R.id.notice_layout);
        listView_system = (ListView) findViewById(R.id.listView_system);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        // 开启线程 请求是否有新通知
        TApplication.poolProxy.execute(new Notice(handler));
        // Toggles the conversation list and swaps the right and down arrows; collapsing it also
        // hides notice_layout, which belongs to the system section.
        friend_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListView.getVisibility() == View.GONE) {
                    mListView.setVisibility(View.VISIBLE);
                    iv_arrow_right.setVisibility(View.GONE);
                    iv_arrow_below.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.GONE);
                    iv_arrow_right.setVisibility(View.VISIBLE);
                    iv_arrow_below.setVisibility(View.GONE);
                    notice_layout.setVisibility(View.GONE);
                }
                // postInvalidate only asks the scroll view to redraw after the visibility change.
                ScrollView sv = (ScrollView) findViewById(R.id.message_sv);
                sv.postInvalidate();
            }
        });
        // Each tap first re-syncs the red flag with pushcontent, then toggles the system section.
        // Opening sets listView_system to INVISIBLE rather than VISIBLE, so it keeps its space but
        // draws nothing, while notice_layout carries the visible content.
        system_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pushcontent != null) {
                    flag_layout.setVisibility(View.VISIBLE);
                } else {
                    flag_layout.setVisibility(View.GONE);// 隐藏小红点
                }
                if (listView_system.getVisibility() == View.GONE) {
                    if (pushcontent != null) {
                        flag_layout.setVisibility(View.VISIBLE);
                    } else {
                        flag_layout.setVisibility(View.GONE);// 隐藏小红点
                    }

                    listView_system.setVisibility(View.INVISIBLE);
                    iv_arrow_right_system.setVisibility(View.GONE);
                    iv_arrow_below_system.setVisibility(View.VISIBLE);
                    notice_layout.setVisibility(View.VISIBLE);
                } else {
                    listView_system.setVisibility(View.GONE);
                    iv_arrow_right_system.setVisibility(View.VISIBLE);
                    iv_arrow_below_system.setVisibility(View.GONE);
                    notice_layout.setVisibility(View.GONE);
                }
                ScrollView sv = (ScrollView) findViewById(R.id.message_sv);
                sv.postInvalidate();
            }
        });
        // Dismissal is one-way: it hides the notice image and this button and sets the static flag
        // that initView checks.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TApplication.closeSysMsg){
                    ivnotice.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.GONE);
                    TApplication.closeSysMsg=true;
                    Log.i("这是消息界面========>",TApplication.closeSysMsg+"");
                }
            }
        });
        ivnotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url comes from the notice bean; before case 1027 has run it is null and the tap
                // is ignored. The URI goes to whatever app handles ACTION_VIEW for it.
                if (url!=null){
                    Uri u = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, u);
                    startActivity(it);
                }
            }
        });
        ivNewDot = (ImageView) findViewById(R.id.message_iv_friend_new);


    }

    /**
     * Stores the text in the field before posting what 1, so the handler reads pushcontent rather
     * than msg.obj. A broadcast without the extra sets pushcontent to null, which leaves the flag
     * as it was.
     */
    BroadcastReceiver mReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pushcontent = intent.getStringExtra("pushcontent");
            Log.i("lm", "广播推送值:" + pushcontent);
            handler.obtainMessage(1, pushcontent).sendToTarget();
        }
    };

    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper
     * and handleMessage may touch views; the receiver and the Notice task deliver their results
     * through it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (pushcontent != null) {
                        flag_layout.setVisibility(View.VISIBLE);
                        tvZan.setText(pushcontent);
                    }
                    break;
                // Reads the notice through Notice's static getter rather than from msg.obj; if
                // none is set, nothing changes.
                case 1027:
                    if (Notice.getNoticeBean() != null) {
                        final NoticeBean noticeBean = Notice.getNoticeBean();
                        url = noticeBean.getUrl();
                        String pic = noticeBean.getPic();
                        String g1 = noticeBean.getG1();
                        String g2 = noticeBean.getG2();
                        String g3 = noticeBean.getG3();
                        String g4 = noticeBean.getG4();
                        Log.i("info", pic + ";" + g1 + ";" + g2 + ";" + g3 + ";" + g4);
                        // The size is taken from the g4 file name, between the last '/' and the
                        // last ".jpg". For example, ".../640480.jpg" gives "640480". A g4 without
                        // ".jpg" after its last '/' gives an empty size.
                        final int sizeStart = noticeBean.getG4().lastIndexOf('/') + 1;
                        final int sizeEnd = noticeBean.getG4().lastIndexOf(".jpg");
                        final CharSequence widthAndHeight = sizeEnd >= sizeStart
                                ? noticeBean.getG4().subSequence(sizeStart, sizeEnd) : "";

                        try {

                            // Loads g4 as the notice image and hands it to the callback with
                            // ivnotice; an OutOfMemoryError thrown while starting the load is
                            // caught and only logged.
                            AsyncImageLoader.getInstance().loadDrawablePool(g4, ivnotice,
                                   new AsyncImageLoader.ImageCallback1() {

                                       @Override
                                       public void imageLoaded(Drawable imageDrawable,
                                                               String imageUrl, ImageView view) {

                                           // Six digits are split into three for width and three
                                           // for height: 640480 gives w 640 and h 480. The image
                                           // then fills the parent's width and keeps its ratio; a
                                           // parent 1080 wide gives scale 1.6875 and height 810.
                                           // Any other size string keeps the current layout
                                           // params.
                                           if (widthAndHeight.length() == 6 && TextUtils.isDigitsOnly(widthAndHeight)) {
                                               int w = Integer.parseInt(widthAndHeight.toString()) / 1000;
                                               int h = Integer.parseInt(widthAndHeight.toString()) % 1000;
                                               float scale = (1.0f * ((RelativeLayout) view
                                                       .getParent()).getWidth())
                                                       / w;
                                               // The cast assumes ivnotice sits directly in a
                                               // RelativeLayout, as the parent cast above does.
                                               android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
                                                       .getLayoutParams();
                                               params.width = ((RelativeLayout) view.getParent())
                                                       .getWidth();
                                               params.height = (int) (h * scale);
                                               view.setLayoutParams(params);
                                           }

                                           // The drawable is set whether or not the size could be
                                           // parsed.
                                           view.setImageDrawable(imageDrawable);
                                       }

                                   });
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // msg.obj must be a JSON string here; setBean reads it.
                case 1025:
                    // 获取用户展示头像
                    setBean((String) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The three DAOs come from the application object. On SQLException the trace is only printed
     * and the remaining fields stay null, so the later queries fall back to their empty defaults
     * inside their own catch blocks.
     */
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

    /**
     * Reloads on every resume so the conversations and the unread dot reflect changes made while
     * away, such as after returning from a chat. Only the first page of 20 rows is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<NewMessageEntity> datas = queryNewMessage(0);
        for (NewMessageEntity each : datas) {
            Log.i("这是从数据库中检索出来的消息each.getJid" + each.getJid(), "from JID:" + each.getNewMsg().getFromUser().getJid() + ", to JID:" + each.getNewMsg().getToUser());
        }

        if (hasMessage()) {
            ivNewDot.setVisibility(View.VISIBLE);
        } else {
            ivNewDot.setVisibility(View.GONE);
        }

        mDatas = datas;
        if (mDatas != null && !mDatas.isEmpty()) {
            mAdapter = new MessageAdapter(context, mDatas, list);
            mListView.setAdapter(mAdapter);
        } else {
            mListView.setVisibility(View.GONE);
        }

    }

    /**
     * The unregister call is wrapped because unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "MessageFragment-----onDestroy");
        if (mReceive != null) {
            try {
                unregisterReceiver(mReceive);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Pages through chat messages 20 at a time, highest id first; page 2 skips 40 rows. The filter
     * keeps messages whose toUser_id is among the user ids returned by the subquery grouped on
     * jid. Any exception yields an empty list, with the trace printed only outside release builds.
     */
    public List<ImMessageEntity> queryDatas(String jid, int page) {
        List<ImMessageEntity> datas = new ArrayList<ImMessageEntity>();
        try {
            QueryBuilder<ImMessageEntity, Integer> msgQuery = mImMessageDao
                    .queryBuilder();
            QueryBuilder<UserEntity, Integer> userQuery = mUserDao
                    .queryBuilder();
            msgQuery.where().in("toUser_id",
                    userQuery.selectColumns("id").groupBy("jid"));
            msgQuery.orderBy("id", false)
                    .limit(Long.valueOf(20L))
                    .offset(Long.valueOf(page * 20L));
            datas = msgQuery.query();
        } catch (Exception e) {
            if (!TApplication.isRelease) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * Sums newNum over every row of im_user_income_msg_tab. SQL SUM over an empty table returns
     * NULL, so the null check makes that case false, while a sum of 3 gives true. isDigitsOnly
     * rejects a negative sum, and any query error also yields false.
     */
    public boolean hasMessage() {
        boolean hasNew = false;
        try {
            GenericRawResults<String[]> rawResults =
                    mImNewMessageDao.queryRaw("select sum(newNum) from im_user_income_msg_tab");
            String[] numResult = rawResults.getResults().get(0);
            if (numResult.length > 0 && numResult[0] != null && TextUtils.isDigitsOnly(numResult[0]) &&
                    (Integer.parseInt(numResult[0]) > 0)) {
                hasNew = true;
            }
        } catch (Exception e) {
            if (!TApplication.isRelease) {
                e.printStackTrace();
            }
        }

        return hasNew;
    }


    /**
     * Fetches a page of 20 conversation rows, newest timestamp first, then drops the rows where
     * the logged-in account is neither sender nor recipient. With account A, a row from B to C is
     * removed, while a row from B to A stays.
     */
    public List<NewMessageEntity> queryNewMessage(int page) {
        List<NewMessageEntity> datas = new ArrayList<>();
        try {
            QueryBuilder<NewMessageEntity, String> msgQuery = mImNewMessageDao
                    .queryBuilder();

            msgQuery.orderBy("timestamp", false)
                    .limit(Long.valueOf(20L))
                    .offset(Long.valueOf(page * 20L));

            datas = msgQuery.query();
            List<NewMessageEntity> list = new ArrayList<>();
            String uid = TApplication.Aacount;
            Log.i("当前登录用户ID", UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount) + "," + uid);
            for (NewMessageEntity each : datas) {
                if (!uid.equals(each.getNewMsg().getFromUser().getJid()) &&
                        !uid.equals(each.getNewMsg().getToUser().getJid())) {
                    list.add(each);
                }
            }
            // Removal happens after the loop because removing from datas while iterating over it
            // would throw ConcurrentModificationException.
            datas.removeAll(list);
        } catch (Exception e) {
            if (!TApplication.isRelease) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * position indexes mDatas directly, which holds because the adapter was built from that same
     * list. The row's message goes under message_entity, so its type must be one that putExtra
     * accepts, such as Serializable or Parcelable.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(context, ImChatActivity.class);
        intent.putExtra("message_entity", mDatas.get(position).getNewMsg());
        intent.putExtra("from_messagefragment", true);
        startActivity(intent);
    }

    // 用户展示头像
    private void setBean(String data) {
        // Reads u_avtar from the JSON text and hands it to the adapter; a missing key or malformed
        // JSON throws JSONException, which is only logged.
        if (data != null) {
            try {
                String u_avtar = new JSONObject(data).getString("u_avtar");
                Log.i("info", "疯点-1:" + u_avtar);
                mAdapter.setMes(u_avtar);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the title-bar back icon is registered with this listener, and it closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_title_left_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
