package com.welmenix.sursoft.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the server's "yyyy-MM-dd HH:mm[:ss]" times.
 */
public final class Utils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * A past time as 刚刚 (under a minute), N分钟前 (under an hour) or N小时前 (under a day); an older
     * or a future time as "yyyy-MM-dd HH:mm".
     */
    public static String handleDate(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        Date date = format.parse(time);
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 0 || minutes >= 24 * 60) {
            return format.format(date);
        }
        if (minutes == 0) {
            return "刚刚";
        }
        return minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前";
    }

    /**
     * Whether the first "yyyy-MM-dd HH:mm" time is strictly earlier than the second; false when
     * either does not parse.
     */
    public static boolean compareDate(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            return format.parse(first).before(format.parse(second));
        } catch (ParseException e) {
            return false;
        }
    }
}
