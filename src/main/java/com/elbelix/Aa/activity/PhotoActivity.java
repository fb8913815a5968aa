/*
 * Shows one image by itself, using the URL passed in the "imgurl" extra. It reuses the photolist
 * layout and hides the gallery, the "layout" row and the title button. Only the single ImageView
 * and the back icon stay visible. Back closes the screen.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.cydafen.im.R;

/**
 * 查看大图
 */
public class PhotoActivity extends BaseActivity {
	private Gallery gallery1;
	private ImageView ivBack;
	private ImageView ivImage;

	private String imageurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photolist);
		initView();
		initData();
		initEvent();
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent!=null){
			imageurl = intent.getStringExtra("imgurl");
		}
		// With no URL extra nothing is loaded, and the image view stays empty.
		if(imageurl!=null){
			try {
				// The loader is given ivImage as its target. The callback is empty, so any display
				// of the drawable is left to the loader itself.
				AsyncImageLoader.getInstance().loadDrawablePool(imageurl, ivImage, new AsyncImageLoader.ImageCallback1() {
					
					@Override
					public void imageLoaded(Drawable imageDrawable , String imageUrl, ImageView imageView) {
					}
				});
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			
		}
		
	}

	private void initEvent() {
		ivBack.setOnClickListener(listener);
	}

	private void initView() {
		Button title_imageButton=(Button) findViewById(R.id.title_imageButton);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
		layout.setVisibility(View.GONE);
		title_imageButton.setVisibility(View.GONE);
		TextView title_textView=(TextView) findViewById(R.id.title_textView);
		title_textView.setText("相册");
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		
		gallery1 = (Gallery) findViewById(R.id.gallery1);
		gallery1.setVisibility(View.GONE);
		
		ivImage = (ImageView) findViewById(R.id.ivImage);
		// The single image view is shown here because the shared layout otherwise displays the
		// gallery.
		ivImage.setVisibility(View.VISIBLE);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivBack:
				finish();
				break;
			}
		}
	};

}
