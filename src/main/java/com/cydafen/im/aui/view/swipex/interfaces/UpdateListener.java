/*
 * Base class whose updateScroll hook does nothing unless a subclass overrides it.
 */
package com.cydafen.im.aui.view.swipex.interfaces;

/**
 * 与侧滑菜单滚动有关的接口
 */
public class UpdateListener
{
	public void updateScroll()
	{
		
	}
}
