package com.app.ezeepay.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.LoginSignUpActivity;
import com.app.ezeepay.activities.TutorialActivity;
import com.app.ezeepay.activities.WebPageLoaderActivity;
import com.app.ezeepay.api.CustomPicasso;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.constants.PrefrenceConstant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers shared by the screens: the encrypted wire format, snackbars, keyboard, dates, contacts,
 * the icon font and the forced logout.
 */
public class Utility {

    private static final String TAG = "Utility";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    /** The icon font (currency symbol and other glyphs) shipped in assets. */
    private static final String ICON_FONT = "fonts/app_icons.ttf";

    private static Typeface sIconTypeface;

    /**
     * Gson JSON of the object, AES/CBC/PKCS5Padding with the session's key (pref
     * prefEncryptionKey, Base64), a random IV; returns Base64(IV + ciphertext) on one line.
     */
    public static String getAESEncryptedString(Context context, Object object) {
        try {
            String json = new Gson().toJson(object);
            byte[] key = Base64.decode(PrefrenceUtil.getInstance(context)
                    .getString(PrefrenceConstant.PREF_ENCRYPTION_KEY, ""), Base64.DEFAULT);
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] payload = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, payload, 0, iv.length);
            System.arraycopy(encrypted, 0, payload, iv.length, encrypted.length);
            return Base64.encodeToString(payload, Base64.NO_WRAP);
        } catch (Exception e) {
            Lg.e(TAG, "encrypt failed: " + e);
            return null;
        }
    }

    /**
     * Reverses getAESEncryptedString with the key in pref prefDecryptionKey. The body may be the
     * payload itself or a JSON string literal holding it. Returns null when it can't be read.
     */
    public static <T> T getDecryptedObject(Context context, String body, Class<T> type) {
        try {
            Gson gson = new Gson();
            String payload = body.trim();
            if (payload.startsWith("\"")) {
                payload = gson.fromJson(payload, String.class);
            }
            byte[] data = Base64.decode(payload, Base64.DEFAULT);
            byte[] key = Base64.decode(PrefrenceUtil.getInstance(context)
                    .getString(PrefrenceConstant.PREF_DECRYPTION_KEY, ""), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(data, 0, IV_LENGTH)));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            String json = new String(plain, StandardCharsets.UTF_8);
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Lg.e(TAG, "decrypt failed: " + e);
            return null;
        }
    }

    /**
     * The bean's JSON fields (as Gson names them, nulls left out) as a map, values kept as
     * JSON so the map serialises to the same JSON as the bean.
     */
    public static Map<String, Object> getBeanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(bean).getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    /**
     * The session was taken over (status 401): tells the user, clears the login and opens the
     * login screen on a new task. Without a screen to show it on, logs out at once.
     */
    public static void showMultiLoginLogoutDialog(Context context, String message) {
        final Activity activity = context instanceof Activity ? (Activity) context : Application.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            logout(context);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout(activity);
                    }
                })
                .show();
    }

    private static void logout(Context context) {
        PrefrenceUtil.getInstance(context).clearAllPref();
        Intent intent = new Intent(context, LoginSignUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * After sign-up: shows the server's message with the e-mail verification note; OK opens the
     * tutorial and closes the login screen.
     */
    public static void signUpDialog(final Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, TutorialActivity.class));
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    public static void showSnackbarMessage(Context context, View view, String message) {
        if (view == null) return;
        Snackbar.make(view, "" + message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackBarWithActionButton(Context context, View view, String message,
                                                    String actionText, View.OnClickListener listener) {
        if (view == null) return;
        Snackbar.make(view, "" + message, Snackbar.LENGTH_INDEFINITE).setAction(actionText, listener).show();
    }

    public static void showNoInternetSnackbarMessage(Context context, View view) {
        if (view == null) return;
        showSnackbarMessage(context, view, view.getContext().getString(R.string.alert_no_internet));
    }

    public static void showNoInternetSnackbarMessageWithActionButton(Context context, View view, String actionText,
                                                                     View.OnClickListener listener) {
        if (view == null) return;
        showSnackBarWithActionButton(context, view, view.getContext().getString(R.string.alert_no_internet),
                actionText, listener);
    }

    /** Hides the soft keyboard of an activity; other contexts have no window to hide it from. */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyBoard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }

    /** Opens WebPageLoaderActivity on the URL with the given toolbar title. */
    public static void loadWebPageFromHtml(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageLoaderActivity.class);
        intent.putExtra(AppConstants.KEY_WEB_URL, url);
        intent.putExtra(AppConstants.KEY_HEADER_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The phone number of a contact picked from ContactsContract.CommonDataKinds.Phone, or null. */
    public static String contactPicked(Context context, Intent data) {
        if (data == null || data.getData() == null) return null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(data.getData(),
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Lg.e(TAG, "contact not read: " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Sets the icon font (assets/fonts/app_icons.ttf) on the given views. */
    public static void setFontIconTypeFace(Context context, TextView... views) {
        if (sIconTypeface == null) {
            sIconTypeface = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(sIconTypeface);
            }
        }
    }

    /** Fetches the FCM token into pref prefFcmToken; without Firebase it only logs. */
    public static void generateToken(Context context) {
        final Context appContext = context.getApplicationContext();
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (task.isSuccessful() && task.getResult() != null) {
                        PrefrenceUtil.getInstance(appContext).writeString(PrefrenceConstant.PREF_DEVICE_FCM_TOKEN,
                                task.getResult().getToken());
                    } else {
                        Lg.e(TAG, "no FCM token: " + task.getException());
                    }
                }
            });
        } catch (Exception e) {
            Lg.e(TAG, "Firebase not available: " + e);
        }
    }

    public static boolean getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A server date-time (UTC) in inFormat, shown in the device's time zone in outFormat. Text
     * that doesn't parse is returned as it came.
     */
    public static String parseDateTimeUtc(String date, String inFormat, String outFormat) {
        if (date == null) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat(inFormat, Locale.ENGLISH);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat out = new SimpleDateFormat(outFormat, Locale.ENGLISH);
            out.setTimeZone(TimeZone.getDefault());
            return out.format(in.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** A server date "yyyy-MM-dd'T'HH:mm:ss" as "dd-MM-yyyy hh:mm a". */
    public static String parseDateToddMMyyyy(String date) {
        if (date == null) return "";
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    /** Today as "MM/dd/yyyy", the form the hotel date pickers write. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
    }

    /** Loads the image URL into the view; the placeholder stands in while loading, on error and for no URL. */
    public static void showImageUsingPicasso(Context context, String url, int placeholder, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        CustomPicasso.getInstance(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Downloads a statement with DownloadManager into the public Downloads folder. type 1 is a
     * PDF, 2 an Excel sheet; an empty fileName takes the name from the URL.
     */
    public static void downloadFile(Context context, String url, String fileName, int type) {
        String mimeType = type == 1 ? "application/pdf" : "application/vnd.ms-excel";
        String name = TextUtils.isEmpty(fileName) ? URLUtil.guessFileName(url, null, mimeType) : fileName;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setMimeType(mimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /** A filter that limits a field to maxLength characters. */
    public static InputFilter[] setFilter(int maxLength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }
}
