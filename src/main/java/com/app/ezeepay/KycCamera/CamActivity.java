package com.app.ezeepay.KycCamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.app.ezeepay.utils.ImagePickerUtil;
import com.app.ezeepay.utils.PrefrenceUtil;

import java.io.File;

/**
 * Takes one KYC picture through the device's camera app and hands back its file path under the
 * extra "result". Pref "camera" true asks for the back camera (ID card), false for the front one
 * (selfie with the debit card); the camera app treats that as a hint.
 */
public class CamActivity extends Activity {

    /**
     * Matched in onActivityResult; any other request code ends with RESULT_CANCELED.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PATH = "path";

    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera app is in front, for example after rotation or process death.
        // The capture is already running, so only the path is restored and no second intent is
        // sent.
        if (savedInstanceState != null) {
            mPath = savedInstanceState.getString(STATE_PATH);
            return;
        }
        boolean backCamera = PrefrenceUtil.getInstance(this).getBoolean("camera", false);
        // The path is fixed before launch: the camera writes to this file, and the same path goes
        // back as "result".
        File file = ImagePickerUtil.newImageFile(this, "KYC_");
        mPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full picture to the file instead of
        // returning a thumbnail in data, which is ignored here.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImagePickerUtil.getSharedUri(this, file));
        // Without these grants the camera app cannot write through the shared uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!backCamera) {
            // the extras camera apps read to open the front lens
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, mPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is not enough: an empty or absent file also ends as RESULT_CANCELED.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && mPath != null
                && new File(mPath).length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("result", mPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on every outcome; this activity sets no content view of its own.
        finish();
    }
}
