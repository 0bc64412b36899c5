/*
 * Stand-in for the analytics SDK's TCAgent (com.tendcloud.tenddata), which is not part of this
 * source and is served by no registry. It sends nothing: each call writes one line to the log
 * under the tag "TCAgent", naming the call and its event.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void setReportUncaughtExceptions(boolean report) {
		Log.i(TAG, "setReportUncaughtExceptions " + report);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	/**
	 * Only logs the event id, whereas the real TCAgent records the event for upload to its
	 * analytics service.
	 */
	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}
}
