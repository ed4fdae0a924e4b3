/*
 * Immutable-by-accessor pair of an integer error code and its message text, set once at
 * construction.
 */
package com.inmobi.mediation.common;

public class LtvpErrorCode {
	int code;
	String message;
	
	public LtvpErrorCode(int code, String message) {
	    this.code = code;
	    this.message = message;
	}

	public int getCode() {
	    return code;
	}

	public String getMessage() {
	    return message;
	}
}
