/*
 * Supplies chat screens with a shared pick-a-picture flow: a SelectImageDialog built in onCreate
 * sends its album, camera and cancel clicks to onClick, which starts the gallery chooser or the
 * camera for a result. onActivityResult handles this in two stages. An album or camera result goes
 * to DealPicActivity with a source path and a target compressed path. DealPicActivity's result
 * gives a saved file whose name is passed to the subclass through getImageByAlbum. Both paths are
 * kept in App between the stages and are saved in the instance state bundle if the activity is
 * recreated.
 */
package com.cydafen.im.aui.activity.base;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.comm.DealPicActivity;
import com.cydafen.im.aui.dialog.SelectImageDialog;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.FileUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.io.File;

/**
 * 在群聊、点对点单聊，查看大图通知栏查询聊天记录，需要回到聊天form相册获取照相功能，
 * 因此在此抽象出这些功能
 */
public abstract class BaseChatAlbumActivity extends BaseImageLoaderActivity implements View.OnClickListener{
    
    /**
     * Created in onCreate, so it is null until then; showSelectImgDialog and onClick need onCreate
     * to have run first.
     */
    public SelectImageDialog selectImageDialog;
    
    /**
     * 获取到图片之后的处理
     * @param fileName 原来文件的名字，用于处理图片缩放以及圈图功能
     */
    public abstract void getImageByAlbum(String fileName);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three listeners are this activity, so every dialog button click arrives at onClick
        // below, which tells them apart by view id.
        selectImageDialog = new SelectImageDialog(this);
        selectImageDialog.setAlbumBtnListener(this);
        selectImageDialog.setCameraBtnListener(this);
        selectImageDialog.setExitBtnListener(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera or album can run long enough for the system to destroy this activity; the
        // keys here must match those read in onRestoreInstanceState.
        outState.putString("imageFilePath", selectImageDialog.getImageSrcPath());
        outState.putString("imageZipPath", selectImageDialog.getImageZipPath());
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String imageSrcPath = savedInstanceState.getString("imageFilePath");
        String imageZipPath = savedInstanceState.getString("imageZipPath");
        // Restored into App rather than the dialog because the camera branch of onActivityResult
        // reads both paths from App.
        App.getInstance().setImageZipPath(imageZipPath);
        App.getInstance().setImageSrcPath(imageSrcPath);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album result: resolve the picked content Uri to a file path, make a new target path, and
        // hand both to DealPicActivity.
        if (requestCode == SelectImageDialog.REQUEST_CODE_ALBUM) {
            if (resultCode == RESULT_OK && data != null) {
                Uri originUri = data.getData();
                if (originUri != null) {
                    ContentResolver resolver = getContentResolver();
                    String originalPath = FileUtils
                            .getPathFromUri(resolver, originUri);
                    // When the resolver returns no path, the Uri's own path part is used instead.
                    if (originUri != null && StringUtil.isEmpty(originalPath)) {
                        originalPath = originUri.getPath();
                    } 
                    
                    if (originalPath != null) {
                        String extendName = FileUtils.getExtend(originalPath);
                        // The target name is the current millisecond clock value followed by the
                        // extension as FileUtils.getExtend returns it, so repeated picks get
                        // distinct files in the image directory.
                        String zipImagePath = Constant.Path.IM_IMAGE_DIR + File.separator + System.currentTimeMillis() + extendName;
                        // Kept in App as well as in the intent, so the paths outlive this activity
                        // if it is recreated before DealPicActivity returns.
                        App.getInstance().setImageZipPath(zipImagePath);
                        App.getInstance().setImageSrcPath(originalPath);
                        Intent i = new Intent(this, DealPicActivity.class);
                        i.putExtra("imageSrcPath", originalPath);
                        i.putExtra("imageZipPath", zipImagePath);
                        startActivityForResult(i, SelectImageDialog.REQUEST_CODE_DEAL_PIC);
                    } else {
                        ToastUtil.showMessage(this, "图片获取失败，请尝试其他图片");
                    }
                }
            }
        } else if (requestCode == SelectImageDialog.REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(this, DealPicActivity.class);
                i.putExtra("imageSrcPath", App.getInstance().getImageSrcPath());
                i.putExtra("imageZipPath", App.getInstance().getImageZipPath());
                startActivityForResult(i,SelectImageDialog.REQUEST_CODE_DEAL_PIC);
            }
        } else if (requestCode == SelectImageDialog.REQUEST_CODE_DEAL_PIC) {
            // DealPicActivity returns the saved file's path under flag_tag; only the file name
            // reaches the subclass, and an empty path means getImageByAlbum is not called.
            if (resultCode == RESULT_OK) {
                // 处理后的保存文件目录
                String absolutePath = data.getExtras().getString("flag_tag");
                LogUtil.debug("zwh", "图片处理完后保存的文件目录=" + absolutePath);
                if (!StringUtil.isEmpty(absolutePath)) {
                    String fileName = FileUtils.getFileName(absolutePath);
                    LogUtil.debug("zwh", "获取到图片名字=" + fileName);
                    getImageByAlbum(fileName);
                }
            }
        }
    }
    
    
    @Override
    public void onClick(View v) {
        // Each button closes the dialog if it is open; album and camera then give the dialog a
        // callback, so the launch goes through this activity and the result comes back to
        // onActivityResult.
        switch (v.getId()) {
        case R.id.exit_img:// 取消
            if (selectImageDialog.isShowing())
                selectImageDialog.dismiss();
            break;
        case R.id.taking_pictures:// 拍照
            if (selectImageDialog.isShowing())
                selectImageDialog.dismiss();
            selectImageDialog.setToCamera(new SelectImageDialog.OnStartActivityResultListener() {
                
                @Override
                public void onStartActivityForResultCallBack(Intent intent, int REQUEST_CODE) {
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
            break;
        case R.id.taking_img:// 相册
            if (selectImageDialog.isShowing())
                selectImageDialog.dismiss();
            selectImageDialog.setToAlbum(new SelectImageDialog.OnStartActivityResultListener() {
                
                @Override
                public void onStartActivityForResultCallBack(Intent intent, int REQUEST_CODE) {
                    // Wrapped in a chooser so the user can pick a gallery app; the request code is
                    // unchanged, so the album branch still matches the result.
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE);
                }
            });
            break;

        default:
            break;
        }
    }

    /**
     * 显示拍照或者相册
     */
    public void showSelectImgDialog() {
        // A call while the dialog is already visible does nothing.
        if (!selectImageDialog.isShowing()) {
            selectImageDialog.show();
        }
    }
}
