/*
 * Runs international mobile and DTH recharges under Robolectric against the stub server's PayData.
 * Payment is by wallet, by card, by the second card option and by mobile money. Each test makes a
 * unique user, logs in once and builds the payment screen from the same intent Home's tile would
 * start. Helpers then act as the user: pick a country in the ISD dialog, load products or choose
 * service, operator and product from chained spinners, pick a way to pay and confirm with the
 * password. Results are read from the started intent, the card payments and orders PayData
 * records, and the user's transactions in the Store.
 */
package com.app.ezeepay.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.AddWithMasterCardWebViewActivity;
import com.app.ezeepay.activities.PayDTHRechargeActivity;
import com.app.ezeepay.activities.PayMobInternationalRechargeActivity;
import com.app.ezeepay.activities.PaymentSuccessActivity;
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
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.CardApi;
import stubserver.PayData;
import stubserver.Store;

/** International mobile recharge and international DTH recharge from their Home tiles. */
@RunWith(RobolectricTestRunner.class)
public class InternationalRechargeTest {
    /**
     * Every user gets this password, so payWithPassword can confirm any payment.
     */
    private static final String PASSWORD = "Intl@2024";
    private static final AtomicInteger NEXT = new AtomicInteger(5900000);

    /**
     * Server-side payment data: orders paid, card payments, provider accounts and the outage
     * switch.
     */
    private PayData mData;
    /**
     * JUnit makes a new instance for each test, so this login is made at most once per test.
     */
    private Activity mLogin;

    @Before
    public void setUp() {
        mData = PayData.of(TestHost.server());
    }

    @Test
    public void mobileRechargeFromTheWallet() {
        Store.User u = newUser("Ngozi", "100.00");
        Activity pay = openMobileRecharge(u);
        // +234 with this number resolves to an operator whose amounts then load.
        getProducts(pay, "+234", "8031234567");
        assertEquals("MTN Nigeria", text(pay, R.id.pay_service_name));
        assertFalse(pay.findViewById(R.id.pay_service_phone_no).isEnabled());
        Spinner amounts = pay.findViewById(R.id.spinner_select_bundle);
        assertEquals(5, amounts.getCount());
        // Index 2 is the 10.00 amount; the 1.20 fee on top gives the 11.20 charged.
        select(amounts, 2);
        assertEquals("+1.20", text(pay, R.id.tv_commission_fee_amount));
        assertEquals("11.20", text(pay, R.id.tv_net_payable_amount));

        Intent receipt = payWithPassword(pay);

        assertStarted(PaymentSuccessActivity.class, receipt);
        // compareTo ignores scale, so the check holds however many decimals the Store keeps;
        // 100.00 minus 11.20 is 88.80.
        assertEquals(0, new BigDecimal("88.80").compareTo(u.balance));
        Store.Txn t = lastPaymentOf(u);
        assertEquals("InternationalAirtime", t.kind);
        assertEquals("MTN Nigeria", t.service);
        assertEquals("8031234567", t.account);
        // The receipt shows the recharge amount and the balance left.
        List<String> shown = TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt));
        assertTrue(shown.toString(), shown.contains("GHS 10.00"));
        assertTrue(shown.toString(), shown.contains("GHS 88.80"));
    }

    @Test
    public void mobileRechargeByCardCardOption2AndMobileMoney() {
        // With a zero balance, none of the three payments can come from the wallet.
        Store.User u = newUser("Emeka", "0.00");
        // The mobile-money payment is charged to this account.
        PayData.Account momo = momoAccount(u, "50.00");

        Activity card = openMobileRecharge(u);
        getProducts(card, "+232", "761234567");
        select(card.findViewById(R.id.spinner_select_bundle), 1);
        card.findViewById(R.id.credit_debit_card_bttn).performClick();
        Intent page = payWithPassword(card);
        assertStarted(WebPageLoaderActivity.class, page);
        String url = page.getStringExtra(AppConstants.KEY_WEB_URL);
        // The card page URL carries ref=<reference>; adding 4 skips the "ref=" text, so the rest
        // is the key of the stored card payment.
        CardApi.CardPayment byCard = mData.cardPayments.get(url.substring(url.indexOf("ref=") + 4));
        // The card payment stays pending until the web page completes it.
        assertEquals("pending", byCard.state);
        assertEquals("Orange Sierra Leone", byCard.order.channel);
        assertEquals(0, new BigDecimal("16.67").compareTo(byCard.order.amount));

        // Each way to pay gets a fresh screen, built from a new intent on the same login.
        Activity option2 = openMobileRecharge(u);
        getProducts(option2, "+232", "771234567");
        select(option2.findViewById(R.id.spinner_select_bundle), 2);
        option2.findViewById(R.id.credit_debit_card_bttn_2).performClick();
        Intent gateway = payWithPassword(option2);
        assertStarted(AddWithMasterCardWebViewActivity.class, gateway);
        AddMoneyMasterCardResp.Result session = (AddMoneyMasterCardResp.Result) gateway.getSerializableExtra("mastercardapidata");
        // The gateway session's invoice number is the key of the card payment the server made.
        CardApi.CardPayment byOption2 = mData.cardPayments.get(session.getInvoiceNumber());
        assertEquals(byOption2.sessionId, session.getSessionId());
        assertEquals("Africell Sierra Leone", byOption2.order.channel);

        Activity byMomo = openMobileRecharge(u);
        getProducts(byMomo, "+231", "881234567");
        select(byMomo.findViewById(R.id.spinner_select_bundle), 1);
        // Mobile money is set up before paying, so payWithPassword charges the momo account.
        payFromMomo(byMomo, momo);
        Intent receipt = payWithPassword(byMomo);
        assertStarted(PaymentSuccessActivity.class, receipt);
        // USD 1 is GHS 15.00, fee 1.30, from the payer's own account
        assertEquals(0, new BigDecimal("33.70").compareTo(momo.balance));
        assertEquals("mobile money", lastPaymentOf(u).paidBy);
        assertEquals("Lonestar Cell MTN", lastPaymentOf(u).service);
        // The wallet stayed at zero through all three payments.
        assertEquals(0, new BigDecimal("0.00").compareTo(u.balance));
    }

    @Test
    public void numberWithNoOperatorIsRefused() {
        Activity pay = openMobileRecharge(newUser("Tunde", "50.00"));
        pickCountry(pay, "+234");
        ((EditText) pay.findViewById(R.id.pay_service_phone_no)).setText("8991234567");
        // Submitting asks the server for the operator of +234 8991234567, and it has none.
        pay.findViewById(R.id.pay_service_submit).performClick();
        // A fixed wait, since the refusal is read from the latest dialog and not polled.
        TestHost.settle(1000);

        assertEquals("No operator was found for the number +234 8991234567.", dialogMessage());
        // The payment fields stay hidden, so nothing can be paid.
        assertEquals(View.GONE, pay.findViewById(R.id.rel_pay_fields).getVisibility());
    }

    @Test
    public void unreachableProviderShowsAMessage() {
        Activity pay = openMobileRecharge(newUser("Bisi", "50.00"));
        pickCountry(pay, "+234");
        ((EditText) pay.findViewById(R.id.pay_service_phone_no)).setText("8031234567");
        String message = pay.getString(R.string.msg_something_went_wrong);
        // The switch makes the server fail the lookup; the finally block turns it off even if the
        // wait fails.
        mData.internationalDown = true;
        try {
            pay.findViewById(R.id.pay_service_submit).performClick();
            assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(pay).contains(message)));
        } finally {
            mData.internationalDown = false;
        }

        // On failure the screen stays open and still shows no payment fields.
        assertFalse(pay.isFinishing());
        assertEquals(View.GONE, pay.findViewById(R.id.rel_pay_fields).getVisibility());
    }

    @Test
    public void dthRechargeFromTheWallet() {
        Store.User u = newUser("Amaka", "100.00");
        Activity pay = openDth(u);
        pickDthCountry(pay, "Nigeria");
        // Service 1, operator 1, product 1: a 1.59 fee on the 29.50 product gives 31.09.
        chooseDth(pay, 1, 1, 1);
        assertEquals("+1.59", text(pay, R.id.tv_commission_fee_amount));
        assertEquals("31.09", text(pay, R.id.tv_net_payable_amount));
        ((EditText) pay.findViewById(R.id.pay_account_number)).setText("4455667788");
        ((EditText) pay.findViewById(R.id.pay_beneficiary_name)).setText("Chidi Okeke");

        Intent receipt = payWithPassword(pay);

        assertStarted(PaymentSuccessActivity.class, receipt);
        // 100.00 minus 31.09 leaves 68.91.
        assertEquals(0, new BigDecimal("68.91").compareTo(u.balance));
        Store.Txn t = lastPaymentOf(u);
        assertEquals("InternationalDTH", t.kind);
        assertEquals("DStv Nigeria", t.service);
        assertEquals("4455667788", t.account);
        // The newest order holds the product and the beneficiary name typed above.
        PayData.Order order = mData.paid.get(mData.paid.size() - 1);
        assertEquals("DStv Padi", order.product);
        assertEquals("Chidi Okeke", order.beneficiary);
        assertTrue(TestHost.visibleTexts(TestHost.create(PaymentSuccessActivity.class, receipt)).contains("GHS 29.50"));
    }

    @Test
    public void dthRechargeByCardCardOption2AndMobileMoney() {
        Store.User u = newUser("Femi", "0.00");
        PayData.Account momo = momoAccount(u, "100.00");

        Activity card = openDth(u);
        pickDthCountry(card, "Nigeria");
        // Service 2, operator 1, product 2 is GOtv Max, as the card order checks below show.
        chooseDth(card, 2, 1, 2);
        ((EditText) card.findViewById(R.id.pay_account_number)).setText("7001002003");
        card.findViewById(R.id.credit_debit_card_bttn).performClick();
        Intent page = payWithPassword(card);
        assertStarted(WebPageLoaderActivity.class, page);
        String url = page.getStringExtra(AppConstants.KEY_WEB_URL);
        CardApi.CardPayment byCard = mData.cardPayments.get(url.substring(url.indexOf("ref=") + 4));
        assertEquals("GOtv Nigeria", byCard.order.channel);
        assertEquals("GOtv Max", byCard.order.product);
        assertEquals("7001002003", byCard.order.account);

        Activity option2 = openDth(u);
        // A second country, so its dropdowns load afresh for Sierra Leone.
        pickDthCountry(option2, "Sierra Leone");
        chooseDth(option2, 1, 1, 1);
        ((EditText) option2.findViewById(R.id.pay_account_number)).setText("3300440055");
        option2.findViewById(R.id.credit_debit_card_bttn_2).performClick();
        Intent gateway = payWithPassword(option2);
        assertStarted(AddWithMasterCardWebViewActivity.class, gateway);
        AddMoneyMasterCardResp.Result session = (AddMoneyMasterCardResp.Result) gateway.getSerializableExtra("mastercardapidata");
        assertEquals("DStv Sierra Leone", mData.cardPayments.get(session.getInvoiceNumber()).order.channel);

        Activity byMomo = openDth(u);
        pickDthCountry(byMomo, "Nigeria");
        // Operator 2 under service 1 is StarTimes Nigeria, as the transaction check below shows.
        chooseDth(byMomo, 1, 2, 1);
        ((EditText) byMomo.findViewById(R.id.pay_account_number)).setText("9988776655");
        payFromMomo(byMomo, momo);
        Intent receipt = payWithPassword(byMomo);
        assertStarted(PaymentSuccessActivity.class, receipt);
        // Nova bouquet: NGN 1500 = GHS 15.00, fee 1.30
        assertEquals(0, new BigDecimal("83.70").compareTo(momo.balance));
        assertEquals("StarTimes Nigeria", lastPaymentOf(u).service);
        assertEquals("mobile money", lastPaymentOf(u).paidBy);
    }

    @Test
    public void recentReceiversFillTheNumberAndTheAccount() {
        Store.User u = newUser("Kemi", "0.00");
        // Each earlier order is tagged with its service, so the airtime receiver shows on the
        // mobile screen and the DTH receiver on the DTH screen.
        paidEarlier(u, PayData.INTL_AIRTIME, "MTN Nigeria", "+234", "8067654321");
        paidEarlier(u, PayData.INTL_DTH, "DStv Nigeria", "+233", "5566778899");

        Activity mobile = openMobileRecharge(u);
        tapRecent(mobile, "MTN Nigeria");
        assertEquals("8067654321", text(mobile, R.id.pay_service_phone_no));

        Activity dth = openDth(u);
        tapRecent(dth, "DStv Nigeria");
        // Tapping a DTH receiver fills the account field, not a phone number.
        assertEquals("5566778899", text(dth, R.id.pay_account_number));
    }

    // ---- the user's steps ----

    /** A customer who has logged in before, with the given wallet balance. */
    private static Store.User newUser(String firstName, String balance) {
        // incrementAndGet keeps the number unique even when tests share the counter across
        // threads.
        int n = NEXT.incrementAndGet();
        Store.User u = TestHost.server().store().addUser(firstName, "Tester", "intl" + n + "@example.com",
                "+233", "27" + n, PASSWORD);
        // Set to 1 so that the login treats the user as returning.
        u.loginCount = 1;
        u.balance = new BigDecimal(balance);
        return u;
    }

    /** The user's own MTN mobile-money account. */
    private PayData.Account momoAccount(Store.User u, String balance) {
        PayData.Account momo = new PayData.Account();
        momo.channel = "MTN";
        // The user's mobile with a leading 0; payFromMomo types this same string in the momo
        // dialog.
        momo.account = "0" + u.mobile;
        momo.name = u.firstName + " Tester";
        momo.balance = new BigDecimal(balance);
        // Added to the provider accounts so that the server can find it when the momo number is
        // sent.
        mData.providerAccounts.add(momo);
        return momo;
    }

    /**
     * Records a past 10.00 order for the user directly in PayData; nothing is charged.
     */
    private void paidEarlier(Store.User u, int service, String operator, String isd, String account) {
        PayData.Order earlier = new PayData.Order();
        earlier.userId = u.id;
        earlier.service = service;
        earlier.channel = operator;
        earlier.isd = isd;
        earlier.account = account;
        earlier.amount = new BigDecimal("10.00");
        mData.paid.add(earlier);
    }

    /** Logs in once (Home left behind) and returns the intent Home's tile starts the screen with. */
    private Intent logInAndOpen(Store.User u, Class<? extends Activity> screen, String header, PayServices service) {
        // Logs in only on the first call; later calls in the same test reuse that login, so any
        // later user would still act as the first.
        if (mLogin == null) {
            mLogin = TestHost.logIn(u.email, PASSWORD);
            // Consumes the Home intent that the login started, so Home itself is never created.
            TestHost.nextStarted(mLogin);
        }
        Intent intent = new Intent(mLogin, screen);
        intent.putExtra("pay_service_header", header);
        // The screen receives the service as its enum name.
        intent.putExtra("PAYSERVICES", service.name());
        intent.putExtra("authentication", false);
        return intent;
    }

    /** HomeFragment.openNextAfterClick case 9. */
    private Activity openMobileRecharge(Store.User u) {
        return TestHost.create(PayMobInternationalRechargeActivity.class, logInAndOpen(u,
                PayMobInternationalRechargeActivity.class, "International Mobile Recharge", PayServices.InternationalRecharge));
    }

    /** HomeFragment.openNextAfterClick case 10. */
    private Activity openDth(Store.User u) {
        Intent intent = logInAndOpen(u, PayDTHRechargeActivity.class, "International DTH recharge",
                PayServices.InternationalDTHRecharge);
        return TestHost.create(PayDTHRechargeActivity.class, intent);
    }

    /** Taps the country field and the row of DialogIsdCodeList with that ISD code. */
    private static void pickCountry(Activity pay, String isd) {
        pay.findViewById(R.id.country_code_layout).performClick();
        // Rows are matched by their ISD code label.
        tapListRow(R.id.isd_code, isd);
        assertEquals(isd, text(pay, R.id.pay_service_isd_name));
    }

    /** Taps the country field and the row of DialogDTHIsdCode with that country. */
    private static void pickDthCountry(Activity pay, String country) {
        pay.findViewById(R.id.country_code_layout).performClick();
        tapListRow(R.id.isd_country_name, country);
        TestHost.settle(500);
        assertEquals(country, text(pay, R.id.pay_service_isd_name));
    }

    private static void tapListRow(int labelId, String label) {
        // The picker is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.search_search_isd_lV);
        // Lets the list lay out its rows before they are read; only rows laid out as children are
        // searched, so the label must be on screen.
        TestHost.settle(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.contentEquals(((TextView) row.findViewById(labelId)).getText())) {
                // The tap goes to the row's linParent view, and afterwards the dialog must have
                // closed.
                row.findViewById(R.id.linParent).performClick();
                TestHost.settle(300);
                assertFalse(dialog.isShowing());
                return;
            }
        }
        // No visible row matched the label.
        throw new AssertionError("no row shows " + label);
    }

    /** Country, number and "get product": the operator's amounts load. */
    private static void getProducts(Activity pay, String isd, String number) {
        pickCountry(pay, isd);
        ((EditText) pay.findViewById(R.id.pay_service_phone_no)).setText(number);
        pay.findViewById(R.id.pay_service_submit).performClick();
        // The payment fields show once the operator's products have loaded, and the wait polls for
        // that.
        assertTrue(TestHost.idleUntil(() -> pay.findViewById(R.id.rel_pay_fields).getVisibility() == View.VISIBLE));
    }

    /** Service, operator and product, each from the list the one before loaded. */
    private static void chooseDth(Activity pay, int service, int operator, int product) {
        // Each choice loads the next list, so each spinner is set only after its section becomes
        // visible.
        select(pay.findViewById(R.id.spinner_select_service), service);
        assertTrue(TestHost.idleUntil(() -> pay.findViewById(R.id.rel_operator_fields).getVisibility() == View.VISIBLE));
        select(pay.findViewById(R.id.spinner_select_operator), operator);
        assertTrue(TestHost.idleUntil(() -> pay.findViewById(R.id.layout_product).getVisibility() == View.VISIBLE));
        select(pay.findViewById(R.id.spinner_select_bundle_product), product);
    }

    private static void select(Spinner spinner, int position) {
        // The settle lets the selection listener, and any load it starts, run.
        spinner.setSelection(position);
        TestHost.settle(500);
    }

    /** Checks mobile money, picks the MTN provider and the payer's number in DialogPayByMoMo. */
    private static void payFromMomo(Activity pay, PayData.Account momo) {
        pay.findViewById(R.id.momo_card_bttn).performClick();
        // The momo dialog is the latest dialog, the one that button opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.add_money_select).performClick();
        // The provider list is a separate activity, started for a result.
        Intent asked = TestHost.nextStarted(pay);
        assertStarted(SelectProviderActivity.class, asked);
        Activity providers = TestHost.create(SelectProviderActivity.class, asked);
        RecyclerView list = providers.findViewById(R.id.list_providers);
        assertTrue(TestHost.idleUntil(() -> row(list, R.id.tv_provider_name, "MTN Mobile Money") != null));
        row(list, R.id.tv_provider_name, "MTN Mobile Money").performClick();
        // The provider screen's result is passed back to the payment screen by hand, as the system
        // would deliver it when the picker finishes.
        shadowOf(pay).receiveResult(asked, shadowOf(providers).getResultCode(), shadowOf(providers).getResultIntent());
        ((EditText) dialog.findViewById(R.id.mob_money_phone_no)).setText(momo.account);
        // Confirms the momo details; payWithPassword then submits the payment.
        dialog.findViewById(R.id.addmoney_button).performClick();
    }

    /** Pay, then the password; returns the activity the payment opens. */
    private static Intent payWithPassword(Activity pay) {
        pay.findViewById(R.id.pay_service_submit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password goes into the dialog's text field.
        TestHost.find(dialog.getWindow().getDecorView(), EditText.class).setText(PASSWORD);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits without asserting; assertStarted in the caller reports a payment that started
        // nothing.
        TestHost.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return TestHost.nextStarted(pay);
    }

    private static void tapRecent(Activity pay, String name) {
        RecyclerView list = pay.findViewById(R.id.recent_transaction_view);
        // Recent receivers load from the server, so the row is polled for.
        assertTrue(TestHost.idleUntil(() -> row(list, R.id.name_recent_transaction, name) != null));
        // The click is sent to the row's parent_recent_transaction view.
        row(list, R.id.name_recent_transaction, name).findViewById(R.id.parent_recent_transaction).performClick();
        TestHost.settle(300);
    }

    // ---- reading the screen and the server ----

    private static View row(RecyclerView list, int nameId, String name) {
        // Searches only rows attached as children, so a row scrolled out of view is missed; null
        // means no match.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(nameId);
            // Rows without the label view are skipped.
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        // Reads the message view of the most recent dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    private static Store.Txn lastPaymentOf(Store.User u) {
        // Keeps the last match, so the user's latest transaction in Store order is returned; fails
        // when the user has paid nothing.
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
