/*
 * An empty activity: it sets no layout and adds nothing beyond BaseActivity.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;

import com.elbelix.Aa.tools.BaseActivity;

public class TopicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
