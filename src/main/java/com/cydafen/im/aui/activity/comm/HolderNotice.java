/*
 * Adds a notice TextView to the fields inherited from HolderUser.
 */
package com.cydafen.im.aui.activity.comm;

import android.widget.TextView;

class HolderNotice extends HolderUser{
	TextView notice;
}
