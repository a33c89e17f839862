/*
 * Runs a timed check that applies stored schedules to the phone's ringer and Wi-Fi, gated by day
 * of week, time of day and optionally distance from a saved point. An alarm broadcast set by
 * setAlarm reaches onReceive, which loads persisted counters and flags from the "myapp"
 * preferences into static Constants fields, takes a location fix, evaluates every Schedule in
 * Realm, and then hands the intent to MyJobIntentService. CheckSchedule marks schedules active or
 * inactive in Realm. It sets vibrate and turns Wi-Fi off on entry, restores only what it changed
 * once no schedule is active, and writes the state back to preferences. configureNotification
 * compares the message it wants to send with the last one sent, so repeated checks in the same
 * state post nothing new. The static ctxx context is shared by the static alarm helpers and all
 * instance helpers, so onReceive or setAlarm must set it before any of them run.
 */
package com.brabebex.hushit.BackgroundServices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabebex.hushit.Home.Models.Schedule;
import com.brabebex.hushit.Home.View.ListOfScheduleActivity;
import com.brabebex.hushit.R;
import com.brabebex.hushit.SelectedDay;
import com.brabebex.hushit.Utility.Constants;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts both as the alarm's broadcast receiver and as the Google Play services connection and
 * location listener; CheckLocation registers this same instance for the callbacks, so they write
 * into this object's fields.
 */
public class AlarmReceiver extends BroadcastReceiver implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener

{

    /**
     * Action put on the alarm intent by getPendingIntent; cancelAlarm finds the scheduled alarm
     * through an intent built the same way.
     */
    public static final String CUSTOM_INTENT = "com.test.intent.action.ALARM";
    public static final int LOCATION_UPDATE_MIN_DISTANCE = 10;
    public static final int LOCATION_UPDATE_MIN_TIME = 5000;
    /**
     * Stays 0.0 until onLocationChanged or onConnected stores a fix; CheckSchedule measures
     * schedule distances from this point.
     */
    private double currentLatitude;
    private double currentLongitude;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    LocationManager locationManager;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public static final String PREFS = "myapp";
    /**
     * Static so that the static getPendingIntent can build intents. onReceive and setAlarm assign
     * it, and every helper below reads it instead of taking a context parameter.
     */
    static Context ctxx;
    public static Boolean onClick = false;
    private int counter = 0;
    /**
     * Filled by arrDayList with Monday at position 0 through Sunday at 6; CheckSchedule uses it to
     * turn today's abbreviation into that number.
     */
    ArrayList<SelectedDay> dayList = new ArrayList<>();
    /**
     * Id for the full-screen notification; it differs from the fixed id used by sendNotification,
     * so neither notification replaces the other.
     */
    protected static final int NOTIFICATION_ID = 1337;
    /**
     * Shared by the channel created in createNotificationChannel and by both notification
     * builders, so all three must use the same value.
     */
    private static final String CHANNEL_ID = "hushit_channel";
    LatLng currentLocation;
    boolean mLocationPermissionGranted = false;
    private static String TAG = "Service";
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 12;
    Context context;
    int count = 0;
    boolean isNotificationBoth = false;

    @Override
    public void onReceive(final Context ctxx, Intent intent) {
        Log.v("Alarm", "On Receive");

        // Mode 0 is Context.MODE_PRIVATE; the editor is kept in a field because CheckSchedule
        // writes through it after each schedule.
        pref = ctxx.getSharedPreferences(PREFS, 0);
        editor = pref.edit();

        // Restores state saved by the previous run. On a first run the defaults give a count of 0,
        // no changes made by the app, and an empty last notification, so the first notification is
        // always sent.
        Constants.ActiveCount = pref.getInt("count", 0);
        Constants.isFirstDone = pref.getBoolean("ringer", false);
        Constants.isFirstWifi = pref.getBoolean("wifi", false);

        Constants.isNotificationVibrate = pref.getBoolean("notificationringer", false);
        Constants.isNotificationWifi = pref.getBoolean("notificationwifi", false);
        Constants.lastNotificationType = pref.getString("lastnotification", "");

        Log.v("Pref", "Constants" + pref);

        // The parameter has the same name as the static field, so the class name is needed to
        // reach the static field that the helpers read.
        AlarmReceiver.ctxx = ctxx;
        // Location is taken first so that the range check in CheckSchedule uses this run's fix
        // rather than the 0.0 defaults.
        CheckLocation();
        CheckSchedule();
        // Queued only after the synchronous schedule check has finished and saved its state.
        MyJobIntentService.enqueueWork(ctxx, intent);
    }

    /**
     * Name of the best enabled provider found by CheckLocation; it is only logged.
     */
    private String provider;
    Location location;

    /**
     * Written by onLocationChanged; the schedule check reads currentLatitude and currentLongitude
     * instead.
     */
    LatLng default_location;

    /**
     * The lint warning is suppressed because the permission check is done inline before
     * getLastKnownLocation.
     */
    @SuppressLint("MissingPermission")
    private void CheckLocation() {
        locationManager = (LocationManager) ctxx.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Passing true limits the choice to enabled providers, so this returns null when no
        // provider is on and the block below is skipped.
        provider = locationManager.getBestProvider(criteria, true);

        if (provider != null) {
            // Having either fine or coarse permission is enough to go on. With neither, the method
            // returns without a fix and CheckSchedule measures from 0.0, 0.0.
            if (ActivityCompat.checkSelfPermission(ctxx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(ctxx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Each call overwrites location, so only the passive provider's last fix is kept, and
            // it may be null.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            // Registers this receiver for both connection callbacks, so onConnected and
            // onConnectionFailed report to this instance.
            mGoogleApiClient = new GoogleApiClient.Builder(ctxx)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            // Used by onConnected to ask for high-accuracy updates when no last location exists;
            // the updates arrive through onLocationChanged.
            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(10 * 1000)   // 10 seconds, in milliseconds
                    .setFastestInterval(1 * 1000); // 1 second, in milliseconds
        }
        // Routing the fix through onLocationChanged sets the coordinates synchronously, before
        // CheckSchedule runs.
        if (location != null) {
            Log.v("Location", "Provider " + provider + " has been selected.");
            onLocationChanged(location);
        }
    }


    /**
     * The context argument is used only to get the AlarmManager. getPendingIntent builds its
     * intent from the static ctxx, so ctxx must already be set when this is called directly.
     */
    public static void cancelAlarm(Context context) {
        Log.v("Alarm", "Cancel Alarm");
        AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager2.cancel(getPendingIntent());
    }

    /**
     * Schedules a single RTC_WAKEUP alarm, which can wake the device. ctxx is assigned before
     * cancelAlarm because getPendingIntent depends on it, and cancelling first leaves at most one
     * pending alarm.
     */
    public static void setAlarm(boolean immediate, Context context) {
        AlarmReceiver.ctxx = context;
        cancelAlarm(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long currentTimeMillis = System.currentTimeMillis();
        // Fire right away when asked, otherwise five seconds from now
        alarmManager.set(AlarmManager.RTC_WAKEUP, immediate ? currentTimeMillis : currentTimeMillis + 5000L,
                getPendingIntent());
    }


    /**
     * Builds the same component, action and request code 0 on every call, so each call refers to
     * the one alarm broadcast. FLAG_CANCEL_CURRENT discards any existing PendingIntent and issues
     * a fresh one.
     */
    private static PendingIntent getPendingIntent() {
        Intent alarmIntent = new Intent(ctxx, AlarmReceiver.class);
        alarmIntent.setAction(CUSTOM_INTENT);
        return PendingIntent.getBroadcast(ctxx, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Goes through every stored schedule once. It switches idle schedules on when day, range and
     * time match, switches running ones off after their end time, keeps Constants.ActiveCount in
     * step, restores the ringer and Wi-Fi at zero, and saves the state to preferences.
     */
    private void CheckSchedule() {

        Log.v("ACTIVE COUNT---", "Start Value " + Constants.ActiveCount);

        // Adds seven entries to the field on each call; a repeat call only adds duplicates with
        // the same positions, so the day lookup gives the same result.
        arrDayList();

        currentLocation = new LatLng(currentLatitude, currentLongitude);
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Schedule> results = realm.where(Schedule.class).findAll();

        // Converting to JSON and back through Gson gives detached Schedule objects. These can be
        // changed outside a transaction and written back later with copyToRealmOrUpdate.
        String json = results.asJSON();

        Gson gson = new Gson();
        List<Schedule> alert = gson.fromJson(json, new TypeToken<List<Schedule>>() {
        }.getType());

        Log.v("RESULTS", json);
        Log.v("RESULTS Size", String.valueOf(alert.size()));

        // Formatting the current time as HH:mm and parsing it back keeps only the time of day on
        // the epoch day, in the default time zone. For example, 14:30 becomes 14:30 on 1 January
        // 1970.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String timeStr = formatter.format(new Date());

        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(formatter.parse(timeStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each schedule's start and end times get the same parse and one-day shift, so all three
        // dates fall on the same day and only the times of day are compared. For example, now
        // 14:30 against 09:00 to 17:00 is inside.
        calendar.add(Calendar.DATE, 1);
        Date currentTime = calendar.getTime();

        // English "EEE" gives abbreviations such as "Mon", which match dayList's "MON" without
        // regard to case. dayint stays -1 if nothing matches.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.ENGLISH);
        String dt = sdf.format(new Date());
        Log.v("Today", dt);
        int dayint = -1;
        for (int j = 0; j < dayList.size(); j++) {
            Log.v("Dayname", dt);
            if (dt.equalsIgnoreCase(dayList.get(j).getDay())) {
                dayint = dayList.get(j).getPosition();
            }
        }
        // With no schedules, none of the work below runs and the preferences are not rewritten.
        if (alert != null && alert.size() > 0) {

            // Counts schedules already flagged active. If none are, the saved counter is reset to
            // 0 so it cannot stay above zero with nothing running.
            int tempActive = 0;

            for (int j = 0; j < alert.size(); j++) {
                if (alert.get(j).getActive()) {
                    tempActive = tempActive + 1;
                }
            }

            Log.v("TempActive", String.valueOf(tempActive));

            if (tempActive <= 0) {
                Constants.ActiveCount = 0;
            }

            for (int i = 0; i < alert.size(); i++) {
                String start_time = alert.get(i).getStartTime();
                String end_time = alert.get(i).getEndTime();

                String getLattitude = alert.get(i).getLattitude();
                String getLongitude = alert.get(i).getLongitude();

                // If parsing fails, both calendars keep today's real date and time plus one day.
                // The 1970-based current time is then before both, so the schedule matches no
                // window and cannot expire.
                Calendar cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                try {
                    cal1.setTime(formatter.parse(start_time));
                    cal2.setTime(formatter.parse(end_time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cal1.add(Calendar.DATE, 1);
                Date startTime = cal1.getTime();

                cal2.add(Calendar.DATE, 1);
                Date endTime = cal2.getTime();

                // getScheduleActive gates whether the schedule is switched on at all; getActive
                // below tells whether it is currently running.
                if (alert.get(i).getScheduleActive()) {
                    Log.v("CC at If 1",

                            String.valueOf(Constants.ActiveCount));

                    if (!alert.get(i).getActive()) {
                        //===================Check If Active============================
                        Log.v("today", "Day" + dayint);
                        Log.v("Array", "ActiveDays" + alert.get(i).getArrActiveDays().size());

                        // Days in getArrActiveDays use dayList's numbering, Monday 0 to Sunday 6;
                        // the dayint check skips the lookup when today was not recognised.
                        if (dayint >= 0 && alert.get(i).getArrActiveDays().contains(dayint)) {
                            Log.v("today", "Day1" + dayint);
                            // A positive activation range makes the schedule depend on location;
                            // zero or less means it is checked on time alone in the else branch.
                            if (alert.get(i).getActivationRange() > 0) {

                                Location locationA = new Location("locationA");
                                locationA.setLatitude(currentLatitude);
                                locationA.setLongitude(currentLongitude);

                                Log.v("CURRENT LATTITUDE", String.valueOf(currentLatitude));
                                Log.v("CURRENT LONGITUDE", String.valueOf(currentLongitude));

                                Location locationB = new Location("locationB");

                                // When either stored coordinate is empty, locationB stays at
                                // latitude 0, longitude 0 and the distance is measured to that
                                // point.
                                if (!alert.get(i).getLattitude().equalsIgnoreCase("") && !alert.get(i).getLongitude().equalsIgnoreCase("")) {
                                    locationB.setLatitude(Double.parseDouble(alert.get(i).getLattitude()));
                                    locationB.setLongitude(Double.parseDouble(alert.get(i).getLongitude()));

                                    Log.v("LATTITUDE", String.valueOf(Double.parseDouble(alert.get(i).getLattitude())));
                                    Log.v("LONGITUDE", String.valueOf(Double.parseDouble(alert.get(i).getLongitude())));
                                }

                                // distanceTo returns metres as a float, which is rounded before
                                // the comparison. For example, 49.6 m rounds to 50 and passes a 50
                                // m range; 50.5 m rounds to 51 and fails.
                                float distance = locationA.distanceTo(locationB);
                                Log.v("Distance In Meters", String.valueOf(distance));
                                int myInt = Math.round(distance);
                                Log.v("Distance In Meters2", String.valueOf(myInt));
                                if (myInt <= alert.get(i).getActivationRange()) {
                                    Log.v("Range", "Inside Range");
                                    // && binds tighter than ||, so this reads as equal to start,
                                    // or after start and before end. At minute resolution, start
                                    // is inclusive and end is exclusive: for a 09:00 to 17:00
                                    // window, 09:00 matches and 17:00 does not.
                                    if (currentTime.equals(startTime) || currentTime.after(startTime) && currentTime.before(endTime)) {

                                        Log.v("Range-Time", "Inside Time Range");
                                        Schedule st2 = alert.get(i);
                                        st2.setActive(true);
                                        alert.set(i, st2);

                                        // Writes back the whole detached list, not just this
                                        // schedule. This relies on Schedule having a primary key,
                                        // which Realm's copyToRealmOrUpdate requires.
                                        realm.beginTransaction();
                                        realm.copyToRealmOrUpdate(alert);
                                        realm.commitTransaction();

                                        Log.v("Set", "isActive" + alert.get(i).getActive());

                                        // Vibrate is only set, and isFirstDone only recorded, when
                                        // the ringer was not already on vibrate. A user who was
                                        // already on vibrate is therefore not switched to ring
                                        // when the schedules end.
                                        if (alert.get(i).getTurnOnSilent()) {
                                            AudioManager am = (AudioManager) ctxx.getSystemService(Context.AUDIO_SERVICE);
                                            int currentRingerMode = am.getRingerMode(); // get current
                                            if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                                                Log.v("Set To Vibrate", "Vibrate Called");
                                            } else {
                                                setToVibrate();
                                                Constants.isFirstDone = true;
                                                Log.v("Set To Vibrate", "Vibrate Called");
                                            }

                                            // The notification flag is raised even when the ringer
                                            // already matched, so the entry is still announced.
                                            Constants.isNotificationVibrate = true;
                                        }

                                        // Same rule as the ringer: isFirstWifi records that the
                                        // app itself turned Wi-Fi off, which is the condition for
                                        // turning it back on later.
                                        if (alert.get(i).getTurnOnWifi()) {
                                            //Check if already off
                                            WifiManager wifiManager = (WifiManager)
                                                    ctxx.getSystemService(Context.WIFI_SERVICE);
                                            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                                                Log.v("Set Wifi", "Turn Off" + wifiManager.getWifiState());
                                            } else {
                                                turnOffWifi();
                                                Constants.isFirstWifi = true;
                                            }

                                            Constants.isNotificationWifi = true;
                                        }

                                        // The notification is sent before the counter increments.
                                        // With both flags set, a successful in-window notification
                                        // clears the flags again.
                                        configureNotification(Constants.isNotificationWifi, Constants.isNotificationVibrate, currentTime,
                                                startTime, endTime);
                                        Constants.ActiveCount = Constants.ActiveCount + 1;

                                    } else {
                                        Log.v("Range-Time", "Out Of Time Range");
                                    }
                                } else {
                                    Log.v("Range", "Out of Range");

                                }
                            } else {
                                // Time-only schedules follow the same entry steps as the range
                                // branch, except that the ringer change is wrapped in its own try.
                                Log.v("Non Range-Time", "Check Time Range");
                                if (currentTime.equals(startTime) || currentTime.after(startTime) && currentTime.before(endTime)) {
                                    Log.v("Non Range-Time", "Inside Time Range");

                                    Schedule st2 = alert.get(i);
                                    st2.setActive(true);
                                    alert.set(i, st2);

                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(alert);
                                    realm.commitTransaction();
                                    Log.v("Set", "isActive" + alert.get(i).getActive());
                                    if (alert.get(i).getTurnOnSilent()) {

                                        // Any exception from the audio service lands here, after
                                        // which the notification flag is still set below.
                                        try {
                                            AudioManager am = (AudioManager) ctxx.getSystemService(Context.AUDIO_SERVICE);
                                            int currentRingerMode = am.getRingerMode(); // get current
                                            if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                                                Log.v("Set To Vibrate", "Vibrate Called");
                                            } else {
                                                setToVibrate();
                                                Constants.isFirstDone = true;
                                                Log.v("Set To Vibrate", "Vibrate Called");
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Constants.isNotificationVibrate = true;
                                    }

                                    if (alert.get(i).getTurnOnWifi()) {
                                        WifiManager wifiManager = (WifiManager) ctxx.getSystemService(Context.WIFI_SERVICE);

                                        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                                            Log.v("Set Wifi", "Turn Off" + wifiManager.getWifiState());
                                        } else {
                                            turnOffWifi();
                                            Constants.isFirstWifi = true;
                                            Log.v("Set Wifi", "Turn Off");
                                        }

                                        Constants.isNotificationWifi = true;
                                    }

                                    //NOTIFICATION
                                    configureNotification(Constants.isNotificationWifi, Constants.isNotificationVibrate, currentTime,
                                            startTime, endTime);


                                    Constants.ActiveCount = Constants.ActiveCount + 1;

                                } else {
                                    Log.v("Non Range-Time", "Out Of Time Range");
                                }
                            }
                        } else {
                            Log.v("CHECK", "No Check needed");
                        }

                    } else {
//============================================Check if running========================================================
                        if (currentTime.equals(startTime) || currentTime.after(startTime) && currentTime.before(endTime)) {
                            Log.v("Running Schedule", "Inside Time Range");
                        } else if (currentTime.after(endTime)) {
                            Log.v("Running Schedule", "Out of Time Range");
                            Schedule st2 = alert.get(i);
                            st2.setActive(false);
                            alert.set(i, st2);

                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(alert);
                            realm.commitTransaction();

                            Constants.ActiveCount = Constants.ActiveCount - 1;
                        }
                    }
                }

                Log.v("Active Count", "Total Active Schedule " + Constants.ActiveCount);
                Log.v("Active Count", "First Done " + String.valueOf(Constants.isFirstDone));
                Log.v("Active Count", "First Wifi " + String.valueOf(Constants.isFirstWifi));

                // Runs after each schedule in the loop, not once at the end. For example, when the
                // last running schedule passes its end, the count drops 1 to 0 and the ringer and
                // Wi-Fi are restored here if this app had changed them.
                if (Constants.ActiveCount <= 0) {
                    if (Constants.isFirstDone) {
                        setToRing();
                        Constants.isFirstDone = false;
                        Constants.isNotificationVibrate = true;

                    }
                    if (Constants.isFirstWifi) {
                        turnOnWifi();
                        Constants.isFirstWifi = false;
                        Constants.isNotificationWifi = true;
                    }

                    // Receives this schedule's times, so when the current time is outside that
                    // window the "turned back on" messages are chosen.
                    configureNotification(Constants.isNotificationWifi, Constants.isNotificationVibrate, currentTime,
                            startTime, endTime);
                }
                Log.v("isNotification", "Vibrate " + Constants.isNotificationVibrate);
                Log.v("isNotification", "Wifi " + Constants.isNotificationWifi);


                // Saved on every pass so that the next broadcast starts from this state; commit
                // writes synchronously.
                editor.putInt("count", Constants.ActiveCount);
                editor.putBoolean("ringer", Constants.isFirstDone);
                editor.putBoolean("wifi", Constants.isFirstWifi);
                editor.putBoolean("notificationringer", Constants.isNotificationVibrate);
                editor.putBoolean("notificationwifi", Constants.isNotificationWifi);
                editor.putString("lastnotification", Constants.lastNotificationType);
                editor.commit();
            }
        }
        // Closes the instance opened above. It runs even when there are no schedules, but is
        // skipped if anything earlier throws.
        realm.close();
    }

    /**
     * Picks one message from the two flags and whether currentTime lies in the start to end
     * window: the "on" messages inside the window and the "off" messages outside. When both flags
     * are false, nothing is sent.
     */
    private void configureNotification(Boolean isNotificationWifi, Boolean isNotificationVibrate,
                                       Date currentTime, Date startTime, Date endTime) {
        if (isNotificationWifi && isNotificationVibrate) {
            if (currentTime.equals(startTime) || currentTime.after(startTime) && currentTime.before(endTime)) {
                try {
                    String toNoti = Constants.NOTI_BOTHON;
                    // A message is skipped only when both it and lastNotificationType are
                    // non-empty and equal regardless of case. An empty last type always sends, and
                    // each send records its type, which is saved as "lastnotification".
                    if (toNoti != null && !toNoti.equalsIgnoreCase("") && Constants.lastNotificationType != null
                            && !Constants.lastNotificationType.equalsIgnoreCase("")) {
                        if (toNoti.equalsIgnoreCase(Constants.lastNotificationType)) {
                            Log.v("NOTIFICATION", "Both On Already Sent");
                        } else {
                            Log.v("NOTIFICATION", "Both On Not Null");
                            sendNotification("Ringer and Wifi", "Device set to Vibrate mode and Wifi turned off");
                            Constants.lastNotificationType = toNoti;
                        }

                    } else {
                        Log.v("NOTIFICATION", "Both On Null");
                        sendNotification("Ringer and Wifi", "Device set to Vibrate mode and Wifi turned off");
                        Constants.lastNotificationType = toNoti;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the in-window branches clear the flags they handled; outside-window sends
                // leave them set.
                Constants.isNotificationWifi = false;
                Constants.isNotificationVibrate = false;
            } else {
                try {
                    String toNoti = Constants.NOTI_BOTHOFF;
                    if (toNoti != null && !toNoti.equalsIgnoreCase("") && Constants.lastNotificationType != null
                            && !Constants.lastNotificationType.equalsIgnoreCase("")) {
                        if (toNoti.equalsIgnoreCase(Constants.lastNotificationType)) {
                            Log.v("NOTIFICATION", "Both Off Already Sent");
                        } else {
                            Log.v("NOTIFICATION", "Both Off Not Null");
                            sendNotification("Ringer and Wifi", "Device set to Ring mode and Wifi turned on");
                            Constants.lastNotificationType = toNoti;
                        }
                    } else {
                        Log.v("NOTIFICATION", "Both Off Null");
                        sendNotification("Ringer and Wifi", "Device set to Ring mode and Wifi turned on");
                        Constants.lastNotificationType = toNoti;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (isNotificationVibrate && !isNotificationWifi) {

            Log.v("NOTIFICATION", "CT" + currentTime);
            Log.v("NOTIFICATION", "ST" + startTime);
            Log.v("NOTIFICATION", "ET" + endTime);
            if (currentTime.equals(startTime) || currentTime.after(startTime) && currentTime.before(endTime)) {
                try {
                    String toNoti = Constants.NOTI_RING;
                    if (toNoti != null && !toNoti.equalsIgnoreCase("") && Constants.lastNotificationType != null
                            && !Constants.lastNotificationType.equalsIgnoreCase("")) {
                        if (toNoti.equalsIgnoreCase(Constants.lastNotificationType)) {
                            Log.v("NOTIFICATION", "Only Already On Ring");
                        } else {
                            Log.v("NOTIFICATION", "Only Ring Not Null");
                            sendNotification("Ringer", "Device set to Vibrate mode");
                            Constants.lastNotificationType = toNoti;
                        }
                    } else {
                        Log.v("NOTIFICATION", "Only Ring Null");
                        sendNotification("Ringer", "Device set to Vibrate mode");
                        Constants.lastNotificationType = toNoti;
                    }
                    Log.v("Ringer", "To Ring");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Constants.isNotificationVibrate = false;
            } else {
                try {
                    String toNoti = Constants.NOTI_VIBRATE;
                    if (toNoti != null && !toNoti.equalsIgnoreCase("") && Constants.lastNotificationType != null
                            && !Constants.lastNotificationType.equalsIgnoreCase("")) {
                        if (toNoti.equalsIgnoreCase(Constants.lastNotificationType)) {
                            Log.v("NOTIFICATION", "Only Vibrate Already Sent");
                        } else {
                            Log.v("NOTIFICATION", "Only Vibrate Not Null");
                            sendNotification("Ringer", "Device set to Ring mode");
                            Constants.lastNotificationType = toNoti;
                        }
                    } else {
                        Log.v("NOTIFICATION", "Only Vibrate Null");
                        sendNotification("Ringer", "Device set to Ring mode");
                        Constants.lastNotificationType = toNoti;
                    }
                    Log.v("Ringer", "To vibrate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!isNotificationVibrate && isNotificationWifi) {
            if (currentTime.equals(startTime) || currentTime.after(startTime) && currentTime.before(endTime)) {
                try {
                    String toNoti = Constants.NOTI_WIFION;
                    if (toNoti != null && !toNoti.equalsIgnoreCase("") && Constants.lastNotificationType != null
                            && !Constants.lastNotificationType.equalsIgnoreCase("")) {
                        if (toNoti.equalsIgnoreCase(Constants.lastNotificationType)) {
                            Log.v("NOTIFICATION", "Wifi On Already Sent");
                        } else {
                            Log.v("NOTIFICATION", "Only WifiON NOT Null");
                            sendNotification("Wifi", "Device Wifi turned off");
                            Constants.lastNotificationType = toNoti;
                        }
                    } else {
                        Log.v("NOTIFICATION", "Only WifiON Null");
                        sendNotification("Wifi", "Device Wifi turned off");
                        Constants.lastNotificationType = toNoti;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Constants.isNotificationWifi = false;
            } else {
                try {
                    String toNoti = Constants.NOTI_WIFIOFF;
                    if (toNoti != null && !toNoti.equalsIgnoreCase("") && Constants.lastNotificationType != null
                            && !Constants.lastNotificationType.equalsIgnoreCase("")) {
                        if (toNoti.equalsIgnoreCase(Constants.lastNotificationType)) {
                            Log.v("NOTIFICATION", "Only Wifi Off Already Sent");
                        } else {
                            Log.v("NOTIFICATION", "Only WifiOff Not Null");
                            sendNotification("Wifi", "Device Wifi turned on");
                            Constants.lastNotificationType = toNoti;
                        }
                    } else {
                        Log.v("NOTIFICATION", "Only WifiOff Null");
                        sendNotification("Wifi", "Device Wifi turned on");
                        Constants.lastNotificationType = toNoti;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Positions must match the numbers stored in a Schedule's active days, with Monday 0 through
     * Sunday 6.
     */
    private void arrDayList() {
        dayList.add(new SelectedDay("MON", 0, false));
        dayList.add(new SelectedDay("TUE", 1, false));
        dayList.add(new SelectedDay("WED", 2, false));
        dayList.add(new SelectedDay("THU", 3, false));
        dayList.add(new SelectedDay("FRI", 4, false));
        dayList.add(new SelectedDay("SAT", 5, false));
        dayList.add(new SelectedDay("SUN", 6, false));
    }

    /**
     * Re-checks the state before disabling, so calling it while Wi-Fi is already off does nothing.
     */
    private void turnOffWifi() {
        WifiManager wifiManager = (WifiManager) ctxx.getSystemService(Context.WIFI_SERVICE);
//Check if wifi off
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
            // turn off
            wifiManager.setWifiEnabled(false);
            Log.v("Set Wifi", "Turn Off");
        }
    }

    /**
     * Enables Wi-Fi only when the state is not already enabled, so a Wi-Fi radio that is still
     * turning on is asked again.
     */
    private void turnOnWifi() {
        WifiManager wifiManager = (WifiManager) ctxx.getSystemService(Context.WIFI_SERVICE);
        //Check if wifi on
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            // turn on
            wifiManager.setWifiEnabled(true);
            Log.v("Set Wifi", "Turn On");
        }
    }


    /**
     * Exceptions from the audio service are printed and swallowed. The caller still sets
     * isFirstDone afterwards, whether or not the mode changed.
     */
    private void setToVibrate() {
        try {
            AudioManager audioManager = (AudioManager) ctxx.getSystemService(Context.AUDIO_SERVICE);

            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                Log.v("Set VIBRATE", "Turn On");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the ringer back to normal when the restore step in CheckSchedule runs; failures are
     * swallowed in the same way as in setToVibrate.
     */
    private void setToRing() {
        try {
            AudioManager audioManager = (AudioManager) ctxx.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                Log.v("Set To Ring", "Ring Called");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a high-priority notification that opens the schedule list in a fresh task, clearing
     * any existing one, and cancels itself when tapped.
     */
    private void sendNotification(String title, String body) {

        Intent mainIntent = new Intent(ctxx, ListOfScheduleActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for every
        // notification sent here.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctxx, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) ctxx.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel must exist before posting on API 26 and above, so it is created, if absent,
        // before the builder is used.
        createNotificationChannel(ctxx);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctxx, CHANNEL_ID);
        mBuilder.setSmallIcon(R.mipmap.app_icon1);


        mBuilder.setColor(ContextCompat.getColor(ctxx, R.color.switchActivated));
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);
        mBuilder.setTicker(body);
        mBuilder.setVibrate(new long[]{2L});

        // Sound, vibration and priority set on the builder apply below API 26; from API 26 the
        // channel's own settings govern.
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        mBuilder.setSound(defaultRingtoneUri);

        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setContentIntent(pendingIntent);

        // The fixed id 1001 makes each new notification replace the previous one, so only the
        // latest state change is shown.
        mNotificationManager.notify(1001, mBuilder.build());
    }

    /**
     * Creates the shared channel once on API 26 and above. Older versions return at once, as does
     * a null NotificationManager.
     */
    private static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        // A channel's settings cannot be changed once it is created, so this block only has an
        // effect on the first call.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // Construct a notification channel with a high importance and name it "Hush It"
            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID, "Hush It", NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{1000, 500,
                    1000, 500, 1000, 500});
            channel.setBypassDnd(true);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Runs when the Play services client connects and uses the same permission rule as
     * CheckLocation.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        if (ActivityCompat.checkSelfPermission(ctxx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(ctxx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }


        // Takes the fused last location if there is one. Otherwise it asks for updates with
        // mLocationRequest, and these arrive through onLocationChanged on this instance.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            currentLatitude = mLastLocation.getLatitude();
            currentLongitude = mLastLocation.getLongitude();
            // Shows the stored coordinates in a long toast.
            Toast.makeText(ctxx, currentLatitude + " WORKS " + currentLongitude, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * When the failure has a resolution, it is started through context cast to an Activity with
     * CONNECTION_FAILURE_RESOLUTION_REQUEST; otherwise only the error code is logged.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult((Activity) context, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Error", "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    /**
     * Copies the fix into the fields that the range check reads.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null)

            default_location = new LatLng(location.getLatitude(), location.getLongitude());

        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();


        Log.v("onLocationChanged", "currentLatitude " + currentLatitude);
        Log.v("onLocationChanged", "currentLongitude " + currentLongitude);
    }

    /**
     * Posts a maximum-priority alarm-category notification whose full-screen intent opens the
     * schedule list. It posts to CHANNEL_ID without creating it, so on API 26 and above it relies
     * on createNotificationChannel having run first.
     */
    static void CreateFullScreenNotification(Context context) {
        Intent intent = new Intent(context, ListOfScheduleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0 /* requestCode */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT /* flags */);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher_background)
                        .setContentTitle("Full Screen Alarm Test")
                        .setContentText("This is a test")
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .setContentIntent(pendingIntent)
                        .setFullScreenIntent(pendingIntent, true);
        NotificationManagerCompat notificationManagerCompat =
                NotificationManagerCompat.from(context);
        notificationManagerCompat.notify(NOTIFICATION_ID, builder.build());
    }


}
