/*
 * Converts millisecond timestamps between time zones, formats an hour and minute as zero-padded
 * 12-hour or 24-hour text, and switches which launcher alias is enabled so the app icon follows a
 * theme. toLocalTime and toUTC both call convertTime with UTC on one side, and convertTime adds
 * the offset difference from getTimeZoneOffset. Every method is static, and no state is kept apart
 * from the shared UTC zone.
 */
package com.brabebex.hushit.Utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.TimeZone;

public class TimeUtils {
    /**
     * Fixed side of toLocalTime and toUTC; its offset is always zero.
     */
    public static final TimeZone utcTZ = TimeZone.getTimeZone("UTC");
    public static long toLocalTime(long timeInUtc, TimeZone localTimeZone) {
        return convertTime(timeInUtc, utcTZ, localTimeZone);
    }

    public static long toUTC(long localTime, TimeZone fromTimeZone) {
        return convertTime(localTime, fromTimeZone, utcTZ);
    }

    /**
     * Example: converting 0 from UTC to a zone at +05:30 adds 19,800,000 ms, giving 19,800,000.
     */
    public static long convertTime(long time, TimeZone fromTimeZone, TimeZone toTimeZone) {
        return time + getTimeZoneOffset(time, fromTimeZone, toTimeZone);
    }

    // Amount to add to a time in fromTimeZone to express it in toTimeZone
    private static long getTimeZoneOffset(long time, TimeZone fromTimeZone, TimeZone toTimeZone) {
        int fromOffset = fromTimeZone.getOffset(time);
        int toOffset = toTimeZone.getOffset(time);
        // Both branches reduce to toOffset minus fromOffset: for fromOffset >= 0 the inner ternary
        // yields -toOffset whatever the sign of toOffset, and for fromOffset < 0 the sum is
        // toOffset plus the size of fromOffset. E.g. from -05:00 (-18,000,000) to +01:00
        // (3,600,000) gives 21,600,000.
        return fromOffset >= 0 ? -(fromOffset + (toOffset > 0 ? -toOffset : Math.abs(toOffset))) :
                (toOffset <= 0 ? -Math.abs(toOffset) : toOffset) + Math.abs(fromOffset);
    }

    public static String Time12HoursFormat(int hour, int minute) {
        String timestring = "AM";
        // Hours 13 to 23 drop by 12 and become PM, 0 becomes 12 AM, 12 stays 12 PM and 1 to 11
        // stay AM; e.g. (0, 5) gives "12:05 AM" and (13, 30) gives "01:30 PM".
        if (hour > 12) {
            hour = hour - 12;
            timestring = "PM";
        } else if (hour == 0) {
            hour = hour + 12;
            timestring = "AM";
        } else {
            if (hour == 12)
                timestring = "PM";
            else
                timestring = "AM";
        }
        String msg = "";
        // Values 0 to 9 get a leading zero, so in-range hours and minutes always print as two
        // digits.
        msg += hour >= 10 ? "" + hour : "0" + hour;

        msg += ":";
        msg += minute >= 10 ? "" + minute : "0" + minute;

        msg += " " + timestring;

        return msg;
    }

    /**
     * Pads both parts the same way without changing the hour; e.g. (7, 3) gives "07:03".
     */
    public static String Time24HoursFormat(int hour, int minute) {
        String msg = "";
        msg += hour >= 10 ? "" + hour : "0" + hour;

        msg += ":";
        msg += minute >= 10 ? "" + minute : "0" + minute;

        return msg;
    }

    /**
     * Enables one launcher alias and disables the other two: "Default" enables the dark alias,
     * while "Halloween" and "Monsoon" enable their own. Theme is matched ignoring case; any other
     * value changes no component, and a null Theme throws on equalsIgnoreCase.
     */
    public static void changeAppIconDynamically(Context mContext, String Theme) {
        PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
        if (Theme.equalsIgnoreCase("Default")) {
            // DONT_KILL_APP asks the system not to kill the app's process when a component's state
            // changes; in each branch the two other aliases are disabled before the chosen one is
            // enabled.
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.MonsoonLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, android.content.pm.PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.HalloweenLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, android.content.pm.PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.DarkLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED, android.content.pm.PackageManager.DONT_KILL_APP);


        } else if (Theme.equalsIgnoreCase("Halloween")) {
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.MonsoonLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, android.content.pm.PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.DarkLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, android.content.pm.PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.HalloweenLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED, android.content.pm.PackageManager.DONT_KILL_APP);
        } else if (Theme.equalsIgnoreCase("Monsoon")) {
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.HalloweenLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, android.content.pm.PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.DarkLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, android.content.pm.PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(new
                            ComponentName(mContext, "com.brabebex.hushit.Home.Alias.MonsoonLauncherAlias"),
                    android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED, android.content.pm.PackageManager.DONT_KILL_APP);
        }
    }
}
