/*
 * Callback whose doShare receives a map from each Platform to a map of string keys to object
 * values.
 */
package test.sharesdk;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {
	void doShare(HashMap<Platform, HashMap<String, Object>> mapData);
}
