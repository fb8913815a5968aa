/*
 * JSON params with do-type code 5. The method is final, so subclasses cannot change it.
 */
package com.cydafen.im.framework.http.base;

public abstract class JPosstEntityParams extends JParams {

	@Override
	public final int getDoType() {
		return 5;
	}

}
