package com.app.ezeepay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.TestHost;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** What the login, sign-up and password tests share: accounts of their own, dialogs, started screens. */
final class Forms {

    /**
     * Static, so numbers never repeat between tests that share the server's store.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    private Forms() {
    }

    /** A national mobile number that no account of this run has. */
    static String newMobile() {
        // A counter shared by every test class, so each call returns a new number for the whole
        // run. The first call gives "50" + 1000001 = "501000001"; the number stays nine digits
        // until the counter reaches 9000000.
        return "50" + (1000000 + NEXT.incrementAndGet());
    }

    /** A new account on the server: its first login is type 1. */
    static Store.User newUser(String password) {
        String mobile = newMobile();
        return TestHost.server().store().addUser("Test", "User" + mobile, "user" + mobile + "@example.com",
                "+233", mobile, password);
    }

    /** The message of the alert dialog that shows last, or null when none shows. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays the latest after it is dismissed, so isShowing is checked.
        // Without that check, an old message would still be read.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** OK on the alert dialog that shows last. */
    static void tapOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main thread, so the next assertion sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares only the target class. Extras and flags are left to the caller.
     */
    static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
