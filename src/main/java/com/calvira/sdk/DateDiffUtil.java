/*
 * Static time helpers. Each call builds its own SimpleDateFormat in Locale.US, so threads share no
 * formatter and the output uses ASCII digits.
 */
package com.calvira.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 时间工具：请求时间戳、日期格式化、两个日期（yyyy-MM-dd）相差的天数
 */
public class DateDiffUtil {

    /**
     * 当前时间的秒级时间戳，如 "1765880000"
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * end 减 start 的天数，如 ("2024-01-01", "2024-01-08") 为 7；无法解析的日期抛出异常
     */
    public static long daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Both dates are parsed as midnight in the default time zone.
        long diff = sdf.parse(end).getTime() - sdf.parse(start).getTime();
        // Rounding absorbs a daylight-saving hour: a span of 167 hours is 6.96 days and rounds to
        // 7.
        return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }
}
