/*
 * Constants shared by the count SDK: the report base URL, the config asset and its XML key names,
 * separators, the log directory and time thresholds.
 */
package com.galrovel.android.sdk.count;

class ConstantsHolder {
    public static final String DEFAULT_URL = "http://stats.example/gamesFromItunes/";
    public static final String FILE_CHANNEL_GAMEID = "ChannelID.xml";
    public static final String NODE_CHANNEL_GAMEID = "ChannelIDs";
    public static final String KEY_CHANNEL = "ChannelID";
    public static final String KEY_GAMEID = "GameID";

    public static final String COMMA = ",";
    public static final String SEPERACTOR = ";";

    public static final String DEVICE_TYPE = "android";
    public static final String DIR_LOG = "/.galrovel/countSdk/log/";

    /**
     * 1000 * 60 * 1 = 60000; the two thresholds below are 20000 and 10000 in the same units.
     */
    public static final long REPORT_THRESHOLD = 1000 * 60 * 1;

    /** 接收器的广播发送间隔*/
    public static final long RECEIVER_REPORT_THRESHOLD = 1000 * 20;

    /** session过期时间**/
    public static final long SESSION_EXPRIED_TIME = 10 * 1000;
}
