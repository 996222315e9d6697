package com.app.ezeepay.model;

/**
 * Reply to a partner booking request: the URL of the partner page in responseString.
 */
public class FlightAndHotelBookingReponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private Result result;

    public boolean isSuccess() {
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

        /**
         * This field is public and has no getter, so callers read it directly; renaming it changes
         * every reader.
         */
        public String responseString;
    }
}
