/*
 * Shows a list of hotels fetched from the server and lets the user pick a start and an end date
 * before opening one hotel's details. initializeUi wires the toolbar, the date rows and the list,
 * then requests the hotel list. The callback decrypts the reply, fills the adapter and keeps the
 * same list in result, so a tapped position maps to the hotel passed on to the details screen.
 * Both date rows share one DatePickerDialog listener, with datePickerTarget telling onDateSet
 * which label to write. Dates live as MM/dd/yyyy text in the two labels and are compared by
 * parsing them back to milliseconds.
 */
package com.app.ezeepay.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.HotelsListAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.HotelListResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotelBookingHomeActivity extends BaseActivity implements RecyclerOnItemClick, DatePickerDialog.OnDateSetListener {
    /**
     * Stays null until a successful, non-empty reply arrives; onItemClick indexes into it.
     */
    List<HotelListResponse.ResultBean> result;
    /**
     * Last date built by onDateSet, in MM/dd/yyyy form.
     */
    String date = "";
    HotelsListAdapter mAdapter;
    // 1 = start date being picked, 2 = end date being picked
    private int datePickerTarget = 0;
    RecyclerView recyclerView;
    LinearLayout linearStartDate, linearEndDate;
    TextView startDate, endDate;
    RelativeLayout toolbarParent;
    ImageView backIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_booking_home;
    }

    @Override
    public void initializeUi() {
        // recyclerView is looked up first because setUpRecyclerView uses it, and the views must be
        // found before initDatePickerDialog writes the labels and setOnClickListener registers
        // them.
        recyclerView = findViewById(R.id.hotel_list_recycler);
        setUpToolBar();
        findViewByIds();
        initDatePickerDialog();
        setUpRecyclerView();
        setOnClickListener();
        // The request goes out at once; until it answers, the adapter is empty, so no row can
        // reach onItemClick.
        callGetHotelListApi();
    }

    private void setOnClickListener() {
        // This activity is the listener for all three views, and onClick tells them apart by id.
        backIcon.setOnClickListener(this);
        linearEndDate.setOnClickListener(this);
        linearStartDate.setOnClickListener(this);
    }

    private void initDatePickerDialog() {
        // Both labels start on the same current date, so the initial range is a single day.
        startDate.setText("" + Utility.getCurrentDate());
        endDate.setText("" + Utility.getCurrentDate());
    }

    private void findViewByIds() {
        startDate = findViewById(R.id.id_start_date);
        endDate = findViewById(R.id.id_end_date);
        linearStartDate = findViewById(R.id.lin_start_date);
        linearEndDate = findViewById(R.id.lin_end_date);
    }

    private void setUpToolBar() {
        toolbarParent = findViewById(R.id.toolbar_hotel_home);
        backIcon = toolbarParent.findViewById(R.id.ic_back_button);
    }

    private void setUpRecyclerView() {
        mAdapter = new HotelsListAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        // Item taps come back to onItemClick with the row position.
        mAdapter.setOnItemClick(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; ids not listed below are ignored here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ic_back_button:
                onBackPressed();
                break;

            case R.id.lin_end_date:
                // The target is set before the dialog opens because onDateSet reads it to choose
                // which label to update.
                datePickerTarget = 2;
                showDatePickerDialog();
                break;

            case R.id.lin_start_date:
                datePickerTarget = 1;
                showDatePickerDialog();
                break;
        }
    }

    /**
     * Both dialogs open on today; they differ only in the earliest day that can be picked.
     */
    public void showDatePickerDialog() {
        if (datePickerTarget == 1) {
            DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, this,
                    Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            // Start dates cannot be earlier than the current moment.
            fromDatePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
            fromDatePickerDialog.show();
        } else if (datePickerTarget == 2) {
            DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, this,
                    Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            // End dates cannot precede the chosen start date; if the start label fails to parse,
            // the limit falls back to epoch time 0.
            toDatePickerDialog.getDatePicker().setMinDate(convertDateIntoLong(startDate.getText().toString().trim()));
            toDatePickerDialog.show();
        }
    }

    @Override
    public void onItemClick(long position) {
        Intent intent = new Intent(this, HotelDetailsActivity.class);
        // The position indexes result, which is the same list handed to the adapter, and the
        // details screen reads the hotel back under the hoteldata key.
        intent.putExtra("hoteldata", result.get((int) position));
        startActivity(intent);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String mon, day;
        // DatePicker months are zero-based, hence the +1. For example, monthOfYear 2 and
        // dayOfMonth 7 give mon 03 and day 07, so date becomes 03/07/ followed by the year.
        int month1 = (monthOfYear + 1);
        mon = String.valueOf(month1);
        day = String.valueOf(dayOfMonth);
        if (month1 < 10) {
            mon = "0" + month1;
        }
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        }
        date = mon + "/" + day + "/" + year;
        // Picking a start later than the current end moves the end to the same day, so the end
        // stays on or after the start.
        if (datePickerTarget == 1) {
            if (convertDateIntoLong(date) > convertDateIntoLong(endDate.getText().toString().trim())) {
                endDate.setText("" + date);
            }
            startDate.setText("" + date);
        } else if (datePickerTarget == 2) {
            // No comparison is needed here because the end picker's minimum date is already the
            // start date.
            endDate.setText("" + date);
        }
    }

    private long convertDateIntoLong(String dateTime) {
        // The pattern must match the text written by onDateSet, or parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date date;
        long timeInMilliseconds = 0;
        try {
            date = sdf.parse(dateTime);
            if (date != null) {
                timeInMilliseconds = date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    private void callGetHotelListApi() {
        Utility.hideKeyboard((BaseActivity) HotelBookingHomeActivity.this);
        showHideProgressDialog(true);
        RecentReceiverRequest recentReceiverRequest = new RecentReceiverRequest();
        // The signed-in user's id comes from preferences and defaults to 0 when none is stored.
        recentReceiverRequest.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        recentReceiverRequest.setServiceId((long) 4);
        String encryptedData = Utility.getAESEncryptedString((BaseActivity) HotelBookingHomeActivity.this, recentReceiverRequest);

        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(encryptedData);

        // The call takes no arguments; the reply body arrives as an encrypted string.
        Call<String> getWalletBalRequest = RestClient.getApis(true).getHotelList();
        getWalletBalRequest.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The progress dialog closes before any branch runs, so it does not stay up
                    // after a reply; onFailure does the same for network errors.
                    showHideProgressDialog(false);
                    // An HTTP 401 shows the logout dialog, and because 401 is not a success code,
                    // the error-body branch below also runs.
                    if (response.code() == 401) {
                        String errBody = response.message();
                        Utility.showMultiLoginLogoutDialog((BaseActivity) HotelBookingHomeActivity.this, "" + errBody);
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The body is decrypted into HotelListResponse, and its own status
                            // field is checked separately from the HTTP code.
                            HotelListResponse hotelListResponse = Utility.getDecryptedObject((BaseActivity) HotelBookingHomeActivity.this, response.body(), HotelListResponse.class);

                            if (hotelListResponse.getStatus() == 401) {

                                Utility.showMultiLoginLogoutDialog((BaseActivity) HotelBookingHomeActivity.this, hotelListResponse.getMessage());

                            } else if (hotelListResponse.getStatus() == 200) {

                                if (hotelListResponse.isIsSuccess()) {
                                    // A null or empty result leaves both the adapter and result
                                    // unchanged, and no message is shown.
                                    if (hotelListResponse.getResult() != null && !hotelListResponse.getResult().isEmpty()) {
                                        mAdapter.setDataOnAdapter(hotelListResponse.getResult());
                                        result = hotelListResponse.getResult();
                                    }
                                } else {
                                    Utility.showSnackBarWithActionButton(HotelBookingHomeActivity.this,
                                            findViewById(R.id.pay_money_parent), hotelListResponse.getMessage(),
                                            getString(R.string.dismiss), HotelBookingHomeActivity.this);
                                }
                            } else {
                                Utility.showSnackBarWithActionButton(HotelBookingHomeActivity.this,
                                        findViewById(R.id.pay_money_parent), hotelListResponse.getMessage(),
                                        getString(R.string.dismiss), HotelBookingHomeActivity.this);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(HotelBookingHomeActivity.this,
                                    findViewById(R.id.pay_money_parent), getString(R.string.msg_something_went_wrong),
                                    getString(R.string.dismiss), HotelBookingHomeActivity.this);
                        }
                    } else {
                        // Reading the error body can throw; that exception, like a decryption
                        // error above, is caught and only logged.
                        ErrorUtils.handleErrorBodyResponse((BaseActivity) HotelBookingHomeActivity.this, response.errorBody().string(),
                                findViewById(R.id.pay_money_parent));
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
