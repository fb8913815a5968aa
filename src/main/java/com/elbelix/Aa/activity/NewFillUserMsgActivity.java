/*
 * An activity that only runs BaseActivity's creation step and sets no layout.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;

import com.elbelix.Aa.tools.BaseActivity;

public class NewFillUserMsgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
