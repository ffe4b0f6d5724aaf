package com.welmenix.sursoft.utils;

import android.content.Context;

/**
 * The user's own settings (such as "language") as strings; a missing one reads as "".
 */
public final class SpUserUtils {

    private static final String FILE_NAME = "user_setting";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
