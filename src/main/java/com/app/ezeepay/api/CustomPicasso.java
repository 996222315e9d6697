package com.app.ezeepay.api;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The one Picasso of the app, built on the application context (Picasso.get() needs the
 * library's content provider, which this app does not declare).
 */
public class CustomPicasso {

    private static Picasso sPicasso;
    private static Context sAppContext;

    public static synchronized Picasso getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance is built only on first use or when a different application context
        // arrives; every other call shares one Picasso and its cache.
        if (sPicasso == null || sAppContext != appContext) {
            sPicasso = new Picasso.Builder(appContext).build();
            sAppContext = appContext;
        }
        return sPicasso;
    }
}
