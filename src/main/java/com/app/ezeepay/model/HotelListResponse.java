/*
 * Holds the hotel list reply: an outcome flag, a message, a status code and a list of hotels. Each
 * hotel has an id, a name, an image, a location, a PDF link, the room cost as a String and a count
 * of available rooms.
 */
package com.app.ezeepay.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the hotels that can be booked.
 */
public class HotelListResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private List<ResultBean> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable, as it is passed to the hotel screens under the "hoteldata" extra.
     */
    public static class ResultBean implements Serializable {

        /**
         * Serializable requires every field to be serializable as well. These fields are all
         * Strings and ints, so any new field should be of such a type or marked transient.
         */
        private int Id;
        private String HotelName;
        private String HotelImage;
        private String Location;
        private String PdfUrl;
        private String CostOfRooms;
        /**
         * Reads 0 when never set, which looks the same as a hotel with no rooms free.
         */
        private int AvailableRooms;

        public int getId() {
            return Id;
        }

        public String getHotelName() {
            return HotelName;
        }

        public String getHotelImage() {
            return HotelImage;
        }

        public String getLocation() {
            return Location;
        }

        public String getPdfUrl() {
            return PdfUrl;
        }

        public String getCostOfRooms() {
            return CostOfRooms;
        }

        public int getAvailableRooms() {
            return AvailableRooms;
        }
    }
}
