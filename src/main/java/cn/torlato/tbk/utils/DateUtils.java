/*
 * Turns epoch milliseconds into display text: a coarse "time ago" label for recent moments, and
 * fixed Locale.CHINA date patterns otherwise. Each call builds its own SimpleDateFormat.
 */
package cn.torlato.tbk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Time relative to now for lists: 刚刚, N分钟前, N小时前, N天前 (under 30 days), else the date.
     */
    public static String getShortTime(long millis) {
        // Integer division counts whole units only, so 119 999 ms gives 1分钟前 and 36 hours gives
        // 1天前. A millis in the future gives a negative diff, which falls into 刚刚.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String getDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
