/*
 * Stand-in for the library com.kishan.askpermission, which no registry serves: handed to an
 * ErrorCallback, it goes on with the request once the app's explanation was shown. Own code.
 */
package com.kishan.askpermission;

public interface PermissionInterface {
    void onDialogShown();
}
