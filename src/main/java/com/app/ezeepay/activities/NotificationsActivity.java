/*
 * Lists the user's notifications and sends a separate request that updates their read status.
 * initializeUi binds the layout through data binding, styles the toolbar, fires both requests one
 * after the other and shows the saved balance. The two requests run at the same time and share one
 * progress dialog, so whichever reply arrives first hides it. The list reply goes through
 * handleNotificationListData, which decodes it and either builds the adapter or shows a message.
 * Every method that touches views goes through the binding, so each needs initializeUi to have run
 * first.
 */
package com.app.ezeepay.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.NotificationListAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.databinding.ActivityNotificationsBinding;
import com.app.ezeepay.model.NotificationListResponse;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends BaseActivity {

    /**
     * Assigned by DataBindingUtil.setContentView in initializeUi. The callbacks, snackbars and
     * toolbar setup all reach their views through it.
     */
    ActivityNotificationsBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call get notification list api.
     */
    private void callGetNotificationListApi() {
        // When offline, no request is sent and a no-internet snackbar is shown on the binding
        // root.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            RestClient.getApis(true).getNotificationList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The progress dialog is hidden inside the try and again in the catch, so an
                    // exception thrown while handling the reply still clears it.
                    try {
                        showHideProgressDialog(false);
                        // A 401 shows the logout dialog and then continues into
                        // handleNotificationListData. There the unsuccessful reply is passed to
                        // the error-body handler.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        handleNotificationListData(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure hides the progress dialog and shows the generic error
                    // snackbar.
                    setFailure();
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(this,
                    binding.getRoot());
        }
    }

    /**
     * Call notification update status api.
     */
    private void callNotificationUpdateStatusApi() {
        // This method has no offline branch: without a network the read-status update is skipped
        // without any message.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            // The request has no body. Of its reply, only an HTTP 401 leads to something visible,
            // the logout dialog.
            RestClient.getApis(true).updateReadNotificationStatus().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    showHideProgressDialog(false);
                    try {
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        response.isSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    t.printStackTrace();
                }
            });
        }
    }

    private void setFailure() {
        showHideProgressDialog(false);
        Utility.showSnackbarMessage(this, binding.getRoot(),
                getString(R.string.msg_something_went_wrong));
    }

    /**
     * Checks in order: HTTP success, a non-null body, then the decoded status. Status 200 with the
     * success flag set builds the list; 200 without the flag, or any status other than 401, shows
     * the server message; 401 shows the logout dialog.
     */
    private void handleNotificationListData(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                NotificationListResponse notificationListResponse = Utility.getDecryptedObject(getApplicationContext(), response.body(), NotificationListResponse.class);
                if (notificationListResponse.getStatus() == 200) {
                    if (notificationListResponse.isIsSuccess()) {
                        setAdapter(notificationListResponse.getResult());
                    } else
                        Utility.showSnackbarMessage(this, binding.getRoot(),
                                notificationListResponse.getMessage());
                } else if (notificationListResponse.getStatus() == 401) {
                    Utility.showMultiLoginLogoutDialog(this, notificationListResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(this, binding.getRoot(), notificationListResponse.getMessage());
                }
            } else
                Utility.showSnackbarMessage(this, binding.getRoot(),
                        getString(R.string.msg_something_went_wrong));
        } else {
            try {
                // A non-2xx reply's error body is read and handed to ErrorUtils. A read failure is
                // only logged.
                ErrorUtils.handleErrorBodyResponse(this, response.errorBody().string(), binding.getRoot());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets a new layout manager and a new adapter on every call, replacing whatever list was shown
     * before.
     */
    private void setAdapter(List<NotificationListResponse.Result> result) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        NotificationListAdapter adapter = new NotificationListAdapter(this, result);
        binding.recyclerView.setAdapter(adapter);
        // The no-data view is only ever made visible here, when the result is null or has no
        // entries.
        if (result == null || result.isEmpty())
            binding.noDataFound.setVisibility(View.VISIBLE);
    }

    @Override
    public void initializeUi() {
        // Inflates the layout through data binding and keeps the generated binding, which every
        // later view access uses.
        binding = (ActivityNotificationsBinding) DataBindingUtil.setContentView(this, R.layout.activity_notifications);
        setUpNotificationToolbar();
        // Both requests are enqueued back to back without waiting for each other.
        callGetNotificationListApi();
        callNotificationUpdateStatusApi();
        // The balance comes from the stored current-balance preference, with an empty string as
        // the default.
        setUpBalance();

    }

    private void setUpBalance() {
        binding.showBalance.showBalanceHeaderBalanceTv.setText("" +
                PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
    }

    private void setUpNotificationToolbar() {
        binding.toolbar.titleHotelBooking.setText(getString(R.string.notification));
        // Context.getColor(int) needs API 23, so the colour, background and icon changes are all
        // applied only from that level up. Older devices keep the layout's own toolbar styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.toolbar.titleHotelBooking.setTextColor(getColor(R.color.colorAccent));
            binding.toolbar.parentViewToolbar.setBackground(getDrawable(R.color.header_white));
            binding.toolbar.icBackButton.setImageDrawable(getDrawable(R.drawable.back));
        }
        binding.toolbar.icBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly with finish rather than going through onBackPressed.
                finish();
            }
        });
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_notifications;
    }


}
