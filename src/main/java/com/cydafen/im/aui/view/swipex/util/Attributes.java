package com.cydafen.im.aui.view.swipex.util;

/**
 * Holds the open modes for swipe items.
 */
public class Attributes
{
	/**
	 * Two modes are supported.<br/>
	 * Single : only one item can be opened.<br/>
	 * Multiple : more items can be opened .<br/>
	 */
	public enum Mode{ Single, Multiple }
}
