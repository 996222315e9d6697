/*
 * Declares a log tag constant and a private method with an empty body.
 */
package com.app.ezeepay.fcm;

public class MyFirebaseInstanceIDService {

    private static final String TAG = "MyFirebaseIIDService";

    private void sendRegistrationToServer() {
    }

}
