/*
 * Contract for turning a JSON reply, as text or as a parsed object, into a ThirdInfo.
 */
package com.elbelix.Aa.parser;

import com.elbelix.Aa.entity.ThirdInfo;

import org.json.JSONObject;

public interface IParserJson {
	
	public ThirdInfo getThirdAccountInfo(String json) throws Exception;

	public ThirdInfo getThirdAccountInfo(JSONObject json) throws Exception;

}
