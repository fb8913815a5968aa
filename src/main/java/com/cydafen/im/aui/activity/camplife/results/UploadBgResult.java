package com.cydafen.im.aui.activity.camplife.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 上传背景图的返回数据
 */
public class UploadBgResult extends IResult {

}
