/*
 * Loads the FAQ from the server when the view is created and shows each question as an expandable
 * group whose children are its answer lines. callFAQAPI checks connectivity and requests the list,
 * then decrypts the reply into FaqModel. It rebuilds the header list and the question-to-answers
 * map and gives both to a new FaqAdapter. When offline, a snackbar offers a retry that calls the
 * same method again; errors and failures are reported in snackbars anchored on the parent view.
 */
package com.app.ezeepay.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.FaqAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.FaqModel;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQFragment extends BaseFragment {
    /**
     * Anchors snackbars and serves as the identity check in the retry handler.
     */
    private View mParent;
    private ExpandableListView mExpandableListView;
    private List<String> mArrayList = new ArrayList<>();
    /**
     * Question texts in server order; each one is a group in the list and a key in mListDataChild.
     */
    ArrayList<String> mHeaderList;
    /**
     * Maps each question text to its answer lines; because the keys are the question strings, two
     * identical questions share one entry and the later one's answers win.
     */
    HashMap<String, List<String>> mListDataChild;

    @Override
    public void initializeUi() {
        mParent = getView().findViewById(R.id.faq_parent);
        mExpandableListView = getView().findViewById(R.id.faq_parent_expandable);
        // Runs from onViewCreated, so the request starts as soon as the view exists.
        callFAQAPI();
    }

    private void callFAQAPI() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            // The request sends no body, unlike the other calls here; the reply is still decrypted
            // below.
            Call<String> call = RestClient.getApis(true).faqapi();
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

                                final FaqModel responseBean = Utility.getDecryptedObject(getActivity(), response.body(), FaqModel.class);

                                // The decrypted status is checked apart from the HTTP code: 200
                                // with isSuccess fills the list, 200 without it shows the server
                                // message, 401 shows the logout dialog, and other values change
                                // nothing.
                                if (responseBean.getStatus() == 200) {
                                    if (responseBean.isIsSuccess()) {
                                        // An empty result leaves the current adapter and data as
                                        // they were.
                                        if (responseBean.getResult().size() > 0) {
                                            // The header list and child map are created once and
                                            // kept for the fragment's lifetime, and are cleared
                                            // before each successful load refills them.
                                            if (mHeaderList == null) {
                                                mHeaderList = new ArrayList<>();
                                            }
                                            if (mListDataChild == null) {
                                                mListDataChild = new HashMap<>();
                                            }
                                            // Clearing before the refill stops a repeated load
                                            // from appending questions twice.
                                            mHeaderList.clear();
                                            mListDataChild.clear();

                                            for (int i = 0; i < responseBean.getResult().size(); i++) {
                                                mHeaderList.add(responseBean.getResult().get(i).getQuestionText());
                                                // Each question gets a new list, stored under its
                                                // text on every inner iteration, so a question with
                                                // no details gets no map entry.
                                                List<String> list = new ArrayList<>();
                                                for (int j = 0; j < responseBean.getResult().get(i).getFaqDetails().size(); j++) {
                                                    list.add(responseBean.getResult().get(i).getFaqDetails().get(j).getDetail());
                                                    mListDataChild.put(mHeaderList.get(i), list);
                                                }
                                            }
                                            // Each load sets a new adapter over the same list and
                                            // map objects.
                                            FaqAdapter adapter = new FaqAdapter(getActivity(), mHeaderList, mListDataChild);
                                            mExpandableListView.setAdapter(adapter);
                                        }
                                    } else {
                                        Utility.showSnackbarMessage(getActivity(), mParent, responseBean.getMessage());
                                    }
                                } else if (responseBean.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), responseBean.getMessage());
                                }
                            } else {

                                Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        // Closes the dialog again when decoding or binding throws; the exception
                        // is only printed.
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    // The callback may arrive after the fragment has left its activity; in that
                    // case no message is shown.
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(getActivity(), mParent, getActivity().getResources().getString(R.string.alert_no_internet), getActivity().getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retries only while mParent is still the fragment's root view; once the view
                    // is gone, getView returns null and the tap does nothing.
                    if (mParent == getView()) {
                        callFAQAPI();
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.faq_layout;
    }
}
