package com.brabebex.hushit.Utility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brabebex.hushit.BackgroundServices.AlarmReceiver;
import com.brabebex.hushit.BackgroundServices.RestartService;

/**
 * Started at boot by ServiceBroadcastReceiver. It arms the alarm chain, and when it is destroyed
 * it asks RestartService to queue the job that arms it again.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmReceiver.setAlarm(true, getApplicationContext());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent(this, RestartService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
