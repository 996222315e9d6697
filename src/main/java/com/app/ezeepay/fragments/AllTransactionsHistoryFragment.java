/*
 * Shows the customer's transaction history as a paged list that loads more as the user scrolls and
 * supports pull-to-refresh. initializeUi wires the views, attaches a scroll listener and asks for
 * page 1. getTransactionHistory checks connectivity and either calls callGetHistoryApi or offers a
 * retry snackbar. Each response is decrypted and added to one shared list that backs a single
 * adapter; page 1 replaces the list. The scroll listener, the failure callback and onRefresh share
 * mPagination, loading and previousTotal, which together decide the next page and whether another
 * request may start.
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
import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.TransactionHistoryResponseBean;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Fragment use to show all transactions record of customer
 */
public class AllTransactionsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Root view that anchors every snackbar shown by this fragment.
     */
    private View mParent;
    private TextView mNoRecordTv;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Page number sent with the next request: it starts at 1, the scroll listener raises it, a
     * failed later page lowers it, and onRefresh resets it.
     */
    private int mPagination = 1;
    /**
     * Backing list passed to the adapter by reference, so it is changed in place and never
     * replaced; the adapter learns of changes through notifyDataSetChanged.
     */
    private ArrayList<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList = new ArrayList<>();
    private TransactionHistoryAdapter mTransactionHistoryAdapter;
    /**
     * True while a scroll-triggered page is outstanding, which stops the listener from asking for
     * another page.
     */
    private boolean loading;
    /**
     * Item count recorded when the last scroll-triggered request started; the next page counts as
     * arrived once the count exceeds it.
     */
    private int previousTotal = 0;
    /**
     * How close to the end of the list, in items, the user may scroll before the next page is
     * requested.
     */
    private int visibleThreshold = 5;
    /**
     * Scratch values refreshed on every scroll event.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    @Override
    public void initializeUi() {
        // getView is non-null here because BaseFragment calls initializeUi from onViewCreated.
        View baseView = getView();
        mParent = baseView.findViewById(R.id.all_transaction_parent);
        mNoRecordTv = baseView.findViewById(R.id.all_transaction_no_record_tv);
        mSwipeRefresh = baseView.findViewById(R.id.all_transaction_swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.color_yellow_feb50f));
        mRecyclerView = baseView.findViewById(R.id.all_transaction_recyclerview);
        mSwipeRefresh.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging runs only when the host is TransactionHistoryActivity; in any other host
                // the listener does nothing.
                if (getActivity() instanceof TransactionHistoryActivity) {

                    visibleItemCount = recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Clears the in-flight flag only when the item count has grown. If a page
                    // comes back empty, the count never grows, loading stays true and no further
                    // pages are requested.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Near-end test, for example: with 20 items, 8 attached children and the first
                    // visible item at 7, 20 - 8 = 12 <= 7 + 5 = 12, so page 2 is requested; with
                    // the first visible item at 6 the test is 12 <= 11, which is false.
                    if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))) {
                        mPagination = mPagination + 1;
                        getTransactionHistory();
                        previousTotal = totalItemCount;
                        // The flag is set after the request is queued; Retrofit delivers the
                        // callback later on the main thread, so the callback still sees loading as
                        // true.
                        loading = true;
                    }
                }
            }
        });
        // Loads the first page as soon as the views are set up.
        getTransactionHistory();
    }

    /**
     * This Method use to check internet availability
     */
    private void getTransactionHistory() {
        // When offline nothing is requested, and the snackbar's retry button runs this check again
        // for the same page number.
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

    /**
     * This Method use to call Transaction History API
     */
    private void callGetHistoryApi() {
        Utility.hideKeyboard(getActivity());
        // The progress dialog opens before the request and is closed first thing in both
        // callbacks.
        showHideProgressDialog(true);
        final CommonRequestBean commonRequestBean = new CommonRequestBean();
        // Sends the current page number; the transaction type is a fixed value for this list.
        commonRequestBean.setPageNo(mPagination);
        commonRequestBean.setTransactionType(4);
        final EncryptedRequestBean masterRequest = new EncryptedRequestBean();
        // Utility AES-encrypts the request bean into a string, which becomes the request field of
        // the outer bean that the API call takes.
        final String commonRequest = Utility.getAESEncryptedString(getActivity(), commonRequestBean);
        masterRequest.setRequest(commonRequest);
        Call<String> call = RestClient.getApis(true).viewTransaction(masterRequest);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                try {
                    // The refresh spinner stops whatever the response holds.
                    if (mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                    // An HTTP 401 shows the multi-login logout dialog with the response message.
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The body is an encrypted string; it is decrypted into the response
                            // bean, whose own status field is checked apart from the HTTP code.
                            final TransactionHistoryResponseBean responseBean = Utility.getDecryptedObject(getActivity(), response.body(), TransactionHistoryResponseBean.class);
                            Log.d("TRANSATIONHISTORYALL", "status " + responseBean.getStatus());
                            if (responseBean.getStatus() == 401) {
                                Utility.showMultiLoginLogoutDialog(getActivity(), responseBean.getMessage());
                            } else if (responseBean.getStatus() == 200) {
                                if (responseBean.isIsSuccess()) {
                                    // Page 1 replaces the list, so a refresh does not duplicate
                                    // rows; later pages are appended.
                                    if (mPagination == 1) {
                                        mTransactionList.clear();
                                    }
                                    mTransactionList.addAll(responseBean.getResult().getTransactionList());
                                    // The adapter is created on the first successful load and
                                    // reused after that, sharing mTransactionList.
                                    if (mTransactionHistoryAdapter == null) {
                                        mTransactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), mTransactionList);
                                        mRecyclerView.setAdapter(mTransactionHistoryAdapter);
                                    } else {
                                        mTransactionHistoryAdapter.notifyDataSetChanged();
                                    }
                                    // The empty-state text shows only when the whole list, not
                                    // just this page, is empty.
                                    if (mTransactionList.size() == 0) {
                                        mNoRecordTv.setVisibility(View.VISIBLE);
                                    } else {
                                        mNoRecordTv.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Any other status shows the server message with a dismiss button;
                                // this fragment is the click listener, and its onClick does
                                // nothing.
                                Utility.showSnackBarWithActionButton(getActivity(), mParent, responseBean.getMessage(), getString(R.string.dismiss), AllTransactionsHistoryFragment.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), AllTransactionsHistoryFragment.this);
                        }
                    } else {
                        // Responses outside the 2xx range hand the raw error body to ErrorUtils.
                        ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                    }
                } catch (Exception e) {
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
                // The callback can arrive after the fragment has left its activity; in that case
                // no snackbar is shown.
                if (getActivity() == null) {
                    return;
                }
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), AllTransactionsHistoryFragment.this);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets paging so that page 1 is requested and, on success, replaces the
        // list; previousTotal at 0 lets the next growth in item count clear the loading flag.
        mPagination = 1;
        previousTotal = 0;
        loading = false;
        getTransactionHistory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_transactions;
    }

    /**
     * Serves as the dismiss action for snackbars; the click needs no handling.
     */
    @Override
    public void onClick(View view) {
    }
}
