package com.app.core;

import android.util.Log;

/**
 * Used to print messages to logCat regarding the status of deprecated PullToRefresh attrs.
 */
public class DeprecatedAttrLogger {
	/**
	 * Only writes a warning under the PullToRefresh tag. It never changes any attribute value.
	 */
	public static void logDeprecatedAttr(String oldAttrName, String newAttrName) {
		Log.w("PullToRefresh", "You're using the deprecated " + oldAttrName + " attr, please switch over to " + newAttrName);
	}
}
