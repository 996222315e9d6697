/*
 * Holds the DTH service list reply: an outcome flag, a message and a status code, then three
 * nested levels: Result, GetServiceListResultResponse and its Services list. A caller reaches a
 * service through getResult().getGetServiceListResponse().getServices(). Any link in that chain
 * may be null when unset.
 */
package com.app.ezeepay.model;

import java.util.List;

/**
 * Reply listing the DTH services of a country.
 */
public class GetServiceListResponse {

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

        private GetServiceListResultResponse GetServiceListResponse;

        public GetServiceListResultResponse getGetServiceListResponse() {
            return GetServiceListResponse;
        }

        public static class GetServiceListResultResponse {

            private List<Services> Services;

            public List<Services> getServices() {
                return Services;
            }

            public static class Services {

                private String Service;
                /**
                 * An int, unlike the String product_id used in the DTH product reply, and 0 when
                 * never set.
                 */
                private int ServiceId;

                public String getService() {
                    return Service;
                }

                /**
                 * Only the service name can be replaced; the id stays as received.
                 */
                public void setService(String service) {
                    this.Service = service;
                }

                public int getServiceId() {
                    return ServiceId;
                }
            }
        }
    }
}
