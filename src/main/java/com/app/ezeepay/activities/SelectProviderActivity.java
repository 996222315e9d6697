/*
 * Fetches the channels for one service category and lets the user pick one, returning the choice
 * to the caller. initializeUi sets up the list and calls getChannelList. getChannelList sends the
 * providerId extra as an encrypted request and, on a successful decrypted response, hands the
 * result to a SelectProviderAdapter. The adapter reports a choice through onChannelSelected, which
 * finishes with RESULT_OK and the channel's name, id and image value.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.SelectProviderAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.interfaces.ChannelSelectionCallback;
import com.app.ezeepay.model.ChannelListRequest;
import com.app.ezeepay.model.ChannelListResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectProviderActivity extends BaseActivity implements ChannelSelectionCallback {

    private View mParent;
    RecyclerView mRecyclerView;

    @Override
    public void initializeUi() {
        setUpToolbar(getResources().getString(R.string.title_select_provider), R.drawable.back, true);
        mParent = findViewById(R.id.activity_select_provider);

        mRecyclerView = findViewById(R.id.list_providers);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        getChannelList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_provider;
    }

    /**
     * Shows the progress dialog while the request runs. Without a connection it only shows a
     * no-internet snackbar, with no retry.
     */
    public void getChannelList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            ChannelListRequest channelListRequest = new ChannelListRequest();
            // The category id is sent as a string, and a missing providerId extra sends 0.
            channelListRequest.setServiceCategoryId(getIntent().getIntExtra("providerId", 0) + "");
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, channelListRequest));
            RestClient.getApis(true).findChannelList(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // A 401 shows the dialog without returning. Because it is not successful,
                        // it then also reaches the error-body branch.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(SelectProviderActivity.this, "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                ChannelListResponse jsonResponse = Utility.getDecryptedObject(SelectProviderActivity.this, response.body(), ChannelListResponse.class);
                                // When isSuccess is false the message is only logged, so the list
                                // stays empty and the user sees no message.
                                if (jsonResponse.isIsSuccess()) {
                                    Lg.e("pay_response", jsonResponse.toString());
                                    SelectProviderAdapter adapter = new SelectProviderAdapter(SelectProviderActivity.this, jsonResponse.getResult(), SelectProviderActivity.this);
                                    mRecyclerView.setAdapter(adapter);
                                } else {
                                    Lg.e("pay_response", jsonResponse.getMessage());
                                }
                            } else {
                                // The activity itself is passed as the click listener for the
                                // dismiss button.
                                Utility.showSnackBarWithActionButton(SelectProviderActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), SelectProviderActivity.this);
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(SelectProviderActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only hides the progress dialog and leaves the list empty.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }

    @Override
    public void onChannelSelected(int channelId, String channelName, int imageUrl) {
        Intent intent = new Intent();
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelId", channelId);
        // The image value arrives as an int and is turned into a string here, so callers must read
        // image_url as a String extra.
        intent.putExtra("image_url", "" + imageUrl);
        setResult(RESULT_OK, intent);
        finish();
    }
}
