/*
 * JSON params with do-type code 1. The method is final, so subclasses cannot change it.
 */
package com.cydafen.im.framework.http.base;

public abstract class JGetParams extends JParams {

	@Override
	public final int getDoType() {
		return 1;
	}

}
