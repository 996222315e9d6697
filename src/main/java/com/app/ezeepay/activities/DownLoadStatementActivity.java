/*
 * Lets the user choose a date range and a transaction type, then asks the server for a statement
 * file as PDF or Excel and downloads the file it points to. Two calendar icons open a shared date
 * picker, and `mValue` records which field the chosen date goes to. `updateLabel` rejects a range
 * whose start is not strictly before its end. A download button first checks that both dates are
 * filled, then checks the storage write permission. It then sends an AES-encrypted request whose
 * reply is decrypted and handed to `Utility.downloadFile`. When the permission has to be asked
 * for, the download type doubles as the request code, so `onRequestPermissionsResult` can resume
 * the same download.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.DownloadStatementTypAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.model.DownloadRequestModel;
import com.app.ezeepay.model.DownloadResponseModel;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownLoadStatementActivity extends BaseActivity implements View.OnClickListener {
    View mParent;
    EditText mFromDate, mToDate;
    Spinner mSpinner;
    TextView mFromDateIcon, mToDateIcon, mDropdownIcon;

    Button mDownloadPdf, mDownloadExl;
    /**
     * Entries from the `download_type` array resource; the spinner's position plus one is sent as
     * the transaction type, so the order of this array decides the codes.
     */
    String[] mTransactionTypeList;
    // 0 when picking the from date, 1 when picking the to date
    int mValue = 0;

    @Override
    public void initializeUi() {
        setUpToolbar(getString(R.string.download_statement), R.drawable.back, true);
        mParent = findViewById(R.id.downloadstatement_parent);
        mFromDateIcon = findViewById(R.id.from_date_calender);
        mToDateIcon = findViewById(R.id.to_date_calender);
        mDropdownIcon = findViewById(R.id.download_statement_type_dropdown);
        mDownloadPdf = findViewById(R.id.download_pdf);
        mDownloadExl = findViewById(R.id.download_excel);
        mFromDate = findViewById(R.id.from_date);
        mToDate = findViewById(R.id.to_date);
        mSpinner = findViewById(R.id.download_statement_spinner);

        mTransactionTypeList = getResources().getStringArray(R.array.download_type);
        DownloadStatementTypAdapter adapter = new DownloadStatementTypAdapter(this, mTransactionTypeList);
        mSpinner.setAdapter(adapter);
        // Preselects the last entry, so an untouched spinner sends the array length as the
        // transaction type, for example 3 if the array held three entries.
        mSpinner.setSelection(mTransactionTypeList.length - 1);
        Utility.setFontIconTypeFace(this, mFromDateIcon, mToDateIcon, mDropdownIcon);

        mFromDateIcon.setOnClickListener(this);
        mToDateIcon.setOnClickListener(this);
        mDownloadExl.setOnClickListener(this);
        mDownloadPdf.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.download_statement;
    }

    @Override
    public void onClick(View view) {
        // The PDF and Excel branches differ only in the code passed on: 1 for PDF, 2 for Excel,
        // which later serves as both the download type and the permission request code.
        switch (view.getId()) {
            case R.id.from_date_calender:
                mValue = 0;
                setDatePicker();
                break;
            case R.id.to_date_calender:
                mValue = 1;
                setDatePicker();
                break;

            case R.id.download_pdf:
                if (isAllValid()) {
                    CheckPermission(1);
                }

                break;
            case R.id.download_excel:
                if (isAllValid())
                    CheckPermission(2);
                break;

        }
    }

    DatePickerDialog mDatePicker;
    /**
     * One calendar is shared by both fields, so the picker opens on whichever date was picked
     * last, whether it went to the from field or the to field.
     */
    Calendar mMyCalendar = Calendar.getInstance();

    public void setDatePicker() {
        mDatePicker = new DatePickerDialog(this, date, mMyCalendar.get(Calendar.YEAR), mMyCalendar
                .get(Calendar.MONTH), mMyCalendar.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment, so future dates cannot be chosen for either
        // field.
        mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        mDatePicker.show();
    }

    /**
     * Writes the picked day into the shared calendar before `updateLabel` formats it, so the label
     * always reflects this selection.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mMyCalendar.set(Calendar.YEAR, year);
            mMyCalendar.set(Calendar.MONTH, monthOfYear);
            mMyCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {

        // Uses the default locale; fields are read back with the same pattern, so text typed here
        // must round-trip through `parse`.
        String myFormat = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        if (mValue == 0) {
            if (mToDate.getText().toString().trim().isEmpty()) {
                mFromDate.setText(sdf.format(mMyCalendar.getTime()));
            } else {
                String startDate = sdf.format(mMyCalendar.getTime());
                String endDate = mToDate.getText().toString().trim();
                SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat);

                try {
                    // Both sides are formatted then parsed, which drops the time of day, so the
                    // check is per calendar day; picking the same day as the to date fails the
                    // strict `< 0` and shows the error instead.
                    if (sdf1.parse(startDate).compareTo(sdf1.parse(endDate)) < 0) {
                        mFromDate.setText(sdf.format(mMyCalendar.getTime()));
                    } else {
                        Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_from_date_selection_error));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        } else {
            // Mirrors the from-date branch: an empty from field accepts any date, otherwise the
            // new to date must fall on a later day than the from date.
            if (mFromDate.getText().toString().trim().isEmpty()) {
                mToDate.setText(sdf.format(mMyCalendar.getTime()));
            } else {
                String endtDate = sdf.format(mMyCalendar.getTime());
                String startDate = mFromDate.getText().toString().trim();
                SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat);
                try {
                    if (sdf1.parse(endtDate).compareTo(sdf1.parse(startDate)) > 0) {
                        mToDate.setText(sdf.format(mMyCalendar.getTime()));
                    } else {
                        Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_from_date_selection_error));
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Checks only that the fields are non-empty, with the from date checked first; their order was
     * already enforced when each date was set.
     */
    public boolean isAllValid() {
        if (mFromDate.getText().toString().length() <= 0) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_start_date));
            return false;
        } else if (mToDate.getText().toString().length() <= 0) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_end_date));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passed to `requestPermissions`; holding a single entry is why the result handler reads only
     * `grantResults[0]`.
     */
    private static String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * `value` is 1 for PDF or 2 for Excel and travels unchanged either into the download call or
     * as the permission request code.
     */
    public void CheckPermission(int value) {
        int permission = 0;

        // Below API 23 the permission is granted at install time, so the download goes straight
        // ahead without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // The download is deferred; it resumes in `onRequestPermissionsResult` only if the
                // user grants the permission.
                ActivityCompat.requestPermissions(this, PERMISSIONS, value);
            } else {
                callDownloadStateMent(value, mSpinner.getSelectedItemPosition() + 1);
            }

        } else {
            callDownloadStateMent(value, mSpinner.getSelectedItemPosition() + 1);
        }

    }

    /**
     * `downloadType` is final because the callback passes it to `Utility.downloadFile` after the
     * reply arrives.
     */
    private void callDownloadStateMent(final int downloadType, int transactionType) {

        // Without a connection no request is built and only the snackbar is shown.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            DownloadRequestModel downloadRequestModel = new DownloadRequestModel();
            downloadRequestModel.setDownloadType(downloadType);
            downloadRequestModel.setTransactionType(transactionType);
            downloadRequestModel.setDateTo(mToDate.getText().toString().trim());
            downloadRequestModel.setDateFrom(mFromDate.getText().toString().trim());
            EncryptedRequestBean requestBean = new EncryptedRequestBean();
            // The model is serialized and encrypted into one string, which is the only payload the
            // server receives, wrapped in `EncryptedRequestBean`.
            String encryptedRequest = Utility.getAESEncryptedString(this, downloadRequestModel);
            requestBean.setRequest(encryptedRequest);
            Call<String> DownloadCall = RestClient.getApis(true).downloadTransaction(requestBean);
            DownloadCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // An HTTP 401 opens the logout dialog, and the code below still runs for
                        // the same response.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(DownLoadStatementActivity.this, "" + response.message());
                        }
                        Lg.d("Error", " - " + response.body());
                        Lg.d("Error2", " - " + response.errorBody());
                        // A successful HTTP reply still carries its own status inside the
                        // decrypted body, which picks between download, logout dialog and plain
                        // message.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // Decryption or a missing `getResult()` throws here and is caught
                                // below, ending in the generic error snackbar.
                                DownloadResponseModel downloadResponseModel = Utility.getDecryptedObject(DownLoadStatementActivity.this, response.body(), DownloadResponseModel.class);
                                if (downloadResponseModel.getStatus() == 200) {
                                    String filurl = downloadResponseModel.getResult().getFileUrl();
                                    Lg.d("FileUrl", " - " + filurl);
                                    // The server's message is shown after the download is started,
                                    // whether or not the file is fetched.
                                    Utility.downloadFile(DownLoadStatementActivity.this, filurl, "", downloadType);
                                    Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, downloadResponseModel.getMessage());
                                } else if (downloadResponseModel.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(DownLoadStatementActivity.this, downloadResponseModel.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, downloadResponseModel.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                            }

                        } else
                            ErrorUtils.handleErrorBodyResponse(DownLoadStatementActivity.this, response.errorBody().string(), mParent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(DownLoadStatementActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(this, mParent, getResources().getString(R.string.unable_to_fetch_data), getResources().getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty `grantResults`, as when the request is interrupted, is treated like a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Request code 1 resumes a PDF download and 2 an Excel one, reading the spinner again
            // at this point.
            if (requestCode == 1)
                callDownloadStateMent(1, mSpinner.getSelectedItemPosition() + 1);
            if (requestCode == 2)
                callDownloadStateMent(2, mSpinner.getSelectedItemPosition() + 1);
        } else {
            Utility.showSnackbarMessage(this, mParent, getString(R.string.msg_permission_denied));
        }
    }
}
