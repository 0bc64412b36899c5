/*
 * Writes one long or int into a private SharedPreferences file. commit writes to disk
 * synchronously before it returns, and its success flag is ignored here.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

/**
 * @category 针对SharedPreference中的不同类型参数封装的put方法
 */
class ParamsPutter {

	public final static void putLongParam(Context cont, String fileName,
			String key, long value) {
		cont.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
				.putLong(key, value).commit();
	}

	public final static void putIntParams(Context cont, String fileName,
			String key, int value) {
		cont.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}

}
