package com.cydafen.im.aui.activity.effect;

import com.cydafen.im.aui.activity.baseex.BaseFilterImageActivityEx;

/**
 * 滤镜图片处理类. The work is done by BaseFilterImageActivityEx; this is the name the screens
 * extend.
 */
public abstract class BaseFilterImageActivity extends BaseFilterImageActivityEx {
}
