/*
 * On any broadcast while the network is available, closes out the last finished session and then
 * triggers both reports. A session is closed out when the last state is end and the newest two
 * rows are a start followed by a later end. It must also have ended more than
 * RECEIVER_REPORT_THRESHOLD ago. Closing it out moves the pair into the session-end table and
 * deletes both rows.
 */
package com.galrovel.android.sdk.count;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

public class GalrovelCountReceiver extends BroadcastReceiver{

	private static final String TAG = "receiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(NetworkStatusHandler.isNetWorkAvaliable(context)){
			int lastSessionState = SPValueHandler.getLastSessionState(context);
			long nowTime = System.currentTimeMillis();
			// A session that is still open keeps its rows, so onStartSession can still resume it.
			if(lastSessionState == GalrovelCountAgent.SESSION_END){
				List<Map<String,String>> data = DBHelper.queryAppUsageTable(context);
				if(data.size()>=2){
					Map<String,String> endItem = data.get(data.size()-1);
					Map<String,String> startItem = data.get(data.size()-2);
					int endAction = Integer.parseInt(endItem.get("action"));
					int startAction = Integer.parseInt(startItem.get("action"));
					long endTime = Long.parseLong(endItem.get("time"));
					long startTime = Long.parseLong(startItem.get("time")); 
					if(endAction==GalrovelCountAgent.SESSION_END && startAction == GalrovelCountAgent.SESSION_START &&  endTime > startTime){ 
						// Example: with an end at 5000 and now at 5000 +
						// RECEIVER_REPORT_THRESHOLD, the difference is not greater than the
						// threshold, so the pair stays in the usage table.
						if(nowTime-endTime > ConstantsHolder.RECEIVER_REPORT_THRESHOLD){
							DBHelper.insertItemIntoSessionEndTimeTable(context, 
									String.valueOf(startTime), String.valueOf(endTime));
							DBHelper.removeItemFromAppUsageTable(context, endItem.get("id"));
							DBHelper.removeItemFromAppUsageTable(context, startItem.get("id"));
							LogUtils.v(TAG, "将usage表中数据写入到运行表中，等待上报");
						}
					}
				}
			}
			LogUtils.v(TAG, "当前有可用网络，向服务器上报统计信息");
			// Both reports run whenever the network is available, whether or not a pair was moved
			// above.
			Reporter.report(context, GalrovelCountAgent.SESSION_START);
			Reporter.report(context, GalrovelCountAgent.SESSION_END);
		}
	}

}
