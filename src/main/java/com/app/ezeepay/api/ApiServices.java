/*
 * Declares the back end's HTTP calls as a Retrofit interface. RestClient.getApis turns it into a
 * working proxy, and each method, once its Call is executed or enqueued, sends one request to the
 * path its annotation takes from ApiConstants, resolved against BASE_URL. Most methods post an
 * EncryptedRequestBean and return Call<String>, so no model mapping happens here and the caller
 * interprets the reply. A few map JSON straight into model classes through RestClient's Gson
 * converter. Methods without a parameter send no payload of their own, so the server sees only the
 * path and the headers that RestClient adds.
 */
package com.app.ezeepay.api;

import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.DTHIsdCodeResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.IsdCodeResponse;
import com.app.ezeepay.model.TempTokenResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit checks each method when it is first invoked through the proxy, so a wrong annotation or
 * parameter type shows up as an error at that call, not when create() runs.
 */
public interface ApiServices {
    @POST(ApiConstants.UPDATE_PROFILE)
    Call<String> updateprofileapi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.GET_BANK_LIST)
    Call<String> getBankList();

    @POST(ApiConstants.IS_FIRST_TRANSACTION)
    Call<String> isFirstTransaction(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.PAY_MONEY_TRANSFER_TO_BANK)
    Call<String> payMoneyTransferToBank(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.KYC_DETAILS)
    Call<String> getKycDetail(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.SEND_VERIFICATION_EMAIL)
    Call<String> sendVerificationEmail(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.SHARE_EARN_GET_REWARD)
    Call<String> getReferralRewardPoints(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.SHARE_EARN_REWARD_LIST)
    Call<String> getReferralRewardList(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.MANAGE_PAYMENT_REQUEST)
    Call<String> managePaymentRequest(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.BANNER_IMAGES)
    Call<String> getBannerImages();

    /**
     * One of the few GET calls here; GET cannot carry a body, so no bean is passed.
     */
    @GET(ApiConstants.LOGOUT_API)
    Call<String> logOutApi();

    @POST(ApiConstants.IS_VERIFIED_ACC)
    Call<String> isVerifiedAccount(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.GET_CHANNEL_LIST)
    Call<String> findChannelList(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.CHANGE_PASSWORD)
    Call<String> changepasswordapi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.GET_GHINGER_WEB_URL)
    Call<String> getGhingerWebUrl(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.LOOK_UP)
    Call<String> callLookUpApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.PAY_WITH_MOMO)
    Call<String> callPayWithMoMoApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.PAY_WITH_CARD_PAY_SERVICE_FOR_MOMO)
    Call<String> callPayWithCardApiForMomo(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.TTF_CREDIT_CARD_OPTION_2)
    Call<String> ttfPayByCreditCardOption2(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.TTB_PAY_WITH_CARD)
    Call<String> callTBBPayWithCardApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.PAY_WITH_CARD_PAY_SERVICE)
    Call<String> callPayWithCardApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.VIEW_TRANSACTION)
    Call<String> viewTransaction(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.VIEW_PAYMENT_REQUEST)
    Call<String> viewPaymentRequest(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.PAYMENT_REQUEST)
    Call<String> paymentRequest(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.RECENT_TRANSACTION_LIST_API)
    Call<String> getRecentTransactionApiList(@Body EncryptedRequestBean encryptedRequestBean);

    /**
     * Takes no parameter, so the request names no user; only the headers RestClient adds go with
     * it.
     */
    @POST(ApiConstants.GET_PROFILE)
    Call<String> getprofileapi();

    /**
     * Sent as GET, while merchantPayApi below posts to a different path under
     * MerchantPaymentController.
     */
    @GET(ApiConstants.MERCHANT_REQUEST)
    Call<String> merchantListApi();

    /**
     * Posts to the same path as getPayMerchantService near the end, so either method reaches the
     * same endpoint.
     */
    @POST(ApiConstants.MERCHANT_REQUEST_PAY)
    Call<String> merchantPayApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.PAY_MONEY)
    Call<String> payMoney(@Body EncryptedRequestBean encryptedRequestBean);

    /**
     * Both overloads of getCurrentBalance hit the same path; Retrofit tells them apart by their
     * parameter list, and this one sends an empty body.
     */
    @POST(ApiConstants.FIND_CURRENT_BALANCE)
    Call<String> getCurrentBalance();

    @POST(ApiConstants.FIND_CURRENT_BALANCE)
    Call<String> getCurrentBalance(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.LOGIN_API)
    Call<String> loginApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.FORGOT_API)
    Call<String> forgetApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.FEEDBACK_)
    Call<String> feedbackapi();

    /**
     * Typed as IsdCodeResponse, so Gson maps the JSON reply into that model; fields marked final,
     * transient or static on it are skipped, as RestClient configures.
     */
    @GET(ApiConstants.ISD_CODE)
    Call<IsdCodeResponse> isdApi();

    @POST(ApiConstants.SENDOTP_API)
    Call<String> sendotpApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.VERIFY_API)
    Call<String> verifyApi(@Body EncryptedRequestBean encryptedRequestBean);

    //international recharge
    @GET(ApiConstants.COUNTRY_LIST_FOR_DTH)
    Call<DTHIsdCodeResponse> getCountryListForDTH();

    @POST(ApiConstants.GET_BUNDLES)
    Call<String> getBundles(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.CREDIT_CARD_OPTION_2)
    Call<String> payByCreditCardOption2(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.CREDIT_CARD_OPTION_2_FOR_MOMO)
    Call<String> payByCreditCardOption2ForMomo(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.ADD_MONET_BY_MASTER_CARD)
    Call<String> addMoneyByMasterCard(@Body EncryptedRequestBean encryptedRequestBean);

    /**
     * GET with a String result; the reply is not mapped to a model.
     */
    @GET(ApiConstants.FAQ)
    Call<String> faqapi();

    @POST(ApiConstants.SIGNUP_API)
    Call<String> signUpApi(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.GET_SUB_CATEGORY_LIST)
    Call<String> getSubCategoryList(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.AFRO_BASKET_LOGIN)
    Call<String> getAfroBasketDetails(@Body EncryptedRequestBean encryptedRequestBean);

    /**
     * Carries no body, so nothing in the request picks out a notification beyond the headers
     * RestClient adds.
     */
    @POST(ApiConstants.UPDATE_READ_NOTIFICATION_STATUS)
    Call<String> updateReadNotificationStatus();

    @POST(ApiConstants.GET_NOTIFICATION_LIST)
    Call<String> getNotificationList();

    @POST(ApiConstants.GET_NOTIFICATION_COUNT)
    Call<String> getNotificationCount();

    @POST(ApiConstants.BOOK_HOTEL)
    Call<String> getBookHotelResponse(@Body EncryptedRequestBean encryptedRequestBean);

    /**
     * An overload pair on one path: this version posts an empty body, and the next posts an
     * encrypted bean.
     */
    @POST(ApiConstants.SEND_REQUEST)
    Call<String> sendRequestCallBack();

    @POST(ApiConstants.SEND_REQUEST)
    Call<String> sendRequestCallBack(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.SAVE_FEEDBACK)
    Call<String> saveFeedBACK(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.CHANGE_NOTIFICATION)
    Call<String> changenotifiactionApi();

    @POST(ApiConstants.GET_HOTEL_LIST)
    Call<String> getHotelList();

    @POST(ApiConstants.FLIGHT_AND_HOTEL)
    Call<String> getFlightAndHotelDetailsl(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.CARD_PAYMENT)
    Call<String> cardPayment(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.DOC_UPLOAD)
    Call<String> docUpload(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.REDEEM_POINTS)
    Call<String> redeemPoints(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.REDEEM_HISTORY)
    Call<String> redeemHistory(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.MERCHANT_STORE_TRA_HISTORY)
    Call<String> getMerchantHistory(@Body EncryptedRequestBean encryptedRequestBean);

    /**
     * Bodyless POST, so the commission list the server returns depends only on the path and the
     * headers.
     */
    @POST(ApiConstants.SERVICE_COMMISSION_LIST)
    Call<String> serviceCommissionList();

    @POST(ApiConstants.DOWNLOAD_TRANSACTION)
    Call<String> downloadTransaction(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.GET_ADMIN_ALERT)
    Call<String> getAdminAlert();

    //Temp Token
    @POST(ApiConstants.GENERATE_TEMP_TOKEN)
    Call<TempTokenResponseBean> generateTempToken(@Body CommonRequestBean commonRequestBean);

    //anonymous user
    @POST(ApiConstants.ANONYMOUS_USER)
    Call<String> getAnonymousUser(@Body EncryptedRequestBean encryptedRequestBean);

    //International recharge
    @POST(ApiConstants.GET_DTH_SERVICE_LIST)
    Call<String> getDTHServiceList(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.GET_DTH_PRODUCT_LIST)
    Call<String> getDTHProductList(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.GET_DTH_OPERATOR_LIST)
    Call<String> getDTHOperatorList(@Body EncryptedRequestBean encryptedRequestBean);

    @POST(ApiConstants.PAY_AT_DTH_RECHARGE)
    Call<String> payAtDTHRecharge(@Body EncryptedRequestBean encryptedRequestBean);

    //Pay merchant service
    @POST(ApiConstants.PAY_MERCHANY_SERVICE)
    Call<String> getPayMerchantService(@Body EncryptedRequestBean encryptedRequestBean);


    /**
     * Posts to a path under CardPaymentController, whose value is set in the mobile money block of
     * ApiConstants.
     */
    @POST(ApiConstants.MOBILE_MONEY_PAYMENT)
    Call<String> mobileMoneyPayment(@Body EncryptedRequestBean encryptedRequestBean);
}
