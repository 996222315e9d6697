/*
 * Tests paying a merchant from start to end. Each test logs in a fresh customer and opens
 * PayServiceActivityMerchant with the extras Home's merchant tile passes. From there it works
 * through the merchant picker, the amount, the payment method and the password dialog. Child
 * screens, such as the picker and the provider list, are created from the intents the payment
 * screen starts. The test hands their results back itself with receiveResult. Outcomes are checked
 * in the stub Store's balances and transactions, in PayData's card payments, and on the screens
 * started afterwards.
 */
package com.app.ezeepay.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.AddMoneyActivity;
import com.app.ezeepay.activities.AddWithMasterCardWebViewActivity;
import com.app.ezeepay.activities.PayServiceActivityMerchant;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.SelectBankActivity;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.activities.WebPageLoaderActivity;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.PayServices;
import com.app.ezeepay.model.AddMoneyMasterCardResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.CardApi;
import stubserver.PayData;
import stubserver.Store;

/** Paying a merchant from the Home merchant tile: the merchant picker, the wallet, cards, mobile money. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPayTest {
    /**
     * Password for every customer made here, typed again in the payment's password dialog.
     */
    private static final String PASSWORD = "Shop@2024";
    private static final AtomicInteger NEXT = new AtomicInteger(5800000);
    /**
     * Store user ids of two merchants the stub server holds; Osu Pharmacy's id, 2001, is checked
     * as a literal.
     */
    private static final int MAKOLA_MART = 1003, LABADI_CINEMA = 2002;

    @Before
    public void setUp() {
        TestHost.server();
        // the device-credential flag is static: another test's Home may have left it set
        new PayServiceActivityMerchant().setAuthValue(false);
    }

    @Test
    public void merchantSearchNarrowsAndWidensAgain() {
        PayServiceActivityMerchant pay = open(newUser("Yaw", "100.00"));
        pay.findViewById(R.id.payServiceMerchant_parent).performClick();
        Activity picker = TestHost.create(SelectBankActivity.class, TestHost.nextStarted(pay));
        // All three merchants are listed before any search.
        assertTrue(rowNames(picker).containsAll(List.of("Makola Mart", "Osu Pharmacy", "Labadi Cinema")));

        // The search icon reveals the search field.
        picker.findViewById(R.id.id_search_icon).performClick();
        EditText search = picker.findViewById(R.id.id_edt_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Matching ignores case. "mar" fits "Makola Mart" but neither "Osu Pharmacy" nor "Labadi
        // Cinema", and the list updates on the looper, so the test waits for it.
        search.setText("mar");
        assertTrue(TestHost.idleUntil(() -> !rowNames(picker).contains("Osu Pharmacy")));
        assertTrue(rowNames(picker).contains("Makola Mart"));
        assertFalse(rowNames(picker).contains("Labadi Cinema"));

        // "ma" fits all three (Makola, Pharmacy, Cinema), so the list widens again.
        search.setText("ma");
        assertTrue(TestHost.idleUntil(() -> rowNames(picker).containsAll(List.of("Makola Mart", "Osu Pharmacy", "Labadi Cinema"))));
    }

    @Test
    public void merchantPickedAndPaidFromTheWallet() {
        Store.User u = newUser("Abena", "500.00");
        Store.User mart = TestHost.server().store().user(MAKOLA_MART);
        // Kept so the merchant's credit can be measured.
        BigDecimal martBefore = mart.balance;
        PayServiceActivityMerchant pay = open(u);

        pickMerchant(pay, "makola", "Makola Mart");
        ((EditText) pay.findViewById(R.id.pay_service_merchant_amount)).setText("200");
        ((EditText) pay.findViewById(R.id.pay_service_merchant_invoice)).setText("Groceries");
        assertEquals("Makola Mart", text(pay, R.id.payservicemerchant_select_name_tv));
        // A 200 payment carries a 1.00 fee, so the net payable is 201.00.
        assertEquals("1.00", text(pay, R.id.tv_commission_fee_amount));
        assertEquals("201.00", text(pay, R.id.tv_net_payable_amount));
        submitWithPassword(pay);

        // The payment completes on the looper; the test waits until a started activity is queued.
        assertTrue(TestHost.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent receipt = TestHost.nextStarted(pay);
        assertEquals(PaymentSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        // 500.00 − 201.00 = 299.00. compareTo is used because BigDecimal.equals also compares
        // scale.
        assertEquals(0, new BigDecimal("299.00").compareTo(u.balance));
        // The merchant is credited the 200 only; the fee is not passed on.
        assertEquals(0, martBefore.add(new BigDecimal("200.00")).compareTo(mart.balance));
        Store.Txn t = lastPaymentOf(u);
        assertEquals(MAKOLA_MART, t.toUserId);
        assertEquals("MerchantPayment", t.kind);
        assertEquals("Groceries", t.comment);
        assertEquals(0, new BigDecimal("1.00").compareTo(t.fee));

        Activity success = TestHost.create(PaymentSuccessActivity.class, receipt);
        List<String> texts = TestHost.visibleTexts(success);
        // The receipt shows the merchant's number, and one line ends with the transaction id.
        assertTrue(texts.contains("+233 302555123"));
        assertTrue(texts.stream().anyMatch(s -> s.endsWith(" " + t.id)));
    }

    @Test
    public void merchantPaidByCardOpensTheServersCardPage() {
        // Nothing in the wallet, and the card option is picked, so the server sends back its own
        // card page.
        PayServiceActivityMerchant pay = open(newUser("Kwesi", "0.00"));
        pickMerchant(pay, "osu", "Osu Pharmacy");
        ((EditText) pay.findViewById(R.id.pay_service_merchant_amount)).setText("40");
        pay.findViewById(R.id.credit_debit_card_bttn).performClick();
        submitWithPassword(pay);

        assertTrue(TestHost.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent page = TestHost.nextStarted(pay);
        assertEquals(WebPageLoaderActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(AppConstants.KEY_WEB_URL);
        assertTrue(url.startsWith(TestHost.server().baseUrl() + "pages/card/pay?ref="));
        // The text after "ref=" (4 characters) keys the card payment; for "…/pay?ref=abc" it is
        // "abc".
        CardApi.CardPayment payment = PayData.of(TestHost.server()).cardPayments.get(url.substring(url.indexOf("ref=") + 4));
        assertEquals("pending", payment.state);
        assertEquals(2001, payment.order.merchant.id);
        assertEquals(0, new BigDecimal("40.00").compareTo(payment.order.amount));
    }

    @Test
    public void merchantPaidByCardOption2OpensTheGatewayWithItsSession() {
        // The second card option opens the gateway screen with a serialized session.
        PayServiceActivityMerchant pay = open(newUser("Afua", "0.00"));
        pickMerchant(pay, "cinema", "Labadi Cinema");
        ((EditText) pay.findViewById(R.id.pay_service_merchant_amount)).setText("25");
        pay.findViewById(R.id.credit_debit_card_bttn_2).performClick();
        submitWithPassword(pay);

        assertTrue(TestHost.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent gateway = TestHost.nextStarted(pay);
        assertEquals(AddWithMasterCardWebViewActivity.class.getName(), gateway.getComponent().getClassName());
        AddMoneyMasterCardResp.Result session = (AddMoneyMasterCardResp.Result) gateway.getSerializableExtra("mastercardapidata");
        // The session's invoice number is the key of the card payment, and the session ids must
        // agree.
        CardApi.CardPayment payment = PayData.of(TestHost.server()).cardPayments.get(session.getInvoiceNumber());
        assertEquals(payment.sessionId, session.getSessionId());
        assertEquals(LABADI_CINEMA, payment.order.merchant.id);
    }

    @Test
    public void recentMerchantTappedAndPaidByMobileMoney() {
        Store.User u = newUser("Kojo", "0.00");
        Store.User cinema = TestHost.server().store().user(LABADI_CINEMA);
        PayData data = PayData.of(TestHost.server());
        // An earlier paid merchant order makes Labadi Cinema show under recent transactions.
        PayData.Order earlier = new PayData.Order();
        earlier.userId = u.id;
        earlier.service = PayData.MERCHANT;
        earlier.merchant = cinema;
        earlier.channel = "Labadi Cinema";
        earlier.account = cinema.mobile;
        earlier.amount = new BigDecimal("15.00");
        data.paid.add(earlier);
        // A mobile money account under MTN holding 100.00, for the customer's number with a
        // leading 0.
        PayData.Account momo = new PayData.Account();
        momo.channel = "MTN";
        momo.account = "0" + u.mobile;
        momo.name = "Kojo Tester";
        momo.balance = new BigDecimal("100.00");
        data.providerAccounts.add(momo);
        BigDecimal cinemaBefore = cinema.balance;
        PayServiceActivityMerchant pay = open(u);

        // Tapping the recent row picks the merchant without the picker.
        tapRow(pay.findViewById(R.id.recent_transaction_view), R.id.name_recent_transaction,
                R.id.parent_recent_transaction, "Labadi Cinema");
        assertEquals("Labadi Cinema", text(pay, R.id.payservicemerchant_select_name_tv));
        ((EditText) pay.findViewById(R.id.pay_service_merchant_amount)).setText("30");
        // Mobile money opens a dialog. Its select view starts the provider list, whose result goes
        // back to the payment screen before the number is typed and the method confirmed.
        pay.findViewById(R.id.momo_card_bttn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_money_select).performClick();
        Intent asked = TestHost.nextStarted(pay);
        Activity providers = TestHost.create(SelectProviderActivity.class, asked);
        tapRow(providers.findViewById(R.id.list_providers), R.id.tv_provider_name, 0, "MTN Mobile Money");
        shadowOf(pay).receiveResult(asked, shadowOf(providers).getResultCode(), shadowOf(providers).getResultIntent());
        ((EditText) dialog.findViewById(R.id.mob_money_phone_no)).setText(momo.account);
        dialog.findViewById(R.id.addmoney_button).performClick();
        submitWithPassword(pay);

        assertTrue(TestHost.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent receipt = TestHost.nextStarted(pay);
        assertEquals(PaymentSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        // 100.00 − 69.85 = 30.15: the 30 payment plus 0.15, the same ratio as the 1.00 fee on 200.
        assertEquals(0, new BigDecimal("69.85").compareTo(momo.balance));
        assertEquals(0, cinemaBefore.add(new BigDecimal("30.00")).compareTo(cinema.balance));
        Store.Txn t = lastPaymentOf(u);
        assertEquals(LABADI_CINEMA, t.toUserId);
        // The transaction is recorded as paid by mobile money.
        assertEquals("mobile money", t.paidBy);
        assertTrue(TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt)).contains("302888002"));
    }

    @Test
    public void notEnoughBalanceOffersAddMoneyWithTheMerchant() {
        // A 50.00 balance against 200 plus its 1.00 fee leaves 151 short.
        Store.User u = newUser("Esi", "50.00");
        PayServiceActivityMerchant pay = open(u);
        pickMerchant(pay, "makola", "Makola Mart");
        ((EditText) pay.findViewById(R.id.pay_service_merchant_amount)).setText("200");
        ((EditText) pay.findViewById(R.id.pay_service_merchant_invoice)).setText("Rice");
        submitWithPassword(pay);

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog states the shortfall as 151.0.
        assertEquals("Your account has insufficient balance needs to add 151.0 more to your wallet",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Accepting the offer starts AddMoneyActivity.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent addMoney = TestHost.nextStarted(pay);
        assertEquals(AddMoneyActivity.class.getName(), addMoney.getComponent().getClassName());
        assertTrue(addMoney.getBooleanExtra("fromPayServices", false));
        assertTrue(addMoney.getBooleanExtra("IsMerchant", false));
        // It carries the shortfall as a float, the amount as typed, the merchant's id under
        // chennelId and the comment.
        assertEquals(151.0f, addMoney.getFloatExtra("add_money", 0), 0.001f);
        assertEquals("200", addMoney.getStringExtra("total_money"));
        assertEquals(MAKOLA_MART, addMoney.getIntExtra("chennelId", 0));
        assertEquals("Rice", addMoney.getStringExtra("comment"));
        // The wallet is left as it was.
        assertEquals(0, new BigDecimal("50.00").compareTo(u.balance));
    }

    // ---- the user's steps ----

    /** A customer who has logged in before, with the given wallet balance. */
    private static Store.User newUser(String firstName, String balance) {
        // Each call takes the next n, so the email and mobile are unique within the run.
        int n = NEXT.incrementAndGet();
        Store.User u = TestHost.server().store().addUser(firstName, "Tester", "shop" + n + "@example.com",
                "+233", "27" + n, PASSWORD);
        // A login count of 1 makes the login go to Home rather than to the tutorial.
        u.loginCount = 1;
        u.balance = new BigDecimal(balance);
        return u;
    }

    /** Logs in, then opens the merchant payment as Home's merchant tile does. */
    private static PayServiceActivityMerchant open(Store.User u) {
        // Home's intent is taken off the queue but Home is never created; the payment screen is
        // built from its own intent.
        Activity login = TestHost.logIn(u.email, PASSWORD);
        TestHost.nextStarted(login); // Home, left behind: the merchant tile is one of its buttons
        Intent intent = new Intent(login, PayServiceActivityMerchant.class);
        intent.putExtra("pay_service_header", "Merchant");
        intent.putExtra("PAYSERVICES", PayServices.MERCHANT.name());
        return (PayServiceActivityMerchant) TestHost.create(PayServiceActivityMerchant.class, intent);
    }

    /** Opens the merchant picker, searches, taps the merchant and hands the picker's result back. */
    private static void pickMerchant(PayServiceActivityMerchant pay, String search, String name) {
        pay.findViewById(R.id.payServiceMerchant_parent).performClick();
        Intent asked = TestHost.nextStarted(pay);
        Activity picker = TestHost.create(SelectBankActivity.class, asked);
        // The search is applied on the looper; settle gives it 300 ms before rows are read.
        picker.findViewById(R.id.id_search_icon).performClick();
        ((EditText) picker.findViewById(R.id.id_edt_search)).setText(search);
        TestHost.settle(300);
        tapRow(picker.findViewById(R.id.select_provider_list), R.id.select_bank_adapter_name,
                R.id.select_bank_list_parent, name);
        // Picking a row finishes the picker, whose result code and intent are forwarded to the
        // waiting payment screen.
        assertTrue(picker.isFinishing());
        shadowOf(pay).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps Pay, enters the password and confirms. */
    private static void submitWithPassword(PayServiceActivityMerchant pay) {
        // Pay opens a password dialog; its EditText is found anywhere in the dialog's view tree.
        pay.findViewById(R.id.pay_service_mechant_submit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestHost.find(dialog.getWindow().getDecorView(), EditText.class).setText(PASSWORD);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the payment call 500 ms on the looper.
        TestHost.settle(500);
    }

    // ---- reading the screen and the server ----

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the rows laid out now (the list's children), not the whole adapter.
     */
    private static List<String> rowNames(Activity picker) {
        RecyclerView list = picker.findViewById(R.id.select_provider_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.select_bank_adapter_name)).getText().toString());
        }
        return names;
    }

    /** Taps the row (or its view clickId, 0: the row) whose view nameId shows name. */
    private static void tapRow(RecyclerView list, int nameId, int clickId, String name) {
        // Waits until the row is laid out. clickId 0 taps the row itself, and any other value taps
        // that view inside the row.
        assertTrue(TestHost.idleUntil(() -> row(list, nameId, name) != null));
        View row = row(list, nameId, name);
        (clickId == 0 ? row : row.findViewById(clickId)).performClick();
    }

    /**
     * Returns the first child whose label matches name exactly; contentEquals compares the
     * characters of any CharSequence.
     */
    private static View row(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(nameId);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The store's last transaction from this user. The assertion fails the test if there is none.
     */
    private static Store.Txn lastPaymentOf(Store.User u) {
        Store.Txn last = null;
        for (Store.Txn t : TestHost.server().store().transactions) {
            if (t.fromUserId == u.id) {
                last = t;
            }
        }
        assertNotNull(last);
        return last;
    }
}
