/*
 * A serializable value object for one tag. It holds an id, a title, three drawable resource ids
 * and a checked flag. It has only plain getters and setters, with no checks on the values.
 */
package com.cydafen.im.aui.view.tag;

import java.io.Serializable;

/**
 * 标签控件的定义
 */
public class Tag implements Serializable
{
	/**
	 * A fixed id lets earlier serialized tags still deserialize as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2684657309332033242L;

	private int id;
	private String title;
	/** default: resource's id */
	private int backgroundResId;
	/** default: resource's id */
	private int leftDrawableResId;
	/** default: resource's id */
	private int rightDrawableResId;
	/** is clicked status */
	private boolean isChecked;

	/**
	 * Leaves id and every resource id at 0, title at null and the tag unchecked.
	 */
	public Tag(){}
	
	public Tag(int id,String title) 
	{
		super();
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId()
	{
		return backgroundResId;
	}

	public int getId()
	{
		return id;
	}

	public int getLeftDrawableResId()
	{
		return leftDrawableResId;
	}

	public int getRightDrawableResId()
	{
		return rightDrawableResId;
	}

	public String getTitle()
	{
		return title;
	}

	public boolean isChecked()
	{
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId)
	{
		this.backgroundResId = backgroundResId;
	}
	
	public void setChecked(boolean isChecked)
	{
		this.isChecked=isChecked;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setLeftDrawableResId(int leftDrawableResId)
	{
		this.leftDrawableResId = leftDrawableResId;
	}
	
	public void setRightDrawableResId(int rightDrawableResId)
	{
		this.rightDrawableResId = rightDrawableResId;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}

}
