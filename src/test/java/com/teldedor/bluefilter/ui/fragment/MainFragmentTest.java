/*
 * Checks MainFragment end to end through Robolectric: the overlay-permission panel, the switch
 * that starts and stops MainService's overlay, the notification's stop action, the intensity seek
 * bar, the colour spinner, and the daily reminder with its time picker and alarm. StartApp binds
 * the fragment to a real MainService. Intents the fragment starts reach that service only when
 * deliverStartedIntents is called, and posted main-thread work runs only on idle. Results are read
 * from the fragment's fields, the window manager's views, saved preferences and the lines
 * Analytics logs.
 */
package com.teldedor.bluefilter.ui.fragment;

import static com.teldedor.bluefilter.ui.fragment.StartApp.deliverStartedIntents;
import static com.teldedor.bluefilter.ui.fragment.StartApp.fragment;
import static com.teldedor.bluefilter.ui.fragment.StartApp.service;
import static com.teldedor.bluefilter.ui.fragment.StartApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.teldedor.bluefilter.R;
import com.teldedor.bluefilter.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.Calendar;

import prefs.Prefs;
import reminder.ReminderReceiver;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainFragment fragment;

    @Before
    public void grantOverlays() {
        // Granted before each test so the main view shows instead of the permission panel; the
        // permission test revokes it itself.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void startApp() throws Exception {
        controller = start();
        fragment = fragment(controller);
    }

    private void startAppWithFilterOn() throws Exception {
        startApp();
        fragment.filterSwitch.setChecked(true);
        // Checking the switch only records a started intent; handing it to the service is what
        // adds the overlay.
        deliverStartedIntents();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The filter's overlay among the windows shown, or null. */
    private View overlay() {
        // The filter's window is told apart from the activity's own windows by its
        // TYPE_APPLICATION_OVERLAY type.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    private static boolean logged(String line) {
        // Analytics logs the event name, a space and the params map, for example "SET_ALPHA
        // {ALPHA=85}".
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.equals(line));
    }

    private void resume() {
        // After a pause and resume the screen must again match the saved settings and the
        // service's state; idle runs whatever the fragment posted.
        controller.pause().resume();
        idle();
    }

    @Test
    public void permissionPanelAsksForOverlaysUntilGranted() throws Exception {
        // Revoked before start, so the fragment opens on the permission panel.
        ShadowSettings.setCanDrawOverlays(false);
        startApp();
        assertEquals(View.VISIBLE, fragment.permissionsView.getVisibility());
        assertEquals(View.GONE, fragment.mainView.getVisibility());

        controller.get().findViewById(R.id.buttonPermissions).performClick();
        Intent asked = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The settings intent names this app's package, so the system opens this app's own overlay
        // setting.
        assertEquals("package:com.teldedor.bluefilter", asked.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        resume();
        assertEquals(View.GONE, fragment.permissionsView.getVisibility());
        assertEquals(View.VISIBLE, fragment.mainView.getVisibility());
    }

    @Test
    public void switchShowsTheOverlayInTheForegroundAndRemovesIt() throws Exception {
        // Saved before start: MainService.onCreate reads ALPHA, and updateFilterColor reads
        // FILTER_COLOR index 1.
        Prefs.get().putInt("ALPHA", 30);
        Prefs.get().putInt("FILTER_COLOR", 1);
        startApp();
        assertFalse(fragment.filterSwitch.isChecked());

        fragment.filterSwitch.setChecked(true);
        deliverStartedIntents();
        View overlay = overlay();
        int red = app.getResources().getIntArray(R.array.filter_colors)[1];
        assertEquals(red, ((ColorDrawable) overlay.getBackground()).getColor());
        // An ALPHA of 30 becomes a view alpha of 30 / 100 = 0.3.
        assertEquals(0.3f, overlay.getAlpha(), 0.001f);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        resume();
        assertTrue(fragment.filterSwitch.isChecked());

        fragment.filterSwitch.setChecked(false);
        // No intents are delivered here, so switching off must reach the bound service directly;
        // the overlay goes and the foreground ends at once.
        assertNull(overlay());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(logged("DEACTIVATE {ORIGIN=APP}"));
    }

    @Test
    public void notificationStopActionStopsTheFilterAndTurnsTheSwitchOff() throws Exception {
        startAppWithFilterOn();
        Notification notification = shadowOf(service).getLastForegroundNotification();

        // Replays the stop action's saved intent as start id 2, as a tap on it would; idle then
        // runs the handler message that unchecks the switch.
        service.onStartCommand(shadowOf(notification.actions[0].actionIntent).getSavedIntent(), 0, 2);
        idle();
        assertNull(overlay());
        assertFalse(fragment.filterSwitch.isChecked());
    }

    @Test
    public void seekBarSetsTheIntensityLiveAndSavesItOnRelease() throws Exception {
        startAppWithFilterOn();

        fragment.filterAlphaSeekbar.setProgress(100);
        // Progress 100 yields 85, both as the overlay's 0.85 alpha and as the label's "85%".
        assertEquals(0.85f, overlay().getAlpha(), 0.001f);
        assertEquals("85%", fragment.filterAlphaTextView.getText().toString());
        // The value is saved and logged on release; the later setProgress(10) has no release, so
        // the resume restores 85.
        shadowOf(fragment.filterAlphaSeekbar).getOnSeekBarChangeListener().onStopTrackingTouch(fragment.filterAlphaSeekbar);
        assertEquals(85, Prefs.get().getInt("ALPHA", 0));
        assertTrue(logged("SET_ALPHA {ALPHA=85}"));

        fragment.filterAlphaSeekbar.setProgress(10);
        resume();
        assertEquals(85, fragment.filterAlphaSeekbar.getProgress());
    }

    @Test
    public void spinnerRecoloursTheOverlayAndSavesTheColour() throws Exception {
        startAppWithFilterOn();

        fragment.filterColorSpinner.setSelection(2);
        // The selection callback is posted, so idle must run before the overlay shows the new
        // colour.
        idle();
        int yellow = app.getResources().getIntArray(R.array.filter_colors)[2];
        assertEquals(yellow, ((ColorDrawable) overlay().getBackground()).getColor());
        assertEquals(2, Prefs.get().getInt("FILTER_COLOR", 0));
        // The event logs the colour's shown name for index 2, not the index.
        assertTrue(logged("SET_COLOR {COLOR=Yellow}"));
        resume();
        assertEquals(2, fragment.filterColorSpinner.getSelectedItemPosition());
    }

    @Test
    public void dailyReminderIsScheduledAndNotifiesWhileEnabled() throws Exception {
        startApp();
        // With no saved time the reminder defaults to 20:00, and the alarm is scheduled as soon as
        // the screen starts.
        assertAlarmAt(20, 0);
        assertTrue(fragment.remindMeCheckBox.getText().toString().contains("20:00"));

        fragment.remindDateButton.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button stands for the user picking 08:05.
        picker.updateTime(8, 5);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(8, Prefs.get().getInt("REMINDER_HOUR", -1));
        assertEquals(5, Prefs.get().getInt("REMINDER_MINUTE", -1));
        // Still exactly one alarm, because the same PendingIntent replaces the earlier one.
        assertAlarmAt(8, 5);
        assertTrue(fragment.remindMeCheckBox.getText().toString().contains("08:05"));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Takes the broadcast intent out of the scheduled alarm, so the receiver runs just as the
        // alarm would run it.
        Intent alarm = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation).getSavedIntent();
        new ReminderReceiver().onReceive(app, alarm);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cleared so the empty check below sees only what the receiver posts while disabled.
        notifications.cancelAll();
        fragment.remindMeCheckBox.setChecked(false);
        // Unchecking disables the time button and saves the REMINDER_ENABLED flag that
        // ReminderReceiver reads.
        assertFalse(fragment.remindDateButton.isEnabled());
        assertTrue(logged("SET_REMINDER_ENABLED {ACTIVE=false}"));
        new ReminderReceiver().onReceive(app, alarm);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * Expects one daily repeating alarm at hour:minute, strictly in the future and at most one day
     * ahead; for example, 08:05 set at 09:00 fires the next day, 23 h 05 min later.
     */
    private void assertAlarmAt(int hour, int minute) {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
    }
}
