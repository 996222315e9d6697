/*
 * Hosts the login and sign-up screens as fragments swapped in one container, and asks for contact
 * access while the activity is being set up. Each switch also resets the toolbar title. Pressing
 * back from sign-up returns to login instead of leaving the activity.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.ezeepay.R;
import com.app.ezeepay.fragments.LoginFragment;
import com.app.ezeepay.fragments.SignUpFragment;

public class LoginSignUpActivity extends BaseActivity {

    FragmentManager mFragmentManager;

    @Override
    public void onBackPressed() {
        // Fragments are swapped with replace and no back stack, so the back key is routed by hand
        // according to what the container holds.
        Fragment frag=mFragmentManager.findFragmentById(R.id.login_container);
        if(frag instanceof SignUpFragment){
            moveToLogin();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initializeUi() {
        checkContactPermissionGranted();
        // The manager must be set before moveToLogin, which starts a transaction on it.
        mFragmentManager = getSupportFragmentManager();
        moveToLogin();
    }

    public void moveToSignUp() {
        // Each switch builds a fresh fragment, so state from the previous screen is not kept.
        setUpToolbar(getString(R.string.label_sign_up), 0, false);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.login_container, new SignUpFragment());
        transaction.commit();
    }

    public void moveToForgotPassword() {
        startActivity(new Intent(new Intent(LoginSignUpActivity.this, ForgetPasswordActivity.class)));
    }

    public void moveToLogin() {
        setUpToolbar(getString(R.string.label_log_in), 0, false);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.login_container, new LoginFragment());
        transaction.commit();
    }

    public void checkContactPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Uses request code 1; before API 23 the permission is granted at install time, so
                // the check is skipped.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
