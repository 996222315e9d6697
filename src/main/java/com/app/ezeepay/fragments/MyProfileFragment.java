/*
 * Shows and edits the signed-in user's profile. It fetches the profile from the server, decrypts
 * it, caches its fields in preferences and fills the form. The options menu switches between view
 * and edit mode. Saving checks the three text fields; if a new picture was picked, it first
 * uploads the file to S3 and passes the resulting object URL to the update call, and otherwise it
 * reuses the image value from the last fetch. The camera button asks for camera and storage
 * permissions and opens the picker, and onActivityResult turns the returned URI into a local file
 * path for that later upload. Fields carry state between these steps: mIsEdit for the menu toggle,
 * isEmailVerfied for email editing and refetching, and mProfileImage and mImagePath for the image.
 */
package com.app.ezeepay.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.app.ezeepay.R;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.aws.AmazonUtil;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetProfileResponse;
import com.app.ezeepay.model.UpdateProfileModelRequest;
import com.app.ezeepay.model.UpdateProfileResponse;
import com.app.ezeepay.utils.ImagePickerUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.ValidHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;

public class MyProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One shared fragment, created on the first getInstance call and returned on every later call,
     * so edit mode and any picked image path stay with that instance between uses.
     */
    private static MyProfileFragment INSTANCE;
    PrefrenceUtil mPrefrencre;
    View mParent;
    FloatingActionButton mFloatingActionButton;
    CircleImageView mImageView;
    EditText mEdit_first, mEdit_last, mEmail;

    /**
     * Labels for mobile and email verification, the mobile number, and the KYC caption and its
     * status text.
     */
    TextView mVerify_layout_mobile, mVerify_layout_email, mMobile, kycDetail, kycVerificationStatus;

    /**
     * Email from the last successful profile fetch.
     */
    private String emailValue;

    private TransferUtility transferUtility;
    /**
     * Document status from the profile; setKycVerificationStatus treats 2 as verified and any
     * other value as not verified.
     */
    int kycValue;
    /**
     * Stays false until a fetch reports the email as verified. While false, onResume refetches and
     * edit mode also unlocks the email field.
     */
    boolean isEmailVerfied;

    public static MyProfileFragment getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MyProfileFragment();
        }
        return INSTANCE;
    }

    /**
     * The order of this array matters: onRequestPermissionsResult checks grant results 0 to 2 by
     * position.
     */
    private static String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public int getLayoutId() {
        return R.layout.my_profile_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Turned on before super.onCreate so that onCreateOptionsMenu is called and the profile
        // menu appears.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Only the camera button is handled here; the email label also uses this listener, but its
        // clicks fall through with no action.
        int ids = view.getId();
        if (ids == R.id.profile_camera) {
            // Runtime permission checks exist only from API 23 (M). Older versions grant
            // permissions at install, so the picker opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Uses request code 1 and returns without opening the picker. The picker opens
                    // later from onRequestPermissionsResult, and only if all three permissions are
                    // granted.
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1);
                    return;
                } else {
                    ImagePickerUtil.getPictureOnActivity(getActivity(), false, null);
                }
            } else {
                ImagePickerUtil.getPictureOnActivity(getActivity(), false, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so mImagePath keeps its previous value.
        if (resultCode == RESULT_OK) {
            // 201: picked from gallery, 200: captured with camera
            if (requestCode == 201) {
                // For a gallery pick, the content URI comes in the result intent's data.
                getImagePath(data.getData());
            } else if (requestCode == 200) {
                Log.d("MySDsdsd", " - " + ImagePickerUtil.CAM_REQUESTED_URI);
                // For a camera capture, the URI is read from ImagePickerUtil, which stores it when
                // the capture starts; the result intent is not used.
                getImagePath(ImagePickerUtil.CAM_REQUESTED_URI);
            }
        }
    }

    /**
     * Local file path of the picked image. Empty means no picture was picked, which makes the save
     * path skip the upload. Nothing in this class clears it, so once it is set, each later save
     * uploads it again.
     */
    String mImagePath = "";

    /**
     * Image value from the last fetch, sent back unchanged when saving without a new picture.
     */
    private String mProfileImage = "";

    /**
     * Copies the picked content into a file through ImagePickerUtil.from, then replaces the path
     * with the result of the size-reduction step. The preview bitmap is decoded from the original
     * URI, not from the reduced file. A null URI does nothing. Exceptions are printed and
     * swallowed: if the copy fails, mImagePath keeps its old value; if only the reduction fails,
     * it keeps the unreduced path.
     */
    private void getImagePath(Uri selectedImageUri) {
        if (selectedImageUri != null) {
            try {
                File file = ImagePickerUtil.from(requireActivity(), selectedImageUri);
                // Parsing the absolute path and converting it back gives a plain path string,
                // which uploadImageToS3 later opens as a File.
                mImagePath = Uri.parse(file.getAbsolutePath()).toString();
                Log.d("filename", file.toString());
                if (!mImagePath.isEmpty()) {
                    mImagePath = ImagePickerUtil.reduceSizeofImageBeforeUpload(getActivity(), mImagePath);
                    // Runs after the path is stored, so even if decoding the preview throws, the
                    // picked file will still be uploaded on save.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), selectedImageUri);
                    mImageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void initializeUi() {
        // Binds every view before callGetProfileApi is called, because its callback writes into
        // these fields.
        setHasOptionsMenu(true);
        mPrefrencre = PrefrenceUtil.getInstance(getActivity());
        kycDetail = getView().findViewById(R.id.my_profile_user_kyc_id);
        mParent = getView().findViewById(R.id.my_profile_parent);
        kycVerificationStatus = getView().findViewById(R.id.verify_layout_kyc);
        mImageView = getView().findViewById(R.id.profile_image);
        mEdit_first = getView().findViewById(R.id.my_profile_first_user_name);
        mEdit_last = getView().findViewById(R.id.my_profile_last_user_name);
        mVerify_layout_mobile = getView().findViewById(R.id.verify_layout_mobile);
        mVerify_layout_email = getView().findViewById(R.id.verify_layout_email);
        mEmail = getView().findViewById(R.id.my_profile_user_email_id);
        mMobile = getView().findViewById(R.id.my_profile_user_mobile_);
        mFloatingActionButton = getView().findViewById(R.id.profile_camera);
        mFloatingActionButton.setOnClickListener(this);
        mVerify_layout_email.setOnClickListener(this);
        // The camera button stays disabled until the menu switches to edit mode, and it is
        // disabled again after a successful save.
        mFloatingActionButton.setEnabled(false);
        callGetProfileApi();
    }

    @Override
    public void onResume() {
        // Refetches on each resume until a fetch reports the email as verified, so a verification
        // finished outside the app shows when the user returns. After that, resuming does not
        // refetch.
        if (!isEmailVerfied) {
            callGetProfileApi();
        }
        Utility.hideKeyboard(getActivity());
        super.onResume();
    }

    /**
     * Without a network connection, shows a no-internet message and sends nothing. Otherwise it
     * shows a progress dialog and sends the request asynchronously, and the callback hides the
     * dialog on every path.
     */
    public void callGetProfileApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            // The response body is an encrypted string that Utility.getDecryptedObject turns into
            // a GetProfileResponse.
            RestClient.getApis(true).getprofileapi().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // HTTP 401 shows the logout dialog, but processing goes on. A 401 is not a
                        // successful response, so the error-body branch below also runs.
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GetProfileResponse getProfileResponse = Utility.getDecryptedObject(getActivity(), response.body(), GetProfileResponse.class);
                                // There are two levels of status: the HTTP code checked above and
                                // the status field inside the decrypted body, where 200 and 401
                                // are handled separately.
                                if (getProfileResponse.getStatus() == 200) {
                                    if (getProfileResponse.isIsSuccess()) {
                                        // Caches the profile under these preference keys. A
                                        // successful save in callUpdateProfile overwrites the
                                        // first-name, last-name, image and email keys with the
                                        // values it sent.
                                        mPrefrencre.writeString("prefUserFirstName", getProfileResponse.getResult().getFirstName());
                                        mPrefrencre.writeString("prefUserLastName", getProfileResponse.getResult().getLastName());
                                        mPrefrencre.writeString("prefUserEmail", getProfileResponse.getResult().getEmailId());
                                        mPrefrencre.writeString("preUserMobile", getProfileResponse.getResult().getMobileNo());
                                        mPrefrencre.writeString("preUserCountryCode", getProfileResponse.getResult().getStdCode());
                                        mPrefrencre.writeString("prefQrCode", getProfileResponse.getResult().getQrCode());
                                        mPrefrencre.writeString("prefCurrentBalance", getProfileResponse.getResult().getCurrentBalance());
                                        mPrefrencre.writeString("prefUserImage", getProfileResponse.getResult().getProfileImage());
                                        mProfileImage = getProfileResponse.getResult().getProfileImage();
                                        mPrefrencre.writeInt("prefUserId", getProfileResponse.getResult().getWalletUserId());
                                        // Set here so that changeEmailVerifiStatus below, onResume
                                        // and the email-field unlock all read the value from the
                                        // latest fetch.
                                        isEmailVerfied = getProfileResponse.getResult().isEmailVerified();

                                        // After any successful fetch, the mobile label is always
                                        // shown in green.
                                        mVerify_layout_mobile.setVisibility(View.VISIBLE);
                                        mVerify_layout_mobile.setTextColor(Color.GREEN);

                                        Lg.d("FirstName", " - " + getProfileResponse.getResult().getFirstName());
                                        mEdit_first.setText(getProfileResponse.getResult().getFirstName());
                                        mEdit_last.setText(getProfileResponse.getResult().getLastName());
                                        mEmail.setText(getProfileResponse.getResult().getEmailId());
                                        emailValue = getProfileResponse.getResult().getEmailId();
                                        mMobile.setText(getProfileResponse.getResult().getMobileNo());
                                        kycValue = getProfileResponse.getResult().getDocumetStatus();
                                        // Must follow the kycValue assignment just above, because
                                        // it reads that field.
                                        setKycVerificationStatus();

                                        Utility.showImageUsingPicasso(getActivity(), getProfileResponse.getResult().getProfileImage(),
                                                R.drawable.default_user_profile, mImageView);

                                        changeEmailVerifiStatus();

                                    } else {
                                        Utility.showSnackbarMessage(getActivity(), mParent, getProfileResponse.getMessage());
                                    }
                                } else if (getProfileResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), getProfileResponse.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mParent, getProfileResponse.getMessage());
                                }
                            } else {
                                Utility.showSnackbarMessage(getActivity(), mParent, getActivity()
                                        .getResources().getString(R.string.msg_something_went_wrong));
                            }
                        } else {
                            // A non-2xx response passes the raw error body string to ErrorUtils,
                            // which shows the message against mParent.
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        // Any failure in decryption, a missing result or a detached fragment ends
                        // here; the dialog is hidden and the error printed.
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    // The dialog is hidden first; the message is skipped when the fragment is no
                    // longer attached to an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    /**
     * Both KYC views become visible in either case; only the text and its color change. For
     * example, kycValue 2 gives green "verified", and 0 or 1 gives red "not verified".
     */
    private void setKycVerificationStatus() {
        if (kycValue == 2) {
            kycDetail.setVisibility(View.VISIBLE);
            kycVerificationStatus.setVisibility(View.VISIBLE);

            kycVerificationStatus.setText(R.string.verified);
            kycVerificationStatus.setTextColor(Color.GREEN);
        } else {
            kycDetail.setVisibility(View.VISIBLE);
            kycVerificationStatus.setVisibility(View.VISIBLE);

            kycVerificationStatus.setText(R.string.not_verified);
            kycVerificationStatus.setTextColor(Color.RED);
        }
    }

    /**
     * The email label is always made visible; isEmailVerfied chooses green "verified" or red "not
     * verified".
     */
    private void changeEmailVerifiStatus() {
        if (isEmailVerfied) {
            mVerify_layout_email.setTextColor(Color.GREEN);
            mVerify_layout_email.setVisibility(View.VISIBLE);
            mVerify_layout_email.setText(R.string.verified);
        } else {
            mVerify_layout_email.setTextColor(Color.RED);
            mVerify_layout_email.setVisibility(View.VISIBLE);
            mVerify_layout_email.setText(R.string.not_verified);
        }
    }

    /**
     * True means the fields are locked and the menu item shows the edit icon, so the next tap
     * unlocks them. False means the next tap tries to save.
     */
    private boolean mIsEdit = true;

    /**
     * Checks first name, last name and email in that order and stops at the first empty field,
     * showing the snackbar anchored to that field. The email format is not checked here.
     */
    private boolean isAllValid() {
        ValidHelper validHelper = new ValidHelper(getActivity());
        if (validHelper.isTextFieldEmpty(mEdit_first)) {
            Utility.showSnackbarMessage(getActivity(), mEdit_first, getActivity().getResources().getString(R.string.error_first_name));
            return false;
        }
        if (validHelper.isTextFieldEmpty(mEdit_last)) {
            Utility.showSnackbarMessage(getActivity(), mEdit_last, getActivity().getResources().getString(R.string.error_last_name));
            return false;
        }
        if (validHelper.isTextFieldEmpty(mEmail)) {
            Utility.showSnackbarMessage(getActivity(), mEmail, getActivity().getResources().getString(R.string.error_email_name));
            return false;
        }
        return true;
    }

    /**
     * imagePath is either the S3 object URL from uploadImageToS3 or mProfileImage when no picture
     * was picked. On success, the form is locked again and the saved values are cached.
     */
    private void callUpdateProfile(String imagePath, MenuItem item) {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            UpdateProfileModelRequest modelRequest = new UpdateProfileModelRequest();
            // Text is trimmed, so a field of only spaces is sent as an empty string.
            modelRequest.setFirstName(mEdit_first.getText().toString().trim());
            modelRequest.setLastName(mEdit_last.getText().toString().trim());
            modelRequest.setEmailId(mEmail.getText().toString().trim());
            modelRequest.setProfileImage(imagePath);
            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            // The whole request model is encrypted into one string and wrapped in
            // EncryptedRequestBean before sending.
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), modelRequest));
            RestClient.getApis(true).updateprofileapi(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == 401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                UpdateProfileResponse updateProfileResponse = Utility.getDecryptedObject(getActivity(), response.body(), UpdateProfileResponse.class);
                                if (updateProfileResponse.getStatus() == 200) {
                                    if (updateProfileResponse.isIsSuccess()) {
                                        // Returns to view mode so that the next menu tap unlocks
                                        // the fields again. item is the menu item passed from
                                        // onOptionsItemSelected, directly or through the upload
                                        // listener.
                                        mIsEdit = true;
                                        if (item != null) {
                                            item.setIcon(R.drawable.edit);
                                        }
                                        mFloatingActionButton.setEnabled(false);
                                        mEdit_first.setEnabled(false);
                                        mEdit_last.setEnabled(false);
                                        mEmail.setEnabled(false);
                                        // Preferences are updated from the values that were sent,
                                        // not from the response.
                                        mPrefrencre.writeString("prefUserFirstName", modelRequest.getFirstName());
                                        mPrefrencre.writeString("prefUserLastName", modelRequest.getLastName());
                                        mPrefrencre.writeString("prefUserImage", modelRequest.getProfileImage());
                                        mPrefrencre.writeString("prefUserEmail", modelRequest.getEmailId());
                                        // Only a HomeActivity host is told to refresh its
                                        // navigation header with the new data.
                                        if (getActivity() instanceof HomeActivity) {
                                            ((HomeActivity) getActivity()).updateNavigationViewHeaderData();
                                        }
                                    }
                                    // The server message is shown for any body status of 200,
                                    // whether isSuccess is true or false.
                                    Utility.showSnackbarMessage(getActivity(), mParent, updateProfileResponse.getMessage());
                                } else if (updateProfileResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), updateProfileResponse.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), mParent, updateProfileResponse.getMessage());
                                }
                            }
                        } else {
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), mParent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the activity or other fragments before inflating, so only this
        // screen's menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The single profile_update item works as a toggle between entering edit mode and saving.
        int getItemImage = item.getItemId();
        if (getItemImage == R.id.profile_update) {
            if (mIsEdit) {
                mIsEdit = false;
                item.setIcon(R.drawable.save);
                mFloatingActionButton.setEnabled(true);
                mEdit_first.setEnabled(true);
                mEdit_last.setEnabled(true);
                // The email field is editable only while the email is unverified; the name fields
                // always unlock.
                if (!isEmailVerfied)
                    mEmail.setEnabled(true);
            } else {
                // If validation fails or there is no network, mIsEdit stays false and the save
                // icon stays, so the user can correct the fields and tap again.
                if (isAllValid()) {
                    if (Application.getInstance().isNetworkConnected()) {
                        // An empty path means no new picture was picked this session, so the
                        // profile is saved with the current image value and no upload runs; a picked
                        // image goes to S3 first and then through the same update.
                        if (mImagePath.equals("")) {
                            callUpdateProfile(mProfileImage, item);
                        } else {
                            uploadImageToS3(item);
                        }
                    }
                }
            }
        }
        // The toggle's result is not returned; the superclass result is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog and uploads the picked file. When the upload completes, the dialog
     * is hidden and callUpdateProfile starts the save with its own dialog.
     */
    private void uploadImageToS3(final MenuItem item) {
        showHideProgressDialog(true);
        transferUtility = AmazonUtil.getTransferUtility(mContext);
        final File file = new File(mImagePath);
        // The object key is the file name, so a later upload with the same name replaces the
        // earlier object.
        TransferObserver observer = transferUtility.upload("wallet-media", file.getName(), file);
        observer.setTransferListener(new TransferListener() {
            public String imageText;

            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED starts the profile update; other states are ignored here, and
                // errors arrive through onError.
                if (state == TransferState.COMPLETED) {
                    showHideProgressDialog(false);
                    // The stored image value is the object URL from AmazonUtil.getObjectUrl with
                    // the file name appended.
                    imageText = AmazonUtil.getObjectUrl("wallet-media", "https://wallet-media.example/") + file.getName();
                    callUpdateProfile(imageText, item);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Only the total size is logged, not the bytes sent so far.
                Lg.i("S3 Progress", "" + bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                showHideProgressDialog(false);
                // The retry action runs the whole upload again with the same file path and menu
                // item.
                Utility.showSnackBarWithActionButton(getActivity(), mParent, getString(R.string.msg_error_uploading_image), getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadImageToS3(item);
                    }
                });
                Lg.d("error", "error while uploading");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All three results must be granted, in the order of PERMISSIONS. Fewer than three
        // results, such as the empty array from an interrupted request, count as denied.
        if (grantResults.length >= 3
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            ImagePickerUtil.getPictureOnActivity(getActivity(), false, null);
        } else {
            Utility.showSnackbarMessage(getActivity(), mParent, getString(R.string.msg_permission_denied));
        }
    }

}
