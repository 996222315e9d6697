/*
 * Holds the reward reply: a message, a status code and a Result with the earned amount and the
 * earned points, both as Strings. There is no outcome flag, so success has to be judged from the
 * status or the message.
 */
package com.app.ezeepay.model;

/**
 * Reply with the referral points earned and what they are worth.
 */
public class GetRewardPointResponse {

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

        private String EarnedAmount;
        private String EarnedPoints;

        public String getEarnedAmount() {
            return EarnedAmount;
        }

        public String getEarnedPoints() {
            return EarnedPoints;
        }
    }
}
