/*
 * Adds a more Button to the fields inherited from HolderUser.
 */
package com.cydafen.im.aui.activity.comm;

import android.widget.Button;

class HolderMore extends HolderUser{
	Button more;
}
