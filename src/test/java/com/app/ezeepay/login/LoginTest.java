/*
 * Drives the login screens under Robolectric against the stub server from TestHost, and checks
 * both what the app shows or starts and what the server's Store records. setUp reads the shared
 * Store into mStore before each test. Tests that need an account make a fresh one through
 * Forms.newUser, so no earlier test has touched its sessions or login count. Each test taps views
 * and then lets TestHost helpers run the main looper before it asserts. The takeover test also
 * plays a second phone by calling the server's HTTP API directly.
 */
package com.app.ezeepay.login;

import static com.app.ezeepay.login.Forms.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.activities.ForgetPasswordActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.activities.TutorialActivity;
import com.app.ezeepay.fragments.LoginFragment;
import com.app.ezeepay.fragments.SignUpFragment;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import stubserver.Store;
import stubserver.Wire;

/** Logging in from the login form, the screens it leads to, and moving between the forms. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One password for every account these tests create and then log in with.
     */
    private static final String PASSWORD = "Secret@123";
    /**
     * The stub server's data, used to look up the session that the app's saved token belongs to.
     */
    private Store mStore;

    @Before
    public void setUp() {
        mStore = TestHost.server().store();
    }

    /**
     * A new account's first login (type 1) leads to the tutorial. After the saved prefs are
     * cleared, the same account logs in by mobile number and goes to Home.
     */
    @Test
    public void logInByEmailOrMobileGoesOnByLoginType() {
        Store.User user = Forms.newUser(PASSWORD);

        Activity login = TestHost.logIn(user.email, PASSWORD);
        assertStarted(TutorialActivity.class, TestHost.nextStarted(login));
        // The login screen must finish once it has handed over to the next screen.
        assertTrue(login.isFinishing());
        // The session the app saved: the login flag, the user id and the auth token.
        PrefrenceUtil prefs = PrefrenceUtil.getInstance(login);
        assertTrue(prefs.getBoolean("prefIsLogin", false));
        assertEquals(user.id, prefs.getInt("prefUserId", 0));
        // The token must be a key in the server's sessions map that points back to this user; for
        // a token the server never issued, get returns null and the dereference throws.
        assertEquals(user.id, mStore.sessions.get(prefs.getString("prefAuthToken", "")).userId);

        // Logged out, the same account logs in again by its mobile number: type 2, the home screen.
        prefs.clearAllPref();
        // prefs was cleared, so this is a logged-out login by mobile number rather than by email.
        login = TestHost.logIn(user.mobile, PASSWORD);
        assertStarted(HomeActivity.class, TestHost.nextStarted(login));
        // The token is read again because this login wrote a new one.
        assertEquals(user.id, mStore.sessions.get(prefs.getString("prefAuthToken", "")).userId);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // The returned activity hosts the login form, since its fields are looked up on it
        // directly.
        Activity login = TestHost.launch(SplashActivity.class, null);

        ((EditText) login.findViewById(R.id.login_email_phone_et)).setText("ama.mensah@example.com");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("Wallet@124");
        login.findViewById(R.id.login_button).performClick();

        // The snackbar carries the server's text. No screen starts and the login flag stays false.
        assertTrue(TestHost.sawSnackbar(login, "Invalid email/mobile number or password."));
        assertNull(TestHost.nextStarted(login));
        assertFalse(PrefrenceUtil.getInstance(login).getBoolean("prefIsLogin", false));
    }

    @Test
    public void tutorialShowsFourSlidesThenHome() {
        Store.User user = Forms.newUser(PASSWORD);
        Activity login = TestHost.logIn(user.email, PASSWORD);
        // The tutorial is built from the exact intent that the login started.
        Activity tutorial = TestHost.create(TutorialActivity.class, TestHost.nextStarted(login));

        ViewPager pager = tutorial.findViewById(R.id.tutorial_viewpager);
        LinearLayout dots = tutorial.findViewById(R.id.tutorial_footer);
        // Four pages, with one indicator dot for each.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // Moving to the last page (index 3) must give the fourth dot the selected drawable,
        // checked by the resource it was created from.
        pager.setCurrentItem(3);
        assertEquals(R.drawable.selecteditem_dot,
                shadowOf(((ImageView) dots.getChildAt(3)).getDrawable()).getCreatedFromResId());
        // Start leaves for Home and finishes the tutorial.
        tutorial.findViewById(R.id.tutorial_start_button).performClick();

        assertStarted(HomeActivity.class, TestHost.nextStarted(tutorial));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void movesBetweenLoginSignUpAndForgotPassword() {
        Activity screen = TestHost.launch(SplashActivity.class, null);

        // Sign-up and login are fragments swapped inside R.id.login_container. Fragment
        // transactions commit on the looper, so each switch is awaited with idleUntil.
        screen.findViewById(R.id.login_signup_tv).performClick();
        assertTrue(TestHost.idleUntil(() -> shown(screen) instanceof SignUpFragment));
        screen.findViewById(R.id.signUp_already_login_tv).performClick();
        assertTrue(TestHost.idleUntil(() -> shown(screen) instanceof LoginFragment));
        screen.findViewById(R.id.login_signup_tv).performClick();
        assertTrue(TestHost.idleUntil(() -> shown(screen) instanceof SignUpFragment));
        // Back from sign-up returns to the login fragment instead of closing the activity, as the
        // isFinishing check below confirms.
        screen.onBackPressed();
        assertTrue(TestHost.idleUntil(() -> shown(screen) instanceof LoginFragment));
        assertFalse(screen.isFinishing());

        // Forgot password is its own activity, built from the intent the login screen started.
        // Going back finishes it and leaves the login fragment in place.
        screen.findViewById(R.id.login_forgetPassword_image).performClick();
        Activity forget = TestHost.create(ForgetPasswordActivity.class, TestHost.nextStarted(screen));
        assertTrue(TestHost.visibleTexts(forget).contains(forget.getString(R.string.Forget_pass)));
        forget.onBackPressed();
        assertTrue(forget.isFinishing());
        assertTrue(shown(screen) instanceof LoginFragment);
    }

    /**
     * A login from another device ends this phone's session, and this phone only finds out on its
     * next authenticated call.
     */
    @Test
    public void secondLoginTakesOverFirstSession() throws Exception {
        Store.User user = Forms.newUser(PASSWORD);
        // With a login count of 1, this login goes to Home rather than to the tutorial.
        user.loginCount = 1;
        Activity login = TestHost.logIn(user.email, PASSWORD);
        assertStarted(HomeActivity.class, TestHost.nextStarted(login));
        // Kept so the first session can be found in the store after the takeover.
        String firstToken = PrefrenceUtil.getInstance(login).getString("prefAuthToken", "");

        logInOnAnotherPhone(user.email, PASSWORD);
        // The other phone's login marks the first session as ended.
        assertNotNull(mStore.sessions.get(firstToken).endedBy);

        // This phone's next call: changing the password, as Settings offers it.
        Activity change = TestHost.create(ChangePasswordActivity.class, null);
        ((EditText) change.findViewById(R.id.change_password_current)).setText(PASSWORD);
        ((EditText) change.findViewById(R.id.change_password_new)).setText("Newer@123");
        ((EditText) change.findViewById(R.id.change_password_confirm_password)).setText("Newer@123");
        // The change is refused with the takeover message in an alert. OK sends the user back to
        // the login screen and clears the login flag.
        change.findViewById(R.id.change_password_save).performClick();
        String takenOver = "Your account was logged in on another device. Please log in again.";
        assertTrue(TestHost.idleUntil(() -> takenOver.equals(Forms.dialogMessage())));
        Forms.tapOk();

        assertStarted(LoginSignUpActivity.class, TestHost.nextStarted(change));
        assertFalse(PrefrenceUtil.getInstance(change).getBoolean("prefIsLogin", false));
        // The old password still matches, so the refused change never reached the store.
        assertTrue(user.checkPassword(PASSWORD));
    }

    /**
     * The fragment now in the login container, or null if there is none.
     */
    private static Fragment shown(Activity screen) {
        return ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    /** The same account logs in from another phone, over the wire protocol. */
    private static void logInOnAnotherPhone(String email, String password) throws Exception {
        String api = TestHost.server().baseUrl() + "api/";
        // First step of the protocol: request a temporary token for device "other-phone". Its
        // result carries the Token header value and a PublicKey.
        JsonObject keys = JsonParser.parseString(post(api + "SessionController/TempToken", "",
                "{\"DeviceUniqueId\":\"other-phone\"}")).getAsJsonObject().getAsJsonObject("result");
        JsonObject login = new JsonObject();
        login.addProperty("SecretKey", email);
        login.addProperty("Password", password);
        login.addProperty("DeviceType", "1");
        login.addProperty("DeviceUniqueId", "other-phone");
        JsonObject body = new JsonObject();
        // The login fields travel encrypted with that key inside the Request field.
        body.addProperty("Request", Wire.encrypt(keys.get("PublicKey").getAsString(), login.toString()));
        // The reply is ignored; the test checks the effect in the store.
        post(api + "UserController/Login", keys.get("Token").getAsString(), body.toString());
    }

    /**
     * A blocking POST carrying the given Token header. It returns the body whatever the status
     * code, because HttpClient.send does not throw on error statuses.
     */
    private static String post(String url, String token, String json) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Token", token)
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
