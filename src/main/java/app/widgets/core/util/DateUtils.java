/*
 * Date helpers built on SimpleDateFormat and Calendar in the device's default time zone;
 * getDiffDays alone parses in UTC.
 */
package app.widgets.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期工具，日期格式 yyyy-MM-dd
 */
public class DateUtils {

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * from 到 to 相差的整天数，to 早于 from 时为负数；日期无法解析时为 0
     */
    public static int getDiffDays(String from, String to) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 按 UTC 解析，避免夏令时造成的误差
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long diff = sdf.parse(to).getTime() - sdf.parse(from).getTime();
            // Both dates parse to UTC midnights, so the difference is an exact multiple of a day:
            // going from a date to the next gives 1, and the reverse gives -1.
            return (int) (diff / (24L * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 月份从 1 开始
     */
    public static String getCurrentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    public static String getCurrentDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static Date getDateAdd(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative days move backwards, and Calendar rolls over into other months and years as
        // needed.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 今天在 tvWeek1..tvWeek7 中的下标：周一 0 ... 周日 6
     */
    public static int getWeekIndex() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Monday gives (2+5)%7 = 0 and Sunday
        // gives (1+5)%7 = 6.
        return (dayOfWeek + 5) % 7;
    }
}
