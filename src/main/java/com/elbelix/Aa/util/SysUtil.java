/*
 * Hides the soft keyboard by asking the InputMethodManager from the field's own context to close
 * input for the window the field is attached to.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SysUtil {

	/**
	 * 隐藏软键盘
	 * 
	 * @param editText
	 *            当前获得焦点的输入框
	 */
	public static void hideKeyboard(EditText editText) {

		InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
