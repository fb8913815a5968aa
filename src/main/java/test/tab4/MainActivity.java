package test.tab4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.params.RqNewMessageCountParams;
import com.cydafen.im.aui.activity.camplife.results.NewMessageResult;
import com.cydafen.im.aui.activity.campsquare.CampSquareSearchActivity;
import com.cydafen.im.aui.activity.message.SearchAllActivity;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.comm.utils.ActivityManagerCommon;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.util.ArrayList;
import java.util.List;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

/**
 * Host activity for four tab fragments shown in R.id.tab_content. It also keeps the message and
 * "wo" badge counts up to date from broadcasts and from cached counts.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    // Fragment对象
    public List<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter tabAdapter;

    private TextView megView, woView;
    private RadioButton b1, b2, b3;
    private PreferencesUtil mPreHelper;

    private TextView titleTv, campTitleTv;
    private LinearLayout rightBtn;
    private ImageView rightImageBtn;

    private LinearLayout cameraLy, titleLy;

    /**
     * Handles the actions registered in initBroadcast. "flag_type" carries the tab index for
     * action.change.tab, and "flag_tag" carries the page count for action.find.page.num.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int index = intent.getIntExtra("flag_type", -1);
            if ("action.change.tab".equals(action)) {
                // The index must fall inside fragments and differ from the current tab. A missing
                // extra defaults to -1, so it changes nothing.
                if (index >= 0 && index < fragments.size() && tabAdapter.getCurrentTab() != index) tabAdapter.setCurrentTab(index);
            } else if ("action.show.message.redpoint".equals(action)) {
                megView.setVisibility(View.VISIBLE);
            } else if ("action.hide.message.redpoint".equals(action)){
                megView.setVisibility(View.GONE);
            } else if ("action.show.wo.redpoint".equals(action)) {
                woView.setVisibility(View.VISIBLE);
            } else if ("action.hide.wo.redpoint".equals(action)){
                woView.setVisibility(View.GONE);
            } else if ("action.show.tab".equals(action) || "action.hide.tab".equals(action)){
                // Tab show/hide requests are ignored.
            } else if ("action.finish.tab".equals(action)){
                finish();
            } else if ("action.find.page.num".equals(action)){
                if(titleTv!=null){
                    String num = intent.getStringExtra("flag_tag");
                    if(StringUtil.isEmpty(num)){
                        titleTv.setText("发现");
                    } else {
                        // An empty count shows the bare title; otherwise the count is appended to
                        // it.
                        titleTv.setText("发现" + num);
                    }
                }
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.xListStyle);
        setContentView(R.layout.mainex);

        initBroadcast();
        titleTv = (TextView) this.findViewById(R.id.top_title_center_tv);
        campTitleTv = (TextView) this.findViewById(R.id.top_title_center_tv2);
        titleTv.setOnClickListener(this);
        titleTv.setText("发现1");
        campTitleTv.setOnClickListener(this);

        rightBtn = (LinearLayout) this.findViewById(R.id.top_title_right_iv);
        rightBtn.setVisibility(View.VISIBLE);
        rightImageBtn = (ImageView) this.findViewById(R.id.top_title_right_imageBtn);
        rightImageBtn.setBackgroundResource(R.drawable.iconfont_sousuo);
        rightBtn.setOnClickListener(this);

        cameraLy = (LinearLayout) this.findViewById(R.id.cameraLy);
        titleLy = (LinearLayout) this.findViewById(R.id.title_ly);

        megView = (TextView) findViewById(R.id.tab_item_circle1);
        woView = (TextView) findViewById(R.id.tab_item_circle2);
        b1 = (RadioButton) findViewById(R.id.tab_rb_a);
        b2 = (RadioButton) findViewById(R.id.tab_rb_b);
        b3 = (RadioButton) findViewById(R.id.tab_rb_c);

        // The buttons are unchecked by hand so that only one stays checked. Each listener acts
        // only when its button becomes checked. b1 selects tab 0 and shows the title bar, while b2
        // and b3 select tabs 1 and 2 and hide it.
        b1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tabAdapter.setCurrentTab(0);
                    titleLy.setVisibility(View.VISIBLE);
                    b2.setChecked(false);
                    b3.setChecked(false);
                    setCount();
                }
            }
        });
        b2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tabAdapter.setCurrentTab(1);
                    b1.setChecked(false);
                    b3.setChecked(false);
                    titleLy.setVisibility(View.GONE);
                    setCount();
                }
            }
        });
        b3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tabAdapter.setCurrentTab(2);
                    b2.setChecked(false);
                    b1.setChecked(false);
                    titleLy.setVisibility(View.GONE);
                    setCount();
                }
            }
        });

        ActivityManagerCommon.getScreenManager().pushActivity(this);
        // 添加显示第一个fragment
        fragments.add(new TabAFm());
        fragments.add(new TabBFm());
        mPreHelper = new PreferencesUtil(this);
        // The fragment at index 2 depends on the user type: type "2" gets TabEFm and every other
        // type gets TabCFm. onActivityResult relies on this position.
        if (mPreHelper.getUserType().equals("2")) {
            fragments.add(new TabEFm());
        } else {
            fragments.add(new TabCFm());
        }
        fragments.add(new TabDFm());

        // The order of the adds above fixes tab indices 0 to 3, which the radio buttons, the
        // receiver and onClick all use.
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, null);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                System.out.println("Extra---- " + index + " checked!!! ");
            }
        });

        cameraLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleLy.setVisibility(View.GONE);
                // Checking b3 fires its listener, which switches to tab 2.
                b3.setChecked(true);
                sendBroadcast(new Intent("action.send.tips"));
            }
        });
    }

    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.change.tab");
        filter.addAction("action.show.message.redpoint");
        filter.addAction("action.hide.message.redpoint");
        filter.addAction("action.show.wo.redpoint");
        filter.addAction("action.hide.wo.redpoint");
        filter.addAction("action.like.dislike");
        filter.addAction("action.show.tab");
        filter.addAction("action.hide.tab");
        filter.addAction("action.finish.tab");
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("action.find.page.num");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        setCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment at index 2 whatever its request code, and that
        // fragment filters by code.
        Fragment f = fragments.get(2);
        f.onActivityResult(requestCode, resultCode, data);
    }

    public void setCount() {
        if (handler != null) {
            // Posted to the handler created with this activity, so the counting and view updates
            // run on its thread after the current message.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // The message badge shows the sum of size over all message boxes for the
                    // current uid.
                    List<MessageBox> boxs = new MsgBoxBiz(getApplicationContext()).FindAll(mPreHelper.getUid());
                    int size = 0;
                    for (MessageBox bx : boxs) {
                        size += bx.size;
                    }
                    if (megView != null) {
                        if (size > 0) {
                            megView.setVisibility(View.VISIBLE);
                            megView.setText(size + "");
                        } else {
                            megView.setVisibility(View.GONE);
                        }
                        if (mPreHelper != null) {
                            NewMessageResult msg = getNewMsgCountCache(mPreHelper.getUid());
                            // Hidden first, so it stays hidden when there is no cached count or
                            // the parse fails.
                            woView.setVisibility(View.GONE);
                            if (msg != null && msg.data != null) {
                                int count = 0;
                                try {
                                    // Only the first entry's cnt is used. A non-numeric value or
                                    // an empty list lands in the catch, leaving the badge hidden.
                                    count = Integer.parseInt(msg.data.get(0).cnt);
                                    if (count == 0) {
                                        woView.setVisibility(View.GONE);
                                    } else {
                                        sendBroadcast(new Intent("action.show.wo.redpoint"));
                                        woView.setVisibility(View.VISIBLE);
                                        // Counts up to 98 are shown as numbers, and 99 or more is
                                        // shown as "99+". For example, 120 shows "99+".
                                        if (count < 99)
                                            woView.setText(count + "");
                                        else
                                            woView.setText("99+");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Looks up the cached count in DataDaoHelper, keyed by request params that hold only the uid.
     */
    public NewMessageResult getNewMsgCountCache(String uid) {
        RqNewMessageCountParams params = new RqNewMessageCountParams();
        params.uid = uid;
        return (NewMessageResult) DataDaoHelper.getInstance().getCacheObject(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_title_center_tv:

                titleTv.setTextColor(getResources().getColor(R.color.main_color));
                campTitleTv.setTextColor(getResources().getColor(R.color.black2));
                tabAdapter.setCurrentTab(0);
                break;
            case R.id.top_title_right_iv:
                // 先判断当前打开的，是关注，还是营地广场，打开不同的页面
                if (tabAdapter.getCurrentTab() == 0) {
                    Intent intent = new Intent(MainActivity.this, SearchAllActivity.class);
                    startActivity(intent);
                } else {
                    Intent mIntent = new Intent(MainActivity.this, CampSquareSearchActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.top_title_center_tv2:

                titleTv.setTextColor(getResources().getColor(R.color.black2));
                campTitleTv.setTextColor(getResources().getColor(R.color.main_color));
                // The second title selects tab 3 and the first selects tab 0. The text colours
                // mark which of the two is active.
                tabAdapter.setCurrentTab(3);

                break;
        }
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back must be pressed twice within 2000 ms to exit. exitTime starts at 0, so the
            // first press always shows the toast and records the time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process, not only this activity.
                System.exit(0);
            }
            // Consumes the back key so the default handling does not close the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
