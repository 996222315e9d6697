package com.app.ezeepay.profile;

import androidx.fragment.app.Fragment;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.HomeActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** The drawer pages' tests' own accounts, and the way to a page: log in, pick it in the drawer. */
final class Drawer {
    static final String PASSWORD = "Pages@2024";
    private static final AtomicInteger NEXT = new AtomicInteger(5700000);

    private Drawer() {
    }

    /** A new customer who has logged in before (login type 2), email unverified, no KYC documents. */
    static Store.User newUser(String firstName) {
        int n = NEXT.incrementAndGet();
        Store.User u = TestHost.server().store().addUser(firstName, "Tester", "pages" + n + "@example.com",
                "+233", "27" + n, PASSWORD);
        // Set after addUser so the account counts as one that has logged in before, as described
        // above.
        u.loginCount = 1;
        return u;
    }

    /** Logs the user in through the login form and returns the home screen that it opens. */
    static HomeActivity logIn(Store.User u) {
        return (HomeActivity) TestHost.create(HomeActivity.class,
                TestHost.nextStarted(TestHost.logIn(u.email, PASSWORD)));
    }

    /** Picks the item in the drawer and returns the page shown once its first replies are in. */
    static Fragment open(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Gives the page 1.5 s of idling so its first server replies are in before the caller
        // looks at it.
        TestHost.settle(1500);
        return home.getSupportFragmentManager().findFragmentById(R.id.app_bar_home_frame);
    }
}
