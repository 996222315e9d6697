/*
 * Describes one country by numeric id, code, name, ISD code and flag, and implements Parcelable so
 * instances can travel in Android Bundles and Intents. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, the int id first and then the four strings. A Parcel
 * is read back in sequence with no field names, so reordering either side alone would shift every
 * value.
 */
package com.app.ezeepay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryCode implements Parcelable {

    /**
     * Android looks this up by the exact name CREATOR; it rebuilds instances through the Parcel
     * constructor and allocates arrays for typed array reads.
     */
    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel in) {
            return new CountryCode(in);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };
    /**
     * The strings default to empty and the id to 0, so a new instance has no null fields until a
     * setter or a Parcel supplies one.
     */
    private int CountryId = 0;
    private String CountryCode = "";
    private String Name = "";
    private String IsdCode = "";
    private String CountryFlag = "";

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIsdCode() {
        return IsdCode;
    }

    public void setIsdCode(String isdCode) {
        IsdCode = isdCode;
    }

    public CountryCode() {

    }

    /**
     * A null string written by writeToParcel comes back as null here, replacing the empty-string
     * default.
     */
    public CountryCode(Parcel in) {
        CountryId = in.readInt();
        CountryCode = in.readString();
        Name = in.readString();
        IsdCode = in.readString();
        CountryFlag = in.readString();
    }

    public String getCountryFlag() {
        return CountryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        CountryFlag = countryFlag;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(CountryId);
        parcel.writeString(CountryCode);
        parcel.writeString(Name);
        parcel.writeString(IsdCode);
        parcel.writeString(CountryFlag);
    }

}
