/*
 * Lets the user choose a personal background from a fixed grid of six drawables. onCreate reads
 * the current choice from TApplication.instance.addIcon, marks it in the grid adapter and wires
 * the OK button. On OK, the selected drawable id is turned into its index in resIds and saved in
 * the shared_bg_settings preferences, and the activity returns RESULT_OK.
 */
package com.elbelix.Aa.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.elbelix.Aa.adapter.UpdateBgGridViewAdapter;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.drawable.ImageUtil;
import com.cydafen.im.R;

public class UpdateBgActivity extends BaseActivity{
	private Context context;
	private GridView gv;
	private int value;
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A positive id means a cell is selected; otherwise OK does nothing and the screen
			// stays open.
			if (adapter.getCurSelId() > 0) {
				Drawable drawable = getResources().getDrawable(
						adapter.getCurSelId());
				if (drawable != null) {
					Bitmap bitMap = ImageUtil.drawableToBitmap(drawable);
					if (!bitMap.isRecycled()) {
						bitMap.recycle();
						System.gc();
					}
					// The choice is kept where TApplication.addIcon reads the current background.
					for (int i = 0; i < resIds.length; i++)
						if (resIds[i] == adapter.getCurSelId())
							getSharedPreferences("shared_bg_settings", MODE_PRIVATE).edit().putInt("default_icon", i).commit();
					// The stored value is an index, e.g. picking personal_02 saves 2; the caller
					// learns of the change only through RESULT_OK.
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	};
	/**
	 * The saved preference is a position in this array, so reordering it changes which background
	 * a stored value refers to.
	 */
	private int[] resIds = { R.drawable.personal_bg, R.drawable.personal_01,
			R.drawable.personal_02, R.drawable.personal_03,
			R.drawable.personal_04, R.drawable.personal_05, };
	private Button okBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_bg_layout);
		context = this;
		// The value from addIcon is handed to the adapter to mark the initial selection.
		value = TApplication.instance.addIcon();
		okBtn = (Button) findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(onClick);
		gv = (GridView) findViewById(R.id.gridViewId);
		adapter = new UpdateBgGridViewAdapter(context, resIds);
		adapter.setCurUserId(value);
		gv.setAdapter(adapter);

		getIntent().getExtras();
	}

	/**
	 * Assigned in onCreate before the OK listener can fire, so onClick can use it even though it
	 * is declared last.
	 */
	private UpdateBgGridViewAdapter adapter;
}
