/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.cydafen.im.aui.activity.myinfo.biz;

public class MyInfoCacheUtils
{
}
