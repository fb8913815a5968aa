/*
 * Circular variant of HoverImageView that supplies circle paths for its clip bound and its border,
 * both centred in the view and sized from its shorter side.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

public class RoundImageView extends HoverImageView {

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public RoundImageView(Context context) {
		super(context);
		setup();
	}
	protected void setup() {
    }
	
	@Override
	public void buildBoundPath(Path borderPath) {
		borderPath.reset();
		
        int width	= getWidth();
        int height	= getHeight();
        
        float x	= width  * 0.5f;
        float y	= height * 0.5f;
        // The radius is half the shorter side, so a 200x100 view gets a circle at (100, 50) with
        // radius 50 that fits the height.
        float r	= Math.min(width, height) * 0.5f;
        
        borderPath.addCircle(x, y, r, Path.Direction.CW);
	}
	
	@Override
	public void buildBorderPath(Path borderPath) {
        float borderWidth = getBorderWidth();

        borderPath.reset();
        
        float	hbw = borderWidth * 0.5f;
        int		w	= getWidth();
        int		h	= getHeight();
        
        float x = w * 0.5f;
        float y = h * 0.5f;
        float r	= Math.min(w, h) * 0.5f;
        
        // Shrinking the radius by half the border width keeps a stroke centred on this path inside
        // the view: a border of 4 on that view gives radius 48.
        borderPath.addCircle(x, y, r - hbw, Path.Direction.CW);
	}
	
}
