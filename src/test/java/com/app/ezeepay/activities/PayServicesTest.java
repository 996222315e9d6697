/*
 * Drives the pay-service screen under Robolectric as a logged-in user would, against a stub server
 * whose in-memory store is read back to check balances and recorded transactions. Each test opens
 * the screen with the intent a Home tile sends and picks a provider by running the provider picker
 * and handing its result back. It then fills fields and pays through the password dialog. The
 * helpers at the bottom wrap these steps. Tests that change a server route or a balance restore
 * both in a finally block.
 */
package com.app.ezeepay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.Contacts;
import com.app.ezeepay.R;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.db.DbManagerPayTrans;
import com.app.ezeepay.interfaces.PayServices;
import com.app.ezeepay.payement_api.PaymentReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import stubserver.Api;
import stubserver.CardApi;
import stubserver.PayData;
import stubserver.Store;
import stubserver.StubServer;

/** Pay services from their Home tiles: airtime, TV bills, internet bundles, mobile money. */
@RunWith(RobolectricTestRunner.class)
public class PayServicesTest {

    /**
     * Credentials of the user the stub server knows. PASSWORD is also what confirmPassword types
     * and what the add-money intent must carry.
     */
    private static final String AMA = "ama.mensah@example.com";
    private static final String PASSWORD = "Wallet@123";

    private Store mStore;

    @Before
    public void logIn() {
        mStore = TestHost.server().store();
        // Home, which the login opens, is left unstarted: each job starts at its tile's intent.
        TestHost.nextStarted(TestHost.logIn(AMA, PASSWORD));
    }

    @After
    public void closeStores() {
        // Both managers come from instance(), and these handles are closed after every test.
        DbManagerPayTrans.instance(RuntimeEnvironment.getApplication()).close();
        DbManagerCategory.instance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void airtimeTopUpFromTheWallet() {
        // The test expects a commission of 0.20 on an amount of 20, so the net payable is 20 +
        // 0.20 = 20.20. That whole sum is what must leave the wallet.
        Activity pay = open(PayServices.AIRTIME, "Airtime");
        pickProvider(pay, "MTN Airtime");
        type(pay, R.id.pay_service_phone_no, "0244556677");
        type(pay, R.id.pay_service_amount, "20");
        assertEquals("+0.20", text(pay, R.id.tv_commission_fee_amount));
        assertEquals("20.20", text(pay, R.id.tv_net_payable_amount));
        // The balance is taken just before paying, so the check below holds whatever balance the
        // fixture starts with.
        BigDecimal before = ama().balance;

        Intent receipt = payWithPassword(pay);

        assertStarted(PaymentSuccessActivity.class, receipt);
        assertEquals(before.subtract(new BigDecimal("20.20")), ama().balance);
        Store.Txn txn = lastTxn();
        assertEquals("Airtime", txn.kind);
        assertEquals("0244556677", txn.account);
        assertEquals("wallet", txn.paidBy);
        // The receipt intent is run in a fresh activity to check that the screen shows the amount
        // without the fee, and the new balance as Store.money formats it.
        List<String> shown = TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt));
        assertTrue(shown.toString(), shown.contains("GHS 20.00"));
        assertTrue(shown.toString(), shown.contains("GHS " + Store.money(ama().balance)));
    }

    @Test
    public void tvBillWithAccountVerification() {
        // TV bills use the GENERAL service. The account is verified when focus leaves the account
        // field, so leaveAccountField must run before the status text is read.
        Activity pay = open(PayServices.GENERAL, "TV");
        pickProvider(pay, "Kwese TV");
        type(pay, R.id.pay_service_customer_no, "1020304050");
        leaveAccountField(pay);
        assertEquals("Account is active.", text(pay, R.id.active_inactive_tv));
        // endsWith lets the field carry text before the holder's name.
        assertTrue(text(pay, R.id.account_holder_name).endsWith("Kojo Antwi"));
        type(pay, R.id.pay_service_amount, "50");
        // An amount of 50 gives a net of 51.00, so 1.00 is added for this provider.
        assertEquals("51.00", text(pay, R.id.tv_net_payable_amount));
        BigDecimal before = ama().balance;

        assertStarted(PaymentSuccessActivity.class, payWithPassword(pay));
        assertEquals(before.subtract(new BigDecimal("51.00")), ama().balance);
        assertEquals("General", lastTxn().kind);
        assertEquals("1020304050", lastTxn().account);
    }

    @Test
    public void internetBundleIsBoughtAndItsPayeeRememberedWithTheBundle() {
        Activity pay = open(PayServices.ISP, "Internet");
        pickProvider(pay, "Surfline 4G");
        type(pay, R.id.pay_service_customer_no, "0550001234");
        // Tapping the bundle layout loads the provider's bundles. The longer settle gives that
        // load time to finish before the spinner is read.
        pay.findViewById(R.id.layout_bundle).performClick();
        TestHost.settle(1000);
        Spinner bundles = pay.findViewById(R.id.spinner_select_bundle);
        // Four entries are expected. Selecting index 1 shows a dialog with that bundle's
        // description.
        assertEquals(4, bundles.getCount());
        bundles.setSelection(1);
        TestHost.settle(500);
        assertEquals("2GB of data valid for 24 hours.", dialogMessage());
        // Ticking remember makes this payee appear in the recent list under the same provider
        // later, paired with the bundle code, as checked at the end.
        pay.findViewById(R.id.chkBox_remember).performClick();
        BigDecimal before = ama().balance;

        pay.findViewById(R.id.pay_service_submit).performClick();
        // Submitting here raises a dialog that needs OK before the password dialog, so
        // payWithPassword cannot be used for this flow.
        tapOk();
        assertStarted(PaymentSuccessActivity.class, confirmPassword(pay));

        Store.Txn txn = lastTxn();
        assertEquals("ISP", txn.kind);
        // The amount comes from the chosen bundle rather than a typed field, so the expected
        // balance is built from the recorded amount and fee.
        assertEquals(new BigDecimal("5.00"), txn.amount);
        assertEquals(before.subtract(txn.amount).subtract(txn.fee), ama().balance);

        Activity again = open(PayServices.ISP, "Internet");
        pickProvider(again, "Surfline 4G");
        // The recent row's text joins the account number and the bundle code with a comma.
        assertNotNull(findText(again.findViewById(R.id.list_recent), "0550001234,SL-DAY-2GB"));
    }

    @Test
    public void mobileMoneySendLooksUpTheName() {
        Activity pay = open(PayServices.MOBILEMONEY, "Mobile Money");
        pickProvider(pay, "MTN Mobile Money");
        type(pay, R.id.pay_service_phone_no, "0244556677");
        // Typing the phone number alone triggers the name lookup. The found name fills this field,
        // which is then disabled.
        EditText name = pay.findViewById(R.id.mobile_money_owner_name);
        assertEquals("Yaw Boateng", name.getText().toString());
        assertFalse(name.isEnabled());
        type(pay, R.id.pay_service_amount, "30");
        // The receiver's account in the stub data. Its balance must rise by the amount without the
        // fee.
        PayData.Account yaw = PayData.of(TestHost.server()).providerAccount("MTN", "0244556677");
        BigDecimal yawBefore = yaw.balance;
        BigDecimal before = ama().balance;

        assertStarted(PaymentSuccessActivity.class, payWithPassword(pay));
        // 30 plus a 0.30 fee means 30.30 leaves the wallet, while the receiver gets exactly 30.00.
        assertEquals(before.subtract(new BigDecimal("30.30")), ama().balance);
        assertEquals(yawBefore.add(new BigDecimal("30.00")), yaw.balance);
        assertEquals("MobileMoney", lastTxn().kind);
    }

    @Test
    public void failedLookUpShowsTheServersMessage() {
        Activity pay = open(PayServices.MOBILEMONEY, "Mobile Money");
        pickProvider(pay, "MTN Mobile Money");
        type(pay, R.id.pay_service_phone_no, "0249999999");

        // For a number with no holder, the server's message appears on screen, and the name field
        // stays empty and editable.
        assertTrue(TestHost.visibleTexts(pay).contains("No account holder was found for 0249999999."));
        EditText name = pay.findViewById(R.id.mobile_money_owner_name);
        assertEquals("", name.getText().toString());
        assertTrue(name.isEnabled());
    }

    @Test
    public void payByCardOpensTheServersCardPage() {
        Activity pay = open(PayServices.GENERAL, "TV");
        pickProvider(pay, "DStv");
        type(pay, R.id.pay_service_customer_no, "7012345678");
        type(pay, R.id.pay_service_amount, "100");
        // With card payment chosen, the password step opens a web page instead of a receipt.
        pay.findViewById(R.id.credit_debit_card_bttn).performClick();
        BigDecimal before = ama().balance;

        Intent page = payWithPassword(pay);

        assertStarted(WebPageLoaderActivity.class, page);
        String url = page.getStringExtra(AppConstants.KEY_WEB_URL);
        // The URL is the stub server's card page with the payment reference after ref=. indexOf +
        // 4 skips the four characters of "ref=", and the rest keys the card payment in the stub
        // data.
        assertTrue(url, url.startsWith(TestHost.server().baseUrl() + "pages/card/pay?ref="));
        CardApi.CardPayment card = PayData.of(TestHost.server()).cardPayments.get(url.substring(url.indexOf("ref=") + 4));
        assertEquals("pending", card.state);
        assertEquals(new BigDecimal("100.00"), card.order.amount);
        assertEquals("7012345678", card.order.account);
        // The card payment is only pending, so the wallet must be untouched.
        assertEquals(before, ama().balance);
    }

    @Test
    public void payByCardOption2StartsTheGatewayWithTheSession() {
        Activity pay = open(PayServices.MOBILEMONEY, "Mobile Money");
        pickProvider(pay, "MTN Mobile Money");
        type(pay, R.id.pay_service_phone_no, "0244556677");
        type(pay, R.id.pay_service_amount, "25");
        pay.findViewById(R.id.credit_debit_card_bttn_2).performClick();

        Intent gateway = payWithPassword(pay);

        assertStarted(AddWithMasterCardWebViewActivity.class, gateway);
        // The screen's header text is passed through to the gateway activity.
        assertEquals("Mobile Money", gateway.getStringExtra(AppConstants.PAY_SERVICE_HEADER));
        String url = gateway.getStringExtra("momourl");
        CardApi.CardPayment card = null;
        // The gateway URL carries a session id. The loop finds the option-2 card payment whose
        // session id appears in it, keeping the last match, and stays null if none matches.
        for (CardApi.CardPayment c : PayData.of(TestHost.server()).cardPayments.values()) {
            if (c.option2 && url.contains("SessionId=" + c.sessionId)) {
                card = c;
            }
        }
        assertNotNull(url, card);
        assertEquals(new BigDecimal("25.00"), card.order.amount);
        assertEquals("pending", card.state);
    }

    @Test
    public void payByMobileMoneyFromThePayersOwnWallet() {
        Activity pay = open(PayServices.AIRTIME, "Airtime");
        pickProvider(pay, "MTN Airtime");
        type(pay, R.id.pay_service_phone_no, "0205556666");
        type(pay, R.id.pay_service_amount, "10");
        // Paying by mobile money opens a dialog where the payer picks a provider and types their
        // own number.
        pay.findViewById(R.id.momo_card_bttn).performClick();
        AlertDialog momo = (AlertDialog) ShadowDialog.getLatestDialog();
        momo.findViewById(R.id.add_money_select).performClick();
        // The picker is started on behalf of pay, not the dialog, so chooseProvider reads pay's
        // next started activity and hands the result back to it.
        chooseProvider(pay, "MTN Mobile Money");
        ((EditText) momo.findViewById(R.id.mob_money_phone_no)).setText("0241234567");
        momo.findViewById(R.id.addmoney_button).performClick();
        PayData.Account own = PayData.of(TestHost.server()).providerAccount("MTN", "0241234567");
        BigDecimal ownBefore = own.balance;
        BigDecimal before = ama().balance;

        Intent receipt = payWithPassword(pay);

        assertStarted(PaymentSuccessActivity.class, receipt);
        // 10 plus a 0.10 fee comes out of the payer's own provider account, and the wallet balance
        // must not change.
        assertEquals(ownBefore.subtract(new BigDecimal("10.10")), own.balance);
        assertEquals(before, ama().balance);
        assertEquals("mobile money", lastTxn().paidBy);
        assertTrue(TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt)).contains("GHS 10.00"));
    }

    @Test
    public void recentReceiverFillsTheNumber() {
        // An earlier paid order is added straight to the stub data so the recent-receivers view
        // shows a row for that channel. Tapping the row must fill the phone field.
        PayData.Order earlier = new PayData.Order();
        earlier.userId = ama().id;
        earlier.service = PayData.AIRTIME;
        earlier.channel = "VODAFONE";
        earlier.account = "0205556666";
        earlier.amount = new BigDecimal("5.00");
        PayData.of(TestHost.server()).paid.add(earlier);
        Activity pay = open(PayServices.AIRTIME, "Airtime");

        // click climbs from the text to its nearest clickable ancestor, which is the row.
        click(pay.findViewById(R.id.recent_transaction_view), "VODAFONE");

        assertEquals("0205556666", text(pay, R.id.pay_service_phone_no));
    }

    @Test
    public void rememberedPayeeIsOfferedAndUsedAgain() {
        Activity first = open(PayServices.GENERAL, "TV");
        pickProvider(first, "DStv");
        type(first, R.id.pay_service_customer_no, "7012345678");
        type(first, R.id.pay_service_amount, "40");
        first.findViewById(R.id.chkBox_remember).performClick();
        assertStarted(PaymentSuccessActivity.class, payWithPassword(first));
        // Remembering stores the payee locally under the channel key, with the amount as it was
        // typed.
        assertEquals("40", DbManagerPayTrans.instance(first).queryAllEntity("DSTV").get(0).getAmount());

        Activity again = open(PayServices.GENERAL, "TV");
        pickProvider(again, "DStv");
        assertNotNull(findText(again.findViewById(R.id.list_recent), "7012345678"));
        AutoCompleteTextView account = again.findViewById(R.id.pay_service_customer_no);
        account.requestFocus();
        account.setText("701");
        TestHost.settle(500);
        // Robolectric's window counts as not visible, so the suggestions that typing opens on a
        // device are opened here; then the user taps the first.
        account.showDropDown();
        TestHost.settle(300);
        // Selecting the first suggestion and completing it fills both the account and the
        // remembered amount.
        account.setListSelection(0);
        TestHost.settle(300);
        account.performCompletion();
        assertEquals("7012345678", account.getText().toString());
        assertEquals("40", text(again, R.id.pay_service_amount));
        BigDecimal before = ama().balance;

        assertStarted(PaymentSuccessActivity.class, payWithPassword(again));
        // 40 plus a 0.90 fee leaves the wallet as 40.90.
        assertEquals(before.subtract(new BigDecimal("40.90")), ama().balance);
    }

    @Test
    public void rememberedPayeeSwipedAwayAndAContactPickedInstead() {
        // A remembered payee is written straight to the local database, so it shows in this
        // channel's recent list without any earlier payment.
        PaymentReq old = new PaymentReq();
        old.setChannel("DSTV");
        old.setCustomer("7019998888");
        old.setAmount("60");
        DbManagerPayTrans.instance(RuntimeEnvironment.getApplication()).insertOrReplace(old);
        Activity pay = open(PayServices.GENERAL, "TV");
        pickProvider(pay, "DStv");
        RecyclerView list = pay.findViewById(R.id.list_recent);
        RecyclerView.ViewHolder row = list.findContainingViewHolder(findText(list, "7019998888"));

        // A finished swipe must remove the row from both the list and the database.
        swipeLeft(list, row);

        assertNull(findText(list, "7019998888"));
        assertTrue(DbManagerPayTrans.instance(pay).queryAllEntity("DSTV").isEmpty());

        // The contact's number is expected back as 244000000 in the account field, so the screen
        // drops the leading prefix and the space before filling it.
        Contacts.install("+233 244000000");
        pay.findViewById(R.id.pay_services_acc_phone_pick).performClick();
        // The pick button first asks for permissions. The test grants whatever was requested and
        // reports it granted, after which the screen starts a pick intent.
        ShadowActivity.PermissionsRequest asked = shadowOf(pay).getLastRequestedPermission();
        shadowOf(pay.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        pay.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result is a phone-data URI for the installed contact.
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));

        assertEquals("244000000", text(pay, R.id.pay_service_customer_no));
    }

    @Test
    public void afterASwipeTheTappedPayeeIsTheOnePaid() {
        // Two payees are stored under the same channel, so one remains in the list after a swipe.
        for (String customer : new String[]{"7019990001", "7012345678"}) {
            PaymentReq remembered = new PaymentReq();
            remembered.setChannel("DSTV");
            remembered.setCustomer(customer);
            remembered.setAmount("30");
            DbManagerPayTrans.instance(RuntimeEnvironment.getApplication()).insertOrReplace(remembered);
        }
        Activity pay = open(PayServices.GENERAL, "TV");
        pickProvider(pay, "DStv");
        RecyclerView list = pay.findViewById(R.id.list_recent);
        // After the row at position 0 is swiped away, the row now at position 0 is tapped. The
        // payment must go to that row's customer, and exactly one row must remain in the database.
        swipeLeft(list, list.findViewHolderForAdapterPosition(0));

        RecyclerView.ViewHolder next = list.findViewHolderForAdapterPosition(0);
        String tapped = ((TextView) next.itemView.findViewById(R.id.tv_customer)).getText().toString();
        next.itemView.findViewById(R.id.layout_recent).performClick();
        TestHost.settle(300);

        assertStarted(PaymentSuccessActivity.class, payWithPassword(pay));
        assertEquals(tapped, lastTxn().account);
        assertEquals(1, DbManagerPayTrans.instance(pay).queryAllEntity("DSTV").size());
    }

    @Test
    public void aPayeeTappedUnderOneProviderIsNotPickedUnderTheNext() {
        // The two payees are under different channels, so each provider's list starts with its own
        // row.
        for (String[] payee : new String[][]{{"DSTV", "7019990003"}, {"KWESE", "7031110001"}}) {
            PaymentReq remembered = new PaymentReq();
            remembered.setChannel(payee[0]);
            remembered.setCustomer(payee[1]);
            remembered.setAmount("30");
            DbManagerPayTrans.instance(RuntimeEnvironment.getApplication()).insertOrReplace(remembered);
        }
        Activity pay = open(PayServices.GENERAL, "TV");
        pickProvider(pay, "DStv");
        RecyclerView list = pay.findViewById(R.id.list_recent);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_recent).performClick();
        TestHost.settle(300);

        pickProvider(pay, "Kwese TV");

        // After switching provider, the first row of the new list must not appear selected because
        // of the row tapped under the previous provider.
        assertFalse(((RadioButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rdoBtn_selected)).isChecked());
    }

    @Test
    public void notEnoughBalanceOffersAddMoney() {
        // Another device of Ama's spends all but 100.00 just after this one has checked the balance.
        BigDecimal[] spent = {BigDecimal.ZERO};
        StubServer server = TestHost.server();
        // Replaces the balance route: each call replies with the current balance, then cuts it to
        // 100.00 and adds the difference to spent. The balance check therefore passes, but the
        // payment then meets only 100.00.
        server.route("UserController/FindCurrentBalance", r -> {
            Api.Reply reply = Api.Reply.ok("Success", Api.map("CurrentBalance", Store.money(r.user().balance)));
            // Adding rather than assigning keeps the total right if the route runs again. Later
            // calls see 100.00 and add zero.
            spent[0] = spent[0].add(r.user().balance.subtract(new BigDecimal("100.00")));
            r.user().balance = new BigDecimal("100.00");
            return reply;
        });
        try {
            Activity pay = open(PayServices.AIRTIME, "Airtime");
            pickProvider(pay, "MTN Airtime");
            type(pay, R.id.pay_service_phone_no, "0244556677");
            type(pay, R.id.pay_service_amount, "200");
            pay.findViewById(R.id.pay_service_submit).performClick();
            confirmPassword(pay);

            // 200 plus a 2.00 fee needs 202.00 against the 100.00 left.
            assertTrue(dialogMessage(), dialogMessage().startsWith("Insufficient balance. You need to add"));
            tapOk();
            // OK on that dialog starts the add-money screen, carrying the pending payment's
            // details as extras.
            Intent addMoney = TestHost.nextStarted(pay);
            assertStarted(AddMoneyActivity.class, addMoney);
            assertTrue(addMoney.getBooleanExtra("fromPayServices", false));
            assertEquals("202.00", addMoney.getStringExtra("total_money"));
            assertEquals("MTN", addMoney.getStringExtra("channelName"));
            assertEquals("0244556677", addMoney.getStringExtra("customer"));
            assertEquals("AIRTIME", addMoney.getStringExtra("serviceCategory"));
            assertEquals(PayData.AIRTIME, addMoney.getIntExtra("ServiceCategoryId", 0));
            assertEquals(71, addMoney.getIntExtra("chennelId", 0));
            assertEquals(PASSWORD, addMoney.getStringExtra("password"));
        } finally {
            // Puts back the plain balance route and returns what the route took, so later tests
            // see the original balance.
            server.route("UserController/FindCurrentBalance", r -> Api.Reply.ok("Success",
                    Api.map("CurrentBalance", Store.money(r.user().balance))));
            ama().balance = ama().balance.add(spent[0]);
        }
    }

    // ---- the user's steps ----

    /** PayServiceActivity as HomeFragment.openNextAfterClick starts it for the tile. */
    private static Activity open(PayServices service, String header) {
        // The extras match what the Home tile sends: the header text and the service enum's name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayServiceActivity.class);
        intent.putExtra("pay_service_header", header);
        intent.putExtra("PAYSERVICES", service.name());
        return TestHost.create(PayServiceActivity.class, intent);
    }

    /** Taps "select provider" and picks the provider. */
    private static void pickProvider(Activity host, String provider) {
        host.findViewById(R.id.tv_select_provider).performClick();
        chooseProvider(host, provider);
    }

    /** Picks the row in the SelectProviderActivity that host started, and hands its result back. */
    private static void chooseProvider(Activity host, String provider) {
        // The picker is not launched for real. Its intent is read from host's shadow, a fresh
        // activity is created from it, a row is tapped, and the result is delivered back to host
        // by hand.
        Intent request = shadowOf(host).getNextStartedActivity();
        assertStarted(SelectProviderActivity.class, request);
        Activity select = TestHost.create(SelectProviderActivity.class, request);
        click(select.getWindow().getDecorView(), provider);
        // Tapping a provider must finish the picker; otherwise it would have set no result to hand
        // back.
        assertTrue(select.isFinishing());
        shadowOf(host).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        TestHost.settle(300);
    }

    /** Pay, then the password; returns the activity the payment opens. */
    private static Intent payWithPassword(Activity pay) {
        pay.findViewById(R.id.pay_service_submit).performClick();
        return confirmPassword(pay);
    }

    /** Types the password into the confirm dialog and waits for the payment's next screen. */
    private static Intent confirmPassword(Activity pay) {
        // The password dialog is the one shown last, and the first EditText found in it receives
        // the password.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestHost.find(dialog.getWindow().getDecorView(), EditText.class).setText(PASSWORD);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the payment's server calls end with a started activity. The extra settle
        // lets trailing work run before the intent is taken.
        TestHost.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        TestHost.settle(300);
        return TestHost.nextStarted(pay);
    }

    /** Moves the focus from the account field to the amount field. */
    private static void leaveAccountField(Activity pay) {
        // Focusing the account field first makes the next focus change a real loss of focus, which
        // is what triggers verification. The long settle covers the lookup.
        pay.findViewById(R.id.pay_service_customer_no).requestFocus();
        pay.findViewById(R.id.pay_service_amount).requestFocus();
        TestHost.settle(1000);
    }

    /** Swipes the row off to the left, as the list's ItemTouchHelper reports a finished swipe. */
    private static void swipeLeft(RecyclerView list, RecyclerView.ViewHolder row) {
        try {
            // ItemTouchHelper keeps its callback in a private field. Reading it by reflection and
            // calling onSwiped acts as a completed swipe without touch events. This assumes the
            // helper is the list's first item decoration.
            Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
            callback.setAccessible(true);
            ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0))).onSwiped(row, ItemTouchHelper.LEFT);
        } catch (ReflectiveOperationException e) {
            // A missing field or blocked access turns into a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
        TestHost.settle(300);
    }

    /** OK on the dialog shown last. */
    private static void tapOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle(300);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the dialog shown last.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        assertNotNull("nothing was started", intent);
        // Compares class names, so the intent only has to name the component; it is never
        // resolved.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private Store.Txn lastTxn() {
        // The newest transaction is at the end of the store's list. An empty list makes get throw.
        return mStore.transactions.get(mStore.transactions.size() - 1);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // The settle lets work posted by the field's text watchers, such as lookups and fee
        // updates, run before the next step.
        TestHost.settle(300);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Store.User ama() {
        // Looks the user up afresh each time, so the returned object shows the store's current
        // balance.
        return mStore.userByEmail(AMA);
    }

    /** Taps the view showing text (its nearest ancestor that takes taps). */
    private static void click(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        // Climbs to the nearest ancestor with a click listener. If none has one, the climb stops
        // at the root, and the root is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestHost.settle(300);
    }

    private static View findText(View view, String text) {
        // Depth-first search in child order for an exact match of the whole text. It returns the
        // first match, or null when none is found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
