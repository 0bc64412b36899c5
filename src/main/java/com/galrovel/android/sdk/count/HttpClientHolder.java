/*
 * Lazily builds one DefaultHttpClient with the connect and read timeouts from APPConfig, and hands
 * that same instance to every caller.
 */
package com.galrovel.android.sdk.count;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * @category 共享的HttpClient
 */
class HttpClientHolder {

	private static HttpClient instance;

	/**
	 * Synchronized so that two threads calling at once cannot each create a client; later calls
	 * just return the stored one.
	 */
	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, APPConfig.NetConfig.CONNECT_TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, APPConfig.NetConfig.READ_TIME_OUT);
			instance = new DefaultHttpClient(params);
		}
		return instance;
	}
}
