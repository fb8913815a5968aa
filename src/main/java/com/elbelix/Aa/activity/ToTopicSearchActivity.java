/*
 * Displays the new_meet_search_headview layout as a full screen and adds no listeners, data
 * loading or other behavior.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

public class ToTopicSearchActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_meet_search_headview);
	}
}
