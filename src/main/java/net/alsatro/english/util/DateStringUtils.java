/*
 * Turns epoch-second timestamps and colon-separated time strings into display text and numbers for
 * the news screens. The main path is getFormattedDateForNewsGrid: it measures how old an item is
 * and passes the count to a unit helper for days, weeks, months, hours or minutes. Each helper
 * picks a localized string by count (1, 2, 3 to 10, more than 10). Most of them then pass through
 * setDate, which puts the "ago" text before or after the count according to the active language.
 * LenguageController checks also decide whether a space separates number and unit. The remaining
 * static methods parse "h:m:s:ms" strings, or compare and shift timestamps in GMT calendars.
 */
package net.alsatro.english.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.alsatro.english.R;
import net.alsatro.english.controller.LenguageController;

public class DateStringUtils {

    /**
     * Log tag, written only by restTime when parsing its two times fails.
     */
    private static String TAG = DateStringUtils.class.getSimpleName();

    /**
     * Format date to news grid
     */
    public static String getFormattedDateForNewsGrid(Context context, long time) {
        String dateFormatted = null;
        SimpleDateFormat formatted;


        // time is in epoch seconds, so it is scaled to milliseconds; timeConsummate is the item's
        // age in milliseconds, negative for a timestamp in the future.
        long timeInMills = time * 1000L;
        Date now = new Date();
        final long timeConsummate = now.getTime() - timeInMills;

        // The dd/MM/yyyy date is built first as the fallback result, returned unchanged when the
        // age is zero or negative or more than 365 days. Non-English versions format it with the
        // Arabic locale.
        if (LenguageController.isVersionEnglish()) {
            formatted = new SimpleDateFormat("dd/MM/yyyy");
            dateFormatted = formatted.format(new Date(timeInMills));
        } else {
            Locale locale = new Locale("ar");
            formatted = new SimpleDateFormat("dd/MM/yyyy", locale);
            dateFormatted = formatted.format(new Date(timeInMills));
        }

        Resources resources = context.getResources();

        // Only past timestamps get relative text; a zero or negative age keeps the plain date.
        if (timeConsummate > 0) {
            // Each count is a whole number of units, truncated. For example, 90,000,000 ms gives 1
            // day, 25 hours and 1,500 minutes, so the day branches below take precedence.
            int minutes = (int) (timeConsummate / (1000 * 60));
            int hours = (int) (timeConsummate / (1000 * 60 * 60));
            int days = (int) (timeConsummate / (1000 * 60 * 60 * 24));

            // From 8 to 30 days the text stays in days, then 30-day months up to a year; beyond a
            // year it is the date.
            if (days > 7) {
                if (days <= 30) {
                    dateFormatted = getDays(resources, days);
                } else if (days <= 365) {
                    // getMonths divides by 30, so 31 to 59 days read as one month and 365 days as
                    // 12.
                    dateFormatted = getMonths(resources, days);
                } else if (days > 365) {
                    return dateFormatted;
                }
            } else if (days == 7) {
                // Only exactly 7 days reaches this branch, so days / 7 is always 1 here.
                dateFormatted = getWeeks(resources, days / 7);
            } else if (days >= 1 && days < 7) {
                dateFormatted = getDays(resources, days);
            } else if (days == 0 && hours > 0) {
                // Under a day, whole hours win over minutes, e.g. 2 h 50 min is shown as 2 hours.
                dateFormatted = getNowHours(resources, hours);
            } else if (days == 0 && hours == 0 && minutes >= 1) {
                dateFormatted = getNowMinutes(resources, minutes);
            } else if (days == 0 && hours == 0 && minutes <= 0) {
                // An age under one minute replaces the date with the fixed "just now" string.
                dateFormatted = context.getString(R.string.just_now_text);
            }
        }

        return dateFormatted;
    }


    /**
     * Metodo que devuelve un String con meses y completando el texto para mostrarse en el grid de noticias
     *
     * @param resources recursos de la aplicacion
     * @param days      numero de dias que se transformaran a meses
     * @return cadena de caracteres completada.
     */
    public static String getMonths(Resources resources, long days) {
        String dateString;
        // Months are 30-day blocks, truncated: 45 days gives 1, 300 gives 10 and 365 gives 12,
        // which takes the "more than 10" text.
        long months = days / 30;

        // The plain number is only kept for a count below 1; every positive count is overwritten
        // by one of the branches below.
        dateString = String.valueOf(months);
        int monthInt30 = (int) months;
        // For 1 and 2 the digit comes only from getFirst and getSecond. Non-English versions
        // therefore show the singular or dual unit string with no number.
        if (monthInt30 == 1) {
            dateString = getFirst() + resources.getString(R.string.month_1_txt);
        } else if (monthInt30 == 2) {
            dateString = getSecond() + resources.getString(R.string.month_2_txt);
        } else if (monthInt30 >= 3 && monthInt30 <= 10) {
            dateString = setDateString(String.valueOf(monthInt30), resources.getString(R.string.month_3_to_10_txt));
        } else if (monthInt30 > 10) {
            dateString = setDateString(String.valueOf(monthInt30), resources.getString(R.string.month_infinity_txt));
        }

        // The "ago" string is attached here for every branch, including the fallback number.
        return setDate(dateString, resources);
    }


    /**
     * Metodo que devuelve completado el texto para mostrarse en el grid de noticias por dias
     *
     * @param resources recursos de la aplicacion
     * @param days      es el numero de dias
     * @return una cadena de caracteres completada con el numero de dias
     */
    public static String getDays(Resources resources, int days) {
        // Starts empty, so a count below 1 returns only the "ago" text added by setDate.
        String dateString = "";
        if (days == 1) {
            dateString = getFirst() + resources.getString(R.string.day_1_txt);
        } else if (days == 2) {
            dateString = getSecond() + resources.getString(R.string.day_2_txt);
        } else if (days >= 3 && days <= 10) {
            // For 5 days in English this gives "5", a space and the 3-to-10 unit string; setDate
            // then appends the "ago" text.
            dateString = setDateString(String.valueOf(days), resources.getString(R.string.day_3_to_10_txt));
        } else if (days > 10) {
            dateString = setDateString(String.valueOf(days), resources.getString(R.string.day_infinity_txt));
        }

        return setDate(dateString, resources);
    }

    /**
     * Builds the hour count text with no "ago" or "in" wording, so getNowHours and getNextHours
     * can each add their own. Zero or negative hours give an empty string.
     */
    public static String getHours(Resources resources, int hours) {
        String dateString = "";
        if (hours == 1) {
            dateString = getFirst() + resources.getString(R.string.hour_1_txt);
        } else if (hours == 2) {
            dateString = getSecond() + resources.getString(R.string.hour_2_txt);
        } else if (hours >= 3 && hours <= 10) {
            dateString = setDateString(String.valueOf(hours), resources.getString(R.string.hour_3_to_10_txt));
        } else if (hours > 10) {
            dateString = setDateString(String.valueOf(hours), resources.getString(R.string.hour_infinity_txt));
        }
        return dateString;
    }

    /**
     * Metodo que devuelve completado el texto para mostrarse en el grid de noticias por semanas
     *
     * @param resources recursos de la aplicacion
     * @param weeks     numero de semanas
     * @return cadena de caracteres completada.
     */
    private static String getWeeks(Resources resources, int weeks) {
        // Starts as "1", which is what setDate receives if weeks is below 1.
        String dateString = "1";
        // The only caller passes 1, so this first branch is the one used by the news grid.
        if (weeks == 1) {
            dateString = getFirst() + resources.getString(R.string.week_1_txt);
        } else if (weeks == 2) {
            dateString = getSecond() + resources.getString(R.string.week_2_txt);
        } else if (weeks >= 3 && weeks <= 10) {
            dateString = setDateString(String.valueOf(weeks), resources.getString(R.string.week_3_to_10_txt));
        } else if (weeks > 10) {
            dateString = setDateString(String.valueOf(weeks), resources.getString(R.string.week_infinity_txt));
        }

        return setDate(dateString, resources);

    }

    /**
     * Counts of 1 or less share the singular text, so 0 minutes reads as one minute. No "ago" or
     * "in" wording is added here.
     */
    private static String getMinutes(Resources resources, int minutes) {

        String dateString = "";
        if (minutes <= 1) {
            dateString = getFirst() + resources.getString(R.string.minute_1_txt);
        } else if (minutes == 2) {
            dateString = getSecond() + resources.getString(R.string.minute_2_txt);
        } else if (minutes >= 3 && minutes <= 10) {
            dateString = setDateString(String.valueOf(minutes), resources.getString(R.string.minute_3_to_10_txt));
        } else if (minutes > 10) {
            dateString = setDateString(String.valueOf(minutes), resources.getString(R.string.minute_infinity_txt));
        }
        return dateString;
    }

    /**
     * Future phrasing: the time_in_txt string always comes before the hour text, whatever the
     * language, unlike the ordering in setDate.
     */
    public static String getNextHours(Resources resources, int hours) {
        return resources.getString(R.string.time_in_txt) + " " + getHours(resources, hours);
    }

    /**
     * Past phrasing for hours; where the "ago" text goes follows setDate.
     */
    private static String getNowHours(Resources resources, int hours) {
        String dateString = getHours(resources, hours);

        return setDate(dateString, resources);
    }

    /**
     * Arabic and Balkans versions put the "ago" string before the count and all other versions put
     * it after. The two parts are always joined by a single space.
     */
    private static String setDate(String dateString, Resources resources) {
        if (LenguageController.isVersionArabic() || LenguageController.isVersionBalkans()) {
            dateString = resources.getString(R.string.time_ago_txt) + " " + dateString;
        } else {
            dateString = dateString + " " + resources.getString(R.string.time_ago_txt);
        }

        return dateString;
    }

    /**
     * Only the English version writes the digit for a count of 1; other versions get an empty
     * prefix and rely on the unit string alone.
     */
    private static String getFirst() {
        String first = "";

        if (LenguageController.isVersionEnglish()) {
            first = "1" + getBlankScape();
        }

        return first;
    }

    /**
     * Same rule as getFirst for a count of 2.
     */
    private static String getSecond() {
        String second = "";

        if (LenguageController.isVersionEnglish()) {
            second = "2" + getBlankScape();
        }

        return second;
    }

    /**
     * Joins number and unit with the language separator: "5" and a unit become "5 unit", or
     * "5unit" in the Balkans version.
     */
    private static String setDateString(String number, String unit) {
        return number + getBlankScape() + unit;
    }

    public static String getNextMinutes(Resources resources, int minutes) {
        return resources.getString(R.string.time_in_txt) + " " + getMinutes(resources, minutes);
    }

    /**
     * Builds the English word order first. For Arabic and Balkans it rebuilds the text with the
     * "ago" string in front, mirroring setDate, so getMinutes runs twice in those versions.
     */
    private static String getNowMinutes(Resources resources, int minutes) {
        String dateString = getMinutes(resources, minutes) + " " + resources.getString(R.string.time_ago_txt);

        if (LenguageController.isVersionArabic() || LenguageController.isVersionBalkans()) {
            dateString = resources.getString(R.string.time_ago_txt) + " " + getMinutes(resources, minutes);
        }

        return dateString;
    }

    /**
     * A space between number and unit, except in the Balkans version, where the two are written
     * together.
     */
    private static String getBlankScape() {
        String blankScape = " ";
        if (LenguageController.isVersionBalkans()) {
            blankScape = "";
        }
        return blankScape;
    }

    /**
     * Compares the calendar date of an epoch-seconds string with the current date, both in GMT.
     * The day boundary is therefore midnight GMT, not local midnight. A non-numeric string throws
     * NumberFormatException from Long.parseLong.
     */
    public static boolean isToday(String seconds) {
        boolean isToday = false;

        //Día, mes y año actuales
        Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int mYearNow = calendarNow.get(Calendar.YEAR);
        int mMonthNow = calendarNow.get(Calendar.MONTH);
        int mDayNow = calendarNow.get(Calendar.DATE);

        //Día, mes y año a comprobar
        long seconds2 = Long.parseLong(seconds);
        Calendar calendarParam = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Epoch seconds are scaled to milliseconds before the year, month and day fields are read.
        calendarParam.setTimeInMillis(seconds2 * 1000);
        int mYearParam = calendarParam.get(Calendar.YEAR);
        int mMonthParam = calendarParam.get(Calendar.MONTH);
        int mDayParam = calendarParam.get(Calendar.DATE);

        isToday = mYearNow == mYearParam && mMonthNow == mMonthParam && mDayNow == mDayParam;

        return isToday;
    }

    /**
     * Parses "h:m:s:ms", taking missing trailing fields as 0: "1:30" gives 5400 and "0:0:5:250"
     * gives 5. Any field that is not an integer throws NumberFormatException.
     */
    public static long convertFulTimeInSeconds(String fullTime) {
        long timeSeconds;

        String[] tokens = fullTime.split(":");

        int hours = 0;
        if (tokens.length >= 1) {
            hours = Integer.parseInt(tokens[0]);
        }

        int minutes = 0;
        if (tokens.length >= 2) {
            minutes = Integer.parseInt(tokens[1]);
        }

        int seconds = 0;
        if (tokens.length >= 3) {
            seconds = Integer.parseInt(tokens[2]);
        }

        int millis = 0;
        if (tokens.length >= 4) {
            millis = Integer.parseInt(tokens[3]);
        }

        timeSeconds = hours * 3600 + minutes * 60 + seconds;
        timeSeconds += ((double) millis) / 1000;


        return timeSeconds;
    }

    //Suma a la fecha los valores del horario
    public static Long setTime(String date, String time) {

        // date is epoch seconds, and the calendar is in GMT, so the hour fields are read and
        // shifted in GMT.
        long seconds = Long.parseLong(date);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(seconds * 1000);
        String[] tokens = time.split(":");

        int hours = 0;
        if (tokens.length >= 1) {
            hours = Integer.parseInt(tokens[0]);
        }

        int minutes = 0;
        if (tokens.length >= 2) {
            minutes = Integer.parseInt(tokens[1]);
        }

        int secondsTime = 0;
        if (tokens.length >= 3) {
            secondsTime = Integer.parseInt(tokens[2]);
        }

        int millis = 0;
        if (tokens.length >= 4) {
            millis = Integer.parseInt(tokens[3]);
        }

        // Calendar is lenient by default, so a sum beyond a field's range carries into the next
        // unit. For example, 23 h plus 2 h becomes 01 h on the following day.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + hours);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + secondsTime);
        calendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND) + millis);

        // Converted back to epoch seconds, dropping any leftover milliseconds.
        return calendar.getTimeInMillis() / 1000;
    }


    public static Date convertEpochToDate(String seconds) {
        // Epoch-seconds string to Date; the GMT zone does not change the instant returned, and
        // non-numeric input throws NumberFormatException.
        long seconds2 = Long.parseLong(seconds);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(seconds2 * 1000);

        return calendar.getTime();
    }

    //Resta dos horas y devuelve la diferencia con el formato horas:minutos:segundos:milisegundos
    public static String restTime(String hora1, String hora2) {

        // rest starts as the current moment. If parsing fails, the result is the present GMT clock
        // time rather than a difference.
        Calendar rest = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        // Both calendars start on today's GMT date and only their time fields are overwritten, so
        // both times fall on the same day.
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        try {

            String[] tokens = hora1.split(":");
            String[] tokens2 = hora2.split(":");

            int hours2 = 0;
            if (tokens2.length >= 1) {
                hours2 = Integer.parseInt(tokens2[0]);
            }

            int minutes2 = 0;
            if (tokens2.length >= 2) {
                minutes2 = Integer.parseInt(tokens2[1]);
            }

            int seconds2 = 0;
            if (tokens2.length >= 3) {
                seconds2 = Integer.parseInt(tokens2[2]);
            }

            int millis2 = 0;
            if (tokens2.length >= 4) {
                millis2 = Integer.parseInt(tokens2[3]);
            }

            calendar2.set(Calendar.HOUR_OF_DAY, hours2);
            calendar2.set(Calendar.MINUTE, minutes2);
            calendar2.set(Calendar.SECOND, seconds2);
            calendar2.set(Calendar.MILLISECOND, millis2);


            //Verificamos la primera hora, si la hora es un valor valido se la asigna al calendario1
            //sino se le asigna cero como si fuera la hora 00:00:00:00

            int hours1 = 0;
            if (tokens.length >= 1) {
                hours1 = Integer.parseInt(tokens[0]);
            }

            int minutes1 = 0;
            if (tokens.length >= 2) {
                minutes1 = Integer.parseInt(tokens[1]);
            }

            int seconds1 = 0;
            if (tokens.length >= 3) {
                seconds1 = Integer.parseInt(tokens[2]);
            }

            int millis1 = 0;
            if (tokens.length >= 4) {
                millis1 = Integer.parseInt(tokens[3]);
            }

            calendar1.set(Calendar.HOUR_OF_DAY, hours1);
            calendar1.set(Calendar.MINUTE, minutes1);
            calendar1.set(Calendar.SECOND, seconds1);
            calendar1.set(Calendar.MILLISECOND, millis1);

            // hora1 "1:15" and hora2 "3:45:30" give "2:30:30:0". A negative difference falls
            // before the epoch and reads as a clock time on the previous day, so 10:00 minus 11:00
            // gives "23:0:0:0".
            long milis = calendar2.getTimeInMillis() - calendar1.getTimeInMillis();

            rest = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            rest.setTimeInMillis(milis);


        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i(TAG, "Failed resting the two times");
        }

        // Differences of 24 hours or more wrap, because only the clock fields of rest are read.
        int hours = rest.get(Calendar.HOUR_OF_DAY);
        int minutes = rest.get(Calendar.MINUTE);
        int seconds = rest.get(Calendar.SECOND);
        int millis = rest.get(Calendar.MILLISECOND);


        // Fields are not zero-padded, e.g. "2:5:0:0".
        return hours + ":" + minutes + ":" + seconds + ":" + millis;


    }

    /**
     * Formats epoch seconds as a 12-hour clock time such as "3:07 PM". The formatter is given no
     * zone or locale, so it uses the device defaults.
     */
    public static String getHours(long time) {

        Timestamp stamp = new Timestamp(time * 1000);

        Date date = new Date(stamp.getTime());

        SimpleDateFormat df = new SimpleDateFormat("h:mm a");

        return df.format(date);

    }


    /**
     * Sums "h:m:s" into seconds using long arithmetic: "2:03" gives 7380, null gives 0, and fields
     * after the third are ignored.
     */
    public static Long secondsFromTimeDate(String time) {
        long seconds = 0;
        if (time != null) {
            String[] values = time.split(":");

            if (values.length > 0) {
                seconds += Long.parseLong(values[0]) * 3600;
            }
            if (values.length > 1) {
                seconds += Long.parseLong(values[1]) * 60;
            }
            if (values.length > 2) {
                seconds += Long.parseLong(values[2]);
            }
        }
        return seconds;
    }

    /**
     * dayNumber counts from 0 for Sunday. Adding 1 matches Calendar's constants, where SUNDAY is
     * 1, so 0 gives Sunday and 6 gives Saturday. Any other value returns an empty string.
     */
    public static String getStringDay(Resources resources, int dayNumber) {
        String strDay = "";
        switch (dayNumber + 1) {
            case Calendar.MONDAY:
                strDay = resources.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                strDay = resources.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                strDay = resources.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                strDay = resources.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                strDay = resources.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                strDay = resources.getString(R.string.saturday);
                break;
            case Calendar.SUNDAY:
                strDay = resources.getString(R.string.sunday);
                break;
        }

        return strDay;
    }
}
