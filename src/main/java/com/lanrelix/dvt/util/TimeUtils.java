/*
 * Converts between epoch milliseconds, Date objects and date strings, compares parsed times with
 * the current clock, and builds relative-time and countdown text. Most string-to-time paths go
 * through getTimeByDateString, which returns 0 when parsing fails. A malformed string therefore
 * reads as the epoch and counts as already past in the comparisons. The public SimpleDateFormat
 * constants are shared by every caller, while the other methods build a new formatter on each
 * call.
 */
package com.lanrelix.dvt.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Title: TimeUtils
 * 时间工具类
 */
public class TimeUtils {

    /*
     * 时分秒 毫秒表示值
     */
    private final static long minute = 60 * 1000;// 1分钟
    private final static long hour = 60 * minute;// 1小时
    private final static long day = 24 * hour;// 1天
    /**
     * A month is fixed at 31 days and a year at 12 such months (372 days), so the thresholds in
     * formatFriendly do not follow calendar lengths.
     */
    private final static long month = 31 * day;// 月
    private final static long year = 12 * month;// 年

    /**
     * yyyy-MM-dd HH:mm:ss 格式的日期<br>
     * 使用的时候 <br>
     * DEFAULT_DATE_FORMAT.format(date)
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * compareWithNow uses this pattern for strings of 16 characters or fewer.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT_NO_SECONDS = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    /**
     * yyyy-MM-dd<br>
     * 使用的时候 <br>
     * DATE_FORMAT_DATE.format(date)
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * MM-dd<br>
     * 使用的时候 <br>
     * DATE_FORMAT_DATE_MD.format(date)
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE_MD = new SimpleDateFormat(
            "MM-dd");

    /**
     * HH:mm:ss<br>
     * 使用的时候 <br>
     * DATE_FORMAT_TIME.format(date)
     */
    public static final SimpleDateFormat DATE_FORMAT_TIME = new SimpleDateFormat(
            "HH:mm:ss");

    /**
     * HH:mm<br>
     * 使用的时候 <br>
     * DATE_FORMAT_TIME_HM.format(date)
     */
    public static final SimpleDateFormat DATE_FORMAT_TIME_HM = new SimpleDateFormat(
            "HH:mm");

    /**
     * Throwing here stops even reflective construction, since every member is static.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    /**
     * long time to string
     *
     * @param timeInMillis
     * @param dateFormat
     * @return
     */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        // The result uses the formatter's own time zone, which is the device default for the
        // shared constants.
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * long time to string, format is {@link #DEFAULT_DATE_FORMAT}
     *
     * @param timeInMillis
     * @return
     */
    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    /**
     * long time to string
     *
     * @param timeInMillis
     * @return
     */
    public static String getTime2(long timeInMillis) {
        return getTime(timeInMillis, DATE_FORMAT_DATE);
    }

    /**
     * long time to string
     *
     * @param timeInMillis
     * @return
     */
    public static String getTime3(long timeInMillis) {
        return getTime(timeInMillis, DATE_FORMAT_TIME);
    }

    /**
     * 判断 是否超时 大于现在是false 否则是true
     */
    public static Boolean isPayTimeOut(String time) {
        // An unparsable time becomes 0 and so counts as timed out, and a time equal to now also
        // gives true.
        Boolean flag = false;
        long now = TimeUtils.getCurrentTimeInLong();
        long time_order = TimeUtils.getTimeByDateString(time);
        if (time_order > now) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 与现在比较 大于现在是true 否则是false
     */
    public static Boolean compareWithNow(String time) {
        Boolean flag = false;
        long now = TimeUtils.getCurrentTimeInLong();
        // A full yyyy-MM-dd HH:mm:ss string has 19 characters and yyyy-MM-dd HH:mm has 16, so the
        // length chooses the parser. A time equal to now gives false on both paths.
        if (time.length() > 16) {
            long time_order = TimeUtils.getTimeByDateString(time);
            if (time_order > now) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            long time_order = TimeUtils.getTimeByDateString(time,
                    DEFAULT_DATE_FORMAT_NO_SECONDS);
            if (time_order > now) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * get current time in milliseconds
     *
     * @return
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * get current time in milliseconds, format is {@link #DEFAULT_DATE_FORMAT}
     *
     * @return
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * get current time in milliseconds, format is order
     *
     * @param format
     * @return
     */
    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return getTime(getCurrentTimeInLong(), format);
    }

    public static Date StrDateToDate(String str_date) {
        // 注意format的格式要与日期String的格式相匹配
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The date stays null when parsing fails, and formartDate(String) checks for that.
        Date date = null;
        try {
            date = sdf.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formartDate(Date date, String str_formart) {
        // The formatter uses the default locale and time zone.
        DateFormat sdf = new SimpleDateFormat(str_formart);
        String str_date = sdf.format(date);
        return str_date;
    }

    public static String formartDate(String data) {
        Date date = StrDateToDate(data);
        if (date == null) {
            return null;
        }
        // The output keeps minutes but drops seconds, and it writes the year, month and day with
        // Chinese markers.
        String str_date = formartDate(date, "yyyy年MM月dd日 HH:mm");
        return str_date;
    }

    /**
     * 现在是否在开始和结束时间 中间
     *
     * @param sDate 开始 yyyy-MM-dd HH:mm:ss
     * @param eDate 结束 yyyy-MM-dd HH:mm:ss
     * @return true则现在的在开始和结束之间
     */
    public static Boolean nowIsBetween(String sDate, String eDate) {
        try {
            long s_date = getTimeByDateString(sDate);
            long e_date = getTimeByDateString(eDate);
            long now = getCurrentTimeInLong();
            // Both bounds are exclusive. A failed parse turns a bound into 0, so a bad end date
            // always gives false, while a bad start date leaves only the end bound in effect.
            if (now > s_date && now < e_date) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据 时间 获取 时间
     *
     * @param strDate format yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static long getTimeByDateString(String strDate) {
        try {
            return DEFAULT_DATE_FORMAT.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 is the epoch, so callers that compare the result with now treat a failed parse as
            // a past time.
            return 0;
        }
    }

    /**
     * 根据 时间 获取 时间
     *
     * @param strDate
     * @param format
     * @return
     */
    public static long getTimeByDateString(String strDate,
                                           SimpleDateFormat format) {
        try {
            return format.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 友好的时间显示 自定义 传递一个时间date<br>
     * 如果时间在1分钟内 显示刚刚<br>
     * 如果时间在1小时内 显示多少分钟前<br>
     * 如果时间在1天内 显示多少小时前<br>
     * 如果时间大于1天 显示MM-dd<br>
     * 如果时间大于1个月 显示yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String formatFriendly(Date date) {
        if (null == date) {
            return null;
        }
        // A positive diff means the date is in the past. A future date gives a negative diff and
        // falls through to "刚刚". For example, a diff of 5,400,000 ms is over one hour, and
        // 5,400,000 / 3,600,000 = 1 gives "1小时前".
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        if (diff > year) {
            r = (diff / year);
            return formartDate(date, "yyyy-MM-dd");
        }
        if (diff > month) {
            r = (diff / month);
            return formartDate(date, "yyyy-MM-dd");
        }
        // A diff over one day and up to 31 days shows only the month and day.
        if (diff > day) {
            return formartDate(date, "MM-dd");
        }
        if (diff > hour) {
            r = (diff / hour);
            return r + "小时前";
        }
        // The test is strict, so a diff of exactly 60,000 ms still shows "刚刚".
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

    /**
     * 两个日期相差的天数是否大于1
     */
    public static boolean compareAdsDays(Date oldDate, Date nowDate) {

        Calendar calOld = Calendar.getInstance();
        Calendar calNow = Calendar.getInstance();
        calOld.setTime(oldDate);
        calNow.setTime(nowDate);
        int adsDays = 0;
        int oldDay = calOld.get(Calendar.DAY_OF_YEAR);
        int nowDay = calNow.get(Calendar.DAY_OF_YEAR);
        int oldYear = calOld.get(Calendar.YEAR);
        int nowYear = calNow.get(Calendar.YEAR);
        int temp = 0;
        // 让差值总是以较晚的日期减较早的日期计算
        if (oldYear > nowYear) {
            temp = oldYear;
            oldYear = nowYear;
            nowYear = temp;
        } else {
            temp = oldDay;
            oldDay = nowDay;
            nowDay = temp;
        }
        if (oldYear == nowYear) {
            // For example, days 10 and 13 give 3, which returns true, while days 10 and 11 give 1,
            // which returns false.
            adsDays = (oldDay - nowDay);
            if (adsDays > 1) {
                return true;
            }
        } else {
            while (oldYear < nowYear) {
                // This is the Gregorian leap-year rule. The loop adds the length of each whole
                // year from the earlier year up to the later one. For example, day 365 of a
                // non-leap year and day 2 of the next year give 365 + (2 − 365) = 2, which returns
                // true.
                if (oldYear % 4 == 0 && oldYear % 100 != 0 || oldYear % 400 == 0) {
                    adsDays += 366;
                } else {
                    adsDays += 365;
                }
                oldYear++;
            }
            adsDays += (oldDay - nowDay);
            if (adsDays > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 截取 时间 值,第一个字符串的11位
     *
     * @param time 时间字符串
     * @return 前11位时间
     */
    public static String subStr(String time) {
        String array = null;
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // For a default-format string the result is "yyyy-MM-dd " with its trailing space. A null
        // or empty input gives "".
        if (time.length() > 11) {

            array = time.substring(0, 11);
        } else
            array = time;
        return array;
    }

    public static String formatTimeS(long seconds) {
        StringBuffer timeRemaining = new StringBuffer();
        // A count of one hour or more gives HH:mm:ss, otherwise mm:ss. For example, 3725 gives
        // "01:02:05" and 125 gives "02:05".
        if (seconds >= 3600) {
            // hours
            if (seconds / 3600 < 10) {
                // Hours of 100 or more print in full, so 360000 seconds gives "100:00:00".
                timeRemaining.append("0" + (int) (seconds / 3600) + ":");
            } else {
                timeRemaining.append((int) (seconds / 3600) + ":");
            }
            changeSeconds(seconds, (int) (seconds % 3600) / 60, timeRemaining);
        } else {
            // minutes and seconds
            changeSeconds(seconds, (int) (seconds % 3600) / 60, timeRemaining);
        }
        return timeRemaining.toString();
    }

    /**
     * temp is the minute count, already below 60. Taking seconds modulo 3600 and then 60 drops the
     * hours and minutes, so 3725 leaves 5, which prints as "05".
     */
    private static void changeSeconds(long seconds, int temp, StringBuffer timeRemaining) {

        // minutes
        timeRemaining.append((temp < 10 ? "0" + temp : "" + temp) + ":");
        // seconds
        int surplusSeconds = (int) (seconds % 3600) % 60;
        timeRemaining.append((surplusSeconds < 10 ? "0" + surplusSeconds : ""
                + surplusSeconds));
    }

    public static Long StringToLong(String time, String timeformat)
            throws ParseException {
        // A null time returns null. A parse failure is thrown as ParseException instead of being
        // turned into 0 as getTimeByDateString does.
        Long timeLong = null;
        if (time != null) {
            SimpleDateFormat sd = new SimpleDateFormat(timeformat);
            timeLong = sd.parse(time).getTime();
            return timeLong;
        }
        return timeLong;
    }

    public static String LongToString(Long time, String timeformat) {
        // A null time returns null, and otherwise the pattern is applied in the default time zone.
        String timeString = null;
        if (time != null) {
            SimpleDateFormat sd = new SimpleDateFormat(timeformat);
            timeString = sd.format(new Date(time));
            return timeString;
        }
        return timeString;
    }

    public static String getNetTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        // The device clock is formatted as a compact 14-digit timestamp in the fixed GMT+08 zone,
        // whatever zone the device uses.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08")); // 时区(北京)
        String s = formatter.format(new Date());
        return s;
    }

    // 日历转date
    public static Date calendarToData(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument here runs from 1 to 12. The
        // time-of-day fields keep the current clock values from getInstance, so two calls with the
        // same arguments can return different Dates.
        cal.set(year, month - 1, day);
        return cal.getTime();
    }
}
