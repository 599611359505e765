/*
 * Parses, formats and shifts date strings and millisecond or second timestamps with
 * SimpleDateFormat and Calendar, plus one Hutool DateTime conversion. Every method is static, and
 * each call builds its own formatter and Calendar, so the only shared members are the pattern
 * constants. Formatters use the default locale and time zone unless Locale.CHINA is passed. On bad
 * input the methods react in different ways: some return 0, -1 or an empty string, some wrap the
 * parse error in a RuntimeException, and getWeekNumber falls back to the current time.
 */
package app.icons;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.hutool.core.date.DateTime;

public class DateUtils {

    /** 默认日期格式 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** 默认时间格式 */
    public static final String TIME_PATTERN = "HH:mm:ss";

    /** 默认日期时间格式 */
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** yyyy年MM月dd日 */
    public static final String ZH_DATE_PATTERN = "yyyy年MM月dd日";

    public static final String FMT8 = "yyyyMMdd";

    public static final String FMT11 = "yyyy-MM-dd HH:mm";

    public static final String FMT12 = "yyyy年MM月";

    public static final String FMT13 = "yyyyMMddHHmmss";

    public static final String FMTDate = "yyyy-M-d";

    /**
     * Unlike FMTDate, this pattern has no zero padding on any field, so formatting writes 9 rather
     * than 09 for single-digit hours.
     */
    public static final String FMT18 = "yyyy-M-d H:m:s";

    public static final String FMT15 = "yyyy年MM月dd日 HH:mm";




    /**
     * Compares two date strings in the date-only pattern and uses the same sign rule as
     * compareDateWithPattern.
     */
    public static int compareDate(String date1, String date2) {
        return compareDateWithPattern(date1, date2, DATE_PATTERN);
    }

    /**
     * 比较两个日期的大小
     *
     * @param date1　日期1
     * @param date2  日期２
     * @param df    格式
     * @return date1>date2 = -1, date1 <date2=1, date1=date2 或解析失败 = 0
     */
    public static int compareDateWithPattern(String date1, String date2, String df) {
        // The default 0 is returned both for equal dates and for any exception during parsing,
        // including null input.
        int ret = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(df);
        Date dt1;
        try {
            dt1 = formatter.parse(date1);
            Date dt2 = formatter.parse(date2);
            // The sign is the reverse of compareTo: an earlier date1 gives 1 and a later date1
            // gives -1.
            if (dt1.getTime() < dt2.getTime()) {
                ret = 1;
            } else if (dt1.getTime() > dt2.getTime()) {
                ret = -1;
            } else {
                ret = 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return ret;
    }


    /**
     * 将指定的日期时间字符串转换为秒，解析失败返回空字符串
     */
    public static String parseToSeconds(String dateStr, String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date date = formatter.parse(dateStr);
            // Integer division drops the milliseconds, so an instant 1500 ms after the epoch gives
            // "1".
            String time = String.valueOf(date.getTime() / 1000);
            return time;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 计算两个日期相差的天数。
     * 相差不足一天返回 1，结束早于开始或解析失败返回 0。
     *
     * @param start 开始时间
     * @param end   结束时间
     * @param pattern   日期格式
     */
    public static long daysBetween(String start, String end, String pattern) {
        long day = 0;

        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date s;
        try {
            s = format.parse(start);
            Date e = format.parse(end);
            // If end is before start, the difference is negative and the method returns 0 at once.
            long times = e.getTime() - s.getTime();
            if (times < 0) {
                return 0;
            }
            // Whole days are found by truncation, so a gap of 30 hours gives 1 and a gap of 50
            // hours gives 2.
            day = times / 24 / 60 / 60 / 1000;
            // The hour, minute and second remainders feed only the printed message. They do not
            // change the value that is returned.
            long hour = (times - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);

            long min = (times - day * 24 * 60 * 60 * 1000 - hour * (60 * 60 * 1000)) / (60 * 1000);

            long se = (times - day * 24 * 60 * 60 * 1000 - hour * (60 * 60 * 1000) - min * (60 * 1000) )/ 1000;

            System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + se + "秒。");
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // Any gap under 24 hours, including equal times, leaves day at 0 and returns 1. Only
        // ParseException is caught here, so other exceptions reach the caller.
        if (day>=1) {
            return  day;
        } else if (day ==0){
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * 获取 days 天之前的日期，按指定格式返回。
     */
    public static String formatDaysAgo(long days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // The offset is a fixed 86,400,000 ms per day counted back from now. Because days is a
        // long, the product cannot overflow int, and a negative count gives a date in the future.
        calendar.setTimeInMillis(System.currentTimeMillis() - days * 24 * 60 * 60 * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * 将毫秒数转换为指定格式日期。
     */
    public static String formatMillis(long timeInMillis, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * 将毫秒数字符串转换为指定格式日期，解析失败返回空字符串。
     */
    public static String formatMillisString(String timeInMillis, String pattern) {
        try {
            // A non-numeric or null string makes Long.parseLong throw, and that case returns "".
            long timeInMillisLong = Long.parseLong(timeInMillis);
            return formatMillis(timeInMillisLong, pattern);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * 将日期字符串转换为指定格式。
     *
     * @param date    日期字符串
     * @param pattern 输出格式
     */
    public static String convertFormat(String date, String pattern) {
        // Hutool's DateTime works out the input format by itself. No exception is caught here, so
        // a string it cannot read throws to the caller.
        DateTime datetime = new DateTime(date);
        return datetime.toString(pattern);
    }

    /**
     * 将指定格式的日期字符串转换为另一格式的日期字符串，解析失败返回空字符串。
     *
     * @param date       日期字符串
     * @param srcPattern 原日期字符串格式
     * @param desPattern 指定的日期字符串格式
     * @return String
     */
    public static String convertDateFormat(String date, String srcPattern, String desPattern) {
        String dx = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat(srcPattern, Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat(desPattern, Locale.CHINA);

        try {
            // Only ParseException is caught, and it leaves dx as "". Both formatters use
            // Locale.CHINA, which affects text fields such as month names.
            dx = sdf2.format(sdf1.parse(date));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return dx;
    }

    public static long parseMillis(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        Date d;
        try {
            d = format.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A value that fails to parse gives 0, the same value as the epoch instant itself.
        return 0;
    }

    public static String formatNowChinese(String pattern) {
        // This matches formatNow except for the fixed Locale.CHINA, which changes only text fields
        // such as weekday names.
        SimpleDateFormat simpleDate = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date=new Date();
        return simpleDate.format(date);
    }

    /**
     * 针对年月返回上一个月的日期
     * 例如对于输入 param:2019-06 此输入为年月，自动计算前一个月日期为 2019-05 。
     */
    public static String formatPreviousMonth(String dateStr, String inputFormat, String outputFormat){
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat(inputFormat);
        try {
            Date d = dateFormat.parse(dateStr);
            calendar.setTime(d);
            // Calendar.add carries across the year boundary, so month 1 becomes month 12 of the
            // year before. It also clamps the day, so day 31 becomes the last day of a 30-day
            // month. A parse failure is rethrown as a RuntimeException.
            calendar.add(Calendar.MONTH, -1);
            SimpleDateFormat forMatday = new SimpleDateFormat(outputFormat);
            return forMatday.format(calendar.getTime());
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static String formatNow(String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * 根据年份和周数获取该周星期一的日期
     *
     * @param year 年份
     * @param week 周数
     * @return yyyy-MM-dd 格式的日期
     */
    public static String getWeekStartDate(String year, int week) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(year));
        cal.set(Calendar.WEEK_OF_YEAR, week);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Calendar recomputes its fields only when getTime is called, so this setting still
        // applies to the year, week and Monday fields set above. Milliseconds are not cleared, but
        // the output pattern has no time part.
        cal.setMinimalDaysInFirstWeek(0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(cal.getTime());
    }

    /**
     * 根据日期获取月份，解析失败返回 -1
     */
    public static int getMonthNumber(String date) {
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            // Date.getMonth counts from 0, so the +1 gives a month from 1 to 12. Any exception
            // returns -1.
            return date1.getMonth() + 1;
        } catch (Exception e) {
        }
        return -1;
    }


    /**
     * 获取当前时间 秒数(10位)
     */
    public static String currentTimeSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取当前时间 毫秒数(13位)
     */
    public static String currentTimeMillisString() {
        return String.valueOf(System.currentTimeMillis());
    }


    /**
     * 获取某年某月的上个月1号
     */
    public static Date getFirstDayOfPreviousMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // The month goes straight into Calendar.MONTH, which counts from 0. For month 6 the
        // calendar is set to the 1st of Calendar month 6, moves back one day into Calendar month
        // 5, and returns the 1st of that month at midnight. Milliseconds keep their current value.
        cal.set(Calendar.MONTH,  month);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.DATE, -1);
        // 先计算出上个月最后一天，再设置为当月1号
        cal.getTime();
        cal.set(Calendar.DATE, 1);
        return cal.getTime();

    }
    /**
     * 获取某年某月的上个月最后一天
     */
    public static Date getLastDayOfPreviousMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH,  month);
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.add(Calendar.DATE, -1);
        // lastDay is taken before the day field is set back to 1, so the returned Date keeps the
        // last day of the month at 23:59:59.
        Date lastDay = cal.getTime();
        cal.set(Calendar.DATE, 1);
        cal.getTime();
        return lastDay;

    }

    /**
     * 日期加上月份增量
     */
    public static String addMonthsToDateTime(String time, int num) {
        SimpleDateFormat df = new SimpleDateFormat(DATETIME_PATTERN);
        String dateString = null;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(df.parse(time));
            // The input must match DATETIME_PATTERN. A month shift onto a shorter month clamps the
            // day, in the same way as formatPreviousMonth.
            cal.add(Calendar.MONTH, num);
            dateString = df.format(cal.getTime());
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return dateString;
    }


    /**
     * 根据日期获取周数
     *
     * @param date 日期
     * @return 当前日期的周数
     */
    public static String getWeekNumber(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            // After a parse failure the calendar keeps the current time, so the week of today is
            // returned instead of an error.
            e.printStackTrace();
        }
        // Setting Monday as the first day and then moving to Sunday lands on the last day of that
        // Monday-based week. WEEK_OF_YEAR is then read for that Sunday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
        return String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR));
    }

    /**
     * 获取今天在今年的周数
     */
    public static String getCurrentWeek() {
        // Today is formatted to a date string and parsed again, so the result follows
        // getWeekNumber's week rules.
        return getWeekNumber(formatNow(DATE_PATTERN));
    }

    /**
     * 根据日期获取年份
     *
     * @param date 日期 格式为 yyyy-MM-dd
     * @return Date.getYear() 的值（年份减去1900），解析失败返回 -1
     */
    public static int parseYear(String date) {
        try {
            Date date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            return date1.getYear();
        } catch (Exception e) {
        }
        return -1;
    }

    public static String formatUnixSeconds(String secondStr, String pattern){
        if (TextUtils.isEmpty(pattern)) {
            pattern = DateUtils.DATETIME_PATTERN;
        }
        // Seconds are turned into milliseconds here. A non-numeric or null secondStr throws
        // NumberFormatException, which is not caught.
        Long time = Long.parseLong(secondStr)*1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);//在转换器中输入传过来的字符时间戳
        return simpleDateFormat.format(new Date(time));
    }


}
