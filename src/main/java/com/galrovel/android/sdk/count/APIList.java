/*
 * Report endpoint URLs, each made by appending a script name to ConstantsHolder.DEFAULT_URL.
 */
package com.galrovel.android.sdk.count;

class APIList {

    /**
     * 游戏开启api
     */
    public static final String REPORT_SESSION_START = ConstantsHolder.DEFAULT_URL + "getopentime.php";

    /**
     * 用户留存时间api
     */
    public static final String REPORT_SESSION_RANGE = ConstantsHolder.DEFAULT_URL + "getDurationTime.php";
}
