/*
 * Groups a user row's name TextView, CircleImageView head and selection ImageView.
 */
package com.cydafen.im.aui.activity.comm;

import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.aui.view.CircleImageView;

class HolderUser {
	TextView u_name;
	CircleImageView u_head;
	ImageView select;
}
