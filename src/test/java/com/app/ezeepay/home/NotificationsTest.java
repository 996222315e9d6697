/*
 * Checks the unread badge on Home. Two notifications are stored for a user before login, and the
 * badge shows 2. Tapping the bell starts NotificationsActivity, and opening that screen marks
 * every stored notification read. When Home resumes after the list closes, the badge hides.
 */
package com.app.ezeepay.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.NotificationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** The bell on the home screen: unread count, the list, and the count after reading it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void bellCountOpensTheListWhichMarksThemRead() {
        Store.User u = Accounts.customer("Nana", "70.00", 0);
        Store store = TestHost.server().store();
        // Added before login so that Home's first load counts both of them as unread.
        store.addNotification(u, "Money received", "You received GHS 20.00 from Kofi Owusu.");
        store.addNotification(u, "Payment request", "Makola Mart requests GHS 15.00 from you.");
        Activity home = Accounts.logIn(u);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rel_count_noti).getVisibility());
        assertEquals("2", ((TextView) home.findViewById(R.id.notification_count)).getText().toString());

        home.findViewById(R.id.ic_notification).performClick();
        Intent opened = TestHost.nextStarted(home);
        assertEquals(NotificationsActivity.class.getName(), opened.getComponent().getClassName());
        // Home is paused as the system would pause it, so the later resume acts as a return to it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        Activity list = TestHost.create(NotificationsActivity.class, opened);

        List<String> texts = TestHost.visibleTexts(list);
        assertTrue(texts.contains("Money received"));
        assertTrue(texts.contains("Makola Mart requests GHS 15.00 from you."));
        // Opening the list is enough to mark them read on the server; no row is tapped.
        assertTrue(store.notificationsOf(u).stream().allMatch(n -> n.read));

        list.finish();
        // Home reloads the count on resume, now zero, so the badge goes; the wait polls because
        // that reload completes asynchronously.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(TestHost.idleUntil(() -> home.findViewById(R.id.rel_count_noti).getVisibility() == View.GONE));
    }
}
