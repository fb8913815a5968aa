/*
 * Shows a location-picking screen inside the shared top-bar layout. onCreate inflates the layout,
 * then init wires the bar's back icon, right-hand button and title, sending both clickable views
 * to this activity's onClick, where the back icon finishes the activity.
 */
package com.cydafen.im.aui.activity.comm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.myinfo.results.TagResults;

public class AddLocationActivity extends BaseNavActivity {

    public static final String TAG = "AddLocationActivity";

    private ImageView back;
    private TextView title;
    private Button comfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_add_location);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        comfirm = (Button) findViewById(R.id.btn_top_title_right);
        comfirm.setVisibility(View.VISIBLE);
        // Clearing the background leaves only the button's content in the bar; View.setBackground
        // needs API 16, which is why init suppresses the NewApi lint check.
        comfirm.setBackground(null);
        comfirm.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.top_title_left_iv);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.top_title_center_tv);
        title.setText("选择地点");

    }

    @Override
    public void onClick(View v) {
        // Only the back icon has a case here, so a click on the right-hand button passes through
        // the switch without any effect.
        switch (v.getId()) {
            case R.id.top_title_left_iv:
                finish();
                break;

        }

    }

    @Override
    public void resolveResultData(IResult result) {
        // Base handling runs first; the result is then looked at only when rcode is 0 and it is a
        // TagResults.
        super.resolveResultData(result);
        if (result.rcode == 0 && result instanceof TagResults && result != null) {
            TagResults tags = (TagResults) result;
            ((Integer) tags.getTag()).intValue();
        }
    }

}
