/*
 * Answers the daily reminder alarm with a notification that opens MainActivity, unless the user
 * has turned reminders off.
 */
package reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldedor.bluefilter.App;
import com.teldedor.bluefilter.R;
import com.teldedor.bluefilter.ui.MainActivity;

import prefs.Prefs;

/**
 * Fired by the daily alarm: while the reminder is enabled, reminds the user to turn the filter on.
 */
public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A flag that was never saved counts as enabled, so reminders are on by default.
        if (!Prefs.get().getBoolean("REMINDER_ENABLED", true)) {
            return;
        }
        // Tapping the notification launches MainActivity, and FLAG_IMMUTABLE keeps the intent from
        // being changed by whoever fires it.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, App.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        // Id 2 keeps the reminder apart from MainService's notification. A new reminder replaces
        // one still unread, and auto-cancel removes it once tapped.
        context.getSystemService(NotificationManager.class).notify(2, notification);
    }
}
