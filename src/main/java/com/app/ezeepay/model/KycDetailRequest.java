/*
 * Carries one long user id, read and written through getUserId and setUserId.
 */
package com.app.ezeepay.model;

public class KycDetailRequest {
    private long UserId;

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        this.UserId = userId;
    }
}
