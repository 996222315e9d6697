/*
 * A Parcelable item with an int merchant id, a name and a profile image string, so an entry can be
 * handed between Android components. Fields start as 0 and empty strings. writeToParcel and the
 * Parcel constructor move them in the same int, String, String order, and CREATOR rebuilds
 * instances.
 */
package com.app.ezeepay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MerchantListModel implements Parcelable {
    /**
     * The fields are package-private, so classes in this package can read or change them directly
     * without going through the setters.
     */
    int MerchantId = 0;
    String Name = "";
    String ProfileImage = "";

    public int getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(int merchantId) {
        this.MerchantId = merchantId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        this.ProfileImage = profileImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.MerchantId);
        dest.writeString(this.Name);
        dest.writeString(this.ProfileImage);
    }

    public MerchantListModel() {
    }

    protected MerchantListModel(Parcel in) {
        this.MerchantId = in.readInt();
        // If Name or ProfileImage was set to null, writeString sends a null marker and readString
        // returns null here. The empty-string defaults therefore do not survive that round trip.
        this.Name = in.readString();
        this.ProfileImage = in.readString();
    }

    public static final Creator<MerchantListModel> CREATOR = new Creator<MerchantListModel>() {
        @Override
        public MerchantListModel createFromParcel(Parcel source) {
            return new MerchantListModel(source);
        }

        @Override
        public MerchantListModel[] newArray(int size) {
            return new MerchantListModel[size];
        }
    };
}
