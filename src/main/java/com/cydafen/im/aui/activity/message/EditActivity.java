/*
 * Lets the user edit the remark shown for one contact. The current remark ("flag_name") fills the
 * editor, and the contact's id is "flag_uid". Confirming uploads the new text through ApiUtil, and
 * the screen closes with a toast once the server returns a successful RsUpdateSubText.
 */
package com.cydafen.im.aui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.message.results.RsUpdateSubText;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

public class EditActivity extends BaseNavActivity implements View.OnClickListener {
    private EditText editor;
    private String touid;
    public static final String EXTRA_NICKNAME = "extra_nickname";
    public static final int REQUEST_EDIT_NICKNAME = 1050;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(this, R.layout.activity_edit);

        setTopTitle("编辑：备注");
        showLeftButton(true);
        setRightText(" 确定 ");
        showRightTextButton(true);
        setRightTextClick(this);

        String nickname = getIntent().getStringExtra("flag_name");
        touid = getIntent().getStringExtra("flag_uid");
        editor = (EditText)findViewById(R.id.comment_editor);
        editor.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The keyboard is hidden on every click, before the click is handled.
        KeyboardUtil.hideKeyboard(this, v);
		switch (v.getId()) {
            case R.id.top_title_right_tv: {
                showDialog();
                String nickname = editor.getText().toString();
                // An empty remark sends no request and just closes the screen.
                if (!StringUtil.isEmpty(nickname)) {
                    ApiUtil.uploadContactSubText(mPreHelper.getUid(), touid, nickname, this);
                } else finish();
                break;
            }
		}
    }

    @Override
    public void resolveResultData(IResult result) {
        super.resolveResultData(result);
        dismissDialog();
        if (result instanceof RsUpdateSubText) {
            RsUpdateSubText response = (RsUpdateSubText) result;
            // Only rcode 0 closes the screen; any other reply leaves the editor open so the user
            // can try again.
            if (null != response && 0 == response.rcode) {
                ToastUtil.showMessage(EditActivity.this, "修改成功");
                finish();
            }
        }
    }
}
