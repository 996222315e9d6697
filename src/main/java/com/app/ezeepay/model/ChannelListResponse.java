/*
 * Holds the reply listing the provider channels of one service category. Each ResultItem carries
 * the ids and names a channel picker needs.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the provider channels of a service category.
 */
public class ChannelListResponse {

    private boolean isSuccess;
    private String message;
    /**
     * Unlike most replies here, this one has no status field, so only isIsSuccess and the message
     * tell the outcome.
     */
    private List<ResultItem> result;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultItem> getResult() {
        return result;
    }

    public static class ResultItem {

        /**
         * WalletServiceId and ServiceCategoryId are the numbers ChannelSelectionCallback passes on
         * as channelId and serviceCategoryId.
         */
        private int WalletServiceId;
        private String ServiceName;
        private int ServiceCategoryId;
        private String DisplayServiceName;
        private String ImageUrl;

        public int getWalletServiceId() {
            return WalletServiceId;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public int getServiceCategoryId() {
            return ServiceCategoryId;
        }

        public String getDisplayServiceName() {
            return DisplayServiceName;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
