/*
 * Builds a feedback form: a spinner of feedback types, a message field and a submit button. When
 * the UI is set up, the fragment fetches the type list, decrypts the reply and copies each entry
 * into mFeedBackTypeModelArrayList. That list backs the spinner adapter, so a spinner position is
 * also an index into the list. The submit button and message field are made visible only after a
 * non-empty list arrives. On submit, the message and the selected type id are encrypted and sent,
 * and a successful save clears the form.
 */
package com.app.ezeepay.fragments;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.FeedbackAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.FeedBackTypeModel;
import com.app.ezeepay.model.FeedbackRequestModel;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Anchor view for snackbars; the retry handler also compares it with getView().
     */
    private View mParent;        // view for snakbar
    /**
     * Null until the first successful type load; its order matches the spinner entries one for
     * one.
     */
    ArrayList<FeedBackTypeModel> mFeedBackTypeModelArrayList;
    private Spinner mSpinner;
    private EditText mFeedBackMessageEt;
    private Button mSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_screen;
    }

    @Override
    public void initializeUi() {
        // Each lookup goes through getView(), so this must run only once the fragment's view
        // exists.
        mParent = getView().findViewById(R.id.activity_feed_back_screen);
        mSpinner = getView().findViewById(R.id.feedback_spinner);
        mFeedBackMessageEt = getView().findViewById(R.id.feedback_request_description_et);
        mSubmit = getView().findViewById(R.id.feedback_submit);
        mSubmit.setOnClickListener(this);
        // Started at once, so the spinner fills as soon as the reply arrives.
        callFeedbackTypeApi();
    }


    /*api call for get feedback type list and send to spinner*/
    private void callFeedbackTypeApi() {
        if (Application.getInstance().isNetworkConnected()) {

            showHideProgressDialog(true);
            Utility.hideKeyboard(getActivity());
            Call<String> call = RestClient.getApis(true).feedbackapi();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // A 401 is never a successful response, so after this dialog the flow also
                        // reaches the error-body branch below.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The HTTP status and the status inside the decrypted payload are
                                // checked separately, and each can trigger the logout dialog.
                                FeedbackRequestModel feedbackRequestModel = Utility.getDecryptedObject(getActivity(), response.body(), FeedbackRequestModel.class);
                                if (feedbackRequestModel.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), feedbackRequestModel.getMessage());
                                } else if (feedbackRequestModel.getStatus() == 200) {
                                    if (feedbackRequestModel.isIsSuccess()) {
                                        // Entries are appended rather than replaced, so each
                                        // successful call adds its results after any already in
                                        // the list.
                                        if (mFeedBackTypeModelArrayList == null) {
                                            mFeedBackTypeModelArrayList = new ArrayList<>();
                                        }
                                        if (feedbackRequestModel.getResult().size() > 0) {
                                            for (int i = 0; i < feedbackRequestModel.getResult().size(); i++) {
                                                // Only the type name and id are copied from each
                                                // result entry.
                                                FeedBackTypeModel feedBackTypeModel = new FeedBackTypeModel();
                                                feedBackTypeModel.setTypeName(feedbackRequestModel.getResult().get(i).getTypeName());
                                                feedBackTypeModel.setFeedbackTypeId(feedbackRequestModel.getResult().get(i).getFeedbackTypeId());
                                                mFeedBackTypeModelArrayList.add(feedBackTypeModel);
                                            }

                                            // The adapter wraps the same list object, so position
                                            // i in the spinner is list index i; callSaveApi relies
                                            // on this.
                                            FeedbackAdapter adapter = new FeedbackAdapter(getActivity(), mFeedBackTypeModelArrayList);
                                            mSpinner.setAdapter(adapter);
                                            mSubmit.setVisibility(View.VISIBLE);
                                            mFeedBackMessageEt.setVisibility(View.VISIBLE);
                                        } else {
                                            // With an empty result the server message is shown,
                                            // and the submit button and field are not made visible
                                            // here.
                                            Utility.showSnackbarMessage(getActivity(), mParent, feedbackRequestModel.getMessage());
                                        }
                                    } else {
                                        Utility.showSnackbarMessage(getActivity(), mParent, feedbackRequestModel.getMessage());
                                    }
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mParent, feedbackRequestModel.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            // For non-2xx responses the raw error body is read as a string and
                            // passed to ErrorUtils.
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    // Stops here if the fragment has been detached before the failure arrives.
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }


            });
        } else {
            Utility.showSnackBarWithActionButton(getActivity(), mParent, getActivity().getResources().getString(R.string.alert_no_internet), getActivity().getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries only while mParent is still the fragment's current root view. A
                    // click after that view has been replaced or destroyed does nothing.
                    if (mParent == getView()) {
                        callFeedbackTypeApi();
                    }
                }
            });
        }
    }



    /*api call for save entered data*/
    private void callSaveApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            // The request sends the typed message and the id at the spinner's selected position;
            // for example, position 2 sends the id of the third list entry.
            FeedBackTypeModel feedBackTypeModel = new FeedBackTypeModel();
            feedBackTypeModel.setFeedBackMessage(mFeedBackMessageEt.getText().toString());
            feedBackTypeModel.setFeedbackTypeId(mFeedBackTypeModelArrayList.get(mSpinner.getSelectedItemPosition()).getFeedbackTypeId());
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            // Only the encrypted form of the model is sent, in the request field of the bean.
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), feedBackTypeModel));
            Log.d("feedback", new Gson().toJson(feedBackTypeModel).toString());
            Call<String> call = RestClient.getApis(true).saveFeedBACK(encryptedRequestBean);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GeneralResponse dashBoardResponse = Utility.getDecryptedObject(getActivity(), response.body(), GeneralResponse.class);

                                // With status 200 the payload's message is shown whether or not
                                // isSuccess is true. Only success clears the text and resets the
                                // spinner to its first entry.
                                if (dashBoardResponse.getStatus() == 200) {
                                    if (dashBoardResponse.isSuccess()) {
                                        mFeedBackMessageEt.setText("");
                                        mSpinner.setSelection(0);
                                    }
                                    Utility.showSnackbarMessage(getActivity(), mParent, dashBoardResponse.getMessage());
                                }else if (dashBoardResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), dashBoardResponse.getMessage());
                                }
                                else {
                                    Utility.showSnackbarMessage(getActivity(), mParent, dashBoardResponse.getMessage());
                                }
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }


            });
        } else {
            // Unlike the type load, this offline path offers no retry action.
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    @Override
    public void onClick(View view) {
        int _id = view.getId();
        if (_id == R.id.feedback_submit) {
            // Submits only when types have loaded and the message is not empty. There is no trim,
            // so a message of only spaces counts as non-empty.
            if (mFeedBackTypeModelArrayList.size() > 0) {
                if (!mFeedBackMessageEt.getText().toString().isEmpty()) {
                    callSaveApi();
                } else {
                    // This error snackbar is anchored on the message field rather than on mParent.
                    Utility.showSnackbarMessage(getActivity(), mFeedBackMessageEt, getActivity().getResources().getString(R.string.err_feedbackMessage));
                }
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
            }
        }
    }
}
