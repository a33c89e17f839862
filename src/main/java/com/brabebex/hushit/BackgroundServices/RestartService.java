/*
 * On any broadcast it receives, logs and enqueues an empty Intent into MyJobIntentService, whose
 * work handling sets the alarm again through AlarmReceiver.
 */
package com.brabebex.hushit.BackgroundServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartService extends BroadcastReceiver {

    AlarmReceiver alarmReceiver = new AlarmReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(RestartService.class.getSimpleName(), "Service Stops! Oops!!!!");
        MyJobIntentService.enqueueWork(context, new Intent());
    }
}
