/*
 * Robolectric tests drive the passbook screen and its statement download through the app's real
 * login and Home screens, against a stub server whose store the tests seed with users and
 * transactions. Each test logs in through TestHost and taps Home's passbook tile (or follows a
 * push). It then reads the tab lists' adapters to check the balance, tab titles, row texts, paging
 * on scroll, refresh and error snackbars. Failure cases swap the stub server's history route by
 * reflection and put it back in a finally block, so later steps get normal answers. The statement
 * tests pick dates through the date picker dialog and inspect the files in the stub's file store
 * and the DownloadManager requests.
 */
package com.app.ezeepay.history;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.DownLoadStatementActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.fragments.AddedTransactionsHistoryFragment;
import com.app.ezeepay.fragments.AllTransactionsHistoryFragment;
import com.app.ezeepay.fragments.PaidTransactionsHistoryFragment;
import com.app.ezeepay.fragments.ReceivedTransactionsHistoryFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Api;
import stubserver.FileStore;
import stubserver.HistoryApi;
import stubserver.Store;
import stubserver.StubServer;

/** The passbook (TransactionHistoryActivity and its four tabs) and the statement download. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {
    /**
     * An account the store already holds: it is looked up by user(AMA), never created. The paging
     * tests rely on its history filling at least two pages.
     */
    private static final String AMA = "ama.mensah@example.com";
    /**
     * The password shared by AMA and every user that newUser creates; openHome always logs in with
     * it.
     */
    private static final String PASSWORD = "Wallet@123";
    /**
     * Key of the history call in the stub server's route map; garbleHistory and restoreHistory
     * replace and put back the entry under this key.
     */
    private static final String VIEW_TRANSACTIONS = "PaymentRequestController/ViewTransactions";

    @Before
    public void setUp() {
        // Calls the shared stub server accessor before each test; every helper below reaches the
        // store through it.
        TestHost.server();
    }

    @Test
    public void passbookFromTheHomeTileShowsBalanceTabsAndRows() {
        // The balance checked below is newUser's fixed 165.00, not a sum of the four records that
        // follow.
        Store.User efua = newUser("Efua", 1);
        // A null sender is recorded as user id 0, so this card top-up has no wallet on the sending
        // side.
        Store.Txn added = record(null, efua, "200.00", "AddMoneyByCard", "");
        added.service = "Visa card";
        added.account = "XXXX XXXX XXXX 4242";
        record(user(AMA), efua, "40.00", "PayMoney", "Lunch");
        record(efua, user("kofi.owusu@example.com"), "15.00", "PayMoney", "Taxi");
        // A null receiver is recorded as id 0; the service name and account set next are what the
        // row shows instead of a person.
        Store.Txn airtime = record(efua, null, "20.00", "PayService", "");
        airtime.service = "MTN Airtime";
        airtime.account = "0241234567";

        Activity passbook = openPassbook(efua.email);

        assertEquals("165.00", ((TextView) passbook.findViewById(R.id.transaction_history_balance_tv)).getText().toString());
        TabLayout tabs = passbook.findViewById(R.id.transaction_history_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(List.of("ALL", "PAID", "RECEIVED", "ADDED"), titles);
        // Opening from the Home tile leaves the first tab, ALL, selected.
        assertEquals(0, tabs.getSelectedTabPosition());
        // newest first under a month header; each tab draws its rows by its own transaction code
        RecyclerView all = list(passbook, AllTransactionsHistoryFragment.class);
        assertEquals(4, transactionRows(all));
        // The airtime payment was recorded last, so it sits at position 1, right under the month
        // header at 0.
        assertRow(all, 1, "Wallet cash sent", "-GHS", "20.00", "MTN Airtime", "To 0241234567", "Completed");
        RecyclerView paid = list(passbook, PaidTransactionsHistoryFragment.class);
        assertEquals(2, transactionRows(paid));
        // Paid holds Efua's two sends, with airtime at 1 and the earlier taxi payment at 2; the
        // row names the receiver by mobile number.
        assertRow(paid, 2, "Wallet cash sent", "-GHS", "15.00", "To +233 201112222", "Taxi");
        RecyclerView received = list(passbook, ReceivedTransactionsHistoryFragment.class);
        assertEquals(1, transactionRows(received));
        assertRow(received, 1, "Payment received", "+ GHS", "40.00", "From +233 241234567", "Lunch");
        RecyclerView addedList = list(passbook, AddedTransactionsHistoryFragment.class);
        assertEquals(1, transactionRows(addedList));
        // For a top-up the row shows the card number and the store's own transaction id.
        assertRow(addedList, 1, "Added to wallet", "+ GHS", "200.00", "Card XXXX XXXX XXXX 4242",
                "Bank transaction ID: " + added.id);
    }

    @Test
    public void merchantSeesStorePaymentsAsReceivedWithStoreAndLocation() {
        Store.User shop = newUser("Adom", 3);
        Store.Txn sale = record(user(AMA), shop, "35.00", "PayMoneyToStore", "Fabric");
        // Store name and location are set on the detail the history API keeps for this sale; the
        // row below must show both.
        HistoryApi.detail(store(), sale).storeName = "Adom Stores Osu";
        HistoryApi.detail(store(), sale).location = "Oxford Street, Osu";

        Activity passbook = openPassbook(shop.email);

        assertRow(list(passbook, AllTransactionsHistoryFragment.class), 1, "Payment received", "+ GHS", "35.00",
                "From +233 241234567", "Store: Adom Stores Osu", "Location: Oxford Street, Osu", "Fabric");
    }

    @Test
    public void userWithNoTransactionsSeesNoRecordInEveryTab() {
        Activity passbook = openPassbook(newUser("Yaw", 1).email);

        for (Class<? extends Fragment> tab : List.of(AllTransactionsHistoryFragment.class, PaidTransactionsHistoryFragment.class,
                ReceivedTransactionsHistoryFragment.class, AddedTransactionsHistoryFragment.class)) {
            TextView noRecord = tab(passbook, tab).requireView().findViewById(R.id.all_transaction_no_record_tv);
            // The tab's class name is the assertion message, so a failure names the tab that never
            // showed its empty state.
            assertTrue(tab.getSimpleName(), TestHost.idleUntil(() -> noRecord.getVisibility() == View.VISIBLE));
            assertEquals("No transactions found", noRecord.getText().toString());
        }
    }

    @Test
    public void pushOpensThePassbookOnTheTabItNames() {
        Activity home = openHome(AMA);
        // what the messaging service broadcasts while the app is on screen: type 1, money received
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("pushReceiverFilter")
                .putExtra("keyPushMsg", "You received GHS 12.00 from Kofi Owusu.").putExtra("keyPushType", 1));
        // dialogOf keeps only the alert whose context unwraps to this Home activity, not ones
        // shown by the screens opened before it.
        assertTrue(TestHost.idleUntil(() -> dialogOf(home) != null));
        // Confirming the push alert is what starts the passbook.
        dialogOf(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity passbook = TestHost.create(TransactionHistoryActivity.class, TestHost.nextStarted(home));

        // The titles run ALL, PAID, RECEIVED, ADDED, so index 2 is RECEIVED: the tab a type 1 push
        // names.
        assertEquals(2, ((ViewPager) passbook.findViewById(R.id.transaction_history_viewpager)).getCurrentItem());
        assertEquals(2, ((TabLayout) passbook.findViewById(R.id.transaction_history_tab_layout)).getSelectedTabPosition());
        assertRow(list(passbook, ReceivedTransactionsHistoryFragment.class), 1, "Payment received", "+ GHS");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        RecyclerView all = list(openPassbook(AMA), AllTransactionsHistoryFragment.class);
        // The first load brings exactly one page.
        assertEquals(HistoryApi.PAGE_SIZE, transactionRows(all));

        scrollToEnd(all);

        // One scroll to the last row loads exactly one more page.
        assertTrue(TestHost.idleUntil(() -> transactionRows(all) == 2 * HistoryApi.PAGE_SIZE));
    }

    @Test
    public void afterARefreshScrollingLoadsTheNextPageAgain() {
        Activity passbook = openPassbook(AMA);
        RecyclerView all = list(passbook, AllTransactionsHistoryFragment.class);
        Store.User ama = user(AMA);
        // Total counts every store transaction where Ama is sender or receiver; the loop scrolls
        // until that many rows are shown.
        long total = store().transactions.stream().filter(t -> t.fromUserId == ama.id || t.toUserId == ama.id).count();
        // every page, then one more scroll that finds no further page
        while (transactionRows(all) < total) {
            int shown = transactionRows(all);
            scrollToEnd(all);
            // Each scroll must add rows. If a scroll loads nothing, idleUntil returns false and
            // the assertion fails instead of looping forever.
            assertTrue(TestHost.idleUntil(() -> transactionRows(all) > shown));
        }
        scrollToEnd(all);
        // The extra scroll finds no further page; settle gives the app time to record that the end
        // was reached.
        TestHost.settle(1000);

        // the user pulls the list down at its top: the layout calls the fragment's refresh
        all.scrollToPosition(0);
        TestHost.settle(300);
        ((SwipeRefreshLayout.OnRefreshListener) tab(passbook, AllTransactionsHistoryFragment.class)).onRefresh();
        // A refresh drops back to a single page.
        assertTrue(TestHost.idleUntil(() -> transactionRows(all) == HistoryApi.PAGE_SIZE));
        scrollToEnd(all);

        // Paging works again after the refresh, so the refresh clears the end-of-list state the
        // last scroll left.
        assertTrue(TestHost.idleUntil(() -> transactionRows(all) == 2 * HistoryApi.PAGE_SIZE));
    }

    @Test
    public void aFailedRefreshOrPageIsShownAndThePageIsAskedForAgain() {
        Activity passbook = openPassbook(AMA);
        RecyclerView all = list(passbook, AllTransactionsHistoryFragment.class);
        for (Class<? extends Fragment> type : List.of(AllTransactionsHistoryFragment.class,
                PaidTransactionsHistoryFragment.class, AddedTransactionsHistoryFragment.class)) {
            // Waits for the tab's first page before its history answers are garbled.
            list(passbook, type);
            SwipeRefreshLayout swipe = tab(passbook, type).requireView().findViewById(R.id.all_transaction_swipe_refresh);
            // Keeps the served route so the finally block can put it back.
            Object served = garbleHistory();
            try {
                // Sets the spinner as a pull gesture would, so the check below can see the failed
                // refresh turn it off.
                swipe.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) tab(passbook, type)).onRefresh();
                assertTrue(type.getSimpleName(), TestHost.sawSnackbar(passbook, "Something went wrong. Please try again."));
                assertFalse(type.getSimpleName(), swipe.isRefreshing());
                // Taps the snackbar's retry action and lets it run before the route is restored.
                passbook.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
                TestHost.settle(500);
            } finally {
                // Restores the route even when an assertion fails, so the next tab and the paging
                // steps get normal answers.
                restoreHistory(served);
            }
        }

        Object served = garbleHistory();
        try {
            // A page request that gets a garbled answer shows the same snackbar as a failed
            // refresh.
            scrollToEnd(all);
            assertTrue(TestHost.sawSnackbar(passbook, "Something went wrong. Please try again."));
        } finally {
            restoreHistory(served);
        }
        all.scrollToPosition(0);
        TestHost.settle(300);
        // With the route restored, the same end-of-list scroll asks for the failed page again and
        // now gets it.
        scrollToEnd(all);

        // Two full pages means the failed page was not counted as loaded.
        assertTrue(TestHost.idleUntil(() -> transactionRows(all) == 2 * HistoryApi.PAGE_SIZE));
    }

    @Test
    public void statementIsMadeAndDownloadedAsPdfAndExcel() {
        Activity form = openStatementForm();
        LocalDate today = LocalDate.now();
        // The range runs from ten days ago to today.
        pickDate(form, R.id.from_date_calender, today.minusDays(10));
        pickDate(form, R.id.to_date_calender, today);
        // A live list of the statements the stub has made, read again after each download; made is
        // its size before any.
        List<String> statements = HistoryApi.state(store()).statements;
        int made = statements.size();

        // all transactions as PDF: the app asks for storage and goes on once the user allows it
        form.findViewById(R.id.download_pdf).performClick();
        // The PDF tap asks for storage. The test grants it to the shadow application and then
        // delivers the result to the activity, as the system would.
        ShadowActivity.PermissionsRequest ask = shadowOf(form).getLastRequestedPermission();
        shadowOf(form.getApplication()).grantPermissions(ask.requestedPermissions);
        form.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(form).stream().anyMatch(t -> t.startsWith("Your statement is ready"))));
        // Each download makes exactly one statement, appended at index made.
        assertEquals(made + 1, statements.size());
        String pdf = statements.get(made);
        // ISO_8859_1 maps each byte to one char, so binary PDF bytes decode without loss and the
        // %PDF header can be checked.
        assertTrue(new String(file(pdf).bytes, ISO_8859_1).startsWith("%PDF"));
        assertDownloading(form, pdf, "application/pdf");

        // the paid ones as Excel (a CSV file), one line for each transaction of the range
        ((Spinner) form.findViewById(R.id.download_statement_spinner)).setSelection(0);
        form.findViewById(R.id.download_excel).performClick();
        // No permission step this time, because it was granted above.
        assertTrue(TestHost.idleUntil(() -> statements.size() == made + 2));
        String excel = statements.get(made + 1);
        List<String> lines = Arrays.asList(new String(file(excel).bytes, UTF_8).split("\n"));
        // One line is the header, so a file of 4 lines gives the message "(3 transactions)".
        String message = "Your statement is ready (" + (lines.size() - 1) + " transactions).";
        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(form).contains(message)));
        assertTrue(lines.get(0).startsWith("Date,Transaction,Type"));
        // Every data line, header skipped, carries the Paid type column.
        assertTrue(lines.stream().skip(1).allMatch(l -> l.contains(",Paid,")));
        assertTrue(lines.stream().anyMatch(l -> l.contains("Bread and milk")));
        // One transaction comment is in the file and another is left out.
        assertTrue(lines.stream().noneMatch(l -> l.contains("Groceries")));
        // The CSV is handed to DownloadManager with the Excel MIME type.
        assertDownloading(form, excel, "application/vnd.ms-excel");
    }

    @Test
    public void statementFormChecksTheDates() {
        Activity form = openStatementForm();
        LocalDate today = LocalDate.now();
        // Used at the end to show that no statement was made.
        int made = HistoryApi.state(store()).statements.size();

        form.findViewById(R.id.download_pdf).performClick();
        // With no dates set, the PDF tap only shows a snackbar.
        assertSnackbar(form, "Please select a start date.");
        pickDate(form, R.id.from_date_calender, today.minusDays(5));
        form.findViewById(R.id.download_excel).performClick();
        assertSnackbar(form, "Please select an end date.");
        // an end before the start is refused, and so is a start after the end
        pickDate(form, R.id.to_date_calender, today.minusDays(7));
        // An end date 7 days ago is before the start date 5 days ago, so it is refused and the end
        // field stays empty.
        assertSnackbar(form, "The start date must be before the end date.");
        assertEquals("", text(form, R.id.to_date));
        pickDate(form, R.id.to_date_calender, today.minusDays(2));
        // The end date 2 days ago is accepted; a start date 1 day ago is after that end, so it is
        // refused and the start stays at 5 days ago.
        pickDate(form, R.id.from_date_calender, today.minusDays(1));
        assertEquals(shown(today.minusDays(5)), text(form, R.id.from_date));
        assertEquals(shown(today.minusDays(2)), text(form, R.id.to_date));
        // no day after today can be picked
        form.findViewById(R.id.to_date_calender).performClick();
        // Opens the end-date picker and reads its upper limit.
        long max = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate();
        assertEquals(today, Instant.ofEpochMilli(max).atZone(ZoneId.systemDefault()).toLocalDate());

        // Every download tap failed the date checks, so no permission was asked for and no
        // statement was made.
        assertNull(shadowOf(form).getLastRequestedPermission());
        assertEquals(made, HistoryApi.state(store()).statements.size());
    }

    private static Store store() {
        return TestHost.server().store();
    }

    private static Store.User user(String email) {
        return store().userByEmail(email);
    }

    /** A user of this test's own, who logs in straight to Home (password PASSWORD, balance 165.00). */
    private static Store.User newUser(String firstName, int userType) {
        // nanoTime % 10_000_000 is 0 to 9,999,999. Adding 10_000_000 makes an 8-digit number whose
        // leading 1 substring(1) drops, keeping 7 digits with leading zeros: 1234 gives 10001234,
        // then "0001234", then "550001234".
        String mobile = "55" + String.valueOf(System.nanoTime() % 10_000_000 + 10_000_000).substring(1);
        // The email joins the lowercased first name and the mobile number, so each call gets its
        // own address.
        Store.User u = store().addUser(firstName, "Tester", firstName.toLowerCase(Locale.ROOT) + mobile + "@example.com",
                "+233", mobile, PASSWORD);
        u.emailVerified = true;
        u.kycStatus = 2;
        u.loginCount = 1;
        u.userType = userType;
        u.balance = new BigDecimal("165.00");
        return u;
    }

    private static Store.Txn record(Store.User from, Store.User to, String amount, String kind, String comment) {
        // A null user becomes id 0, which marks the side with no wallet user.
        return store().record(from == null ? 0 : from.id, to == null ? 0 : to.id, new BigDecimal(amount), kind, comment);
    }

    private static Activity openHome(String email) {
        Activity login = TestHost.logIn(email, PASSWORD);
        // The activity that login starts is created as Home.
        return TestHost.create(HomeActivity.class, TestHost.nextStarted(login));
    }

    /** Until restored, the history's answers come garbled (not the app's encrypted string); gives the route served. */
    private static Object garbleHistory() {
        // The route object is kept as it is, so restoreHistory can put back exactly what was
        // served.
        Object served = historyRoutes().get(VIEW_TRANSACTIONS);
        // The replacement answers Success with an empty map, which the history screens treat as a
        // failure.
        TestHost.server().plainRoute(VIEW_TRANSACTIONS, r -> Api.Reply.ok("Success", Api.map()));
        return served;
    }

    private static void restoreHistory(Object served) {
        // Writes straight into the route map, replacing the plain route with the saved one.
        historyRoutes().put(VIEW_TRANSACTIONS, served);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> historyRoutes() {
        try {
            // Reads StubServer's private routes field by reflection. If the field is missing or
            // renamed, this throws IllegalStateException.
            Field routes = StubServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            return (Map<String, Object>) routes.get(TestHost.server());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in and taps Home's passbook tile. */
    private static Activity openPassbook(String email) {
        Activity home = openHome(email);
        // The tile must start TransactionHistoryActivity; the next line checks that before it is
        // created.
        home.findViewById(R.id.show_balance_passbook_tv).performClick();
        Intent next = TestHost.nextStarted(home);
        assertEquals(TransactionHistoryActivity.class.getName(), next.getComponent().getClassName());
        return TestHost.create(TransactionHistoryActivity.class, next);
    }

    /** Ama's passbook, then its toolbar's "download". */
    private static Activity openStatementForm() {
        Activity passbook = openPassbook(AMA);
        // Clicks the toolbar menu's download item through the activity shadow.
        shadowOf(passbook).clickMenuItem(R.id.transaction_history_download);
        Intent next = TestHost.nextStarted(passbook);
        assertEquals(DownLoadStatementActivity.class.getName(), next.getComponent().getClassName());
        return TestHost.create(DownLoadStatementActivity.class, next);
    }

    private static <F extends Fragment> F tab(Activity passbook, Class<F> type) {
        // Returns the first fragment of the type among those added to the support fragment
        // manager; if there is none, it throws AssertionError.
        for (Fragment f : ((FragmentActivity) passbook).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not a tab");
    }

    /** A tab's list once its first page is in. */
    private static RecyclerView list(Activity passbook, Class<? extends Fragment> type) {
        RecyclerView list = tab(passbook, type).requireView().findViewById(R.id.all_transaction_recyclerview);
        // A set adapter is taken as the sign that the tab's first page is in.
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null));
        return list;
    }

    /** Rows that show a transaction (not a month header). */
    private static int transactionRows(RecyclerView list) {
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A list of one month header and four transactions counts 4.
            rows += list.getAdapter().getItemViewType(i) == 2 ? 1 : 0;
        }
        return rows;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last adapter position is what makes the app ask for the next page; the
        // settle lets that request run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestHost.settle(300);
    }

    private static void assertRow(RecyclerView list, int position, String... texts) {
        list.scrollToPosition(position);
        TestHost.settle(300);
        // Scrolling first makes sure the view holder is bound. containsAll ignores order and any
        // extra texts in the row.
        List<String> row = TestHost.visibleTexts(list.findViewHolderForAdapterPosition(position).itemView);
        assertTrue("row " + position + " shows " + row, row.containsAll(Arrays.asList(texts)));
    }

    private static void pickDate(Activity form, int icon, LocalDate day) {
        form.findViewById(icon).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so March (month value 3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button runs the form's date listener, where its checks happen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle(200);
    }

    private static String shown(LocalDate day) {
        // Two-digit day, short month name and four-digit year in the default locale, which is how
        // the form shows a chosen date.
        return DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault()).format(day);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertSnackbar(Activity activity, String message) {
        // Waits until the text appears anywhere in the activity; the message doubles as the
        // failure text.
        assertTrue(message, TestHost.idleUntil(() -> TestHost.visibleTexts(activity).contains(message)));
    }

    /**
     * The alert that the activity shows (the host leaves the activities before it started, and
     * each of them shows the push too).
     */
    private static AlertDialog dialogOf(Activity activity) {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps the dialog's context until it reaches the activity or a context that is not
            // a wrapper.
            while (context instanceof ContextWrapper && context != activity) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity && dialog instanceof AlertDialog) {
                // If several alerts belong to the activity, the last one shown wins; null when
                // none does.
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    /** The file of a file-store URL. */
    private static FileStore.Obj file(String url) {
        // Strips the store's base URL plus "s3/" to get the key: base + "s3/" + key becomes key.
        return FileStore.of(store()).objects.get(url.substring((store().baseUrl + "s3/").length()));
    }

    /** The last download that the app handed to the DownloadManager. */
    private static void assertDownloading(Activity activity, String url, String mimeType) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Reads the request at index count minus 1, the most recent one.
        DownloadManager.Request last = downloads.getRequest(downloads.getRequestCount() - 1);
        assertEquals(url, shadowOf(last).getUri().toString());
        assertEquals(mimeType, String.valueOf(shadowOf(last).getMimeType()));
    }
}
