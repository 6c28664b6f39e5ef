/*
 * Converts between date strings, millisecond times and formatted text, and compares dates either
 * by calendar day or by exact instant. Every parse goes through parseCalendar, which builds a
 * fresh SimpleDateFormat in the default time zone on each call.
 */
package com.zendalia.stategy.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    // 将DateTime类型字符串转换为毫秒数
    public static long toMillis(String date, String pattern) {
        Calendar calendar = parseCalendar(date, pattern);
        return calendar.getTimeInMillis();
    }

    // 格式化输出
    public static String formatTime(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(time);
        return sdf.format(date);
    }

    // 将DateTime类型时间与系统当前时间进行比较，+日期月份年份
    public static int compareWithNow(String date, String pattern) {
        Calendar calendar = parseCalendar(date, pattern);
        Calendar now = Calendar.getInstance();

        return compareDates(calendar, now);
    }

    // 判断calendar 和 to时间的大小，返回1，表示date大， 返回-1表示date小, 0表示相等,表示+日期月份年份
    private static int compareDates(Calendar calendar, Calendar to) {
        // Checks year, then month, then day, and stops at the first difference, so time of day is
        // ignored: the same day at 23:59 and at 08:00 gives 0, while the last day of one month
        // against the first day of the next gives -1.
        int result = 0;
        int[] fields = { Calendar.YEAR, Calendar.MONTH, Calendar.DATE };
        for (int field : fields) {
            if (calendar.get(field) > to.get(field)) {
                result = 1;
                break;
            } else if (calendar.get(field) < to.get(field)) {
                result = -1;
                break;
            }
        }
        return result;
    }

    // 判断date_time时间与to_time时间的大小，返回“1”表示date_time大
    public static int compareDateStrings(String date, String date_pattern, String to,
            String to_pattern) {
        Calendar calendar1 = parseCalendar(date, date_pattern);
        Calendar calendar2 = parseCalendar(to, to_pattern);
        return compareDates(calendar1, calendar2);
    }

    // 判断date毫秒时间与to毫秒时间的大小，返回“1”表示大
    public static int compareTimeMillis(String date, String date_pattern, String to,
            String to_pattern) {
        long time1 = toMillis(date, date_pattern);
        long time2 = toMillis(to, to_pattern);
        // Unlike compareDateStrings, this compares full instants, so two times on the same day
        // give 1 or -1 here.
        return (time1 > time2) ? 1 : (time1 == time2 ? 0 : -1);
    }

    // 格式化成时间Calendar，SimpleDateFormat是线程不安全的，使用是牵扯到日历的时候一定要换成局部变量
    private static Calendar parseCalendar(String date, String pattern) {
        // If parsing fails, the exception is only printed and the calendar keeps the current time,
        // so callers receive "now" instead of an error.
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date myDate = format.parse(date);
            calendar.setTime(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

}
