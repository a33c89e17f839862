package com.brabebex.hushit.Utility;

import java.util.Calendar;

/**
 * Days are kept as a 7-bit mask, bit 0 for Monday through bit 6 for Sunday.
 */
public class DaysOfWeek {

    int mDays;

    public DaysOfWeek() {
        this(0);
    }

    DaysOfWeek(int days) {
        mDays = days;
    }

    /**
     * Figures whether certain day of week is set
     *
     * @param day Day index, 0 = Monday through 6 = Sunday
     */
    public boolean isSet(int day) {
        return (mDays & (1 << day)) > 0;
    }

    /**
     * Sets or removes whether certain day is set
     *
     * @param day Day index, 0 = Monday through 6 = Sunday
     */
    public void set(int day, boolean set) {
        if (set) {
            mDays |= (1 << day);
        } else {
            mDays &= ~(1 << day);
        }
    }

    public void set(DaysOfWeek dow) {
        mDays = dow.mDays;
    }

    public int getCoded() {
        return mDays;
    }

    /**
     * This overloads rather than overrides Object.equals, so equals(Object) and hash-based
     * collections still compare by identity.
     */
    public boolean equals(DaysOfWeek obj) {
        return mDays == obj.mDays;
    }

    // Returns days of week encoded in an array of booleans.
    public boolean[] getBooleanArray() {
        boolean[] ret = new boolean[7];
        for (int i = 0; i < 7; i++) {
            ret[i] = isSet(i);
        }
        return ret;
    }

    public void setCoded(int days) {
        mDays = days;
    }

    public boolean isRepeatSet() {
        return mDays != 0;
    }
    /**
     * 127 is all seven day bits set (0b1111111).
     */
    public boolean isEveryDaySet(){
        return mDays == 127;
    }

    // Returns the number of days from today until the next set day, or -1 if no day is set.
    public int getNextAlarm(Calendar c) {
        // An empty mask has no next day, so this returns -1 instead of looping.
        if (mDays == 0) {
            return -1;
        }

        // Start with the current day of the week
        // The Calendar ones have Sunday = 1, so convert to our scheme
        int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;

        // 0 means today is set. The count wraps past Sunday, so Saturday to a Monday-only mask
        // gives 2.
        int dayCount = 0;
        for (; dayCount < 7; dayCount++) {
            int day = (dayCount + today) % 7;
            if ((mDays & (1 << day)) > 0) {
                break;
            }
        }
        return dayCount;
    }
}
