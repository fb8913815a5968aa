/*
 * Result of the picture-count request; FilemanNum appears both at top level and inside the nested
 * WallData.
 */
package com.cydafen.im.aui.activity.find.results;

import cn.elbelix.framework.pojos.IResult;

public class RsWallCount extends IResult {
    public String data;
    public String FilemanNum;

    public class WallData {
        public String FilemanNum;
    }
}
