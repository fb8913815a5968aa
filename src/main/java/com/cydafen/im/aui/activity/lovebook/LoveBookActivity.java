/*
 * Screen for writing a love letter to another user. The title bar's right text button checks the
 * text and passes it to ApiUtil.sendLoveBook. resolveResultData closes the screen once an
 * RsLoveBook with rcode 0 arrives. The change button opens the base class's album picker, which
 * calls getImageByAlbum with the chosen file name to replace the background.
 */
package com.cydafen.im.aui.activity.lovebook;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseAlbumTitleActivity;
import com.cydafen.im.aui.activity.lovebook.results.RsLoveBook;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.KeyboardUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoveBookActivity extends BaseAlbumTitleActivity {

	private EditText editText;
	private ImageView bgImg;
	private Button changeBtn;

	
	private String touserid;
	private ImageView bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_love_book);
		setTopTitle("写情书");
		showRightTextButton(true);
		setRightTextBtn("发送");
		setRightTextClick(this);
		showLeftButton(true);
		showRightTextBackgroud(getResources().getColor(R.color.transparent));
		// The recipient id comes from the "flag_tag" extra; getStringExtra gives null when it is
		// absent, and the value goes to sendLoveBook unchanged.
		touserid=getIntent().getStringExtra("flag_tag");
		
		editText=(EditText) findViewById(R.id.contently);
		bgImg=(ImageView) findViewById(R.id.bgimg);
		changeBtn=(Button) findViewById(R.id.changeBtn);
		changeBtn.setOnClickListener(this);
		
		// bg and bgImg both resolve to R.id.bgimg, so the default image set here and later album
		// picks land on the same view.
		bg = (ImageView) findViewById(R.id.bgimg);
		ImageLoader.getInstance().displayImage("drawable://2130838064", bg, ImageOptionUtils.getFindBgImageOption());

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_title_right_tv:
			ToastUtil.showMessage(this, "发送情书");
			KeyboardUtil.hideKeyboard(this, editText);
			// Trimming means text made only of spaces counts as empty and stops the send.
			String content=editText.getText().toString().trim();
			if(StringUtil.isEmpty(content)){ToastUtil.showMessage(this, "内容不能为空");break;}
			ApiUtil.sendLoveBook(this, mPreHelper, touserid, content);
			break;
		case R.id.changeBtn:
			
			showSelectImgDialog();
		default:
			break;
		}
	}
	
	
	@Override
	public void getImageByAlbum(String fileName){
		LogUtil.debug("dev", "返回图片地址"+fileName);
		// The file is read from Constant.Path.IM_IMAGE_DIR, so fileName must be relative to that
		// folder.
		ImageLoader.getInstance().displayImage("file://"+Constant.Path.IM_IMAGE_DIR+"/"+fileName, bgImg, ImageOptionUtils.getFindBgImageOption());
	}
	
	
	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);	
		if(result instanceof RsLoveBook){
			RsLoveBook response=(RsLoveBook)result;
			// On any other rcode the server's msg is shown and the screen stays open, so the user
			// can send again.
			if(response.rcode==0){
				ToastUtil.showMessage(this, "发送成功");
				finish();
			}else{
				ToastUtil.showMessage(this, response.msg);
			}
		}
	}

}
