/*
 * Holds shared constants for video uploads: a broadcast extra key, integer flags that tell
 * receivers which kind of upload update a broadcast carries, server path templates, and two
 * markers that are checked against upload responses.
 */
package com.cydafen.im.aui.activity.video.utils;

/**
 * The flag values are distinct, but FLAG_UPLOAD_NOTICE_ALL_DATA is hex 0x10 (16), not 10. Each URL
 * template begins with a %s that must be filled in before use and ends in "?" so query parameters
 * can be appended. VideoUtils.isHttpUrl uses FLAG_UPLOAD_OK as a URL prefix.
 */
public class VideoConstants {

    //视频广播的过滤常量数据
    public static final String FLAG_DATA = "flag_data";

    //注册
    public static final int FLAG_UPLOAD_REGISTER = 0x01;
    //取消注册
    public static final int FLAG_UPLOAD_UNREGISTER = 0x02;
    //更新状态
    public static final int FLAG_UPLOAD_UPDATE_STATE = 0x03;
    //更新进度
    public static final int FLAG_UPLOAD_UPDATE_PROGRESS = 0x04;
    //更新状态和进度
    public static final int FLAG_UPLOAD_UPDATE_STATE_AND_PROGERSS = 0x05;
    //重新上传
    public static final int FLAG_UPLOAD_REUPLOAD = 0x06;
    //通知状态和进度
    public static final int FLAG_UPLOAD_NOTICE_STATE_AND_PROGRESS = 0x07;
    //插入上传中的数据
    public static final int FLAG_UPLOAD_INSERT_UPLOADING = 0x08;
    //删除一条数据
    public static final int FLAG_UPLOAD_DELETE = 0x09;
    //通知所有数据
    public static final int FLAG_UPLOAD_NOTICE_ALL_DATA = 0x10;

    //文件上传的服务器接口路径
    public static final String URL_FILE_UPLOAD = "%s/fileupload.aspx?";
    //获取文件总长度的服务器接口路径
    public static final String URL_GET_FILE_LENGTH = "%s/GetFileLength.aspx?";
    //获取文件URL的服务器接口路径
    public static final String URL_GET_FILE_URL = "%s/getfileurl.aspx?";

    //判断是否上传成功
    public static final String FLAG_UPLOAD_OK = "http";
    //判断是否上传失败
    public static final String FLAG_UPLOAD_ERROR = "error";

}
