/*
 * Runs one POST from a ParamsMapBuilder map off the main thread and reads the whole reply body
 * into a string. The Task given at construction receives that string, or null on any failure.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * @category 后台以post方式上报参数，在主线程中把返回的文本交给Task
 */
class TaskHandler extends AsyncTask<Map<String, Object>, Void, String> {

	private static final String TAG = "task";

	private Context context;
	private Task task;

	public TaskHandler(Context context, Task task) {
		this.context = context;
		this.task = task;
	}

	@Override
	protected String doInBackground(Map<String, Object>... params) {
		WebMethodHandler.ResultObject result = WebMethodHandler.accessWebByPost(
				context, (String) params[0].get(ParamsMapBuilder.KEY_URL),
				(String[]) params[0].get(ParamsMapBuilder.KEY_NAMES),
				(String[]) params[0].get(ParamsMapBuilder.KEY_VALUES));
		InputStream is = result.getInputStream();
		if (result.getStatus() != WebMethodHandler.OK || is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// All bytes are collected before decoding, so a multibyte character split across two
			// 1024-byte reads still decodes correctly.
			byte[] buffer = new byte[1024];
			int size;
			while ((size = is.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
			return out.toString(APPConfig.NetConfig.DEFAULT_CHAR_SET);
		} catch (IOException e) {
			LogUtils.v(TAG, "读取返回内容异常");
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		task.doTask(result);
	}
}
