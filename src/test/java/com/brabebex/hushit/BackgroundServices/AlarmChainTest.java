/*
 * Drives the background chain end to end under Robolectric: starting MyService must leave exactly
 * one alarm, firing that alarm's broadcast must queue job 1000 for MyJobIntentService, and
 * handling that job must arm a new alarm about five seconds out. A further test destroys the
 * services and checks that a restart broadcast feeds the same job queue. Alarms are read from the
 * shadow AlarmManager and jobs from the JobScheduler service. Because of that, setUp empties
 * JobIntentService's static enqueuer cache before every test.
 */
package com.brabebex.hushit.BackgroundServices;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.brabebex.hushit.Utility.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the alarm chain (setAlarm/cancelAlarm, the job that re-arms, RestartService, MyService). */
@RunWith(RobolectricTestRunner.class)
public class AlarmChainTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric creates a fresh application for each test, so it is fetched here rather than
        // kept in a static.
        app = RuntimeEnvironment.getApplication();
        // JobIntentService caches the JobScheduler of the first application that enqueued work in
        // a static map, which Robolectric keeps from test to test.
        Field cache = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void serviceArmsAlarmWhoseBroadcastQueuesTheJobThatReArmsIt() throws Exception {
        // Taken before the service starts, so the window from before to the check brackets
        // whatever time the service used for an immediate alarm.
        long before = System.currentTimeMillis();
        Robolectric.buildService(MyService.class, new Intent(app, MyService.class)).create().startCommand(0, 1);
        ScheduledAlarm alarm = onlyAlarm();
        // A trigger time inside that window means the service armed the alarm to fire at once, not
        // after a delay.
        assertTrue(alarm.triggerAtTime >= before && alarm.triggerAtTime <= System.currentTimeMillis());

        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcastIntent());
        Intent fired = operation.getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals(AlarmReceiver.CUSTOM_INTENT, fired.getAction());
        alarm.operation.send(); // delivered to the receiver the manifest declares
        // The broadcast is delivered on the main looper, so it must be idled before the job queue
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertJobQueued();

        // The service's alarm is cancelled first, so onlyAlarm below can only find the one the job
        // handler sets.
        AlarmReceiver.cancelAlarm(app);
        long handled = System.currentTimeMillis();
        // onHandleWork is called directly with the fired intent, running the job's work
        // synchronously instead of through the scheduler.
        Robolectric.buildService(MyJobIntentService.class).create().get().onHandleWork(fired);
        // handled is read before the work runs, so a trigger at least 5000 ms after it proves the
        // re-armed alarm is the delayed kind.
        assertTrue(onlyAlarm().triggerAtTime >= handled + 5000);
    }

    @Test
    public void setAlarmKeepsOnePendingAlarmAndCancelAlarmRemovesIt() {
        long before = System.currentTimeMillis();
        // Two calls with false must still leave one alarm, so a repeated setAlarm replaces the
        // pending one rather than adding a second.
        AlarmReceiver.setAlarm(false, app);
        AlarmReceiver.setAlarm(false, app);
        ScheduledAlarm alarm = onlyAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The bounds before + 5000 and now + 5000 pin a five-second delay from the moment of the
        // call.
        assertTrue(alarm.triggerAtTime >= before + 5000 && alarm.triggerAtTime <= System.currentTimeMillis() + 5000);

        // Passing true replaces the delayed alarm with one due at once, still as the only entry.
        AlarmReceiver.setAlarm(true, app);
        assertTrue(onlyAlarm().triggerAtTime <= System.currentTimeMillis());

        AlarmReceiver.cancelAlarm(app);
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void destroyedServicesRestartTheChain() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // Cancelling the alarm the service armed leaves the list empty, so the final count of one
        // can only come from the job's destroy.
        AlarmReceiver.cancelAlarm(app);
        service.destroy();
        // The first broadcast the app sent on destroy must be addressed to RestartService.
        Intent restart = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(RestartService.class.getName(), restart.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // RestartService receives it through the manifest
        assertJobQueued();

        // Destroying MyJobIntentService on its own is expected to arm exactly one alarm.
        Robolectric.buildService(MyJobIntentService.class).create().destroy();
        assertEquals(1, alarms().size());
    }

    /**
     * Lists every alarm still scheduled on the shadow AlarmManager.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Fails unless exactly one alarm is pending, then returns it.
     */
    private ScheduledAlarm onlyAlarm() {
        List<ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    /**
     * Checks that exactly one job is pending: id 1000, bound to MyJobIntentService.
     */
    private void assertJobQueued() {
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1000, jobs.get(0).getId());
        assertEquals(MyJobIntentService.class.getName(), jobs.get(0).getService().getClassName());
    }
}
