/*
 * Holds the reply to an email verification request: a success flag, an int status code, a message
 * and a long OtpId, each read and written through plain accessors with no checks.
 */
package com.app.ezeepay.model;

public class VerifyEmailRespo {
    private boolean IsSuccess;
    private int StatusCode;
    private String Message;
    private long OtpId;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public long getOtpId() {
        return OtpId;
    }

    public void setOtpId(long otpId) {
        OtpId = otpId;
    }
}
