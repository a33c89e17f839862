/*
 * Checks the receiver's three paths. A boot broadcast posts one notification with the app name and
 * a time, and starts MyService. Another action shows a toast and the notification without starting
 * the service. An intent with no action starts the service.
 */
package com.brabebex.hushit.Utility;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brabebex.hushit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: boot. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootPostsTimeNotificationAndStartsMyService() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // matched by the manifest's filter
        // Delivery goes through the main looper, so the looper is idled before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = timeNotification();
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // parse throws ParseException, failing the test, unless the text is a time in the default
        // locale's format.
        DateFormat.getTimeInstance().parse(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A boot shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void otherActionShowsToastWhileNoActionStartsMyService() {
        new ServiceBroadcastReceiver().onReceive(app, new Intent("com.brabebex.hushit.OTHER"));
        assertEquals("Alarm Manager just ran", ShadowToast.getTextOfLatestToast());
        // Called only for its check that exactly one notification was posted.
        timeNotification();
        // Despite the toast and notification, no service has been started.
        assertNull(shadowOf(app).getNextStartedService());

        // A bare intent has a null action, and that path starts MyService.
        new ServiceBroadcastReceiver().onReceive(app, new Intent());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private Notification timeNotification() {
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification is expected, posted with id 1.
        assertEquals(1, manager.size());
        return manager.getNotification(1);
    }
}
