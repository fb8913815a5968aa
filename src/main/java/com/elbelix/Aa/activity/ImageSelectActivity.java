/*
 * Lets the user pick images from a grid and returns the chosen paths to the caller. initView
 * builds the grid adapter, adds any paths passed in under EXTRA_IMAGE, and wires the grid, confirm
 * and back controls. Tapping the first grid cell opens the camera. onActivityResult then saves the
 * returned bitmap as a JPEG in a "sun" folder on external storage and adds that path to the
 * adapter. The confirm button sends the adapter's selection back with RESULT_OK and finishes.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.adapter.ImageSelectedAdapter;
import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageSelectActivity extends BaseActivity {
	/**
	 * Request code for the camera intent; onActivityResult acts only on this code.
	 */
	protected static final int REQUEST_CAMERE = 100;
	public static final int REQUEST_IMGS = 101;
	public static final String EXTRA_IMAGE = "extra_image";
	private GridView gvImgs;
	private ImageSelectedAdapter imgAdapter;
	private TextView btnTitleRight;
	private ImageView moreSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_selected);
		initView();
	};

	private void initView() {
		moreSelect = (ImageView) findViewById(R.id.imageView1);
		moreSelect.setVisibility(View.GONE);
		// 列表图片
		gvImgs = (GridView) findViewById(R.id.photo_gv_img);
		imgAdapter = new ImageSelectedAdapter();
		gvImgs.setAdapter(imgAdapter);
		imgAdapter.initData(this);
		gvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the camera cell; this listener handles no other position.
				if (position == 0) {
					Intent photoCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(photoCameraIntent, REQUEST_CAMERE);
				}

			}
		});
		// 确定按钮
		btnTitleRight = (TextView) findViewById(R.id.zone_title_tv_right);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("确定");
		btnTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selection goes back as a list of path strings under EXTRA_IMAGE, the same
				// key read at startup, so a caller can pass an earlier result back in.
				ArrayList<String> selectImg = (ArrayList<String>) imgAdapter.getSelectImg();
				Intent intent = new Intent();
				intent.putExtra(EXTRA_IMAGE, selectImg);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		TextView textView = (TextView) findViewById(R.id.top_title_center_tv);
		textView.setText("图片选择");
		findViewById(R.id.top_title_left_iv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ArrayList<String> img = getIntent().getStringArrayListExtra(
				EXTRA_IMAGE);
		// With no extra, or an empty list, nothing is added to the adapter here.
		if (img == null || img.size() == 0) {
			return;
		}
		for (int i = 0; i < img.size(); i++) {
			imgAdapter
					.addPhoto(img.get(i));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERE:
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				// Names the file after the current time, with dots in the time part, giving names
				// of the form yyyy-MM-dd HH.mm.ss.jpg. Two shots within one second get the same
				// name, and FileOutputStream overwrites the earlier file.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH.mm.ss");
				String date = dateFormat.format(new Date());
				String photoname = date + ".jpg";
				String fileName = Environment.getExternalStorageDirectory()
						+ File.separator + "sun";
				File destDir = new File(fileName);
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				fileName = fileName + File.separator + photoname;
				// Reads the bitmap the camera app returns in the "data" extra, which
				// ACTION_IMAGE_CAPTURE supplies when no output location is given.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Both adapter calls receive the saved path, and notifyDataSetChanged redraws the
				// grid once after both.
				imgAdapter.addImgItem(fileName);
				imgAdapter.addPhoto(fileName);
				imgAdapter.notifyDataSetChanged();
			} else {
				Log.v("TestFile",
						"SD card is not avaiable/writeable right now.");
			}
			break;
		default:
			break;
		}
	}

}
