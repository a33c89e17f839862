/*
 * Checks three groups of TimeUtils helpers. The first switches the enabled launcher alias by theme
 * name. The second shifts epoch millis between time zones by their offsets at that instant. The
 * third formats hours and minutes as 12-hour or 24-hour strings.
 */
package com.brabebex.hushit.Utility;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;
    private static final long JAN_15_2021_NOON_UTC = 1610712000000L;
    private static final long JUL_15_2021_NOON_UTC = 1626350400000L;

    @Test
    public void changeAppIconEnablesNamedAliasAndDisablesTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        // Pairs of the theme name passed and the alias expected to be enabled. "Default" maps to
        // Dark, and a lowercase name still finds its alias.
        String[][] cases = {{"Halloween", "Halloween"}, {"Default", "Dark"}, {"monsoon", "Monsoon"}};
        for (String[] c : cases) {
            TimeUtils.changeAppIconDynamically(context, c[0]);
            // Cases run in order against the same package manager, so each case must also disable
            // the alias the previous case enabled.
            for (String alias : new String[]{"Halloween", "Dark", "Monsoon"}) {
                assertEquals(c[0] + ":" + alias, alias.equals(c[1]) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(context, alias));
            }
        }
        // A Rose call is expected to leave Rose in its manifest default state and to leave
        // Monsoon, enabled by the last case, still enabled.
        TimeUtils.changeAppIconDynamically(context, "Rose");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(context, "Rose"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(context, "Monsoon"));
    }

    @Test
    public void convertsBetweenZonesAtTheGivenInstant() {
        TimeZone india = TimeZone.getTimeZone("Asia/Kolkata");
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        long t = JAN_15_2021_NOON_UTC;
        // toLocalTime adds the zone's offset, and India is +5:30 all year.
        assertEquals(t + 5 * HOUR + HOUR / 2, TimeUtils.toLocalTime(t, india));
        assertEquals(t - 5 * HOUR, TimeUtils.toLocalTime(t, newYork));
        // New York's offset is -5 in January and -4 in July, so the offset is taken at the given
        // instant rather than fixed.
        assertEquals(JUL_15_2021_NOON_UTC - 4 * HOUR, TimeUtils.toLocalTime(JUL_15_2021_NOON_UTC, newYork));
        // toUTC subtracts the offset, undoing toLocalTime.
        assertEquals(t - 5 * HOUR - HOUR / 2, TimeUtils.toUTC(t, india));
        assertEquals(t + 5 * HOUR, TimeUtils.toUTC(t, newYork));
        // convertTime shifts by the target offset minus the source offset: +5:30 - (-5) = +10:30.
        assertEquals(t + 10 * HOUR + HOUR / 2, TimeUtils.convertTime(t, newYork, india));
        assertEquals(t - 10 * HOUR - HOUR / 2, TimeUtils.convertTime(t, india, newYork));
        // Tokyo's +9 minus India's +5:30 gives +3:30, and Los Angeles' -8 minus New York's -5
        // gives -3.
        assertEquals(t + 3 * HOUR + HOUR / 2, TimeUtils.convertTime(t, india, TimeZone.getTimeZone("Asia/Tokyo")));
        assertEquals(t - 3 * HOUR, TimeUtils.convertTime(t, newYork, TimeZone.getTimeZone("America/Los_Angeles")));
    }

    @Test
    public void formatsTwelveAndTwentyFourHourTimes() {
        // Hour 0 shows as 12 AM, 12 as 12 PM and 13 as 01 PM. Hours and minutes are zero-padded to
        // two digits.
        assertEquals("12:05 AM", TimeUtils.Time12HoursFormat(0, 5));
        assertEquals("09:30 AM", TimeUtils.Time12HoursFormat(9, 30));
        assertEquals("12:00 PM", TimeUtils.Time12HoursFormat(12, 0));
        assertEquals("01:07 PM", TimeUtils.Time12HoursFormat(13, 7));
        assertEquals("11:59 PM", TimeUtils.Time12HoursFormat(23, 59));
        // The 24-hour form has no suffix and pads the hour too.
        assertEquals("07:03", TimeUtils.Time24HoursFormat(7, 3));
        assertEquals("23:45", TimeUtils.Time24HoursFormat(23, 45));
    }

    private static int state(Context context, String theme) {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context,
                "com.brabebex.hushit.Home.Alias." + theme + "LauncherAlias"));
    }
}
