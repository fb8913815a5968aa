/*
 * Base screen that runs the parent's setup, installs the shared base layout, and then builds two
 * preference helpers bound to this activity for subclasses to use.
 */
package com.cydafen.im.aui.activity.base;

import android.os.Bundle;

import cn.elbelix.framework.ui.DefaultActivity;

import com.cydafen.im.R;
import com.cydafen.im.comm.utils.NoCleanPreferencesUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

public class BaseActivity extends DefaultActivity
{
	public PreferencesUtil mPreHelper;
	public NoCleanPreferencesUtil mPreHelperNotClean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		// Both helpers are null until this point, so subclasses may use them only after calling
		// super.onCreate.
		mPreHelper 				= new PreferencesUtil(this);
		mPreHelperNotClean 		= new NoCleanPreferencesUtil(this);
	}
	
}
