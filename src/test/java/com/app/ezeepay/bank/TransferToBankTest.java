/*
 * Tests TransferToBankActivity against TestHost's server for the four ways to pay a transfer to a
 * bank account: from the wallet, by card, by card option 2 and by mobile money. Each test makes
 * its own user, seeds bank accounts, provider accounts or earlier orders in PayData, and opens the
 * screen after a real login. The test picks a bank, fills or picks the account, and waits for the
 * holder look-up. It then sends with the password and checks the activity that starts. Balances,
 * transactions and pending card payments are then read back from the server's Store and PayData.
 */
package com.app.ezeepay.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.Contacts;
import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.AddWithMasterCardWebViewActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.activities.TransferToBankActivity;
import com.app.ezeepay.activities.WebPageLoaderActivity;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.AddMoneyMasterCardResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.CardApi;
import stubserver.PayData;
import stubserver.Store;

/** Transfer to bank (TransferToBankActivity from its Home tile): from the wallet, by card, card option 2, mobile money. */
@RunWith(RobolectricTestRunner.class)
public class TransferToBankTest {
    /**
     * The login in open and the password dialog in sendWithPassword both enter this value for
     * users made by newUser.
     */
    private static final String PASSWORD = "Bank@2024";
    /**
     * Shared by newUser and providerAccount, so every email, phone number and provider account
     * number in a run is distinct. The "bank", "24" and "020" prefixes keep them apart from other
     * classes' users.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(6400000);

    @Before
    public void setUp() {
        // Gets the server before the test body runs. The helpers below reach it again through the
        // same call.
        TestHost.server();
    }

    @Test
    public void walletTransferToATypedAccountDebitsAmountAndFeeAndShowsTheNewBalance() {
        Store.User u = newUser("Efua", "500.00");
        // A bank account the server already knows, with a holder name for the look-up. Its balance
        // is read before sending so the gain can be checked.
        PayData.Account kwesi = bankAccount("040100", "1019876543");
        BigDecimal kwesiBefore = kwesi.balance;
        Activity bank = open(u);
        pickBank(bank, "GCB Bank");
        type(bank, R.id.pay_money_detail_phone_number_et, "1019876543");
        assertHolder(bank, "Kwesi Nyarko");
        type(bank, R.id.transfer_bank_amount, "100");
        // A 100 transfer from the wallet carries a 3.00 fee, so the screen shows 103.00 payable.
        assertEquals("+3.00", text(bank, R.id.tv_commission_fee_amount));
        assertEquals("+103.00", text(bank, R.id.tv_net_payable_amount));

        Intent receipt = sendWithPassword(bank);

        assertStarted(PaymentSuccessActivity.class, receipt);
        // The wallet pays amount and fee: 500.00 minus 103.00 gives 397.00. The receiving account
        // gains only the 100.00.
        assertEquals(new BigDecimal("397.00"), u.balance);
        assertEquals(kwesiBefore.add(new BigDecimal("100.00")), kwesi.balance);
        Store.Txn txn = lastTransactionOf(u);
        assertEquals("TransferToBank", txn.kind);
        assertEquals(new BigDecimal("3.00"), txn.fee);
        assertEquals("1019876543", txn.account);
        assertEquals("wallet", txn.paidBy);
        // The receipt built from the same intent shows the account number and the new balance.
        List<String> shown = TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt));
        assertTrue(shown.toString(), shown.contains("1019876543"));
        assertTrue(shown.toString(), shown.contains("GHS 397.00"));
    }

    @Test
    public void cardPaymentForAContactsAccountOpensTheServersCardPage() {
        Store.User u = newUser("Akua", "0.00");
        // The one contact holds the account number, so picking it fills the account field.
        Contacts.install("1441000123456");
        Activity bank = open(u);
        pickBank(bank, "Ecobank Ghana");
        pickContact(bank);
        assertEquals("1441000123456", text(bank, R.id.pay_money_detail_phone_number_et));
        assertHolder(bank, "Adwoa Sarpong");
        type(bank, R.id.transfer_bank_amount, "50");
        // Selects card payment before sending, so the send opens the card page instead of debiting
        // the wallet.
        bank.findViewById(R.id.credit_debit_card_bttn).performClick();

        Intent page = sendWithPassword(bank);

        assertStarted(WebPageLoaderActivity.class, page);
        String url = page.getStringExtra(AppConstants.KEY_WEB_URL);
        // The card page URL is the server's card path with ref= and the payment reference.
        assertTrue(url, url.startsWith(TestHost.server().baseUrl() + "pages/card/pay?ref="));
        // The reference is everything after "ref=", whose four characters are skipped.
        CardApi.CardPayment card = PayData.of(TestHost.server()).cardPayments.get(url.substring(url.indexOf("ref=") + 4));
        assertPendingTransfer(card, "130100", "1441000123456");
        // Nothing is taken from the wallet while the card payment is pending.
        assertEquals(new BigDecimal("0.00"), u.balance);
    }

    @Test
    public void cardOption2ForARecentReceiverStartsTheGatewayWithTheSession() {
        Store.User u = newUser("Kwame", "0.00");
        // An earlier paid transfer to a bank account is seeded for this user, so the screen's
        // recent list has exactly one row for that bank.
        PayData.Order earlier = new PayData.Order();
        earlier.userId = u.id;
        earlier.service = PayData.BANK;
        earlier.channel = "Stanbic Bank";
        earlier.bankCode = "190100";
        earlier.account = "9040001122334";
        earlier.amount = new BigDecimal("20.00");
        PayData.of(TestHost.server()).paid.add(earlier);
        Activity bank = open(u);
        pickBank(bank, "Stanbic Bank");
        RecyclerView recent = bank.findViewById(R.id.recent_transaction_view);
        assertTrue(TestHost.idleUntil(() -> recent.getChildCount() == 1));
        assertTrue(TestHost.visibleTexts(recent.getChildAt(0)).contains("Stanbic Bank"));
        // Tapping the recent row fills the account number, and the holder look-up follows.
        recent.getChildAt(0).performClick();
        TestHost.settle(500);
        assertEquals("9040001122334", text(bank, R.id.pay_money_detail_phone_number_et));
        assertHolder(bank, "Kofi Owusu");
        type(bank, R.id.transfer_bank_amount, "50");
        bank.findViewById(R.id.credit_debit_card_bttn_2).performClick();

        Intent gateway = sendWithPassword(bank);

        assertStarted(AddWithMasterCardWebViewActivity.class, gateway);
        // The option-2 gateway receives the header text and the card session as a serializable
        // extra.
        assertEquals("Transfer to bank", gateway.getStringExtra(AppConstants.PAY_SERVICE_HEADER));
        AddMoneyMasterCardResp.Result session = (AddMoneyMasterCardResp.Result) gateway.getSerializableExtra("mastercardapidata");
        // The session's invoice number is the key of the card payment on the server, marked as
        // option 2 and with the same session id.
        CardApi.CardPayment card = PayData.of(TestHost.server()).cardPayments.get(session.getInvoiceNumber());
        assertTrue(card.option2);
        assertEquals(card.sessionId, session.getSessionId());
        assertPendingTransfer(card, "190100", "9040001122334");
    }

    @Test
    public void mobileMoneyPaysTheTransferFromThePayersProviderAccount() {
        Store.User u = newUser("Yaw", "0.00");
        PayData.Account dede = bankAccount("280100", "1501234567");
        BigDecimal dedeBefore = dede.balance;
        PayData.Account own = providerAccount("MTN", "Yaw Tester", "200.00");
        Activity bank = open(u);
        pickBank(bank, "Access Bank");
        // For this bank the screen shows an extra mobile number field.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.mobile_number_et).getVisibility());
        type(bank, R.id.pay_money_detail_phone_number_et, "1501234567");
        assertHolder(bank, "Dede Quaye");
        type(bank, R.id.transfer_bank_amount, "50");
        bank.findViewById(R.id.momo_card_bttn).performClick();
        AlertDialog momo = (AlertDialog) ShadowDialog.getLatestDialog();
        // The provider selector is started by the transfer screen, not the dialog, so
        // chooseProvider reads the host's started queue.
        momo.findViewById(R.id.add_money_select).performClick();
        chooseProvider(bank, "MTN Mobile Money");
        ((EditText) momo.findViewById(R.id.mob_money_phone_no)).setText(own.account);
        // The dialog's button accepts the provider and number before the send.
        momo.findViewById(R.id.addmoney_button).performClick();

        Intent receipt = sendWithPassword(bank);

        assertStarted(PaymentSuccessActivity.class, receipt);
        // The provider account pays the 50.00 and the 2.50 fee, leaving 200.00 at 147.50. The
        // wallet stays at 0.00.
        assertEquals(new BigDecimal("147.50"), own.balance);
        assertEquals(dedeBefore.add(new BigDecimal("50.00")), dede.balance);
        assertEquals(new BigDecimal("0.00"), u.balance);
        Store.Txn txn = lastTransactionOf(u);
        assertEquals("TransferToBank", txn.kind);
        assertEquals("mobile money", txn.paidBy);
        List<String> shown = TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt));
        assertTrue(shown.toString(), shown.containsAll(List.of("GHS 50.00", "1501234567")));
    }

    @Test
    public void accountWithoutAHolderIsNotFilledIn() {
        Store.User u = newUser("Esi", "100.00");
        Activity bank = open(u);
        pickBank(bank, "GCB Bank");

        type(bank, R.id.pay_money_detail_phone_number_et, "1099999999");

        // A number the server cannot match brings up the "no account holder" message with the
        // number in it.
        assertTrue(TestHost.visibleTexts(bank).contains("No account holder was found for 1099999999."));
        EditText holder = bank.findViewById(R.id.transfer_bank_account_holder_name);
        assertEquals("", holder.getText().toString());
        // After a failed look-up, the holder field stays empty and editable.
        assertTrue(holder.isEnabled());
    }

    // ---- the way there ----

    private static Store store() {
        // All helpers read users and transactions through this one store, so tests see what the
        // app's requests wrote.
        return TestHost.server().store();
    }

    /** A customer of this test's own who has logged in before, with the given balance. */
    private static Store.User newUser(String firstName, String balance) {
        int n = NEXT.incrementAndGet();
        Store.User u = store().addUser(firstName, "Tester", "bank" + n + "@example.com", "+233", "24" + n, PASSWORD);
        // A login count of 1 lets the login in open go on to Home like a returning user's would.
        u.loginCount = 1;
        u.balance = new BigDecimal(balance);
        return u;
    }

    private static PayData.Account bankAccount(String bankCode, String account) {
        // Returns the server's account for that bank code and number, the same record the transfer
        // credits.
        return PayData.of(TestHost.server()).bankAccount(bankCode, account);
    }

    /** An account of this test's own at the stand-in mobile-money provider. */
    private static PayData.Account providerAccount(String channel, String name, String balance) {
        PayData.Account a = new PayData.Account();
        a.channel = channel;
        a.account = "020" + NEXT.incrementAndGet();
        a.name = name;
        a.balance = new BigDecimal(balance);
        // Registered with the server's provider accounts, so the mobile-money charge finds it.
        PayData.of(TestHost.server()).providerAccounts.add(a);
        return a;
    }

    /** Logs in through the form and opens TransferToBankActivity as HomeFragment's tile does. */
    private static Activity open(Store.User u) {
        Activity login = TestHost.logIn(u.email, PASSWORD);
        // the app's started activities are kept per process: leave HomeActivity, started by the login, behind
        while (shadowOf(login).getNextStartedActivityForResult() != null) {
            TestHost.nextStarted(login);
        }
        return TestHost.create(TransferToBankActivity.class, new Intent(login, TransferToBankActivity.class));
    }

    /** Picks the bank in the spinner filled from the server's list. */
    private static void pickBank(Activity bank, String name) {
        Spinner spinner = bank.findViewById(R.id.spinner_select_bank);
        // Starts at index 1, so the first row is never chosen. Each row is inflated through the
        // adapter so that its texts can be read.
        for (int i = 1; i < spinner.getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            if (TestHost.visibleTexts(row).contains(name)) {
                spinner.setSelection(i);
                // Selecting a bank updates the screen, so the search waits before returning at the
                // first match. A name that is not found fails the test.
                TestHost.settle(300);
                return;
            }
        }
        throw new AssertionError(name + " is not in the bank list");
    }

    /** Taps the contact icon, allows the app to read contacts, and picks the one contact. */
    private static void pickContact(Activity bank) {
        bank.findViewById(R.id.pay_money_detail_phone_pick).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(bank).getLastRequestedPermission();
        // The Robolectric application grants the permissions, and onRequestPermissionsResult is
        // called directly because no system dialog answers the request.
        shadowOf(bank.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        bank.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Here the picker is started with startActivity and not for a result, so it is read from
        // the plain started queue.
        Intent pick = shadowOf(bank).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the system's permission screen, started before the picker
        TestHost.nextStarted(bank);
        // Returns the first phone row, the one contact Contacts.install added, and lets the screen
        // fill the field.
        shadowOf(bank).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        TestHost.settle(300);
    }

    /** Picks the row in the SelectProviderActivity that host started, and hands its result back. */
    private static void chooseProvider(Activity host, String provider) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertStarted(SelectProviderActivity.class, started);
        Activity select = TestHost.create(SelectProviderActivity.class, started);
        RecyclerView list = select.findViewById(R.id.list_providers);
        // Clicks each visible row that shows the provider's name. The selector must then be
        // finishing, or the assert fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHost.visibleTexts(list.getChildAt(i)).contains(provider)) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(select.isFinishing());
        // Hands the selector's result back to the transfer screen as the system would.
        shadowOf(host).receiveResult(started, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        TestHost.settle(300);
    }

    /** The holder's name, as the look-up filled and locked it. */
    private static void assertHolder(Activity bank, String name) {
        EditText holder = bank.findViewById(R.id.transfer_bank_account_holder_name);
        // The look-up answers later, so the test waits for the name before requiring the field to
        // be locked.
        assertTrue(TestHost.idleUntil(() -> name.equals(holder.getText().toString())));
        assertFalse(holder.isEnabled());
    }

    /** Send, then the password; returns the activity the payment opens. */
    private static Intent sendWithPassword(Activity bank) {
        bank.findViewById(R.id.transfer_bank_send_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestHost.find(dialog.getWindow().getDecorView(), EditText.class).setText(PASSWORD);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a start but does not assert on it. If nothing starts, nextStarted's result
        // reaches assertStarted, which reports "nothing was started".
        TestHost.idleUntil(() -> shadowOf(bank).peekNextStartedActivity() != null);
        TestHost.settle(300);
        return TestHost.nextStarted(bank);
    }

    /**
     * Every card test sends 50, so the pending order must hold 50.00 and a 2.50 fee for the given
     * bank code and account.
     */
    private static void assertPendingTransfer(CardApi.CardPayment card, String bankCode, String account) {
        assertNotNull(card);
        assertEquals("pending", card.state);
        assertEquals(bankCode, card.order.bankCode);
        assertEquals(account, card.order.account);
        assertEquals(new BigDecimal("50.00"), card.order.amount);
        assertEquals(new BigDecimal("2.50"), card.order.fee);
    }

    private static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        // Fails with a clear message when the send started nothing, instead of a null dereference
        // below.
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private static Store.Txn lastTransactionOf(Store.User u) {
        Store.Txn last = null;
        // Scans every transaction and keeps the last one in which the user is sender or receiver.
        // It returns null if none is found.
        for (Store.Txn t : store().transactions) {
            if (t.toUserId == u.id || t.fromUserId == u.id) {
                last = t;
            }
        }
        return last;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Gives the screen's reaction to the new text, such as the holder look-up or the fee
        // total, time to run.
        TestHost.settle(300);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
