/*
 * Serializable holder for a result string and a message string, read and written only through the
 * getters and setters below.
 */
package com.cydafen.im.framework.pojos;

import java.io.Serializable;

public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Result;
	private String Message;

	public String getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public void setResult(String result) {
		this.Result = result;
	}

	public void setMessage(String message) {
		this.Message = message;
	}
}
