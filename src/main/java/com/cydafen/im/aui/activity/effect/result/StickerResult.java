/*
 * Holds the sticker reply as lists of strings keyed by integer. FragmentSticker reads keys 1, 2
 * and 3.
 */
package com.cydafen.im.aui.activity.effect.result;

import cn.elbelix.framework.pojos.IResult;

import java.util.ArrayList;
import java.util.HashMap;

public class StickerResult extends IResult {
	public HashMap<Integer, ArrayList<String>> data;

}
