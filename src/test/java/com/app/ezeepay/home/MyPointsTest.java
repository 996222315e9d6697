package com.app.ezeepay.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.MyPoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import stubserver.Store;

/** The points screen (MyPoints): points earned, the redeem history, and redeeming all points. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsTest {

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void pointsScreenShowsTheHistoryAndRedeemsThePointsIntoTheBalance() throws Exception {
        Store.User u = Accounts.customer("Efua", "100.00", 1500);
        TestHost.server().store().record(0, u.id, new BigDecimal("5.00"), "RedeemPoints", "500 points");
        Activity home = Accounts.logIn(u);
        Activity points = TestHost.create(MyPoints.class, new Intent(home, MyPoints.class));

        assertEquals("1500", ((TextView) points.findViewById(R.id.earned_points)).getText().toString());
        assertEquals("15.00", ((TextView) points.findViewById(R.id.earned_amount)).getText().toString());
        RecyclerView history = points.findViewById(R.id.redeem_points_recycler);
        assertEquals(1, history.getAdapter().getItemCount());
        assertTrue(TestHost.visibleTexts(history).contains("-5.00"));

        points.findViewById(R.id.redeem_layout).performClick();
        AlertDialog dialog = Accounts.shownAlert();
        assertEquals("1500", ((TextView) dialog.findViewById(R.id.redeemable_points)).getText().toString());
        dialog.findViewById(R.id.btn_redeem).performClick();
        assertTrue(TestHost.idleUntil(() -> u.points == 0));
        assertEquals(new BigDecimal("115.00"), u.balance);

        SwipeRefreshLayout refresh = points.findViewById(R.id.redeem_points_swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(TestHost.idleUntil(() -> history.getAdapter().getItemCount() == 2 && !refresh.isRefreshing()));
        assertEquals("0", ((TextView) points.findViewById(R.id.earned_points)).getText().toString());
    }
}
