/*
 * Turns millisecond timestamps into chat labels and tests whether the current time of day lies in
 * a daily window. Both label methods take a fallback string that is returned when no other label
 * applies, and they return null when the timestamp cannot be parsed. isYesterday compares calendar
 * days so the check also works across a month or year boundary. isBetweenTwoTime works only on
 * times of day and supports windows that cross midnight.
 */
package com.draritor.ownNgobrol2.model;

import android.util.Log;

import com.draritor.ownNgobrol2.config.Key;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String TAG = "TimeUtils";

    /**
     * Past timestamps become "Yesterday" or a date formatted with Key.DCF2. Same-day and future
     * timestamps keep the caller's dateResult.
     */
    public static String getStringTimeForRecentChat(String stringTimestamp, String dateResult) {
        try {

            Date t1 = new Date(Long.parseLong(stringTimestamp));
            Date dateNow = new Date();

            Calendar calendarTimeSent = Calendar.getInstance();
            calendarTimeSent.setTime(t1);
            int yearSent = calendarTimeSent.get(Calendar.YEAR);
            int monthSent = calendarTimeSent.get(Calendar.MONTH);
            int daySent = calendarTimeSent.get(Calendar.DAY_OF_MONTH);

            Calendar calendarTimeNow = Calendar.getInstance();
            calendarTimeNow.setTime(dateNow);
            int yearNow = calendarTimeNow.get(Calendar.YEAR);
            int monthNow = calendarTimeNow.get(Calendar.MONTH);
            int dayNow = calendarTimeNow.get(Calendar.DAY_OF_MONTH);

            Log.d("LogX ListChatADP", "time sent : " + daySent + "-" + monthSent + "-" + yearSent + " | time now : " + dayNow + "-" + monthNow + "-" + yearNow );

            // Only strictly earlier times are relabelled; a timestamp equal to or after now falls
            // through with the fallback.
            if(t1.compareTo(dateNow)< 0){
                // Example: sent Dec 31, now Jan 1. The years differ, but isYesterday still yields
                // "Yesterday" before the year comparison runs.
                if(isYesterday(calendarTimeSent, calendarTimeNow)) {
                    dateResult = "Yesterday";
                }else if(yearSent == yearNow) {
                    if(monthSent == monthNow){
                        if(daySent == dayNow){
                            // same day: keep the given dateResult
                        }else if(dayNow - daySent == 1){
                            dateResult = "Yesterday";
                        }else {
                            dateResult = Key.DCF2.format(t1);
                        }
                    }else{
                        dateResult = Key.DCF2.format(t1);
                    }
                }else{
                    dateResult = Key.DCF2.format(t1);
                }
            }


        }catch(Exception e){
            // A non-numeric string makes parseLong throw NumberFormatException, which lands here,
            // so callers must handle null.
            dateResult = null;
            e.printStackTrace();
        }
        return dateResult;
    }

    /**
     * Same logic as getStringTimeForRecentChat, but a same-day timestamp becomes "Today" and older
     * dates use Key.DCF.
     */
    public static String getStringTimeForChatroom(String stringTimestamp, String dateResult){
        try {

            Date t1 = new Date(Long.parseLong(stringTimestamp));
            Date dateNow = new Date();

            Calendar calendarTimeSent = Calendar.getInstance();
            calendarTimeSent.setTime(t1);
            int yearSent = calendarTimeSent.get(Calendar.YEAR);
            int monthSent = calendarTimeSent.get(Calendar.MONTH);
            int daySent = calendarTimeSent.get(Calendar.DAY_OF_MONTH);

            Calendar calendarTimeNow = Calendar.getInstance();
            calendarTimeNow.setTime(dateNow);
            int yearNow = calendarTimeNow.get(Calendar.YEAR);
            int monthNow = calendarTimeNow.get(Calendar.MONTH);
            int dayNow = calendarTimeNow.get(Calendar.DAY_OF_MONTH);

            Log.d("LogX ListChatADP", "time sent : " + daySent + "-" + monthSent + "-" + yearSent + " | time now : " + dayNow + "-" + monthNow + "-" + yearNow );

            int resultDate = t1.compareTo(dateNow);
            if(resultDate < 0){
                if(isYesterday(calendarTimeSent, calendarTimeNow)) {
                    dateResult = "Yesterday";
                }else if(yearSent == yearNow) {
                    if(monthSent == monthNow){
                        if(daySent == dayNow){
                            dateResult = "Today";
                        }else if(dayNow - daySent == 1){
                            dateResult = "Yesterday";
                        }else {
                            dateResult = Key.DCF.format(t1);
                        }
                    }else{
                        dateResult = Key.DCF.format(t1);
                    }
                }else{
                    dateResult = Key.DCF.format(t1);
                }
            }else if(resultDate == 0){
                dateResult = "Today";
            }


        }catch(Exception e){
            dateResult = null;
            e.printStackTrace();
        }
        return dateResult;
    }


    /**
     * Clones now so the caller's calendar is not shifted, steps back one day, then matches year
     * and day of year. Example: now Mar 1 gives Feb 28 or 29 as appropriate.
     */
    private static boolean isYesterday(Calendar sent, Calendar now) {
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return yesterday.get(Calendar.YEAR) == sent.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == sent.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Times are parsed as HH:mm:ss, so all three land on the same epoch day and only the time of
     * day counts. Example: window 22:00:00 to 02:00:00 moves the end to day 2; at 01:30 now is
     * moved to day 2 too and is not after the end, so the result is true. For 08:00:00 to
     * 17:00:00, 18:00 gives false. Malformed input throws ParseException.
     */
    public static boolean isBetweenTwoTime(String argStartTime, String argEndTime) throws ParseException {

        String reg = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(reg, Locale.US);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.DATE, 1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.DATE, 1);

        Date date1 = sdf.parse(argStartTime);
        calendar1.setTime(date1);

        Date date2 = sdf.parse(argEndTime);
        calendar2.setTime(date2);

        Calendar now = Calendar.getInstance();
        // Seconds are forced to 00, so 17:00:30 is tested as 17:00:00 and still counts as inside a
        // window ending at 17:00:00.
        String currentTime = now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + ":00";

        Date date3 = sdf.parse(currentTime);
        now.setTime(date3);

        // An end earlier than the start means the window crosses midnight, so the end is pushed to
        // the next day.
        if (calendar2.before(calendar1)) {
            calendar2.set(Calendar.DATE, 2);
        }

        // Before the start, only a window crossing midnight can still hold the time (on its second
        // day); otherwise the time is inside unless it is after the end.
        if (now.before(calendar1)) {
            if (calendar2.get(Calendar.DATE) != 1) {
                now.set(Calendar.DATE, 2);
                return !now.after(calendar2);
            }
            return false;
        }else {
            return !now.after(calendar2);
        }
    }
}
