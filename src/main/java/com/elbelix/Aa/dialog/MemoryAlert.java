/*
 * Shows the memory_alert layout as a dialog on a transparent window background, and closes itself
 * when the quitBn image button is tapped.
 */
package com.elbelix.Aa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.cydafen.im.R;

public class MemoryAlert extends Dialog {
    private Context context;
    private ImageButton quitBn;

    public MemoryAlert(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_alert);
        // Replaces the default dialog frame so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    public void initView() {
        quitBn = (ImageButton) findViewById(R.id.quitBn);

        quitBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoryAlert.this.dismiss();
            }
        });
    }
}
