package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public final class Reminders {
    private Reminders() {
    }

    /**
     * Sets the daily alarm at the next hour:minute, today if still ahead, else tomorrow. The same
     * PendingIntent replaces the alarm set before.
     */
    public static void schedule(Context context, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        if (!time.after(Calendar.getInstance())) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, ReminderReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        context.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, operation);
    }
}
