package com.app.ezeepay.home;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.HomeActivity;

import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** The home tests' own accounts on the stub server, and the dialogs they look at. */
final class Accounts {
    static final String PASSWORD = "Home@2024";
    private static final AtomicInteger NEXT = new AtomicInteger(5500000);

    private Accounts() {
    }

    /** A new customer who has logged in before (login type 2): email verified, KYC approved. */
    static Store.User customer(String firstName, String balance, int points) {
        int n = NEXT.incrementAndGet();
        Store.User u = TestHost.server().store().addUser(firstName, "Tester", "home" + n + "@example.com",
                "+233", "24" + n, PASSWORD);
        u.loginCount = 1;
        u.emailVerified = true;
        u.kycStatus = 2;
        u.balance = new BigDecimal(balance);
        u.points = points;
        return u;
    }

    /** Logs the user in through the login form from the start and returns the home screen it opens. */
    static HomeActivity logIn(Store.User u) {
        return (HomeActivity) TestHost.create(HomeActivity.class, TestHost.nextStarted(TestHost.logIn(u.email, PASSWORD)));
    }

    /** The alert dialog shown last that is still showing, or null. */
    static AlertDialog shownAlert() {
        return shownAlert(null);
    }

    /** The alert dialog showing the message (any message when null) shown last and still showing, or null. */
    static AlertDialog shownAlert(String message) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the end so the dialog shown most recently wins; dialogs since dismissed are
        // passed over by isShowing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()
                    && (message == null || message.equals(message((AlertDialog) dialogs.get(i))))) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Null when the dialog has no standard message view, as with a custom layout.
     */
    static String message(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
