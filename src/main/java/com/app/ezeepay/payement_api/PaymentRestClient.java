package com.app.ezeepay.payement_api;

import com.app.ezeepay.api.ApiConstants;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.model.EncryptedRequestBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit client for the pay services (airtime, TV, ISP, mobile money, international recharge).
 * It talks to the same back end, with the same token headers, as RestClient.
 */
public class PaymentRestClient {

    public static final String PAY_AIRTIME = "ThridPartyApiController/AirtimeServices";
    public static final String PAY_TV = "ThridPartyApiController/TVServices";
    public static final String PAY_ISP = "ThridPartyApiController/ISPServices";
    public static final String PAY_MOBILE_MONEY = "ThridPartyApiController/MobileMoneyServices";

    /**
     * isLogin picks whether a stored auth token may be sent, as in RestClient.
     */
    public static PaymentApis getApis(boolean isLogin) {
        return RestClient.getRetrofit(isLogin).create(PaymentApis.class);
    }

    public interface PaymentApis {

        @POST(PAY_AIRTIME)
        Call<String> getAirtimePayResponse(@Body EncryptedRequestBean encryptedRequestBean);

        @POST(PAY_TV)
        Call<String> getTVPayResponse(@Body EncryptedRequestBean encryptedRequestBean);

        @POST(PAY_ISP)
        Call<String> getPayIspService(@Body EncryptedRequestBean encryptedRequestBean);

        @POST(PAY_MOBILE_MONEY)
        Call<String> getPayMobileMoneyService(@Body EncryptedRequestBean encryptedRequestBean);

        @POST(ApiConstants.INTERNATIONAL_RECHARGE_GET_PRODUCT)
        Call<String> getInternationalRechargeProducts(@Body EncryptedRequestBean encryptedRequestBean);

        @POST(ApiConstants.PAY_INTERNATIONAL_RECHARGE)
        Call<String> payInternationalRecharge(@Body EncryptedRequestBean encryptedRequestBean);
    }
}
