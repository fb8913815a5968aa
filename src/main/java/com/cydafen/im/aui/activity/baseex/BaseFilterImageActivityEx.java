/*
 * Continues the album flow for filtering. A single picked image goes to ActivityGallery when
 * imgType is 1, or straight to getFilteredImage otherwise. A multi-select list goes straight to
 * getFilteredImageList. The filter result comes back through onActivityResult, which also
 * delegates to the base class for the dialog's request codes.
 */
package com.cydafen.im.aui.activity.baseex;

import android.app.Activity;
import android.content.Intent;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.effect.ActivityGallery;
import com.cydafen.im.comm.constant.Constant;

import java.util.List;

/**
 * 滤镜图片处理类
 */
public abstract class BaseFilterImageActivityEx extends BaseAlbumWithNavActivityEx {

    /**
     * Defaults to 1, which sends a single picked image through the filter editor. A subclass sets
     * any other value to skip the editor.
     */
    public int imgType = 1;
    public static final String TAG="BaseFilterImageActivity";
    @Override
    public void getImageByAlbum(String fileName) {
        if (imgType != 1) {
            // With the editor skipped there are no tags, so tagTexts is null here;
            // getFilteredImage must accept a null list.
            getFilteredImage(Constant.Path.IM_IMAGE_DIR + "/"+fileName,null);
        } else {
            Intent intent = new Intent(this, ActivityGallery.class);
            //传入参数 文件路径
            intent.putExtra("extra_path", Constant.Path.IM_IMAGE_DIR + "/"+fileName);
            // REQUEST_FILTER_CODE must stay distinct from the SelectImageDialog request codes, which
            // super.onActivityResult also handles.
            startActivityForResult(intent,ActivityGallery.REQUEST_FILTER_CODE);
        }
    }

    @Override
    public void getImageByAlbumlist(List<String> imglist) {
            getFilteredImageList(imglist);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class runs first so its request codes are still handled. Only
        // REQUEST_FILTER_CODE with RESULT_OK is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (ActivityGallery.REQUEST_FILTER_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The editor returns tag objects under "flag_object" and the possibly edited path
                // under "extra_path". Both are passed to getFilteredImage.
                List<CampLifeDataBean.TagTexts> ts=(List<CampLifeDataBean.TagTexts>) data.getSerializableExtra("flag_object");
                getFilteredImage(data.getStringExtra("extra_path"),ts);
            }
        }

    }

    /**
     * 获得处理过的图文（加文字 加滤镜）地址
     *
     * @param filePath   完整文件路径
     * @param tagTexts   图片标签
     */
    public abstract void getFilteredImage(String filePath, List<CampLifeDataBean.TagTexts> tagTexts);
    /**
     * 获得处理过的图文（多选）（加文字 加滤镜）地址
     *
     * @param imgList   完整文件路径列表
     */
    public abstract void getFilteredImageList(List<String> imgList);


}
