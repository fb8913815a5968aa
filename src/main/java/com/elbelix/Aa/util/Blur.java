package com.elbelix.Aa.util;

import com.elbelix.loadimage.BlurUtil;

/**
 * 图片模糊处理: the blur of {@link BlurUtil}, under the name the home screen uses.
 */
public class Blur extends BlurUtil {
}
