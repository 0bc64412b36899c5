/*
 * Build-wide constants for logging switches and network timeouts.
 */
package com.galrovel.android.sdk.count;

class APPConfig {

    /**
     * Debug, error, info and warning switches follow this package's BuildConfig.DEBUG, and verbose
     * logging is always off.
     */
    public static final class LogConfig {
        public static final boolean isDVisible = BuildConfig.DEBUG;
        public static final boolean isEVisible = BuildConfig.DEBUG;
        public static final boolean isIVisible = BuildConfig.DEBUG;
        public static final boolean isVVisible = false;
        public static final boolean isWVisible = BuildConfig.DEBUG;
    }

    public static final class NetConfig {
        public static final String DEFAULT_CHAR_SET = "utf-8";
        /**连接超时时间*/
        public static final int CONNECT_TIME_OUT = 50000;
        /**读取数据超时时间*/
        public static final int READ_TIME_OUT = 60 * 1000;
    }
}
