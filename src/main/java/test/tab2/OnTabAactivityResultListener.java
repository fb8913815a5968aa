/*
 * Listener whose single method takes a request code, a result code and an Intent, the same
 * parameters as Android's onActivityResult.
 */
package test.tab2;

import android.content.Intent;

public interface OnTabAactivityResultListener {
	void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
