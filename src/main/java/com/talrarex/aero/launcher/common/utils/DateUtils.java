/*
 * Formats the current date and time with the configuration locale, parses date strings, computes
 * whole-day differences and reads date and time display settings from system properties. Every
 * formatter is created per call, so no SimpleDateFormat instance is shared between threads. The
 * two property readers report whether year-first dates and 24-hour time are selected, the formats
 * that getDateYYYY and getTime24 produce.
 */
package com.talrarex.aero.launcher.common.utils;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String TAG = "DateUtils";

    public static String getWeekDay(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        SimpleDateFormat df;
        Date curDate = new Date();// 获取当前时间
        // Only the language is compared, so en_US and en_GB both get the short name such as "Mon".
        // Other languages get the full weekday name.
        if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            df = new SimpleDateFormat("EE", locale);//设置为英文模式
        } else {
            df = new SimpleDateFormat("EEEE", locale);
        }
        Log.d(TAG, "getWeekDay: " + df.format(curDate));
        return df.format(curDate);
    }

    public static String getDateYYYY(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        long time = System.currentTimeMillis();
        Date day = new Date(time);
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy/MM/dd", locale);
        return dfs.format(day);
    }

    public static String getDateMM(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        long time = System.currentTimeMillis();
        Date day = new Date(time);
        SimpleDateFormat dfs = new SimpleDateFormat("MM/dd/yyyy", locale);
        return dfs.format(day);
    }


    public static String getDateDay(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        long time = System.currentTimeMillis();
        Date day = new Date(time);
        SimpleDateFormat dfs = new SimpleDateFormat("dd", locale);
        return dfs.format(day);
    }

    public static String getMonthStr(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        long time = System.currentTimeMillis();
        Date day = new Date(time);
        SimpleDateFormat dfs = new SimpleDateFormat("MMM", locale);
        return dfs.format(day);
    }

    public static String getTime24(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", locale);
        // 获取当前时间
        Date curDate = Calendar.getInstance().getTime();
        // 格式化为 时:分
        return formatter.format(curDate);
    }

    public static String getTime12(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // "h" gives 1-12 with no marker, so 13:05 prints "1:05". getTimeAmPm supplies "AM" or "PM"
        // separately, in English whatever the locale.
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm", locale);
        // 获取当前时间
        Date curDate = Calendar.getInstance().getTime();
        // 格式化为 时:分
        return formatter.format(curDate);
    }

    public static String getTimeAmPm() {
        int amPm = Calendar.getInstance().get(Calendar.AM_PM);
        return amPm == Calendar.AM ? "AM" : "PM";
    }

    /**
     * Elapsed milliseconds divided by 86400000, truncated toward zero: 36 hours gives 1, and -36
     * hours gives -1.
     */
    public static int getLaveDay(Date startDate, Date endDate) {
        long between = (endDate.getTime() - startDate.getTime());
        return (int) (between / 86400000L);//返回相差天数
    }

    /**
     * startTime is unboxed, so a null Long throws NullPointerException.
     */
    public static int getLaveDay(Long startTime, Date endDate) {
        long between = (endDate.getTime() - startTime);
        return (int) (between / 86400000L);//返回相差天数
    }

    /**
     * Returns null when the text does not start with a yyyy-MM-dd match. Text trailing a valid
     * date is ignored. Parsing uses the default time zone.
     */
    public static Date toDate(String dateStr) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            LogUtils.d(TAG, e.toString());
        }
        return date;
    }

    /**
     * If parsing fails, the result is the time of the call, because parsedDate starts as now. An
     * invalid pattern throws IllegalArgumentException, which is not caught.
     */
    public static long getStringToDate(String date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date parsedDate = new Date();
        try {
            parsedDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate.getTime();
    }

    public static boolean getDateType() {
        // SystemProperties is hidden platform API. An unset property falls back to year-first
        // (true), and any other value gives false.
        String dateType = SystemProperties.get("persist.xbh.date.format", "TYPE_YYYY_MM_DD");
        if (dateType == null) {
            dateType = "TYPE_YYYY_MM_DD";
        }
        return dateType.equals("TYPE_YYYY_MM_DD");
    }

    public static boolean getTimeType() {
        String timeType = SystemProperties.get("persist.xbh.time.format", "TYPE_24");
        if (timeType == null) {
            timeType = "TYPE_24";
        }
        return timeType.equals("TYPE_24");
    }

    public static String getMonth() {
        // Always English, e.g. "Jan" and "Mon", whatever the configured locale.
        SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.ENGLISH);
        return format.format(new Date());
    }

    public static String getWeek() {
        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("E", Locale.US);
        return ft.format(dNow);
    }

    /**
     * 天数转换为毫秒
     */
    public static long daysToMillis(long days) {
        // Long arithmetic, since days is long: 30 gives 2592000000, beyond int range.
        return days * 24 * 60 * 60 * 1000;
    }
}
