package com.obrinia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期帮助类. Server timestamps are in seconds; server date-times are "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    public static long Date2Long(Date date) {
        return date.getTime();
    }

    /**
     * 字符串转毫秒, e.g. ("yyyy-MM-dd", "2017-01-02"). 0 when the text doesn't match.
     */
    public static long stringToLongDate(String format, String date) {
        try {
            return new SimpleDateFormat(format).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 秒数转 yyyy-MM-dd HH:mm
     */
    public static String getDateToString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /**
     * 秒数转 yyyy-MM-dd. Text that is not a number of seconds is returned as it is.
     */
    public static String dateToString(String seconds) {
        if (!seconds.matches("\\d+")) {
            return seconds;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" date-time in the wanted format, e.g. "yyyy-MM-dd". Text in another
     * format is returned as it is.
     */
    public static String getWantDate(String date, String format) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            return new SimpleDateFormat(format).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
