package com.welmenix.sursoft.http.other;

/**
 * 应用参数配置文件
 */
public final class AppConfig {

    public static String getPackageName() {
        return "com.hjq.http";
    }

    public static String getVersionName() {
        return "6.9";
    }

    /**
     * 69 mirrors the version name 6.9 with the dot dropped.
     */
    public static int getVersionCode() {
        return 69;
    }

    public static boolean isDebug() {
        return false;
    }

}
