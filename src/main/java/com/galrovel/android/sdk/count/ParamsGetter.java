package com.galrovel.android.sdk.count;

import android.content.Context;

/**
 * @category 针对SharedPreference中的不同类型参数封装的get方法
 */
class ParamsGetter {

	/**
	 * 
	 * @param cont
	 * @param fileName
	 * @param key
	 * @return int型数据
	 */
	public final static int getIntParam(Context cont, String fileName,
			String key) {
		// A missing key reads as -1, so callers cannot tell it from a stored -1.
		return cont.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.getInt(key, -1);
	}

	/**
	 * 
	 * @param cont
	 * @param fileName
	 * @param key
	 * @return string型数据
	 */
	public final static String getStringParam(Context cont, String fileName,
			String key) {
		// A missing key returns the literal text "null", not a null reference.
		return cont.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.getString(key, "null");
	}

	/**
	 * 
	 * @param cont
	 * @param fileName
	 * @param key
	 * @return long型数据
	 */
	public final static long getLongParam(Context cont, String fileName,
			String key) {
		// A missing key reads as -1, so a report time never set looks long past.
		return cont.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.getLong(key, -1);
	}

	/**
	 * 
	 * @param cont
	 * @param fileName
	 * @param key
	 * @return boolean型数据
	 */
	public final static boolean getBooleanParam(Context cont, String fileName,
			String key) {
		// A missing key reads as true.
		return cont.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.getBoolean(key, true);
	}

}
