/*
 * Fixed set of result codes, each giving a distinct integer from 1 to 9 through getCode.
 */
package com.selretec.avis.utils;

public enum RequestResultCode implements CodeHolder{
	FILDO_BOOKING(1),
	NO_CAR(2),
	ONE_CAR(3),
	TWO_CAR(4),
	OPTION_USED(5),
	CANCEL(6),
	RETRY_ONCE(7),
	RETRY_TWICE_OR_MORE(8),
	CHECKED_IN(9);
	private int code;
	RequestResultCode(int code) {
		this.code = code;
	}
	@Override
	public final int getCode() {
		return code;
	}
	
}
