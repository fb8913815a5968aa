/*
 * Plain holder for a custom logo: a label, bitmaps for the enabled and disabled states, and a
 * click listener.
 */
package test.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	
	
	/** logo的显示名称 */
	public String label;
	/** logo的可用状态的图片 */
	public Bitmap enableLogo;
	/** logo的不可用状态的图片 */
	public Bitmap disableLogo;
	/** logo的点击监听器 */
	public View.OnClickListener listener;

}
