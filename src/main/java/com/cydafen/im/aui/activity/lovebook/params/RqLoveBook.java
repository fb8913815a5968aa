/*
 * Request for sending a love letter via "frd/sendfrd?". It carries content, the sender uid and the
 * recipient touid; isappointment starts at "1", lon and lat at "0", and the reply parses as
 * RsLoveBook.
 */
package com.cydafen.im.aui.activity.lovebook.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.lovebook.results.RsLoveBook;
import com.cydafen.im.framework.http.base.JGetParams;

public class RqLoveBook extends JGetParams {
	public String content;
	public String uid;
	public String touid;
	public String isappointment="1";
	public String lon="0";
	public String lat="0";
	
	
	@Override
	public String getAction() {
		return "frd/sendfrd?";
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsLoveBook.class;
	}

}
