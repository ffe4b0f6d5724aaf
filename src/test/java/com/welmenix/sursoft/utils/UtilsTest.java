/*
 * Checks Utils date helpers on "yyyy-MM-dd HH:mm..." strings: handleDate shows relative text for
 * recent past times and the date for others, and compareDate orders two times strictly.
 */
package com.welmenix.sursoft.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class UtilsTest {

    private static String ago(long minutes) {
        // Formats the moment that many minutes before now at one-second precision; a negative
        // count gives a future time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000));
    }

    @Test
    public void handleDateTellsRecentTimesRelativelyAndOthersByDate() throws ParseException {
        assertEquals("刚刚", Utils.handleDate(ago(0)));
        assertEquals("5分钟前", Utils.handleDate(ago(5)));
        // 181 rather than 180 minutes, because ago drops the milliseconds. Its string can be up to
        // a second later than the true moment, and at exactly 180 minutes the elapsed time could
        // fall just short of three hours.
        assertEquals("3小时前", Utils.handleDate(ago(3 * 60 + 1)));
        // A past date outside the relative range is shown to the minute, dropping the seconds.
        assertEquals("2020-01-02 08:30", Utils.handleDate("2020-01-02 08:30:00"));
        String future = ago(-2 * 60);
        // A time two hours ahead is not shown as relative; substring(0, 16) keeps "yyyy-MM-dd
        // HH:mm" of the input.
        assertEquals(future.substring(0, 16), Utils.handleDate(future));
    }

    @Test(expected = ParseException.class)
    public void handleDateThrowsOnText() throws ParseException {
        Utils.handleDate("tomorrow");
    }

    @Test
    public void compareDateIsTrueOnlyWhenTheFirstIsEarlier() {
        assertTrue(Utils.compareDate("2024-05-01 09:00", "2024-05-01 10:00"));
        // Equal times give false, so the comparison is strict.
        assertFalse(Utils.compareDate("2024-05-01 10:00", "2024-05-01 10:00"));
        assertFalse(Utils.compareDate("2024-05-02 10:00", "2024-05-01 10:00"));
        // An empty first date yields false rather than an exception.
        assertFalse(Utils.compareDate("", "2024-05-01 10:00"));
    }
}
