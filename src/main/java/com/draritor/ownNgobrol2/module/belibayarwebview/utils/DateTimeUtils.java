package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    static long dayDifferent;

    /**
     * get Number Of Day Different Beetwen Two Dates;
     * @param fDate
     * @param oDate
     * @return different
     */
    public static long getDifferenceInTwoDate(Date fDate,Date oDate){
        // Whole days, truncated toward zero: 47 hours gives 1, and an oDate before fDate gives a
        // negative count.
        TimeZone tz = TimeZone.getDefault();
        long diff = (oDate.getTime() + tz.getOffset(oDate.getTime()))
                - (fDate.getTime() + tz.getOffset(fDate.getTime()));
        return
                (diff / 1000 / 60 / 60 / 24);
    }

    /**
     * get value month
     * @param date
     * @return month value
     */
    public static int getMontVal(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar months are zero-based, so January is 0 and December is 11.
        return cal.get(Calendar.MONTH);
    }

    /**
     * get value Year
     * @param date
     * @return year value
     */
    public static int getYearVal(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    /**
     * get number Day different in two dates
     * date format yyyy-MM-dd
     */
    public static long  getDifferenceInTwoDate(String newTo, String newFrom){

        // Locale.US keeps the digits ASCII whatever the device locale is.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long days = 0;
        try {
            // newTo is passed as the earlier date, so the result is newFrom minus newTo: a newFrom
            // three days after newTo gives 3.
            days = getDifferenceInTwoDate(sdf.parse(newTo),sdf.parse(newFrom));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return days;
    }

    /**
     * get Month 00 .. 11 from date
     * @param date
     * @return month value
     */
    public static int  getMonth(String date){

        int month = 0;
        // Only a month number is parsed, so "03" gives 2; a failed parse returns 0, the same as
        // January.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM",Locale.US);

        try {
            month = getMontVal(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return month;
    }

    /**
     * get Year yyyy from date
     * @param date
     * @return year value
     */
    public static int  getYear(String date){

        int yearVal = 0;
        // Expects a bare year string; a failed parse returns 0.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy",Locale.US);

        try {
            yearVal = getYearVal(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return yearVal;
    }

    /**
     * get CurrentDate
     * @return date format ddMMyyyyhhmmss
     */
    public static String getCurrentDate() {

        Calendar c = Calendar.getInstance();

        // hh is the 12-hour clock with no AM/PM marker, so 1 AM and 1 PM both print 01.
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyyhhmmss",Locale.US);

        return df.format(c.getTime());
    }

    public static String get5DaysBefore() throws ParseException{

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        Calendar c = Calendar.getInstance();
        // Going back 4 days gives a span of five calendar days when today is counted.
        c.add(Calendar.DATE, -4);
        return sdf.format(c.getTime());




    }


    /**
     * get Current Date yyyy-mm-dd
     * @return the current date, formatted yyyy-MM-dd
     */
    public static String getCurrentDateYYYYMMDD() {

        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        return df.format(c.getTime());
    }


}
