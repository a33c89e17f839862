/*
 * Handles a broadcast by first posting a high-priority notification showing the current time, then
 * either starting MyService or showing a toast. The boot-completed action, an intent with no
 * action and a null intent all start MyService; any other action only shows the "Alarm Manager
 * just ran" toast. sendNotification registers a channel on API 26 and above and always posts under
 * notification ID 1.
 */
package com.brabebex.hushit.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.brabebex.hushit.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ServiceBroadcastReceiver extends BroadcastReceiver {

    private NotificationManager alarmNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        DateFormat dateFormat = DateFormat.getTimeInstance();
        // The time is formatted in the zone found for the ID "IST" rather than the device zone;
        // TimeZone.getTimeZone falls back to GMT for an ID it cannot resolve.
        dateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
        // Posted before the intent is examined, so every broadcast, even one with a null intent,
        // produces a notification.
        sendNotification(dateFormat.format(new Date()), context);
        Log.v("RECEIVER", "HELLO FIRST");
        if (intent != null) {
            if (intent.getAction() != null) {
                Log.v("RECEIVER", intent.getAction());
                // Exact string match, so only this action starts the service in this branch; every
                // other non-null action goes to the toast.
                if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                    context.startService(new Intent(context, MyService.class));
                } else {
                    Toast.makeText(
                            context.getApplicationContext(),
                            "Alarm Manager just ran",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Log.v("RECEIVER", "Action Null");
                context.startService(new Intent(context, MyService.class));
            }
        } else {
            Log.v("RECEIVER", "intent null");
            context.startService(new Intent(context, MyService.class));
        }
    }

    private void sendNotification(String msg, Context context) {
        Log.v("RECEIVER", "Notification Called");
        alarmNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose ID is already registered adds no
        // duplicate, so repeating this on each broadcast still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a NotificationChannel
            NotificationChannel mChannel = new NotificationChannel("some_channel_id", "Some Channel", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            alarmNotificationManager.createNotificationChannel(mChannel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID here must match the one registered above, or the notification is not
            // shown on API 26 and above.
            Notification notification = new Notification.Builder(context, "some_channel_id").setSmallIcon(R.drawable.ic_launcher_background)
                    .setContentTitle(context.getResources().getString(R.string.app_name)).setContentText(msg)
                    .build();
            // The fixed ID 1 makes each new notification replace the previous one instead of
            // stacking.
            alarmNotificationManager.notify(1, notification);
        } else {
            NotificationCompat.Builder alarmNotificationBuilder = new NotificationCompat.Builder(
                    context).setSmallIcon(R.drawable.ic_launcher_background)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(msg);
            // Below API 26 there is no channel, so this priority alone sets how prominently the
            // notification is shown.
            alarmNotificationBuilder.setPriority(Notification.PRIORITY_HIGH);
            alarmNotificationManager.notify(1, alarmNotificationBuilder.build());
        }
    }
}
