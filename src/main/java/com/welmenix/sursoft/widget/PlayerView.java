package com.welmenix.sursoft.widget;

/**
 * The video player's time display.
 */
public final class PlayerView {

    /** A time in milliseconds as "mm:ss". */
    public static String conversionTime(int time) {
        int seconds = time / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
