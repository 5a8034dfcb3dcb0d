/*
 * Static helpers that format and parse dates, shift a date by days, find a month's first and last
 * moment, test array membership and pick an icon URL from JSON. None keeps state, and each
 * formatter is created per call in the default locale and time zone.
 */
package com.galtarex.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SerUtils {

    public static String date2string(Date date, String datePattern) {
        if (date == null){
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern);
        return simpleDateFormat.format(date);
    }

    /**
     * Null or empty src throws. An empty pattern falls back to yyyy-MM-dd. Leniency is off, so a
     * day past the month's end fails instead of rolling over, and the ParseException is rethrown
     * wrapped in a RuntimeException.
     */
    public static Date string2Date(String src, String datePattern){
        if (src == null || "".equals(src)) {
            throw new RuntimeException("str date null");
        }
        String pattern = TextUtils.isEmpty(datePattern)?"yyyy-MM-dd":datePattern;
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(src);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Null inputs give false; elements are compared with equals, so null elements never match.
     */
    public static boolean checkStrIn(String str, String[] str1){
        if (str == null || str1 == null){
            return false;
        }

        for (String s : str1){
            if (str.equals(s)){
                return true;
            }
        }
        return false;
    }

    public static boolean checkIntIn(Integer str, Integer[] str1){
        if (str == null || str1 == null){
            return false;
        }

        for (Integer s : str1){
            if (str.equals(s)){
                return true;
            }
        }
        return false;
    }

    /**
     * Null inputs give false, as in checkIntIn, so this is not a plain negation. An empty array
     * gives true.
     */
    public static boolean checkIntNotIn(Integer str, Integer[] str1){
        if (str == null || str1 == null){
            return false;
        }

        for (Integer s : str1){
            if (str.equals(s)){
                return false;
            }
        }
        return true;
    }

    /**
     * Tries "240", then "640", then "origin". It returns null when the object is null, has none of
     * these keys, or a JSONException is printed.
     */
    public static String getIconUrl(JSONObject itemIconJsonobj) {
        String iconUrl = null;
        try {
            if ( itemIconJsonobj != null) {
                if (itemIconJsonobj.has("240")) {
                    iconUrl =  itemIconJsonobj.getString("240");
                } else if (itemIconJsonobj.has("640")) {
                    iconUrl =  itemIconJsonobj.getString("640");
                } else if (itemIconJsonobj.has("origin")) {
                    iconUrl =  itemIconJsonobj.getString("origin");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return iconUrl;
    }

    /**
     * Moves to day 1 at 00:00:00; the millisecond field is kept from now.
     */
    public static Date getMonthStartTime(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), 0, 0, 0);
        return calendar.getTime();
    }

    /**
     * After day 1 at 23:59:59, adding a month and setting day 0 makes the calendar roll back to
     * the last day of the original month, such as day 30 for a 30-day month. Milliseconds are
     * kept.
     */
    public static Date getMonthEndTime(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH), 23, 59, 59);
        calendar.add(calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        calendar.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH), calendar.get(calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /**
     * Adds num days (negative goes back), then formats and re-parses as yyyy-MM-dd, so the result
     * is midnight of that day. A null num throws on unboxing.
     */
    public static Date updateDay(Date date, Integer num) {
        if (date == null)
            return null;
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(GregorianCalendar.DATE, num);
        Date d = cal.getTime();
        String addTime = new SimpleDateFormat("yyyy-MM-dd").format(d);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setLenient(false);
        Date date2 = null;
        try {
            date2 = dateFormat.parse(addTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2;

    }

    /**
     * Uses the default time zone; a null millSec throws on unboxing.
     */
    public static String transferLongToDate(Long millSec){
        SimpleDateFormat   sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date= new Date(millSec);
        return sdf.format(date);
    }

    public static String transferLongToDate(String dateFormat, Long millSec){
        SimpleDateFormat   sdf =  new SimpleDateFormat(dateFormat);
        Date date= new Date(millSec);
        return sdf.format(date);

    }

}
