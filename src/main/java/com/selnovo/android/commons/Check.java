/*
 * Throws NullPointerException for a null argument, otherwise returns it unchanged.
 */
package com.selnovo.android.commons;

/**
 * Argument check utility.
 *
 */
public final class Check {
	
	public static <T> T checkNotNull(T object) {
		if (object == null) {
			throw new NullPointerException();
		}
		return object;
	}

}
