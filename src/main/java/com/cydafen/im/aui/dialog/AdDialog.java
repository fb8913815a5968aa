/*
 * Shows an ad popup with no title on a transparent window. Tapping the ad area opens WebActivity
 * at adUrl and dismisses the dialog, while tapping close hides the ad area and dismisses. Touches
 * outside the dialog do not cancel it. The views exist only after onCreate, so getMainAdImg and
 * loadImage need the dialog to be shown first. adUrl is read at tap time, so it can be set any
 * time before then.
 */
package com.cydafen.im.aui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.WebActivity;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AdDialog extends Dialog {
	private Context context;  
    private String adUrl,imgUrl;  
    private RelativeLayout mainAdRl;  
    private ImageView mainAdImg;  
    private LinearLayout closeAd;

	
	public AdDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public ImageView getMainAdImg(){
		return mainAdImg;
	}
	
	public void setAdUrl(String adUrl){
		this.adUrl=adUrl;
	}
	
	public void setImgUrl(String imgUrl){
		this.imgUrl=imgUrl;
	}
	
	public void loadImage(){
		ImageLoader.getInstance().displayImage(imgUrl, mainAdImg, ImageOptionUtils.getPreViewOptions());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_ad_layout);
		mainAdRl = (RelativeLayout) findViewById(R.id.mainAdRl);
		mainAdImg = (ImageView) findViewById(R.id.mainAdImg);
		closeAd = (LinearLayout)findViewById(R.id.closeAd);
		// Both setters ignore their argument and install fixed handlers. They are called here
		// because the views they touch now exist.
		setMainRlListener(null);
		setCloseListener(null);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		this.setCanceledOnTouchOutside(false);
	}
	
	public AdDialog setMainRlListener(final View.OnClickListener onClick){
		mainAdRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent agreement = new Intent(context,
						WebActivity.class);
				agreement.putExtra("title", "");
				agreement.putExtra("type", WebActivity.TYPE_URL);
				agreement.putExtra("url",
						adUrl);
				context.startActivity(agreement);
				dismiss();	
			}
		} );
		return this;
	}
	
	public AdDialog setCloseListener(final View.OnClickListener onClick){
		closeAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ad area is hidden before dismissing, so it stays hidden if this same dialog
				// is shown again.
				mainAdRl.setVisibility(View.GONE);
				dismiss();
			}
		});
		return this;
	}
}
