/*
 * App-wide constants: key strings, numeric type and request codes, amount limits, date patterns
 * and a few enums. ROOT_DIR is the only initializer here that calls anything; it asks Environment
 * for external storage when the class initialises. Codes are plain ints compared by value. Within
 * each shown group (tab positions, notification types, request codes) the values are distinct.
 * PAY_SERVICE_HEADER, internationalDTH and KYC_VERIFICATION_STATUS are non-final and act as
 * process-wide mutable state.
 */
package com.app.ezeepay.constants;

import android.os.Environment;

public class AppConstants {

    public static final String APP_NAME = "PayWallet";
    /**
     * Resolved once, during class initialisation. Reading a compile-time constant such as APP_NAME
     * is inlined and does not trigger it, but touching ROOT_DIR or any non-final static here does.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Long while MIN_AMOUNT is int; both widen to long in a comparison. MAX_AMOUNT_INVOICE holds
     * the same 10000000 separately, so editing one leaves the other unchanged.
     */
    public static final long MAX_AMOUNT = 10000000;
    public static final int MIN_AMOUNT = 1;
    public static final int VALID_PHONE_DIGIT = 5;
    public static final String COMMENT = "comment";
    public static final String AMOUNT_WITH_FEE = "amount_with_fee";
    public static final String AFROBASKET_OR_FLIGHT_BOOK = "afrobasketorflightbook";
    public static final String TOTAL_MONEY = "total_money";
    public static final String GHINGER = "GHINGER";
    public static final String WIFLIX = "WIFLIX";
    public static final String ADD_MONEY = "add_money";
    public static final String MASTER_CARD_API_DATA = "mastercardapidata";

    public static final String KEY_TAB_SELECTION_POSITION = "keyTabSelectionPosition";
    public static final String KEY_QUERY_PARAM_VALUE = "keyQueryParamValue";
    public static final String KEY_HEADER_TITLE = "keyHeaderTitle";
    public static final String BANNER_URL_LINK = "bannerurl";
    public static final String KEY_WEB_URL = "keyWebUrl";
    public static final String ISD = "isd";

    public static final String EZIPAY_URL = "https://www.paywallet.example";
    public static final String YOUTUBE__HELP_LINK = "https://www.youtube.com/watch?v=WqcjI4rpiTE";

    public static final long MAX_AMOUNT_INVOICE = 10000000;


    /**
     * Not final: any code can reassign it and the new value is seen process-wide.
     */
    public static String PAY_SERVICE_HEADER = "payserviceheader";
    public static final int MERCHANT_SERVICE_ID = 11;
    public static final int TTB_SERVICE_CAT_ID = 6;
    public static final int ADD_MONEY_ID = 3;


    //    TAB POSITION
    public static final int TAB_POSITION_ALL = 0;
    public static final String EXTRA_PAY_SERVICES = "PAYSERVICES";
    public static final String MERCHANT_KEY_NAME = "merchant_list_result";
    public static final String MERCHANT_KEY_id = "merchant_id";
    /**
     * Distinct from PAYMENT_REQUEST_CODE (105), REQ_USER_CONSENT (200),
     * PLAY_SERVICES_RESOLUTION_REQUEST (9000) and SCANNER_QR_CODE_REQUEST_CODE (49374), so a
     * result handler can tell them apart by value.
     */
    public static final int MERCHANT_LIST_CALLBACK = 101;

    /**
     * PAID, RECEIVED and ADDED share 1, 2 and 3 with the TRANSACTION_TYPE constants, but ALL does
     * not: tab 0 pairs with type 4.
     */
    public static final int TAB_POSITION_PAID = 1;
    public static final int TAB_POSITION_RECEIVED = 2;
    public static final int TAB_POSITION_ADDED = 3;

    public static final String CUSTOMER = "customer";
    //    TRANSACTION TYPE
    public static final int TRANSACTION_TYPE_ALL = 4;
    public static final int TRANSACTION_TYPE_MERCHANT = 5;
    public static final int TRANSACTION_TYPE_PAID = 1;
    public static final int TRANSACTION_TYPE_RECEIVED = 2;
    public static final int TRANSACTION_TYPE_ADDED = 3;

    //    DATE FORMAT
    public static final String APP_DATE_FORMAT = "dd/MM/yyyy hh:mm a";
    /**
     * In these Java date patterns, hh is a 12-hour clock paired with a for AM/PM and MMM is a
     * short month name. In the server patterns 'T' is a quoted literal and HH is a 24-hour clock.
     */
    public static final String APP_DATE_FORMAT_1 = "hh:mm a, dd MMM yyyy ";
    public static final String APP_DATE_FORMAT_2 = "dd MMM yyyy";
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String SERVER_DATE_FORMAT_WITH_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String SERVER_DATE_FORMAT_WITH_SSSS = "yyyy-MM-dd'T'HH:mm:ss.SSSS";
    public static final String HOTEL_DATE_FORMAT = "MM/dd/yyyy";
    public static final String SERVICECATEGORY = "serviceCategory";
    public static final String provider_Key = "provider";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String SERVICECATEGORYID = "ServiceCategoryId";
    public static final String peyservice_mobile = "Mobile Money";
    public static final String peyservice_merchant = "Merchant";
    public static final String peyservice_header = "pay_service_header";
    public static final String pay_service_international_recharge = "International Mobile Recharge";
    public static final String peyservice_airtime = "Airtime";
    public static final String peyservice_tv = "TV";
    public static final String peyservice_internet = "Internet";
    public static final String CHENNELID = "chennelId";
    public static final String SELECT_AMOUNT = "Select Amount";
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_CHANNEL_NAME = "channelName";

    public static final String KEY_PAYMENT_TRANSFER_TO_BANK = "paymenttransfertobank";
    public static final String KEY_PAY_WITH_MOMO_DATA = "paywithmomodata";
    public static final String KEY_PAYMENT_SUCCESS_DATA = "keyPaymentSuccessData";
    public static final String KEY_PAYMENT_MERCHANT_SUCCESS_DATA = "paymentMerchantSuccessData";
    public static final String MOMO_URL = "momourl";
    public static final String KEY_PAYLOAD_DATA = "data";
    public static final String KEY_PAYLOAD_APS = "notification";
    public static final String KEY_IS_FROM_PAY_MONEY = "keyIsFromPayMoney";
    public static final String TRANSFER_TO_BANK = "TransferToBank";


    public static final int REQ_USER_CONSENT = 200;
    public static final int MAX_OTP = 4;


    public static final String KEY_MOBILE_NUMBER = "keyMobileNumber";


    /**
     * Equals the name of ServiceCategory.MOBILEMONEY, so ServiceCategory.valueOf(MOBILE_MONEY)
     * returns that constant; valueOf is case-sensitive and never yields Mobile_Money.
     */
    public static final String MOBILE_MONEY = "MOBILEMONEY";

    public static final String AUTHENTICATION = "authentication";
    public static final String PASSWORD = "password";
    public static String internationalDTH = "InternationalDTH";

    /**
     * Interface fields are implicitly public static final, so channelId 157 and channelName act as
     * a fixed constant pair.
     */
    public interface InternationalRecharge {
        int channelId = 157;
        String channelName = "InternationalAirtime";
    }

    /**
     * MOBILEMONEY and Mobile_Money are distinct constants with ordinals 1 and 5; comparisons and
     * switch cases must name the one actually produced.
     */
    public enum ServiceCategory {
        AIRTIME,
        MOBILEMONEY, GENERAL, ISP, MERCHANT, Mobile_Money
    }

    /**
     * Select is declared first, so its ordinal is 0 and the real channels start at 1; reordering
     * the constants changes every ordinal.
     */
    public enum Mobile_Money_Channel {
        Select, AIRTEL, MTN, VODAFONE, TIGO
    }


    public enum ServiceType {
        CREDIT, DEBIT
    }

    public static final String DISPLAY_NAME = "display_name";
    public static final String HOTEL_DATA = "hoteldata";


    public static final String KEY_IS_FROM_LOGIN = "isFromLogin";

    /*
    Value should be
    1. For Tutorial - 1
    2:For Home
    3:For Change Number
    */
    public static final int move_to_tutorial = 1;
    public static final int move_to_home = 2;
    public static final int move_to_change = 3;

    public static final String KEY_PUSH_MSG = "keyPushMsg";
    public static final String KEY_PUSH_TYPE = "keyPushType";
    public static final String KEY_PROVIDER_ID = "providerId";
    public static final int DEVICE_TYPE = 1;
    public static final String APP_VERSION = "appVersion";
    public static final int PAYMENT_REQUEST_CODE = 105;
    public static final String PAYMENT_URL = "PAYMENT_URL";
    public static final String PUSH_RECEIVER_FILTER = "pushReceiverFilter";
    /**
     * Notification types use each value from 0 (REJECT_KYC) to 10 (ANONYMOUS_USER) exactly once,
     * so a new type needs an unused number.
     */
    public static final int NOTIFICATION_TYPE_MAKE_PAYMENT_REQUEST = 2;
    public static final int NOTIFICATION_TYPE_ACCEPT_MAKE_PAYMENT_REQUEST = 3;
    public static final int NOTIFICATION_TYPE_REJECT_MAKE_PAYMENT_REQUEST = 4;

    public static final int NOTIFICATION_TYPE_MERCHANT_PAYMENT = 5;
    public static final int NOTIFICATION_TYPE_CREDIT_CARD_PAYMENT = 6;
    public static final int NOTIFICATION_TYPE_TRANSFER_TO_BANK = 7;
    public static final int NOTIFICATION_TYPE_PAY_SERVICES_PAYMENT = 8;
    public static final int NOTIFICATION_TYPE_PAY_MONEY = 1;
    public static final int NOTIFICATION_TYPE_LOG_OUT = 9;
    /**
     * STATUS_SUCCESS and STATUS_LOGOUT equal HTTP codes 200 and 401. STATUS_SUCCESS also shares
     * 200 with REQ_USER_CONSENT.
     */
    public static final int STATUS_LOGOUT = 401;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_PENDING = 300;
    public static final int NOTIFICATION_TYPE_REJECT_KYC = 0;
    public static final int NOTIFICATION_TYPE_ANONYMOUS_USER = 10;

    public static final int SCANNER_QR_CODE_REQUEST_CODE = 49374;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Starts false and lives only in memory, so it returns to false whenever the process restarts.
     */
    public static boolean KYC_VERIFICATION_STATUS = false;
}
