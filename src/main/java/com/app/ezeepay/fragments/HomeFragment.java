/*
 * Drives the wallet home screen: it binds the service tiles to one click handler, shows the cached
 * balance, and loads banners, an admin notice, the first-transaction flag and the user's profile
 * through encrypted Retrofit calls. Every tile tap is refused unless the stored emailStatus flag
 * is true. Most payment tiles store a code in the static viewClick and ask for the device
 * credential; openNextAfterClick then starts the screen for that code once the credential is
 * confirmed, or at once when the device has no secure lock. The profile call writes its fields to
 * preferences, and the email banner and KYC dialogs are then drawn from those stored values.
 * Preferences, the static pager counters and the static KYC dialogs are the state these methods
 * share, and the banner timer started in initViewPager is stopped in onDestroyView.
 */
package com.app.ezeepay.fragments;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.FlightHotelBookingActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.HotelBookingHomeActivity;
import com.app.ezeepay.activities.PayDTHRechargeActivity;
import com.app.ezeepay.activities.PayMobInternationalRechargeActivity;
import com.app.ezeepay.activities.PayMoneyActivity;
import com.app.ezeepay.activities.PayMoneyDetailActivity;
import com.app.ezeepay.activities.PayServiceActivity;
import com.app.ezeepay.activities.PayServiceActivityMerchant;
import com.app.ezeepay.activities.PayServiceGhingerActivity;
import com.app.ezeepay.activities.PayServiceWiFlixActivity;
import com.app.ezeepay.activities.PaymentRequestActivity;
import com.app.ezeepay.activities.ShowCodeActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.activities.TransferToBankActivity;
import com.app.ezeepay.adapters.BannerPagerAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.interfaces.PayServices;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.BannerImagesResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetAdminAlertResponse;
import com.app.ezeepay.model.GetProfileResponse;
import com.app.ezeepay.model.IsFirstTransactionResponse;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.github.javiersantos.appupdater.AppUpdater;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives every tile click itself through View.OnClickListener; getLayoutId and initializeUi
 * override BaseFragment members.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Single shared instance handed out by getInstance; being static, it is held by the class
     * rather than by any one view of the fragment.
     */
    private static HomeFragment INSTANCE;
    private AppUpdater appUpdater;
    private GetProfileResponse getProfileResponse;
    private PrefrenceUtil mPrefrencre;
    private TextView mCurrentBalanceTv;
    /**
     * Request code given to startActivityForResult for the credential screen; onActivityResult
     * acts only on results carrying this value.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 3;
    /**
     * Outcome of the last credential check. It becomes true only after onActivityResult sees
     * RESULT_OK with a verified email, and false when the check is skipped for lack of a secure
     * lock screen; cases 9 and 10 of openNextAfterClick forward it as an intent extra.
     */
    private Boolean authentication = false;
    private SwipeRefreshLayout mSwipeRefreshlayout;
    private KeyguardManager mKeyguardManager;
    private KeyPairGenerator mKeyPairGenerator;
    View view;
    private Intent intent = null;
    /**
     * Code of the tile last tapped, 1 to 10, kept across the asynchronous credential screen so
     * openNextAfterClick knows which screen to start; being static, every instance reads and
     * writes the same value.
     */
    public static int viewClick;
    /**
     * Instances created in initializeUi that only receive the authentication flag through their
     * setters; the system creates separate instances for the screens that startActivity launches.
     */
    PayMoneyDetailActivity detailActivity;
    PaymentRequestActivity requestActivity;
    TransferToBankActivity bankActivity;
    PayServiceActivity payServiceActivity;
    PayServiceActivityMerchant payServiceActivityMerchant;
    /**
     * Static, so any instance can dismiss a KYC dialog shown earlier; getKycVerificationStatus
     * dismisses both before showing a new one, which leaves at most one of them visible.
     */
    private static AlertDialog notVerifiedKycAlert, pendingRejectedKycAlert;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    private TextView verifyEmailAlert;
    private TextView adminAlert;
    private LinearLayout mLinearViewPager;
    /**
     * Static pager state shared by the timer runnable and the page listener: currentPage is the
     * next page the timer will select, and NUM_PAGES is the banner count recorded by setViewPager.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private CirclePageIndicator indicator;
    /**
     * Handler used by waitForAuthentication to delay the credential prompt; it is built with the
     * fragment object and posts to that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Initial delay and period, in milliseconds, for the banner timer; initViewPager reads it when
     * it schedules the timer.
     */
    private int delayPeriodTime = 3000;
    /**
     * Banner auto-advance timer; replaced in initViewPager, and cancelled and cleared in
     * onDestroyView so that no ticks reach a destroyed view.
     */
    private Timer swipeTimer;

    /**
     * Creates the fragment lazily on the first call and returns that same object on every later
     * call.
     */
    public static HomeFragment getInstance() {
        if (INSTANCE == null)
            INSTANCE = new HomeFragment();
        return INSTANCE;
    }

    @Override
    public void initializeUi() {
        // Everything up to the keyguard lookup runs inside one try. An exception there is only
        // printed, and the first-transaction, banner and admin-alert calls below still run.
        try {
            detailActivity = new PayMoneyDetailActivity();
            requestActivity = new PaymentRequestActivity();
            bankActivity = new TransferToBankActivity();
            payServiceActivity = new PayServiceActivity();
            payServiceActivityMerchant = new PayServiceActivityMerchant();
            // Preference store that every later balance, email and KYC check reads.
            mPrefrencre = PrefrenceUtil.getInstance(getActivity());
            new AlertDialog.Builder(getActivity());
            view = getView();
            // Tile views are looked up only when the fragment's root view exists; with a null view
            // no listener is attached.
            if (view != null) {
                view.findViewById(R.id.fragment_home_pay_money_tv).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_make_payment_tv).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_view_afrobasket).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_view_payment_req_tv).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_show_code_tv).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_add_money).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_transfer_bank_tv).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_view_telecom).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_view_utility).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_view_isp).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_view_merchant).setOnClickListener(this);
                view.findViewById(R.id.international_recharge).setOnClickListener(this);
                view.findViewById(R.id.fragment_home_view_mobile_money).setOnClickListener(this);
                view.findViewById(R.id.layout_flight_hotel).setOnClickListener(this);
                view.findViewById(R.id.id_resort).setOnClickListener(this);
                view.findViewById(R.id.ghinger_web_view).setOnClickListener(this);

                // This tile lives in the host activity's layout, not the fragment's, so it is
                // looked up through requireActivity().
                requireActivity().findViewById(R.id.dth_recharge).setOnClickListener(this);

                TextView showBalancePassbookTv = view.findViewById(R.id.show_balance_passbook_tv);
                mLinearViewPager = view.findViewById(R.id.lin_layout_pager);
                verifyEmailAlert = view.findViewById(R.id.verify_email_alert);
                adminAlert = view.findViewById(R.id.admin_alert);
                mPager = view.findViewById(R.id.banner_viewpager);
                indicator = view.findViewById(R.id.indicator);
                showBalancePassbookTv.setVisibility(View.VISIBLE);
                //swiperefreshlayout
                mSwipeRefreshlayout = getActivity().findViewById(R.id.payment_request_swipe_refresh_layout);
                // The refresh layout belongs to the host activity; its spinner cycles through the
                // two theme colours.
                mSwipeRefreshlayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.color_yellow_feb50f));

                showBalancePassbookTv.setOnClickListener(this);
                mCurrentBalanceTv = view.findViewById(R.id.show_balance_header_balance_tv);
                TextView currencySymboltv = view.findViewById(R.id.show_balance_currency_symbol_tv);
                Utility.setFontIconTypeFace(getActivity(), showBalancePassbookTv, currencySymboltv);
                // Shows the last balance saved by callGetProfileApi; the text stays empty until a
                // profile response has been stored.
                mCurrentBalanceTv.setText(mPrefrencre.getString("prefCurrentBalance", ""));

                // Wi-Flix opens directly, without the emailStatus check that onClick applies to
                // the other tiles.
                requireView().findViewById(R.id.fragment_home_wi_flix).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWiFlix();
                    }
                });

            }
            // A pull-to-refresh reloads the profile and asks the host activity to refresh the
            // notification count; callGetProfileApi stops the spinner on every outcome.
            mSwipeRefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    callGetProfileApi();
                    callCountUnreadNotification();
                }
            });

            // Starts the banner timer before any banners exist; the pages appear later, when
            // callGetBannerApi calls setViewPager.
            initViewPager();
            // showAuthenticationScreen uses this service to test for a secure lock and to build
            // the credential intent.
            mKeyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is requested only while the stored value is false or absent. Because the
        // server's answer is stored as given, a false answer makes the next initializeUi ask
        // again, and a true answer stops the calls.
        if (!PrefrenceUtil.getInstance(getActivity()).getBoolean("isfirsttransaction", false)) {
            isFirstTransactionApi();
        }

        // Banner and admin-alert requests are enqueued on every initializeUi and run independently
        // of each other.
        callGetBannerApi();
        callGetAdminAlertApi();
    }

    private void openWiFlix() {
        startActivity(new Intent(getActivity(), PayServiceWiFlixActivity.class));
    }

    /**
     * Requires the host to be HomeActivity; any other host fails the cast with a
     * ClassCastException.
     */
    private void callCountUnreadNotification() {
        ((HomeActivity) requireActivity()).callNotificationCountApi();
    }

    private void initViewPager() {
        // Auto-advance the banner pager on a timer
        final Handler handler = new Handler();
        // Runs on the handler's thread. It wraps currentPage to 0 once it reaches NUM_PAGES, then
        // selects that page with smooth scrolling and advances the counter. With three banners the
        // ticks select pages 0, 1 and 2; currentPage is then 3, is reset, and page 0 comes next.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // Cancels a timer left by an earlier call, so that two timers never advance the pager at
        // the same time.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        // The TimerTask runs on the timer's own thread, so it only posts Update, and the pager is
        // touched on the thread of the Handler created above. The first tick comes after
        // delayPeriodTime, then one every delayPeriodTime milliseconds.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, delayPeriodTime, delayPeriodTime);

        // setOnScrollChangeListener exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    delayPeriodTime = 3000;
                }
            });
        }

    }

    /**
     * Attaches an adapter for the given banners, links the circle indicator to the pager and
     * records the page count for the timer's wrap test; callGetBannerApi calls it only with a
     * non-empty list.
     */
    private void setViewPager(ArrayList<BannerImagesResponse.ResultBean> bannerList) {
        mPager.setAdapter(new BannerPagerAdapter(mContext, bannerList));
        indicator.setViewPager(mPager);
        // Used to convert the 5 dp radius to pixels; on a density-3 screen the radius is 15 px.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setRadius(5 * density);
        // The timer compares currentPage with this count to decide when to wrap back to page 0.
        NUM_PAGES = bannerList.size();

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the timer in step with a manual swipe. After the user moves to page 2 of
                // 3, the next tick selects page 2 again and leaves currentPage at 3, and the tick
                // after that wraps to page 0.
                currentPage = position;
                delayPeriodTime = 3000;
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
                delayPeriodTime = 3000;
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });


    }

    /**
     * Asks the server whether the user has yet to make a first transaction and stores the answer
     * under isfirsttransaction; when offline it does nothing. The request carries the stored user
     * ID, 0 when none is stored, which Utility serialises and AES-encrypts into an
     * EncryptedRequestBean.
     */
    private void isFirstTransactionApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            AccVerifyTvReq accVerifyTvReq = new AccVerifyTvReq();
            accVerifyTvReq.setUserId(PrefrenceUtil.getInstance(getActivity()).getInt("prefUserId", 0));
            // Logs the plain JSON before encryption.
            Lg.d("callIsFirstTransactionApi", new Gson().toJson(accVerifyTvReq).toString());

            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), accVerifyTvReq));

            Call<String> isFirstTransaction = RestClient.getApis(true).isFirstTransaction(encryptedRequestBean);
            isFirstTransaction.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // A 401 shows the multi-login logout dialog; the success test below still
                        // runs but fails for that code.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }

                        if (response.isSuccessful() && response.body() != null) {
                            // The body is an encrypted string, which Utility decrypts into the
                            // typed response before the flag is read.
                            IsFirstTransactionResponse isFirstTransactionRes = Utility.getDecryptedObject(getActivity(), response.body(), IsFirstTransactionResponse.class);
                            PrefrenceUtil.getInstance(getActivity()).writeBoolean("isfirsttransaction", isFirstTransactionRes.getResult().isIsFirstTransaction());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only closes the progress dialog. The stored flag keeps its
                    // value, so the next initializeUi asks again.
                    showHideProgressDialog(false);
                }
            });
        }

    }

    /**
     * Fetches the admin notice and hands the raw response to handleAdminAlertResponse; when
     * offline, a no-internet snackbar is shown instead.
     */
    private void callGetAdminAlertApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Call<String> adminAlertCall = RestClient.getApis(true).getAdminAlert();
            adminAlertCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }

                        // Called for every HTTP answer, including a 401; the handler ignores
                        // anything that is not successful with a body.
                        handleAdminAlertResponse(response);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(mContext, getView(), getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Shows the notice as a scrolling marquee when the decrypted status is 200 and the description
     * is non-empty, and hides the view when a 200 carries no text. A 401 in the body shows the
     * logout dialog with the server's message.
     */
    private void handleAdminAlertResponse(Response<String> response) {
        if (response.isSuccessful() && response.body() != null) {
            GetAdminAlertResponse getAdminAlertResponse = Utility.getDecryptedObject(getActivity(), response.body(), GetAdminAlertResponse.class);
            if (getAdminAlertResponse != null && getAdminAlertResponse.getStatus() == 200) {
                if (getAdminAlertResponse.getResult() != null && getAdminAlertResponse.getResult().getDescription() != null
                        && !getAdminAlertResponse.getResult().getDescription().isEmpty()) {
                    adminAlert.setVisibility(View.VISIBLE);
                    adminAlert.setText("" + getAdminAlertResponse.getResult().getDescription());
                    setAdminAlertAnimation();
                } else {
                    adminAlert.setVisibility(View.GONE);
                }
            } else if (getAdminAlertResponse.getStatus() == 401) {
                Utility.showMultiLoginLogoutDialog(getActivity(), getAdminAlertResponse.getMessage());
            }
        }
    }

    /**
     * Scrolls the notice, without end, from just past the right screen edge until its last
     * character has left the left edge. The view is first widened to the full measured text width,
     * so the text is not cut to the layout's width.
     */
    private void setAdminAlertAnimation() {
        // Text width in pixels with the view's current paint. It sets both the view width and how
        // far the text must travel past the left edge.
        int measuredWidth = Math.round(adminAlert.getPaint().measureText(adminAlert.getText().toString()));
        ViewGroup.LayoutParams params = adminAlert.getLayoutParams();
        params.width = measuredWidth;
        adminAlert.setLayoutParams(params);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics needs API 17; below that, metrics stays zeroed and the scroll starts from
        // x = 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            requireActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        int screenWidth = metrics.widthPixels;

        // Moves horizontally only, from screenWidth to -measuredWidth; on a 1080 px screen a 1500
        // px text travels 2580 px.
        TranslateAnimation anim = new TranslateAnimation(screenWidth, -measuredWidth, 0, 0);
        // Longer text gets more time, in three steps: under 1000 px takes 10 s, under 2000 px
        // takes 20 s, and anything longer takes 30 s. The 1500 px example takes 20 s per pass.
        if (measuredWidth < 1000) {
            anim.setDuration(10000);
        } else if (measuredWidth < 2000) {
            anim.setDuration(20000);
        } else {
            anim.setDuration(30000);
        }
        // Restarts from the right edge after each pass and moves at constant speed, until the
        // view's animation is cleared.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        adminAlert.startAnimation(anim);
    }

    /**
     * Loads the banner list. On a 200 success it fills the pager and shows its container when
     * there is at least one banner, and hides the container when the list is null or empty. Other
     * statuses show the server message, and a 401 in the body shows the logout dialog.
     */
    private void callGetBannerApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Call<String> bannerCall = RestClient.getApis(true).getBannerImages();
            bannerCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Decrypts the string body into a BannerImagesResponse before any
                                // status is read.
                                BannerImagesResponse getProfileResponse = Utility.getDecryptedObject(getActivity(), response.body(), BannerImagesResponse.class);
                                if (getProfileResponse.getStatus() == 200) {
                                    if (getProfileResponse.isIsSuccess()) {
                                        ArrayList<String> images = new ArrayList<>();
                                        if (getProfileResponse.getResult() != null && getProfileResponse.getResult().size() > 0) {
                                            ArrayList<BannerImagesResponse.ResultBean> banner_images = getProfileResponse.getResult();
                                            setViewPager(banner_images);
                                            mLinearViewPager.setVisibility(View.VISIBLE);
                                        } else {
                                            mLinearViewPager.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getProfileResponse.getMessage());
                                    }
                                } else if (getProfileResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), getProfileResponse.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getProfileResponse.getMessage());
                                }
                            } else {
                                // An empty successful body shows a snackbar with a dismiss action,
                                // with this fragment as the action's click listener.
                                Utility.showSnackBarWithActionButton(getActivity(), getView(), getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), HomeFragment.this);
                            }
                        } else {
                            // Answers outside 2xx pass their error body to ErrorUtils, which shows
                            // it on this fragment's view.
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), getView());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(mContext, getView(), getResources().getString(R.string.alert_no_internet));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the stored balance on every resume; this is skipped while the balance view has
        // not yet been looked up.
        if (mCurrentBalanceTv != null) {
            mCurrentBalanceTv.setText(mPrefrencre.getString("prefCurrentBalance", ""));
        }

        // The profile is fetched again only while the email is unverified or kyctransaction is
        // false. A missing emailStatus counts as unverified, and a missing kyctransaction counts
        // as true.
        if (!mPrefrencre.getBoolean("emailStatus", false)
                || !mPrefrencre.getBoolean("kyctransaction", true)) {
            callGetProfileApi();
        }

    }

    /**
     * Creates a signing key pair under the alias my_key: EC on the secp256r1 curve with SHA-256
     * digests, usable only after the user has authenticated. Nothing happens while
     * mKeyPairGenerator is null, and a rejected parameter spec is rethrown unchecked.
     */
    public void createKeyPair() {
        try {
            if (mKeyPairGenerator != null) {
                mKeyPairGenerator.initialize(
                        new KeyGenParameterSpec.Builder(
                                "my_key",
                                KeyProperties.PURPOSE_SIGN)
                                .setDigests(KeyProperties.DIGEST_SHA256)
                                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                                .setUserAuthenticationRequired(true)
                                .build());
                mKeyPairGenerator.generateKeyPair();
            }
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops the banner timer before the view goes away, so that no Update runs against the old
        // pager; clearing the field lets initViewPager start a fresh timer next time.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Routes a tile tap through the device credential. On API 21 and above it opens the system
     * confirm screen, and the answer returns in onActivityResult. When the API is older or no
     * secure lock is set, the chosen screen opens at once and the five holders receive
     * authentication false.
     */
    public void showAuthenticationScreen() {
        // Create the Confirm Credentials screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Title and description come from string resources. Any exception while building
                // or starting the intent is printed, and the lock check below still decides
                // whether to open the screen directly.
                intent = mKeyguardManager.createConfirmDeviceCredentialIntent(getString(R.string.confirm_pin_pass), getString(R.string.enter_device_pass));
                startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Checked after the attempt above, so a device without a secure lock opens the target
        // directly; with a secure lock, nothing opens until onActivityResult.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !mKeyguardManager.isKeyguardSecure())) {
            openNextAfterClick();
            authentication = false;
            detailActivity.setAuthValue(authentication);
            requestActivity.setAuthValue(authentication);
            bankActivity.setAuthValue(authentication);
            payServiceActivity.setAuthVAlue(authentication);
            payServiceActivityMerchant.setAuthValue(authentication);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Opens the chosen screen only when the credential screen returns RESULT_OK and the stored
        // email is still verified. A cancel, or any other request code, leaves authentication
        // unchanged and opens nothing.
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            if (resultCode == Activity.RESULT_OK) {
                if (mPrefrencre.getBoolean("emailStatus", false)) {
                    // Challenge completed, proceed
                    authentication = true;
                    detailActivity.setAuthValue(authentication);
                    requestActivity.setAuthValue(authentication);
                    bankActivity.setAuthValue(authentication);
                    payServiceActivity.setAuthVAlue(authentication);
                    payServiceActivityMerchant.setAuthValue(authentication);
                    openNextAfterClick();
                }
            }
        }
    }

    /**
     * Tells the user the email must be verified first; both callbacks are empty, so the dialog
     * only informs.
     */
    private void getPendingEmailAlert() {
        DialogUtil.showAlertDialogWithCallbackAndText(getActivity(), getResources().getString(R.string.email_verif_alert), new OkCancelCallback() {
            @Override
            public void onOkClicked() {
            }

            @Override
            public void onCancelClicked() {

            }
        }, getResources().getString(R.string.ok), "");
    }

    /**
     * Maps viewClick to a screen: 1 is pay money, 2 payment request and 3 bank transfer. 4 to 7
     * open PayServiceActivity for airtime, TV, internet and mobile money, 8 opens the merchant
     * screen, and 9 and 10 open the international mobile and DTH recharges. Any other value, such
     * as the initial 0, starts nothing.
     */
    private void openNextAfterClick() {
        Intent intent;
        switch (viewClick) {
            case 1:
                startActivity(new Intent(getActivity(), PayMoneyActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), PaymentRequestActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), TransferToBankActivity.class));
                break;
            case 4:
                // Each PayServiceActivity launch differs only in the header text and the
                // PayServices name passed as extras.
                intent = new Intent(getActivity(), PayServiceActivity.class);
                intent.putExtra("pay_service_header", "Airtime");
                intent.putExtra("PAYSERVICES", PayServices.AIRTIME.name());
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(getActivity(), PayServiceActivity.class);
                intent.putExtra("pay_service_header", "TV");
                intent.putExtra("PAYSERVICES", PayServices.GENERAL.name());
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(getActivity(), PayServiceActivity.class);
                intent.putExtra("pay_service_header", "Internet");
                intent.putExtra("PAYSERVICES", PayServices.ISP.name());
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(getActivity(), PayServiceActivity.class);
                intent.putExtra("pay_service_header", "Mobile Money");
                intent.putExtra("PAYSERVICES", PayServices.MOBILEMONEY.name());
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(getActivity(), PayServiceActivityMerchant.class);
                intent.putExtra("pay_service_header", "Merchant");
                intent.putExtra("PAYSERVICES", PayServices.MERCHANT.name());
                startActivity(intent);
                break;
            case 9:
                // The two recharge screens also receive the authentication flag as an intent
                // extra, not only through a setter.
                intent = new Intent(requireActivity(), PayMobInternationalRechargeActivity.class);
                intent.putExtra("pay_service_header", "International Mobile Recharge");
                intent.putExtra("PAYSERVICES", PayServices.InternationalRecharge.name());
                intent.putExtra("authentication", authentication);
                startActivity(intent);
                break;
            case 10:
                intent = new Intent(requireActivity(), PayDTHRechargeActivity.class);
                intent.putExtra("pay_service_header", getString(R.string.international_dth_recharge));
                intent.putExtra("PAYSERVICES", PayServices.InternationalDTHRecharge.name());
                intent.putExtra("authentication", authentication);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shown for tiles whose service is not offered; the OK callback does nothing.
     */
    private void serviceNotAvailableDialog() {
        DialogUtil.showAlertDialogWithOkButton(requireContext(), getString(R.string.service_not_avaialble_mesg), new OkCallback() {
            @Override
            public void onOkClicked() {

            }
        });
    }

    /**
     * While emailStatus is false, every tile shows the email alert instead of acting. Tiles that
     * move money set viewClick and go through the credential check, while the show code, passbook,
     * booking, resort and Ghinger tiles start their screens directly.
     */
    @Override
    public void onClick(View view) {
        if (mPrefrencre.getBoolean("emailStatus", false)) {
            switch (view.getId()) {
                case R.id.fragment_home_pay_money_tv:
                    viewClick = 1;
                    serviceNotAvailableDialog();
                    break;
                case R.id.fragment_home_view_payment_req_tv:
                    viewClick = 2;
                    serviceNotAvailableDialog();
                    break;
                case R.id.fragment_home_transfer_bank_tv:
                    viewClick = 3;
                    waitForAuthentication();
                    break;
                case R.id.fragment_home_show_code_tv:
                    startActivity(new Intent(getActivity(), ShowCodeActivity.class));
                    break;
                case R.id.show_balance_passbook_tv:
                    startActivity(new Intent(getActivity(), TransactionHistoryActivity.class));
                    break;
                case R.id.fragment_home_add_money:
                    serviceNotAvailableDialog();
                    break;
                case R.id.fragment_home_view_afrobasket:
                    Intent loginIntent = new Intent(getActivity(), FlightHotelBookingActivity.class);
                    // The two booking tiles open the same activity and differ only in the
                    // afrobasketorflightbook extra: 2 here and 1 below.
                    loginIntent.putExtra("afrobasketorflightbook", 2);
                    startActivity(loginIntent);
                    break;
                case R.id.layout_flight_hotel:
                    Intent loginIntent1 = new Intent(getActivity(), FlightHotelBookingActivity.class);
                    loginIntent1.putExtra("afrobasketorflightbook", 1);
                    startActivity(loginIntent1);
                    break;
                case R.id.fragment_home_make_payment_tv:
                    serviceNotAvailableDialog();
                    break;
                case R.id.fragment_home_view_telecom:
                    viewClick = 4;
                    waitForAuthentication();
                    break;
                case R.id.fragment_home_view_utility:
                    viewClick = 5;
                    waitForAuthentication();
                    break;
                case R.id.fragment_home_view_isp:
                    viewClick = 6;
                    waitForAuthentication();
                    break;
                case R.id.fragment_home_view_mobile_money:
                    viewClick = 7;
                    waitForAuthentication();
                    break;
                case R.id.fragment_home_view_merchant:
                    viewClick = 8;
                    waitForAuthentication();
                    break;
                case R.id.international_recharge:
                    viewClick = 9;
                    waitForAuthentication();
                    break;
                case R.id.id_resort:
                    startActivity(new Intent(getActivity(), HotelBookingHomeActivity.class));
                    break;
                case R.id.ghinger_web_view:
                    startActivity(new Intent(getActivity(), PayServiceGhingerActivity.class));
                    break;

                // The DTH tile calls showAuthenticationScreen at once, rather than after the 200
                // ms delay that the other credential tiles use.
                case R.id.dth_recharge:
                    viewClick = 10;
                    showAuthenticationScreen();
                    break;
                default:
                    break;
            }
        } else {
            getPendingEmailAlert();
        }
    }

    /**
     * Shows the credential screen 200 ms after the tap, posted on the handler field.
     */
    private void waitForAuthentication() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAuthenticationScreen();
            }
        }, 200);
    }

    /**
     * Fetches the profile and caches it in preferences. The email banner and KYC dialogs are
     * refreshed only after those writes, because both read the stored values, not the response.
     * The refresh spinner stops on any answer, on a failure or when offline.
     */
    private void callGetProfileApi() {
        // When offline, the spinner is stopped in the else branch, because no callback will run to
        // stop it.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(requireActivity());
            showHideProgressDialog(true);
            Call<String> getProfileCall = RestClient.getApis(true).getprofileapi();
            getProfileCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // Stopped before any parsing, so a malformed body cannot leave the
                        // pull-to-refresh spinner running.
                        mSwipeRefreshlayout.setRefreshing(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Replaces the previous response in the field; the payload carries
                                // its own status, which is checked next.
                                getProfileResponse = Utility.getDecryptedObject(getActivity(), response.body(), GetProfileResponse.class);
                                if (getProfileResponse.getStatus() == 200) {
                                    if (getProfileResponse.isIsSuccess()) {
                                        mPrefrencre.writeString("prefUserFirstName", getProfileResponse.getResult().getFirstName());
                                        mPrefrencre.writeString("prefUserLastName", getProfileResponse.getResult().getLastName());
                                        mPrefrencre.writeString("prefUserEmail", getProfileResponse.getResult().getEmailId());
                                        mPrefrencre.writeString("preUserMobile", getProfileResponse.getResult().getMobileNo());
                                        mPrefrencre.writeString("preUserCountryCode", getProfileResponse.getResult().getStdCode());

                                        mPrefrencre.writeString("prefQrCode", getProfileResponse.getResult().getQrCode());
                                        // The header is updated straight from the response, and
                                        // the same value is saved for onResume and the next
                                        // initializeUi.
                                        mCurrentBalanceTv.setText(getProfileResponse.getResult().getCurrentBalance());
                                        mPrefrencre.writeString("prefCurrentBalance", getProfileResponse.getResult().getCurrentBalance());
                                        mPrefrencre.writeString("prefEarnedPoints", getProfileResponse.getResult().getEarnedPoints());

                                        mPrefrencre.writeString("prefEarnedAmount", getProfileResponse.getResult().getEarnedAmount());

                                        mPrefrencre.writeString("prefUserImage", getProfileResponse.getResult().getProfileImage());
                                        // Written before getEmailVerifyStatus and the next onClick
                                        // read it; a false value makes every later tile tap show
                                        // the email alert.
                                        mPrefrencre.writeBoolean("emailStatus", getProfileResponse.getResult().isEmailVerified());

                                        mPrefrencre.writeInt("prefUserId", getProfileResponse.getResult().getWalletUserId());


                                        // kycStatus and kyctransaction are saved before
                                        // getKycVerificationStatus, which reads only these stored
                                        // values.
                                        mPrefrencre.writeInt("kycStatus", getProfileResponse.getResult().getDocumetStatus());
                                        mPrefrencre.writeBoolean("kyctransaction", getProfileResponse.getResult().isDocStatus());
                                        getEmailVerifyStatus();
                                        getKycVerificationStatus();
                                    } else {
                                        Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getProfileResponse.getMessage());
                                    }
                                } else if (getProfileResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), getProfileResponse.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getProfileResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mCurrentBalanceTv);
                        }
                    } catch (Exception e) {
                        // A parsing error is printed and the progress dialog closed; the spinner
                        // was already stopped above.
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    mSwipeRefreshlayout.setRefreshing(false);
                    // The fragment may be detached when a failure arrives; the snackbar is skipped
                    // then, because it needs the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            mSwipeRefreshlayout.setRefreshing(false);
            Utility.showNoInternetSnackbarMessage(requireActivity(), mCurrentBalanceTv);
        }
    }

    /**
     * Chooses a blocking KYC dialog from the stored kycStatus, but only while kyctransaction is
     * false. Statuses 0 and 4 show kyc_not_uploaded and kyc_not_ok with a Proceed button that
     * opens the KYC form, and statuses 1 and 3 show kyc_pending and kyc_rejected with OK. Status 2
     * closes both dialogs whatever kyctransaction holds. For example, kyctransaction false with
     * kycStatus 3 shows the rejected message.
     */
    private void getKycVerificationStatus() {
        if (!mPrefrencre.getBoolean("kyctransaction", true)) {
            if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 1) == 0) {
                // Closes any KYC dialog still open from an earlier call before building a new one,
                // so repeated profile loads do not stack dialogs.
                if (notVerifiedKycAlert != null) {
                    notVerifiedKycAlert.dismiss();
                }
                if (pendingRejectedKycAlert != null) {
                    pendingRejectedKycAlert.dismiss();
                }

                // Not cancelable, so back or an outside tap cannot dismiss it; only the button
                // can.
                notVerifiedKycAlert = new AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.kyc_not_uploaded))
                        .setTitle(mContext.getString(R.string.app_name))
                        .setIcon(R.drawable.app_icon)
                        .setCancelable(false)
                        .setPositiveButton(mContext.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Proceed replaces the content of app_bar_home_frame with a new
                                // KycDetailsFragment and adds the change to the back stack, so
                                // pressing back pops it again.
                                KycDetailsFragment kycDetailsFragment = new KycDetailsFragment();
                                FragmentTransaction fragmentManager = requireActivity().getSupportFragmentManager().beginTransaction();
                                fragmentManager.replace(R.id.app_bar_home_frame, kycDetailsFragment);
                                fragmentManager.addToBackStack(null);
                                fragmentManager.commit();
                            }
                        })
                        .create();
                notVerifiedKycAlert.show();
            }

            if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 1) == 1) {
                if (notVerifiedKycAlert != null) {
                    notVerifiedKycAlert.dismiss();
                }
                if (pendingRejectedKycAlert != null) {
                    pendingRejectedKycAlert.dismiss();
                }

                pendingRejectedKycAlert = new AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.kyc_pending))
                        .setTitle(mContext.getString(R.string.app_name))
                        .setIcon(R.drawable.app_icon)
                        .setCancelable(false)
                        .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                pendingRejectedKycAlert.show();
            }
            // The rejected message reuses the pendingRejectedKycAlert field, so showing it
            // replaces any pending dialog.
            if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 5) == 3) {
                if (pendingRejectedKycAlert != null) {
                    pendingRejectedKycAlert.dismiss();
                }
                if (notVerifiedKycAlert != null) {
                    notVerifiedKycAlert.dismiss();
                }

                pendingRejectedKycAlert = new AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.kyc_rejected))
                        .setTitle(mContext.getString(R.string.app_name))
                        .setIcon(R.drawable.app_icon)
                        .setCancelable(false)
                        .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                pendingRejectedKycAlert.show();
            }
            if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 1) == 4) {
                if (pendingRejectedKycAlert != null) {
                    pendingRejectedKycAlert.dismiss();
                }
                if (notVerifiedKycAlert != null) {
                    notVerifiedKycAlert.dismiss();
                }

                // Status 4 reuses notVerifiedKycAlert and the same Proceed route to the KYC form
                // as status 0.
                notVerifiedKycAlert = new AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.kyc_not_ok))
                        .setTitle(mContext.getString(R.string.app_name))
                        .setIcon(R.drawable.app_icon)
                        .setCancelable(false)
                        .setPositiveButton(mContext.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                KycDetailsFragment kycDetailsFragment = new KycDetailsFragment();
                                FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentManager.replace(R.id.app_bar_home_frame, kycDetailsFragment);
                                fragmentManager.addToBackStack(null);
                                fragmentManager.commit();
                            }
                        })
                        .create();
                notVerifiedKycAlert.show();
            }
        }

        // Runs outside the kyctransaction test: once status 2 is stored, any open KYC dialog is
        // closed.
        if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 5) == 2) {
            if (notVerifiedKycAlert != null) {
                notVerifiedKycAlert.dismiss();
            }
            if (pendingRejectedKycAlert != null) {
                pendingRejectedKycAlert.dismiss();
            }
        }

    }

    /**
     * Shows the verify-email banner exactly when the stored emailStatus is false or missing.
     */
    private void getEmailVerifyStatus() {
        if (mPrefrencre.getBoolean("emailStatus", false)) {
            verifyEmailAlert.setVisibility(View.GONE);
        } else {
            verifyEmailAlert.setVisibility(View.VISIBLE);
        }
    }
}
