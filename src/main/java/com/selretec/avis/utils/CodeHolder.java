/*
 * Lets a type expose an integer code through getCode.
 */
package com.selretec.avis.utils;

public interface CodeHolder {
	public int getCode();
}
