package com.ixvora.ixvora;

import org.json.JSONObject;

/** Listeners the host app registers with IxvoRaApi. */
public interface IRInterfaces {

    /** Receives the result of IxvoRaApi.userDetails: referral code, link, stats and share texts, or the error. */
    interface UserDetailsCallback {
        /**
         * Called on the main thread; a failure has Authentication "fail" and an Error text.
         */
        void userDetails(JSONObject userDetails);
    }
}
