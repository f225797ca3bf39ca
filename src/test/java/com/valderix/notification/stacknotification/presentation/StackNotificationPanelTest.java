/*
 * Tests the in-app notification panel: a fragment with a paged list loaded from the backend, a
 * toolbar badge showing the unread count, and the adapter rows. The first two tests log a user in
 * and step the screen frame by frame until the panel loads. The third builds adapter rows straight
 * from JSON, with no backend. Tapping the badge opens the panel, clears the unread count and
 * reloads the first page, while scrolling to the last row loads the next.
 */
package com.valderix.notification.stacknotification.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.notification.stacknotification.repository.model.StackNotificationApiModel;
import com.valderix.preferences.AppPreferences;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.RoutingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app notification panel and its toolbar badge. */
@RunWith(RobolectricTestRunner.class)
public class StackNotificationPanelTest {
    /**
     * Started before each test and stopped after it, so each test's notifications stay its own.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void badgeOpensPanelThatListsPagesMarksReadAndOpensUrl() throws Exception {
        backend.createUser("reader", "reader@example.com", "secret1");
        // Twenty-four notifications with HTML in their text, more than the first page of 20 holds.
        for (int i = 1; i <= 24; i++) {
            backend.addNotification("reader", "News <b>" + i + "</b>", "/mobile/auction-" + i);
        }
        // The badge number comes from this stored count, not from the notifications, so it shows
        // 3.
        new AppPreferences(RuntimeEnvironment.getApplication()).setUnreadNotificationCount(3);
        Activity screen = openAs("reader");
        StackNotificationFragment panel = panelOf(screen);
        frameUntil("page 0", () -> panel.stackList.getAdapter().getItemCount() == 20);
        frameUntil("the badge", () -> screen.findViewById(R.id.notif_count) != null);
        TextView badge = screen.findViewById(R.id.notif_count);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        ((View) badge.getParent()).performClick();
        // Opening the panel marks everything read: the badge hides and the stored count drops to
        // 0.
        frameUntil("the badge to clear", () -> badge.getVisibility() == View.GONE);
        assertEquals(0, new AppPreferences(screen).getUnreadNotificationCount());
        StackNotificationsAdapter.ViewHolder first = firstRow(panel);
        // The newest notification comes first, and the HTML tags are stripped from its text.
        assertEquals("News 24", first.text.getText().toString());
        assertEquals(screen.getString(R.string.just_now), first.time.getText().toString());
        assertEquals(View.VISIBLE, first.image.getVisibility());
        // A selected background marks a row that was unread when the panel opened.
        assertTrue(first.rowBackground.isSelected());

        first.itemView.performClick();
        Intent routing = AppDriver.awaitStartedActivity(10000);
        assertEquals(RoutingActivity.class.getName(), routing.getComponent().getClassName());
        // The relative url is resolved against the backend's base url before it reaches routing.
        assertEquals(backend.baseUrl() + "/mobile/auction-24", routing.getDataString());

        panel.stackList.scrollToPosition(19);
        // Scrolling to the last row of the first page requests the next one, after which the
        // adapter holds 25 items.
        frameUntil("the next page", () -> panel.stackList.getAdapter().getItemCount() == 25);
        ((View) badge.getParent()).performClick();
        // Tapping the badge again drops the list back to the first page of 20.
        frameUntil("the reloaded page", () -> panel.stackList.getAdapter().getItemCount() == 20);
        panel.stackList.scrollToPosition(0);
        frameUntil("the first row", () -> firstRow(panel) != null);
        assertEquals("News 24", firstRow(panel).text.getText().toString());
        // After the reload the row is no longer shown as unread, since the first opening marked it
        // read.
        assertFalse(firstRow(panel).rowBackground.isSelected());
    }

    @Test
    public void panelShowsEmptyStateWithoutNotifications() throws Exception {
        backend.createUser("quiet", "quiet@example.com", "secret1");
        backend.clearNotifications("quiet");
        StackNotificationFragment panel = panelOf(openAs("quiet"));
        // With no notifications, the empty text shows and the list container is hidden.
        frameUntil("the empty state", () -> panel.emptyStackTextView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel.listContainer.getVisibility());
    }

    @Test
    public void rowsShowRelativeTimeAndHideMissingParts() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        long now = System.currentTimeMillis();
        // The ages are 30 s, 90 s, 10 min, 1 h, 3 h, 30 h, 3 days, and one minute in the future;
        // the future stamp must also read "just now".
        long[] agoMillis = {30000L, 90000L, 600000L, 3600000L, 3 * 3600000L, 30 * 3600000L, 3 * 86400000L, -60000L};
        String[] expected = {"just now", "a minute ago", "10 minutes ago", "an hour ago", "3 hours ago", "yesterday",
                "3 days ago", "just now"};
        for (int i = 0; i < agoMillis.length; i++) {
            long time = now - agoMillis[i];
            // seconds and milliseconds read alike
            for (String stamp : new String[]{String.valueOf(time / 1000L), String.valueOf(time)}) {
                // The stamp is the assertion message, so a failure names both the age and the form
                // that broke.
                assertEquals(stamp, expected[i], bind(activity, "{\"text\":\"t\",\"timestamp\":\"" + stamp + "\"}").time.getText().toString());
            }
        }
        // With empty text, no timestamp and no image, every part of the row is hidden, and read
        // true leaves the row unselected.
        StackNotificationsAdapter.ViewHolder bare = bind(activity, "{\"text\":\"\",\"read\":true}");
        assertEquals(View.GONE, bare.text.getVisibility());
        assertEquals(View.GONE, bare.time.getVisibility());
        assertEquals(View.GONE, bare.image.getVisibility());
        assertFalse(bare.rowBackground.isSelected());
    }

    /**
     * Binds one row outside any RecyclerView: the adapter gets a click listener that does nothing,
     * one item parsed from JSON, and a fresh holder bound at position 0.
     */
    private StackNotificationsAdapter.ViewHolder bind(Activity activity, String json) {
        StackNotificationsAdapter adapter = new StackNotificationsAdapter(item -> {
        });
        adapter.items.add(new Gson().fromJson(json, StackNotificationApiModel.class));
        StackNotificationsAdapter.ViewHolder holder =
                (StackNotificationsAdapter.ViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private StackNotificationsAdapter.ViewHolder firstRow(StackNotificationFragment panel) {
        // Returns null while row 0 is not laid out, for example just after scrolling away, which
        // is why the caller waits for it to appear.
        return (StackNotificationsAdapter.ViewHolder) panel.stackList.findViewHolderForAdapterPosition(0);
    }

    private StackNotificationFragment panelOf(Activity screen) {
        return (StackNotificationFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.stack_notification_container);
    }

    /** Runs the main looper frame by frame (layout, menu, loopj answers) until the condition holds. */
    private void frameUntil(String what, java.util.function.BooleanSupplier condition) {
        // The whole wait is limited to ten seconds. Each 20 ms step also advances the looper's
        // clock, so delayed posts come due.
        AppDriver.idleUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, 10000);
    }

    /** Logs a user of the stand-in in on the log-in screen and opens the screen it goes to. */
    private Activity openAs(String username) throws Exception {
        return AppDriver.open(AppDriver.logIn(username, "secret1"));
    }
}
