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

    /**
     * The one host setting: the system property "schoolunite.server" (for instance
     * http://127.0.0.1:8080) points every host the code names at that server; unset, the hosts stay.
     */
    public static String host(String url) {
        String server = System.getProperty("schoolunite.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server.replaceAll("/+$", ""));
    }

}
