/*
 * InterfaceBase subclass whose parserResult returns the base result and whose buildParams does
 * nothing.
 */
package com.elbelix.Aa.bean;

import com.elbelix.Aa.zone.InterfaceBase;

public class FirstPageImageFromNet extends InterfaceBase {

	@Override
	public Object parserResult() {
		return super.parserResult();
	}

	@Override
	public void buildParams() {
		
	}

}
