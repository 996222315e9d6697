/*
 * A plain data holder for a reply made of an outcome envelope (a success flag, a message and an
 * int status) around a ResultBean. The ResultBean nests one TransferToBean and a list of
 * InternationalAirtimeAmountResponsesBean entries. Every member is a bare getter or setter over
 * one field, with no checks, defaults or copying, so an instance holds exactly what was last set.
 * Any field never set stays null, false or 0. Readers walk down from getResult() and must
 * null-check at each level, because no nested object or list is created here.
 */
package com.app.ezeepay.model;

import java.util.List;

public class InternationalRechargeProductResponse {
    /**
     * Read through isIsSuccess(). Bean introspection strips the "is" prefix and reports a property
     * called isSuccess, which matches this field's name.
     */
    private boolean isSuccess;
    private String message;
    /**
     * An independent int next to isSuccess. Nothing here ties the two together, so a caller may
     * see a status value alongside a false flag and must decide which one to trust.
     */
    private int status;
    /**
     * Stays null until setResult is called, so every read of nested data through getResult() needs
     * a null check first.
     */
    private ResultBean result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The inner payload: an int key, three loosely typed values, one TransferToBean and five
     * lists. It is static, so it can be built and filled without an outer instance.
     */
    public static class ResultBean {
        /**
         * Field names start with capitals or mix underscores, and the accessors copy them
         * (getRstKey, getRetail_price_list). Renaming a field without its accessors, or the other
         * way round, splits the name seen by code working on fields from the name seen by code
         * calling methods.
         */
        private int RstKey;
        /**
         * Message, responsestring and AmountInCedi are declared Object, so they can hold a String,
         * a number, a nested structure or null, depending on what set them. Check the runtime type
         * with instanceof before casting, or a ClassCastException follows.
         */
        private Object Message;
        private Object responsestring;
        private Object AmountInCedi;
        private TransferToBean TransferTo;
        /**
         * The String lists are separate fields. Nothing checks that Products, retail_price_list
         * and wholesale_price_list have the same length, or that index i means the same item in
         * each. Compare sizes before pairing them by position; for example, index 2 of a
         * three-item Products list with a two-item price list throws IndexOutOfBoundsException.
         */
        private List<String> DisplayContent;
        private List<String> Products;
        private List<String> retail_price_list;
        private List<String> wholesale_price_list;
        /**
         * Per-amount entries, each carrying its own msisdn, display text and three amount strings.
         * The field is null until set, and an empty list is stored as given.
         */
        private List<InternationalAirtimeAmountResponsesBean> internationalAirtimeAmountResponses;

        public int getRstKey() {
            return RstKey;
        }

        public void setRstKey(int RstKey) {
            this.RstKey = RstKey;
        }

        public Object getMessage() {
            return Message;
        }

        public void setMessage(Object Message) {
            this.Message = Message;
        }

        public Object getResponsestring() {
            return responsestring;
        }

        public void setResponsestring(Object responsestring) {
            this.responsestring = responsestring;
        }

        public Object getAmountInCedi() {
            return AmountInCedi;
        }

        public void setAmountInCedi(Object AmountInCedi) {
            this.AmountInCedi = AmountInCedi;
        }

        public TransferToBean getTransferTo() {
            return TransferTo;
        }

        public void setTransferTo(TransferToBean TransferTo) {
            this.TransferTo = TransferTo;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding to or clearing the returned
         * list changes this object. The same holds for every list getter in this class.
         */
        public List<String> getDisplayContent() {
            return DisplayContent;
        }

        public void setDisplayContent(List<String> DisplayContent) {
            this.DisplayContent = DisplayContent;
        }

        public List<String> getProducts() {
            return Products;
        }

        public void setProducts(List<String> Products) {
            this.Products = Products;
        }

        public List<String> getRetail_price_list() {
            return retail_price_list;
        }

        public void setRetail_price_list(List<String> retail_price_list) {
            this.retail_price_list = retail_price_list;
        }

        public List<String> getWholesale_price_list() {
            return wholesale_price_list;
        }

        public void setWholesale_price_list(List<String> wholesale_price_list) {
            this.wholesale_price_list = wholesale_price_list;
        }

        public List<InternationalAirtimeAmountResponsesBean> getInternationalAirtimeAmountResponses() {
            return internationalAirtimeAmountResponses;
        }

        public void setInternationalAirtimeAmountResponses(List<InternationalAirtimeAmountResponsesBean> internationalAirtimeAmountResponses) {
            this.internationalAirtimeAmountResponses = internationalAirtimeAmountResponses;
        }

        /**
         * Thirteen String fields (country and operator data, connection status, currency, price
         * lists, authentication_key and error details) followed by seventeen Object fields. Each
         * field has one plain getter and setter, and none is derived from another.
         */
        public static class TransferToBean {
            private String country;
            private String countryid;
            private String operator;
            private String operatorid;
            private String connection_status;
            /**
             * destination_msisdn is a String, while the msisdn field further down is an Object.
             * They are two separate fields, and setting one leaves the other untouched.
             */
            private String destination_msisdn;
            private String destination_currency;
            /**
             * product_list, retail_price_list and wholesale_price_list are single Strings here,
             * unlike the List<String> fields with similar names in ResultBean. The two sets are
             * separate, and nothing copies or converts one into the other.
             */
            private String product_list;
            private String retail_price_list;
            private String wholesale_price_list;
            private String authentication_key;
            /**
             * error_code and error_txt are set independently of connection_status and of each
             * other. A caller cannot infer one from another and should read each one it needs.
             */
            private String error_code;
            private String error_txt;
            /**
             * From here to the end of the field list, every field is Object. A number and its
             * String form are both legal values, so code reading these must handle both before
             * using them.
             */
            private Object transactionid;
            private Object msisdn;
            private Object reference_operator;
            private Object originating_currency;
            private Object product_requested;
            private Object actual_product_sent;
            /**
             * wholesale_price, retail_price, service_fee and balance are not numeric types. Any
             * sum or comparison needs an explicit conversion after checking what was stored;
             * casting straight to Double fails if a String was set.
             */
            private Object wholesale_price;
            private Object retail_price;
            private Object service_fee;
            private Object balance;
            private Object sms_sent;
            private Object sms;
            /**
             * cid1, cid2 and cid3 are three independent slots with identical accessor shapes, and
             * nothing here orders or relates them.
             */
            private Object cid1;
            private Object cid2;
            private Object cid3;
            private Object return_timestamp;
            private Object return_version;

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getCountryid() {
                return countryid;
            }

            public void setCountryid(String countryid) {
                this.countryid = countryid;
            }

            public String getOperator() {
                return operator;
            }

            public void setOperator(String operator) {
                this.operator = operator;
            }

            public String getOperatorid() {
                return operatorid;
            }

            public void setOperatorid(String operatorid) {
                this.operatorid = operatorid;
            }

            public String getConnection_status() {
                return connection_status;
            }

            public void setConnection_status(String connection_status) {
                this.connection_status = connection_status;
            }

            public String getDestination_msisdn() {
                return destination_msisdn;
            }

            public void setDestination_msisdn(String destination_msisdn) {
                this.destination_msisdn = destination_msisdn;
            }

            public String getDestination_currency() {
                return destination_currency;
            }

            public void setDestination_currency(String destination_currency) {
                this.destination_currency = destination_currency;
            }

            public String getProduct_list() {
                return product_list;
            }

            public void setProduct_list(String product_list) {
                this.product_list = product_list;
            }

            public String getRetail_price_list() {
                return retail_price_list;
            }

            public void setRetail_price_list(String retail_price_list) {
                this.retail_price_list = retail_price_list;
            }

            public String getWholesale_price_list() {
                return wholesale_price_list;
            }

            public void setWholesale_price_list(String wholesale_price_list) {
                this.wholesale_price_list = wholesale_price_list;
            }

            public String getAuthentication_key() {
                return authentication_key;
            }

            public void setAuthentication_key(String authentication_key) {
                this.authentication_key = authentication_key;
            }

            public String getError_code() {
                return error_code;
            }

            public void setError_code(String error_code) {
                this.error_code = error_code;
            }

            public String getError_txt() {
                return error_txt;
            }

            public void setError_txt(String error_txt) {
                this.error_txt = error_txt;
            }

            public Object getTransactionid() {
                return transactionid;
            }

            public void setTransactionid(Object transactionid) {
                this.transactionid = transactionid;
            }

            public Object getMsisdn() {
                return msisdn;
            }

            public void setMsisdn(Object msisdn) {
                this.msisdn = msisdn;
            }

            public Object getReference_operator() {
                return reference_operator;
            }

            public void setReference_operator(Object reference_operator) {
                this.reference_operator = reference_operator;
            }

            public Object getOriginating_currency() {
                return originating_currency;
            }

            public void setOriginating_currency(Object originating_currency) {
                this.originating_currency = originating_currency;
            }

            public Object getProduct_requested() {
                return product_requested;
            }

            public void setProduct_requested(Object product_requested) {
                this.product_requested = product_requested;
            }

            public Object getActual_product_sent() {
                return actual_product_sent;
            }

            public void setActual_product_sent(Object actual_product_sent) {
                this.actual_product_sent = actual_product_sent;
            }

            public Object getWholesale_price() {
                return wholesale_price;
            }

            public void setWholesale_price(Object wholesale_price) {
                this.wholesale_price = wholesale_price;
            }

            public Object getRetail_price() {
                return retail_price;
            }

            public void setRetail_price(Object retail_price) {
                this.retail_price = retail_price;
            }

            public Object getService_fee() {
                return service_fee;
            }

            public void setService_fee(Object service_fee) {
                this.service_fee = service_fee;
            }

            public Object getBalance() {
                return balance;
            }

            public void setBalance(Object balance) {
                this.balance = balance;
            }

            public Object getSms_sent() {
                return sms_sent;
            }

            public void setSms_sent(Object sms_sent) {
                this.sms_sent = sms_sent;
            }

            public Object getSms() {
                return sms;
            }

            public void setSms(Object sms) {
                this.sms = sms;
            }

            public Object getCid1() {
                return cid1;
            }

            public void setCid1(Object cid1) {
                this.cid1 = cid1;
            }

            public Object getCid2() {
                return cid2;
            }

            public void setCid2(Object cid2) {
                this.cid2 = cid2;
            }

            public Object getCid3() {
                return cid3;
            }

            public void setCid3(Object cid3) {
                this.cid3 = cid3;
            }

            public Object getReturn_timestamp() {
                return return_timestamp;
            }

            public void setReturn_timestamp(Object return_timestamp) {
                this.return_timestamp = return_timestamp;
            }

            public Object getReturn_version() {
                return return_version;
            }

            public void setReturn_version(Object return_version) {
                this.return_version = return_version;
            }
        }

        /**
         * All five fields are Strings, the three amounts included. Sorting or summing them needs
         * parsing first, and a non-numeric value fails only at parse time, not when it is set.
         */
        public static class InternationalAirtimeAmountResponsesBean {
            private String msisdn;
            /**
             * Shares its name with ResultBean's DisplayContent, but here it is a single String for
             * one entry rather than a list.
             */
            private String DisplayContent;
            private String AmountInLe;
            private String AmountInUsd;
            private String AmountInLocalCountry;

            public String getMsisdn() {
                return msisdn;
            }

            public void setMsisdn(String msisdn) {
                this.msisdn = msisdn;
            }

            public String getDisplayContent() {
                return DisplayContent;
            }

            public void setDisplayContent(String DisplayContent) {
                this.DisplayContent = DisplayContent;
            }

            public String getAmountInLe() {
                return AmountInLe;
            }

            public void setAmountInLe(String AmountInLe) {
                this.AmountInLe = AmountInLe;
            }

            public String getAmountInUsd() {
                return AmountInUsd;
            }

            public void setAmountInUsd(String AmountInUsd) {
                this.AmountInUsd = AmountInUsd;
            }

            public String getAmountInLocalCountry() {
                return AmountInLocalCountry;
            }

            public void setAmountInLocalCountry(String AmountInLocalCountry) {
                this.AmountInLocalCountry = AmountInLocalCountry;
            }
        }
    }
}
