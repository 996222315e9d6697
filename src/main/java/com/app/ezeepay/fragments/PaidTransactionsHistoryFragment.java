/*
 * Shows a paged list of the user's paid transactions, with pull-to-refresh and loading of more
 * rows as the user scrolls. initializeUi wires the views and asks for page 1.
 * getTransactionHistory checks connectivity, then callGetHistoryApi sends an encrypted request for
 * the page in mPagination. Its callback decrypts the answer into mTransactionList, which backs the
 * adapter. The scroll listener, the callback and onRefresh share the paging fields: scrolling
 * bumps the page and sets loading, a grown item count clears it, a failed call rolls the page
 * back, and a refresh resets all of them to page 1.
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

public class PaidTransactionsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private View mParent;
    private TextView mNoRecordTv;
    private TransactionHistoryAdapter mTransactionHistoryAdapter;

    /**
     * previousTotal is the adapter's item count when the last page was asked for; visibleThreshold
     * is how many rows before the end the next page is triggered.
     */
    private int mPagination = 1, visibleItemCount, previousTotal = 0, totalItemCount,
            firstVisibleItem, visibleThreshold = 5;
    /**
     * True while a next page is in flight; it blocks further page requests until the item count
     * grows past previousTotal.
     */
    private boolean loading;

    /**
     * Holds every row loaded so far; page 1 replaces its contents, later pages append, and the
     * adapter is built over this same list.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_transactions;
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

        // Paging by scroll runs only when the host is TransactionHistoryActivity; any other host
        // gets page 1 and pull-to-refresh only.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getActivity() instanceof TransactionHistoryActivity) {
                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // A pending page counts as arrived once the layout reports more items than
                    // when it was asked for; if a page adds no rows, loading stays true and no
                    // further page is asked for until onRefresh resets it.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: 20 items, 8 children on screen, first visible at position 8, so 20
                    // - 8 = 12 <= 8 + 5 = 13 and page 2 is requested.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // Near the end of the list, load the next page
                        mPagination = mPagination + 1;
                        getTransactionHistory();
                        // The call is only enqueued and its Retrofit callback runs later on the
                        // main thread, so previousTotal and loading are set before the answer can
                        // arrive.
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
        // Offline, no request is made; the snackbar's retry button runs this same check again.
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
        // The progress dialog is closed again in both onResponse and onFailure.
        showHideProgressDialog(true);

        CommonRequestBean commonRequestBean = new CommonRequestBean();
        commonRequestBean.setPageNo(mPagination);
        // 1 = paid transactions
        commonRequestBean.setTransactionType(1);

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The page number and type are AES-encrypted through Utility and sent as the single
        // request field of the wrapper.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), commonRequestBean));

        Call<String> call = RestClient.getApis(true).viewTransaction(encryptedRequestBean);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response1) {
                showHideProgressDialog(false);
                try {
                    // The spinner is stopped on every answer that reaches onResponse, and in
                    // onFailure.
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }

                    // An HTTP 401 shows the logout dialog, and since it is not a successful code
                    // the error-body branch below runs as well.
                    if (response1.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(getContext(), "" + response1.message());
                    }

                    if (response1.isSuccessful()) {
                        if (response1.body() != null) {
                            // The body is an encrypted string; the status inside it picks the
                            // path: 401 logs out, 200 fills the list, any other value shows the
                            // server's message.
                            TransactionHistoryResponseBean mResponse = Utility.getDecryptedObject(getActivity(), response1.body(), TransactionHistoryResponseBean.class);
                            if (mResponse.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(getActivity(), mResponse.getMessage());
                            } else if (mResponse.getStatus() == 200) {
                                // With status 200 but isSuccess false, the list and the views are
                                // left unchanged and nothing is shown.
                                if (mResponse.isIsSuccess()) {
                                    if (mPagination == 1) {
                                        mTransactionList.clear();
                                    }
                                    mTransactionList.addAll(mResponse.getResult().getTransactionList());

                                    // The adapter is created on the first successful page and only
                                    // notified after that.
                                    if (mTransactionHistoryAdapter == null) {
                                        mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), mTransactionList);
                                        mRecyclerView.setAdapter(mTransactionHistoryAdapter);
                                    } else {
                                        mTransactionHistoryAdapter.notifyDataSetChanged();
                                    }
                                    // The empty label shows only when no rows at all are loaded,
                                    // not when a later page comes back empty.
                                    if (mTransactionList.size() == 0) {
                                        mNoRecordTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNoRecordTv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(getActivity(), mParent, mResponse.getMessage(), getString(R.string.dismiss), PaidTransactionsHistoryFragment.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PaidTransactionsHistoryFragment.this);
                        }
                    } else {
                        ErrorUtils.handleErrorBodyResponse(getActivity(), response1.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
                    // Any exception here, including one from decryption or from reading the error
                    // body, is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                mSwipeRefresh.setRefreshing(false);
                // A failed next page gives back its page number so scrolling can ask for it again.
                if (loading && mPagination > 1) {
                    mPagination = mPagination - 1;
                    loading = false;
                }
                t.printStackTrace();
                // The dialog and spinner are already reset above; only the snackbar is skipped
                // when the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), PaidTransactionsHistoryFragment.this);
            }
        });
    }

    /**
     * Called by the swipe gesture; the shown rows stay until the page-1 answer arrives and clears
     * the list.
     */
    @Override
    public void onRefresh() {
        // The page number and the scroll counters start over as on first load.
        mPagination = 1;
        previousTotal = 0;
        loading = false;
        getTransactionHistory();
    }
}
