package com.velsania.device;

public final class TextUtils2 {
	/** True for null or "". */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
