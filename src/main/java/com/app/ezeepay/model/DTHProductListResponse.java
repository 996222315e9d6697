/*
 * Holds a DTH product reply: an outcome flag, a message, a status code and a result that wraps a
 * list of products. Each product carries display text, three price strings and a product id.
 * Callers read it from the top down, getResult() then getProductListDisplayResponse(). Either step
 * returns null when nothing was set, so check both before iterating.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the DTH products of an operator, with their prices.
 */
public class DTHProductListResponse {

    /**
     * Read through isIsSuccess() and false when never set.
     */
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

        private List<ProductListDisplayResponse> ProductListDisplayResponse;

        public List<ProductListDisplayResponse> getProductListDisplayResponse() {
            return ProductListDisplayResponse;
        }

        public static class ProductListDisplayResponse {

            /**
             * DisplayContent is the only field with a setter, so the shown text can be replaced
             * while the prices and the product id keep their received values.
             */
            private String DisplayContent;
            private String AmountInLe;
            private String AmountInUsd;
            private String AmountInLocalCountry;
            private String product_id;

            public String getDisplayContent() {
                return DisplayContent;
            }

            public void setDisplayContent(String displayContent) {
                this.DisplayContent = displayContent;
            }

            public String getAmountInLe() {
                return AmountInLe;
            }

            public String getAmountInUsd() {
                return AmountInUsd;
            }

            public String getAmountInLocalCountry() {
                return AmountInLocalCountry;
            }

            public String getProduct_id() {
                return product_id;
            }
        }
    }
}
