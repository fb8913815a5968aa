/*
 * A plain holder for one list row's text view, button and image view, with package access.
 */
package com.elbelix.Aa.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// 缓存列表项中的控件，减少getView中findViewById的次数
class ViewHolder{

	TextView tv;
	Button bt;

	ImageView im;
}
