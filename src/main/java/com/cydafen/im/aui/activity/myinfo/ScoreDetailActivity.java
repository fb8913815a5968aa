/*
 * Shows the static score-rules layout and has no other behaviour.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.app.Activity;
import android.os.Bundle;

import com.cydafen.im.R;

public class ScoreDetailActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_rules);
	}
}
