package com.galrovel.android.sdk.count;

import android.content.Context;

/**
 * @category SharedPreference 封装类
 * 
 */
class SPValueHandler {
	/**
	 * All keys below share the private "ini" preferences file.
	 */
	private static final String FILE_NAME = "ini";

	// 上次启动时间上报
	private static final String KEY_LAST_LAUNCH_REPORT = "last_launch_report";

	// 上次运行时间上报
	private static final String KEY_LAST_RUNNING_TIME_REPORT = "last_running_time_report";

	// 上次游戏session状态
	private static final String KEY_LAST_SESSION_STATE = "last_session_state";

	/**
	 * 
	 * @param cont
	 * @return 上次启动时间上报时间
	 */
	public static long getLastLaunchReportTime(Context cont) {
		// Returns -1 if never set. Reporter then treats the first launch report as due.
		return ParamsGetter.getLongParam(cont, FILE_NAME,
				KEY_LAST_LAUNCH_REPORT);
	}

	/**
	 * 
	 * @param cont
	 * @param time
	 *            设置上次启动时间上报时间
	 */
	public static void setLastLaunchReportTime(Context cont, long time) {
		// Written from LaunchReportService.onDestroy. Reporter reads it to allow at most one
		// launch report per 60 seconds.
		ParamsPutter.putLongParam(cont, FILE_NAME, KEY_LAST_LAUNCH_REPORT, time);
	}

	/**
	 * 
	 * @param cont
	 * @return 上次运行时间上报时间
	 */
	public static long getLastRunningReportTime(Context cont) {
		// Returns -1 if never set.
		return ParamsGetter.getLongParam(cont, FILE_NAME,
				KEY_LAST_RUNNING_TIME_REPORT);
	}

	/**
	 * 
	 * @param cont
	 * @param time
	 *            设置上次运行时间上报信息
	 */
	public static void setLastRunningReportTime(Context cont, long time) {
		ParamsPutter.putLongParam(cont, FILE_NAME, KEY_LAST_RUNNING_TIME_REPORT,
				time);
	}

	/**
	 * 
	 * @param cont
	 * @param state
	 *            设置上次session状态
	 */
	public static void setLastSessionState(Context cont, int state) {
		ParamsPutter.putIntParams(cont, FILE_NAME, KEY_LAST_SESSION_STATE,
				state);
	}

	/**
	 * 
	 * @param cont
	 * @return 上次session状态
	 */
	public static int getLastSessionState(Context cont) {
		// Returns -1 when no state has been saved.
		return ParamsGetter.getIntParam(cont, FILE_NAME, KEY_LAST_SESSION_STATE);
	}
}
