/*
 * Request parameters for fetching a page of messages, with defaults uid "2812780", pagesize "10",
 * sinceuid "0" and updwon "1". The result is read as RsGetMsg, whose data list holds UserData
 * entries.
 */
package test.http.pojos;

import cn.elbelix.framework.annotation.JsonIgnore;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.framework.http.base.JPostParams;

public class RqGetMsg extends JPostParams {

	public RqGetMsg() {
		super();
	}

	public String uid = "2812780";
	public String pagesize = "10";
	/**
	 * Only this field carries the JsonIgnore annotation.
	 */
	@JsonIgnore
	public String sinceuid = "0";
	public String updwon = "1";

	@Override
	public String getAction() {
		// The action is an empty string, unlike GetTest, which names a path.
		return "";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsGetMsg.class;
	}

	@Override
	public boolean isCacheNewest() {
		return true;
	}

	

	@Override
	public String toString() {
		return "RqGetMsg [uid=" + uid + ", pagesize=" + pagesize
				+ ", sinceuid=" + sinceuid + ", updwon=" + updwon + "]";
	}
	
	
	
	

}
