package com.app.ezeepay.api;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.app.ezeepay.utils.Utility;

public class ErrorUtils {

    /**
     * Decrypts the error body into APIError; a 401 status opens the multi-login logout dialog, any
     * other status shows a snackbar.
     */
    public static void handleErrorBodyResponse(Context context, String errorBody, View view){
        APIError error= Utility.getDecryptedObject(context,errorBody,APIError.class);
        // Some callers hand over a plain message instead of an encrypted body: show it as it is.
        if (error == null) { Utility.showSnackbarMessage(context, view, errorBody); return; }
        if(error.getStatus()==401){
            Utility.showMultiLoginLogoutDialog(context,error.getMessage());
        }else{
            Utility.showSnackbarMessage(context,view,error.getMessage());
        }
        // Runs after either branch, so the message is logged whatever the status.
        Log.d("error message", error.getMessage());
    }
}
