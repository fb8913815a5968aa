package com.cydafen.im.aui.view.swipex.interfaces;

/**
 * Subclasses of BaseAdapter should implement this interface to specify
 * which layout to swipe.
 *
 */
public interface SwipeAdapterInterface
{

	/**
	 * Returns the swipe layout resource id.
	 * 
	 * @param position The position you want to query for.
	 */
	public int getSwipeLayoutResourceId(int position);

	/**
	 * Numbers of items will change, and need to notify the opened position.
	 */
	public void notifyDatasetChanged();
}
