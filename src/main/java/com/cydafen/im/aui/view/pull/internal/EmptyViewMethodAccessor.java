/*
 * Declares a public setter and an internal setter for a list's empty-state view.
 */
package com.cydafen.im.aui.view.pull.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
