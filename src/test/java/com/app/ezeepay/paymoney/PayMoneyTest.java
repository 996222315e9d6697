/*
 * Robolectric tests that drive the wallet's pay-money screens against an in-process stub server
 * and then check both what the screens show and what the server's store recorded: balances,
 * transactions, payment requests and notifications. Each test makes fresh users with newUser, logs
 * one in, builds the screen under test from an intent, and acts as a user would: scanning a code,
 * typing fields, tapping Pay and answering the password dialog. Started activities are not
 * launched by themselves, so each test takes the next started intent and creates that activity
 * itself. Helpers fill the gaps the UI cannot reach: read pushes a decode result into the scanner,
 * alert finds the dialog on screen, and request writes a pending request straight into the stub
 * state.
 */
package com.app.ezeepay.paymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.app.ezeepay.Contacts;
import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.PayMoneyActivity;
import com.app.ezeepay.activities.PayMoneyDetailActivity;
import com.app.ezeepay.activities.PaymentRequestActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.ShowCodeActivity;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import stubserver.PayMoneyApi;
import stubserver.Store;

/** Paying another wallet by its number, asking for money, answering requests, showing my code. */
@RunWith(RobolectricTestRunner.class)
public class PayMoneyTest {
    /**
     * Every user is created with this password, and both the login and the password dialog type
     * it, so all three must match.
     */
    private static final String PASSWORD = "Send@2024";
    private static final AtomicInteger NEXT = new AtomicInteger(5900000);

    @Before
    public void setUp() {
        // Touches the stub server before any screen is created; the returned server is not needed
        // here, and store() fetches it again.
        TestHost.server();
        // Home sets these static flags (no device credential here); another test may have left them set.
        new PayMoneyDetailActivity().setAuthValue(false);
        new PaymentRequestActivity().setAuthValue(false);
    }

    @Test
    public void moneyPaidToAScannedCodeAndTheRecipientRemembered() {
        Store.User me = newUser("Akua", "500.00");
        Store.User friend = newUser("Yaw", "10.00");
        Activity login = logIn(me);

        // the scanner reads the code that the friend's Show code screen draws
        Activity detail = scan(login, Uri.encode(friend.qrCode, "utf-8"));
        // The number is shown with the +233 prefix that newUser gives every user.
        assertTrue(TestHost.visibleTexts(detail).contains("+233 " + friend.mobile));
        type(detail, R.id.pay_money_detail_amount_et, "100");
        type(detail, R.id.pay_money_detail_description_et, "Rent share");
        // With 100 typed, the fee shown is 1.50 and the net payable is 100 + 1.50 = 101.50.
        assertEquals("+1.50", text(detail, R.id.tv_commission_fee_amount));
        assertEquals("+101.50", text(detail, R.id.tv_net_payable_amount));
        ((AnimCheckBox) detail.findViewById(R.id.chkBox_remember)).setChecked(true);
        // Ticking Remember is what makes the friend appear among the saved recipients later in
        // this test.
        Intent receipt = payWithPassword(detail);

        assertEquals(PaymentSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        // The payer loses the net 101.50 (500.00 − 101.50 = 398.50), while the friend gains only
        // the 100 (10.00 + 100 = 110.00); compareTo ignores scale, so 110.00 equals 110.
        assertEquals(0, new BigDecimal("398.50").compareTo(me.balance));
        assertEquals(0, new BigDecimal("110.00").compareTo(friend.balance));
        Store.Txn t = lastPaymentOf(me);
        assertEquals(friend.id, t.toUserId);
        assertEquals("PayMoney", t.kind);
        assertEquals("Rent share", t.comment);
        assertEquals("Money received", store().notificationsOf(friend).get(0).title);
        List<String> shown = TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt));
        assertTrue(shown.contains("+233 " + friend.mobile));
        // The receipt shows the new transaction's id as the last word of some text.
        assertTrue(shown.stream().anyMatch(s -> s.endsWith(" " + t.id)));

        // next time the friend is among the recent receivers, and a tap fills the form
        Activity pay = openPay(login);
        RecyclerView recent = pay.findViewById(R.id.recent_transaction_view);
        assertEquals(1, recent.getAdapter().getItemCount());
        // The recent row shows the full name, first name plus the Tester surname that newUser
        // sets.
        assertEquals(List.of("Yaw Tester"), TestHost.visibleTexts(recent));
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent_recent_transaction).performClick();
        // The tap only records an intent, so the detail screen is created from it to check the
        // prefilled number.
        Activity fromRecent = TestHost.create(PayMoneyDetailActivity.class, TestHost.nextStarted(pay));
        assertTrue(TestHost.visibleTexts(fromRecent).contains("+233 " + friend.mobile));

        // typing the number by hand, the friend is offered among the saved recipients
        pay.findViewById(R.id.pay_money_parent).performClick();
        Activity again = TestHost.create(PayMoneyDetailActivity.class, TestHost.nextStarted(pay));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_recent).getVisibility());
        RecyclerView saved = again.findViewById(R.id.list_recent);
        // One saved row is expected, the recipient remembered by the first payment.
        assertEquals(1, saved.getChildCount());
        List<String> row = TestHost.visibleTexts(saved.getChildAt(0));
        assertTrue(row.containsAll(List.of(friend.mobile, "GHS 100", "Rent share")));
        // Tapping the saved row fills the form with its number and amount, so no typing is needed:
        // the friend goes from 110 to 210.
        saved.getChildAt(0).performClick();
        payWithPassword(again);
        assertEquals(0, new BigDecimal("210.00").compareTo(friend.balance));
    }

    @Test
    public void aCodeIsReadAgainOnComingBackToTheScanner() {
        Store.User me = newUser("Ama", "100.00");
        Store.User friend = newUser("Kwesi", "0.00");
        Activity pay = openPay(logIn(me));
        assertNotNull(read(pay, friend.qrCode));

        // Pausing and resuming the scanner before the second read checks that decoding still
        // starts the detail screen after a return.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay);
        Activity detail = TestHost.create(PayMoneyDetailActivity.class, read(pay, friend.qrCode));
        assertTrue(TestHost.visibleTexts(detail).contains("+233 " + friend.mobile));
    }

    @Test
    public void payingMoreThanTheBalanceIsRefused() {
        Store.User me = newUser("Kwame", "50.00");
        Store.User friend = newUser("Efua", "0.00");
        // The raw code is passed here, unlike the first test's encoded form; both must reach the
        // detail screen.
        Activity detail = scan(logIn(me), friend.qrCode);
        type(detail, R.id.pay_money_detail_amount_et, "100");
        detail.findViewById(R.id.pay_money_detail_pay_button).performClick();
        enterPassword();

        // 100 plus the 1.50 fee exceeds the 50.00 balance, so the payment is refused with a toast
        // and neither balance moves.
        assertEquals(detail.getString(R.string.label_insufficient_bal), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("50.00").compareTo(me.balance));
        assertEquals(0, BigDecimal.ZERO.compareTo(friend.balance));
    }

    @Test
    public void paidFromADeviceWhoseLocaleWritesADecimalComma() {
        Locale before = Locale.getDefault();
        // A German default locale writes decimals with a comma; the payment must still charge 100
        // + 1.50, leaving 398.50.
        Locale.setDefault(Locale.GERMANY);
        try {
            Store.User me = newUser("Abena", "500.00");
            Store.User friend = newUser("Kofi", "0.00");
            Activity detail = scan(logIn(me), friend.qrCode);
            type(detail, R.id.pay_money_detail_amount_et, "100");
            payWithPassword(detail);
            assertEquals(0, new BigDecimal("398.50").compareTo(me.balance));
        } finally {
            // The default locale is restored even on failure so the following tests run in their
            // usual locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void balanceSpentSinceLoginIsCheckedWithTheServerFirst() {
        Store.User me = newUser("Kojo", "500.00");
        Store.User friend = newUser("Adjoa", "0.00");
        Activity detail = scan(logIn(me), friend.qrCode);
        // The balance is lowered on the server after login, so the screen still believes 500.00
        // and only the server's check can refuse.
        me.balance = new BigDecimal("60.00");
        type(detail, R.id.pay_money_detail_amount_et, "100");
        detail.findViewById(R.id.pay_money_detail_pay_button).performClick();
        enterPassword();

        assertSnackbar(detail, detail.getString(R.string.balance_not_sufficient));
        assertEquals(0, new BigDecimal("60.00").compareTo(me.balance));
        // No transaction from this user may exist, proving nothing was sent on.
        assertTrue(store().transactions.stream().noneMatch(x -> x.fromUserId == me.id));
    }

    @Test
    public void payingAnUnknownNumberShowsTheServersAnswer() {
        Store.User me = newUser("Ekow", "300.00");
        Activity login = logIn(me);
        Activity pay = openPay(login);
        pay.findViewById(R.id.pay_money_parent).performClick();
        Activity detail = TestHost.create(PayMoneyDetailActivity.class, TestHost.nextStarted(pay));
        // Choosing the ISD code from the list is needed because a typed number is sent with the
        // chosen code.
        pickIsd(detail, "+233");
        type(detail, R.id.pay_money_detail_phone_number_et, "209999999");
        type(detail, R.id.pay_money_detail_amount_et, "20");
        detail.findViewById(R.id.pay_money_detail_pay_button).performClick();
        enterPassword();

        // The snackbar repeats the server's message for the unknown number, and no receipt screen
        // is started.
        assertSnackbar(detail, "No wallet is registered with +233 209999999.");
        assertEquals(0, new BigDecimal("300.00").compareTo(me.balance));
        assertFalse(shadowOf(detail).peekNextStartedActivity() != null);
    }

    @Test
    public void moneyRequestedFromAContact() {
        Store.User me = newUser("Nana", "0.00");
        Store.User friend = newUser("Kofi", "0.00");
        Activity login = logIn(me);
        Intent intent = new Intent(login, PayMoneyDetailActivity.class);
        // With this extra false, the same detail screen sends a money request instead of a
        // payment, with no password step in this test.
        intent.putExtra("keyIsFromPayMoney", false);
        Activity detail = TestHost.create(PayMoneyDetailActivity.class, intent);
        // Installs a single phone contact whose number carries the +233 prefix.
        Contacts.install("+233 " + friend.mobile);
        pickContact(detail);
        // After picking, the number field holds only the local part, without the ISD code.
        assertEquals(friend.mobile, text(detail, R.id.pay_money_detail_phone_number_et));
        type(detail, R.id.pay_money_detail_amount_et, "40");
        type(detail, R.id.pay_money_detail_description_et, "Concert ticket");
        detail.findViewById(R.id.pay_money_detail_pay_button).performClick();

        // The confirmation formats the amount to two decimals (40 shows as 40.00) and names the
        // payer with the number.
        assertSnackbar(detail, "Your request for GHS 40.00 has been sent to Kofi Tester (+233 " + friend.mobile + ").");
        PayMoneyApi.Request q = requestsOf(friend).get(0);
        assertEquals(me.id, q.requesterId);
        assertEquals(0, new BigDecimal("40.00").compareTo(q.amount));
        assertEquals("Concert ticket", q.comment);
        assertEquals(PayMoneyApi.PENDING, q.status);
        assertEquals("Payment request", store().notificationsOf(friend).get(0).title);
    }

    @Test
    public void paymentRequestPaid() {
        Store.User me = newUser("Abena", "200.00");
        Store.User shop = newUser("Fiifi", "5.00");
        // The request is written straight into the stub state as if the requester's app had sent
        // it.
        PayMoneyApi.Request q = request(shop, me, "40.00", "Tailoring");
        Activity requests = openRequests(me);
        View row = row(requests, "Fiifi Tester");
        assertTrue(TestHost.visibleTexts(row).contains("Tailoring"));

        row.findViewById(R.id.payment_request_pay).performClick();
        confirm();
        enterPassword();

        // Paying runs through the server, so the test waits until the receipt intent appears.
        assertTrue(TestHost.idleUntil(() -> shadowOf(requests).peekNextStartedActivity() != null));
        Intent receipt = TestHost.nextStarted(requests);
        assertEquals(PaymentSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(PayMoneyApi.PAID, q.status);
        // The payer loses 40.20 (200.00 − 159.80), that is 0.20 beyond the requested 40, while the
        // shop gains exactly 40 (5.00 + 40 = 45.00).
        assertEquals(0, new BigDecimal("159.80").compareTo(me.balance));
        assertEquals(0, new BigDecimal("45.00").compareTo(shop.balance));
        assertTrue(TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt)).contains("+233 " + shop.mobile));
    }

    @Test
    public void paymentRequestRejectedAndTheRequesterToldSo() {
        Store.User me = newUser("Esi", "20.00");
        Store.User cousin = newUser("Kobby", "0.00");
        Store.User neighbour = newUser("Ama", "0.00");
        PayMoneyApi.Request q = request(cousin, me, "80.00", "School fees");
        // A second open request must survive, proving the reject removes only its own row.
        request(neighbour, me, "15.00", "Water bill");
        Activity requests = openRequests(me);

        row(requests, "Kobby Tester").findViewById(R.id.payment_request_reject).performClick();
        confirm();
        enterPassword();

        // The rejected row disappears only once the server has answered, so the test waits for
        // row() to return null.
        assertTrue(TestHost.idleUntil(() -> row(requests, "Kobby Tester") == null));
        assertNotNull(row(requests, "Ama Tester"));
        assertEquals(PayMoneyApi.REJECTED, q.status);
        assertEquals("Payment request declined", store().notificationsOf(cousin).get(0).title);
        // Rejecting moves no money.
        assertEquals(0, new BigDecimal("20.00").compareTo(me.balance));
    }

    @Test
    public void myCodeShownAndShared() throws Exception {
        Store.User me = newUser("Afia", "0.00");
        Activity login = logIn(me);
        Activity show = TestHost.create(ShowCodeActivity.class, new Intent(login, ShowCodeActivity.class));
        assertTrue(TestHost.visibleTexts(show).containsAll(List.of("Afia", "+233 " + me.mobile)));
        // The image must decode to the URI-encoded code, the same form the first test hands the
        // scanner.
        assertEquals(Uri.encode(me.qrCode, "utf-8"), readQr(show.findViewById(R.id.show_code_qr_code_iv)));

        // Storage permissions are granted before sharing because the share first writes the image
        // file to external storage.
        shadowOf(show.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(show).clickMenuItem(R.id.show_code_share);
        Intent chooser = TestHost.nextStarted(show);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through a content URI under the app's provider authority, not a file
        // path.
        assertEquals("com.app.ezeepay.provider", image.getAuthority());
        assertTrue(image.getPath().endsWith("/eziPayQRCode.png"));
        // The file must exist on external storage and be non-empty, showing the bitmap was
        // actually written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "eziPayQRCode.png").length() > 0);
    }

    // ---- the user's steps ----

    /** A user who has logged in before, with the given wallet balance. */
    private static Store.User newUser(String firstName, String balance) {
        // Each user takes the next counter value, which forms both the e-mail and the mobile
        // number.
        int n = NEXT.incrementAndGet();
        Store.User u = store().addUser(firstName, "Tester", "send" + n + "@example.com", "+233", "23" + n, PASSWORD);
        // A count of one marks the user as having logged in before.
        u.loginCount = 1;
        // The balance is parsed from a string into an exact BigDecimal so that sums like 398.50
        // compare without rounding error.
        u.balance = new BigDecimal(balance);
        return u;
    }

    /** Logs in; Home, which the login opens, is left behind: each job starts at its own intent. */
    private static Activity logIn(Store.User u) {
        Activity login = TestHost.logIn(u.email, PASSWORD);
        // Taking Home's intent off the queue keeps it from being mistaken for a later start from
        // the login screen.
        TestHost.nextStarted(login);
        return login;
    }

    /** Opens Pay money as Home's tile does, the camera allowed. */
    private static Activity openPay(Activity login) {
        // Camera permission is granted before creation, since the scanner screen is built with it
        // already allowed.
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return TestHost.create(PayMoneyActivity.class, new Intent(login, PayMoneyActivity.class));
    }

    /** Lets Pay money's scanner read the text, and opens what it starts. */
    private static Activity scan(Activity login, String text) {
        Activity pay = openPay(login);
        return TestHost.create(PayMoneyDetailActivity.class, read(pay, text));
    }

    /** Hands the text to the scanner as its decoder does, and returns what that starts, if anything. */
    private static Intent read(Activity pay, String text) {
        // The scanner's inner BarcodeView holds the handler that decode results are delivered to.
        BarcodeView view = ((DecoratedBarcodeView) pay.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        try {
            // The handler sits in a private field, so reflection reads it; a missing field is
            // rethrown unchecked and fails the test.
            Field results = BarcodeView.class.getDeclaredField("resultHandler");
            results.setAccessible(true);
            ((Handler) results.get(view)).obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                    new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Idling the main looper runs the posted message, so any activity the result starts is
        // queued before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        return TestHost.nextStarted(pay);
    }

    /** Taps Pay, enters the password and waits for the receipt that the app opens. */
    private static Intent payWithPassword(Activity detail) {
        detail.findViewById(R.id.pay_money_detail_pay_button).performClick();
        enterPassword();
        // Waits because the payment answer arrives after the password is accepted, and only then
        // is the receipt started.
        assertTrue(TestHost.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        return TestHost.nextStarted(detail);
    }

    /**
     * Fills the first EditText in the showing alert with the shared password and taps its positive
     * button.
     */
    private static void enterPassword() {
        AlertDialog dialog = alert();
        // The dialog's own view tree is searched because the password field lives in the dialog
        // window, not the activity.
        TestHost.find(dialog.getWindow().getDecorView(), EditText.class).setText(PASSWORD);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Answers the app's question with its positive button. */
    private static void confirm() {
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the app run for the settle argument of 200 so that the dialog it opens next, the
        // password prompt, is showing.
        TestHost.settle(200);
    }

    /** The app's alert on screen (the progress dialogs come and go beside it). */
    private static AlertDialog alert() {
        // Every dialog ever shown is listed; the loop keeps the last one that is an AlertDialog
        // still showing, skipping closed and progress dialogs.
        AlertDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                last = (AlertDialog) dialog;
            }
        }
        // Fails the test when no alert is on screen.
        assertNotNull(last);
        return last;
    }

    /** Opens the ISD list, waits for the codes and taps the given one. */
    private static void pickIsd(Activity detail, String isd) {
        // Tapping the code field opens an alert holding the searchable ISD list.
        detail.findViewById(R.id.pay_money_detail_code).performClick();
        ListView list = alert().findViewById(R.id.search_search_isd_lV);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view inflates a fresh row for each position, so every code
            // can be checked.
            View row = list.getAdapter().getView(i, null, list);
            if (isd.contentEquals(((TextView) row.findViewById(R.id.isd_code)).getText())) {
                row.findViewById(R.id.linParent).performClick();
                break;
            }
        }
        // If no row matched, nothing was tapped and this check fails.
        assertEquals(isd, text(detail, R.id.pay_money_detail_code));
    }

    /** Taps the contact icon, allows the app to read contacts, and picks the one contact. */
    private static void pickContact(Activity detail) {
        detail.findViewById(R.id.pay_money_detail_phone_pick).performClick();
        // The tap asks for a permission; the test grants it in the shadow application and reports
        // it granted back to the activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        shadowOf(detail.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The result is delivered by hand, each requested permission marked granted, so the app
        // proceeds to start the contact picker.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The picker intent is taken off the queue and answered with the first phone row, the one
        // installed contact.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
    }

    /** Opens the payment requests as Home's tile and the type-2 push do. */
    private static Activity openRequests(Store.User u) {
        Activity login = logIn(u);
        // A fresh login is done for the user, and the requests screen is built from an intent, as
        // Home would start it.
        return TestHost.create(PaymentRequestActivity.class, new Intent(login, PaymentRequestActivity.class));
    }

    /** An open request from requester to payer, as the requester's app would have made it. */
    private static PayMoneyApi.Request request(Store.User requester, Store.User payer, String amount, String comment) {
        PayMoneyApi.State state = PayMoneyApi.state(store());
        PayMoneyApi.Request q = new PayMoneyApi.Request();
        // The new id is one above the largest existing id, or 1 when there are no requests yet.
        q.id = state.requests.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        q.requesterId = requester.id;
        q.payerId = payer.id;
        q.amount = new BigDecimal(amount);
        q.comment = comment;
        // The creation time comes from the store's clock.
        q.created = Store.now();
        state.requests.add(q);
        return q;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // ---- reading the screen and the server ----

    private static Store store() {
        return TestHost.server().store();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The expected message doubles as the failure text, and the check waits until it shows
     * anywhere on screen.
     */
    private static void assertSnackbar(Activity activity, String message) {
        assertTrue(message, TestHost.idleUntil(() -> TestHost.visibleTexts(activity).contains(message)));
    }

    /** The request row that shows the name. */
    private static View row(Activity requests, String name) {
        // Only the list's attached children are searched, so a row scrolled out of view is not
        // found.
        RecyclerView list = requests.findViewById(R.id.payment_request_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.payment_request_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        // Null means no visible row shows that name, which the reject test waits for.
        return null;
    }

    /** The text of the QR code that the image view shows. */
    private static String readQr(ImageView view) throws Exception {
        // The image view must hold a BitmapDrawable; its pixels are copied row by row into one int
        // array.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ARGB pixels become a luminance source, the hybrid binarizer turns it black and
        // white, and the QR reader decodes its text; decoding throws when no code is found.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static Store.Txn lastPaymentOf(Store.User u) {
        // Walks the store's transactions in order and keeps the last one this user sent.
        Store.Txn last = null;
        for (Store.Txn t : store().transactions) {
            if (t.fromUserId == u.id) {
                last = t;
            }
        }
        // Fails the test when the user sent nothing.
        assertNotNull(last);
        return last;
    }

    private static List<PayMoneyApi.Request> requestsOf(Store.User payer) {
        // The payer's requests come back in the stub state's order, so get(0) is the first one
        // stored.
        return PayMoneyApi.state(store()).requests.stream().filter(q -> q.payerId == payer.id)
                .collect(Collectors.toList());
    }
}
