/*
 * Reads the device ID from TelephonyManager, which can be null, and the two-letter language code
 * of the current locale, such as "en".
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * @category 手机信息获取类
 */
class PhoneInfoGetter {

	public static String getIMEI(Context cont) {
		return ((TelephonyManager) cont
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getLanguage(Context cont) {
		return cont.getResources().getConfiguration().locale.getLanguage();
	}
}
