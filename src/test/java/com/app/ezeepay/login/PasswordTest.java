/*
 * Walks the forgot-password flow from start to end. The app asks the stub server to mail a new
 * password, and the test reads that password from the server's mail log and logs in with it. The
 * login must lead to a forced password change, which refuses a wrong current password and accepts
 * the mailed one. After that the app logs out. mServer, set in setUp, gives access to the mail
 * log, and the user object gives access to the stored password.
 */
package com.app.ezeepay.login;

import static com.app.ezeepay.login.Forms.assertStarted;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.activities.ForgetPasswordActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.utils.PrefrenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import stubserver.Store;

/** Forgot password from the login form, and the forced change of password that follows. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private StubServer mServer;

    @Before
    public void setUp() {
        mServer = TestHost.server();
    }

    @Test
    public void forgotPasswordMailsNewOneAndNextLoginForcesChange() {
        Store.User user = Forms.newUser("Secret@123");
        // Counts as logged in before, so the later login is not a first login.
        user.loginCount = 1;
        Activity login = TestHost.launch(SplashActivity.class, null);

        login.findViewById(R.id.login_forgetPassword_image).performClick();
        Activity forget = TestHost.create(ForgetPasswordActivity.class, TestHost.nextStarted(login));
        ((EditText) forget.findViewById(R.id.forget_email_id_et)).setText(user.email);
        forget.findViewById(R.id.forget_submit_bt).performClick();
        String sent = "A new password has been sent to " + user.email + ".";
        assertTrue(TestHost.idleUntil(() -> sent.equals(Forms.dialogMessage())));
        Forms.tapOk();
        // After OK, the forgot-password screen returns to the login form.
        assertStarted(LoginSignUpActivity.class, TestHost.nextStarted(forget));

        List<String> mails = mServer.mails();
        // The last mail must look like "<email>: <anything>: Tmp@<digits>", and group 1 captures
        // the password. For example, a line ending in ": Tmp@4821" yields Tmp@4821. The email is
        // quoted so that its dots match only literal dots.
        Matcher mail = Pattern.compile("^" + Pattern.quote(user.email) + ": .*: (Tmp@\\d+)$").matcher(mails.get(mails.size() - 1));
        assertTrue(mail.find());
        String mailed = mail.group(1);
        login = TestHost.logIn(user.email, mailed);
        // The mailed password's login must start the change screen with isFromLogin set.
        Intent forced = TestHost.nextStarted(login);
        assertStarted(ChangePasswordActivity.class, forced);
        assertTrue(forced.getBooleanExtra("isFromLogin", false));

        Activity change = TestHost.create(ChangePasswordActivity.class, forced);
        // The wrong current password is refused with the server's message.
        fill(change, "Wrong@123", "Fresh@2025");
        assertTrue(TestHost.sawSnackbar(change, "Your current password is incorrect."));
        // The right current password brings up the success dialog and changes the stored password.
        fill(change, mailed, "Fresh@2025");
        assertTrue(TestHost.idleUntil(() -> change.getString(R.string.change_password_success)
                .equals(Forms.dialogMessage())));
        assertTrue(user.checkPassword("Fresh@2025"));
        Forms.tapOk();

        // After OK the session is cleared and the login form is shown again.
        Intent back = TestHost.nextStarted(change);
        assertStarted(LoginSignUpActivity.class, back);
        assertFalse(PrefrenceUtil.getInstance(change).getBoolean("prefIsLogin", false));
        Activity form = TestHost.create(LoginSignUpActivity.class, back);
        assertTrue(TestHost.visibleTexts(form).contains("[Email or mobile number]"));
    }

    /**
     * Types the current password, then the new one twice (new and confirmation), then taps save.
     */
    private static void fill(Activity change, String current, String fresh) {
        ((EditText) change.findViewById(R.id.change_password_current)).setText(current);
        ((EditText) change.findViewById(R.id.change_password_new)).setText(fresh);
        ((EditText) change.findViewById(R.id.change_password_confirm_password)).setText(fresh);
        change.findViewById(R.id.change_password_save).performClick();
    }
}
