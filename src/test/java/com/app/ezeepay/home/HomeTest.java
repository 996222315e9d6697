/*
 * Drives the home screen end to end against the stub server. Each test makes a fresh account with
 * Accounts.customer, changes the server-side user where the case needs it, and logs in through the
 * real login form. It then clicks views, opens the drawer or pulls to refresh, and checks what
 * follows: visible texts, dialogs, the fragment in the home frame, the stored preferences, the
 * next started intent and the server store's state. Checks that wait on a server reply go through
 * TestHost.idleUntil and must return true.
 */
package com.app.ezeepay.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.BannerClickDetailsActivity;
import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.PayServiceActivity;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.fragments.ContactUsFragment;
import com.app.ezeepay.fragments.FAQFragment;
import com.app.ezeepay.fragments.FeedBackFragment;
import com.app.ezeepay.fragments.HelpVideoFragment;
import com.app.ezeepay.fragments.HomeFragment;
import com.app.ezeepay.fragments.KycDetailsFragment;
import com.app.ezeepay.fragments.MyProfileFragment;
import com.app.ezeepay.fragments.SettingFragment;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import stubserver.Store;

/** The home screen after log in: dashboard, drawer, settings, a logged-in restart, a session taken over. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Touches the stub server before each test, so it exists before any account is added or
        // any screen is launched.
        TestHost.server();
    }

    @Test
    public void dashboardShowsBalanceAlertAndPrompts() {
        // The email is left unverified and KYC is set to 0, so the dashboard should show the
        // verify-email alert and the KYC prompt.
        Store.User u = Accounts.customer("Esi", "640.00", 0);
        u.emailVerified = false;
        u.kycStatus = 0;
        // One payment recorded for the user; after log in the test expects the isfirsttransaction
        // preference to be true.
        TestHost.server().store().record(u.id, 1003, new BigDecimal("12.00"), "PayMoney", "groceries");

        Activity home = Accounts.logIn(u);

        assertTrue(TestHost.visibleTexts(home).contains("640.00"));
        assertTrue(TestHost.visibleTexts(home).contains(TestHost.server().store().adminAlert));
        assertEquals(View.VISIBLE, home.findViewById(R.id.verify_email_alert).getVisibility());
        assertTrue(PrefrenceUtil.getInstance(home).getBoolean("isfirsttransaction", false));
        // The last alert still showing; its positive button is expected to put the KYC details
        // fragment in the home frame.
        AlertDialog kyc = Accounts.shownAlert();
        assertEquals(home.getString(R.string.kyc_not_uploaded), Accounts.message(kyc));
        kyc.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle(500);
        assertTrue(frame(home) instanceof KycDetailsFragment);
    }

    @Test
    public void bannerTapOpensItsLink() throws Exception {
        Store.User u = Accounts.customer("Yaw", "80.00", 0);
        Activity home = Accounts.logIn(u);

        ViewPager pager = home.findViewById(R.id.banner_viewpager);
        // Two pages, one for each banner the stub store serves; the page index is used below to
        // pick the expected link.
        assertEquals(2, pager.getAdapter().getCount());
        // The pager turns its pages on a timer: the page tapped is the one shown now, found by its own position.
        Field pagePosition = ViewPager.LayoutParams.class.getDeclaredField("position");
        pagePosition.setAccessible(true);
        int position = pager.getCurrentItem();
        View page = null;
        // The pager's children are not kept in page order, so each child's layout position is
        // compared with the current item. If none matches, page stays null and the click below
        // throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pagePosition.getInt(pager.getChildAt(i).getLayoutParams()) == position) {
                page = pager.getChildAt(i);
            }
        }
        page.performClick();

        Intent opened = TestHost.nextStarted(home);
        // The link of the banner at the same index in the store's list, read from its BannerUrl
        // field.
        String link = TestHost.server().store().banners.get(position).getAsJsonObject().get("BannerUrl").getAsString();
        assertEquals(BannerClickDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("bannerurl"));
        Activity details = TestHost.create(BannerClickDetailsActivity.class, opened);
        WebView web = details.findViewById(R.id.banner_click_web_view);
        // The details screen must load that link in its web view, checked through the shadow's
        // last loaded URL.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pullToRefreshShowsTheNewBalance() throws Exception {
        Store.User u = Accounts.customer("Kwame", "200.00", 0);
        Activity home = Accounts.logIn(u);
        // The balance changes on the server only after log in, so 275.50 can appear only if the
        // refresh fetches it again.
        u.balance = new BigDecimal("275.50");

        SwipeRefreshLayout swipe = home.findViewById(R.id.payment_request_swipe_refresh_layout);
        pullToRefresh(swipe);

        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(home).contains("275.50")));
        // The spinner turned on by pullToRefresh must be off again once the new balance is shown.
        assertFalse(swipe.isRefreshing());
        assertEquals("275.50", PrefrenceUtil.getInstance(home).getString("prefCurrentBalance", ""));
    }

    @Test
    public void tilesOpenTheirScreens() {
        Store.User u = Accounts.customer("Abena", "90.00", 0);
        Activity home = Accounts.logIn(u);

        // The telecom tile is expected to start the pay-service screen with the header "Airtime".
        home.findViewById(R.id.fragment_home_view_telecom).performClick();
        TestHost.settle(500);
        Intent airtime = TestHost.nextStarted(home);
        assertEquals(PayServiceActivity.class.getName(), airtime.getComponent().getClassName());
        assertEquals("Airtime", airtime.getStringExtra("pay_service_header"));

        // Pay money only shows the service-not-available alert; nextStarted returning null shows
        // that no screen was started.
        home.findViewById(R.id.fragment_home_pay_money_tv).performClick();
        TestHost.settle(200);
        assertEquals(home.getString(R.string.service_not_avaialble_mesg), Accounts.message(Accounts.shownAlert()));
        assertNull(TestHost.nextStarted(home));
    }

    @Test
    public void drawerShowsTheUserAndOpensEachScreen() {
        Store.User u = Accounts.customer("Akosua", "315.25", 0);
        HomeActivity home = Accounts.logIn(u);

        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        TestHost.settle(500);
        NavigationView nav = home.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertEquals("Akosua Tester", text(header, R.id.header_home_username_tv));
        assertEquals("315.25", text(header, R.id.header_home_user_balance_tv));
        // The header joins the first name with the surname "Tester" that Accounts.customer gives,
        // and shows the ISD code, a space and the mobile number.
        assertEquals("+233 " + u.mobile, text(header, R.id.header_home_user_mob_tv));

        // Each row pairs a menu item id with the fragment class expected in the home frame after
        // it; home comes last, which leaves the dashboard showing before the back presses.
        Object[][] items = {{R.id.my_profile, MyProfileFragment.class}, {R.id.faq, FAQFragment.class},
                {R.id.feedback, FeedBackFragment.class}, {R.id.settings, SettingFragment.class},
                {R.id.contact, ContactUsFragment.class}, {R.id.kyc_detail, KycDetailsFragment.class},
                {R.id.help_video, HelpVideoFragment.class}, {R.id.home, HomeFragment.class}};
        for (Object[] item : items) {
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            TestHost.settle(300);
            assertEquals(item[1], frame(home).getClass());
        }

        // The first back press only shows the exit toast, and the second finishes the activity.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_button_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsTurnNotificationsOffAndOnAndLogOut() {
        Store.User u = Accounts.customer("Kojo", "45.00", 0);
        HomeActivity home = Accounts.logIn(u);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.settings, 0);
        TestHost.settle(300);
        SwitchCompat notifications = home.findViewById(R.id.setting_notification_switch);
        // A new account starts with notifications on.
        assertTrue(notifications.isChecked());

        // Switching off must reach the server (notificationsOn false), and only then is the
        // switch, the prefNotification preference and the off notice checked.
        notifications.performClick();
        assertTrue(TestHost.idleUntil(() -> !u.notificationsOn));
        TestHost.settle(300);
        assertFalse(notifications.isChecked());
        assertFalse(PrefrenceUtil.getInstance(home).getBoolean("prefNotification", true));
        assertTrue(TestHost.visibleTexts(home).contains("Notifications are off."));
        notifications.performClick();
        assertTrue(TestHost.idleUntil(() -> u.notificationsOn));
        TestHost.settle(300);
        assertTrue(notifications.isChecked());

        home.findViewById(R.id.setting_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), TestHost.nextStarted(home).getComponent().getClassName());

        // Log out must finish home, end every live session on the server, clear prefIsLogin and
        // start the login screen.
        home.findViewById(R.id.setting_logout).performClick();
        assertTrue(TestHost.idleUntil(() -> home.isFinishing()));
        assertTrue(TestHost.server().store().liveSessionsOf(u).isEmpty());
        assertFalse(PrefrenceUtil.getInstance(home).getBoolean("prefIsLogin", false));
        assertEquals(LoginSignUpActivity.class.getName(), TestHost.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void restartWithAStoredLoginRefreshesTheProfileAndOpensHome() {
        Store.User u = Accounts.customer("Efua", "150.00", 0);
        // KYC status 1 at log in leaves kyctransaction false; the server then moves to 2 before
        // the restart.
        u.kycStatus = 1;
        Activity first = Accounts.logIn(u);
        assertFalse(PrefrenceUtil.getInstance(first).getBoolean("kyctransaction", true));
        u.kycStatus = 2;

        // A new splash launch with the login still stored must go straight to home and pick up the
        // new KYC status in the preferences.
        Activity again = TestHost.launch(SplashActivity.class, null);

        assertTrue(again instanceof HomeActivity);
        assertTrue(PrefrenceUtil.getInstance(first).getBoolean("kyctransaction", false));
    }

    @Test
    public void sessionTakenOverShowsTheLogoutDialogOnAHomeCall() throws Exception {
        Store.User u = Accounts.customer("Adwoa", "60.00", 0);
        Activity home = Accounts.logIn(u);
        String takenOver = "Your account was logged in on another device. Please log in again.";
        // Ends every live session with a message, so the next home call to the server is answered
        // with it.
        for (Store.Session s : TestHost.server().store().liveSessionsOf(u)) {
            s.endedBy = takenOver;
        }

        pullToRefresh(home.findViewById(R.id.payment_request_swipe_refresh_layout));

        assertTrue(TestHost.idleUntil(() -> Accounts.shownAlert(takenOver) != null));
        // Accepting the dialog must clear prefIsLogin and open the login screen.
        Accounts.shownAlert(takenOver).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle(200);
        assertFalse(PrefrenceUtil.getInstance(home).getBoolean("prefIsLogin", false));
        assertEquals(LoginSignUpActivity.class.getName(), TestHost.nextStarted(home).getComponent().getClassName());
    }

    /**
     * The fragment now in the home frame, which the menu and KYC checks compare against.
     */
    private static Fragment frame(Activity home) {
        return ((HomeActivity) home).getSupportFragmentManager().findFragmentById(R.id.app_bar_home_frame);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Pull to refresh: the spinner is shown and, once it has settled, the layout calls its listener
     * (the end of a view animation, which the host does not play; so the test hands it on).
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is private, so it is read by field name; if the field is absent,
        // getDeclaredField throws and the test fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull leaves it, so a later isRefreshing() of
        // false shows that the screen stopped it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
