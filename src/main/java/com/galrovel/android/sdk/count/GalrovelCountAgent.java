/*
 * Keeps a usage table of session start and end rows, each with an id, action and millisecond time,
 * and turns it into finished sessions. onStartSession reads the newest rows to decide what to do.
 * It resumes the session if the app returns within SESSION_EXPRIED_TIME of the last end. Otherwise
 * it moves the old start/end pair into the session-end table and reports it. Any inconsistent
 * table is cleared before a new session begins. onEndSession appends or updates the end row. Both
 * methods store the last state through SPValueHandler, which GalrovelCountReceiver reads.
 */
package com.galrovel.android.sdk.count;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class GalrovelCountAgent {
	
	private static final String TAG = "agent";
	
	public static final int SESSION_START = 0;
	public static final int SESSION_END = 1;
	
	public static void onStartSession(Context context){
		// The state is written before any table check, so it becomes start even when the table is
		// later cleared.
		SPValueHandler.setLastSessionState(context, SESSION_START);
		
		long nowTime = System.currentTimeMillis();
		LogUtils.v(TAG, "开启会话");
		List<Map<String,String>> usageList = DBHelper.queryAppUsageTable(context);
		LogUtils.v(TAG, "库中以前数据:"+usageList.toString());
		if(usageList.size() == 0){
			LogUtils.v(TAG, "以前表中没有数据，重新启动一个session，并上报启动时间");
			createNewSession(context, nowTime);
		}else{
			LogUtils.v(TAG, "以前表中有数据");
			Map<String,String> lastItem = usageList.get(usageList.size()-1);
			// A last row stamped later than now means the clock moved backwards, so the stored
			// history cannot be ordered and is discarded.
			if(nowTime<Long.parseLong(lastItem.get("time"))){
				LogUtils.v(TAG, "以前数据不合法，清空表，然后重新启动一个session，并上报时间");
				DBHelper.clearUsageTable(context);
				createNewSession(context, nowTime); 
			}else{
				// Any action value other than start or end falls to default and leaves the table
				// unchanged.
				switch (Integer.parseInt(lastItem.get("action"))) {
				case SESSION_START: 
					LogUtils.v(TAG, "数据异常，开始session以后，上一条数据记录的也是session开始时间，而没有记录session结束时间，直接将上一条记录删除，然后清空该表");
					DBHelper.clearUsageTable(context);
					LogUtils.v(TAG, "重启一个session");
					createNewSession(context, nowTime);
					break;
				case SESSION_END:
					LogUtils.v(TAG, "以前表中上一次数据是stop");
					long time = Long.parseLong(lastItem.get("time"));
					// An end row needs an earlier row before it. For example, an end at 500 after
					// a row at 600 fails this test and the table is cleared.
					if(usageList.size() < 2 || time <= Long.parseLong(usageList.get(usageList.size()-2).get("time"))){
						LogUtils.v(TAG, "以前数据不合法，清空表，然后重新启动一个session，并上报时间");
						DBHelper.clearUsageTable(context);
						createNewSession(context, nowTime);
					}else{
						// Example: with an end at 10000 and now at 10000 + SESSION_EXPRIED_TIME,
						// the difference equals the limit, so the session continues and no new
						// start row is added.
						if(nowTime - time <= ConstantsHolder.SESSION_EXPRIED_TIME){
							LogUtils.v(TAG, "没有超过session超时设置的时间，继续保持该次session");
						}else{
							Map<String,String> lastStartItem= usageList.get(usageList.size()-2);
							String startTime = lastStartItem.get("time");
							LogUtils.v(TAG, "session超时，session启动时间："+TimeFormatter.formatDateTime(Long.parseLong(startTime))+",结束时间："+TimeFormatter.formatDateTime(time));
							// The finished pair is copied out before its two rows are deleted by
							// id, so the usage table holds only the new session afterwards.
							DBHelper.insertItemIntoSessionEndTimeTable(context, startTime,String.valueOf(time));
							DBHelper.removeItemFromAppUsageTable(context, lastItem.get("id"));
							DBHelper.removeItemFromAppUsageTable(context, lastStartItem.get("id"));
							Reporter.report(context, SESSION_END);
							LogUtils.v(TAG, "重新启动一个session：启动时间："+TimeFormatter.formatDateTime(nowTime));
							createNewSession(context,nowTime);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Adds the start row, records the start time in its own table and reports it, in that order.
	 */
	private static void createNewSession(Context context,long time){
		DBHelper.insertItemIntoAppUsageTable(context, String.valueOf(SESSION_START), String.valueOf(time));
		DBHelper.insertItemIntoSessionStartTimeTable(context, String.valueOf(time));
		Reporter.report(context, SESSION_START);
	}
	
	public static void onEndSession(Context context){
		LogUtils.v(TAG, "结束会话");
		long nowTime = System.currentTimeMillis();
		List<Map<String,String>> data = DBHelper.queryAppUsageTable(context);
		if(data.size() == 0){
			LogUtils.v(TAG, "异常，表中没有session启动时间，不保存该次session结束时间");
		}else{
			Map<String,String> lastItem = data.get(data.size()-1);
			// The end time must be strictly later than the last row. An equal or earlier time
			// clears the table.
			if(nowTime>Long.parseLong(lastItem.get("time"))){
				switch (Integer.parseInt(lastItem.get("action"))) {
				case SESSION_START:
					LogUtils.v(TAG, "保存session结束时间");
					DBHelper.insertItemIntoAppUsageTable(context, String.valueOf(SESSION_END), String.valueOf(nowTime));
					break;
				case SESSION_END:
					LogUtils.v(TAG, "上次记录是session结束时间，那么上上次的记录应该是session的开启时间，如果没有该条信息，或者该条信息非开启时间，则清空表");
					if(data.size()>1){
						Map<String,String> secondLastItem = data.get(data.size()-2);
						if(Integer.parseInt(secondLastItem.get("action")) == SESSION_START){
							LogUtils.v(TAG, "上上条信息是session开启时间，修改session结束时间");
							// A repeated end after the same start only moves the end time forward,
							// so the pair keeps one end row.
							DBHelper.updateUsageTable(context, lastItem.get("id"), String.valueOf(nowTime));
						}else{
							LogUtils.v(TAG, "异常，上上条信息非session开启时间，清空表且不记录该条session结束时间");
							DBHelper.clearUsageTable(context);
						}
					}else{
						LogUtils.v(TAG, "异常，没有上上条记录，清空表");
						DBHelper.clearUsageTable(context);
					}
					break;
				default:
					break;
				}
			}else{
				LogUtils.v(TAG, "数据不合法，清空usage表");
				DBHelper.clearUsageTable(context);
			}
		}
		// This runs on every path, including empty or cleared tables, so the receiver always sees
		// end after this call.
		SPValueHandler.setLastSessionState(context, SESSION_END);
	}
}
