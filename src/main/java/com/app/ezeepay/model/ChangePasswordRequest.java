/*
 * Carries the three password values for a change of password, each starting as an empty string so
 * Gson, which skips null fields by default, still writes every key.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

    /**
     * Gson writes and reads this field under the key CurrentPassword, while the other two fields
     * use their own names as keys.
     */
    @SerializedName("CurrentPassword")
    private String OldPassword = "";
    private String NewPassword = "";
    private String ConfirmPassword = "";

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getConfirmPassword() {
        return ConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        ConfirmPassword = confirmPassword;
    }
}
