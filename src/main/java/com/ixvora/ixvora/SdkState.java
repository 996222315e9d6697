/*
 * One process-wide SdkState registers for activity lifecycle callbacks on its first getInstance
 * and uses them to track the activity in front, which IxvoRaApi.inline_btn starts the share screen
 * from. IxvoRaApi stores the host's listener here, and ShareRequest posts user-details results to
 * userDetails on the main looper. ShareRequest also clears shareStarted when it finishes.
 */
package com.ixvora.ixvora;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixvora.ixvora.tracking.CampaignDataProcessor;
import com.ixvora.ixvora.tracking.Logger;

import org.json.JSONObject;

/**
 * The package's run-time state: flags its parts raise, the activity in front, the host's
 * user-details listener and the latest user-details request.
 */
public class SdkState implements Application.ActivityLifecycleCallbacks {
    public static boolean userDataError, errorOccurred, shareStarted;
    public static boolean logStatsErrors = true;
    private static SdkState instance;
    private static Activity currentActivity;

    IRInterfaces.UserDetailsCallback userDetailsListener;
    public CampaignDataProcessor processor;

    private SdkState(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public static synchronized SdkState getInstance(Context context) {
        if (instance == null)
            instance = new SdkState(context);
        // Only the first Activity passed in seeds currentActivity. This covers an activity whose
        // onCreate ran before the callbacks were registered; after that, the callbacks keep the
        // value current.
        if (context instanceof Activity && currentActivity == null)
            currentActivity = (Activity) context;
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Hands a user-details result to the host's listener; call on the main thread. */
    public void userDetails(JSONObject result) {
        // Without a listener, the result is logged and dropped; nothing is kept for a listener set
        // later.
        if (userDetailsListener != null)
            userDetailsListener.userDetails(result);
        else
            Logger.log(Logger.LogLevel.WARN, "IR-SDK", "No UserDetailsCallback set; result = " + result, 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check stops a destroyed older activity from clearing the pointer once a
        // newer one has resumed. A null here makes inline_btn start from the application context
        // with FLAG_ACTIVITY_NEW_TASK.
        if (currentActivity == activity)
            currentActivity = null;
    }
}
