/*
 * Drives the points screen end to end under Robolectric. Each test logs a customer in with a set
 * number of points, opens the drawer, checks the points in its header and taps them to build
 * MyPoints from the intent Home started. The first test redeems every point through the dialog and
 * then pulls to refresh the history. The second redeems too few points and expects the server's
 * refusal to show inside the dialog, which stays open, with nothing changed.
 */
package com.app.ezeepay.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.MyPoints;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import stubserver.Store;

/** The points screen (MyPoints), opened from the drawer header: points earned, the redeem history, redeeming. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {

    @Before
    public void setUp() {
        // Each test reads and changes users in the server's Store, so the host server is fetched
        // before any screen opens.
        TestHost.server();
    }

    @Test
    public void drawerHeaderOpensThePointsOfAUserWithNoHistoryAndRedeemsThemIntoTheBalance() throws Exception {
        Store.User u = Accounts.customer("Efua", "100.00", 1500);
        Activity points = openFromDrawer(Accounts.logIn(u), "1500");

        assertEquals("1500", ((TextView) points.findViewById(R.id.earned_points)).getText().toString());
        // 1500 points show as 15.00, so 100 points make one unit of money.
        assertEquals("15.00", ((TextView) points.findViewById(R.id.earned_amount)).getText().toString());
        RecyclerView history = points.findViewById(R.id.redeem_points_recycler);
        // A new user has redeemed nothing yet, so the history starts empty.
        assertEquals(0, history.getAdapter().getItemCount());

        points.findViewById(R.id.redeem_layout).performClick();
        AlertDialog dialog = Accounts.shownAlert();
        assertEquals("1500", ((TextView) dialog.findViewById(R.id.redeemable_points)).getText().toString());
        dialog.findViewById(R.id.btn_redeem).performClick();
        // The redeem completes asynchronously, so the test polls until the server holds no points
        // for the user; 100.00 plus the 15.00 they were worth gives 115.00.
        assertTrue(TestHost.idleUntil(() -> u.points == 0));
        assertEquals(new BigDecimal("115.00"), u.balance);

        SwipeRefreshLayout refresh = points.findViewById(R.id.redeem_points_swipe_refresh);
        // SwipeRefreshLayout has no public way to fire its refresh listener, so the private field
        // is read by reflection and called as a pull-down gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first so the wait below can see the screen switch it off when
        // the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(TestHost.idleUntil(() -> history.getAdapter().getItemCount() == 1 && !refresh.isRefreshing()));
        // The one history row is the redeem just made, shown as a negative 15.00.
        assertTrue(TestHost.visibleTexts(history).contains("-15.00"));
        assertEquals("0", ((TextView) points.findViewById(R.id.earned_points)).getText().toString());
    }

    @Test
    public void refusedRedeemShowsTheServersMessage() {
        // 60 points is below the server's minimum, which the expected refusal below names.
        Store.User u = Accounts.customer("Kofi", "20.00", 60);
        Activity points = openFromDrawer(Accounts.logIn(u), "60");

        points.findViewById(R.id.redeem_layout).performClick();
        AlertDialog dialog = Accounts.shownAlert();
        dialog.findViewById(R.id.btn_redeem).performClick();

        String refused = "You can redeem " + TestHost.server().store().reward.MinimumRedeemablePoint + " points or more.";
        // The refusal is searched for inside the dialog's own views.
        assertTrue(TestHost.idleUntil(() -> TestHost.visibleTexts(dialog.getWindow().getDecorView()).contains(refused)));
        assertTrue(dialog.isShowing());
        // Neither the points nor the balance moved.
        assertEquals(60, u.points);
        assertEquals(new BigDecimal("20.00"), u.balance);
    }

    /** Opens the drawer, checks the points its header shows, and taps them: the points screen they open. */
    private static Activity openFromDrawer(HomeActivity home, String headerPoints) {
        // opened without its slide, which the host does not draw, so the drawer's listener hears it open
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Lets the drawer's open callback run so the header is filled before it is read.
        TestHost.settle(500);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(headerPoints, ((TextView) header.findViewById(R.id.show_reward_points)).getText().toString());
        header.findViewById(R.id.redeem_points_layout).performClick();
        // Builds MyPoints from the intent that the header tap started.
        return TestHost.create(MyPoints.class, TestHost.nextStarted(home));
    }
}
