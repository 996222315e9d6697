/*
 * Request body for a hotel booking. It names the guest, the address, the room cost, the hotel, and
 * the wallet user who pays.
 */
package com.app.ezeepay.model;

/**
 * Request body for booking a room in a hotel.
 */
public class BookHotelRequest {

    private String FirstName;
    private String LastName;
    private String Address;
    /**
     * The room cost is sent as a String and the hotel as an int id. Any field that is never set
     * stays null or 0.
     */
    private String CostOfRoom;
    private int HotelId;
    private long WalletUserId;

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setCostOfRoom(String costOfRoom) {
        this.CostOfRoom = costOfRoom;
    }

    public void setHotelId(int hotelId) {
        this.HotelId = hotelId;
    }

    public void setWalletUserId(long walletUserId) {
        this.WalletUserId = walletUserId;
    }
}
