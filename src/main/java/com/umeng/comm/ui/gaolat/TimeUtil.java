/*
 * Formats a publish time against the current clock. Under a minute it gives "刚刚" and under an hour
 * whole minutes. Within the same calendar day it gives whole hours, the previous day gives "昨天"
 * with the time, and older times give a date. Calendars use the default time zone.
 */
package com.umeng.comm.ui.gaolat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Publish times as the feed lists show them: relative when recent, the date otherwise. */
public final class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private TimeUtil() {
    }

    /** @param time milliseconds since the epoch */
    public static String getGaolatFormat(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // A time in the future has a negative difference and also shows as "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division drops the remainder: 5.5 minutes shows "5分钟前".
            return diff / MINUTE + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        boolean sameYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        // The day difference is compared only when both times fall in the same year. A post from
        // 31 December seen on 1 January gets the full dated form.
        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            // Reached only when at least an hour has passed on the same day. For example, 3 hours
            // 40 minutes gives "3小时前".
            return diff / HOUR + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + format("HH:mm", time);
        }
        // An older post from this year shows like "03-15 08:05"; one from an earlier year adds the
        // year.
        return format(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", time);
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is built on every call, so no instance of this non-thread-safe
        // class is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
