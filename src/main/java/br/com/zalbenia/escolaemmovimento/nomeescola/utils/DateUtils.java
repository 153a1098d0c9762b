/*
 * Static helpers that turn dates and picker contents into the "yyyy-MM-dd" and "HH:mm" strings the
 * event form uses, with the US locale so digits stay ASCII, or into locale-dependent display text.
 * Each call builds its own formatter.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    public static Date parse(String date, String pattern) throws ParseException {
        // Throws ParseException when the text does not fit the pattern.
        return new SimpleDateFormat(pattern, Locale.US).parse(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /** A new event's default end: an hour after the given time, but no later than 23:59 that day. */
    public static String formatFinalTime(Date date) {
        // 3600000 ms is one hour; for example, 22:30 gives "23:30".
        String finalTime = formatTime(new Date(date.getTime() + 3600000));
        // Zero-padded "HH:mm" compares correctly as text. When the hour wraps past midnight, as
        // 23:15 giving "00:15", the result is not later, so "23:59" is used.
        return finalTime.compareTo(formatTime(date)) > 0 ? finalTime : "23:59";
    }

    public static String formatDisplayDate(Date date, Context context) {
        return DateFormat.getMediumDateFormat(context).format(date);
    }

    public static String formatPickerDisplayDate(DatePicker date, Context context) {
        return formatDisplayDate(pickerDate(date), context);
    }

    public static String formatPickerDate(DatePicker date) {
        return formatDate(pickerDate(date));
    }

    public static String formatPickerTime(TimePicker time) {
        // Zero-padded: hour 9 and minute 5 give "09:05".
        return String.format(Locale.US, "%02d:%02d", time.getHour(), time.getMinute());
    }

    private static Date pickerDate(DatePicker date) {
        // DatePicker months are 0-based like GregorianCalendar's, so they pass straight through;
        // the time is local midnight.
        return new GregorianCalendar(date.getYear(), date.getMonth(), date.getDayOfMonth()).getTime();
    }
}
