/*
 * Collects guest details for a hotel passed in from the previous screen and sends them as an
 * encrypted booking request. initializeUi looks up the views, fills in defaults (today in both
 * date fields, the stored first and last name), attaches the room-counter watcher and the adult
 * and child lists, and reads the hotel from the intent. Several fields are shared between
 * handlers: countRoom drives the room text and the add/minus buttons, datePickerType records which
 * date field opened the picker so onDateSet knows where to write, and the two lists back their
 * adapters. A confirm click runs validation and only then calls the booking API, whose encrypted
 * reply is decrypted and checked by status.
 */
package com.app.ezeepay.activities;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.AddPersonChildListAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.AddPersonChildBean;
import com.app.ezeepay.model.BookHotelRequest;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.HotelListResponse;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.customdialog.AddPersonChildDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FillDetailsHotelBookingActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    EditText startDate, endDate, firstName, lastName, noOfRooms, contactNumber;
    TextView addPersonBttn, addChildBttn, addNumOfRooms, minusNoOfRooms;
    /**
     * Last date built by onDateSet, always two-digit month and day in the MM/dd/yyyy shape that
     * convertDateIntoLong parses.
     */
    String date = "";
    /**
     * Adult entries added from AddPersonChildDialog and removed after a delete confirmation; the
     * whole list is handed to the adapter again after each change.
     */
    ArrayList<AddPersonChildBean> addPersonList = new ArrayList<>();
    /**
     * Child entries, kept the same way as the adult list but not required by isAllFieldValid.
     */
    ArrayList<AddPersonChildBean> addChildList = new ArrayList<>();
    RecyclerView recyclerViewPerson, recyclerViewChild;
    AddPersonChildListAdapter personListAdapter, childListAdapter;
    /**
     * Set by onClick just before showDatePickerDialog and read again in onDateSet, so both must
     * agree on which field is being edited.
     */
    int datePickerType = 0; // 0--No need, 1--startDate, 2--endDate
    /**
     * Room count shown in noOfRooms; the add branch caps it at the hotel's available rooms, and
     * the watcher uses it to choose the button state.
     */
    int countRoom = 0;
    RelativeLayout hotelBookingParent;
    RelativeLayout toolbarHotelFillDetails;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    /**
     * Null when the intent has no "hoteldata" extra; in that case room increments are refused and
     * the hotel fields are left out of the request.
     */
    private HotelListResponse.ResultBean hotelDetails;
    private TextView confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_details_hotel_booking;
    }

    @Override
    public void initializeUi() {
        // findViewByIds must run before the listener, date, name, watcher and list setup, since
        // each of those dereferences the view fields; the hotel is read last because only click
        // handlers use it.
        setUpToolBar();
        findViewByIds();
        setOnClickListener();
        initDatePickerDialog();
        setDataOnEditText();
        addEditTextWatcher();
        setUpRecyclerView();
        getIntentData();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // The extra is cast straight to ResultBean, so it must have been stored under this key
            // as that type.
            hotelDetails = (HotelListResponse.ResultBean) getIntent().getSerializableExtra("hoteldata");
        }
    }

    private void setUpRecyclerView() {
        // Both lists use the same adapter class; only the backing list and the recycler they are
        // attached to differ.
        personListAdapter = new AddPersonChildListAdapter(this);
        childListAdapter = new AddPersonChildListAdapter(this);
        recyclerViewChild.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewPerson.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewChild.setAdapter(childListAdapter);
        recyclerViewPerson.setAdapter(personListAdapter);

        personListAdapter.OnItemClick(new RecyclerOnItemClick() {
            @Override
            public void onItemClick(long position) {
                DialogUtil.showAlertDialogWithCallback(getContext(), getString(R.string.txt_delete_added_info), new OkCancelCallback() {
                    @Override
                    public void onOkClicked() {
                        // The cast to int selects ArrayList.remove(int index); passing the long
                        // would box it and call remove(Object), which matches no entry.
                        addPersonList.remove((int) position);
                        if (recyclerViewPerson.getLayoutManager() != null) {
                            // Clears the views already laid out so the reset list is drawn fresh
                            // rather than over the old rows.
                            recyclerViewPerson.getLayoutManager().removeAllViews();
                        }
                        personListAdapter.setDataOnAdapter(addPersonList);
                    }

                    @Override
                    public void onCancelClicked() {
                    }
                });

            }
        });
        childListAdapter.OnItemClick(new RecyclerOnItemClick() {
            @Override
            public void onItemClick(long position) {
                DialogUtil.showAlertDialogWithCallback(getContext(), getString(R.string.txt_delete_added_info), new OkCancelCallback() {
                    @Override
                    public void onOkClicked() {
                        // Same index-based removal as the adult list, applied to the child list.
                        addChildList.remove((int) position);
                        if (recyclerViewChild.getLayoutManager() != null) {
                            recyclerViewChild.getLayoutManager().removeAllViews();
                        }
                        childListAdapter.setDataOnAdapter(addChildList);
                    }

                    @Override
                    public void onCancelClicked() {
                    }
                });

            }
        });
    }

    private void addEditTextWatcher() {
        // Initial state for a zero count: the add control shows the add text and the minus control
        // is hidden.
        addNumOfRooms.setText("" + getString(R.string.txt_add));
        minusNoOfRooms.setVisibility(View.GONE);
        noOfRooms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The choice depends on countRoom, not on the edited text. For example, going from
                // 0 to 1 shows the minus control and turns the add label into "+", and returning
                // to 0 hides minus again.
                if (countRoom == 0) {
                    addNumOfRooms.setText("" + getString(R.string.txt_add));
                    minusNoOfRooms.setVisibility(View.GONE);
                } else {
                    minusNoOfRooms.setVisibility(View.VISIBLE);
                    addNumOfRooms.setText("+");
                }
            }
        });
    }

    private void setDataOnEditText() {
        // Names default to the values saved in preferences, with an empty default, and stay
        // editable.
        firstName.setText("" + PrefrenceUtil.getInstance(this).getString("prefUserFirstName", ""));
        lastName.setText("" + PrefrenceUtil.getInstance(this).getString("prefUserLastName", ""));
    }

    private void initDatePickerDialog() {
        // Both fields start on the current date from Utility; convertDateIntoLong later parses
        // these values with the MM/dd/yyyy pattern.
        startDate.setText(Utility.getCurrentDate() + "");
        endDate.setText(Utility.getCurrentDate() + "");
    }

    private void findViewByIds() {
        startDate = findViewById(R.id.start_date_value);
        endDate = findViewById(R.id.end_date_value);
        firstName = findViewById(R.id.first_name_value);
        lastName = findViewById(R.id.last_name_value);
        noOfRooms = findViewById(R.id.select_no_of_rooms);
        addPersonBttn = findViewById(R.id.add_counter_person);
        addChildBttn = findViewById(R.id.add_child_bttn);
        addNumOfRooms = findViewById(R.id.add_room_counter);
        minusNoOfRooms = findViewById(R.id.cancel_no_of_room_count);
        recyclerViewPerson = findViewById(R.id.recycler_view_person);
        recyclerViewChild = findViewById(R.id.recycler_view_child);
        hotelBookingParent = findViewById(R.id.hotel_booking_parent);
        confirmButton = findViewById(R.id.confirm_bttn);
        contactNumber = findViewById(R.id.contact_number);
    }

    private void setOnClickListener() {
        // The activity itself is the listener for every control here, and onClick dispatches by
        // view id.
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        addNumOfRooms.setOnClickListener(this);
        minusNoOfRooms.setOnClickListener(this);
        addPersonBttn.setOnClickListener(this);
        addChildBttn.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void showDatePickerDialog() {
        // Both pickers open on today. Only the minimum differs: now for the start date, the parsed
        // start date for the end date. With type 0 no dialog opens.
        if (datePickerType == 1) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

            // Blocks choosing a start date earlier than the current moment.
            datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
            datePickerDialog.show();
        } else if (datePickerType == 2) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            // Keeps the end date from preceding the start date; if the start text fails to parse,
            // the minimum becomes 0 (the epoch), which leaves past dates open.
            datePickerDialog.getDatePicker().setMinDate(convertDateIntoLong(startDate.getText().toString().trim()));
            datePickerDialog.show();
        }
    }

    /**
     * Parses an MM/dd/yyyy string into epoch milliseconds at local midnight; it returns 0 when
     * parsing fails or yields null, so callers comparing dates treat bad text as the earliest
     * possible value.
     */
    private long convertDateIntoLong(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        long time = 0;
        try {
            Date date1 = simpleDateFormat.parse(date);
            if (date1 != null) {
                time = date1.getTime();
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void setUpToolBar() {
        toolbarHotelFillDetails = findViewById(R.id.toolbar_hotel_fill_details);
        // Styles the shared toolbar layout for this screen: white background, left-arrow back icon
        // and a black title.
        toolbarHotelFillDetails.setBackgroundColor(getColor(R.color.header_white));
        toolbarBackIcon = toolbarHotelFillDetails.findViewById(R.id.ic_back_button);
        toolbarBackIcon.setImageDrawable(getDrawable(R.drawable.ic_left_arrow));
        toolbarTitle = toolbarHotelFillDetails.findViewById(R.id.title_hotel_booking);
        toolbarTitle.setText("" + getString(R.string.txt_details));
        toolbarTitle.setTextColor(getColor(R.color.black));
        // The back icon is routed through onClick, where the ic_back_button case calls
        // onBackPressed.
        toolbarBackIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before this switch handles the ids it knows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_room_counter:
                // Increments only while a hotel is loaded and it has more rooms than already
                // counted. With 2 available, presses take the count 0→1→2 and the third shows the
                // no-more-rooms snackbar.
                if (hotelDetails != null && hotelDetails.getAvailableRooms() > countRoom) {
                    countRoom++;
                    noOfRooms.setText("" + countRoom);
                } else
                    Utility.showSnackbarMessage(getContext(), hotelBookingParent, getString(R.string.txt_no_more_rooms_available));
                break;
            case R.id.cancel_no_of_room_count:
                // No lower bound is checked here; the watcher hides this control whenever the
                // count reaches 0, so through the UI it is reached only at a count of 1 or more.
                countRoom--;
                noOfRooms.setText("" + countRoom);
                break;
            case R.id.start_date_value:
                datePickerType = 1;
                showDatePickerDialog();
                break;
            case R.id.end_date_value:
                datePickerType = 2;
                showDatePickerDialog();
                break;
            case R.id.add_counter_person:
                // Opens the entry dialog titled for adult details; a null result adds nothing, and
                // the keyboard is hidden either way.
                new AddPersonChildDialog(FillDetailsHotelBookingActivity.this, this, getString(R.string.txt_add_person_details)).initListener(new AddPersonChildDialog.DialogListener() {
                    @Override
                    public void listenerDialog(int position, AddPersonChildBean data) {
                        if (data != null) {
                            addPersonList.add(data);
                            personListAdapter.setDataOnAdapter(addPersonList);
                        }
                        Utility.hideKeyboard(getApplicationContext());
                    }
                });
                break;
            case R.id.add_child_bttn:
                // Same flow as the adult dialog, but results go into the child list and adapter.
                new AddPersonChildDialog(FillDetailsHotelBookingActivity.this, this, getString(R.string.txt_add_child_details)).initListener(new AddPersonChildDialog.DialogListener() {
                    @Override
                    public void listenerDialog(int position, AddPersonChildBean data) {
                        if (data != null) {
                            addChildList.add(data);
                            childListAdapter.setDataOnAdapter(addChildList);
                        }
                        Utility.hideKeyboard(getApplicationContext());
                    }
                });
                break;
            case R.id.ic_back_button:
                onBackPressed();
                break;
            case R.id.confirm_bttn:
                // The request is sent only after every field check passes.
                if (isAllFieldValid()) {
                    callBookHotelApi();
                }
                break;
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one message at a
     * time: first name, last name, rooms, contact number, then at least one adult.
     */
    private boolean isAllFieldValid() {
        if (firstName.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(getContext(), hotelBookingParent, getString(R.string.txt_plz_enter_first_name));
            return false;
        } else if (lastName.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(getContext(), hotelBookingParent, getString(R.string.txt_plz_enter_last_name));
            return false;
        } else if (noOfRooms.getText().toString().trim().isEmpty() || Integer.parseInt(noOfRooms.getText().toString().trim()) <= 0) {
            Utility.showSnackbarMessage(getContext(), hotelBookingParent, getString(R.string.txt_no_of_rooms_must_greater_than_zer));
            return false;
        } else if (contactNumber.getText().toString().trim().isEmpty()) {
            Utility.showSnackbarMessage(getContext(), hotelBookingParent, getString(R.string.txt_enter_contact_num));
            return false;
        } else if (addPersonList != null && addPersonList.isEmpty()) {
            Utility.showSnackbarMessage(getContext(), hotelBookingParent, getString(R.string.txt_plz_add_person_details));
            return false;
        }
        return true;
    }

    /**
     * Builds the booking request from the names and, when a hotel is loaded, its location, cost,
     * id and the stored wallet user id (default 0), then encrypts and sends it.
     */
    private void callBookHotelApi() {
        Utility.hideKeyboard(FillDetailsHotelBookingActivity.this);
        showHideProgressDialog(true);
        BookHotelRequest request = new BookHotelRequest();

        request.setFirstName("" + firstName.getText().toString().trim());
        request.setLastName("" + lastName.getText().toString().trim());
        if (hotelDetails != null) {
            // Address is set only for a non-empty location; otherwise it stays at the request's
            // default.
            if (hotelDetails.getLocation() != null && !hotelDetails.getLocation().isEmpty()) {
                request.setAddress("" + hotelDetails.getLocation());
            }
            request.setCostOfRoom(String.valueOf((hotelDetails.getCostOfRooms())));
            request.setHotelId(hotelDetails.getId());
            request.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        }

        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The request object is AES-encrypted by Utility and wrapped, so the API body carries only
        // the encrypted string.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(FillDetailsHotelBookingActivity.this, request));
        // The reply is typed as a String because it arrives encrypted and is decrypted by hand in
        // onResponse.
        RestClient.getApis(true).getBookHotelResponse(encryptedRequestBean).enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // The progress dialog is hidden first, before any branch can throw
                            // into the catch below.
                            showHideProgressDialog(false);
                            // An HTTP 401 shows the logout dialog but does not return; since a 401
                            // is not successful, the error-body branch below also runs.
                            if (response.code() == 401) {
                                Utility.showMultiLoginLogoutDialog(FillDetailsHotelBookingActivity.this, "" + response.message());
                            }
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // The decrypted body carries its own status, checked
                                    // separately from the HTTP code: 401 shows the logout dialog,
                                    // 200 with failure shows the message, and any other status
                                    // shows its message as well.
                                    HotelListResponse clearContent = Utility.getDecryptedObject(FillDetailsHotelBookingActivity.this, response.body(), HotelListResponse.class);
                                    if (clearContent.getStatus() == 401) {
                                        Utility.showMultiLoginLogoutDialog(FillDetailsHotelBookingActivity.this, clearContent.getMessage());
                                    } else if (clearContent.getStatus() == 200) {
                                        // A 200 status with success set shows nothing further
                                        // here.
                                        if (!clearContent.isIsSuccess()) {
                                            Utility.showSnackBarWithActionButton(FillDetailsHotelBookingActivity.this, findViewById(R.id.pay_money_parent), clearContent.getMessage(), getString(R.string.dismiss), FillDetailsHotelBookingActivity.this);
                                        }
                                    } else {
                                        Utility.showSnackBarWithActionButton(FillDetailsHotelBookingActivity.this, findViewById(R.id.pay_money_parent), clearContent.getMessage(), getString(R.string.dismiss), FillDetailsHotelBookingActivity.this);
                                    }
                                } else {
                                    // A successful HTTP response with no body is reported with the
                                    // generic error message.
                                    Utility.showSnackBarWithActionButton(FillDetailsHotelBookingActivity.this, findViewById(R.id.pay_money_parent), getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), FillDetailsHotelBookingActivity.this);
                                }
                            } else {
                                // Reading the error body can throw; the outer catch logs it.
                                String errorBody = response.errorBody().string();
                                ErrorUtils.handleErrorBodyResponse(FillDetailsHotelBookingActivity.this, errorBody, findViewById(R.id.pay_money_parent));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure only hides the progress dialog and logs the error; the
                        // user gets no message.
                        showHideProgressDialog(false);
                        t.printStackTrace();
                    }
                }
        );
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence the +1. Month index 2 with day 5 gives "03" and
        // "05", padded to the two digits that MM/dd/yyyy expects.
        String mon = String.valueOf((month + 1));
        String day = String.valueOf(dayOfMonth);

        if ((month + 1) < 10) {
            mon = "0" + (month + 1);
        }
        if (dayOfMonth < 10)
            day = "0" + dayOfMonth;
        date = mon + "/" + day + "/" + year;

        if (datePickerType == 1) {
            // When the new start date falls after the current end date, the end date is moved
            // forward to the same day so the range stays ordered.
            if (convertDateIntoLong(date) > convertDateIntoLong(endDate.getText().toString().trim())) {
                endDate.setText("" + date);
            }
            startDate.setText("" + date);
        } else if (datePickerType == 2) {
            // The end picker's minimum already keeps this on or after the start date, so no check
            // is repeated here.
            endDate.setText("" + date);
        }
    }

}
