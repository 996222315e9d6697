/*
 * Holds the server root and the relative endpoint paths that ApiServices names in its annotations.
 * RestClient hands BASE_URL to Retrofit, which joins each path onto it. The root is read from a
 * JVM system property once, when the class is first loaded, with a built-in default, so changing
 * the property later has no effect in a running process. The paths carry no leading slash:
 * Retrofit resolves them against the root, and a leading slash would drop the root's api segment.
 * The remaining fields are absolute addresses, a header name and other fixed strings.
 */
package com.app.ezeepay.api;

/**
 * Almost every member is a static final compile-time constant, which is what lets it appear as an
 * annotation value in ApiServices. BASE_URL is computed at load time, so it is not a constant
 * expression; it goes to Retrofit.Builder.baseUrl instead. KEY_NAME is the one field that is not
 * final.
 */
public class ApiConstants {

    /**
     * JVM setting `ezeepay.api` points the app at another back end (keep its trailing slash).
     */
    public static final String BASE_URL = System.getProperty("ezeepay.api", "https://api.wallet-service.example/api/");

    /**
     * An absolute address to an HTML page rather than a relative path; no ApiServices method
     * refers to it, so it is never resolved against BASE_URL.
     */
    public static final String BASE_URL_FOR_MASTER_CARD = "https://203.0.113.10:9097/HtmlTemplates/UBATestGetway.html";
    /**
     * Ends with a query parameter name and its equals sign, so a caller appends the target
     * document's address directly after it.
     */
    public static final String GOOGL_DOCS = "https://docs.google.com/viewer?url=";


    /**
     * Uses the android_asset file scheme, which Android's WebView maps to files bundled in the
     * app's assets folder, so this page loads without a network call.
     */
    public static final String TERMS_AND_CONDITION= "file:///android_asset/terms.html";
    /**
     * RestClient uses this as the name of the request header that carries either the auth token or
     * the device token; changing it changes the header that every call sends.
     */
    public static final String TOKEN = "Token";

    /**
     * From here on every value is relative; for example, GET_BANK_LIST becomes the root followed
     * by TransferTobankController/GetBankListForApp. Each segment is sent exactly as spelled, so
     * editing the spelling changes the URL requested.
     */
    public static final String GET_BANK_LIST = "TransferTobankController/GetBankListForApp";
    public static final String IS_VERIFIED_ACC = "ThridPartyApiController/IsVerifiedAccount";
    public static final String PAY_MONEY_TRANSFER_TO_BANK = "TransferTobankController/PayMoneyTransferToBank";
    public static final String IS_FIRST_TRANSACTION = "UserController/IsFirstTransaction";

    public static final String GET_GHINGER_WEB_URL = "EzipayPartner/LoginWithEzipayPartner";
    public static final String MANAGE_PAYMENT_REQUEST = "PaymentRequestController/ManagePaymentRequest";
    public static final String MERCHANT_STORE_TRA_HISTORY = "PaymentRequestController/GetStoresTransactions";
    public static final String REDEEM_POINTS = "CommonController/RedeemPoints";
    public static final String GET_REFERAL_URL = "CommonController/GetReferalUrl";
    public static final String REDEEM_HISTORY = "CommonController/GetRedeemHistory";
    public static final String GET_ADMIN_ALERT = "CommonController/GetActiveContent";
    public static final String SHARE_EARN_GET_REWARD = "CommonController/GetRewardForUser";
    /**
     * Unlike most paths here, this one and the next three use a bare User or admin segment instead
     * of a name ending in Controller; they are joined onto the root in the same way.
     */
    public static final String SEND_VERIFICATION_EMAIL = "User/SendVerificationEmail";
    public static final String SHARE_AND_EARN = "User/ShareAndEarn";
    public static final String SHARE_EARN_REWARD_LIST = "admin/GetRewardList";
    public static final String VIEW_PAYMENT_REQUEST = "PaymentRequestController/ViewPaymentRequests";
    public static final String KYC_DETAILS = "admin/documentdetail";


    public static final String BANNER_IMAGES = "MasterDataController/GetBanner";

    public static final String CHANGE_NOTIFICATION = "MasterDataController/ChangeNotification";
    public static final String SEND_REQUEST = "MasterDataController/CallBack";

    public static final String CHANGE_PASSWORD = "UserController/ChangePassword";
    public static final String GET_PROFILE = "UserController/UserProfile";
    public static final String UPDATE_PROFILE = "UserController/UpdateUserProfileForApp";
    public static final String DOC_UPLOAD = "UserController/DocumentUpload";
    public static final String GET_NOTIFICATION_LIST = "AppDownloadLog/GetNotification";
    public static final String UPDATE_READ_NOTIFICATION_STATUS = "AppDownloadLog/UpdateNotificationStatus";

    /*----------------------------------------------+
    | U S E R A P I
    +---------------------------------------------*/
    public static final String SIGNUP_API = "UserController/SignUp";
    public static final String SENDOTP_API = "UserController/SendOtp";
    public static final String VERIFY_API = "UserController/VerifyOTP";
    public static final String ISD_CODE = "MasterDataController/IsdCodes";
    public static final String GET_CHANNEL_LIST = "MasterDataController/GetChannelList";
    /**
     * Sits in the user block but belongs to InternationalRechargeController; ApiServices calls it
     * with GET and maps the reply into DTHIsdCodeResponse.
     */
    public static final String COUNTRY_LIST_FOR_DTH = "InternationalRechargeController/GetCountryList";
    public static final String LOGIN_API = "UserController/Login";
    /**
     * Two ApiServices overloads share this path, one posting an empty body and one posting an
     * encrypted bean.
     */
    public static final String FIND_CURRENT_BALANCE = "UserController/FindCurrentBalance";
    public static final String PAY_MONEY = "PayMoneyController/PayMoney";
    public static final String MERCHANT_REQUEST= "MasterDataController/GetMerchantListForApp";
    /**
     * Holds the same path as PAY_MERCHANY_SERVICE further down; merchantPayApi is bound to this
     * constant and getPayMerchantService to that one, so both methods post to one endpoint.
     */
    public static final String MERCHANT_REQUEST_PAY= "MerchantPaymentController/MerchantPayment";
    public static final String FORGOT_API = "UserController/ForgotPassword";
    public static final String PAY_WITH_MOMO = "ThirdParyPaymentByCardController/PaymentByMomo";
    public static final String PAY_WITH_CARD_PAY_SERVICE_FOR_MOMO = "ThirdParyPaymentByCardController/GetCardPaymentUrlForNewFlow";
    public static final String TTF_CREDIT_CARD_OPTION_2 = "ThirdParyPaymentByCardController/MasterCardPaymentForBank";
    public static final String TTB_PAY_WITH_CARD = "ThirdParyPaymentByCardController/GetCardPaymentUrlForBank";
    public static final String PAY_WITH_CARD_PAY_SERVICE = "ThirdParyPaymentByCardController/GetCardPaymentUrl";
    public static final String RECENT_TRANSACTION_LIST_API = "MasterDataController/RecentReceiver";
    public static final String PAYMENT_REQUEST = "PaymentRequestController/MakePaymentRequest";
    public static final String VIEW_TRANSACTION = "PaymentRequestController/ViewTransactions";
    public static final String DOWNLOAD_TRANSACTION = "PaymentRequestController/DownloadReport";


    /* +----------------------------------------------+
    | I N T E R N A T I O N A L   R E C H A R G E
    +---------------------------------------------*/
    public static final String INTERNATIONAL_RECHARGE_GET_PRODUCT = "InternationalRechargeController/GetProductList";
    /**
     * The recharge paths below all sit under InternationalRechargeController, apart from
     * SERVICE_COMMISSION_LIST, which belongs to ThridPartyApiController.
     */
    public static final String PAY_INTERNATIONAL_RECHARGE = "InternationalRechargeController/InternationalAirtimeServices";
    public static final String GET_DTH_SERVICE_LIST = "InternationalRechargeController/GetServiceList";
    public static final String GET_DTH_PRODUCT_LIST = "InternationalRechargeController/GetDTHProductList";
    public static final String GET_DTH_OPERATOR_LIST = "InternationalRechargeController/GetOperatorList";
    public static final String PAY_AT_DTH_RECHARGE = "InternationalRechargeController/InternationalDTHServices";
    public static final String SERVICE_COMMISSION_LIST = "ThridPartyApiController/ServiceCommissionList";

    /* +----------------------------------------------+
    | P A Y M E R C H A N T
    +---------------------------------------------*/
    public static final String PAY_MERCHANY_SERVICE = "MerchantPaymentController/MerchantPayment";


    /*+-----------------------------------------------+
    | E N T E R   V O U C H E R
    +-----------------------------------------------*/
    public static final String GET_SUB_CATEGORY_LIST = "MasterDataController/SubCategory";
    public static final String GET_BUNDLES = "MasterDataController/GetBundles";


    /*+-----------------------------------------------+
    |     M O B I L E   M O N E Y
    +-----------------------------------------------*/
    public static String KEY_NAME = "my_key";

    public static final String MOBILE_MONEY_API_KEY = "YOUR_MOBILE_MONEY_API_KEY";
    public static final String MOBILE_MONEY_SECRET_KEY = "YOUR_MOBILE_MONEY_SECRET_KEY";
    /**
     * The banner above covers only the first few entries; this block also holds hotel,
     * notification, feedback, lookup, FAQ, session, logout and other payment paths.
     */
    public static final String MOBILE_MONEY_PAYMENT = "CardPaymentController/MobileMoneyServicesAggregator";
    public static final String ANONYMOUS_USER = "AppDownloadLog/InsertLog";
    public static final String ADD_MONET_BY_MASTER_CARD = "CardPaymentController/MasterCardPayment";
    public static final String BOOK_HOTEL = "ResortsController/BookHotel";
    public static final String GET_NOTIFICATION_COUNT = "AppDownloadLog/GetNotificationCount";
    public static final String FEEDBACK_ = "MasterDataController/FeedBackTypes";
    public static final String LOOK_UP = "MasterDataController/LookUp";
    public static final String CREDIT_CARD_OPTION_2 = "ThirdParyPaymentByCardController/MasterCardPayment";
    public static final String FAQ = "MasterDataController/FAQ";
    public static final String CARD_PAYMENT = "CardPaymentController/CardPayment";
    /**
     * The only path whose ApiServices method posts a CommonRequestBean and gets back a typed
     * TempTokenResponseBean instead of a String.
     */
    public static final String GENERATE_TEMP_TOKEN = "SessionController/TempToken";
    public static final String SAVE_FEEDBACK = "MasterDataController/SaveFeedBack";
    public static final String GET_HOTEL_LIST = "ResortsController/GetHotels";
    /**
     * ApiServices sends this with GET, so the request carries only the path and the headers
     * RestClient adds.
     */
    public static final String LOGOUT_API = "UserController/Logout";
    public static final String FLIGHT_AND_HOTEL = "ThridPartyApiController/FlightHotelBooking";
    public static final String CREDIT_CARD_OPTION_2_FOR_MOMO = "ThirdParyPaymentByCardController/GetCardPaymentUrlForNewFlowMasterCard";
    public static final String AFRO_BASKET_LOGIN = "AfroBasket/AfroBasketLogin";
}
