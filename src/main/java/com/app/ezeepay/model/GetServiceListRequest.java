package com.app.ezeepay.model;

/**
 * Request body for the DTH lists: services, operators of a service, products of an operator.
 */
public class GetServiceListRequest {

    /**
     * All ids are strings, so an int id such as ServiceId 12 must become "12" before it is set.
     */
    private String country_id;
    private String operator_id;
    private String service_id;

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setOperator_id(String operator_id) {
        this.operator_id = operator_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
