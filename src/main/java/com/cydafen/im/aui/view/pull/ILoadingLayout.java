package com.cydafen.im.aui.view.pull;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows update HeaderLoadingLayout and FooterLoadingLayout. This allows you to implement your own
 * implementations
 */
public interface ILoadingLayout {

	/**
	 * Set the label that is shown when your user needs to 'Pull'
	 * 
	 * @param pullLabel - CharSequence which will be set
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the label that is shown during the refreshing State.
	 * 
	 * @param refreshingLabel - CharSequence which will be set
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the label that is shown when your user needs to "Release".
	 * 
	 * @param releaseLabel - CharSequence which will be set
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the text to be shown when the last refresh occurred
	 * 
	 * @param label - CharSequence which will be set
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Replaces the loading indicator's drawable.
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Applies the typeface to the layout's text labels.
	 */
	public void setTextTypeface(Typeface tf);

}
