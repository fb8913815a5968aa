/*
 * Carries uid and a list of PhoneContact entries on a JPosstEntityParams base, with RsUpContact as
 * the reply type.
 */
package com.cydafen.im.aui.activity.message.params;

import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.aui.activity.message.results.RsUpContact;
import com.cydafen.im.framework.http.base.JPosstEntityParams;

import java.util.List;

/**
 * RqUpContact
 */
public class RqUpContact extends JPosstEntityParams {
	public String uid;
	public List<PhoneContact> phoneNmberInfos;

	/**
	 * Holds one phone-book entry as a name and telphone pair, using public fields only.
	 */
	public static class PhoneContact{
		public String name;
		public String telphone;
	} 

	@Override
	public String getAction() {
		return "AppnewsConnector/PhoneBook";
	}
 

	@Override
	public Class<? extends IResult> getResultClass() {
		return RsUpContact.class;
	}
}
