/*
 * Feeds FCM data messages straight into MyFirebaseMessagingService under Robolectric and checks
 * what a logged-in user sees. While a screen is resumed, the message shows as an in-app dialog
 * whose View button starts a screen chosen by push type. In these tests type 1 leads to the
 * history tab, 5 to Home and 2 to payment requests, while 9 raises a logout dialog instead. With
 * Home paused, each message becomes its own tray notification. A separate test checks that a token
 * received before login reaches the server at login.
 */
package com.app.ezeepay.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.PaymentRequestActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.fcm.MyFirebaseMessagingService;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** Push messages (FCM data messages) for a logged-in user: in the app, in the tray, and where "View" leads. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void tokenFromFcmIsSentAtLogin() {
        Store.User u = Accounts.customer("Fiifi", "10.00", 0);
        // The token arrives before anyone is logged in; the assertion below shows that the login
        // passes it on to the server.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-fiifi");

        Accounts.logIn(u);

        assertEquals("fcm-token-fiifi", u.deviceToken);
    }

    @Test
    public void pushWhileAScreenIsShownUpdatesTheBalanceAndViewOpensTheHistoryTab() {
        Activity home = loggedIn("Ato");

        // Type 1 carries a new balance, and the service stores it in preferences.
        receive(1, "You received GHS 20.00 from Kofi Owusu.", "120.00");

        assertEquals("120.00", PrefrenceUtil.getInstance(home).getString("prefCurrentBalance", ""));
        Intent opened = view(home, "You received GHS 20.00 from Kofi Owusu.");
        assertEquals(TransactionHistoryActivity.class.getName(), opened.getComponent().getClassName());
        // The history screen is asked to open on tab 2; -1 is only the default for a missing
        // extra.
        assertEquals(2, opened.getIntExtra("keyTabSelectionPosition", -1));
    }

    @Test
    public void pushesWithNoScreenShownGoToTheTrayEachItsOwn() {
        Activity home = loggedIn("Baaba");
        // With Home paused no screen is in front, so the messages go to the tray instead of a
        // dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);

        receive(1, "You received GHS 5.00 from Ama Mensah.", "105.00");
        receive(1, "You received GHS 7.00 from Kojo Annan.", "112.00");

        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> tray = shadowOf(manager).getAllNotifications();
        // Two messages of the same type give two tray entries, so neither one replaces the other.
        assertEquals(2, tray.size());
        List<String> texts = List.of(tray.get(0).extras.getString(Notification.EXTRA_TEXT),
                tray.get(1).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(texts.contains("You received GHS 5.00 from Ama Mensah."));
        assertTrue(texts.contains("You received GHS 7.00 from Kojo Annan."));
        // The content intent can hold a stack of intents; the last one is shown on top, here the
        // history screen.
        Intent[] target = shadowOf(tray.get(0).contentIntent).getSavedIntents();
        assertEquals(TransactionHistoryActivity.class.getName(), target[target.length - 1].getComponent().getClassName());
        // Nothing was shown in the app while no screen was in front.
        assertNull(Accounts.shownAlert());
    }

    @Test
    public void homePushViewOpensHome() {
        Activity home = loggedIn("Ebo");

        receive(5, "500 points redeemed: 5.00 added to your wallet.", "105.00");

        assertEquals(HomeActivity.class.getName(), view(home, "500 points redeemed: 5.00 added to your wallet.")
                .getComponent().getClassName());
    }

    @Test
    public void paymentRequestPushViewOpensPaymentRequests() {
        Activity home = loggedIn("Esi");

        // A null balance: a payment request moves no money.
        receive(2, "Makola Mart requests GHS 15.00 from you.", null);

        assertEquals(PaymentRequestActivity.class.getName(), view(home, "Makola Mart requests GHS 15.00 from you.")
                .getComponent().getClassName());
    }

    @Test
    public void logoutPushViewLogsOut() {
        Activity home = loggedIn("Kweku");

        receive(9, "Your account was logged in on another device. Please log in again.", null);
        // Type 9's View starts no screen; a second dialog asks the user to log in again.
        assertNull(view(home, "Your account was logged in on another device. Please log in again."));

        AlertDialog logout = Accounts.shownAlert();
        assertEquals("Your account was logged in on another device. Please log in again.", Accounts.message(logout));
        logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle(200);
        // Confirming clears the login flag and sends the user to the login screen.
        assertFalse(PrefrenceUtil.getInstance(home).getBoolean("prefIsLogin", false));
        assertEquals(LoginSignUpActivity.class.getName(), TestHost.nextStarted(home).getComponent().getClassName());
    }

    private static Activity loggedIn(String firstName) {
        // Each test gets a fresh customer with 100.00 and no points.
        return Accounts.logIn(Accounts.customer(firstName, "100.00", 0));
    }

    /** A data message as the server sends it through FCM (its "notification" key holds the JSON). */
    private static void receive(int pushType, String alert, String currentBalance) {
        // Store.Push builds its JSON as the server would send it, so the service parses the real
        // shape.
        Store.Push push = new Store.Push();
        push.pushType = pushType;
        push.alert = alert;
        push.currentBalance = currentBalance;
        // The sender id is only a label here; the service reads the data under the notification
        // key.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("1001@fcm.googleapis.com").addData("notification", push.json()).build());
        // Lets pending main-thread work run before the test looks for a dialog or a tray entry.
        TestHost.settle(300);
    }

    /** Taps "View" on the in-app dialog that shows the message; returns the screen it starts. */
    private static Intent view(Activity screen, String message) {
        AlertDialog dialog = Accounts.shownAlert();
        assertEquals(message, Accounts.message(dialog));
        assertEquals("View", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Drains any intent already started, so the intent returned is the one the View tap
        // started, or null when the tap starts nothing.
        TestHost.nextStarted(screen);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle(200);
        return TestHost.nextStarted(screen);
    }
}
