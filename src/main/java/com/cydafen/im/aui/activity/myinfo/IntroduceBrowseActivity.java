/*
 * Plain screen that only inflates activity_introduce_browse and has no logic or state of its own.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.app.Activity;
import android.os.Bundle;

import com.cydafen.im.R;

public class IntroduceBrowseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_browse);
    }
}
