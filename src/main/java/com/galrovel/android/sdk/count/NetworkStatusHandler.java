/*
 * Reports whether the device has an active network that is also connected.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @category 网络状态判断类
 */
class NetworkStatusHandler {

	public static boolean isNetWorkAvaliable(Context cont) {
		NetworkInfo info = ((ConnectivityManager) cont
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, and that counts as unavailable.
		return info != null && info.isConnected();
	}
}
