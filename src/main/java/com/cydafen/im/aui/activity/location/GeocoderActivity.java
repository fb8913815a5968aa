/*
 * Parses the coordinates from the intent and shows them at once. A background thread then looks up
 * a readable address and hands it back to the UI thread. If parsing fails, the screen shows an
 * error text, hides the map button and runs no lookup. The map button hands a geo URI to whatever
 * app can view it.
 */
package com.cydafen.im.aui.activity.location;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Shows the place of a location message: the "flag_tag" extra is its content, "latitude,longitude".
 * The address is looked up with the system geocoder; a button opens the place in a map app.
 * ("flag_tag2" 1, the only mode callers use, is showing a received location.)
 */
public class GeocoderActivity extends BaseNavActivity {

	private TextView addressTv;
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_geocoder);
		setTopTitle("位置信息");
		showLeftButton(true);
		addressTv = (TextView) findViewById(R.id.geocoder_address);
		TextView coordsTv = (TextView) findViewById(R.id.geocoder_coords);
		View openMap = findViewById(R.id.geocoder_open_map);

		String content = getIntent().getStringExtra("flag_tag");
		// A missing extra gives an empty array, so the index access below throws and the error
		// path is taken.
		String[] parts = content == null ? new String[0] : content.split(",");
		try {
			latitude = Double.parseDouble(parts[0].trim());
			longitude = Double.parseDouble(parts[1].trim());
		} catch (RuntimeException e) {
			addressTv.setText("无法识别的位置");
			openMap.setVisibility(View.GONE);
			return;
		}
		// Locale.US keeps the decimal point a dot in any device language, with six decimals, such
		// as "31.230416, 121.473701".
		coordsTv.setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
		addressTv.setText("正在获取地址...");
		openMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coordinates go in both as the geo point and as the q search query.
				Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(GeocoderActivity.this, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
				}
			}
		});
		lookUpAddress();
	}

	private void lookUpAddress() {
		// Geocoder lookups can block on the network, so they run off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String address = null;
				// Without a geocoder backend the address stays null and the failure text is shown.
				if (Geocoder.isPresent()) {
					try {
						List<Address> list = new Geocoder(GeocoderActivity.this, Locale.getDefault())
								.getFromLocation(latitude, longitude, 1);
						// At most one result is asked for, and only the first is used.
						if (list != null && !list.isEmpty()) {
							address = toText(list.get(0));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				final String text = address == null ? "未能获取地址" : address;
				// The view may only be changed on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addressTv.setText(text);
					}
				});
			}
		}).start();
	}

	private static String toText(Address address) {
		StringBuilder sb = new StringBuilder();
		// Lines run from 0 to getMaxAddressLineIndex inclusive. With no lines the index is -1 and
		// the loop is skipped.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			sb.append(address.getAddressLine(i));
		}
		if (sb.length() == 0 && address.getFeatureName() != null) {
			sb.append(address.getFeatureName());
		}
		// null tells the caller that no usable text was found.
		return sb.length() == 0 ? null : sb.toString();
	}
}
