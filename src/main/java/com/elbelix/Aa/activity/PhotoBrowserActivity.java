/*
 * Only inflates the photo_browser layout; its public initView is empty and onCreate does not call
 * it.
 */
package com.elbelix.Aa.activity;

import android.os.Bundle;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

public class PhotoBrowserActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_browser);
		
	}
	public void initView(){
		
	}

}
