/*
 * Tests the receiver's pass over stored schedules. Each test writes Schedule rows into the default
 * Realm and calls onReceive directly. It then checks the ringer mode, the Wi-Fi state,
 * notification 1001, the "myapp" preferences and the re-queued job. The time of day is steered by
 * localHour, which swaps the default time zone, so tearDown must restore the saved zone or later
 * tests would run on a shifted clock. setUp resets the ringer to normal and Wi-Fi to on, so every
 * expected change starts from that baseline.
 */
package com.brabebex.hushit.BackgroundServices;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import androidx.core.app.JobIntentService;

import com.brabebex.hushit.Home.Models.Schedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import io.realm.Realm;
import io.realm.RealmList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: the alarm pass. The receiver reads "now" from the wall clock (new Date(), not
 * Robolectric's clock), so each test picks a default time zone in which the local time is a
 * chosen hour of the same day; schedule windows are whole hours around it, far from midnight.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /**
     * Captured when the test instance is created, before any test changes the default zone, so
     * tearDown can put it back.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private Application app;
    private AudioManager audio;
    private WifiManager wifi;
    /**
     * Day index in the receiver's numbering for the date localHour(12) lands on.
     */
    private int today;

    @Before
    public void setUp() throws Exception {
        forgetJobSchedulerOfEarlierTests();
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        wifi.setWifiEnabled(true);
        // Calendar numbers SUNDAY=1 .. SATURDAY=7; adding 5 and taking the result mod 7 shifts
        // that, e.g. MONDAY=2 gives 7 % 7 = 0 and SUNDAY=1 gives 6.
        today = (localHour(12).get(Calendar.DAY_OF_WEEK) + 5) % 7; // now 12:mm; MON=0 .. SUN=6
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void scheduleInWindowSilencesPhoneTurnsWifiOffAndNotifies() {
        // A 10:00–15:00 window around the 12:mm set in setUp, on today, with both silent and
        // Wi-Fi-off requested.
        store(schedule(1, "10:00", "15:00", today, true, true));
        fire();

        assertTrue(stored(1).getActive());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertEquals("Device set to Vibrate mode and Wifi turned off", notificationText());
        SharedPreferences prefs = app.getSharedPreferences("myapp", 0);
        // count holds the number of active schedules; the ringer and wifi flags are true here
        // because the receiver made both changes itself.
        assertEquals(1, prefs.getInt("count", -1));
        assertTrue(prefs.getBoolean("ringer", false));
        assertTrue(prefs.getBoolean("wifi", false));
        assertJobQueued();
    }

    @Test
    public void outsideWindowOtherDayOrSwitchedOffNothingChanges() {
        // Three ways to miss: later starts at 14:00, after now; otherDay is for the next day
        // index; off has its schedule switch cleared.
        Schedule later = schedule(1, "14:00", "15:00", today, true, true);
        Schedule otherDay = schedule(2, "10:00", "15:00", (today + 1) % 7, true, true);
        Schedule off = schedule(3, "10:00", "15:00", today, true, true);
        off.setScheduleActive(false);
        store(later, otherDay, off);
        fire();

        for (long id = 1; id <= 3; id++) {
            assertFalse(stored(id).getActive());
        }
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(wifi.isWifiEnabled());
        assertNull(notification());
        // count is written as 0 even when nothing activates; -1 would mean the key was never
        // stored.
        assertEquals(0, app.getSharedPreferences("myapp", 0).getInt("count", -1));
        assertJobQueued();
    }

    @Test
    public void rangeActivatesOnlyNearTheStoredPlace() {
        // Range checks in this test run with fine location granted and a last known
        // passive-provider location in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.PASSIVE_PROVIDER);
        here.setLatitude(48.8584);
        here.setLongitude(2.2945);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);
        // far lies in the other hemisphere, thousands of kilometres beyond its 500 m range; both
        // schedules ask only for silent.
        Schedule far = schedule(1, "10:00", "15:00", today, true, false);
        far.setActivationRange(500);
        far.setLattitude("-33.8568");
        far.setLongitude("151.2153");
        Schedule near = schedule(2, "10:00", "15:00", today, true, false);
        near.setActivationRange(500);
        near.setLattitude("48.8606"); // about 300 m away
        near.setLongitude("2.2976");
        store(far, near);
        fire();

        // Only near activates, and that one active schedule is enough for the ringer to change.
        assertFalse(stored(1).getActive());
        assertTrue(stored(2).getActive());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void pastEndSchedulesEndAndChangesAreRestoredOnceNoneRemains() {
        // Both windows contain 12:mm; the first ends at 15:00 with Wi-Fi off, the second runs to
        // 17:00 with silent only.
        store(schedule(1, "10:00", "15:00", today, true, true),
                schedule(2, "10:00", "17:00", today, true, false));
        fire();
        assertTrue(stored(1).getActive() && stored(2).getActive());

        localHour(16); // the first has ended, the second still runs: nothing is restored yet
        fire();
        assertFalse(stored(1).getActive());
        assertTrue(stored(2).getActive());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());

        // At 18:00 both have ended, so the receiver restores the ringer and Wi-Fi and notifies
        // with the combined text.
        localHour(18);
        fire();
        assertFalse(stored(2).getActive());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Device set to Ring mode and Wifi turned on", notificationText());
        SharedPreferences prefs = app.getSharedPreferences("myapp", 0);
        // Once nothing is active, count returns to 0 and both flags are cleared.
        assertEquals(0, prefs.getInt("count", -1));
        assertFalse(prefs.getBoolean("ringer", true));
        assertFalse(prefs.getBoolean("wifi", true));
    }

    @Test
    public void restoresOnlyWhatTheReceiverChanged() {
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); // set by the user before the window
        store(schedule(1, "10:00", "15:00", today, true, true));
        fire();
        localHour(16);
        // After the window the ringer stays on vibrate, which the receiver did not set, while
        // Wi-Fi, which it did turn off, is turned back on.
        fire();

        assertFalse(stored(1).getActive());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Device Wifi turned on", notificationText());
    }

    /**
     * JobIntentService caches, in a static map, the JobScheduler of the first application that
     * enqueued work; Robolectric keeps that static from test to test, so it is emptied here.
     */
    private static void forgetJobSchedulerOfEarlierTests() throws Exception {
        Field cache = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Makes the default zone one in which it is now hour:mm local time, always on today's UTC date
     * (custom zones span -23..+23 hours), and returns now there.
     */
    private static Calendar localHour(int hour) {
        // Whole-hour gap between the wanted hour and the current UTC hour, e.g. hour 12 at 20:xx
        // UTC gives -8; minutes stay as in UTC.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // %+03d prints a sign and two digits, so -8 becomes -08 and 4 becomes +04, giving zone IDs
        // such as GMT-08:00.
        TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
        TimeZone.setDefault(zone);
        // Returned in the new zone so callers read local fields, such as DAY_OF_WEEK, there.
        return Calendar.getInstance(zone);
    }

    /**
     * Builds an unsaved Schedule for one day index: switched on, not yet active, no range, empty
     * place fields; wifiOff goes through setTurnOnWifi.
     */
    private static Schedule schedule(long id, String start, String end, int day, boolean silent, boolean wifiOff) {
        Schedule s = new Schedule();
        s.setId(id);
        s.setStartTime(start);
        s.setEndTime(end);
        RealmList<Integer> days = new RealmList<>();
        days.add(day);
        s.setArrActiveDays(days);
        s.setScheduleActive(true);
        s.setActive(false);
        s.setTurnOnSilent(silent);
        s.setTurnOnWifi(wifiOff);
        s.setActivationRange(0);
        s.setLattitude("");
        s.setLongitude("");
        s.setAddress("");
        s.setNotes("");
        return s;
    }

    private static void store(Schedule... schedules) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // copyToRealmOrUpdate upserts by primary key, so storing a schedule with an existing id
        // replaces that row.
        realm.copyToRealmOrUpdate(Arrays.asList(schedules));
        realm.commitTransaction();
    }

    private static Schedule stored(long id) {
        // Queried afresh, so the test sees what the receiver committed rather than the unmanaged
        // object it stored.
        return Realm.getDefaultInstance().where(Schedule.class).equalTo("id", id).findAll().get(0);
    }

    private void fire() {
        // Calls onReceive directly with the receiver's own action, so the whole pass runs
        // synchronously on the test thread.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).setAction(AlarmReceiver.CUSTOM_INTENT));
    }

    private Notification notification() {
        // Returns the notification posted under id 1001, or null if none was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
    }

    private String notificationText() {
        // String.valueOf keeps a null text from throwing; it then compares as the word null.
        return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void assertJobQueued() {
        // Only the first pending job is checked: id 1000, for MyJobIntentService.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(1000, job.getId());
        assertEquals(MyJobIntentService.class.getName(), job.getService().getClassName());
    }
}
