/*
 * Exercises SysManager's device helpers at xxhdpi, density 3, on the shared activity. It covers
 * vibration, one-off and daily reminders through AlarmManager, the notifications they post, and
 * clearing shown notifications on resume. It also covers package info, server time, store and
 * share intents, the welcome logo's delayed removal, dp and px conversion, and the debug and track
 * logs. Alarms are fired by sending their pending intents, as the system does when they go off.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The device helpers, as the scripts call them through SysManager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class DeviceTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = App.start();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** What the system does when the alarm goes off: its broadcast reaches the app. */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        // Sending the PendingIntent delivers the broadcast that LocalReceiver turns into a
        // notification; idling lets that delivery run.
        alarm.operation.send();
        App.idle();
    }

    @Test
    public void shakeVibratesThatLong() {
        SysManager.shake(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void reminderGoesOffAfterItsDelayAsANotification() throws PendingIntent.CanceledException {
        // The delay is in seconds: 60 gives a trigger 60000 ms from now on the elapsed-realtime
        // clock, allowed while the device idles.
        SysManager.createNotification(60, "Energy full", "Come back and play");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());
        fire(alarm);

        Notification notification = notifications().get(0);
        assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TEXT));
        // The small icon is the logo that AppActivity passed to setNotificationIcon.
        assertEquals(R.drawable.logo, notification.getSmallIcon().getResId());
    }

    @Test
    public void dailyRemindersAreScheduledWhenTheAppPauses() {
        // Local time is made 14 o'clock, so 9:30 has passed today and 20:30 has not.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Shifts the default zone by whole hours so the local hour is 14: with a UTC hour of 6,
        // the zone becomes GMT+08.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 14 - utcHour)));
        // Hours of -1 leave nothing to schedule, so a pause sets no alarm.
        SysManager.createNotification("Daily", -1, -1, "", "");
        // Daily reminders are set when the activity pauses, so pause then resume runs that step.
        App.controller.pause().resume();
        assertEquals(0, alarms().size());

        // Hours 9 and 20 are expected at minute 30, each at its next such time within a day, so at
        // 14 o'clock 9:30 falls tomorrow and 20:30 today.
        SysManager.createNotification("Daily", 9, 20, "Morning", "Evening");
        App.controller.pause().resume();

        Map<Integer, String> reminders = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(30, at.get(Calendar.MINUTE));
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            assertTrue(alarm.getTriggerAtMs() < System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
            // Each alarm's saved intent carries the content text for its own hour.
            reminders.put(at.get(Calendar.HOUR_OF_DAY), shadowOf(alarm.operation).getSavedIntent().getStringExtra("content"));
        }
        assertEquals(Map.of(9, "Morning", 20, "Evening"), reminders);
    }

    @Test
    public void resumingClearsShownNotifications() throws PendingIntent.CanceledException {
        SysManager.createNotification(1, "Energy full", "Come back");
        fire(alarms().get(0));
        assertEquals(1, notifications().size());

        // Resuming clears the notifications already shown.
        App.controller.pause().resume();
        assertEquals(0, notifications().size());
    }

    @Test
    public void appInfoComesFromTheManifest() {
        assertEquals("Cocos Game", SysManager.getApplicationName());
        assertEquals("1.0.0", SysManager.getPackageVersion());
        assertEquals(1, SysManager.getBuildCode());
        assertEquals("org.cocos2dx.javascript", SysManager.getPackageName(activity));
        assertEquals("org.cocos2dx.javascript", SysManager.getApplicationInfo().packageName);
    }

    @Test
    public void serverTimeStaysZeroWithoutAnAnswer() {
        // No time server answers here, so the time is expected to stay 0.
        assertEquals(0, SysManager.serverTime());
    }

    @Test
    public void reviewOpensTheStorePage() {
        // The store page is opened by a market URI built from the package name.
        SysManager.review();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=org.cocos2dx.javascript"), intent.getData());
    }

    @Test
    public void shareTextOpensTheChooserWithTheText() {
        // The text goes into an ACTION_SEND intent inside a chooser titled with the first
        // argument.
        SysManager.shareText("Share with", "I reached level 12");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I reached level 12", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void welcomeLogoIsClearedAfterTheDelayWithoutHoldingTheUiThread() {
        ImageView logo = App.views(activity.findViewById(android.R.id.content), ImageView.class).get(0);
        assertEquals(View.VISIBLE, logo.getVisibility());

        // The delay is posted rather than slept: idling now runs only what is due, and the logo
        // stays until 200 ms of looper time pass.
        SysManager.clearWelcomeView(200);
        App.idle();
        assertEquals(View.VISIBLE, logo.getVisibility());

        App.idleFor(200);
        assertEquals(View.GONE, logo.getVisibility());
    }

    @Test
    public void unitsConvertByTheScreenDensity() {
        // At density 3, 10 dp is 30 px, and 28 px is 28 / 3 ≈ 9.33 dp, which becomes 9.
        assertEquals(30, SysManager.dip2px(10));
        assertEquals(9, SysManager.px2dip(28));
    }

    @Test
    public void debugAndTrackLogsAreWritten() {
        SysManager.debug("loaded level 3");
        OhayooEvent.setTrackLog("open_shop", "");
        OhayooEvent.setTrackLog("open_shop", "from=main");
        OhayooEvent.setTrackLogMutableParam("buy", "gem");

        List<String> logs = App.logs("dogz.log");
        assertTrue(logs.contains("loaded level 3"));
        // Of the two setTrackLog calls only one line is expected, and the mutable-param call logs
        // its event name.
        assertEquals(1, logs.stream().filter(line -> line.startsWith("setTrackLog: ")).count());
        assertTrue(logs.contains("setTrackLogMutableParam: event=buy"));
    }

    @Test
    public void futuresAndJoinersAreReady() {
        // A new future is not done yet, and a joiner puts its separator between the items and
        // wraps them in its prefix and suffix.
        assertFalse(app.async.Futures.newFuture().isDone());
        assertEquals("[a;b]", app.text.StringJoiners.newJoiner(";", "[", "]").add("a").add("b").toString());
    }
}
