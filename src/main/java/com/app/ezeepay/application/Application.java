package com.app.ezeepay.application;

import android.app.Activity;
import android.os.Bundle;

import com.app.ezeepay.activities.BaseActivity;
import com.app.ezeepay.utils.Utility;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import io.branch.referral.Branch;
import io.github.inflationx.viewpump.ViewPump;

/**
 * The app's Application: holds the network flag that screens check before each call, and the
 * BaseActivity last shown (MyFirebaseMessagingService asks it whether a screen is visible).
 */
public class Application extends android.app.Application {

    /**
     * Set in onCreate, before any activity or service is created, so getInstance() is non-null for
     * them.
     */
    private static Application sInstance;

    private boolean mIsNetworkConnected;
    private BaseActivity mActivity;

    public static Application getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Screens read the flag before any connectivity broadcast arrives.
        mIsNetworkConnected = Utility.getNetworkState(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only a resume sets it, and a pause does not clear it, so it is the last resumed
                // screen, not necessarily one visible right now.
                if (activity instanceof BaseActivity) {
                    mActivity = (BaseActivity) activity;
                }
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
                // Cleared only when that same screen is destroyed; destroying an older screen
                // leaves it.
                if (activity == mActivity) {
                    mActivity = null;
                }
            }
        });
        // Library manifests are not merged, so FirebaseInitProvider does not run: start it here.
        // Without google-services values this returns null and Firebase stays off.
        FirebaseApp.initializeApp(this);
        // Its init provider does not run either; the app id comes from the manifest's meta-data.
        FacebookSdk.sdkInitialize(this);
        // Runs before the first activity is created, so every layout inflation goes through
        // ViewPump.
        ViewPump.init(ViewPump.builder().build());
        // Branch.getInstance() is null until this runs; SignUpFragment reads the referring link from it.
        Branch.getAutoInstance(this);
    }

    public boolean isNetworkConnected() {
        return mIsNetworkConnected;
    }

    public void setIsNetworkConnected(boolean isNetworkConnected) {
        mIsNetworkConnected = isNetworkConnected;
    }

    /** The BaseActivity last resumed and not yet destroyed, or null. */
    public BaseActivity getActivity() {
        return mActivity;
    }
}
