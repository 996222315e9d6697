/*
 * Runs the main signed-in screen. A navigation drawer swaps fragments into the single frame
 * app_bar_home_frame, a toolbar carries a notification badge, and the drawer header is filled from
 * stored preferences. Most menu items replace the shown fragment and set the toolbar title and
 * logo visibility. The referral wallet item instead chains two encrypted Retrofit calls, reward
 * points and then the reward list, before opening a redeem dialog whose listener callback posts a
 * redeem request. Each resume refreshes the header and fetches the unread count, and results not
 * meant for the QR scanner go on to the fragment in the frame.
 */
package com.app.ezeepay.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.fragments.ContactUsFragment;
import com.app.ezeepay.fragments.FAQFragment;
import com.app.ezeepay.fragments.FeedBackFragment;
import com.app.ezeepay.fragments.HelpVideoFragment;
import com.app.ezeepay.fragments.HomeFragment;
import com.app.ezeepay.fragments.KycDetailsFragment;
import com.app.ezeepay.fragments.MyProfileFragment;
import com.app.ezeepay.fragments.SettingFragment;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetNotificationCountResponse;
import com.app.ezeepay.model.GetRewardPointResponse;
import com.app.ezeepay.model.RedeemPointResponse;
import com.app.ezeepay.model.RedeemPointsRequest;
import com.app.ezeepay.model.RewardPointListResponse;
import com.app.ezeepay.model.ShareAndEarnRequest;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.customdialog.DialogRedeemCash;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixvora.ixvora.IRInterfaces.UserDetailsCallback;
import com.ixvora.ixvora.IxvoRaApi;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, DialogRedeemCash.DialogListener {


    /**
     * Preference store set in initializeUi; most methods here call PrefrenceUtil.getInstance
     * directly rather than reading this field.
     */
    private PrefrenceUtil mPreference;
    /**
     * Manages the single content frame; set in initializeUi before any transaction, and
     * onActivityResult and onRequestPermissionsResult depend on it to find the current fragment.
     */
    private FragmentManager mFragmentManager;
    /**
     * Logo shown in the toolbar only while the Home fragment is selected; every other fragment
     * item hides it and shows a text title instead.
     */
    private View mHeaderLogoIv;
    Toolbar mToolbar;
    /**
     * Kept as a field so the dismiss button's listener can reach the same instance and stop it.
     */
    private AppUpdater appUpdater;
    /**
     * Source of the drawer header view; updateNavigationViewHeaderData checks it for null before
     * reading the header.
     */
    private NavigationView mNavigationView;
    /**
     * The fragment frame, used as the anchor view for every snackbar on this screen.
     */
    View mParent;
    ImageView icNotification;
    /**
     * Badge holding the unread count; hidden when the count is zero, and tapping it opens
     * notifications just as the bell does.
     */
    RelativeLayout relNotificationCount;
    TextView notificationCountText;
    /**
     * Assigned in onNavigationItemSelected, which looks the drawer up again on each call;
     * initializeUi works with its own local variable of the same name.
     */
    DrawerLayout drawer;


    /**
     * Layout resource for this screen, handed to BaseActivity through this override.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Builds the screen in a fixed order: the toolbar must be the action bar before the drawer
     * toggle is created with it, and the fragment manager must be set before the Home fragment is
     * added and before the KYC branch replaces it.
     */
    @Override
    public void initializeUi() {
        showNewUpdateAvailable();
        mToolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle is subclassed so the header is reloaded every time the drawer opens, picking
        // up balance, name or points stored since the last open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                updateNavigationViewHeaderData();
            }
        };
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();
        mPreference = PrefrenceUtil.getInstance(this);
        mParent = findViewById(R.id.app_bar_home_frame);
        mHeaderLogoIv = findViewById(R.id.header_logo_layout);
        findViewById(R.id.btn_share_n_earn).setOnClickListener(this);
        mNavigationView = findViewById(R.id.nav_view);
        icNotification = findViewById(R.id.ic_notification);
        icNotification.setOnClickListener(this);
        relNotificationCount = findViewById(R.id.rel_count_noti);
        relNotificationCount.setOnClickListener(this);
        notificationCountText = findViewById(R.id.notification_count);
        mNavigationView.setNavigationItemSelectedListener(this);
       mFragmentManager = getSupportFragmentManager();
        // Uses add rather than replace because the frame is empty at this point; each later menu
        // choice replaces whatever this put there.
        mFragmentManager.beginTransaction().add(R.id.app_bar_home_frame, new HomeFragment()).commit();

        // When the launch intent carries whichActivity equal to "ShowCodeActvity", spelled exactly
        // so, KYC details replace the Home fragment just added; the null check on the extra comes
        // before equals so a missing extra is skipped.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getStringExtra("whichActivity") != null && getIntent().getStringExtra("whichActivity").equals("ShowCodeActvity")) {
            ShowCodeActivity();
        }
        getIntentData();
        // Sends the stored user details and the install and register tracking events each time the
        // screen is initialized.
        logInWithInviteref();
        trackingWithInviteRef();


        // The returned user details are only written to the log; nothing on screen changes.
        IxvoRaApi.getInstance(this).userDetailListener(new UserDetailsCallback() {
            @Override
            public void userDetails(JSONObject userdetails) {
                Log.e("Uers","Response = "+userdetails);
            }
        });

    }

    private void getIntentData() {

    }

    /**
     * Fragment items replace the frame and set title and logo; share_n_earn and referral_wallet
     * start network work and leave the frame as it is. An id matching no branch only closes the
     * drawer, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer = findViewById(R.id.drawer_layout);
        int id = item.getItemId();
        if (id == R.id.home) {
            mHeaderLogoIv.setVisibility(View.VISIBLE);
            // Home gets an empty title so the logo view alone fills the toolbar.
            mToolbar.setTitle("");
            mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new HomeFragment()).commit();
        } else if (id == R.id.my_profile) {
            mHeaderLogoIv.setVisibility(View.GONE);
            mToolbar.setTitle(getResources().getString(R.string.label_my_profile));
            mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new MyProfileFragment()).commit();
        } else if (id == R.id.faq) {
            mHeaderLogoIv.setVisibility(View.GONE);
            mToolbar.setTitle(getResources().getString(R.string.label_faq));
            mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new FAQFragment()).commit();
        } else if (id == R.id.feedback) {
            mHeaderLogoIv.setVisibility(View.GONE);
            mToolbar.setTitle(getResources().getString(R.string.label_feedback));
            mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new FeedBackFragment()).commit();
        } else if (id == R.id.settings) {
            mHeaderLogoIv.setVisibility(View.GONE);
            mToolbar.setTitle(getResources().getString(R.string.label_settings));
            mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new SettingFragment()).commit();
        } else if (id == R.id.share_n_earn) {
            // Offline, only a short toast appears and no request is built.
            if (Application.getInstance().isNetworkConnected()) {
                sendShareAndEarnLinkApi();
            } else {
                Toast.makeText(this, getResources().getString(R.string.alert_no_internet), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.referral_wallet) {
            // callGetRewardPoints checks connectivity again and shows a snackbar if the state
            // changed in between.
            if (Application.getInstance().isNetworkConnected()) {
                callGetRewardPoints();
            } else {
                Toast.makeText(this, getResources().getString(R.string.alert_no_internet), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.contact) {
            mHeaderLogoIv.setVisibility(View.GONE);
            mToolbar.setTitle(getResources().getString(R.string.contact_us));
            mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new ContactUsFragment()).commit();
        } else if (id == R.id.kyc_detail) {

            mHeaderLogoIv.setVisibility(View.GONE);
            mToolbar.setTitle(getResources().getString(R.string.kyc_details));
            mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new KycDetailsFragment()).commit();

        } else if (id == R.id.help_video) {
            mHeaderLogoIv.setVisibility(View.GONE);
            mToolbar.setTitle(getResources().getString(R.string.txt_help_video));
            mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new HelpVideoFragment()).commit();
        }
        // Runs for every item, including the two network items and unmatched ids.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onClick(View v) {


        // redeem_points_layout lives in the drawer header; its listener is attached in
        // updateNavigationViewHeaderData, not in initializeUi.
        switch (v.getId()) {
            case R.id.btn_share_n_earn:
                ShowShareActivity();
                break;

            case R.id.ic_notification:
                sendToNotificationList();
                break;

            case R.id.redeem_points_layout:
                startActivity(new Intent(this, MyPoints.class));
                break;

        }

        // Checked after the switch; it has the same effect as tapping the bell.
        if (v.getId() == R.id.rel_count_noti) {
            sendToNotificationList();
        }


    }


    private void sendToNotificationList() {
        Intent intent = new Intent(this, NotificationsActivity.class);
        startActivity(intent);
    }

    private void ShowShareActivity() {

        Intent intent = new Intent(this, ShareAndEarnActivity.class);
        startActivity(intent);
    }

    //open fragment for ekyc details
    private void ShowCodeActivity() {
        // Same result as the kyc_detail menu item, but the drawer is not touched.
        mToolbar.setTitle(getResources().getString(R.string.kyc_details));
        mHeaderLogoIv.setVisibility(View.GONE);
        mFragmentManager.beginTransaction().replace(R.id.app_bar_home_frame, new KycDetailsFragment()).commit();

    }

    /**
     * First step of the referral wallet flow. It posts the encrypted user id and decrypts the
     * string body. Only a decrypted status of 200, not just HTTP success, starts the reward list
     * call, which carries this result forward.
     */
    private void callGetRewardPoints() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);

            Call<String> loginCall = RestClient.getApis(true).getReferralRewardPoints(getRewardRequest());
            loginCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // A 401 shows the logout dialog but does not return; since a 401 is not
                        // successful, the error-body handler below also runs.
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(HomeActivity.this, response.message() + "");
                        if (response.isSuccessful()) {
                            if (response.body() != null) {

                                // If decryption fails or yields null, the exception is caught
                                // below, which also hides the progress dialog.
                                GetRewardPointResponse responseData = Utility.getDecryptedObject(HomeActivity.this, response.body(), GetRewardPointResponse.class);
                                if (responseData.getStatus() == 200) {
                                    callReferralRewardListApi(responseData.getResult());
                                } else {
                                    Utility.showSnackbarMessage(HomeActivity.this, mParent, responseData.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(HomeActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            // errorBody().string() can throw an IOException; it is caught by the
                            // surrounding catch.
                            ErrorUtils.handleErrorBodyResponse(HomeActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        // Any failure inside parsing is only logged; the user sees no message on
                        // this path.
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(this, mParent);

        }
    }

    /**
     * Wraps the wallet user id in a ShareAndEarnRequest and stores its AES-encrypted string in the
     * bean's request field. The id falls back to 0 when none is stored. Both reward calls reuse
     * this same body.
     */
    private EncryptedRequestBean getRewardRequest() {
        ShareAndEarnRequest request = new ShareAndEarnRequest();
        request.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));

        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(getContext(), request));

        return requestBean;
    }

    /**
     * Second step of the wallet flow; the points result from the first call is captured by the
     * callback and passed with the list to the dialog.
     */
    private void callReferralRewardListApi(GetRewardPointResponse.Result result) {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);

            Call<String> loginCall = RestClient.getApis(true).getReferralRewardList(getRewardRequest());
            loginCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(HomeActivity.this, response.message() + "");
                        if (response.isSuccessful()) {
                            if (response.body() != null) {

                                RewardPointListResponse responseData = Utility.getDecryptedObject(HomeActivity.this, response.body(), RewardPointListResponse.class);

                                // Both results are needed together, so the dialog opens only when
                                // this second call also reports status 200.
                                if (responseData.getStatus() == 200)
                                    openDialogReferralEarn(result,responseData.getResult());

                                else
                                    Utility.showSnackbarMessage(HomeActivity.this, mParent, responseData.getMessage());
                            } else {
                                Utility.showSnackbarMessage(HomeActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(HomeActivity.this, response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(getContext(), mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(this, mParent);
        }
    }

    /**
     * This activity implements DialogRedeemCash.DialogListener and is passed to the constructor;
     * its listenerDialog override is where redeem requests come in. The dialog instance is not
     * kept in a field.
     */
    private void openDialogReferralEarn(GetRewardPointResponse.Result result, RewardPointListResponse.Result response) {
        DialogRedeemCash redeemCash = new DialogRedeemCash(this, this, this, result,response);

    }

    private void sendShareAndEarnLinkApi() {
        // Share-and-earn goes through IxvoRaApi's inline_btn with a fixed numeric argument; no
        // Retrofit call is made for it.
        IxvoRaApi.getInstance(this).inline_btn(27230);
    }

    private void logInWithInviteref() {
        // Registers the user with IxvoRa using the stored first name, email and mobile;
        // any missing value is sent as an empty string.
        IxvoRaApi.getInstance(this).userDetails( PrefrenceUtil.getInstance(this).getString("prefUserFirstName", ""),  PrefrenceUtil.getInstance(this).getString("prefUserEmail", ""),  PrefrenceUtil.getInstance(this).getString("preUserMobile", ""),0,"0","0");
    }

    private void trackingWithInviteRef(){
     // Two events are sent in order: install with no user data, then register with the stored
     // email, or an empty string if none is stored.
     IxvoRaApi.getInstance(this).tracking("install", null, 0, null,null);
     IxvoRaApi.getInstance(this).tracking("register", PrefrenceUtil.getInstance(this).getString("prefUserEmail", ""), 0, "0","0");
    }


    /**
     * Runs on every resume. It first hides any progress dialog instead of showing one, so the
     * count loads without blocking the screen. Offline it does nothing, and failures are only
     * logged, which leaves the badge as it was.
     */
    public void callNotificationCountApi() {
        if (Application.getInstance().isNetworkConnected()) {

            Utility.hideKeyboard(this);
            showHideProgressDialog(false);
            Call<String> loginCall = RestClient.getApis(true).getNotificationCount();
            loginCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    showHideProgressDialog(false);

                    try {
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(HomeActivity.this.getContext(), response.message() + "");
                        if (response.isSuccessful()) {
                            handleNotificationListData(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Updates the badge only when the decrypted status is 200 and isSuccess is true. A count above
     * zero shows the badge with the number; zero or less resets the bell icon and hides the badge.
     * For example, 3 unread messages show "3".
     */
    private void handleNotificationListData(Response<String> response) {
        if (response.body() != null) {

            GetNotificationCountResponse getNotificationCountResponse = Utility.getDecryptedObject(this, response.body(), GetNotificationCountResponse.class);
            if (getNotificationCountResponse.getStatus() == 200 && getNotificationCountResponse.isIsSuccess()) {
                if (getNotificationCountResponse.getResult() != null) {
                    // getDrawable(int) on a Context needs API 21, and the whole badge update sits
                    // inside this check, so on older versions the badge is never changed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (getNotificationCountResponse.getResult().getUnReadMessage() > 0) {
                            relNotificationCount.setVisibility(View.VISIBLE);
                            // The concatenation turns the int into a String; passing the int to
                            // setText would make it be read as a string resource id.
                            notificationCountText.setText("" + getNotificationCountResponse.getResult().getUnReadMessage() + "");
                        } else {
                            icNotification.setImageDrawable(getDrawable(R.drawable.ic_noti));
                            relNotificationCount.setVisibility(View.GONE);
                        }
                    }


                }
            }

        }
    }

    /**
     * Sets up a Play Store update check shown as a dialog with the app icon. The do-not-show-again
     * button is removed by passing null, and dismiss stops the updater. It runs on every
     * initializeUi.
     */
    private void showNewUpdateAvailable() {

        appUpdater = new AppUpdater(this);
        appUpdater.setDisplay(Display.DIALOG);
        appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        appUpdater.setButtonDoNotShowAgain(null);
        appUpdater.setIcon(R.drawable.app_icon);
        appUpdater.setButtonDismissClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                appUpdater.stop();
            }
        });

        appUpdater.start();

    }


    @Override
    protected void onResume() {
        super.onResume();
        updateNavigationViewHeaderData();
        callNotificationCountApi();
    }


    /**
     * Fills the drawer header from preferences on each call, with every missing value defaulting
     * to an empty string. The click listener on the redeem points row is reattached each time.
     */
    public void updateNavigationViewHeaderData() {
        if (mNavigationView != null) {
            View hView = mNavigationView.getHeaderView(0);
            CircleImageView ivProfilePic = hView.findViewById(R.id.profile_image);
            // The stored image value is passed along with the default_user_menu drawable as the
            // fallback argument.
            Utility.showImageUsingPicasso(this, PrefrenceUtil.getInstance(this).getString("prefUserImage", ""), R.drawable.default_user_menu, ivProfilePic);

            TextView tvUserName = hView.findViewById(R.id.header_home_username_tv);
            TextView tvUserBalance = hView.findViewById(R.id.header_home_user_balance_tv);
            TextView mobileNumberTv = hView.findViewById(R.id.header_home_user_mob_tv);
            TextView rewardPointsTv =hView.findViewById(R.id.show_reward_points);
            rewardPointsTv.setText(PrefrenceUtil.getInstance(this).getString("prefEarnedPoints", ""));
            hView.findViewById(R.id.redeem_points_layout).setOnClickListener(this);

            TextView tvUserCurrencySymbol = hView.findViewById(R.id.header_home_user_currency_symbol_tv);
            Utility.setFontIconTypeFace(this, tvUserCurrencySymbol);

            // Joined with a space, so a user with only a first name stored shows that name
            // followed by a trailing space.
            tvUserName.setText(PrefrenceUtil.getInstance(this).getString("prefUserFirstName", "") + " " + PrefrenceUtil.getInstance(this).getString("prefUserLastName", ""));
            tvUserBalance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
            // Shown as country code, a space, then the number, for example "+91 9876543210" when
            // both are stored.
            mobileNumberTv.setText(PrefrenceUtil.getInstance(this).getString("preUserCountryCode", "") + " " + PrefrenceUtil.getInstance(this).getString("preUserMobile", ""));


        }
    }


    /**
     * Scanner results are checked here, and every other request code goes to the fragment in the
     * frame. A null result or null contents, as when a scan is cancelled, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code used by the QR scanner
        if (requestCode == 49374) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (result != null) {
                if (result.getContents() != null) {

                    // Only content holding a comma, raw or URL-encoded as "%2C", is accepted:
                    // "a,b" and "a%2Cb" open the payment screen, while "ab" shows the invalid QR
                    // dialog. The whole scanned string is passed unchanged as keyMobileNumber.
                    if (result.getContents().contains(",") || result.getContents().contains("%2C")) {

                        Intent intent = new Intent(this, PayMoneyDetailActivity.class);
                        intent.putExtra("keyHeaderTitle", getString(R.string.label_you_are_sending));
                        intent.putExtra("keyIsFromPayMoney", true);
                        intent.putExtra("keyMobileNumber", result.getContents());
                        startActivity(intent);

                    } else {
                        DialogUtil.showAlertDialog(this, getString(R.string.msg_invalid_qr_code));
                    }

                }
            }

        } else {
            // Fragments in the frame start activities through this activity, so their results are
            // passed to whichever fragment fills the frame now.
            Fragment fragment = mFragmentManager.findFragmentById(R.id.app_bar_home_frame);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fragments in the home frame ask for permissions through this activity, so the results
        // go on to the fragment shown, as activity results do.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.app_bar_home_frame);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Lets callers set the KYC title and hide the logo without replacing the fragment, matching
     * what ShowCodeActivity does when it does replace it.
     */
    public void setUpKycToolBar() {
        mToolbar.setTitle(getResources().getString(R.string.kyc_details));
        mHeaderLogoIv.setVisibility(View.GONE);
    }

    @Override
    public void listenerDialog(RedeemPointsRequest redeemPointsRequest) {
                // A null request from the dialog is ignored and no call is made.
                if(redeemPointsRequest!=null)
                    callRedeemPointsApi(redeemPointsRequest);
    }

    /**
     * Sends the dialog's request with the wallet user id added and encrypted. A 401 shows the
     * logout dialog and still falls through to handleRedeemPointsResponse, which then shows the
     * HTTP message. Offline, a snackbar with a retry label appears instead.
     */
    private void callRedeemPointsApi(RedeemPointsRequest redeemPointsRequest) {
        if (Application.getInstance().isNetworkConnected()) {

            showHideProgressDialog(true);
            Call<String> loginCall = RestClient.getApis(true).redeemPoints(getRedeemPointsReq(redeemPointsRequest));
            loginCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401)
                            Utility.showMultiLoginLogoutDialog(HomeActivity.this, response.message() + "");
                        handleRedeemPointsResponse(response);
                    } catch (Exception e) {
                        // Exceptions from decryption or a null decrypted object end up here: the
                        // progress dialog is hidden and the error only logged.
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(HomeActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else
            Utility.showSnackBarWithActionButton(this, mParent, getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

    }

    /**
     * Success needs both isSuccess and status 200, and it shows the server message in an OK dialog
     * that does nothing further. Status 300 is checked next whatever isSuccess holds, and its OK
     * button calls finish. Any other status gives a snackbar and a log entry.
     */
    private void handleRedeemPointsResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {

                RedeemPointResponse responseData = Utility.getDecryptedObject(this, response.body(), RedeemPointResponse.class);

                if (responseData.isIsSuccess() && responseData.getStatus() == 200) {

                    DialogUtil.showAlertDialogWithOkButton(getContext(), responseData.getMessage() + "", new OkCallback() {
                        @Override
                        public void onOkClicked() {

                        }
                    });


                } else if (responseData.getStatus() == 300) {
                    DialogUtil.showAlertDialogWithOkButton(getContext(), responseData.getMessage() + "", new OkCallback() {
                        @Override
                        public void onOkClicked() {

                            finish();
                        }
                    });

                } else {
                    Utility.showSnackbarMessage(getContext(), mParent, responseData.getMessage());
                    Lg.e("pay_response", responseData.getMessage());
                }

            } else {
                // A successful HTTP response with an empty body is reported as a failed
                // transaction.
                Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.transaction_failed));
            }
        } else {
            Utility.showSnackbarMessage(this, mParent, response.message());
        }
    }

    private EncryptedRequestBean getRedeemPointsReq(RedeemPointsRequest redeemPointsRequest) {
        // Changes the caller's request object in place, setting the wallet user id to the stored
        // value, or 0 if none is stored, before encrypting it into the bean.
        redeemPointsRequest.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        EncryptedRequestBean requestBean = new EncryptedRequestBean();
        requestBean.setRequest(Utility.getAESEncryptedString(this, redeemPointsRequest));

        return requestBean;
    }


}
