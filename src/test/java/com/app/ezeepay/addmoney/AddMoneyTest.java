/*
 * Tests the wallet top-up screen against TestHost's server for card, card option 2 and
 * mobile-money payments, and for a remembered customer. Each test creates its own user with a
 * chosen balance and opens AddMoneyActivity after a real login. It then checks balances and
 * transactions in the server's Store and the card payments and provider accounts in PayData. The
 * card flows replace the web view's browsing: the test fetches the hosted pages itself, then calls
 * the WebViewClient callbacks the app listens to. Activities the screen starts for a result are
 * created by hand, and their results are fed back through receiveResult. Mobile-money flows pick a
 * provider in SelectProviderActivity and confirm with the password dialog.
 */
package com.app.ezeepay.addmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.Contacts;
import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.AddMoneyActivity;
import com.app.ezeepay.activities.AddWithMasterCardWebViewActivity;
import com.app.ezeepay.activities.PaymentGateWay;
import com.app.ezeepay.activities.PaymentSuccessActivity;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.db.model.WalletServicesEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.CardApi;
import stubserver.PayData;
import stubserver.Store;

/** Add money (AddMoneyActivity): by card on the hosted page, by card option 2, by mobile money; remembered customers. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {
    /**
     * The login in open and the password dialog in payWithPassword both enter this value for users
     * made by newUser.
     */
    private static final String PASSWORD = "Topup@2024";
    /**
     * Shared by newUser and providerAccount, so every email, phone number and provider account
     * number in a run is distinct. The "topup", "24" and "020" prefixes keep them apart from other
     * classes' users.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(5800000);

    @Before
    public void setUp() {
        // Gets the server before the test body runs. The helpers below reach it again through the
        // same call.
        TestHost.server();
    }

    @Test
    public void cardTopUpFromAPaymentIsPaidOnTheHostedPageAndShowsTheReceipt() throws Exception {
        Store.User u = newUser("Esi", "12.50");
        // The intent carries add_money 17.5, and the amount field shows it as "17.5".
        Activity addMoney = open(u, fromAirtimePayment());
        assertEquals("17.5", text(addMoney, R.id.add_money_amount_et));

        // Both payment sections contain a button with the same id, so the search starts from the
        // card section's layout to hit the right one.
        addMoney.findViewById(R.id.layout_card).findViewById(R.id.add_money_credit_add_button).performClick();
        ShadowActivity.IntentForResult gatewayIntent = startedForResult(addMoney, PaymentGateWay.class);
        Activity gateway = TestHost.create(PaymentGateWay.class, gatewayIntent.intent);
        Intent result = payOnTheGatewayPage(gateway, "pay");

        // The gateway must report RESULT_OK, with a status extra, and PAYMENT_URL holding the card
        // payment's reference.
        assertEquals(Activity.RESULT_OK, shadowOf(gateway).getResultCode());
        assertEquals("Success", result.getStringExtra("status"));
        assertEquals("paid", cardPayment(result.getStringExtra("PAYMENT_URL")).state);
        // 12.50 already in the wallet plus the 17.50 top-up gives 30.00. This is exactly the
        // airtime payment the intent describes.
        assertEquals(new BigDecimal("30.00"), u.balance);
        Store.Txn added = lastTransactionOf(u);
        assertEquals("AddMoney", added.kind);
        assertEquals(new BigDecimal("17.50"), added.amount);
        assertEquals("card", added.paidBy);
        // Feeds the gateway's own result back to the add-money screen, which answers a success by
        // starting the receipt screen.
        shadowOf(addMoney).receiveResult(gatewayIntent.intent, shadowOf(gateway).getResultCode(), result);
        assertEquals(PaymentSuccessActivity.class.getName(), shadowOf(addMoney).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declinedCardAddsNothing() throws Exception {
        Store.User u = newUser("Yaa", "12.50");
        // The transaction count before the test. Only transactions added after it are checked
        // below.
        int transactions = store().transactions.size();
        Activity addMoney = open(u, fromAirtimePayment());

        addMoney.findViewById(R.id.layout_card).findViewById(R.id.add_money_credit_add_button).performClick();
        Activity gateway = TestHost.create(PaymentGateWay.class, startedForResult(addMoney, PaymentGateWay.class).intent);
        Intent result = payOnTheGatewayPage(gateway, "decline");

        assertEquals("Declined", result.getStringExtra("status"));
        assertEquals("declined", cardPayment(result.getStringExtra("PAYMENT_URL")).state);
        assertEquals(new BigDecimal("12.50"), u.balance);
        // Skips the transactions that existed before and requires that none of the new ones
        // credits this user.
        assertTrue(store().transactions.stream().skip(transactions).noneMatch(t -> t.toUserId == u.id));
    }

    @Test
    public void cardOption2OpensTheCardPageOfTheSessionAndClosesWhenThePageReturns() throws Exception {
        Store.User u = newUser("Kojo", "5.00");
        // Opened without extras, so the amount typed below is the only amount.
        Activity addMoney = open(u, null);
        ((EditText) addMoney.findViewById(R.id.add_money_amount_et)).setText("40");

        // The title opens the option-2 section before its button is tapped.
        addMoney.findViewById(R.id.master_card_title_tv).performClick();
        addMoney.findViewById(R.id.add__money_master_card_button).performClick();
        // The add-money screen finishes itself after starting the card page. The test waits for
        // that because the session request completes later.
        assertTrue(TestHost.idleUntil(addMoney::isFinishing));
        Intent next = TestHost.nextStarted(addMoney);
        assertEquals(AddWithMasterCardWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity cardPage = TestHost.create(AddWithMasterCardWebViewActivity.class, next);

        // the host's part: the page loads, the user pays with the first test card and returns to the app
        WebView web = cardPage.findViewById(R.id.webpageloader_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // The card page is the server's gateway page for the session the app received, so its URL
        // starts with the gateway path and SessionId=SESSION.
        assertTrue(page, page.startsWith(store().baseUrl + "pages/card/gateway?SessionId=SESSION"));
        // Fetching the confirm link of the "pay" test card is what makes the server take the
        // payment. The confirm page's only plain link is the return address.
        String confirm = link(fetch(page), "pay");
        String done = link(fetch(confirm), null);
        // The callbacks are then called in the order a loading web view would call them.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, confirm, null);
        client.onPageFinished(web, confirm);
        // The client must let the web view load the return address itself rather than handle it.
        assertFalse(client.shouldOverrideUrlLoading(web, done));
        client.onPageStarted(web, done, null);

        // Once the return address starts loading, the card page must close.
        assertTrue(TestHost.idleUntil(cardPage::isFinishing));
        // 5.00 in the wallet plus the 40 typed gives 45.00.
        assertEquals(new BigDecimal("45.00"), u.balance);
        assertEquals("AddMoney", lastTransactionOf(u).kind);
    }

    @Test
    public void mobileMoneyTopUpChargesTheProviderAccountAndShowsTheNewBalance() {
        Store.User u = newUser("Kwesi", "20.00");
        PayData.Account vodafone = providerAccount("VODAFONE", "Kwesi Tester", "300.00");
        // The contact holds the provider account number in international form. For example,
        // account "0205800001" becomes "+233 205800001".
        Contacts.install("+233 " + vodafone.account.substring(1));
        Activity addMoney = open(u, null);

        addMoney.findViewById(R.id.mobile_money_title_tv).performClick();
        pickProvider(addMoney, "Vodafone Cash");
        // Choosing this provider shows its own voucher-code section.
        assertEquals(View.VISIBLE, addMoney.findViewById(R.id.vodafone_layout).getVisibility());
        ((EditText) addMoney.findViewById(R.id.mobile_money_voucher_code_et)).setText("9876");
        // The picked contact fills the number field, and the owner look-up then fills and locks
        // the name field. The test waits for that.
        pickContact(addMoney);
        assertTrue(TestHost.idleUntil(() -> "Kwesi Tester".equals(text(addMoney, R.id.mobile_money_owner_name))));
        assertFalse(addMoney.findViewById(R.id.mobile_money_owner_name).isEnabled());
        ((EditText) addMoney.findViewById(R.id.add_money_amount_et)).setText("50");
        payWithPassword(addMoney);

        // The header balance updates after the server replies: 20.00 plus 50 gives 70.00.
        assertTrue(TestHost.idleUntil(() -> "70.00".equals(text(addMoney, R.id.show_balance_header_balance_tv))));
        assertTrue(TestHost.visibleTexts(addMoney).contains("GHS 50.00 added to your wallet."));
        assertEquals(new BigDecimal("70.00"), u.balance);
        // The provider account pays 50.00 and 0.50 more, so 300.00 falls to 249.50.
        assertEquals(new BigDecimal("249.50"), vodafone.balance);
        Store.Txn added = lastTransactionOf(u);
        assertEquals("AddMoney", added.kind);
        assertEquals("mobile money", added.paidBy);
    }

    @Test
    public void mobileMoneyNumberWithoutAProviderAccountIsRefused() {
        Store.User u = newUser("Abena", "20.00");
        // A number from the shared counter, with no provider account added for it.
        String number = "020" + NEXT.incrementAndGet();
        Activity addMoney = open(u, null);

        addMoney.findViewById(R.id.mobile_money_title_tv).performClick();
        pickProvider(addMoney, "MTN Mobile Money");
        ((EditText) addMoney.findViewById(R.id.mob_money_phone_no)).setText(number);
        // Gives the owner look-up time to answer. Finding nobody leaves the name field empty.
        TestHost.settle(1000);
        assertEquals("", text(addMoney, R.id.mobile_money_owner_name));
        ((EditText) addMoney.findViewById(R.id.add_money_amount_et)).setText("50");
        payWithPassword(addMoney);

        String refusal = "No MTN Mobile Money account was found for " + number + ".";
        // The refusal text names the provider and the typed number, and the wallet stays at 20.00.
        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(addMoney).contains(refusal)));
        assertEquals(new BigDecimal("20.00"), u.balance);
    }

    @Test
    public void rememberedCustomerComesBackInTheAutocompleteAndTheRecentList() {
        Store.User u = newUser("Adwoa", "20.00");
        PayData.Account mtn = providerAccount("MTN", "Adwoa Tester", "100.00");
        Activity first = open(u, null);
        first.findViewById(R.id.mobile_money_title_tv).performClick();
        pickProvider(first, "MTN Mobile Money");
        ((EditText) first.findViewById(R.id.mob_money_phone_no)).setText(mtn.account);
        ((EditText) first.findViewById(R.id.add_money_amount_et)).setText("25");
        // Ticks "remember" so the server keeps this customer for the provider.
        first.findViewById(R.id.chkBox_remember).performClick();
        payWithPassword(first);
        // Waits for 20.00 plus 25 to reach 45.00. compareTo ignores scale, so 45.0 and 45.00 both
        // match.
        assertTrue(TestHost.idleUntil(() -> u.balance.compareTo(new BigDecimal("45.00")) == 0));

        // A second screen for the same user. It can only know the customer from what the server
        // sent back.
        Activity again = TestHost.create(AddMoneyActivity.class, new Intent(first, AddMoneyActivity.class));
        again.findViewById(R.id.mobile_money_title_tv).performClick();
        pickProvider(again, "MTN Mobile Money");

        ListAdapter suggestions = ((AutoCompleteTextView) again.findViewById(R.id.mob_money_phone_no)).getAdapter();
        // Exactly one suggestion, the remembered account, because this user has paid this provider
        // only once.
        assertEquals(1, suggestions.getCount());
        assertEquals(mtn.account, ((WalletServicesEntity) suggestions.getItem(0)).getCustomer());
        RecyclerView recent = again.findViewById(R.id.list_recent);
        assertEquals(View.VISIBLE, recent.getVisibility());
        // The recent list fills after a later server reply, so the test waits for its single row.
        // That row shows the account and the amount rounded to whole units.
        assertTrue(TestHost.idleUntil(() -> recent.getChildCount() == 1));
        assertTrue(TestHost.visibleTexts(recent.getChildAt(0)).containsAll(List.of(mtn.account, "GHS 25")));
    }

    // ---- the way there ----

    private static Store store() {
        // All helpers read users, transactions and payments through this one store, so tests see
        // what the app's requests wrote.
        return TestHost.server().store();
    }

    /** A customer of this test's own who has logged in before, with the given balance. */
    private static Store.User newUser(String firstName, String balance) {
        int n = NEXT.incrementAndGet();
        Store.User u = store().addUser(firstName, "Tester", "topup" + n + "@example.com", "+233", "24" + n, PASSWORD);
        // A login count of 1 lets the login in open go on to Home like a returning user's would.
        u.loginCount = 1;
        u.balance = new BigDecimal(balance);
        return u;
    }

    /** An account of this test's own at the stand-in mobile-money provider. */
    private static PayData.Account providerAccount(String channel, String name, String balance) {
        PayData.Account a = new PayData.Account();
        a.channel = channel;
        // The "020" prefix and the counter give every provider account a fresh number, which the
        // tests type or place in a contact.
        a.account = "020" + NEXT.incrementAndGet();
        a.name = name;
        a.balance = new BigDecimal(balance);
        // Registered with the server's provider accounts, so the app's owner look-up and charge
        // find it.
        PayData.of(TestHost.server()).providerAccounts.add(a);
        return a;
    }

    /**
     * The intent of PayServiceActivity's "not enough balance" dialog: an airtime top-up of 30.00
     * (no fee) for an MTN number with 12.50 in the wallet.
     */
    private static Intent fromAirtimePayment() {
        // add_money is the shortfall: 30.00 needed minus 12.50 in the wallet gives 17.5. The keys,
        // including "chennelId", are written exactly as the receiving screen reads them.
        return new Intent().putExtra("fromPayServices", true).putExtra("add_money", 17.5f)
                .putExtra("total_money", "+30.00").putExtra("channelName", "MTN").putExtra("customer", "0241234567")
                .putExtra("isd", "+233").putExtra("password", PASSWORD).putExtra("comment", "")
                .putExtra("serviceCategory", "AIRTIME").putExtra("ServiceCategoryId", 7).putExtra("chennelId", 71);
    }

    /** Logs in through the form and opens AddMoneyActivity with the given extras (none: plainly). */
    private static Activity open(Store.User u, Intent extras) {
        Activity login = TestHost.logIn(u.email, PASSWORD);
        // the app's started activities are kept per process: leave HomeActivity, started by the login, behind
        while (shadowOf(login).getNextStartedActivityForResult() != null) {
            TestHost.nextStarted(login);
        }
        Intent intent = new Intent(login, AddMoneyActivity.class);
        // Without extras the screen opens as from its own entry point, with an empty amount.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return TestHost.create(AddMoneyActivity.class, intent);
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<? extends Activity> cls) {
        // The start for a result can follow a server reply, so the test waits for it before taking
        // it off the queue and checking its class.
        assertTrue(TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /**
     * Plays the web view: loads the hosted page the gateway was given, follows the link with the
     * given id (the test card to pay with) against the server, and tells the gateway's client
     * that the confirm page starts. Returns what the gateway hands back.
     */
    private static Intent payOnTheGatewayPage(Activity gateway, String cardLink) throws Exception {
        WebView web = gateway.findViewById(R.id.payment_gateway_webView);
        // The Robolectric WebView shadow records loaded URLs without fetching them, so the test
        // fetches the gateway page and follows the chosen card's link itself.
        String confirm = link(fetch(shadowOf(web).getLastLoadedUrl()), cardLink);
        // Loading the confirm page is what makes the server settle or decline the card payment.
        fetch(confirm);
        // Telling the gateway's client that the confirm page has started makes the gateway finish
        // with its result.
        shadowOf(web).getWebViewClient().onPageStarted(web, confirm, null);
        assertTrue(gateway.isFinishing());
        return shadowOf(gateway).getResultIntent();
    }

    /** Taps "select provider", and the row of the list that SelectProviderActivity shows. */
    private static void pickProvider(Activity addMoney, String provider) {
        addMoney.findViewById(R.id.tv_select_provider).performClick();
        ShadowActivity.IntentForResult started = startedForResult(addMoney, SelectProviderActivity.class);
        // The provider list must be asked for with providerId 3.
        assertEquals(3, started.intent.getIntExtra("providerId", 0));
        Activity select = TestHost.create(SelectProviderActivity.class, started.intent);
        RecyclerView list = select.findViewById(R.id.list_providers);
        // The provider rows arrive from the server later, so clicking waits for the first row.
        assertTrue(TestHost.idleUntil(() -> list.getChildCount() > 0));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHost.visibleTexts(list.getChildAt(i)).contains(provider)) {
                list.getChildAt(i).performClick();
            }
        }
        // A click on a matching row finishes the selector. If no row matched, this assert fails.
        assertTrue(select.isFinishing());
        // Hands the selector's result back to the add-money screen as the system would, then lets
        // it update its section.
        shadowOf(addMoney).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        TestHost.settle(500);
    }

    /** Taps the contact icon, allows the app to read contacts, and picks the one contact. */
    private static void pickContact(Activity addMoney) {
        addMoney.findViewById(R.id.add_money_phone_pick).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(addMoney).getLastRequestedPermission();
        // The Robolectric application grants the permissions, and onRequestPermissionsResult is
        // called directly because no system dialog answers the request.
        shadowOf(addMoney.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        addMoney.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // After the grant, the screen starts the contact picker for a result.
        Intent pick = shadowOf(addMoney).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the first phone row, the one contact Contacts.install added, as the picker's
        // choice.
        shadowOf(addMoney).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
    }

    /** Taps the mobile-money section's Add and enters the password. */
    private static void payWithPassword(Activity addMoney) {
        // Scoped to the mobile-money section, because the card section has a button with the same
        // id.
        addMoney.findViewById(R.id.mobile_money_expandable_linear_layout).findViewById(R.id.add_money_credit_add_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password dialog has a single EditText, which TestHost.find locates in its view tree.
        TestHost.find(dialog.getWindow().getDecorView(), EditText.class).setText(PASSWORD);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static CardApi.CardPayment cardPayment(String ref) {
        // Card payments are keyed by the reference the gateway returned in PAYMENT_URL. The result
        // is null if the server has none.
        return PayData.of(TestHost.server()).cardPayments.get(ref);
    }

    private static Store.Txn lastTransactionOf(Store.User u) {
        Store.Txn last = null;
        for (Store.Txn t : store().transactions) {
            // Scans every transaction and keeps the last one in which the user is sender or
            // receiver. It returns null if none is found.
            if (t.toUserId == u.id || t.fromUserId == u.id) {
                last = t;
            }
        }
        return last;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page at url, as the web view would load it. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status but 200 fails here with the URL as the message.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The target of the page's link with the given id (null: its only plain link). */
    private static String link(String html, String id) {
        // With an id, the pattern matches an anchor whose id comes right before href. With null,
        // it matches only an anchor whose href comes first. For example, <a id="pay"
        // href="/c?x=1&amp;y=2"> with id "pay" yields "/c?x=1&y=2".
        Matcher m = Pattern.compile("<a " + (id == null ? "" : "id=\"" + id + "\" ") + "href=\"([^\"]+)\"").matcher(html);
        // Only the first match is used, and a page without one fails with its HTML as the message.
        assertTrue(html, m.find());
        // Undoes the HTML escaping of & so the query string can be fetched as a URL.
        return m.group(1).replace("&amp;", "&");
    }
}
