/*
 * Converts epoch-millisecond timestamps to whole day counts, date strings and calendar fields, and
 * formats durations as two-digit minute and second text. A shared offset in seconds, set through
 * setTimeGap, shifts the synced clock readings away from the device clock. Until it is set the
 * offset is zero, so those readings equal the local clock.
 */
package com.selvanix.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
    /**
     * Offset in seconds added by both sync getters. It is static, so one value is shared by the
     * whole process.
     */
    private static long timeGapSeconds = 0;

    public static long NowToDays(long now) {
        // Dividing by 24 and then by 3600000 is dividing by 86400000 ms per day, truncated; e.g.
        // 172800000 gives 2.
        return now / 24 / 3600000;
    }

    public static long daysTo1970() {
        return System.currentTimeMillis() / 24 / 3600000;
    }

    public static long daysToNow(long now) {
        // The count truncates toward zero, so a timestamp less than a day old gives 0, and a
        // future one gives zero or a negative count.
        return (System.currentTimeMillis() - now) / 24 / 3600000;
    }

    public static String formatDate(long elapse) {
        // A new formatter is built on each call, using the default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(elapse);
    }

    public static String formatDateWithSep(long elapse, String sep) {
        // With sep "-" the pattern is yyyy-MM-dd; sep goes into the pattern unquoted.
        String pattern = "yyyy" + sep + "MM" + sep + "dd";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(elapse);
    }

    public static String formatToMMSS(long ms, String localformat) {
        long nsec = ms;

        // The input is split by 60 into a minute count and a remainder, so 125 gives minute 2 and
        // sec 5.
        int minute = (int) (nsec / 60L);
        int sec = (int) (nsec % 60L);
        String szminute;

        if (minute < 10)
            szminute = "0" + String.valueOf(minute);
        else
            szminute = String.valueOf(minute);
        String szsec;

        if (sec < 10)
            szsec = "0" + String.valueOf(sec);
        else
            szsec = String.valueOf(sec);

        // localformat receives the padded minute and then the padded second as two string
        // arguments; "%s:%s" yields "02:05".
        return String.format(localformat, szminute, szsec);
    }

    public static String formatToPlayTime(long duration) {

        // Milliseconds are truncated to whole seconds, so 125999 gives "02:05". Minutes are not
        // capped, so 6000000 gives "100:00".
        int time = (int) (duration / 1000);
        int second = time % 60;
        int minute = time / 60;

        String str;
        if (minute < 10) {
            str = "0" + minute;
        } else {
            str = String.valueOf(minute);
        }
        String str2;
        if (second < 10) {
            str2 = "0" + second;
        } else {
            str2 = String.valueOf(second);
        }
        return String.format("%s:%s", str, str2);
    }

    public static long getCurrentSyncMills() {
        return System.currentTimeMillis() + timeGapSeconds * 1000;
    }

    public static long getCurrentSyncTime() {

        return System.currentTimeMillis() / 1000 + timeGapSeconds;
    }

    public static int getMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Calendar.MONTH is zero-based, so a January timestamp returns 0; the default time zone
        // decides the day.
        return cal.get(Calendar.MONTH);
    }

    public static int getYear(long y) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(y);
        return cal.get(Calendar.YEAR);
    }

    public static void setTimeGap(long time) {
		DateUtils.timeGapSeconds = time;
	}

    public static int weekInYear(long now) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        return cal.get(Calendar.WEEK_OF_YEAR);
    }

}
