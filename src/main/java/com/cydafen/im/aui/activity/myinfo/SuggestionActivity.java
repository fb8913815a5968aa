/*
 * Feedback screen whose submit button checks the entered text. Empty or whitespace-only text gets
 * a prompt toast; any other text leads to a success toast and the screen closing 1500 ms later.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.FragmentNavActivity;

public class SuggestionActivity extends FragmentNavActivity {
    private EditText commentEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_feedback);
        setTopTitle("用户反馈");
        showLeftButton(true);
        commentEditor = (EditText) findViewById(R.id.comment_editor);
        setRightText("提交");
        showRightTextButton(true);
        // Created on the main thread in onCreate, so the delayed runnable also runs on the main
        // thread, where toasts and finish() belong.
        final Handler mHandler = new Handler();
        setRightTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = commentEditor.getText().toString();
                // trim() makes input of only spaces, such as three blanks, count as empty.
                if (TextUtils.isEmpty(content) || content.trim().equals("")) {
                    Toast.makeText(SuggestionActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Each tap with text schedules its own delayed toast and finish.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(SuggestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, 1500);
                }
            }
        });
    }
}
