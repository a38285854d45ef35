/*
 * Shows a full-screen overlay window that takes no touches, coloured from the FILTER_COLOR index
 * into the filter_colors array and faded to the saved intensity, and keeps the service in the
 * foreground with an ongoing notification while the overlay shows. Screens drive it in two ways:
 * started intents carrying START_FILTER or STOP_FILTER, or binding and calling the public methods
 * on the instance that LocalBinder returns. The overlay field is the shared state. It is non-null
 * exactly while the window is added, and startFilter, stopFilter, setFilterAlpha and
 * updateFilterColor check it before they touch the window.
 */
package com.teldedor.bluefilter.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.teldedor.bluefilter.App;
import com.teldedor.bluefilter.R;
import com.teldedor.bluefilter.ui.fragment.MainFragment;

import prefs.Prefs;

/**
 * Draws the filter: a full-screen overlay in the saved colour and intensity, kept in the
 * foreground with an ongoing notification while it shows.
 */
public class MainService extends Service {
    private static final String START_FILTER = "com.teldedor.bluefilter.START_FILTER";
    private static final String STOP_FILTER = "com.teldedor.bluefilter.STOP_FILTER";

    private final IBinder binder = new LocalBinder();
    /**
     * Null while no window is added; startFilter sets it and stopFilter clears it.
     */
    private View overlay;
    /**
     * Intensity in percent.
     */
    private int alpha;

    public class LocalBinder extends Binder {
        /**
         * Bound clients get this same instance, so the switch and the started intents act on one
         * overlay.
         */
        public MainService getService() {
            return MainService.this;
        }
    }

    public static void sendServiceAction(Context context, String action) {
        // Only START_FILTER and STOP_FILTER do anything in onStartCommand; any other action, or
        // none, is ignored there.
        context.startService(new Intent(context, MainService.class).setAction(action));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once when the service is created, so startFilter can apply the saved intensity;
        // with nothing saved, 50 gives a view alpha of 0.5.
        alpha = Prefs.get().getInt("ALPHA", 50);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as no action instead of being dereferenced.
        String action = intent == null ? null : intent.getAction();
        if (START_FILTER.equals(action)) {
            startFilter();
        } else if (STOP_FILTER.equals(action)) {
            stopFilter();
            // An open main screen turns its switch off.
            if (MainFragment.handler != null) {
                MainFragment.handler.sendEmptyMessage(0);
            }
        }
        // If the process is killed, the system does not recreate the service to bring the filter
        // back.
        return START_NOT_STICKY;
    }

    private void startFilter() {
        // Without this guard a second START_FILTER would add a second overlay; a repeated start
        // only reapplies the colour, the alpha and the notification.
        if (overlay == null) {
            overlay = new View(this);
            // The overlay takes no touches or focus, so the apps below stay usable.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            getSystemService(WindowManager.class).addView(overlay, params);
        }
        // This runs after the view exists, because both calls do nothing while overlay is null.
        updateFilterColor();
        setFilterAlpha(alpha);

        PendingIntent stop = PendingIntent.getService(this, 0,
                new Intent(this, MainService.class).setAction(STOP_FILTER), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, App.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_view)
                .setContentTitle(getString(R.string.filter_on))
                .setOngoing(true)
                .addAction(new Notification.Action.Builder(null, getString(R.string.action_stop), stop).build())
                .build();
        // Id 1 keeps this notification apart from the reminder's id 2, so neither replaces the
        // other.
        startForeground(1, notification);
    }

    public boolean isFilterActive() {
        return overlay != null;
    }

    public void stopFilter() {
        if (overlay != null) {
            getSystemService(WindowManager.class).removeView(overlay);
            overlay = null;
        }
        // Runs even when no overlay was showing, so the notification is always taken down.
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    public void setFilterAlpha(int percent) {
        // Kept so a later startFilter reuses it; nothing here saves it to preferences.
        alpha = percent;
        if (overlay != null) {
            // Percent maps linearly onto view alpha, for example 85 becomes 0.85.
            overlay.setAlpha(percent / 100f);
        }
    }

    /**
     * Reads FILTER_COLOR again and recolours a showing overlay.
     */
    public void updateFilterColor() {
        if (overlay != null) {
            int[] colors = getResources().getIntArray(R.array.filter_colors);
            // The saved index is used directly on filter_colors, so it must lie within the array;
            // the default 0 picks the first colour.
            overlay.setBackgroundColor(colors[Prefs.get().getInt("FILTER_COLOR", 0)]);
        }
    }
}
