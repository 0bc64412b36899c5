/*
 * Uploads stored launch times once, then stops itself. onCreate takes the rows from the session
 * start table and joins each with device and config fields into one record string, then posts that
 * string. If the post fails, the same rows are written back. onDestroy then stamps the last-report
 * time that Reporter checks before starting this service again.
 */
package com.galrovel.android.sdk.count;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.Map;

/**
 * @category 启动时间上报service
 * 
 */
public class LaunchReportService extends Service {
	private final static String TAG = "data_reporter";

	@Override
	public void onCreate() {
		super.onCreate();
		// These rows stay in a final list so the callback can write them back to the table if the
		// upload fails.
		final List<Map<String, String>> data = DBHelper
				.clearSessionStartTimeTable(getApplicationContext());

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
		if (data.size() > 0) {
			LogUtils.v(TAG, "需要上报的启动表中数据：" + data.toString());
			for (Map<String, String> map : data) {
				// Each row becomes game,device,android,channel,version,language,time,now; so two
				// rows give two ';'-ended records, and each record gets its own current time.
				sb.append(gameId + "," + deviceId + "," + "android" + ","
						+ channel + "," + version + "," + country + ","
						+ map.get("time") + ","
						+ System.currentTimeMillis() + ";");
			}

			new TaskHandler(getApplicationContext(), new Task() {

				@Override
				public void doTask(String result) {
					if (result != null
							&& result.trim().equalsIgnoreCase("SUCCESS")) {
						LogUtils.v(TAG, "启动信息上报成功");
					} else {
						LogUtils.v(TAG, "启动信息上报失败，信息写回到本地");
						DBHelper.insertListSessionStartTimeTable(
								LaunchReportService.this.getApplicationContext(),
								data);
					}

					LaunchReportService.this.stopSelf();
				}
			}).execute(ParamsMapBuilder.buildParams(
					"https://report.example/gamesFromItunes/getopentime.php",
					new String[] { "para" }, new String[] { sb.toString() }));
		} else {
			LogUtils.v(TAG, "启动表中没有信息可供上报");
			this.stopSelf();
		}

	}

	@Override
	public void onDestroy() {
		// This runs on every stop, whether after success, failure or an empty table, so any of
		// these restarts the wait that Reporter enforces.
		SPValueHandler.setLastLaunchReportTime(getApplicationContext(),
				System.currentTimeMillis());
		super.onDestroy();
		LogUtils.v(TAG, "启动统计信息上报完成，修改上次上报时间");
	}

	@Override
	public IBinder onBind(Intent it) {
		return null;
	}
}
