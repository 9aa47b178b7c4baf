/*
 * Converts Unix timestamps in seconds into display strings and day boundaries. The constants are
 * in milliseconds, so most methods multiply their input by 1000 before using them. The
 * day-boundary methods use a modulo on epoch time, which puts "today" on UTC midnight. getTimeDay
 * and the formatters use the device's local time zone instead.
 */
package uz.xabar.app.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    public static final long SECOND = 1000;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;
    public static final long WEEK = 7 * DAY;
    /**
     * Months are a flat 30 days, so YEAR is 12 × 30 = 360 days, not a calendar year.
     */
    public static final long MONTH = 30 * DAY;
    public static final long YEAR = 12 * MONTH;

    public static String getTimeDate(long time) {

        return getTimeDate(time, "");
    }

    @SuppressLint("SimpleDateFormat")
    public static long getTimeDay(long time) {

        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        Date date = new Date();
        int offset = date.getTimezoneOffset();

        date = new Date();
        date.setTime(time * 1000);

        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);

        return date.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeDate(long time, String todayText) {

        time = time * 1000;
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Date date = new Date();
        int offset = date.getTimezoneOffset();

        Calendar myCalendar = Calendar.getInstance();
        Calendar currentCalendar = Calendar.getInstance();
        myCalendar.setTimeInMillis(time);

        int year = currentCalendar.get(Calendar.YEAR);
        int in_year = myCalendar.get(Calendar.YEAR);

        // After the year matches, the same two variables are reused to compare day-of-year.
        if (year == in_year) {
            year = in_year = currentCalendar.get(Calendar.DAY_OF_YEAR);
            in_year = myCalendar.get(Calendar.DAY_OF_YEAR);
            if (year == in_year) {

                // Index 2 gives the Uzbek Cyrillic prefix and index 1 the Uzbek Latin one. Any
                // other index gives the Russian one.
                if (Preferences.getLanguageIndex() == 2) {

                    return String.format("Бугун, %s",
                            (new SimpleDateFormat("HH:mm").format(time)));
                } else if (Preferences.getLanguageIndex() == 1) {

                    return String.format("Bugun, %s",
                            (new SimpleDateFormat("HH:mm").format(time)));
                } else {

                    return String.format("Сегодня, %s",
                            (new SimpleDateFormat("HH:mm").format(time)));
                }
            } else {
                return new SimpleDateFormat("dd.MM HH:mm").format(time);
            }
        } else {
            return new SimpleDateFormat("dd.MM, yyyy").format(time);
        }
    }

    public static String getDate(long seconds) {
        return new SimpleDateFormat("dd.MM HH:mm").format(seconds * 1000);
    }

    public static long getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        // Integer division drops the sub-second part.
        return currentTime / 1000;
    }

    public static long getCurrentDate() {

        return getCurrentTime();
    }

    public static long getStartOfToday() {
        Long now = getCurrentTime() * 1000;
        // Example: now = 90,000 s gives 90,000,000 ms, and 90,000,000 % 86,400,000 = 3,600,000.
        // Subtracting that gives a start of 86,400 s, which is UTC midnight.
        long timeFromDay = now % DAY;
        now = now - timeFromDay;
        return now / 1000;
    }

    public static long getEndtOfToday() {
        Long now = getCurrentTime() * 1000;
        // Adding DAY − 1 ms to the start and then dividing by 1000 lands on the last whole second.
        // In the same example, 86,400 + 86,399 = 172,799 s.
        long leftToDay = (DAY - 1);
        long timeFromDay = now % DAY;
        now = now - timeFromDay;
        now += leftToDay;
        return now / 1000;
    }

    public static long getBeforeThreeDay() {

        // Counts back from UTC midnight today. The week and month variants below do the same with
        // 7 and 30 days, not calendar weeks or months.
        return getStartOfToday() - 3 * 24 * 3600;
    }

    public static long getStartOfWeek() {

        return getStartOfToday() - 7 * 24 * 3600;
    }

    public static long getStartOfMonth() {

        return getStartOfToday() - 30 * 24 * 3600;
    }

    public static String convertDateToTime(long miliseconds) {
        // Takes milliseconds, unlike the other methods. HH is the 24-hour clock.
        return new SimpleDateFormat("HH:mm").format(miliseconds);
    }
}
