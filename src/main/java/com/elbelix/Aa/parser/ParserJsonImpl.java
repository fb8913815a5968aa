/*
 * Parses a JSON reply into a ThirdInfo; the string form parses the text and then delegates to the
 * object form.
 */
package com.elbelix.Aa.parser;

import com.elbelix.Aa.entity.ThirdInfo;

import org.json.JSONObject;

public class ParserJsonImpl implements IParserJson {

	@Override
	public ThirdInfo getThirdAccountInfo(String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		return getThirdAccountInfo(obj);
	}

	@Override
	public ThirdInfo getThirdAccountInfo(JSONObject json) throws Exception {
		ThirdInfo info = null;
		int rcode = json.getInt("rcode");
		// Only rcode 0 yields an account and any other code returns null; a missing key makes
		// getInt or getString throw.
		if (rcode == 0) {
			info = new ThirdInfo(json.getString("openid"), json.getInt("type"),
					json.getString("uname"), json.getString("passwd"));
		}
		return info;
	}

}
