/*
 * Tests push handling from registration to the notification tap, plus the reminder to finish
 * registering. Each test gets its own backend server. A push is simulated by handing an intent to
 * ExternalReceiver, which starts PublishNotificationService; receivePush then runs that service by
 * hand, so the notification is posted before the next line. Posted notifications, unread counts in
 * AppPreferences, badge broadcasts to a fake launcher and started activities are read back through
 * Robolectric shadows. The tap is followed by feeding the notification's PendingIntent to the
 * click tracking receiver and opening the routing activity it starts.
 */
package com.valderix.notification.androidnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.ValderixApplication;
import com.valderix.notification.gcm.ExternalReceiver;
import com.valderix.notification.gcm.PublishNotificationService;
import com.valderix.preferences.AppPreferences;
import com.valderix.receivers.LaunchAndroidNotificationReceiver;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.RoutingActivity;
import com.valderix.ui.splashscreen.presentation.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration, a push message to a system notification, its tap, and the registration reminder. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Started before each test and stopped after it, so users, tokens and experiments never carry
     * over from one test to the next.
     */
    private BackendServer backend;
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void screenRegistersForPushOnlyWithoutStoredToken() throws Exception {
        backend.createUser("pusher", "pusher@example.com", "secret1");
        backend.createUser("stored", "stored@example.com", "secret1");
        AppDriver.open(AppDriver.logIn("pusher", "secret1"));
        AppPreferences preferences = new AppPreferences(app);
        // Registration runs in the background after log-in, so the test waits up to ten seconds
        // for a token to reach the backend.
        AppDriver.idleUntil("the token at the stand-in", () -> !backend.pushTokensOf("pusher").isEmpty(), 10000);
        // The token stored locally and the one on the backend must be the same single value.
        assertEquals(preferences.getPushTokens(), Collections.singleton(backend.pushTokensOf("pusher").get(0)));
        assertTrue(backend.pushTokensOf("pusher").get(0).contains(app.getString(R.string.gcm_api_project_id)));

        // A second user logs in on the same app, whose preferences already hold a token, and
        // nothing is registered for them.
        AppDriver.open(AppDriver.logIn("stored", "secret1"));
        AppDriver.settle(1500);
        assertTrue(backend.pushTokensOf("stored").isEmpty());
        // The preferences still hold only the one token from the first log-in.
        assertEquals(1, preferences.getPushTokens().size());
    }

    @Test
    public void pushMessagePostsNotificationCountsItAndSetsBadgeUnderVariantB() throws Exception {
        backend.createUser("badged", "badged@example.com", "secret1");
        backend.setExperiment("badged", "android_stack_notifications", "B");
        Activity screen = AppDriver.open(AppDriver.logIn("badged", "secret1"));
        // A fake launcher that answers the badge intent is registered, so the app finds a receiver
        // and sends badge broadcasts.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);

        // The url points at the backend's page for auction 7; the code and url are checked later
        // in analytics.
        receivePush("{\"url\":\"" + backend.baseUrl() + "/mobile/auction-7\",\"code\":\"won\",\"title\":\"You won\","
                + "\"subtitle\":\"The iPad is yours\",\"message\":\"Pay within 7 days\"}");

        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        Bundle texts = posted.get(0).extras;
        // title, subtitle and message map to the notification's title, text and subtext.
        assertEquals("You won", texts.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The iPad is yours", texts.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Pay within 7 days", texts.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // Each posted push adds one to the unread count, which drives both the toolbar badge and
        // the launcher badge.
        assertEquals(1, new AppPreferences(app).getUnreadNotificationCount());
        AppDriver.idleUntil("the toolbar badge", () -> {
            TextView badge = screen.findViewById(R.id.notif_count);
            return badge != null && "1".equals(badge.getText().toString());
        }, 10000);
        assertEquals(1, badgeBroadcasts().size());
        assertEquals(1, badgeBroadcasts().get(0).getIntExtra("badge_count", -1));

        // tap: tracked with its code and url, then routed to the auction
        PendingIntent tap = posted.get(0).contentIntent;
        // The content intent is a broadcast, so a tap goes first to
        // NotificationClickTrackingReceiver, which records it and then starts routing.
        assertTrue(shadowOf(tap).isBroadcast());
        NotificationClickTrackingReceiver receiver = new NotificationClickTrackingReceiver();
        // Calling onReceive with the saved intent runs the tap without a real notification shade.
        receiver.onReceive(app, shadowOf(tap).getSavedIntent());
        assertTrue(receiver.tracker.analytics.getEvents().toString()
                .contains("AndroidPushNotifications/Opened/Notification code: won, Auction action: " + backend.baseUrl() + "/mobile/auction-7"));
        Intent routing = shadowOf(app).getNextStartedActivity();
        assertEquals(RoutingActivity.class.getName(), routing.getComponent().getClassName());
        AppDriver.open(routing);
        // Routing turns the auction url into a BattleActivity start carrying auction id 7.
        Intent auction = AppDriver.awaitStartedActivity(10000);
        assertEquals(BattleActivity.class.getName(), auction.getComponent().getClassName());
        assertEquals(7, auction.getExtras().getInt("auctionId"));
    }

    @Test
    public void pushWithoutUrlOrBadJsonOrExtrasPostsNothingAndControlSetsNoBadge() throws Exception {
        // A push without a url is dropped, as is one whose JSON does not parse. A push with no
        // "default" extra does not even start the service.
        receivePush("{\"code\":\"x\",\"title\":\"No link\",\"message\":\"m\"}");
        receivePush("{not json");
        new ExternalReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE"));
        // Only the extras-less push is left unchecked by receivePush, so this confirms it started
        // no service.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
        assertEquals(0, new AppPreferences(app).getUnreadNotificationCount());

        // Any url is enough to post a notification and raise the count to 1. Outside variant B, no
        // badge broadcast is sent.
        receivePush("{\"url\":\"valderix://mobile/auction-7\",\"title\":\"t\"}");
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
        assertEquals(1, new AppPreferences(app).getUnreadNotificationCount());
        assertTrue(badgeBroadcasts().isEmpty());
    }

    @Test
    public void registrationReminderFiresAndOpensSplashWithItsMessage() throws Exception {
        long before = System.currentTimeMillis();
        // Starting the splash screen schedules the reminder alarm and then starts the next
        // activity, which is awaited.
        Robolectric.buildActivity(SplashScreen.class).setup();
        AppDriver.awaitStartedActivity(10000);

        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        int interval = app.getResources().getInteger(R.integer.remind_user_finish_registration_time_interval);
        // The alarm must fall interval milliseconds after the splash started. With an interval of
        // 1000 and a splash taking 50 ms, a trigger from 1000 to 1050 ms after before passes.
        assertTrue(alarm.getTriggerAtMs() >= before + interval && alarm.getTriggerAtMs() <= System.currentTimeMillis() + interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LaunchAndroidNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        // Firing the alarm's broadcast by hand posts the reminder notification.
        new LaunchAndroidNotificationReceiver().onReceive(app, fired);

        Notification reminder = shadowOf(notificationManager).getAllNotifications().get(0);
        String message = app.getString(R.string.remind_user_finish_registration);
        assertEquals(message, reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
        // The reminder opens the splash screen carrying its source and message as extras.
        assertEquals("forget_to_user_app_notification", open.getStringExtra("notification_source"));
        assertEquals(message, open.getStringExtra("notification_message"));
        Robolectric.buildActivity(SplashScreen.class, open).setup();
        NotificationClickTrackingReceiver tracking = new NotificationClickTrackingReceiver();
        ((ValderixApplication) app).appComponent.inject(tracking);
        assertTrue(tracking.tracker.analytics.getEvents().toString().contains(message));
    }

    private void receivePush(String json) {
        // ExternalReceiver reads the payload from the "default" extra and passes it to
        // PublishNotificationService.
        new ExternalReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("default", json));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PublishNotificationService.class.getName(), started.getComponent().getClassName());
        // The started intent is run through create and one start command, so the service does its
        // work at once in the test.
        PublishNotificationService service = Robolectric.buildService(PublishNotificationService.class, started).create().startCommand(0, 1).get();
        // each push is handled once: the service stops itself, good message or bad
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Keeps only the badge updates from every broadcast the app has sent so far, in order.
     */
    private List<Intent> badgeBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())).collect(Collectors.toList());
    }
}
