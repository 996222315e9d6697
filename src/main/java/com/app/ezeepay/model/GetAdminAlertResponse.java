package com.app.ezeepay.model;

/**
 * Reply with the alert that the administrator shows on the home screen.
 */
public class GetAdminAlertResponse {

    /**
     * There is no isSuccess field, so the outcome can be judged only by status and message.
     */
    private String message;
    private int status;
    private Result result;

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
         * Null when the reply omits it.
         */
        private String Description;

        public String getDescription() {
            return Description;
        }
    }
}
