package com.app.ezeepay.interfaces;

/**
 * The pay services the home screen offers; their names travel as the "PAYSERVICES" extra.
 */
public enum PayServices {
    /**
     * Renaming a constant changes the extra's value and breaks code reading it back.
     */
    AIRTIME,
    GENERAL,
    ISP,
    MOBILEMONEY,
    MERCHANT,
    InternationalRecharge,
    InternationalDTHRecharge
}
