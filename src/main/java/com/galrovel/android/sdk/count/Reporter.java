/*
 * Starts the launch or running upload service only when enough time has passed since that kind was
 * last reported; any other type value does nothing.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.content.Intent;

/**
 * @category 数据上报入口类
 * 
 */
class Reporter {

	/**
	 * 启动时间上报入口
	 */
	public static final int LAUNCH = 0;

	/**
	 * 运行时间上报入口
	 */
	public static final int RUNNING = 1;

	private static final String TAG = "reporter";

	public static void report(Context context, int type) {
		long nowTime = System.currentTimeMillis();

		switch (type) {
		case LAUNCH:
			// A report goes out if more than REPORT_THRESHOLD has passed, or if the clock is now
			// before the stored time. A time never stored reads as -1, so now minus it is the
			// whole current time.
			if (!(nowTime - SPValueHandler.getLastLaunchReportTime(context) > ConstantsHolder.REPORT_THRESHOLD || nowTime < SPValueHandler
					.getLastLaunchReportTime(context))) {
				LogUtils.v(TAG, "距离上次启动时间太短，不进行上报");
				return;
			}
			context.startService(new Intent(context, LaunchReportService.class));
			LogUtils.v(TAG, "试图启动一个“启动时间上报”的service");
			break;
		case RUNNING:
			if (!(nowTime - SPValueHandler.getLastRunningReportTime(context) > ConstantsHolder.REPORT_THRESHOLD || nowTime < SPValueHandler
					.getLastRunningReportTime(context))) {
				LogUtils.v(TAG, "距离上次运行时间上报时间太短，不进行上报");
				return;
			}
			context.startService(new Intent(context, RunningReportService.class));
			LogUtils.v(TAG, "试图启动一个“运行时间上报”的service");
			break;
		default:
			break;
		}
	}
}
