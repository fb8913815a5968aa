/*
 * Shows an appointment intro screen whose button depends on the "isFromOtherZone" extra. When it
 * is true, the button stores the "uid" extra as the process-wide system property "userId" and
 * opens AnonymousLoveActivity with the same uid. Otherwise the button opens
 * AppointmentContentActivity with a fixed topic id. Either way this screen finishes, and the two
 * bitmaps decoded in initView are recycled in onDestroy.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.Tools;
import com.cydafen.im.R;

public class AppointmentHomeActivity extends BaseActivity {
    private TextView textView1;
    private Button btnAppoint;
    private Bitmap appointment_home_1, appointment_home_2;
    private boolean isFromOtherZone;
    private ImageView appointment_iv_home;
    /**
     * Shows the invitation-sent toast and finishes on any message, whatever its what or obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(AppointmentHomeActivity.this, "已发送约会邀请，等待对方同意！", Toast.LENGTH_LONG).show();
            finish();
        }

    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_home);
        initView();
        setData();
    }

    private void initView() {
        btnAppoint = (Button) findViewById(R.id.btn_appointment);
        appointment_iv_home = (ImageView) findViewById(R.id.appointment_iv_home);
        // The background is always this drawable. setData draws the decoded appointment_home_2
        // bitmap on top only for the other-zone case.
        appointment_iv_home.setBackgroundDrawable(getResources().getDrawable(R.drawable.appointment_home_2));
        appointment_home_1 = Tools.loadBitmapImage(R.drawable.appointment_home_1, 2, this);
        appointment_home_2 = Tools.loadBitmapImage(R.drawable.appointment_home_2, 2, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check and the nulling out mean a bitmap is never recycled twice.
        if (appointment_home_1 != null && !appointment_home_1.isRecycled()) {
            appointment_home_1.recycle();
            appointment_home_1 = null;
        }
        if (appointment_home_2 != null && !appointment_home_2.isRecycled()) {
            appointment_home_2.recycle();
            appointment_home_2 = null;
        }
    }

    private void setData() {
        Intent it = getIntent();
        // A missing extra counts as false and selects the second button text and the
        // content-screen path.
        isFromOtherZone = it.getBooleanExtra("isFromOtherZone", false);
        btnAppoint.setText(isFromOtherZone ? getString(R.string.appoint_btn_1) : getString(R.string.appoint_btn_2));
        if (isFromOtherZone) {
            appointment_iv_home.setImageBitmap(appointment_home_2);
        }
        btnAppoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromOtherZone) {
                    Intent it = getIntent();
                    String touid = it.getStringExtra("uid");
                    // The property lasts for the whole process until it is overwritten, and
                    // AnonymousLoveActivity reads it in initView. A missing "uid" extra makes
                    // touid null, and System.setProperty throws NullPointerException for a null
                    // value.
                    System.setProperty("userId", touid); // 存为全局属性，供AnonymousLoveActivity读取
                    Intent itt = new Intent(AppointmentHomeActivity.this, AnonymousLoveActivity.class);
                    itt.putExtra("uid", touid);
                    startActivity(itt);
                    finish();

                } else {
                    Intent intent = new Intent();
                    // A fixed topic id is always sent on this path.
                    intent.putExtra("topic_id", "10000000000");
                    intent.setClass(AppointmentHomeActivity.this, AppointmentContentActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

}
