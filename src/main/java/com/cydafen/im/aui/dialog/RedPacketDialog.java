/*
 * Shows a red-packet popup in one of three layouts: entering an amount, a titled message with a
 * send button, or a low-balance prompt with two buttons. Views are looked up in onCreate, which
 * runs on the first show. Values set earlier through setMoneyTv and setContent are therefore kept
 * in fields and applied there. setShowType, setRandomListener and setSendListener touch the views
 * directly, so they must be called after the dialog has been shown. The close area always
 * dismisses the dialog, running a caller's listener first if one is set.
 */
package com.cydafen.im.aui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

/**
 * 红包弹框
 */
public class RedPacketDialog extends Dialog {
    /**
     * Kept so onCreate can show the wallet line even when setMoneyTv ran before the views existed.
     * The default prints as 我的钱包:0.00元.
     */
    private String money = "0.00";
    private String content;
    private EditText contentEdt;
    private Context context;
    private RelativeLayout mainAdRl;
    private LinearLayout doubleBtnLy;
    private LinearLayout closeAd;
    private LinearLayout edtLy;
    private TextView sendBtn;
    private TextView randomBtn;
    private TextView moneyTv;
    private TextView contentTv;
    private TextView titleTv;
    //显示样式   0 默认  1  图片加文字  2 图片加两个按钮
    private int showType = 0;

    public RedPacketDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the amount and updates the text at once if the view exists; for "12.50" the line
     * reads 我的钱包:12.50元.
     */
    public void setMoneyTv(String money) {
        this.money = money;
        if (moneyTv != null) {
            moneyTv.setText("我的钱包:" + money + "元");
        }
    }

    /**
     * Before onCreate contentEdt is still null, so the text is kept and onCreate shows it later.
     */
    public void setContent(String money) {
        this.content = money;
        if (contentEdt != null) {
            contentEdt.setText(money);
        }
    }

    /**
     * Each mode shows its own views and hides the others it handles, and mode 2 also replaces the
     * content text with the low-balance question. Mode 2 leaves the send button's visibility as it
     * was. A value outside 0 to 2 is stored with no view change.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        switch (showType) {
            case 0:
                randomBtn.setVisibility(View.VISIBLE);
                edtLy.setVisibility(View.VISIBLE);
                moneyTv.setVisibility(View.VISIBLE);
                titleTv.setVisibility(View.GONE);
                contentTv.setVisibility(View.GONE);
                doubleBtnLy.setVisibility(View.GONE);
                sendBtn.setVisibility(View.GONE);
                break;
            case 1:
                randomBtn.setVisibility(View.GONE);
                edtLy.setVisibility(View.GONE);
                moneyTv.setVisibility(View.GONE);
                doubleBtnLy.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setBackgroundResource(R.drawable.circle_border);
                sendBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                randomBtn.setVisibility(View.GONE);
                edtLy.setVisibility(View.GONE);
                moneyTv.setVisibility(View.GONE);
                titleTv.setVisibility(View.GONE);
                doubleBtnLy.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setBackground(null);
                contentTv.setText("金额不足，是否继续?");
                break;
        }

    }

    /**
     * Returns the trimmed amount or message, or null before onCreate has created the field.
     */
    public String getEdittext() {
        return contentEdt != null ? contentEdt.getText().toString().trim() : null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.red_packet);
        mainAdRl = (RelativeLayout) findViewById(R.id.mainAdRl);
        contentTv = (TextView) findViewById(R.id.contentTv);
        closeAd = (LinearLayout) findViewById(R.id.closeAd);
        randomBtn = (TextView) findViewById(R.id.randomBtn);
        moneyTv = (TextView) findViewById(R.id.moneyTv);
        edtLy = (LinearLayout) findViewById(R.id.edtLy);
        contentEdt = (EditText) findViewById(R.id.contentEdt);
        titleTv = (TextView) findViewById(R.id.titleTv);
        doubleBtnLy = (LinearLayout) findViewById(R.id.doubleBtnLy);
        sendBtn = (TextView) findViewById(R.id.sendBtn);
        // Installs the default close handler, which only dismisses, so the close area works even
        // if the caller never sets one.
        setCloseListener(null);
        // The transparent window background lets the layout's own shape show. Touches outside the
        // popup do not close it.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCanceledOnTouchOutside(false);
        moneyTv.setText("我的钱包:" + money + "元");
        if (content != null) {
            contentEdt.setText(content);
        }
    }

    public RedPacketDialog setRandomListener(final View.OnClickListener onClick) {
        if (onClick != null) {
            randomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank amount shows a toast and keeps the random button. Otherwise the
                    // random button is swapped for the send button before the caller's listener
                    // runs.
                    if (StringUtil.isEmpty(contentEdt.getText().toString().trim())) {
                        ToastUtil.showMessage(context, "请输入金额");
                    } else {
                        randomBtn.setVisibility(View.GONE);
                        sendBtn.setVisibility(View.VISIBLE);
                        onClick.onClick(v);
                    }
                }
            });
        }
        return this;
    }

    public RedPacketDialog setSendListener(final View.OnClickListener onClick) {
        if (onClick != null) {
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onClick(v);
                }
            });
        }
        return this;
    }

    /**
     * Replaces the handler installed in onCreate; the caller's listener, if any, runs before
     * dismiss.
     */
    public RedPacketDialog setCloseListener(final View.OnClickListener onClick) {
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
}
