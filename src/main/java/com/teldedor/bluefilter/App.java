package com.teldedor.bluefilter;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import ads.banner.AdManager;
import prefs.Prefs;

/**
 * Prepares what the screens, MainService and the reminder read: the preferences, the ads and the
 * notification channel.
 */
public class App extends Application {
    public static final String CHANNEL_ID = "filter";

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        AdManager.Companion.initialize(this, getString(R.string.publisher_id));
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    }
}
