package com.galrovel.android.sdk.count;

/**
 * @category 任务处理结果回调
 * 
 */
interface Task {
	/**
	 * 在执行完任务后在回调方法中处理结果
	 */
	void doTask(String result);
}
