package com.cydafen.im.framework.http.base;

/**
 * 类名称：CommonParams.java<br>
 * 内容摘要：共通请求参数<br>
 */
public class CommonParams {

}
