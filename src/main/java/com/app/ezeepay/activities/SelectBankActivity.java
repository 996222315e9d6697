/*
 * Lets the user pick a merchant from a list downloaded from the server and returns the choice to
 * the caller. initializeUi sets up the list and the search box and starts callSelectMerchantList,
 * which decrypts the response, copies each merchant into both the displayed list and the full
 * list, and attaches the adapter. Each edit in the search box filters the full list into a new
 * displayed list. When the adapter reports a tap through isdCallInterface, the position indexes
 * the displayed list, and the activity finishes with result code 101 carrying the merchant's name
 * and id.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.MerchantListAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.MerchantListModel;
import com.app.ezeepay.model.MerchantListResponseModel;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectBankActivity extends BaseActivity implements IsdCallInterface {

    /**
     * Toolbar title, which stays empty when the provider extra is absent.
     */
    private String mHeaderText = "";
    private View mParent;
    private LinearLayout linSerachIcon;
    private ImageView idSearchIcon;
    /**
     * Backs the adapter and is the list that tap positions index into. After a search it is
     * replaced by the filtered list.
     */
    private ArrayList<MerchantListModel> mMerchantListResponseModelList;
    /** Every merchant downloaded; the filter searches this one. */
    private ArrayList<MerchantListModel> mAllMerchants = new ArrayList<>();
    MerchantListAdapter merchantListAdapter;
    EditText edtSearchTxt;
    private RecyclerView mSelect_bank_recycler;


    @Override
    public void initializeUi() {

        if (getIntent().hasExtra("provider")) {
            mHeaderText = getIntent().getStringExtra("provider");
        }

        setUpToolbar(mHeaderText, R.drawable.back, true);
        mParent = findViewById(R.id.activity_select_bank);
        idSearchIcon = (ImageView) findViewById(R.id.id_search_icon);
        // The activity itself handles this click, in onClick.
        idSearchIcon.setOnClickListener(this);
        linSerachIcon = findViewById(R.id.rel_search_icon);
        edtSearchTxt = findViewById(R.id.id_edt_search);
        mSelect_bank_recycler = findViewById(R.id.select_provider_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mSelect_bank_recycler.setLayoutManager(linearLayoutManager);

        // The search icon row is shown, while the text field keeps its layout visibility until the
        // icon is tapped.
        linSerachIcon.setVisibility(View.VISIBLE);
        // Created before the download starts so the response handler can append to it.
        mMerchantListResponseModelList = new ArrayList<>();
        callSelectMerchantList();

        edtSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The filter runs after every edit on the trimmed text. An empty string matches
                // every merchant.
                filterBankListData(s.toString().trim());

            }
        });

    }

    /**
     * Shows the merchants whose name contains the filter text, ignoring case. Each search runs on
     * the full download, so deleting characters brings merchants back.
     */
    private void filterBankListData(String filterString) {

        // A new list is built each time, so filtering never changes the full list.
        ArrayList<MerchantListModel> filteredList = new ArrayList<>();

        for (MerchantListModel item : mAllMerchants) {
            // Case-insensitive substring match. With the filter ab, a merchant named Cab matches
            // and one named Bca does not.
            if (item.getName().toLowerCase().contains(filterString.toLowerCase())) {
                filteredList.add(item);
            }
        }

        // Before the download finishes there is no adapter, so the result is dropped. Text typed
        // before the list arrives is not applied to it until the next edit.
        if (merchantListAdapter != null) {
            merchantListAdapter.filterList(filteredList);
            // The displayed list is swapped along with the adapter's data, so positions reported
            // by the adapter point at the same merchants.
            mMerchantListResponseModelList = filteredList;
        }

    }

    /**
     * Downloads merchants with no request body and hides the keyboard. On success it fills both
     * lists and creates the adapter. Without a connection it shows a snackbar whose Retry button
     * calls this method again.
     */
    private void callSelectMerchantList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            Call<String> responseCall = RestClient.getApis(true).merchantListApi();
            responseCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // A 401 only shows the dialog and does not stop processing. Because it is
                        // not successful, it also reaches the error-body branch.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(SelectBankActivity.this, "" + response.message());
                        }
                        // Logs both the body and the error body for every response, whether or not
                        // it succeeded.
                        Lg.d("Error", " - " + response.body());
                        Lg.d("Error2", " - " + response.errorBody());
                        if (response.isSuccessful()) {
                            if (response.body() != null) {

                                MerchantListResponseModel profileRespModel = Utility.getDecryptedObject(SelectBankActivity.this, response.body(), MerchantListResponseModel.class);

                                // The decrypted body carries its own status. A 200 with isSuccess
                                // fills the list, a 401 shows the multi-login dialog, and anything
                                // else shows the server message.
                                if (profileRespModel.getStatus() == 200) {
                                    if (profileRespModel.isIsSuccess()) {
                                        if (mMerchantListResponseModelList == null) {
                                            mMerchantListResponseModelList = new ArrayList<>();
                                        }

                                        // Each entry is copied into a new model holding only name,
                                        // merchant id and profile image. The same object goes into
                                        // both lists, so the displayed and full lists share items.
                                        if (profileRespModel.getResult().size() > 0) {
                                            for (int i = 0; i < profileRespModel.getResult().size(); i++) {
                                                MerchantListModel merchantListModel = new MerchantListModel();
                                                merchantListModel.setName(profileRespModel.getResult().get(i).getName());
                                                merchantListModel.setMerchantId(profileRespModel.getResult().get(i).getMerchantId());
                                                merchantListModel.setProfileImage(profileRespModel.getResult().get(i).getProfileImage());
                                                mMerchantListResponseModelList.add(merchantListModel);
                                                mAllMerchants.add(merchantListModel);
                                            }
                                        }
                                        // An empty result still creates an adapter, over an empty
                                        // list.
                                        merchantListAdapter = new MerchantListAdapter(SelectBankActivity.this, mMerchantListResponseModelList, SelectBankActivity.this);
                                        mSelect_bank_recycler.setAdapter(merchantListAdapter);
                                    } else {
                                        Utility.showSnackbarMessage(SelectBankActivity.this, mParent, profileRespModel.getMessage());
                                    }

                                } else if (profileRespModel.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(SelectBankActivity.this, profileRespModel.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(SelectBankActivity.this, mParent, profileRespModel.getMessage());

                                }
                            } else {
                                Utility.showSnackbarMessage(SelectBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(SelectBankActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while handling the response ends in the generic
                        // error snackbar.
                        e.printStackTrace();
                        Utility.showSnackbarMessage(SelectBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(SelectBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(this, mParent, getResources().getString(
                    R.string.unable_to_fetch_data), getResources().getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callSelectMerchantList();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then a tap on the search icon opens the box.
        super.onClick(view);
        if (view.getId() == R.id.id_search_icon) {
            showMerchantSearchBox();
        }

    }

    /**
     * Only shows and focuses the field; it does not open the keyboard here.
     */
    private void showMerchantSearchBox() {
        edtSearchTxt.setVisibility(View.VISIBLE);
        edtSearchTxt.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_bank;
    }


    /**
     * The adapter passes the tapped position as a string. It is parsed and used as an index into
     * the list currently displayed, which after a search is the filtered list.
     */
    @Override
    public void isdCallInterface(String code) {


        int pos = Integer.parseInt(code);

        Intent intent = new Intent();
        intent.putExtra("merchant_list_result", mMerchantListResponseModelList.get(pos).getName());
        intent.putExtra("merchant_id", mMerchantListResponseModelList.get(pos).getMerchantId());
        // Uses result code 101 rather than RESULT_OK, so the caller must check for that value.
        setResult(101, intent);
        finish();

    }
}
