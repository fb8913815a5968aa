/*
 * Edits the nickname that arrives in EXTRA_NICKNAME and returns the text to the caller. The field
 * starts with the given value, or empty if the extra is missing. Tapping the top bar's right text
 * puts the current text under the same key with RESULT_OK and finishes. No other path in this
 * class sets a result.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.comm.utils.KeyboardUtil;

public class EditNickNameActivity extends BaseNavActivity implements
        View.OnClickListener {

    public static final int REQUEST_EDIT_NICKNAME = 1050;
    public static final String EXTRA_NICKNAME = "extra_nickname";
    private EditText editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_edit_nickname);
        setTopTitle("编辑：昵称");

        showLeftButton(true);
        setRightText(" 确定 ");
        showRightTextButton(true);
        setRightTextClick(this);

        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        editor = (EditText) findViewById(R.id.comment_editor);
        editor.setText(nickname);

    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, and the keyboard is hidden for every click before the id is
        // checked.
        super.onClick(v);
        KeyboardUtil.hideKeyboard(this, v);
        switch (v.getId()) {
            case R.id.top_title_right_tv:
                String nickname = editor.getText().toString();
                Intent intent = new Intent();
                // Nothing is trimmed or checked, so an empty or whitespace-only nickname is
                // returned as typed.
                intent.putExtra(EXTRA_NICKNAME, nickname);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
