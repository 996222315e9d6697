/*
 * Holds the partner page reply: an outcome flag, a message, a status code and a Result whose
 * responseString carries the URL. getResult() is null when unset, so check it before reading the
 * URL.
 */
package com.app.ezeepay.model;

/**
 * Reply with the URL of a partner service page in responseString.
 */
public class GhingerWebUrlResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private Result result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private String responseString;

        public String getResponseString() {
            return responseString;
        }
    }
}
