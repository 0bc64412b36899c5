/*
 * Appends a timestamped line to a log file named after the current day, inside the log folder on
 * external storage, and creates the folder when it is missing.
 */
package com.galrovel.android.sdk.count;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * @category 日志保存类，日志按天写入SD卡
 */
class LogSaver {

	/**
	 * Synchronized so that concurrent callers in this process write whole lines one after another.
	 * An IOException is printed and that line is lost.
	 */
	public static synchronized void saveLog(String TAG, String info) {
		long now = System.currentTimeMillis();
		File dir = new File(Environment.getExternalStorageDirectory(), ConstantsHolder.DIR_LOG);
		dir.mkdirs();
		try {
			FileWriter writer = new FileWriter(new File(dir, TimeFormatter.formatDate(now) + ".log"), true);
			writer.write(TimeFormatter.formatDateTime(now) + " " + TAG + ": " + info + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
