// Part of the stand-in for the wallet's back end (stubs/server): accounts. Log in (a new session
// that takes over the user's older ones), ISD codes, OTP by SMS, sign up, forgot, change password,
// log out.
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;

import java.util.Map;

final class AuthApi {
    static final String TAKEN_OVER = "Your account was logged in on another device. Please log in again.";

    private AuthApi() {
    }

    static void register(StubServer s) {
        s.route("UserController/Login", AuthApi::login);
        s.plainRoute("MasterDataController/IsdCodes", AuthApi::isdCodes);
        s.route("UserController/SendOtp", AuthApi::sendOtp);
        s.route("UserController/VerifyOTP", AuthApi::verifyOtp);
        s.route("UserController/SignUp", AuthApi::signUp);
        s.route("UserController/ForgotPassword", AuthApi::forgotPassword);
        s.route("UserController/ChangePassword", AuthApi::changePassword);
        s.route("UserController/Logout", AuthApi::logout);
    }

    /**
     * {SecretKey (email or mobile), Password, DeviceToken (FCM), DeviceType, DeviceUniqueId} ->
     * the profile with the new session's Token, PublicKey, PrivateKey and LoginType (1 first login,
     * 2 later ones, 3 after a password reset).
     */
    static Api.Reply login(Api.Req r) throws Api.Fail {
        String secret = r.str("SecretKey").trim();
        if (secret.isEmpty() || r.str("Password").isEmpty()) {
            throw fail("Please enter your email or mobile number and your password.");
        }
        Store.User u = secret.contains("@") ? r.store.userByEmail(secret) : r.store.userByMobile(secret);
        if (u == null || !u.checkPassword(r.str("Password"))) {
            throw fail("Invalid email/mobile number or password.");
        }
        for (Store.Session old : r.store.liveSessionsOf(u)) {
            old.endedBy = TAKEN_OVER;
        }
        u.deviceId = r.str("DeviceUniqueId").isEmpty() ? r.session.deviceId : r.str("DeviceUniqueId");
        u.deviceToken = r.str("DeviceToken");
        int loginType = u.mustChangePassword ? 3 : u.loginCount == 0 ? 1 : 2;
        u.loginCount++;
        Map<String, Object> result = withSession(HomeApi.profile(r.store, u), r.store.openSession(u.deviceId, u.id));
        result.put("LoginType", loginType);
        return Api.Reply.ok("Login successful.", result);
    }

    /** Plain GET -> the list of CountryCode {CountryId, CountryCode, Name, IsdCode, CountryFlag}. */
    static Api.Reply isdCodes(Api.Req r) {
        return Api.Reply.ok("Success", r.store.isdCodes);
    }

    /** {IsdCode, MobileNo}: a 4-digit OTP by SMS (the server log and sms()). */
    static Api.Reply sendOtp(Api.Req r) throws Api.Fail {
        String isd = r.str("IsdCode").trim();
        String mobile = Store.digits(r.str("MobileNo"));
        if (isd.isEmpty() || mobile.isEmpty()) {
            throw fail("Please enter your country code and mobile number.");
        }
        if (r.store.userByMobile(isd + mobile) != null) {
            throw fail("This mobile number is already registered.");
        }
        Store.Otp otp = new Store.Otp();
        otp.isd = isd;
        otp.mobile = mobile;
        otp.code = Wire.code(4);
        otp.expiresAt = System.currentTimeMillis() + r.store.otpTtlMillis;
        r.store.otps.put(Store.otpKey(isd, mobile), otp);
        r.store.sendSms(isd + mobile, otp.code + " is your verification code for " + isd + " " + mobile
                + ". It expires in " + r.store.otpTtlMillis / 60000 + " minutes.");
        return Api.Reply.ok("An OTP has been sent to " + isd + " " + mobile + ".", null);
    }

    /** {IsdCode, MobileNo, Otp}: marks the number verified when the OTP is right and in time. */
    static Api.Reply verifyOtp(Api.Req r) throws Api.Fail {
        Store.Otp otp = r.store.otp(r.str("IsdCode"), r.str("MobileNo"));
        if (otp == null) {
            throw fail("Please request an OTP first.");
        }
        if (System.currentTimeMillis() > otp.expiresAt) {
            throw fail("This OTP has expired. Please request a new one.");
        }
        if (!otp.code.equals(r.str("Otp").trim())) {
            throw fail("Invalid OTP.");
        }
        otp.verified = true;
        return Api.Reply.ok("Your mobile number has been verified.", null);
    }

    /**
     * {FirstName, LastName, EmailId, IsdCode, MobileNo, Otp, Password, DeviceToken, DeviceType,
     * DeviceUniqueId, ReferalDetails}: creates the account once its number was verified by OTP;
     * answers the profile with a new session's Token and key pair.
     */
    static Api.Reply signUp(Api.Req r) throws Api.Fail {
        String first = r.str("FirstName").trim();
        String last = r.str("LastName").trim();
        String email = r.str("EmailId").trim();
        String isd = r.str("IsdCode").trim();
        String mobile = Store.digits(r.str("MobileNo"));
        String password = r.str("Password");
        if (first.isEmpty() || last.isEmpty() || email.isEmpty() || isd.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            throw fail("Please fill in all the fields.");
        }
        Store.Otp otp = r.store.otp(isd, mobile);
        if (otp == null || !otp.verified || !otp.code.equals(r.str("Otp").trim())) {
            throw fail("Please verify your mobile number with the OTP first.");
        }
        if (r.store.userByEmail(email) != null) {
            throw fail("This email address is already registered.");
        }
        if (r.store.userByMobile(isd + mobile) != null) {
            throw fail("This mobile number is already registered.");
        }
        Store.User u = r.store.addUser(first, last, email, isd, mobile, password);
        u.deviceId = r.str("DeviceUniqueId").isEmpty() ? r.session.deviceId : r.str("DeviceUniqueId");
        u.referralDetails = r.str("ReferalDetails");
        r.store.otps.remove(Store.otpKey(isd, mobile));
        Map<String, Object> result = withSession(HomeApi.profile(r.store, u), r.store.openSession(u.deviceId, u.id));
        result.put("IsMobileNoVerified", true);
        return Api.Reply.ok("Your account has been created.", result);
    }

    /** {EmailId}: resets the password to a generated one, mailed to the user; next login is type 3. */
    static Api.Reply forgotPassword(Api.Req r) throws Api.Fail {
        String email = r.str("EmailId").trim();
        if (email.isEmpty()) {
            throw fail("Please enter your email address.");
        }
        Store.User u = r.store.userByEmail(email);
        if (u == null) {
            throw fail("No account is registered with this email address.");
        }
        String password = "Tmp@" + Wire.code(6);
        u.setPassword(password);
        u.mustChangePassword = true;
        r.store.sendMail(u.email, "Your password has been reset. Log in with this temporary password"
                + " and choose a new one: " + password);
        return Api.Reply.ok("A new password has been sent to " + u.email + ".", null);
    }

    /** {CurrentPassword, NewPassword, ConfirmPassword} of the logged-in user. */
    static Api.Reply changePassword(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        String current = r.str("CurrentPassword");
        String next = r.str("NewPassword");
        if (!u.checkPassword(current)) {
            throw fail("Your current password is incorrect.");
        }
        if (next.isEmpty()) {
            throw fail("Please enter a new password.");
        }
        if (!next.equals(r.str("ConfirmPassword"))) {
            throw fail("The new passwords do not match.");
        }
        if (next.equals(current)) {
            throw fail("The new password must differ from the current one.");
        }
        u.setPassword(next);
        u.mustChangePassword = false;
        return Api.Reply.ok("Your password has been changed.", null);
    }

    /** Ends the session. */
    static Api.Reply logout(Api.Req r) throws Api.Fail {
        r.user();
        r.session.endedBy = "You have been logged out.";
        return Api.Reply.ok("You have been logged out.", null);
    }

    private static Map<String, Object> withSession(Map<String, Object> profile, Store.Session s) {
        profile.putAll(map("IsSuccess", true, "Status", 200, "StatusCode", 200, "Token", s.token,
                "PublicKey", s.publicKey, "PrivateKey", s.privateKey));
        return profile;
    }
}
