/*
 * Carries one email address in the EmailId field, which starts empty; getEmail and setEmail read
 * and write that field despite the shorter name.
 */
package com.app.ezeepay.model;

public class ForgotPasswordRequest {

    String EmailId = "";

    public String getEmail() {
        return EmailId;
    }

    public void setEmail(String email) {
        EmailId = email;
    }
}
