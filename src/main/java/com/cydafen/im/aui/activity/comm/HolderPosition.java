/*
 * Groups a location row's message TextView and its selection ImageView.
 */
package com.cydafen.im.aui.activity.comm;

import android.widget.ImageView;
import android.widget.TextView;

class HolderPosition {
	TextView poiMsg;
	ImageView imSele;
}
