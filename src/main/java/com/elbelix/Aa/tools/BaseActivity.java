/*
 * Base activity that runs FontUtils.changeFonts over the window's decor view in onCreate and again
 * after each setContentView variant. Each instance is registered with AppManager in onCreate and
 * passed to finishActivity in onDestroy. In onStart it reads the shared flags in TApplication: if
 * both isPressHome and isUnlockScreen are set and the unlock time is under 2000 ms old, it clears
 * both flags and launches the home screen.
 */
package com.elbelix.Aa.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.FontUtils;

public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//will change every activity's font(include the fonts in the dialog pop ups from the activity)
		FontUtils.changeFonts(getWindow().getDecorView(), getApplicationContext());
		super.onCreate(savedInstanceState);
		Log.i("这是onCreate方法", "");
		// Paired with the finishActivity call in onDestroy, so every subclass is tracked from
		// creation to destruction.
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		// Fonts are applied again after inflation because the views set here did not exist when
		// the pass in onCreate ran.
		super.setContentView(layoutResID);
		FontUtils.changeFonts(getWindow().getDecorView(), getApplicationContext());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		FontUtils.changeFonts(getWindow().getDecorView(), getApplicationContext());
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		FontUtils.changeFonts(getWindow().getDecorView(), getApplicationContext());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("这是onDestroy方法", "");
		AppManager.getAppManager().finishActivity(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("这是onStart方法", "");
		// Both flags live in TApplication and are shared by every activity, so whichever activity
		// starts first inside the window consumes them.
		if (TApplication.isPressHome && TApplication.isUnlockScreen) {
			long timeNow = SystemClock.elapsedRealtime();
			// The subtraction assumes currentTimeUnlock comes from the same elapsedRealtime clock;
			// e.g. unlock at 50,000 ms and start at 51,200 ms gives 1,200 < 2000, so home is
			// launched.
			if (timeNow - TApplication.currentTimeUnlock < 2000 ) {
				// The flags are cleared before launching home so that a later onStart does not
				// repeat the jump.
				TApplication.isPressHome = false;
				TApplication.isUnlockScreen = false;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		}
	}
}
