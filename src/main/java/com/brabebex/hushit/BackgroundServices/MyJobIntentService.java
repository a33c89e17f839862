package com.brabebex.hushit.BackgroundServices;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class MyJobIntentService extends JobIntentService {

    /**
     * One fixed id is used because JobIntentService expects the same id for all work enqueued to
     * this class.
     */
    private static final int JOB_ID = 1000;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, MyJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Log.v("Alarm", "Intent HandleWork");
        // The alarm is set again here and also in onDestroy, so it runs whenever the work finishes
        // or the service is torn down. JobIntentService stops itself once its queue is empty.
        AlarmReceiver.setAlarm(false, getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("Alarm", "Intent HandleWork");
        AlarmReceiver.setAlarm(false, getApplicationContext());
        stopSelf();
    }
}
