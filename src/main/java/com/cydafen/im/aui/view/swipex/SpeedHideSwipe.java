/*
 * A SwipeLayout subclass that adds only a constructor taking a context.
 */
package com.cydafen.im.aui.view.swipex;

import android.content.Context;

public class SpeedHideSwipe extends SwipeLayout
{

	public SpeedHideSwipe(Context context)
	{
		super(context);
	}

}
