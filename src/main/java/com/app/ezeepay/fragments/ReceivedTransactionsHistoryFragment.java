/*
 * Shows a paged list of transactions the user received, refreshed by swipe and extended as the
 * user scrolls near the end. initializeUi sets up the views and fetches the first page;
 * getTransactionHistory checks the network before callGetHistoryApi posts an encrypted request for
 * the page held in mPagination. The callback decrypts the reply and fills mTransactionList, the
 * list the adapter shows. The paging fields are shared by three paths: the scroll listener
 * advances the page and sets loading, a failed call steps the page back, and onRefresh returns
 * everything to page 1. setPagination lets the caller choose the page before the first request.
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

public class ReceivedTransactionsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private View mParent;
    private TextView mNoRecordTv;
    private TransactionHistoryAdapter mTransactionHistoryAdapter;

    /**
     * previousTotal records the item count at the last page request; visibleThreshold is the
     * number of rows left before the end that triggers the next page.
     */
    private int mPagination = 1, visibleItemCount, previousTotal = 0, totalItemCount,
            firstVisibleItem, visibleThreshold = 5, mTransactionType;
    /**
     * Set while a next page is pending, so scrolling cannot ask again until the item count rises
     * above previousTotal.
     */
    private boolean loading;

    /**
     * Every loaded row in order; a page-1 answer empties it first, other pages add to the end, and
     * the adapter is built on this list.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_transactions;
    }

    public void setTransactionType(int mTransactionType) {
        this.mTransactionType = mTransactionType;
    }

    /**
     * Sets the page the next request asks for; initializeUi fetches that page, so a call made
     * before the view is set up changes the first fetch, and onRefresh puts it back to 1.
     */
    public void setPagination(int mPagination) {
        this.mPagination = mPagination;
    }

    @Override
    public void initializeUi() {
        View view = getView();
        mParent = view.findViewById(R.id.all_transaction_parent);
        mNoRecordTv = view.findViewById(R.id.all_transaction_no_record_tv);

        mSwipeRefresh = view.findViewById(R.id.all_transaction_swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.color_yellow_feb50f));

        mRecyclerView = view.findViewById(R.id.all_transaction_recyclerview);

        mSwipeRefresh.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Scroll paging applies only inside TransactionHistoryActivity; elsewhere the list loads
        // once and updates by refresh only.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getActivity() instanceof TransactionHistoryActivity) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // The pending page is treated as loaded once the item count exceeds
                    // previousTotal; a page with no new rows never does this, so paging stops
                    // until a refresh.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: 30 items, 10 children visible, first visible at 16, so 30 - 10 = 20
                    // <= 16 + 5 = 21 and the following page is fetched.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // Near the end of the list, load the next page
                        mPagination = mPagination + 1;
                        getTransactionHistory();
                        // enqueue only schedules the call, and its callback comes later on the
                        // main thread, so these fields are already set when the reply is handled.
                        previousTotal = totalItemCount;
                        loading = true;
                    }
                }
            }
        });

        getTransactionHistory();
    }

    @Override
    public void onClick(View view) {

    }

    private void getTransactionHistory() {
        // Without a connection nothing is sent; the Retry action on the snackbar repeats this
        // check.
        if (Application.getInstance().isNetworkConnected()) {
            callGetHistoryApi();
        } else {
            Utility.showNoInternetSnackbarMessageWithActionButton(getActivity(), mParent, getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTransactionHistory();
                }
            });
        }
    }

    private void callGetHistoryApi() {
        Utility.hideKeyboard(getActivity());
        // Both callbacks below hide the progress dialog again.
        showHideProgressDialog(true);

        CommonRequestBean commonRequestBean = new CommonRequestBean();
        commonRequestBean.setPageNo(mPagination);
        // 2 = received transactions
        commonRequestBean.setTransactionType(2);

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The page number and the type are encrypted with AES by Utility and sent as the request
        // field of the wrapper.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), commonRequestBean));

        Call<String> call = RestClient.getApis(true).viewTransaction(encryptedRequestBean);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response1) {
                showHideProgressDialog(false);
                try {
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }

                    // A 401 status shows the logout dialog; it also fails isSuccessful, so the
                    // error body is handled below as well.
                    if (response1.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(getContext(), "" + response1.message());
                    }

                    if (response1.isSuccessful()) {
                        if (response1.body() != null) {
                            // The decrypted status chooses the branch: 401 shows the logout
                            // dialog, 200 updates the list, any other value shows the message from
                            // the server.
                            TransactionHistoryResponseBean mResponse = Utility.getDecryptedObject(getActivity(), response1.body(), TransactionHistoryResponseBean.class);
                            if (mResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(getActivity(), mResponse.getMessage());
                            } else if (mResponse.getStatus() == 200) {
                                // Status 200 with isSuccess false leaves the list and the screen
                                // as they are.
                                if (mResponse.isIsSuccess()) {
                                    if (mPagination == 1) {
                                        mTransactionList.clear();
                                    }
                                    mTransactionList.addAll(mResponse.getResult().getTransactionList());

                                    // The first successful reply creates and attaches the adapter;
                                    // later replies only notify it.
                                    if (mTransactionHistoryAdapter == null) {
                                        mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), mTransactionList);
                                        mRecyclerView.setAdapter(mTransactionHistoryAdapter);
                                    } else {
                                        mTransactionHistoryAdapter.notifyDataSetChanged();
                                    }
                                    // The no-record label appears only when the whole list is
                                    // empty, not when a later page adds nothing.
                                    if (mTransactionList.size() == 0) {
                                        mNoRecordTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNoRecordTv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(getActivity(), mParent, mResponse.getMessage(), getString(R.string.dismiss), ReceivedTransactionsHistoryFragment.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), ReceivedTransactionsHistoryFragment.this);
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(getActivity(), response1.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
                    // Failures while decrypting, updating the views or reading the error body are
                    // only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                mSwipeRefresh.setRefreshing(false);
                t.printStackTrace();
                // A failed next page gives back its page number so scrolling can ask for it again.
                if (loading && mPagination > 1) {
                    mPagination = mPagination - 1;
                    loading = false;
                }
                // Dialog and spinner are cleared above either way; the snackbar needs an attached
                // activity, so it is skipped without one.
                if (getActivity() == null) {
                    return;
                }
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), ReceivedTransactionsHistoryFragment.this);
            }
        });
    }

    /**
     * Called by the pull-to-refresh gesture; the rows already shown stay until the page-1 reply
     * clears the list.
     */
    @Override
    public void onRefresh() {
        // The page number goes back to 1 and the scroll counters start over.
        mPagination = 1;
        previousTotal = 0;
        loading = false;
        getTransactionHistory();
    }
}
