/*
 * Holds app-wide static values: mutable shared state for a time, a counter and several
 * notification flags, plus string tags for notification kinds and text fragments. No field is
 * final, so any class can change any of them at run time.
 */
package com.brabebex.hushit.Utility;

public class Constants {

    public static String hour = "0";
    public static String min = "0";
    public static Integer ActiveCount = 0;
    public static boolean isFirstDone = false;
    public static boolean isFirstWifi = false;
    public static boolean isNotificationVibrate = false;
    public static boolean isNotificationWifi =false;
    public static String lastNotificationType = "";
    public static String currentNotificationType = "";
    public static String NOTI_VIBRATE = "VIBRATE";
    public static String NOTI_RING = "RING";
    public static String NOTI_WIFION = "WIFION";
    public static String NOTI_WIFIOFF = "WIFIOFF";
    public static String NOTI_BOTHON = "BOTHON";
    public static String NOTI_BOTHOFF = "BOTHOFF";
    /**
     * The leading and trailing spaces in these fragments are part of the values.
     */
    public static String WITHIN = "Within ";
    public static String WITHIN_TEN = "Within 10";
    public static String METERS_OF = " meters of ";
    public static String CURRENT_THEME = "CURRENT_THEME";
}
