/*
 * JSON params with do-type code 0. The method is final, so subclasses cannot change it.
 */
package com.cydafen.im.framework.http.base;

public abstract class JPostParams extends JParams {

	@Override
	public final int getDoType() {
		return 0;
	}

}
