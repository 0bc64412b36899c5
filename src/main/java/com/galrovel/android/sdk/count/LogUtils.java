package com.galrovel.android.sdk.count;

import android.util.Log;

/**
 * @category LogCat封装工具类
 * 
 */
class LogUtils {

	/**
	 * @param TAG
	 * @param info
	 *            debug信息，当前不输出
	 */
	public static void v(String TAG, String info) {
	}

	/**
	 * @param TAG
	 * @param info
	 *            关键节点信息打印
	 */
	public static void i(String TAG, String info) {
		// Only i() reaches logcat and the saved log. v() drops everything.
		Log.i(TAG, info);
		LogSaver.saveLog(TAG, info);
	}

}
