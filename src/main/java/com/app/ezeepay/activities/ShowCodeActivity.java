/*
 * Displays the user's name, phone number and a QR code, and lets the user share a screenshot of
 * that screen. The QR code is first drawn locally from the stored code string. It is then replaced
 * by a remote image when a QR URL is stored and the network is up. On Android M and later, sharing
 * needs storage permissions, so the menu item either requests them or captures the root layout
 * right away. The capture is written as a PNG to external storage and handed to a chooser through
 * a FileProvider URI. The permission callback resumes the same capture once access is granted.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.app.ezeepay.R;
import com.app.ezeepay.api.CustomPicasso;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.ScreenShotUtil;
import com.app.ezeepay.utils.Utility;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShowCodeActivity extends BaseActivity {

    /**
     * Requested together under request code 1. Their order matters because the permission callback
     * only reads the first result.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    LinearLayout mParent;
    private ImageView qrCodeIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_code;
    }

    @Override
    public void initializeUi() {
        setUpToolbar(getString(R.string.label_show_code), R.drawable.back,true);

        // The root layout is both the screenshot source and the anchor for snackbars.
        mParent=(LinearLayout)findViewById(R.id.activity_show_code);
        qrCodeIv=(ImageView)findViewById(R.id.show_code_qr_code_iv);
        TextView phoneTv=(TextView)findViewById(R.id.show_code_phone_image);
        Utility.setFontIconTypeFace(this,phoneTv);
        TextView mobNumberTv=(TextView)findViewById(R.id.show_code_mob_number_tv);
        TextView usernameTv=(TextView)findViewById(R.id.show_code_username);
        usernameTv.setText(PrefrenceUtil.getInstance(this).getString("prefUserFirstName",""));
        // Country code and mobile number are joined with a space, and missing preferences leave
        // empty strings on either side.
        mobNumberTv.setText(PrefrenceUtil.getInstance(this).getString("preUserCountryCode","")+" "+PrefrenceUtil.getInstance(this).getString("preUserMobile",""));
        // A failed local encode is only logged, so the image view stays empty. The remote load is
        // skipped too, because loadQRCode is only started from the end of encodeAsBitmap.
        try {
            String code=PrefrenceUtil.getInstance(this).getString("prefQrCode","");
            encodeAsBitmap(code);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_code, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only when permissions are being requested. After a capture, or for any
        // other item, it returns false.
        if(item.getItemId()==R.id.show_code_share){
            // Below M, storage permissions are granted at install time, so the capture runs
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,PERMISSIONS,1);
                    return true;
                }else{
                    storeScreenshot(ScreenShotUtil.takescreenshotOfRootView(mParent),"eziPayQRCode.png");
                }
            }else{
                storeScreenshot(ScreenShotUtil.takescreenshotOfRootView(mParent),"eziPayQRCode.png");
            }

        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the write permission because it is first in PERMISSIONS, decides
        // the outcome. A denial, or a cancelled request with an empty result array, shows the
        // denied message.
        if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            storeScreenshot(ScreenShotUtil.takescreenshotOfRootView(mParent),"eziPayQRCode.png");
        }else{
            Utility.showSnackbarMessage(this,mParent,getString(R.string.msg_permission_denied));
        }
    }
    public void storeScreenshot(Bitmap bmp, String filename) {
        OutputStream out = null;
        // The file sits at the top of external storage under a fixed name, so each share
        // overwrites the previous image.
        String filePath = Environment.getExternalStorageDirectory().toString() + "/" + filename;
        File imagePath = new File(filePath);

        try {
            out = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (FileNotFoundException e) {
            // nothing was opened, so nothing is shared
        } catch (IOException e) {
            // the stream is still closed and shared below
        } finally {
            try {
                // Sharing happens only when the stream was opened. It follows close so the file is
                // complete before another app reads it.
                if (out != null) {
                    out.close();
                    shareIt(imagePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //Share screenshot
    private void shareIt(File imagePath) {
        // The authority is the package name plus ".provider" and has to match a FileProvider
        // declared for this app. imagePath must also lie in a directory that provider exposes,
        // otherwise getUriForFile throws IllegalArgumentException, which the catch in
        // storeScreenshot only logs.
        Uri uri = FileProvider.getUriForFile(getContext(), getApplicationContext().getPackageName() + ".provider", imagePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.lable_share_qr_code));
        // The HTML is parsed and turned back into plain text, so the extra carries only the
        // message text followed by the stored QR URL.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>"+getString(R.string.share_code_msg)+"</p>"
                +"<href>"+PrefrenceUtil.getInstance(this).getString("prefQrCodeUrl","")+"</href>").toString());
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.lable_share_qr_code)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ShowCodeActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void encodeAsBitmap(String stringCode) throws WriterException {

        // The bitmap is built at exactly the matrix size, 257 by 257, so each matrix cell maps to
        // one pixel with no scaling.
        int dimen = 257;

        // The code is percent-escaped before encoding, so the QR payload holds the escaped form;
        // for example, a space becomes %20.
        stringCode = Uri.encode(stringCode, "utf-8");
        BitMatrix bits = new MultiFormatWriter().encode(stringCode, BarcodeFormat.QR_CODE, dimen, dimen);
        Bitmap bitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);

        for (int x = 0; x < dimen; x++) {
            for (int y = 0; y < dimen; y++) {
                bitmap.setPixel(x, y, bits.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        qrCodeIv.setImageBitmap(bitmap);
        // Called last so that a remote image, when one loads, replaces the locally drawn code
        // rather than being overwritten by it.
        loadQRCode();
    }

    private void loadQRCode(){
        // Skipped when offline or when no QR URL is stored, which leaves the local bitmap in
        // place.
        if(Application.getInstance().isNetworkConnected() &&
                PrefrenceUtil.getInstance(this).getString("prefQrCodeUrl","")!=null &&
                !PrefrenceUtil.getInstance(this).getString("prefQrCodeUrl","").isEmpty()){
            showHideProgressDialog(true);
            CustomPicasso
                    .getInstance(this)
                    .load(PrefrenceUtil.getInstance(this).getString("prefQrCodeUrl",""))
                    .into(qrCodeIv, new Callback() {
                        @Override
                        public void onSuccess() {
                            showHideProgressDialog(false);
                        }

                        @Override
                        public void onError(Exception e) {
                            Utility.showSnackBarWithActionButton(getContext(),mParent,
                                    getResources().getString(R.string.txt_could_not_load_qr_code_try_again_msg),
                                    getResources().getString(R.string.retry),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Retry reruns the whole check, so if the network is
                                            // down by then, no load and no message follow.
                                            loadQRCode();
                                        }
                                    });
                            showHideProgressDialog(false);
                        }
                    });
        }
    }
}
