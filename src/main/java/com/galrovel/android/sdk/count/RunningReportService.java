/*
 * Uploads stored play sessions once, then stops itself. onCreate takes the rows from the session
 * end table, builds one record per session with its start and end times, and posts them. Any reply
 * other than success puts the rows back, and onDestroy records the report time that Reporter
 * throttles on.
 */
package com.galrovel.android.sdk.count;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.Map;

/**
 * @category 运行时间上报service，上报任务执行完毕后自动销毁
 * 
 */
public class RunningReportService extends Service {
	private static final String TAG = "data_reporter";

	@Override
	public IBinder onBind(Intent it) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// These rows are kept final so the callback can write these exact rows back after a failed
		// upload.
		final List<Map<String, String>> data = DBHelper
				.clearSessionEndTimeTable(getApplicationContext());

		final String gameId = ConfigValueGetter
				.getGameID(getApplicationContext());
		final String deviceId = PhoneInfoGetter
				.getIMEI(getApplicationContext());
		final String channel = ConfigValueGetter
				.getChannel(getApplicationContext());
		final String version = VersionGetter.getVersion(getApplicationContext());
		final String country = PhoneInfoGetter
				.getLanguage(getApplicationContext());
		final StringBuilder sb = new StringBuilder();
		// An empty table skips the request and stops at once; onDestroy still stamps the report
		// time.
		if (data.size() > 0) {
			LogUtils.v(TAG, "需要上报的运行表中的数据:" + data.toString());
			for (Map<String, String> map : data) {
				// session结束表中每条数据拼接为一条上报记录
				sb.append(gameId + "," + deviceId + "," + "android" + ","
						+ channel + "," + map.get("startTime") + ","
						+ map.get("endTime") + "," + version + "," + country
						+ "," + System.currentTimeMillis() + ";");
			}

			new TaskHandler(getApplicationContext(), new Task() {
				@Override
				public void doTask(String result) {
					// The reply is compared without trimming, so only an exact success in any
					// letter case counts. Anything else, null included, restores the rows.
					if (result != null
							&& result.equalsIgnoreCase("success")) {
						LogUtils.v(TAG, "信息上报成功");
					} else {
						DBHelper.insertListSessionEndTimeTable(
								RunningReportService.this.getApplicationContext(),
								data);
						LogUtils.v(TAG, "信息上报失败，重新写回到表中");
					}
					RunningReportService.this.stopSelf();
				}

			}).execute(
					ParamsMapBuilder.buildParams(
							"https://report.example/gamesFromItunes/getDurationTime.php",
							new String[] { "para" },
							new String[] { sb.toString() }));
		} else {
			LogUtils.v(TAG, "没有游戏时长信息可供上报");
			this.stopSelf();
		}

	}

	@Override
	public void onDestroy() {
		SPValueHandler.setLastRunningReportTime(getApplicationContext(),
				System.currentTimeMillis());
		super.onDestroy();
		LogUtils.v(TAG, "运行时间统计信息上报结束");
	}
}
