/*
 * Covers the referral wallet, reached from the navigation menu, and the share-and-earn screen. The
 * wallet tests run the menu item, wait for its dialog, enter points, submit, and then check the
 * server's Store. A valid amount moves points into the balance and shows a confirmation alert. An
 * amount above the points held leaves them unchanged and shows the server's message. The share
 * test installs a contacts provider, opens ShareAndEarnActivity from Home and checks that inviting
 * sends the user's referral URL as shared text.
 */
package com.app.ezeepay.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.ShareAndEarnActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.Store;

/** Referral points redeemed into the wallet, and the referral link shared. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void referralWalletRedeemsPointsIntoTheBalance() {
        Store.User u = Accounts.customer("Afia", "100.00", 1500);
        Activity home = Accounts.logIn(u);

        AlertDialog dialog = openReferralWallet(home);
        assertEquals("1500", ((TextView) dialog.findViewById(R.id.available_points)).getText().toString());
        // 1500 points show as 15.00, at 100 points to one unit of money.
        assertEquals("15.00", ((TextView) dialog.findViewById(R.id.amount_in_ghana)).getText().toString());
        ((EditText) dialog.findViewById(R.id.enter_points)).setText("500");
        // The live preview for 500 points reads 5.0, formatted as a plain double and not to two
        // decimals.
        assertEquals("5.0", ((TextView) dialog.findViewById(R.id.amount)).getText().toString());
        dialog.findViewById(R.id.process).performClick();

        // Polls because the redeem call completes asynchronously; 1500 minus 500 leaves 1000, and
        // 100.00 plus 5.00 gives 105.00.
        assertTrue(TestHost.idleUntil(() -> u.points == 1000));
        assertEquals(new BigDecimal("105.00"), u.balance);
        // The confirmation alert comes after the call returns, so it is waited for as well.
        assertTrue(TestHost.idleUntil(() -> Accounts.shownAlert() != null
                && Accounts.message(Accounts.shownAlert()).startsWith("500 points redeemed")));
    }

    @Test
    public void redeemingMorePointsThanHeldShowsTheServersMessage() {
        Store.User u = Accounts.customer("Ekow", "100.00", 300);
        Activity home = Accounts.logIn(u);

        AlertDialog dialog = openReferralWallet(home);
        ((EditText) dialog.findViewById(R.id.enter_points)).setText("5000");
        dialog.findViewById(R.id.process).performClick();

        // The refusal may show anywhere on Home, so all of its visible texts are searched.
        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(home).contains("You have only 300 points.")));
        assertEquals(300, u.points);
    }

    @Test
    public void shareAndEarnSharesTheReferralLink() {
        // Registered before the screen opens, so the screen's contact query is answered by the
        // provider below.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Store.User u = Accounts.customer("Kofi", "100.00", 0);
        Activity home = Accounts.logIn(u);

        home.findViewById(R.id.btn_share_n_earn).performClick();
        Intent opened = TestHost.nextStarted(home);
        assertEquals(ShareAndEarnActivity.class.getName(), opened.getComponent().getClassName());
        Activity share = TestHost.create(ShareAndEarnActivity.class, opened);
        assertTrue(((TextView) share.findViewById(R.id.earned_amount_text)).getText().toString()
                .startsWith("You could earn CD30 , if your 3"));
        share.findViewById(R.id.invite_friends).performClick();

        Intent sent = TestHost.nextStarted(share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is exactly the user's referral URL held in the Store.
        assertEquals(u.referralUrl, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static AlertDialog openReferralWallet(Activity home) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Runs the menu item's action as a tap on it would.
        nav.getMenu().performIdentifierAction(R.id.referral_wallet, 0);
        // Waits for the wallet dialog itself, not just any alert, by checking for its points
        // field; the wait is not asserted, so a missing dialog fails in the caller.
        TestHost.idleUntil(() -> Accounts.shownAlert() != null
                && Accounts.shownAlert().findViewById(R.id.enter_points) != null);
        return Accounts.shownAlert();
    }

    /** The phone's contacts: three people. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Fills only the id and display-name columns, whatever projection is asked for; every
            // query gets the same three rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{1, "Ama"});
            cursor.addRow(new Object[]{2, "Kwesi"});
            cursor.addRow(new Object[]{3, "Yaa"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Reading is all the share screen needs here; the other operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
