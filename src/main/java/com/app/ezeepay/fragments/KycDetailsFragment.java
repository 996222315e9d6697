/*
 * Runs the KYC screen, where a user photographs an ID card and a debit card, uploads the photos to
 * S3 and sends their URLs to the backend. Each time the view is set up it clears the old capture
 * state, wires the buttons and asks the detail API for any images already on file, keeping their
 * URLs and the document status. Capturing goes from a button through the permission check to
 * CamActivity and back to onActivityResult, which fills the local path and file for the slot
 * recorded in idButtonClick. Saving uploads whichever files were captured, counts the uploads
 * still running in pendingUploads, then posts a runnable that fills any missing URL from the
 * fetched ones and calls the save API. Requests and responses pass through Utility's AES helpers,
 * and delayed UI work goes through one shared Handler that onDestroyView clears.
 */
package com.app.ezeepay.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.app.ezeepay.KycCamera.CamActivity;
import com.app.ezeepay.R;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.api.CustomPicasso;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.aws.AmazonUtil;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.model.KycRequest;
import com.app.ezeepay.model.KycResponce;
import com.app.ezeepay.utils.ImagePickerUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reached through getInstance, so one object can serve several view lifecycles; for that reason
 * initializeUi resets all per-capture state each time it runs.
 */
public class KycDetailsFragment extends BaseFragment {

    /**
     * Created lazily by getInstance and then returned on every later call.
     */
    private static KycDetailsFragment INSTANCE;
    /**
     * Only ever set to true in this class, once both permissions are seen as granted or the camera
     * result arrives granted, so later taps skip the permission check.
     */
    private boolean mPermissions;
    /**
     * Shared by the camera activity request and the permission request; each arrives in its own
     * callback, so the two uses do not clash.
     */
    private static final int REQUEST_CODE = 1234;
    ImageView idCardSelfi, debitCardSelfi;
    Button buttonIdCard, buttonSaveKyc, buttonDebitCard;
    PrefrenceUtil mPreference;
    TransferUtility transferUtility;
    /**
     * Compressed image files from the camera. A null file means that slot was not recaptured in
     * this view, and uploadImageToS3 then skips its upload.
     */
    File fileId, fileDebit;
    /**
     * Public object URLs, set only when an upload reaches COMPLETED; until then they stay null,
     * and the save runnable falls back to the fetched URLs.
     */
    public String imageTextId, imageTextDebit;
    /**
     * The no-argument constructor ties the handler to the looper of the thread that creates the
     * fragment, so posted runnables run there.
     */
    Handler handler = new Handler();
    /**
     * Rebuilt on each save attempt; the upload listeners read this field when they fire, so they
     * post the runnable assigned at the end of uploadImageToS3.
     */
    Runnable saveKycRunnable;
    /**
     * Counts the uploads started but not yet COMPLETED. onDestroyView sets it to -1, so any later
     * completion decrements it to -2 or lower and never reaches the zero that posts the save.
     */
    private int pendingUploads;
    TextView debitCreditTextHint;

    TextView idCardTextHint;

    TextView noteKycHint;

    /**
     * Static, but cleared in initializeUi so captured paths and fetched URLs do not carry over to
     * a later view or instance. The *Result fields hold local compressed file paths; the get*Result
     * fields hold remote URLs from the KYC detail API.
     */
    private static String idCardResult, debitCardResult, getIdCardResult, getDebitCardResult;

    /**
     * The same object comes back on every call, which is why the capture and URL fields are
     * cleared per view rather than per instance.
     */
    public static KycDetailsFragment getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new KycDetailsFragment();
        }
        return INSTANCE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kyc_details;
    }

    @Override
    public void initializeUi() {
        mPreference = PrefrenceUtil.getInstance(getActivity());
        // These fields are static and outlive the view, so they are nulled here; otherwise a path
        // or URL from an earlier visit would show in the preview dialogs or be reused by the save.
        idCardResult = debitCardResult = getIdCardResult = getDebitCardResult = null;
        fileId = fileDebit = null;
        imageTextId = imageTextDebit = null;
        idCardSelfi = (ImageView) getView().findViewById(R.id.id_card_selfi);
        debitCardSelfi = (ImageView) getView().findViewById(R.id.debit_card_selfi);
        buttonIdCard = (Button) getView().findViewById(R.id.button_id_card);
        buttonSaveKyc = (Button) getView().findViewById(R.id.save_kyc_images);
        buttonDebitCard = (Button) getView().findViewById(R.id.button_debit_card);
        debitCreditTextHint = getView().findViewById(R.id.instruct_debit);
        idCardTextHint = getView().findViewById(R.id.instruct_id_card);
        noteKycHint = getView().findViewById(R.id.note_for_kyc);

        mPreference.getBoolean("camera", false);

        buttonIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 marks the ID card slot, so onActivityResult knows which preview, button and
                // file to fill.
                idButtonClick = 1;
                mPreference.writeBoolean("camera", true);

                // Runtime permissions exist only from API 23; on older versions they are granted
                // at install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    initCamera();
                } else {
                    openCamera();
                }

            }
        });

        buttonDebitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 marks the debit card slot for onActivityResult.
                idButtonClick = 2;
                mPreference.writeBoolean("camera", true);
                mPreference.writeBoolean("camera", false);
                if (Build.VERSION.SDK_INT >= 23) {
                    initCamera();
                } else {
                    openCamera();
                }
            }
        });

        buttonSaveKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads any new captures and then saves; see uploadImageToS3 for when the save
                // call actually fires.
                uploadImageToS3();
            }
        });

        idCardSelfi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the ID image enlarged in a dialog built from kyc_image_layout.
                AlertDialog.Builder dialogBulider = new AlertDialog.Builder(getActivity(), R.style.DialogAppTheme);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view1 = inflater.inflate(R.layout.kyc_image_layout, null);
                ImageView imageView = view1.findViewById(R.id.kyc_image);
                // A local capture takes precedence over the server image, so a new photo that has
                // not been saved yet is what the user sees.
                if (idCardResult != null) {
                    imageView.setImageURI(Uri.parse(idCardResult));
                } else {
                    CustomPicasso.getInstance(mContext).load(getIdCardResult) //image after successful upload
                            .placeholder(R.drawable.id_selfi) // default image show until remote loading
                            .error(R.drawable.id_selfi) // error image show in case of any failure to load image
                            .into(imageView); // imageView dde imAge load krana h vo
                }
                dialogBulider.setView(view1);
                dialogBulider.show();


            }
        });

        debitCardSelfi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBulider = new AlertDialog.Builder(getActivity(), R.style.DialogAppTheme);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view1 = inflater.inflate(R.layout.kyc_image_layout, null);
                ImageView imageView = view1.findViewById(R.id.kyc_image);
                // Same precedence as the ID card dialog: local debit card capture first, fetched
                // URL otherwise.
                if (debitCardResult != null) {
                    imageView.setImageURI(Uri.parse(debitCardResult));
                } else {
                    CustomPicasso.getInstance(mContext).load(getDebitCardResult)
                            .placeholder(R.drawable.id_selfi)
                            .error(R.drawable.id_selfi)
                            .into(imageView);
                }
                dialogBulider.setView(view1);
                dialogBulider.show();

            }
        });

        // Runs on every view setup, refilling getIdCardResult and getDebitCardResult after they
        // were cleared above.
        callKycDetailApi();

    }

    @Override
    public void onResume() {
        // The cast on the next line requires the hosting activity to be HomeActivity; any other
        // host throws a ClassCastException.
        super.onResume();
        ((HomeActivity) requireActivity()).setUpKycToolBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pendingUploads = -1;
        // A null token removes every pending callback on the handler, including a posted save
        // runnable and the delayed navigation to HomeActivity after a successful save.
        handler.removeCallbacksAndMessages(null);
    }

    private void initCamera() {
        // Flow: with permissions known it checks for a front camera and opens CamActivity;
        // otherwise verifyPermissions either confirms the grant and calls back here or asks the
        // system.
        if (mPermissions) {
            if (checkCameraHardware(mContext)) {
                openCamera();
            } else {
                // Shown when the device reports no front camera, so CamActivity is not started.
                Utility.showSnackbarMessage(mContext, getView(), getResources().getString(R.string.upload_both_images));
            }
        } else {
            verifyPermissions();
        }
    }

    /**
     * The captured path comes back through onActivityResult under REQUEST_CODE.
     */
    private void openCamera() {
        Intent intent = new Intent(getActivity(), CamActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    public void verifyPermissions() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // Both permissions must already be granted to skip the system prompt.
        if (ContextCompat.checkSelfPermission(mContext, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            mPermissions = true;
            // mPermissions is now true, so this call goes straight to the hardware check and
            // cannot loop back here.
            initCamera();
        } else {
            // The request is made through the activity, whose onRequestPermissionsResult passes
            // the result on to this fragment's.
            ActivityCompat.requestPermissions(
                    getActivity(),
                    permissions,
                    REQUEST_CODE
            );
        }
    }

    /**
     * Returns the result of the front-camera feature query; a device with only a rear camera
     * counts as having no camera here.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            // this device has a front camera
            return true;
        } else {
            // no front camera on this device
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the system reply the camera opens only when the camera permission was granted;
        // a denial ends the request.
        switch (requestCode) {
            case REQUEST_CODE: {
                // Index 1 is CAMERA, following the order of the array in verifyPermissions; the
                // storage result at index 0 is not read.
                if (mPermissions) {
                    initCamera();
                } else if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    mPermissions = true;
                    initCamera();
                }
                break;
            }
        }
    }

    /**
     * Static and set by the two capture buttons; a value other than 1 or 2 makes onActivityResult
     * fill no slot.
     */
    static int idButtonClick;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-null data intent is needed here; the result code is not read, and the path
        // comes from the "result" extra.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                if (idButtonClick == 1) {
                    //idCardResult is the captured image path
                    idCardResult = data.getStringExtra("result");
                    // The preview uses the uncompressed path; the next lines replace idCardResult
                    // with the compressed path, so the dialog and the upload both use the reduced
                    // file.
                    idCardSelfi.setImageURI(Uri.parse(idCardResult));
                    buttonIdCard.setText(R.string.edit);
                    //returns the reduced size of image
                    idCardResult = ImagePickerUtil.reduceSizeofImageBeforeUpload(getActivity(), idCardResult);
                    //returns the file of compressed image
                    fileId = new File(idCardResult);

                }
                if (idButtonClick == 2) {
                    //debitCardResult is the captured image path
                    debitCardResult = data.getStringExtra("result");
                    debitCardSelfi.setImageURI(Uri.parse(debitCardResult));
                    buttonDebitCard.setText(R.string.edit);
                    // As for the ID card, the compressed path replaces the original, and fileDebit
                    // now makes uploadImageToS3 include this image.
                    debitCardResult = ImagePickerUtil.reduceSizeofImageBeforeUpload(getActivity(), debitCardResult);
                    fileDebit = new File(debitCardResult);
                }
            }
        }
    }

    /**
     * Upload both captured files that exist, then once every started upload has completed fall
     * back to the previously fetched server URLs and call the save API. A failed upload never
     * completes, so no save follows it.
     */
    private void uploadImageToS3() {
        // The dialog stays up until the save response, an upload error, or the check for missing
        // images hides it.
        showHideProgressDialog(true);
        transferUtility = AmazonUtil.getTransferUtility(mContext);
        // Counts the uploads about to start. For example, with only the debit card recaptured the
        // count is 0 + 1 = 1, and that upload's COMPLETED brings it to 0 and posts the save; with
        // nothing recaptured it is 0, and the check at the end posts the save at once.
        pendingUploads = (fileId != null ? 1 : 0) + (fileDebit != null ? 1 : 0);
        if (fileId != null) {
            // The object key is the file name, so the URL built on completion is the bucket's URL
            // prefix followed by that name.
            TransferObserver observer = transferUtility.upload(
                    /*bucket name to which image to store*/
                    "sample-bucket",
                    fileId.getName(),
                    fileId);


            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int i, TransferState transferState) {
                    if (transferState == TransferState.COMPLETED) {
                        // The public URL is set only on COMPLETED, which also counts this upload
                        // as finished. Other states such as IN_PROGRESS or FAILED leave
                        // imageTextId as it was.
                        imageTextId = AmazonUtil.getObjectUrl("sample-bucket", "https://sample-bucket.example/") + fileId.getName();
                        // The last upload to complete brings the count to 0. With both files
                        // uploading, the first completion leaves 1, and only the second posts the
                        // save.
                        if (--pendingUploads == 0) {
                            // Posted through the handler rather than run here, so the save runs on
                            // the handler's looper and onDestroyView can still cancel it.
                            handler.post(saveKycRunnable);
                        }
                    }
                }

                @Override
                public void onProgressChanged(int i, long l, long l1) {
                    // The value logged is the bytes-total argument of the progress callback.
                    Lg.i("S3 Progress", l1 + "");

                }

                // The retry action runs the whole uploadImageToS3 again, which re-uploads both
                // files and waits for those uploads again before saving.
                @Override
                public void onError(int i, Exception e) {
                    showHideProgressDialog(false);
                    Utility.showSnackBarWithActionButton(getActivity(), getView(), getString(R.string.msg_error_uploading_image), getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploadImageToS3();
                        }
                    });
                    Lg.d("error", "error while uploading");
                }
            });
        }

        if (fileDebit != null) {
            TransferObserver observer = transferUtility.upload(
                    /*bucket name to which image to store*/
                    "sample-bucket",
                    fileDebit.getName(),
                    fileDebit);


            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int i, TransferState transferState) {
                    if (transferState == TransferState.COMPLETED) {
                        // Same completion handling as the ID upload: record the URL, then post the
                        // save if this was the last pending upload.
                        imageTextDebit = AmazonUtil.getObjectUrl("sample-bucket", "https://sample-bucket.example/") + fileDebit.getName();
                        if (--pendingUploads == 0) {
                            handler.post(saveKycRunnable);
                        }
                    }
                }

                @Override
                public void onProgressChanged(int i, long l, long l1) {
                    Lg.i("S3 Progress", l1 + "");

                }

                @Override
                public void onError(int i, Exception e) {
                    // Same error handling as the ID upload: hide progress and offer a retry that
                    // restarts the whole upload.
                    showHideProgressDialog(false);
                    Utility.showSnackBarWithActionButton(getActivity(), getView(), getString(R.string.msg_error_uploading_image), getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploadImageToS3();
                        }
                    });
                    Lg.d("error", "error while uploading");
                }
            });
        }


        // fall back to the previously stored images and save once the uploads have finished
        saveKycRunnable = new Runnable() {
            @Override
            public void run() {
                // Fills each missing URL from the fetched one. For example, if only the debit card
                // was recaptured, imageTextDebit holds the new URL and imageTextId takes
                // getIdCardResult.
                if(imageTextDebit ==null){
                    imageTextDebit = getDebitCardResult;
                }
                if(imageTextId ==null){
                    imageTextId = getIdCardResult;
                }
                // Both URLs are required; a slot with neither a new upload nor a fetched image
                // ends here with a prompt to provide the images.
                if (imageTextId != null && imageTextDebit != null) {
                    callSaveApi(imageTextId, imageTextDebit);
                } else {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(mContext, getView(), getResources().getString(R.string.please_provide_img));
                }
            }
        };
        // Covers the case where no upload was started, so no listener would ever post the save.
        if (pendingUploads == 0) {
            handler.post(saveKycRunnable);
        }

    }

    /**
     * Sends both image URLs with the stored user id, encrypted, to docUpload, and on success goes
     * back to HomeActivity.
     */
    private void callSaveApi(String imageTextId, String imageTextDebit) {
        if (Application.getInstance().isNetworkConnected()){
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);

            KycRequest request = new KycRequest();
            request.setATMCard(imageTextDebit);
            request.setIdCard(imageTextId);
            // The user id falls back to 0 when none is stored.
            request.setUserId(PrefrenceUtil.getInstance(getActivity()).getInt("prefUserId", 0));


            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            // The request body is the AES-encrypted form of the KycRequest; the reply body is
            // decrypted the same way below.
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), request));
            RestClient.getApis(true).docUpload(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        
                        // An HTTP 401 shows the logout dialog and then continues, and because a
                        // 401 is not successful, the error body is also passed to ErrorUtils.
                        if(response.code()==401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                GeneralResponse generalResponse = Utility.getDecryptedObject(getActivity(), response.body(), GeneralResponse.class);

                                // This status comes from the decrypted body and is checked apart
                                // from the HTTP code.
                                if (generalResponse.getStatus() == 200) {
                                    //success
                                    if (generalResponse.isSuccess()) {

                                        Utility.showSnackbarMessage(mContext, getView(), generalResponse.getMessage());
                                                // Navigation waits 300 ms and goes through the
                                                // shared handler, so onDestroyView can cancel it.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent homeActivity = new Intent(getActivity(), HomeActivity.class);
                                                        startActivity(homeActivity);
                                                    }
                                                },300);
                                            }
                                    // Runs for every body status of 200, whether or not isSuccess
                                    // is true.
                                    Utility.showSnackbarMessage(getActivity(), getView(), generalResponse.getMessage());

                                } else if (generalResponse.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), generalResponse.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), getView(), generalResponse.getMessage());
                                }
                            }
                        } else {
                            // Reading errorBody can throw; any exception here or during decryption
                            // lands in the catch below, which only hides progress.
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), getView());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    // Progress is hidden before this check, and the snackbar is skipped when the
                    // fragment is no longer attached.
                    if (getActivity() == null) {
                        return;
                    }
                    Utility.showSnackbarMessage(getActivity(), getView(), getActivity().getResources().getString(R.string.msg_something_went_wrong));

                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(getActivity(), getView());
        }
    }

    /**
     * Loads the images and status already on file for the stored user id, using the same
     * encryption and response checks as callSaveApi.
     */
    private void callKycDetailApi() {
        if (Application.getInstance().isNetworkConnected()){
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);

            KycRequest request = new KycRequest();
            request.setUserId(PrefrenceUtil.getInstance(getActivity()).getInt("prefUserId", 0));


            EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
            encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), request));
            RestClient.getApis(true).getKycDetail(encryptedRequestBean).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if(response.code()==401) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                KycResponce kycResponce = Utility.getDecryptedObject(getActivity(), response.body(), KycResponce.class);

                                if (kycResponce.getStatus() == 200) {
                                    //success
                                    if (kycResponce.isSuccess()) {
                                        // Fetched data is applied only when the wallet user id in
                                        // the reply matches the stored user id.
                                        if(PrefrenceUtil.getInstance(getActivity()).getInt("prefUserId", 0)==kycResponce.getResult().getWalletUserId()) {
                                            // These URLs serve both as the fallback for the save
                                            // runnable and as the source for the preview dialogs
                                            // when no local capture exists.
                                            getIdCardResult = kycResponce.getResult().getIdProofImage();
                                            getDebitCardResult = kycResponce.getResult().getCardImage();

                                            // Fills the two thumbnails from the fetched URLs,
                                            // showing id_selfi while loading and on failure.
                                            CustomPicasso.getInstance(mContext).load(getIdCardResult)
                                                    .placeholder(R.drawable.id_selfi) // default image show until remote loading
                                                    .error(R.drawable.id_selfi) // error image show in case of any failure to load image
                                                    .into(idCardSelfi); // imageView dde imAge load krana h vo
                                            CustomPicasso.getInstance(mContext).load(getDebitCardResult)
                                                    .placeholder(R.drawable.id_selfi)
                                                    .error(R.drawable.id_selfi)
                                                    .into(debitCardSelfi);
                                            // Stores the document status so the check below, and
                                            // any later reader of kycStatus, sees it.
                                            PrefrenceUtil.getInstance(mContext).writeInt("kycStatus", kycResponce.getResult().getDocumentStatus());
                                            // A stored status of 1, 2 or 3 hides the hints and all
                                            // three buttons, leaving only the images to view; any
                                            // other value leaves the capture controls as they are.
                                            // The default 5 applies only when nothing is stored.
                                            if(PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 5)==2 || PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 5)==3 || PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 5)==1) {
                                                debitCreditTextHint.setVisibility(View.GONE);
                                                idCardTextHint.setVisibility(View.INVISIBLE);
                                                noteKycHint.setVisibility(View.GONE);
                                                buttonIdCard.setVisibility(View.INVISIBLE);
                                                buttonDebitCard.setVisibility(View.INVISIBLE);
                                                buttonSaveKyc.setVisibility(View.INVISIBLE);
                                            }
                                        }

                                    }
                                } else if (kycResponce.getStatus() == 401) {
                                    Utility.showMultiLoginLogoutDialog(getActivity(), kycResponce.getMessage());
                                } else {
                                    Utility.showSnackbarMessage(getActivity(), getView(), kycResponce.getMessage());
                                }
                            }
                        } else {
                            // Same non-success path as the save call, including the HTTP 401 case
                            // that reaches here after the dialog.
                            ErrorUtils.handleErrorBodyResponse(getActivity(), response.errorBody().string(), getView());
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
                    // The generic error message is shown only while the fragment still has an
                    // activity.
                    Utility.showSnackbarMessage(getActivity(), getView(), getActivity().getResources().getString(R.string.msg_something_went_wrong));

                }
            });
        } else {
            Utility.showNoInternetSnackbarMessage(getActivity(), getView());
        }
    }
}
