// Stand-in for the Baidu map SDK's MapView: a view showing a BaiduMap. It draws no tiles: a plain
// background with the markers (their icons, anchored at the bottom centre) and the own-position
// dot; the info window view is a child placed above its point. Taps go to BaiduMap.onTap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(this, options != null ? options.mapStatus : null);
		setBackgroundColor(Color.rgb(0xED, 0xEA, 0xE2));
		setWillNotDraw(false);
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onDestroy() {
		map.clear();
		removeAllViews();
		icons.clear();
	}

	void showInfoView(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (window != null && window.view.getParent() == this) {
			PointF p = map.toScreen(window.position, getWidth(), getHeight());
			int w = window.view.getMeasuredWidth();
			int h = window.view.getMeasuredHeight();
			int l = (int) (p.x - w / 2f);
			int t = (int) (p.y + window.yOffset - h);
			window.view.layout(l, t, l + w, t + h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every finger lift counts as a tap, even after a drag. The real Baidu MapView pans and
		// zooms by gesture, but this stub never moves the centre or zoom by touch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			map.onTap(event.getX(), event.getY(), getWidth(), getHeight());
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Marker> markers = new ArrayList<Marker>(map.markers);
		Collections.sort(markers, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return a.zIndex - b.zIndex;
			}
		});
		for (Marker m : markers) {
			PointF p = map.toScreen(m.position, getWidth(), getHeight());
			Bitmap icon = m.icon != null ? icon(m.icon.resourceId) : null;
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), paint);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(p.x, p.y, 10f, paint);
			}
		}
		MyLocationData data = map.myLocationData;
		// The stub draws a fixed blue dot and ignores the accuracy, the direction and any icon
		// from MyLocationConfiguration. The real SDK draws the configured icon with an accuracy
		// circle.
		if (map.myLocationEnabled && data != null) {
			PointF p = map.toScreen(new LatLng(data.latitude, data.longitude), getWidth(), getHeight());
			paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawCircle(p.x, p.y, 8f * getResources().getDisplayMetrics().density, paint);
		}
	}

	private Bitmap icon(int resourceId) {
		Bitmap bitmap = icons.get(resourceId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
			if (bitmap != null) {
				icons.put(resourceId, bitmap);
			}
		}
		return bitmap;
	}
}
