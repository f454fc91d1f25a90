package com.alteto.util;

public final class StringUtils {
	/** True for null or "". */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
