/*
 * Common base for the app's screens. It sets the layout and toolbar, then hands off to the
 * subclass's initializeUi, and it supplies shared back handling, a lazily built progress dialog
 * and progress bar, and two receivers. While the screen is started, a connectivity receiver writes
 * the network state into the Application singleton, which subclasses read before API calls. A
 * local push receiver turns push messages into a dialog that opens the matching screen.
 */
package com.app.ezeepay.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ezeepay.R;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.custom_listener.BaseListener;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements BaseListener, View.OnClickListener {

    private ProgressDialog mProgressDialog;
    private ProgressBar mProgressBar;
    private Toolbar mToolbar;
    private Context mContext;
    /**
     * Used only on HomeActivity: 1 means a first back press happened within the last 1500 ms, 0
     * otherwise.
     */
    private int mBackpress;

    private NetworkChangeReceiver mNetworkReceiver = new NetworkChangeReceiver();
    private PushReceiver mPushReceiver = new PushReceiver();

    private boolean mIsActivityVisible;

    public boolean isActivityVisible() {
        return mIsActivityVisible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips setContentView. mToolbar is then null whenever no tool_bar view
        // exists, and each toolbar helper does nothing.
        if (getLayoutId() != 0)
            setContentView(getLayoutId());
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mContext = this;
        setSupportActionBar(mToolbar);
        if (mToolbar != null && getTitle() != null) {
            mToolbar.setTitle(getTitle());
        }
        // Default toolbar with an empty title, a back icon and a click that goes to onArrowPress.
        // Subclasses may call setUpToolbar again from initializeUi to replace it, which is why
        // initializeUi runs last.
        setUpToolbar("", R.drawable.back, true);
        initializeUi();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityVisible = true;
        //Generate FCM token if not exist
        String fcmToken = PrefrenceUtil.getInstance(this).getString("prefFcmToken", "");
        // A token is requested only when none is stored under prefFcmToken. The check runs on
        // every resume, so a missing token is retried.
        if (fcmToken.isEmpty())
            Utility.generateToken(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityVisible = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // register the network and push receivers while the activity is started
        registerReceiver(mNetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Push messages arrive through LocalBroadcastManager on the pushReceiverFilter action, so
        // only broadcasts sent within this app reach PushReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushReceiver, new IntentFilter("pushReceiverFilter"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart and must stay paired with it, because unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(mNetworkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushReceiver);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * showBack acts only as a flag: 0 removes the navigation icon, and any other value shows
     * R.drawable.back whatever id is passed. When showNavigationText is false, no listener is set,
     * so an earlier one stays.
     */
    protected void setUpToolbar(String title, int showBack, boolean showNavigationText) {
        if (mToolbar != null) {
            getSupportActionBar().setTitle(title);

            if (showBack == 0) {
                mToolbar.setNavigationIcon(null);
            } else {
                mToolbar.setNavigationIcon(R.drawable.back);
            }

            if (showNavigationText) {
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onArrowPress();
                    }
                });
            }

        }
    }


    /**
     * Same icon and click rules as setUpToolbar, but the title is hidden and the given drawable is
     * shown as the logo.
     */
    protected void setUpToolbarLogo(int logoHeaderImageRes, int showBack, boolean showNavigationText) {
        if (mToolbar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setLogo(logoHeaderImageRes);

            if (showBack == 0) {
                mToolbar.setNavigationIcon(null);
            } else {
                mToolbar.setNavigationIcon(R.drawable.back);
            }

            if (showNavigationText) {
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onArrowPress();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 1500 ms exits. The first press shows a toast and sets mBackpress
        // to 1, and a delayed task resets it to 0. Presses at 0 ms and 800 ms exit, while presses
        // at 0 ms and 2000 ms only show the toast twice.
        if (this instanceof HomeActivity) {
            if (mBackpress == 1) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, getResources().getString(R.string.press_back_button_to_exit), Toast.LENGTH_SHORT).show();
                mBackpress = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBackpress = 0;
                    }
                }, 1500L);
            }
        } else {
            // Other screens go through onArrowPress, which subclasses may override to add work
            // before finishing.
            onArrowPress();
        }
    }


    /**
     * Kept empty so subclasses can call super.onClick and handle their own view ids.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onArrowPress() {
        Utility.hideKeyboard(this);
        finish();
    }

    @Override
    public void showHideProgressDialog(boolean isShowDialog) {
        // Built lazily: with no dialog held, one is created and the method calls itself once with
        // the same flag. Hiding dismisses the dialog and drops it, so the next show builds a fresh
        // one, and a hide with nothing held builds a dialog only to dismiss it.
        if (mProgressDialog != null) {
            Lg.d("IsShowDialog", " - " + isShowDialog);
            if (isShowDialog) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } else {
            mProgressDialog = DialogUtil.getProgressDialog(this);
            showHideProgressDialog(isShowDialog);
        }
    }

    @Override
    public void showHideProgressBar(boolean isShowBar) {
        if (mProgressBar != null) {
            // The bar is hidden first and shown only when asked. Hiding drops the reference, so
            // the next call looks up circular_progress_bar again.
            mProgressBar.setVisibility(View.GONE);
            Lg.d("IsShowDialog", " - " + isShowBar);
            if (isShowBar) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar = null;
            }
        } else {
            mProgressBar = DialogUtil.getProgressBarInstance(this, R.id.circular_progress_bar);
            showHideProgressBar(isShowBar);
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // The stored flag is what ChangePasswordActivity checks before it calls its API.
            boolean status = Utility.getNetworkState(context);
            if (status == true) {
                Application.getInstance().setIsNetworkConnected(true);
                Lg.i("Network Receiver", "connected");
            } else {
                Application.getInstance().setIsNetworkConnected(false);
                Lg.i("Network Receiver", "disconnected");
            }
        }
    }


    public class PushReceiver extends BroadcastReceiver {

        private String positiveText = "View";
        private String negativeText = "Cancel";



        @Override
        public void onReceive(final Context context, final Intent intent) {

            if(intent != null){
                Bundle bundle = intent.getExtras();
                if(bundle != null){
                    final String pushMsg = bundle.getString("keyPushMsg", "");
                    // A missing keyPushType reads as 0 and so leads to HomeActivity.
                    final int pushType = bundle.getInt("keyPushType");
                    DialogUtil.showAlertDialogWithCallbackAndText(BaseActivity.this, pushMsg, new OkCancelCallback
                            () {
                        @Override
                        public void onOkClicked() {
                            Intent intent = null;

                            // Push types 0, 5, 6 and 7 open HomeActivity. Types 1 and 3 open
                            // TransactionHistoryActivity on tab 2, type 4 on tab 0 and type 8 on
                            // tab 1. Type 2 opens PaymentRequestActivity, and type 9 shows the
                            // logout dialog instead. Any other value leaves intent null, so
                            // nothing starts.
                            switch (pushType){
                                case 0:
                                    intent = new Intent(BaseActivity.this, HomeActivity.class);
                                    break;

                                case 1:
                                    intent = new Intent(BaseActivity.this, TransactionHistoryActivity.class);
                                    intent.putExtra("keyTabSelectionPosition", 2);
                                    break;

                                case 2:
                                    intent = new Intent(BaseActivity.this, PaymentRequestActivity.class);
                                    break;

                                case 3:
                                    intent = new Intent(BaseActivity.this, TransactionHistoryActivity.class);
                                    intent.putExtra("keyTabSelectionPosition", 2);
                                    break;

                                case 4:
                                    intent = new Intent(BaseActivity.this, TransactionHistoryActivity.class);
                                    intent.putExtra("keyTabSelectionPosition", 0);
                                    break;

                                case 5:
                                    intent = new Intent(BaseActivity.this, HomeActivity.class);
                                    break;

                                case 6:
                                    intent = new Intent(BaseActivity.this, HomeActivity.class);
                                    break;

                                case 7:
                                    intent = new Intent(BaseActivity.this, HomeActivity.class);
                                    break;

                                case 8:
                                    intent = new Intent(BaseActivity.this, TransactionHistoryActivity.class);
                                    intent.putExtra("keyTabSelectionPosition", 1);
                                    break;

                                case 9:
                                    Utility.showMultiLoginLogoutDialog(BaseActivity.this, pushMsg);
                                    break;
                            }
                            if(pushType != 9  && intent != null){
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancelClicked() {

                        }
                    }, positiveText, negativeText);
                }
            }
        }
    }


}
