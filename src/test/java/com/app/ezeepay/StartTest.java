/*
 * Drives the first launch through Robolectric against the stub server. One test follows
 * SplashActivity to the login screen and checks the device session the server stored. Two others
 * keep the splash where it fails, offline or without a device id. They check its message, that
 * nothing was started and that no device token was saved.
 */
package com.app.ezeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.fragments.LoginFragment;
import com.app.ezeepay.utils.PrefrenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The first launch: SplashActivity opens a device session and shows the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Store mStore;

    @Before
    public void setUp() {
        // TestHost.server() also clears the last process's statics and gives the device an
        // ANDROID_ID, so it has to run before each test.
        mStore = TestHost.server().store();
    }

    @Test
    public void firstLaunchOpensDeviceSessionAndShowsLoginForm() {
        Activity screen = TestHost.launch(SplashActivity.class, null);

        assertTrue(screen instanceof LoginSignUpActivity);
        assertTrue(((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.login_container) instanceof LoginFragment);
        // visibleTexts reports an empty field by its hint in brackets, so this matches the login
        // field's hint.
        assertTrue(TestHost.visibleTexts(screen).contains("[Email or mobile number]"));
        String deviceId = Settings.Secure.getString(screen.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The session is looked up by the device token the app saved, so this also proves the
        // token was stored.
        Store.Session session = mStore.sessions.get(PrefrenceUtil.getInstance(screen).getString("prefDeviceToken", ""));
        assertNotNull(session);
        assertEquals(deviceId, session.deviceId);
        assertEquals(0, session.userId);
        assertEquals(1, mStore.devices.get(deviceId).deviceType);
    }

    @Test
    public void offlineSplashShowsMessageAndStays() {
        Application.getInstance().setIsNetworkConnected(false);

        // create rather than launch: the splash must stay in front, and nextStarted below checks
        // it started nothing.
        Activity splash = TestHost.create(SplashActivity.class, null);

        // The expected message is the two string resources joined with no separator between them.
        String message = splash.getString(R.string.invalid_token) + splash.getString(R.string.alert_no_internet);
        assertTrue(TestHost.visibleTexts(splash).contains(message));
        assertNull(TestHost.nextStarted(splash));
        assertTrue(PrefrenceUtil.getInstance(splash).getString("prefDeviceToken", "").isEmpty());
    }

    @Test
    public void refusedTempTokenShowsServerMessageAndStays() {
        // A device without an ANDROID_ID gets no session from the server.
        Settings.Secure.putString(Application.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, null);

        // The id is cleared after setUp's TestHost.server() assigned one, and before the splash is
        // created, so the splash asks without an id.
        Activity splash = TestHost.create(SplashActivity.class, null);

        assertTrue(TestHost.visibleTexts(splash).contains("This device could not be identified."));
        assertNull(TestHost.nextStarted(splash));
        assertTrue(PrefrenceUtil.getInstance(splash).getString("prefDeviceToken", "").isEmpty());
    }
}
