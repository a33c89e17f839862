package com.brabebex.hushit;

import android.app.Application;

import io.realm.Realm;

/**
 * Opens the schedule store before any screen, receiver or job asks Realm for its instance.
 */
public class HushItApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
