/*
 * Stand-in for the library com.github.javiersantos.appupdater, which no registry serves: an
 * app-store check for a newer version. There is no store to ask here, so the check finds no
 * update and, as with the real check when the app is current, nothing is shown. Own code, only
 * the members the app calls.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.DialogInterface;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {

    private final Context mContext;
    // How an update would be offered; used only when one is found, which this stand-in never does.
    private Display mDisplay = Display.DIALOG;
    private UpdateFrom mUpdateFrom = UpdateFrom.GOOGLE_PLAY;
    private String mDoNotShowAgain;
    private int mIcon;
    private DialogInterface.OnClickListener mDismissListener;

    public AppUpdater(Context context) {
        mContext = context;
    }

    public void setDisplay(Display display) {
        mDisplay = display;
    }

    public void setUpdateFrom(UpdateFrom updateFrom) {
        mUpdateFrom = updateFrom;
    }

    /**
     * Null leaves the "don't show again" button out of the update dialog.
     */
    public void setButtonDoNotShowAgain(String text) {
        mDoNotShowAgain = text;
    }

    public void setIcon(int iconRes) {
        mIcon = iconRes;
    }

    public void setButtonDismissClickListener(DialogInterface.OnClickListener listener) {
        mDismissListener = listener;
    }

    /**
     * Runs the check: the installed version is taken as the latest, so no dialog is shown.
     */
    public void start() {
        // No newer version is known, so there is nothing to offer.
    }

    /**
     * Stops a running check; the stand-in's check has already ended when start() returns.
     */
    public void stop() {
    }
}
