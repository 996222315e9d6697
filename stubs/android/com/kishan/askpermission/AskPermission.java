/*
 * Stand-in for the library com.kishan.askpermission, which no registry serves: asks for runtime
 * permissions through a fragment's requestPermissions (so the answer comes back here without the
 * activity forwarding it) and calls back. Own code, only the members the app calls.
 */
package com.kishan.askpermission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class AskPermission {

    private static final String TAG = "com.kishan.askpermission.request";

    public static class Builder {
        private final FragmentActivity mActivity;
        private String[] mPermissions = new String[0];
        private PermissionCallback mCallback;
        private ErrorCallback mErrorCallback;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            mCallback = callback;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback errorCallback) {
            mErrorCallback = errorCallback;
            return this;
        }

        /**
         * Granted already: calls back at once. Refused before and an ErrorCallback is set: lets the
         * app explain first, and asks when it calls onDialogShown(). Otherwise asks now.
         */
        public void request(final int requestCode) {
            final List<String> missing = new ArrayList<>();
            boolean explain = false;
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED
                        && !missing.contains(permission)) {
                    missing.add(permission);
                    explain |= mActivity.shouldShowRequestPermissionRationale(permission);
                }
            }
            if (missing.isEmpty()) {
                if (mCallback != null) {
                    mCallback.onPermissionsGranted(requestCode);
                }
            } else if (explain && mErrorCallback != null) {
                mErrorCallback.onShowRationalDialog(new PermissionInterface() {
                    @Override
                    public void onDialogShown() {
                        ask(missing, requestCode);
                    }
                }, requestCode);
            } else {
                ask(missing, requestCode);
            }
        }

        private void ask(List<String> permissions, int requestCode) {
            RequestFragment fragment = new RequestFragment();
            fragment.mCallback = mCallback;
            fragment.mErrorCallback = mErrorCallback;
            mActivity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            fragment.requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Headless fragment that receives the answer to its own request and then removes itself.
     */
    public static class RequestFragment extends Fragment {
        PermissionCallback mCallback;
        ErrorCallback mErrorCallback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            final FragmentActivity activity = getActivity();
            boolean granted = grantResults.length > 0;
            boolean refusedForGood = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    refusedForGood |= activity != null && !activity.shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (activity != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (mCallback == null) {
                return;
            }
            if (granted) {
                mCallback.onPermissionsGranted(requestCode);
                return;
            }
            if (refusedForGood && mErrorCallback != null) {
                mErrorCallback.onShowSettings(new PermissionInterface() {
                    @Override
                    public void onDialogShown() {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                }, requestCode);
            }
            mCallback.onPermissionsDenied(requestCode);
        }
    }
}
