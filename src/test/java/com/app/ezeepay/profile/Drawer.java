package com.app.ezeepay.profile;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.api.CustomPicasso;
import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.Map;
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
        u.loginCount = 1;
        return u;
    }

    /** Logs the user in through the login form and returns the home screen that it opens. */
    static HomeActivity logIn(Store.User u) {
        return (HomeActivity) TestHost.create(HomeActivity.class,
                TestHost.nextStarted(TestHost.logIn(u.email, PASSWORD)));
    }

    /**
     * Robolectric runs each test as a new app process in the same JVM: drops what the last test's
     * process left in static fields that hold its context or its folders (the app's Picasso, the
     * FileProvider's roots).
     */
    static void forgetLastProcess() throws ReflectiveOperationException {
        Field picasso = CustomPicasso.class.getDeclaredField("sPicasso");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Picks the item in the drawer and returns the page shown once its first replies are in. */
    static Fragment open(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        TestHost.settle(1500);
        return home.getSupportFragmentManager().findFragmentById(R.id.app_bar_home_frame);
    }
}
