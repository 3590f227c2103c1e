/*
 * Formats a millisecond epoch timestamp string as an English full-month date, in the default time
 * zone.
 */
package cn.drarovia.news.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 将毫秒的时间戳转为日期
     * @param timeStamp 时间戳
     */
    public static String parse(String timeStamp){
        //格式化时间戳为 月 日, 年
        SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
        // A null or non-numeric string throws NumberFormatException, and the value is read as
        // milliseconds.
        Date date = new Date(Long.valueOf(timeStamp));
        String formatStr = format.format(date);
        return formatStr;
    }
}
