/*
 * Drives the sign-up form inside the login screen. It covers picking an ISD code from a searchable
 * dialog, sending an OTP through the stub server, verifying it from a simulated SMS broadcast, the
 * form's own validation messages, the help dialog and the terms link. setUp opens the splash,
 * switches to sign-up and waits until the register view exists, so every test starts on a fresh
 * form. sendOtp checks that exactly one SMS is logged for each send. register lets 3 s of looper
 * time pass before it taps. Results are read back from the server's Store and SMS log.
 */
package com.app.ezeepay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.TestHost;
import com.app.ezeepay.activities.SplashActivity;
import com.app.ezeepay.activities.TutorialActivity;
import com.app.ezeepay.activities.WebPageLoaderActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.Store;

/** Signing up from the login form: ISD code, OTP by SMS, the form's checks, help and terms. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Passes the form's password pattern; formChecksItsFields uses "simple" to fail it.
     */
    private static final String PASSWORD = "Joined@2025";
    private StubServer mServer;
    /**
     * The activity from setUp that hosts the sign-up form; every view lookup goes through it.
     */
    private Activity mScreen;

    @Before
    public void setUp() {
        mServer = TestHost.server();
        mScreen = TestHost.launch(SplashActivity.class, null);
        mScreen.findViewById(R.id.login_signup_tv).performClick();
        // Waits until the sign-up fragment's register view is attached.
        TestHost.idleUntil(() -> mScreen.findViewById(R.id.signUp_register_tv) != null);
    }

    @Test
    public void signUpWithOtpFromSmsCreatesAccount() {
        // Opens the ISD dialog and filters it down to one row with "Sierra". The tapped view is
        // built straight from the adapter, so its click listener runs without layout. The chosen
        // code, +232, then shows in isd_name_tv.
        mScreen.findViewById(R.id.mIsd_parent).performClick();
        ListView codes = ShadowDialog.getLatestDialog().findViewById(R.id.search_search_isd_lV);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_search_isd_dialog_et)).setText("Sierra");
        assertEquals(1, codes.getAdapter().getCount());
        codes.getAdapter().getView(0, null, codes).findViewById(R.id.linParent).performClick();
        assertEquals("+232", text(R.id.isd_name_tv));

        // A fresh number, and an email built from it, so the new account cannot clash with any
        // earlier one.
        String mobile = Forms.newMobile();
        String email = "efua" + mobile + "@example.com";
        fillForm("Efua", "Boateng", email, PASSWORD, PASSWORD, mobile);
        sendOtp();
        // The last logged SMS goes back to the app as if Play services had retrieved it. The
        // number is verified without the code being typed.
        receiveSms(mServer.sms().get(mServer.sms().size() - 1));
        assertTrue(TestHost.sawSnackbar(mScreen, "Your mobile number has been verified."));
        register();

        // Success shows as the dialog's title, not its message, so dialogTitle is used here.
        assertTrue(TestHost.idleUntil(() -> "Your account has been created.".equals(dialogTitle())));
        Store.User user = mServer.store().userByEmail(email);
        assertNotNull(user);
        // The account keeps the picked ISD code, not the +233 the form starts with.
        assertEquals("+232", user.isd);
        assertEquals(mobile, user.mobile);
        assertTrue(user.checkPassword(PASSWORD));
        Forms.tapOk();
        Forms.assertStarted(TutorialActivity.class, TestHost.nextStarted(mScreen));
    }

    @Test
    public void wrongOtpShowsServerMessage() {
        String mobile = Forms.newMobile();
        fillForm("Yaw", "Asante", "yaw" + mobile + "@example.com", PASSWORD, PASSWORD, mobile);
        sendOtp();
        // Reads the real code, then types one that must differ: 2222 if the code is 1111,
        // otherwise 1111.
        String code = mServer.store().otp("+233", mobile).code;

        ((EditText) mScreen.findViewById(R.id.signup_enter_otp_et)).setText(code.equals("1111") ? "2222" : "1111");

        // Typing the code alone starts the check; no button is tapped. The stored OTP stays
        // unverified.
        assertTrue(TestHost.sawSnackbar(mScreen, "Invalid OTP."));
        assertFalse(mServer.store().otp("+233", mobile).verified);
    }

    @Test
    public void signUpBeforeOtpIsVerifiedIsRefused() {
        String mobile = Forms.newMobile();
        fillForm("Abena", "Osei", "abena" + mobile + "@example.com", PASSWORD, PASSWORD, mobile);

        ((EditText) mScreen.findViewById(R.id.signup_enter_otp_et)).setText("1234");
        // A code typed before any OTP was sent brings up send_otp_error.
        assertTrue(TestHost.sawSnackbar(mScreen, mScreen.getString(R.string.send_otp_error)));
        register();

        // Register then refuses with wrong_otp, and no account is stored.
        assertTrue(TestHost.sawSnackbar(mScreen, mScreen.getString(R.string.wrong_otp)));
        assertNull(mServer.store().userByEmail("abena" + mobile + "@example.com"));
    }

    @Test
    public void formChecksItsFields() {
        // With the mobile field empty, send OTP reports that; "12" then counts as an invalid
        // number.
        sendOtpShows(R.string.signup_empty_mobile);
        fillForm("", "", "", "", "", "12");
        sendOtpShows(R.string.validation_invalid_phone_number);

        // Everything but the mobile is empty, so the first-name error is the one reported.
        registerShows(R.string.error_first_name);
        fillForm("Kwame", "Mensah", "kwame@example.com", "simple", "simple", "241112233");
        // "simple" fails the password pattern.
        registerShows(R.string.error_password_pattern_invalid);
        fillForm("Kwame", "Mensah", "kwame@example.com", PASSWORD, "Other@2025", "241112233");
        // A valid password with a different confirmation fails the match check.
        registerShows(R.string.error_confirmpassword_mismatch);
        fillForm("Kwame", "Mensah", "kwame.example.com", PASSWORD, PASSWORD, "241112233");
        ((EditText) mScreen.findViewById(R.id.signup_enter_otp_et)).setText("123");
        // The email has no @, and the invalid-email error is what register reports.
        registerShows(R.string.error_invalid_email);
        ((EditText) mScreen.findViewById(R.id.signup_email_id_et)).setText("kwame@example.com");
        ((CheckBox) mScreen.findViewById(R.id.signup_checkbox)).setChecked(false);
        // With the email fixed, the unticked terms box is the error left.
        registerShows(R.string.error_terms_condition);
    }

    @Test
    public void helpShowsOnEntryAndTermsLinkOpensTerms() throws Exception {
        // The help dialog is already showing when the form opens, so it is picked out from the
        // shown dialogs by its recycler view.
        Dialog help = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.help_list_recycler_view) != null).findFirst().get();
        RecyclerView rows = help.findViewById(R.id.help_list_recycler_view);
        // The help list has eight rows, and its close button hides the dialog.
        assertEquals(8, rows.getAdapter().getItemCount());
        help.findViewById(R.id.ic_close_help).performClick();
        assertFalse(help.isShowing());

        TextView terms = mScreen.findViewById(R.id.signup_terms_txt);
        Spanned text = (Spanned) terms.getText();
        // The first ClickableSpan in the terms text is clicked directly on the TextView.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);

        Intent page = TestHost.nextStarted(mScreen);
        assertEquals(WebPageLoaderActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/terms.html", page.getStringExtra("keyWebUrl"));
        // The page is a bundled asset. AssetManager.open throws IOException if terms.html is
        // absent.
        mScreen.getAssets().open("terms.html").close();
    }

    /**
     * Sets every field and ticks terms; it neither sends the OTP nor registers.
     */
    private void fillForm(String first, String last, String email, String password, String confirm, String mobile) {
        ((EditText) mScreen.findViewById(R.id.signup_first_name_et)).setText(first);
        ((EditText) mScreen.findViewById(R.id.signup_last_name_et)).setText(last);
        ((EditText) mScreen.findViewById(R.id.signup_email_id_et)).setText(email);
        ((EditText) mScreen.findViewById(R.id.signup_password_et)).setText(password);
        ((EditText) mScreen.findViewById(R.id.signup_confirm_password_et)).setText(confirm);
        ((EditText) mScreen.findViewById(R.id.signup_verfiy_phone_et)).setText(mobile);
        ((CheckBox) mScreen.findViewById(R.id.signup_checkbox)).setChecked(true);
    }

    private void sendOtp() {
        // The snackbar repeats the ISD code and number as shown on screen, for example "An OTP has
        // been sent to +232 501000007.". Exactly one new SMS must be logged.
        int before = mServer.sms().size();
        mScreen.findViewById(R.id.signup_send_otp_tv).performClick();
        assertTrue(TestHost.sawSnackbar(mScreen, "An OTP has been sent to "
                + text(R.id.isd_name_tv) + " " + text(R.id.signup_verfiy_phone_et) + "."));
        assertEquals(before + 1, mServer.sms().size());
    }

    /** Play services hands the app the SMS it was waiting for. */
    private void receiveSms(String sms) {
        // Built like the SmsRetriever broadcast: its action, a SUCCESS status and the message
        // text, sent with the Play services permission string.
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms);
        mScreen.sendBroadcast(intent, "com.google.android.gms.auth.api.phone.permission.SEND");
    }

    /** Taps register once the form's 3 s guard against double taps has passed. */
    private void register() {
        // Lets 3 s pass on the main looper first, so this tap is not swallowed by the guard after
        // an earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        mScreen.findViewById(R.id.signUp_register_tv).performClick();
    }

    private void registerShows(int message) {
        register();
        // The expected text is the failure message, so a failed check names the missing message.
        assertTrue(mScreen.getString(message), TestHost.sawSnackbar(mScreen, mScreen.getString(message)));
    }

    private void sendOtpShows(int message) {
        mScreen.findViewById(R.id.signup_send_otp_tv).performClick();
        assertTrue(mScreen.getString(message), TestHost.sawSnackbar(mScreen, mScreen.getString(message)));
    }

    private String text(int id) {
        return ((TextView) mScreen.findViewById(id)).getText().toString();
    }

    /**
     * Like Forms.dialogMessage, but reads the alert's title view; null when no dialog is showing.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }
}
