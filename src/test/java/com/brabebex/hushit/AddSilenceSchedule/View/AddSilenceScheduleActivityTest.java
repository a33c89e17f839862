/*
 * Robolectric tests of the add and edit schedule screen, driven through its views and checked
 * against the Realm store and the toasts the screen shows. Before each test the default time zone
 * is replaced so the wall clock reads 10:30, and today's strip position is kept in today;
 * afterwards the zone and locale are restored. The static helpers tap day chips, set pickers,
 * save, read text and open screens. save pins the clock again first, so time spent while a test
 * runs does not change the countdown in the toast. AnsweringGeocoder and allowLocation let the
 * location picker run without a real geocoder or location fix.
 */
package com.brabebex.hushit.AddSilenceSchedule.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.hushit.Home.Models.Schedule;
import com.brabebex.hushit.Home.View.ListOfScheduleActivity;
import com.brabebex.hushit.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AddSilenceScheduleActivityTest {

    /**
     * Captured when the test instance is built, which is before setUp replaces the zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private final Locale savedLocale = Locale.getDefault();
    private int today;

    @Before
    public void setUp() {
        // Every test relies on the clock reading 10:30 and on today's position.
        today = pinWallClock();
    }

    @After
    public void tearDown() {
        // Restored so other tests see the real zone, and the real locale after the French test
        // changes it.
        TimeZone.setDefault(savedZone);
        Locale.setDefault(savedLocale);
    }

    /**
     * The screen reads the real clock; a zone offset makes its wall clock read 10:30:00 now.
     * A repeat call moves the offset by seconds only, so the day stays. Returns today's strip
     * position (MON = 0 ... SUN = 6).
     */
    static int pinWallClock() {
        // Milliseconds in a day, and the current instant.
        long day = 86_400_000L, now = System.currentTimeMillis();
        TimeZone zone = TimeZone.getDefault();
        // A zone named "Test" comes from an earlier call, so its offset is the base; any other
        // zone is treated as UTC.
        long current = zone.getID().equals("Test") ? zone.getRawOffset() : 0;
        // Makes (now + offset) mod day equal 10:30. For example, at 04:00 UTC the floorMod gives
        // 6:30, so the offset is +6:30.
        long offset = current + Math.floorMod(630 * 60_000L - now - current, day);
        // A shift of more than half a day is taken the other way round. For example, at 20:00 UTC
        // the floorMod gives 14:30, so the offset is 14:30 minus 24:00, or -9:30. On a repeat call
        // 2 s later the floorMod gives a day minus 2 s, which becomes -2 s, so the date never
        // flips.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset - current > day / 2 ? offset - day : offset), "Test"));
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so MONDAY 2 maps to 0, SUNDAY 1 to 6 and
        // SATURDAY 7 to 5.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** A finger tap at the centre of the strip's chip, then time passes so taps stay single. */
    static void tapDay(AddSilenceScheduleActivity screen, int position) {
        RecyclerView strip = screen.findViewById(R.id.recyclerDays);
        // Null if the chip is not laid out, so all seven chips must fit on screen.
        View chip = strip.getLayoutManager().findViewByPosition(position);
        float x = (chip.getLeft() + chip.getRight()) / 2f, y = (chip.getTop() + chip.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 80 ms apart, which the strip's touch handling reads
        // as one tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void setTime(AddSilenceScheduleActivity screen, int pickerId, int hour, int minute) {
        TimePicker picker = screen.findViewById(pickerId);
        // The hour is in 24-hour form; 14 is what the store later shows as "14:00".
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    static void save(AddSilenceScheduleActivity screen) {
        // Without pinning again, seconds spent in the test could turn "3 hours 30 minutes" into "3
        // hours 29 minutes".
        pinWallClock();
        screen.findViewById(R.id.imagebtn_check).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static List<Schedule> stored() {
        // The whole table, unsorted, so tests that read get(0) expect exactly one record.
        return Realm.getDefaultInstance().where(Schedule.class).findAll();
    }

    static AddSilenceScheduleActivity addScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSilenceScheduleActivity.class)
                .putExtra("edit", false);
        return Robolectric.buildActivity(AddSilenceScheduleActivity.class, intent).setup().get();
    }

    // Job 3: from the list's add button, times, two days tapped, ringer and notes, then save.
    @Test
    public void addScheduleFromListSavesItAndToldWhenActive() {
        ListOfScheduleActivity list = Robolectric.buildActivity(ListOfScheduleActivity.class).setup().get();
        // The list's add button must start the add screen; the test opens it with the exact intent
        // the list sent.
        list.findViewById(R.id.imgbtnAddNewSchedule).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddSilenceScheduleActivity screen = Robolectric.buildActivity(AddSilenceScheduleActivity.class, intent).setup().get();

        setTime(screen, R.id.st_timepicker, 14, 0);
        setTime(screen, R.id.et_timepicker, 15, 0);
        // Two days after today, wrapping past Sunday; with today 5 (Saturday), other is 0.
        int other = (today + 2) % 7;
        tapDay(screen, today);
        tapDay(screen, other);
        screen.findViewById(R.id.swthSilent).performClick();
        ((EditText) screen.findViewById(R.id.edtNotes)).setText("Library");
        save(screen);

        // From 10:30 to 14:00 today is 3 h 30 min.
        assertEquals("Schedule will get activated in 3 hours 30 minutes", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(1, stored().size());
        Schedule s = stored().get(0);
        assertEquals("14:00", s.getStartTime());
        assertEquals("15:00", s.getEndTime());
        // The days are stored in ascending order whatever the tap order; with today 5 and other 0
        // this is [0, 5].
        assertEquals(Arrays.asList(Math.min(today, other), Math.max(today, other)), s.getArrActiveDays());
        assertTrue(s.getTurnOnSilent());
        assertFalse(s.getTurnOnWifi());
        assertEquals("Library", s.getNotes());
        assertTrue(s.getScheduleActive());
        // The schedule is enabled but not running, because 10:30 lies outside 14:00 to 15:00.
        assertFalse(s.getActive());
        // The range is 0 when no place was picked.
        assertEquals(Integer.valueOf(0), s.getActivationRange());
    }

    // Job 3 rules: each check's toast in order, then a save with only the days left tapped.
    @Test
    public void addScreenChecksInputThenSavesTappedDays() {
        AddSilenceScheduleActivity screen = addScreen();
        save(screen);
        // With neither ringer nor Wi-Fi on, this is the first check to fail.
        assertEquals("Select any one from Ringer or Wifi", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.swthWiFi).performClick();
        setTime(screen, R.id.st_timepicker, 12, 30);
        save(screen);
        // The test expects the end-before-start toast here, so the end picker must start earlier
        // than 12:30.
        assertEquals("End time can not be before Start time", ShadowToast.getTextOfLatestToast());

        setTime(screen, R.id.et_timepicker, 12, 30);
        save(screen);
        assertEquals("Start time and End time can not be equal", ShadowToast.getTextOfLatestToast());

        setTime(screen, R.id.st_timepicker, 9, 30);
        save(screen);
        // Valid times with no day tapped fail on the days check, and nothing is stored.
        assertEquals("Please select active Days", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        assertFalse(screen.isFinishing());

        int other = (today + 3) % 7;
        tapDay(screen, other);
        tapDay(screen, today);
        // other is toggled on and then off again, so only today remains selected.
        tapDay(screen, other);
        save(screen);
        // 10:30 falls inside 09:30 to 12:30, so the toast says the schedule is already active.
        assertEquals("Schedule added successfully and it is active", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
        Schedule s = stored().get(0);
        assertEquals(Collections.singletonList(today), s.getArrActiveDays());
        assertEquals("09:30", s.getStartTime());
        assertEquals("12:30", s.getEndTime());
        assertTrue(s.getTurnOnWifi());
        assertFalse(s.getTurnOnSilent());
    }

    /** Saves a ringer schedule for one day on a new add screen; returns the toast. */
    static String saveRinger(int startHour, int startMinute, int endHour, int endMinute, int day) {
        // A new screen each time, so earlier taps and switches do not carry over.
        AddSilenceScheduleActivity screen = addScreen();
        setTime(screen, R.id.st_timepicker, startHour, startMinute);
        setTime(screen, R.id.et_timepicker, endHour, endMinute);
        tapDay(screen, day);
        screen.findViewById(R.id.swthSilent).performClick();
        save(screen);
        return ShadowToast.getTextOfLatestToast();
    }

    // Job 3 rule: today is found among the days whatever the phone's language.
    @Test
    public void saveFindsTodayUnderAnotherLanguage() {
        // French day names must not stop the screen from matching today.
        Locale.setDefault(Locale.FRANCE);
        assertEquals("Schedule will get activated in 3 hours 30 minutes", saveRinger(14, 0, 15, 0, today));
        assertEquals(1, stored().size());
    }

    // Job 3 rule: a start earlier in the day than now is counted to on its day, not a day later.
    @Test
    public void toastCountsToStartOnNextSelectedDay() {
        // Tomorrow at 09:00, counted from 10:30 today, is 22 h 30 min away; the toast still prints
        // "0 Days".
        assertEquals("Schedule will get activated in 0 Days 22 hours 30 minutes",
                saveRinger(9, 0, 10, 0, (today + 1) % 7));
        // today + 6 is yesterday's weekday, six days ahead. Its 10:15 start is 15 minutes short of
        // six days, which is 5 days 23 h 45 min.
        assertEquals("Schedule will get activated in 5 Days 23 hours 45 minutes",
                saveRinger(10, 15, 11, 0, (today + 6) % 7));
    }

    // Job 4: a row's edit opens the screen filled from the record; saving updates that record.
    @Test
    public void editFromRowFillsFormAndUpdatesRecord() {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            // A fixed primary key, so the test can confirm the edit kept it.
            Schedule s = realm.createObject(Schedule.class, 1234L);
            s.setScheduleActive(true);
            s.setActive(false);
            s.setStartTime("09:00");
            s.setEndTime("17:00");
            s.setArrActiveDays(new RealmList<>());
            s.getArrActiveDays().add(today);
            s.setAddress("Main St");
            s.setLattitude("1.5");
            s.setLongitude("2.5");
            s.setActivationRange(50);
            s.setTurnOnSilent(true);
            s.setTurnOnWifi(false);
            s.setNotes("Office");
        });
        // The list is built after the record exists, so that record is row 0.
        ListOfScheduleActivity list = Robolectric.buildActivity(ListOfScheduleActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvScheduleList);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llEdit).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AddSilenceScheduleActivity screen = Robolectric.buildActivity(AddSilenceScheduleActivity.class, intent).setup().get();

        assertEquals("09:00", text(screen, R.id.tvStartTimeResult));
        assertEquals("17:00", text(screen, R.id.tvEndTimeResult));
        assertTrue(((Checkable) screen.findViewById(R.id.swthSilent)).isChecked());
        assertFalse(((Checkable) screen.findViewById(R.id.swthWiFi)).isChecked());
        // The location switch starts on for a record that has a place.
        assertTrue(((Checkable) screen.findViewById(R.id.switchLoc)).isChecked());
        assertEquals("Office", text(screen, R.id.edtNotes));
        // The label takes the form "Within <range> meters of <address>".
        assertEquals("Within 50 meters of Main St", text(screen, R.id.tvRangeAddressLabel));

        int other = (today + 4) % 7;
        tapDay(screen, other);
        setTime(screen, R.id.et_timepicker, 18, 0);
        ((EditText) screen.findViewById(R.id.edtNotes)).setText("Office 2");
        save(screen);

        // 10:30 falls inside 09:00 to 18:00, so the update reports the schedule as active.
        assertEquals("Schedule updated successfully and it is active", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(1, stored().size());
        Schedule s = stored().get(0);
        // Same id and one record: the row was updated, not added again.
        assertEquals(1234L, s.getId());
        assertEquals("09:00", s.getStartTime());
        assertEquals("18:00", s.getEndTime());
        assertEquals(Arrays.asList(Math.min(today, other), Math.max(today, other)), s.getArrActiveDays());
        assertEquals("Office 2", s.getNotes());
        // The location fields were not touched on this screen and keep their stored values.
        assertEquals("Main St", s.getAddress());
        assertEquals("1.5", s.getLattitude());
        assertEquals("2.5", s.getLongitude());
        assertEquals(Integer.valueOf(50), s.getActivationRange());
        assertTrue(s.getTurnOnSilent());
        assertTrue(s.getScheduleActive());
    }

    /** Answers every Geocoder the app makes (the stock shadow answers per instance only). */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static, so every Geocoder instance the app creates returns this same list; tests set it
         * before the lookup runs.
         */
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    static void allowLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission the picker checks before it reads a device location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Enables the network provider the picker reads; no last location is set, so the picker
        // keeps the camera's own centre.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    // Job 7: the location switch opens the picker; its place and range come back and are saved.
    @Test
    @Config(shadows = AnsweringGeocoder.class)
    public void locationSwitchPicksPlaceAndRangeThatAreSaved() {
        allowLocation();
        AddSilenceScheduleActivity screen = addScreen();
        screen.findViewById(R.id.switchLoc).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Robolectric never answers a permission request by itself, so the test calls the screen's
        // handler with a grant.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LocationPickerActivity.class.getName(), opened.intent.getComponent().getClassName());

        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, opened.intent).setup().get();
        // Runs the looper so the map callback runs and LocationPickerActivity.gMap is set.
        shadowOf(Looper.getMainLooper()).idle();
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "221B Baker Street");
        // Set before the camera moves, so the idle lookup that the move triggers finds this place.
        AnsweringGeocoder.answer = Collections.singletonList(place);
        LocationPickerActivity.gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5237, -0.1585), 18));
        ((SeekBar) picker.findViewById(R.id.seekRange)).setProgress(75);
        assertEquals("221B Baker Street", text(picker, R.id.tvPickerAddress));
        picker.findViewById(R.id.btnSelectLocation).performClick();
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent back to the add screen, as the platform
        // would.
        shadowOf(screen).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Within 75 meters of 221B Baker Street", text(screen, R.id.tvRangeAddressLabel));

        tapDay(screen, today);
        screen.findViewById(R.id.swthSilent).performClick();
        save(screen);
        Schedule s = stored().get(0);
        assertEquals("221B Baker Street", s.getAddress());
        // The latitude was stored as the picker's text form of the camera target.
        assertEquals("51.5237", s.getLattitude());
        assertEquals("-0.1585", s.getLongitude());
        assertEquals(Integer.valueOf(75), s.getActivationRange());
    }

    // Job 7 rules: offline the switch answers no_internet; an active Wi-Fi schedule gets a dialog.
    @Test
    public void locationOfflineToastsAndActiveWifiScheduleExplainsInDialog() {
        // An active schedule holding Wi-Fi off, then an inactive one that must not lift the block.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            for (long id = 1; id <= 2; id++) {
                Schedule s = realm.createObject(Schedule.class, id);
                s.setActive(id == 1);
                s.setTurnOnWifi(true);
                s.setStartTime("09:00");
                s.setEndTime("17:00");
            }
        });
        allowLocation();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later in the test.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AddSilenceScheduleActivity screen = addScreen();
        View locationSwitch = screen.findViewById(R.id.switchLoc);
        locationSwitch.performClick();
        assertEquals(screen.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Offline, the switch stops before asking for permission.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        shadowOf(network).setActiveNetworkInfo(online);
        locationSwitch.performClick();
        locationSwitch.performClick();
        shadowOf(screen).getNextStartedActivityForResult(); // the permission request, left unanswered
        View change = screen.findViewById(R.id.llChangeLocation);
        assertEquals(View.VISIBLE, change.getVisibility());
        // This tap must show the dialog instead of opening the picker, because record 1 holds
        // Wi-Fi while active.
        change.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message names the active record's window in 12-hour form: 09:00 and 17:00 become
        // 09:00 AM and 05:00 PM.
        assertEquals("There is an active schedule for the time 09:00 AM - 05:00 PM, please turn off that schedule"
                + " to Turn On Wifi or use Mobile Data to access internet.", text(dialog, R.id.tvDialogMessage));
        // No picker was started behind the dialog.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());
    }

    // Time rule: start inclusive, end exclusive, overnight windows wrap past midnight.
    @Test
    public void isTimeBetweenTwoTimeHandlesDayAndOvernightWindows() throws Exception {
        assertTrue(between("09:00", "17:00", "12:00"));
        assertTrue(between("09:00", "17:00", "09:00"));
        assertFalse(between("09:00", "17:00", "08:59"));
        assertFalse(between("09:00", "17:00", "17:00"));
        assertFalse(between("09:00", "17:00", "23:00"));
        // In an overnight window, a time after the start (23:00) or before the end (03:00) counts
        // as inside.
        assertTrue(between("22:00", "06:00", "23:00"));
        assertTrue(between("22:00", "06:00", "03:00"));
        assertFalse(between("22:00", "06:00", "06:00"));
        assertFalse(between("22:00", "06:00", "12:00"));
    }

    private static boolean between(String start, String end, String now) throws Exception {
        // Parsing "HH:mm" puts all three times on the same base day in the pinned zone, so only
        // the time of day is compared.
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        return AddSilenceScheduleActivity.isTimeBetweenTwoTime(f.parse(start), f.parse(end), f.parse(now));
    }
}
