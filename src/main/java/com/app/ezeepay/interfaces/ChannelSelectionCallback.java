package com.app.ezeepay.interfaces;

/**
 * Told which provider channel was chosen: its wallet service id, name and category id.
 */
public interface ChannelSelectionCallback {

    /**
     * Both ids are ints, like WalletServiceId and ServiceCategoryId in
     * ChannelListResponse.ResultItem.
     */
    void onChannelSelected(int channelId, String channelName, int serviceCategoryId);
}
