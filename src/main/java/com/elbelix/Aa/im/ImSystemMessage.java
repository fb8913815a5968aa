/*
 * Shows a message from another user and lets the current user accept or refuse it. The other
 * user's id comes from the sender of the ImMessageEntity in the launching intent. The current
 * user's id comes from stored preferences. The nickname lookup and the reply both run as pool
 * tasks, which report back through the handler. The handler fills in the nickname, or shows a
 * toast and closes the screen once the reply is sent.
 */
package com.elbelix.Aa.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetToUserlInfo;
import com.elbelix.Aa.zone.UserAccpfrd;
import com.cydafen.im.R;

/**
 * 系统消息
 */
public class ImSystemMessage extends BaseActivity {
    private ImageView top_title_left_iv;
    private TextView top_title_center_tv;
    private TextView top_title_right_tv;
    /**
     * Jid of the message's sender, used as the target of both the nickname lookup and the reply.
     */
    private String touid;
    private String uid;
    private String u_name;
    private TextView toUserNickName;
    private Button accept;
    private Button refuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imsystemmsg);
        initView();
        initData();
    }

    /**
     * 初始数据
     */
    private void initData() {
        // The current user's id, sent as the first argument of each reply.
        uid = UserSharedPreferencesUitl.get((UserSharedPreferencesUitl.AaCount));
        // The intent must carry an "imMessageEntity" extra; without it the getFromUser call below
        // throws.
        ImMessageEntity imMessageEntity = (ImMessageEntity) getIntent().getSerializableExtra("imMessageEntity");
        Log.i("info", "ImMessageEntity:" + imMessageEntity);
        touid = imMessageEntity.getFromUser().getJid();
        Log.i("info", "touid:" + touid);
        // The result comes back to the handler, not as a return value.
        TApplication.poolProxy.execute(new GetToUserlInfo(touid, handler));
    }

    private void initView() {
        top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
        top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
        top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
        toUserNickName = (TextView) findViewById(R.id.tvToUserNickName);
        top_title_center_tv.setText("系统消息");
        top_title_right_tv.setVisibility(View.GONE);
        accept = (Button) findViewById(R.id.btnAccept);
        refuse = (Button) findViewById(R.id.btnRefuse);
        // One listener serves both buttons and the back image, told apart by view id.
        accept.setOnClickListener(Listener);
        refuse.setOnClickListener(Listener);
        top_title_left_iv.setOnClickListener(Listener);
    }

    /**
     * 按钮的监听事件
     */
    View.OnClickListener Listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_title_left_iv:
                    finish();
                    break;
                case R.id.btnRefuse:
                    // The two replies differ only in the fifth argument, "1" here and "0" for
                    // accept; the other two fields are empty strings.
                    TApplication.poolProxy.execute(new UserAccpfrd(uid,touid,"","","1",handler));
                    break;
                case R.id.btnAccept:
                    TApplication.poolProxy.execute(new UserAccpfrd(uid,touid,"","","0",handler));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Built as a field while the activity is created on the main thread, so the callbacks run
     * there and can touch views; both pool tasks receive it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 好友信息已获取
                case 1025:
                    // The nickname is read from a static getter on the task class, not from msg.
                    u_name = GetToUserlInfo.getU_nickname();
                    Log.i("info", "好友昵称：" + u_name);
                    toUserNickName.setText(u_name);
                    break;
                // 回复已发送
                case 1792:
                    Toast.makeText(TApplication.instance,"已发送",Toast.LENGTH_SHORT).show();
                    // The screen closes right after the reply, so each button acts once per visit.
                    finish();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
