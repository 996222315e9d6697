/*
 * Wraps a single service category id, held as text and sent under the Gson key ServiceCategoryId.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class ChannelListRequest {

    @SerializedName("ServiceCategoryId")
    private String serviceCategoryId;

    public void setServiceCategoryId(String serviceCategoryId) {
        this.serviceCategoryId = serviceCategoryId;
    }

    public String getServiceCategoryId() {
        return serviceCategoryId;
    }

    @Override
    public String toString() {
        return
                "ChannelListRequest{" +
                        "serviceCategoryId = '" + serviceCategoryId + '\'' +
                        "}";
    }
}
