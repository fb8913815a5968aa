package com.cydafen.im.aui.activity.comm;

import android.content.Intent;

/**
 * The place picker of the picture editor: PositionSelectionActivity's screen, answering with the
 * chosen place under "flag_name" and "flag_type" "0" (a location).
 */
public class LocationSourceActivityEx extends PositionSelectionActivity {

	@Override
	public void setSelectResult(String myPosition) {
		Intent intent = new Intent();
		intent.putExtra("flag_name", myPosition);
		intent.putExtra("flag_type", "0");
		setResult(RESULT_OK, intent);
		finish();
	}
}
