/*
 * Constructing an instance immediately shows the text as a short Toast.
 */
package com.tencent.view.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * @ClassName: MyToast
 * @Description:创建即显示一条短提示
 * 
 */
public class MyToast {
	private Toast toast;

	public MyToast(Context context, String text) {
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
