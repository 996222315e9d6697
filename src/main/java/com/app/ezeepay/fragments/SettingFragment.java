/*
 * Reads the stored notification choice into a switch and sends each tap to a server call. The
 * switch is reverted unless the server reports success. Logging out ends the server session, then
 * clears local preferences and restarts at the login screen. Both server callbacks run after the
 * request returns and use the same mParent and mNotificationSwitch fields, which initializeUi
 * sets. So initializeUi must run before any click can reach onClick.
 */
package com.app.ezeepay.fragments;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.ChangePasswordActivity;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings from the drawer: push notifications on or off, change password, and log out. Both
 * server calls carry no body (the session Token header names the user); their replies are
 * encrypted like every other.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Anchor view for every snackbar, including those shown from the network callbacks.
     */
    private View mParent;
    private SwitchCompat mNotificationSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Uses getView(), so it can only run once the fragment's view exists. It also registers this
     * fragment as the click listener for the three views that onClick tells apart by id.
     */
    @Override
    public void initializeUi() {
        mParent = getView().findViewById(R.id.setting_parent);
        mNotificationSwitch = getView().findViewById(R.id.setting_notification_switch);
        // If prefNotification was never written, the switch starts off.
        mNotificationSwitch.setChecked(PrefrenceUtil.getInstance(mContext).getBoolean("prefNotification", false));
        mNotificationSwitch.setOnClickListener(this);
        getView().findViewById(R.id.setting_change_password).setOnClickListener(this);
        getView().findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_notification_switch:
                // The switch has already flipped; it is put back unless the server takes the change.
                callChangeNotificationApi(mNotificationSwitch.isChecked());
                break;
            case R.id.setting_change_password:
                // Opens the password screen on top of the current one and leaves this fragment in
                // place.
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.setting_logout:
                callLogOutApi();
                break;
        }
    }

    /**
     * The server flips the user's notification setting; on success the new state is kept in
     * prefNotification.
     */
    private void callChangeNotificationApi(final boolean isOn) {
        if (!Application.getInstance().isNetworkConnected()) {
            // No request is sent, so the tap is undone at once and the stored preference stays as
            // it was.
            mNotificationSwitch.setChecked(!isOn);
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
            return;
        }
        showHideProgressDialog(true);
        RestClient.getApis(true).changenotifiactionApi().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    // Set only when the server confirms the change. Every other path leaves it
                    // false and flips the switch back: a null body, a body with a non-200 status
                    // or a false success flag, or an HTTP error.
                    boolean changed = false;
                    // A 401 shows the multi-login dialog here. Because 401 is not a 2xx code, it
                    // also reaches the error-body branch below.
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            GeneralResponse responseBean = Utility.getDecryptedObject(getActivity(), response.body(), GeneralResponse.class);
                            // Both conditions must hold. For example, status 200 with success
                            // false goes to the final else, which shows the server's message, and
                            // the switch is then reverted.
                            if (responseBean.getStatus() == 200 && responseBean.isSuccess()) {
                                changed = true;
                                // Stores the state the user picked, so the next initializeUi shows
                                // the same position.
                                PrefrenceUtil.getInstance(getActivity()).writeBoolean("prefNotification", isOn);
                                Utility.showSnackbarMessage(getActivity(), mParent, responseBean.getMessage());
                            } else if (responseBean.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(getActivity(), responseBean.getMessage());
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mParent, responseBean.getMessage());
                            }
                        } else {
                            Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                    }
                    // Puts the switch back to the position it had before the tap.
                    if (!changed) {
                        mNotificationSwitch.setChecked(!isOn);
                    }
                } catch (Exception e) {
                    // Any exception thrown while decrypting or reading the error body ends here:
                    // the progress dialog is hidden and the trace is printed.
                    showHideProgressDialog(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                // The switch is reset before the activity check, so it is restored even when the
                // fragment has been detached. Only the snackbar is skipped in that case, because
                // getString needs an attached fragment.
                mNotificationSwitch.setChecked(!isOn);
                if (getActivity() == null) {
                    return;
                }
                Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
            }
        });
    }

    /**
     * Ends the session on the server, then forgets the login on this device and opens the login
     * screen as a new task.
     */
    private void callLogOutApi() {
        // Without a network connection nothing is sent, and the user stays logged in.
        if (!Application.getInstance().isNetworkConnected()) {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
            return;
        }
        showHideProgressDialog(true);
        RestClient.getApis(true).logOutApi().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            GeneralResponse responseBean = Utility.getDecryptedObject(getActivity(), response.body(), GeneralResponse.class);
                            // The login on this device is dropped only when the server confirms
                            // both status 200 and success. Any other reply keeps the session and
                            // just shows a message.
                            if (responseBean.getStatus() == 200 && responseBean.isSuccess()) {
                                // Stored preferences are cleared before the login screen starts,
                                // so the next launch finds nothing from this session.
                                PrefrenceUtil.getInstance(getActivity()).clearAllPref();
                                Intent intent = new Intent(getActivity(), LoginSignUpActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes the activities already
                                // in the task, so Back cannot return to a logged-in screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            } else if (responseBean.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(getActivity(), responseBean.getMessage());
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mParent, responseBean.getMessage());
                            }
                        } else {
                            Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
                    showHideProgressDialog(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                if (getActivity() == null) {
                    return;
                }
                Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_something_went_wrong));
            }
        });
    }
}
