/*
 * Pulls data out of post extension payloads by string cleanup and JSON parsing. getImgs serializes
 * any object to JSON, keeps the span from the first "{" to the last "}", strips escaped newlines
 * and backslashes, and collects the values of the photo map returned by
 * CampLifeDataBean.parseBlogPhotos. getMore applies the same unescaping to a JSON string and reads
 * its ActionTag through the MoreTag shape.
 */
package com.cydafen.im.aui.activity.campsquare;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.comm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Package: com.cydafen.im.aui.activity.campsquare TipBiz
 */
public class TipBiz {

	// 获取图片数据
	public static List<String> getImgs(Object extend) {
		List<String> imgs = new ArrayList<String>();
		String json = FUtils.object2JSON(extend);
		if (json.contains("{") && json.contains("}")) {
			// Surrounding text such as quotes around an embedded JSON string is dropped, and the
			// unescaping turns escaped quotes into plain JSON.
			json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1)
					.replace("\\n", "").replace("\\", "");
			LogUtil.debug("zwh", "extend数据不为null" + json);

			Map<String, String> imgMap = CampLifeDataBean.parseBlogPhotos(json);
			// A null or empty map gives an empty list, never null.
			if (imgMap != null && imgMap.size() > 0) {
				for (Map.Entry<String, String> entry : imgMap.entrySet()) {
					System.out.println("Key = " + entry.getKey() + ", Value = "
							+ entry.getValue());
					imgs.add(entry.getValue());
				}
			}
		}

		return imgs;
	}

	// 读取帖子扩展数据中的 ActionTag
	public static String getMore(String json) {
		String ActionTag = "";
		if (json.contains("{") && json.contains("}")) {
			json = json.replace("\\n", "").replace("\\", "");
			LogUtil.debug("zwh", "帖子包含标记" + json);
			MoreTag data = FUtils.json2Object(json, MoreTag.class);
			if (data != null) {
				return data.ActionTag;
			}
		}
		// The empty string is returned only when the input lacks braces or parsing yields null.
		return ActionTag;
	}

	public class MoreTag {
		public String ActionTag;
	}
}
