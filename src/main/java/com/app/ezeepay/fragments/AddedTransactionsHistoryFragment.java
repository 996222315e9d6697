/*
 * Shows a paged, pull-to-refresh list of transactions fetched from an encrypted API. initializeUi
 * wires the swipe refresh and the RecyclerView, adds a scroll listener that requests the next page
 * near the end of the list, and loads the first page. getTransactionHistory checks connectivity
 * before callGetHistoryApi, and the callback either replaces the list (page 1) or appends to it.
 * mPagination, loading and previousTotal are shared by the scroll listener, the failure handler
 * and onRefresh, which keeps these three fields consistent with the list.
 */
package com.app.ezeepay.fragments;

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
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.TransactionHistoryResponseBean;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddedTransactionsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TransactionHistoryAdapter mTransactionHistoryAdapter;
    private View mParent;
    private SwipeRefreshLayout mSwipeRefresh;
    private TextView mNoRecordTv;
    /**
     * Stored by the setter but not read by the request below.
     */
    private int mTransactionType;
    /**
     * One-based page number. Page 1 replaces the list and any later page appends to it.
     */
    private int mPagination = 1;
    /**
     * The adapter is built with this list and afterwards only notified, so rows are added and
     * cleared here.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList = new ArrayList<>();
    /**
     * Item count recorded when the last page request was made. A pending load ends only once the
     * adapter count grows past it.
     */
    private int previousTotal = 0;
    private boolean loading;

    /**
     * Next page is requested when the last visible row is within this many rows of the end.
     * Example: 20 items, 8 on screen, first visible 7, gives 20 - 8 = 12 <= 7 + 5 = 12, so page 2
     * is requested.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    private int firstVisibleItem;
    private int visibleItemCount;

    public void setTransactionType(int transactionType) {
        mTransactionType = transactionType;
    }

    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_transactions;
    }

    @Override
    public void initializeUi() {
        final View view = getView();
        mParent = view.findViewById(R.id.all_transaction_parent);
        mNoRecordTv = view.findViewById(R.id.all_transaction_no_record_tv);

        mSwipeRefresh = view.findViewById(R.id.all_transaction_swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.color_yellow_feb50f));
        mRecyclerView = view.findViewById(R.id.all_transaction_recyclerview);

        mSwipeRefresh.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll paging runs only when this fragment is hosted by
                // TransactionHistoryActivity.
                if (getActivity() instanceof TransactionHistoryActivity) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // If a page comes back empty, the count never exceeds previousTotal, so
                    // loading stays true and no further pages are requested until a refresh.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // End has been reached, load the next page
                        mPagination++;
                        // The request is asynchronous, so loading is set just after this call and
                        // before any response can arrive.
                        getTransactionHistory();

                        previousTotal = totalItemCount;
                        loading = true;
                    }
                }
            }
        });

        // First load uses mPagination, which is 1 unless setPagination was called earlier.
        getTransactionHistory();

    }

    private void getTransactionHistory() {
        if (Application.getInstance().isNetworkConnected()) {
            callGetHistoryApi();
        } else {
            // Retry reruns the connectivity check. A page number already advanced by scrolling
            // stays advanced.
            Utility.showNoInternetSnackbarMessageWithActionButton(getActivity(), mParent, getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTransactionHistory();
                }
            });
        }
    }

    private void callGetHistoryApi() {
        Utility.hideKeyboard(getActivity());
        showHideProgressDialog(true);
        CommonRequestBean requestBean = new CommonRequestBean();
        requestBean.setPageNo(mPagination);
        // The request always asks for transaction type 3.
        requestBean.setTransactionType(3);

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The request bean is AES-encrypted into a string and sent inside the wrapper bean, and
        // the response body is decrypted the same way.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), requestBean));

        RestClient.getApis(true).viewTransaction(encryptedRequestBean).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                try {
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                    // A 401 is not successful, so after this dialog the error-body handler below
                    // also runs.
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(getContext(), response.message() + "");
                    }

                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            TransactionHistoryResponseBean responseBean = Utility.getDecryptedObject(getActivity(), response.body(), TransactionHistoryResponseBean.class);

                            // When status is 200 but isSuccess is false, the list is left as it is
                            // and no message is shown.
                            if (responseBean.getStatus() == 200) {
                                if (responseBean.isIsSuccess()) {
                                    // Clearing only on page 1 lets a refresh replace stale rows
                                    // while scrolling keeps adding rows.
                                    if (mPagination == 1) {
                                        mTransactionList.clear();
                                    }

                                    mTransactionList.addAll(responseBean.getResult().getTransactionList());
                                    // Created on the first successful response only. Later pages
                                    // reuse the same adapter over the same list.
                                    if (mTransactionHistoryAdapter == null) {
                                        mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), mTransactionList);
                                        mRecyclerView.setAdapter(mTransactionHistoryAdapter);
                                    } else {
                                        mTransactionHistoryAdapter.notifyDataSetChanged();
                                    }

                                    // The empty view reflects the whole accumulated list, not just
                                    // this page.
                                    if (mTransactionList.size() == 0) {
                                        mNoRecordTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNoRecordTv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(getActivity(), mParent, responseBean.getMessage(), getString(R.string.dismiss), AddedTransactionsHistoryFragment.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), AddedTransactionsHistoryFragment.this);
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure the swipe spinner is stopped and a pending page is rolled back, so
                // scrolling can request it again.
                showHideProgressDialog(false);
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                // Example: a scroll request for page 3 fails, so mPagination returns to 2 and
                // loading is cleared, and the next scroll near the end asks for page 3 again.
                if (loading && mPagination > 1) {
                    mPagination--;
                    loading = false;
                }
                t.printStackTrace();
                // Once the fragment is detached there is no activity to host the snackbar, so the
                // method stops after the cleanup above.
                if (getActivity() == null) {
                    return;
                }
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), AddedTransactionsHistoryFragment.this);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh starts over from page 1, with the scroll counters as on first load.
        mPagination = 1;
        // Resetting previousTotal and loading matters because the refreshed list can be shorter
        // than before, and stale values would block or misfire the scroll trigger.
        previousTotal = 0;
        loading = false;
        getTransactionHistory();
    }

    @Override
    public void onClick(View view) {

    }


}
