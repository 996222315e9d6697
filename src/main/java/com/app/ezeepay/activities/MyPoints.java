/*
 * Shows the signed-in user's points and their redeem history. The screen fetches the history from
 * the server when it is set up, on each resume and on each pull-to-refresh. A successful reply
 * fills the list adapter, saves five point figures to preferences and sets the earned-points and
 * earned-amount labels. The request and its callback use mAdapter, mPreference and the swipe
 * layout, so initializeUi must assign them before the first request goes out. Tapping the redeem
 * area builds a RedeemPointsDialog, and the toolbar back icon goes back.
 */
package com.app.ezeepay.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.RedeemHistoryAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.RedeemPointsHitoryResponse;
import com.app.ezeepay.model.ShareAndEarnRequest;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.customdialog.RedeemPointsDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks for the back icon and the redeem area, and is also the item-click target
 * that the history adapter calls.
 */
public class MyPoints extends BaseActivity implements View.OnClickListener, RecyclerOnItemClick {

    /**
     * Created once in setUpRecyclerView and then reused. Each successful fetch with a non-empty
     * history pushes its list in through setDataOnAdapter.
     */
    RedeemHistoryAdapter mAdapter;
    RecyclerView recyclerView;

    private View mParent;
    RelativeLayout toolbarParent;
    ImageView backIcon;
    TextView tvEarnedPoints, tvEarnedAmount;

    private SwipeRefreshLayout mSwipeRefreshlayout;

    /**
     * Assigned in initializeUi before the first fetch. The response callback writes the point
     * figures through it.
     */
    private PrefrenceUtil mPreference;

    /**
     * Result
     **/
    List<RedeemPointsHitoryResponse.HistoryBean> result;

    /**
     * The Initialize ui.
     */
    @Override
    public void initializeUi() {
        // Wires the toolbar's back icon to onClick, so that tap reaches the ic_back_button case.
        setUpToolBar();

        recyclerView = findViewById(R.id.redeem_points_recycler);

        // Must run before the fetch at the end of this method, because the response callback
        // writes into mAdapter.
        setUpRecyclerView();
        // Must be set before the fetch below, or the callback has no preference store to write the
        // point figures into.
        mPreference = PrefrenceUtil.getInstance(this);

        mParent = findViewById(R.id.parent_my_points);
        tvEarnedPoints = findViewById(R.id.earned_points);
        tvEarnedAmount = findViewById(R.id.earned_amount);

        mSwipeRefreshlayout = findViewById(R.id.redeem_points_swipe_refresh);
        mSwipeRefreshlayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.color_yellow_feb50f));
        findViewById(R.id.redeem_layout).setOnClickListener(this);
        // First fetch. The refresh listener and onResume call the same method again.
        callRedeemPointsHistoryApi();
        mSwipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Repeats the whole request. Every path through callRedeemPointsHistoryApi clears
                // the spinner: onResponse, onFailure and the offline branch.
                callRedeemPointsHistoryApi();
            }
        });

    }

    private void setUpRecyclerView() {
        mAdapter = new RedeemHistoryAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        // Item clicks from the history list are routed to this activity's onItemClick.
        mAdapter.setOnItemClick(this);

    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_points;
    }

    @Override
    public void onItemClick(long mActionData) {

    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the redeem area are handled; views with any other id fall through
        // with no effect.
        switch (view.getId()) {
            case R.id.ic_back_button:
                onBackPressed();
                break;
            case R.id.redeem_layout:
                // Builds the redeem dialog, passing this activity for both of the first two
                // arguments and the redeem title string as the third.
                RedeemPointsDialog redeemPointsDialog = new RedeemPointsDialog(MyPoints.this, MyPoints.this, getString(R.string.txt_redeem));
                break;
        }
    }

    /**
     * Call redeem points history api.
     */
    private void callRedeemPointsHistoryApi() {
        // Offline, no request is sent and the swipe spinner is cleared in the else branch.
        if (Application.getInstance().isNetworkConnected()) {
            // The progress dialog shown here is hidden at the start of both onResponse and
            // onFailure.
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            ShareAndEarnRequest request = new ShareAndEarnRequest();
            // The stored user id goes into the request, or 0 when no id has been saved.
            request.setWalletUserId(PrefrenceUtil.getInstance(MyPoints.this).getInt("prefUserId", 0));
            EncryptedRequestBean bean = new EncryptedRequestBean();
            // The request object is turned into a string by Utility.getAESEncryptedString and
            // carried as the bean's request field.
            bean.setRequest(Utility.getAESEncryptedString(getContext(), request));
            // Retrofit's enqueue runs the call in the background and delivers the callbacks on the
            // main thread, so they can touch views directly.
            RestClient.getApis(true).redeemHistory(bean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    showHideProgressDialog(false);
                    mSwipeRefreshlayout.setRefreshing(false);
                    // There is no return after this dialog. An HTTP 401 is not successful, so the
                    // code then also reaches the error-body handler below.
                    if (response.code() == 401) {
                        Utility.showMultiLoginLogoutDialog(MyPoints.this, "" + response.message());
                    }
                    try {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The body is decoded into a response object whose own status is
                                // checked apart from the HTTP code: 401 shows the logout dialog,
                                // 200 goes on to the success flag, and any other value shows the
                                // server message.
                                RedeemPointsHitoryResponse data = Utility.getDecryptedObject(MyPoints.this, response.body(), RedeemPointsHitoryResponse.class);
                                if (data.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(MyPoints.this, data.getMessage());
                                } else if (data.getStatus() == 200) {
                                    if (data.isSuccess()) {
                                        // An empty list leaves the adapter as it was; the labels
                                        // and the saved points are written whatever it holds. A
                                        // null history list throws, and the catch below swallows it.
                                        if (data.getResult() != null) {
                                            if (!data.getResult().getRedeemPointsHistories().isEmpty()) {
                                                mAdapter.setDataOnAdapter(data.getResult().getRedeemPointsHistories());
                                                // Holds the last non-empty history. An empty reply
                                                // leaves it unchanged.
                                                result = data.getResult().getRedeemPointsHistories();
                                            }
                                            // Five figures are saved under fixed preference keys,
                                            // overwriting whatever the last fetch stored.
                                            mPreference.writeString("prefEarnedPoints", data.getResult().getMypointsResponse().getEarnedPoints());
                                            mPreference.writeString("prefEarnedAmount", data.getResult().getMypointsResponse().getEarnedAmount());
                                            mPreference.writeString("prefRedeemablePoints", data.getResult().getMypointsResponse().getRedeemablePoints());
                                            mPreference.writeString("prefRedeemableAmount", data.getResult().getMypointsResponse().getRedeemableAmount());
                                            mPreference.writeString("prefMinRedeemableAmount", data.getResult().getMypointsResponse().getMinimumRedeemable());
                                            // Only the earned points and earned amount are shown
                                            // here; the redeemable and minimum values are only
                                            // saved.
                                            tvEarnedPoints.setText(data.getResult().getMypointsResponse().getEarnedPoints());
                                            tvEarnedAmount.setText(data.getResult().getMypointsResponse().getEarnedAmount());
                                        }
                                    } else {
                                        // A status of 200 with the success flag false shows the
                                        // server's message with a dismiss action.
                                        Utility.showSnackBarWithActionButton(MyPoints.this, findViewById(R.id.pay_money_parent),
                                                data.getMessage(), getString(R.string.dismiss), MyPoints.this);
                                    }
                                } else {
                                    Utility.showSnackBarWithActionButton(MyPoints.this, findViewById(R.id.pay_money_parent),
                                            data.getMessage(), getString(R.string.dismiss), MyPoints.this);
                                }

                            } else {
                                Utility.showSnackBarWithActionButton(MyPoints.this, findViewById(R.id.pay_money_parent),
                                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), MyPoints.this);
                            }
                        } else {
                            // For a non-2xx reply, the error body text goes to ErrorUtils. An
                            // IOException from reading it is caught below.
                            ErrorUtils.handleErrorBodyResponse(MyPoints.this, response.errorBody().string(), findViewById(R.id.pay_money_parent));
                        }
                    } catch (Exception e) {
                        // Any exception here, such as a decoding failure or a missing nested
                        // object, is only logged. The progress dialog and the spinner were already
                        // cleared at the top of onResponse.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only hides the progress dialog and spinner and shows no message.
                    showHideProgressDialog(false);
                    mSwipeRefreshlayout.setRefreshing(false);
                }
            });
        } else {
            mSwipeRefreshlayout.setRefreshing(false);
            // The no-internet snackbar's dismiss action has an empty listener, so tapping it only
            // dismisses the bar.
            Utility.showNoInternetSnackbarMessageWithActionButton(this, findViewById(R.id.parent_forget),
                    getString(R.string.dismiss), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
        }
    }

    /**
     * Sets up tool bar.
     */
    private void setUpToolBar() {
        toolbarParent = findViewById(R.id.toolbar_my_points);
        // The back icon is looked up inside the toolbar layout, not across the whole screen.
        backIcon = toolbarParent.findViewById(R.id.ic_back_button);
        backIcon.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The history and point figures are fetched again each time the activity resumes.
        callRedeemPointsHistoryApi();
    }
}
