/*
 * Profile screen that inflates activity_user_info under the top bar from BaseTitleActivity and
 * then sets the top title text.
 */
package com.cydafen.im.aui.activity.userinfo;

import android.os.Bundle;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseTitleActivity;

public class UserInfoActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_user_info);
        setTopTitle("个人资料");
    }
}
