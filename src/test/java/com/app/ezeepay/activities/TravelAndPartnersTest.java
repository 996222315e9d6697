/*
 * Drives the hotel booking screens and the partner web pages end to end against the server that
 * TestHost provides. Each test logs a fresh user in, taps a Home tile and builds every next screen
 * from the intent the previous one started. It then compares the screens with what the server's
 * Store, HotelApi and PartnerApi state hold. tapTile logs in on the first tap only and keeps Home
 * in mHome, so later taps in the same test reuse one Home screen. bookingForm and openHotel chain
 * the list, details and form screens in the order the app starts them. Server replies arrive
 * later, so the waits go through TestHost.settle and idleUntil.
 */
package com.app.ezeepay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.constants.AppConstants;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.HotelApi;
import stubserver.PartnerApi;
import stubserver.Store;

/** Hotels, flight and hotel, AfroBasket, Ghinger and WiFlix from their Home tiles. */
@RunWith(RobolectricTestRunner.class)
public class TravelAndPartnersTest {

    /**
     * Used both when setUp creates the user and when tapTile logs in, so the two must stay the
     * same value.
     */
    private static final String PASSWORD = "Travel@2024";
    /**
     * setUp takes the next value for every test, so each test's user gets an email and phone
     * number that no earlier test in this class has used. The "travel" and "26" prefixes keep them
     * apart from other classes that count from the same start.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(5800000);

    private Store mStore;
    private Store.User mUser;
    /**
     * The Home screen of the current test. It is created on the first tapTile call and reused
     * afterwards, and it starts null in every test because JUnit makes a new instance for each
     * one.
     */
    private Activity mHome;

    @Before
    public void newUser() {
        // Every test adds its own user to the server's store, so the bookings and sign-ins it
        // checks can be told apart by user id.
        mStore = TestHost.server().store();
        int n = NEXT.incrementAndGet();
        mUser = mStore.addUser("Efua", "Traveller", "travel" + n + "@example.com", "+233", "26" + n, PASSWORD);
        // These flags record the user as having logged in before and verified the email. tapTile
        // builds HomeActivity from whatever the login starts next.
        mUser.loginCount = 1;
        mUser.emailVerified = true;
    }

    @Test
    public void hotelsListDatesAndDetails() {
        Activity list = TestHost.create(HotelBookingHomeActivity.class, tapTile(R.id.id_resort, HotelBookingHomeActivity.class));
        // Before any pick, both date fields show today's date in MM/dd/yyyy with English month
        // digits.
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
        assertEquals(today, text(list, R.id.id_start_date));
        assertEquals(today, text(list, R.id.id_end_date));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 3);
        // Picking a start date three days ahead moves the end date along with it, so both fields
        // then show the same day.
        list.findViewById(R.id.lin_start_date).performClick();
        pickDate(later);
        String start = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(later.getTime());
        assertEquals(start, text(list, R.id.id_start_date));
        assertEquals(start, text(list, R.id.id_end_date));

        // The hotel record is taken from the server's state, so the details screen is compared
        // with the same data the server sent.
        HotelApi.Hotel elmina = HotelApi.state(mStore).hotel(2);
        Activity details = openHotel(list, elmina);
        assertEquals(elmina.HotelName, text(details, R.id.hotel_details_title));
        assertEquals(elmina.Location, text(details, R.id.hotel_address));
        assertEquals("\ue903" + elmina.CostOfRooms, text(details, R.id.hotel_rent_value));
        assertEquals(elmina.AvailableRooms + " rooms left", text(details, R.id.hotel_room_left));
        ViewPager pager = details.findViewById(R.id.hotel_viewpager);
        // This hotel's record gives the image pager exactly one page.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(details.findViewById(R.id.hotel_indicator) instanceof CirclePageIndicator);

        // The "view all" text carries a clickable span. Calling its onClick directly does what
        // tapping the link would do and starts the brochure viewer.
        TextView viewAll = details.findViewById(R.id.hotel_view_all_info_pdf);
        ((Spanned) viewAll.getText()).getSpans(0, viewAll.length(), ClickableSpan.class)[0].onClick(viewAll);
        Intent brochure = TestHost.nextStarted(details);
        assertEquals(WebPageLoaderActivity.class.getName(), brochure.getComponent().getClassName());
        // The viewer URL is a fixed viewer prefix with the hotel's PdfUrl appended as it stands,
        // without encoding.
        assertEquals("https://docs.google.com/viewer?url=" + elmina.PdfUrl, brochure.getStringExtra(AppConstants.KEY_WEB_URL));
        // The brochure itself must be served, and every PDF file begins with the bytes %PDF.
        assertTrue(fetch(elmina.PdfUrl).startsWith("%PDF"));
    }

    @Test
    public void bookAHotelForAdultsAndChildren() {
        HotelApi.Hotel ada = HotelApi.state(mStore).hotel(3);
        // The room count before booking. The final assert expects the server to subtract the
        // booked rooms from it.
        int before = ada.AvailableRooms;
        Activity form = bookingForm(ada);
        assertEquals("Efua", text(form, R.id.first_name_value));
        assertEquals("Traveller", text(form, R.id.last_name_value));
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
        assertEquals(today, text(form, R.id.start_date_value));
        assertEquals(today, text(form, R.id.end_date_value));
        // Taps add once more than the rooms available. With 5 rooms, the six taps leave the field
        // at 5, and the extra tap raises the "no more rooms" snackbar.
        for (int i = 0; i <= before; i++) {
            form.findViewById(R.id.add_room_counter).performClick();
        }
        assertEquals(String.valueOf(before), text(form, R.id.select_no_of_rooms));
        assertShown(form, "No more rooms available.");
        ((EditText) form.findViewById(R.id.contact_number)).setText("0261234567");
        // The adult and the child go through the same dialog helper, each opened from its own
        // button. Both full names then appear on the form.
        addGuest(form, R.id.add_counter_person, "Efua", "Traveller", "34");
        addGuest(form, R.id.add_child_bttn, "Kweku", "Traveller", "7");
        assertTrue(TestHost.visibleTexts(form).toString(), TestHost.visibleTexts(form).containsAll(
                List.of("Efua Traveller", "Kweku Traveller")));

        form.findViewById(R.id.confirm_bttn).performClick();

        // The server records the booking only after the confirm request completes, so the test
        // polls for it instead of checking at once.
        assertTrue(TestHost.idleUntil(() -> booking() != null));
        HotelApi.Booking b = booking();
        assertEquals(ada.Id, b.hotelId);
        assertEquals("Efua", b.firstName);
        assertEquals("Traveller", b.lastName);
        // Availability must fall by the rooms on the booking record. For example, 5 rooms and a
        // 5-room booking leave 0.
        assertEquals(before - b.rooms, HotelApi.state(mStore).hotel(3).AvailableRooms);
    }

    @Test
    public void bookingFormNeedsRoomsAndGuests() {
        // A fresh form starts with zero rooms, so the first confirm is refused on the room count
        // before guests are checked.
        Activity form = bookingForm(HotelApi.state(mStore).hotel(4));
        ((EditText) form.findViewById(R.id.contact_number)).setText("0261234567");
        form.findViewById(R.id.confirm_bttn).performClick();
        assertShown(form, "Number of rooms must be greater than zero.");
        // a cleared room field is refused the same way
        ((EditText) form.findViewById(R.id.select_no_of_rooms)).setText("");
        form.findViewById(R.id.confirm_bttn).performClick();
        assertShown(form, "Number of rooms must be greater than zero.");

        // With one room and no guests, validation moves on and asks for guest details.
        form.findViewById(R.id.add_room_counter).performClick();
        form.findViewById(R.id.confirm_bttn).performClick();
        assertShown(form, "Please add person details.");
        // Waits a second so that any request the refused confirms had sent would have reached the
        // server before the check that no booking exists.
        TestHost.settle(1000);
        assertNull(booking());
    }

    @Test
    public void flightAndHotelAndAfroBasketOpenSignedIn() {
        // Both tiles start FlightHotelBookingActivity with the same web view, and only the partner
        // path in the loaded URL differs.
        assertSignedInPage(FlightHotelBookingActivity.class, R.id.layout_flight_hotel, R.id.flight_hotel_web_view, "travel");
        assertSignedInPage(FlightHotelBookingActivity.class, R.id.fragment_home_view_afrobasket, R.id.flight_hotel_web_view, "afrobasket");
    }

    @Test
    public void ghingerAndWiFlixOpenSignedIn() {
        // The WiFlix screen is checked through the same web view id as the Ghinger screen.
        assertSignedInPage(PayServiceGhingerActivity.class, R.id.ghinger_web_view, R.id.ghinger_web_view, "ghinger");
        assertSignedInPage(PayServiceWiFlixActivity.class, R.id.fragment_home_wi_flix, R.id.ghinger_web_view, "wiflix");
    }

    /** Taps the tile, and checks that the page loaded is the partner's, with a code that signs this user in once. */
    private void assertSignedInPage(Class<? extends Activity> cls, int tile, int webView, String partner) {
        Activity host = TestHost.create(cls, tapTile(tile, cls));
        // The Robolectric WebView shadow only records the URL passed to loadUrl. The page itself
        // is fetched separately at the end.
        String url = shadowOf((WebView) host.findViewById(webView)).getLastLoadedUrl();
        assertNotNull(url);
        // The loaded URL must be baseUrl, then partner/ and the partner's name, then ?code= and a
        // code. For example: baseUrl + "partner/travel?code=" followed by the code.
        assertTrue(url, url.startsWith(mStore.baseUrl + "partner/" + partner + "?code="));
        // The code is everything after "code=", whose five characters are skipped. The server's
        // signIns map links that code to the user it signs in.
        PartnerApi.SignIn in = PartnerApi.state(mStore).signIns.get(url.substring(url.indexOf("code=") + 5));
        assertEquals(mUser.id, in.userId);
        // Fetching the URL as a browser would must return a page that greets this user by full
        // name.
        assertTrue(fetch(url).contains("Signed in as Efua Traveller"));
    }

    /** Taps the tile on Home (the user logs in first), and returns the intent it starts. */
    private Intent tapTile(int tile, Class<? extends Activity> expected) {
        if (mHome == null) {
            // Logs in through the form only on the first tile tap of a test. The login's next
            // started intent becomes the Home screen.
            mHome = TestHost.create(HomeActivity.class, TestHost.nextStarted(TestHost.logIn(mUser.email, PASSWORD)));
        }
        mHome.findViewById(tile).performClick();
        // nextStarted takes the started intent off Home's queue, so the next tap finds only its
        // own start.
        Intent started = TestHost.nextStarted(mHome);
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The hotel's booking form, reached from Home through the list, the hotel and "select room". */
    private Activity bookingForm(HotelApi.Hotel hotel) {
        Activity list = TestHost.create(HotelBookingHomeActivity.class, tapTile(R.id.id_resort, HotelBookingHomeActivity.class));
        Activity details = openHotel(list, hotel);
        // "select room" on the details screen must start the booking form, which the assert then
        // checks by class name.
        details.findViewById(R.id.select_room_bttn).performClick();
        Intent next = TestHost.nextStarted(details);
        assertEquals(FillDetailsHotelBookingActivity.class.getName(), next.getComponent().getClassName());
        return TestHost.create(FillDetailsHotelBookingActivity.class, next);
    }

    /** Taps the hotel's row in the list (scrolled to it) and returns its details screen. */
    private Activity openHotel(Activity list, HotelApi.Hotel hotel) {
        RecyclerView rows = list.findViewById(R.id.hotel_list_recycler);
        // The row is found by the hotel's index in the server's list, which assumes the screen
        // lists hotels in the server's order.
        int position = HotelApi.state(mStore).hotels.indexOf(hotel);
        rows.scrollToPosition(position);
        // scrollToPosition lays the row out only on the next layout pass. Without this settle,
        // findViewHolderForAdapterPosition can return null and the next line would throw.
        TestHost.settle(300);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // Checks that the row at that position really shows this hotel before tapping it.
        assertTrue(TestHost.visibleTexts(row).contains(hotel.HotelName));
        row.findViewById(R.id.recycler_parent).performClick();
        Intent next = TestHost.nextStarted(list);
        assertEquals(HotelDetailsActivity.class.getName(), next.getComponent().getClassName());
        return TestHost.create(HotelDetailsActivity.class, next);
    }

    private static void pickDate(Calendar day) {
        // The click just before this call opened the picker, so the latest dialog is taken to be
        // it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so all three fields pass through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Only the positive button hands the date to the screen. updateDate on its own only moves
        // the picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle(300);
    }

    /** Fills and submits the AddPersonChildDialog that the button opens. */
    private static void addGuest(Activity form, int button, String first, String last, String age) {
        form.findViewById(button).performClick();
        TestHost.settle(300);
        // The button click opened the dialog, so the latest dialog is the guest form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_first_name)).setText(first);
        ((EditText) dialog.findViewById(R.id.edt_last_name)).setText(last);
        Spinner ages = dialog.findViewById(R.id.edt_age);
        // Selects the row whose text equals age. If no row matches, the spinner keeps its earlier
        // choice.
        for (int i = 0; i < ages.getCount(); i++) {
            if (age.equals(ages.getItemAtPosition(i).toString())) {
                ages.setSelection(i);
            }
        }
        dialog.findViewById(R.id.bttn_add).performClick();
        TestHost.settle(500);
        // A closed dialog is taken as the guest having been added to the form.
        assertFalse(dialog.isShowing());
    }

    private HotelApi.Booking booking() {
        // Returns this user's first booking, or null while the server holds none. Users differ per
        // test, so bookings made by other tests never match.
        return HotelApi.state(mStore).bookings.stream().filter(b -> b.userId == mUser.id).findFirst().orElse(null);
    }

    private static void assertShown(Activity activity, String message) {
        // sawSnackbar reports whether the message was shown on this activity. The message doubles
        // as the failure text.
        assertTrue(message, TestHost.sawSnackbar(activity, message));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The page at the URL, as a browser would fetch it. */
    private static String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // A status of 400 or more is read from the error stream, so an error page is still
            // returned for the caller's check.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                // ISO-8859-1 maps every byte to one char, so binary content such as a PDF survives
                // and its first bytes can be compared as text.
                return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
        } catch (Exception e) {
            // Any I/O failure becomes an assertion failure carrying the URL.
            throw new AssertionError(url, e);
        }
    }
}
