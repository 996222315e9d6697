/*
 * Builds the profile update body from four String fields. Each field has a getter and a setter, so
 * a caller can fill it and read the values back.
 */
package com.app.ezeepay.model;

/**
 * Request body for updating the profile.
 */
public class UpdateProfileModelRequest {

    private String FirstName;
    private String LastName;
    private String EmailId;
    /**
     * ProfileImage is a String, so an image must be turned into text before it is set.
     */
    private String ProfileImage;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        this.EmailId = emailId;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        this.ProfileImage = profileImage;
    }
}
