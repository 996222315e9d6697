/*
 * Stand-in for the library com.kishan.askpermission, which no registry serves: the callback for
 * the two cases where the app has to explain itself. Own code, only what the app calls.
 */
package com.kishan.askpermission;

public interface ErrorCallback {
    /**
     * The user refused before: the app shows why it needs the permission, then calls
     * permissionInterface.onDialogShown() to have it asked again.
     */
    void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode);

    /**
     * The user refused for good: only the app's settings page can grant it now;
     * permissionInterface.onDialogShown() opens that page.
     */
    void onShowSettings(PermissionInterface permissionInterface, int requestCode);
}
