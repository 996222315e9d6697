/*
 * Stand-in for the library com.kishan.askpermission, which no registry serves: the callback that
 * hears whether the asked permissions were granted. Own code, only what the app calls.
 */
package com.kishan.askpermission;

public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode);
}
