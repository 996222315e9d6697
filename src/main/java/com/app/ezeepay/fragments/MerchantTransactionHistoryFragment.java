/*
 * Shows a paged list of merchant transactions that grows as the user scrolls and can be reset by
 * pull-to-refresh. initializeUi sets up the list and a scroll listener and loads the first page.
 * The scroll listener, onRefresh and the offline retry action all go through
 * getTransactionHistory, which requests page mPagination from the encrypted history API. A page-1
 * response replaces the contents of mTransactionList and later pages are appended to it; the
 * adapter is created on the first successful load and only notified after that. The scroll
 * listener, the callbacks and onRefresh share the paging fields mPagination, loading and
 * previousTotal.
 */
package com.app.ezeepay.fragments;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.adapters.TransactionHistoryAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.MerchantTransactionResponse;
import com.app.ezeepay.model.StoreTransactionsRequest;
import com.app.ezeepay.model.TransactionHistoryResponseBean;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements a fragment which shows the merchant transaction history
 * with paging and pull to refresh.
 */
public class MerchantTransactionHistoryFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    private TextView mNoRecordTv;
    private View mParent;
    /**
     * Page to request next. It starts at 1, the scroll listener increases it, a failed call
     * decreases it again, and a refresh resets it to 1.
     */
    private int mPagination = 1;
    private TransactionHistoryAdapter mTransactionHistoryAdapter;
    /**
     * Item count recorded when the last page was requested; loading is cleared only after the
     * adapter's count grows past this value.
     */
    private int previousTotal = 0;
    /**
     * Number of items from the end of the list at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * True while a page request is outstanding, which stops scrolling from requesting more pages.
     */
    private boolean loading;
    private int firstVisibleItem;
    private int totalItemCount;
    private int visibleItemCount;
    /**
     * List handed to the adapter. It is cleared or appended to in place and never reassigned.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.
            TransactionListBean> mTransactionList = new ArrayList<>();



    @Override
    public int getLayoutId() {
        return R.layout.fragment_merchant_transaction;
    }

    @Override
    public void initializeUi() {
        View view = getView();
        if (view != null) {
            mParent = view.findViewById(R.id.all_transaction_parent);
            mNoRecordTv = (TextView) view.findViewById(R.id.all_transaction_no_record_tv);
            mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.all_transaction_swipe_refresh);
            mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                    getResources().getColor(R.color.color_yellow_feb50f));
            mRecyclerView = (RecyclerView) view.findViewById(R.id.all_transaction_recyclerview);
            mSwipeRefresh.setOnRefreshListener(this);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Paging runs only when the host is a TransactionHistoryActivity; in any other
                    // host only the first page and refreshes are loaded.
                    if (getActivity() instanceof TransactionHistoryActivity) {

                        visibleItemCount = recyclerView.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Once the outstanding request has added items, loading is cleared and the
                        // new count is recorded.
                        if (loading) {
                            if (totalItemCount > previousTotal) {
                                loading = false;
                                previousTotal = totalItemCount;
                            }
                        }
                        // Example: 20 items, 8 visible and first visible index 7 give 20 - 8 = 12
                        // and 7 + 5 = 12, and 12 <= 12 requests the next page. A list that fits on
                        // screen meets the condition at once (3 items, 3 visible, first 0: 0 <=
                        // 5).
                        if (!loading && (totalItemCount - visibleItemCount)
                                <= (firstVisibleItem + visibleThreshold)) {
                            // Near the end of the list: load the next page
                            mPagination++;
                            getTransactionHistory();
                            // The call is asynchronous, so these flags are set before its callback
                            // can run.
                            loading = true;
                            previousTotal = totalItemCount;
                        }
                    }
                }
            });
            // The first page is requested right away, with mPagination at 1.
            getTransactionHistory();
        }
    }


    /**
     * @Description : if network is connected then call get history Api else shows no internet snackbar message.
     */
    private void getTransactionHistory() {
        // When offline, the retry action calls this method again with the same mPagination, so the
        // same page is requested.
        if (Application.getInstance().isNetworkConnected()) {
            callGetHistoryApi();
        } else {
            Utility.showNoInternetSnackbarMessageWithActionButton(getActivity(), mParent,
                    getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getTransactionHistory();
                        }
                    });
        }

    }

    /**
     * @Description : Call get Transaction History Api.
     */
    private void callGetHistoryApi() {
        Utility.hideKeyboard(getActivity());
        showHideProgressDialog(true);

        StoreTransactionsRequest request = new StoreTransactionsRequest();
        request.setPageNo(mPagination);
        request.setTransactionType(5);
        // The user id comes from prefUserId, which LoginFragment stores on a successful login; 0
        // is sent when it is absent.
        request.setWalletUserId(PrefrenceUtil.getInstance(mContext).getInt("prefUserId",0));



        EncryptedRequestBean jsonObject = new EncryptedRequestBean();
        jsonObject.setRequest(Utility.getAESEncryptedString(getActivity(), request));
        RestClient.getApis(true).getMerchantHistory(jsonObject).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The progress dialog and the refresh spinner are stopped before any parsing, so
                // they stop even if parsing throws.
                showHideProgressDialog(false);
                try {
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                    // After the logout dialog for an HTTP 401, the flow continues, and because a
                    // 401 is not successful the error-body handler below runs too.
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MerchantTransactionResponse mTransactionHistoryResponse = Utility
                                    .getDecryptedObject(getActivity(), response.body(), MerchantTransactionResponse.class);
                            Log.d("TRANSATIONHISTORYALL", "status " + mTransactionHistoryResponse.getStatus());

                            // A decrypted status of 401 also opens the logout dialog. Any status
                            // other than 200 or 401 shows the server's message with a dismiss
                            // action handled by this fragment's empty onClick.
                            if (mTransactionHistoryResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(getActivity(), mTransactionHistoryResponse.getMessage());
                            } else if (mTransactionHistoryResponse.getStatus() == 200) {

                                // The result goes through a Gson round trip, serialised to JSON
                                // and parsed back, so the elements become TransactionListBean
                                // whatever type getResult returns.
                                ArrayList<TransactionHistoryResponseBean.ResultItem.
                                        TransactionListBean> mTransactionListWebResponse =
                                        new Gson().fromJson(new Gson().toJson(mTransactionHistoryResponse.getResult()),
                                                new TypeToken<List<TransactionHistoryResponseBean.ResultItem.TransactionListBean>>() {
                                                }.getType());

                                // When isIsSuccess is false, the list and the empty view are left
                                // unchanged.
                                if (mTransactionHistoryResponse.isIsSuccess()) {
                                    // Page 1 replaces the list and later pages are appended; after
                                    // a refresh, mPagination is 1, so the old rows are cleared
                                    // before the new ones are added.
                                    if (mPagination == 1) {
                                        mTransactionList.clear();
                                    }
                                    mTransactionList.addAll(mTransactionListWebResponse);
                                    if (mTransactionHistoryAdapter == null) {
                                        mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(),
                                                mTransactionList);
                                        mRecyclerView.setAdapter(mTransactionHistoryAdapter);
                                    } else {
                                        mTransactionHistoryAdapter.notifyDataSetChanged();
                                    }

                                    // The empty-state text depends on the combined list, so it
                                    // shows only when no page has returned any rows.
                                    if (mTransactionList.size() == 0) {
                                        mNoRecordTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNoRecordTv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(getActivity(), mParent,
                                        mTransactionHistoryResponse.getMessage(), getString(R.string.dismiss),
                                        MerchantTransactionHistoryFragment.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(getActivity(), mParent,
                                    getString(R.string.msg_something_went_wrong), getString(R.string.dismiss),
                                    MerchantTransactionHistoryFragment.this);
                        }
                    } else {
                        // For a non-successful HTTP reply, the error body is read and passed to
                        // the shared error handler.
                        ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure, the page counter steps back but never goes below 1, and loading is
                // cleared, so the next scroll asks for the same page again. The snackbar is
                // skipped when the fragment is detached.
                showHideProgressDialog(false);
                t.printStackTrace();
                mSwipeRefresh.setRefreshing(false);
                if (mPagination > 1) {
                    mPagination--;
                }
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), MerchantTransactionHistoryFragment.this);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets all paging state, so the next response replaces the list and scroll paging starts
        // again from an item count of 0.
        mPagination = 1;
        previousTotal = 0;
        loading = false;
        getTransactionHistory();
    }

    /**
     * Passed as the dismiss action of the snackbars above; a click does nothing here.
     */
    @Override
    public void onClick(View v) {

    }
}
