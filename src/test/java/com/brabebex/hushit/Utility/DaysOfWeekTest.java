/*
 * Checks the seven-day repeat mask, its encoding, and its count of days to the next set day.
 */
package com.brabebex.hushit.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DaysOfWeekTest {

    @Test
    public void maskSetsClearsAndEncodesDays() {
        DaysOfWeek days = new DaysOfWeek();
        assertFalse(days.isRepeatSet());
        days.set(0, true);
        days.set(6, true);
        days.set(2, true);
        days.set(2, false);
        assertTrue(days.isSet(0) && days.isSet(6) && !days.isSet(2));
        // Bit i stands for day i, so days 0 and 6 give 1 + 64 = 65.
        assertEquals(0b1000001, days.getCoded());
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, true}, days.getBooleanArray());
        assertFalse(days.isEveryDaySet());
        for (int d = 0; d < 7; d++) {
            days.set(d, true);
        }
        assertTrue(days.isEveryDaySet());
        // All seven bits are set, giving 127.
        assertEquals(127, days.getCoded());
    }

    @Test
    public void nextAlarmCountsDaysToNextSetDay() {
        Calendar monday = day(2024, Calendar.JANUARY, 1);
        Calendar saturday = day(2024, Calendar.JANUARY, 6);
        DaysOfWeek days = new DaysOfWeek();
        // With no day set, the result is -1.
        assertEquals(-1, days.getNextAlarm(monday));
        days.set(0, true);
        // Day 0 lines up with Monday: a set Monday is 0 days away from Monday, and 2 days away
        // from Saturday (Sunday, then Monday).
        assertEquals(0, days.getNextAlarm(monday));
        assertEquals(2, days.getNextAlarm(saturday));
        days.set(0, false);
        days.set(2, true);
        // Day 2 is 2 days after Monday.
        assertEquals(2, days.getNextAlarm(monday));
        days.set(6, true);
        // From Saturday, day 6 is 1 day away, which comes before Monday's 2.
        assertEquals(1, days.getNextAlarm(saturday));
    }

    private static Calendar day(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        // Clears the fields taken from the current time, so seconds and milliseconds are zero and
        // only the given date at 12:00 counts.
        c.clear();
        c.set(year, month, date, 12, 0);
        return c;
    }
}
