/*
 * Builds display data for one calendar day: the day-of-month text, the lunar date text, and flags
 * for today, signed in and asked off. The Calendar constructor fills the first three, and setState
 * later sets a flag from a code.
 */
package com.selvibex.sfj.model;

import android.content.Context;

import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.LunarCalendar;

import java.util.Calendar;

public class WeekDay {

    private Context mContext = TApplication.app;
    private String solarDay;
    private String lunarDay;
    private boolean isSignIn;
    private boolean isToday;
    private boolean isAskOff;

    /**
     * Leaves both strings null and all flags false.
     */
    public WeekDay() {
    }

    public WeekDay(Calendar calendar) {
        this.solarDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
        setLunarDay(calendar);
        setToday(calendar);
    }

    private void setLunarDay(Calendar calendar) {
        LunarCalendar lunarCalendar = new LunarCalendar();
        // Calendar.MONTH counts from zero, so one is added; for March, 2 + 1 = 3 is passed to
        // LunarCalendar.
        this.lunarDay = lunarCalendar.getLunarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), false);
    }

    private void setToday(Calendar calendar) {
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // Checks against TApplication.today rather than the device clock, and compares only year,
        // month and day, so the time of day never matters.
        Calendar c = Calendar.getInstance();
        c.setTime(TApplication.today);
        isToday = (y == c.get(Calendar.YEAR) && m == c.get(Calendar.MONTH) && d == c.get(Calendar.DAY_OF_MONTH));


    }

    public void setState(int state) {
        // Code 0 marks signed in, 1 marks asked off, and any other code changes nothing. Flags are
        // never cleared, so repeated calls add up.
        if (state == 0) {
            isSignIn = true;
        }
        if (state == 1) {
            isAskOff = true;
        }

    }

    public String getSolarDay() {
        return solarDay;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public boolean getIsSignIn() {
        return isSignIn;
    }

    public boolean getIsToday() {
        return isToday;
    }

    public boolean getIsAskOff() {
        return isAskOff;
    }

    @Override
    public String toString() {
        return "WeekDay{" +
                "solarDay='" + solarDay + '\'' +
                ", lunarDay='" + lunarDay + '\'' +
                ", isSignIn=" + isSignIn +
                ", isToday=" + isToday +
                ", isAskOff=" + isAskOff +
                '}';
    }
}
