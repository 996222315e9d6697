/*
 * Holds the list of countries offered for DTH recharge, nested three levels deep. The Countries
 * list sits inside result and then CountryListResponse.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the countries offered for DTH recharge (plain JSON, not encrypted).
 */
public class DTHIsdCodeResponse {

    private boolean isSuccess;
    private String message;
    private int status;
    private Result result;

    public boolean isIsSuccess() {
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
         * Reaching a country takes getResult().getCountryListResponse().getCountries().get(i). Any
         * level may be null if the reply leaves it out.
         */
        private CountryList CountryListResponse;

        public CountryList getCountryListResponse() {
            return CountryListResponse;
        }

        public static class CountryList {

            private List<CountriesItem> Countries;

            public List<CountriesItem> getCountries() {
                return Countries;
            }
        }

        public static class CountriesItem {

            /**
             * CountryId is the number for that country, and Country is its name.
             */
            private int CountryId;
            private String Country;

            public int getCountryId() {
                return CountryId;
            }

            public String getCountry() {
                return Country;
            }
        }
    }
}
