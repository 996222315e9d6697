/*
 * Handles taps on the SMS share option by opening a chooser for a plain-text send aimed at the
 * default SMS app, then records an sms invite.
 */
package com.ixvora.ixvora.ui;

import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.view.View;

import com.ixvora.ixvora.IxvoRaApi;

class SmsShareClickListener implements View.OnClickListener {

    final ShareMenu owner;

    SmsShareClickListener(ShareMenu menu) {
        owner = menu;
    }


    public void onClick(View view) {

        String smsPackage;
        // The default SMS package query exists only from Android 4.4, so on older versions the tap
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            smsPackage = Telephony.Sms.getDefaultSmsPackage(owner.shareView.context.getApplicationContext());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(smsPackage);
            // Stored on the view as share text, a newline, then the referral link tagged with
            // ?r=sms.
            owner.shareView.smsMessage = owner.shareView.shareText + "\n" + owner.shareView.referralLink + "?r=sms ";
            intent.putExtra(Intent.EXTRA_TEXT, owner.shareView.smsMessage);
            owner.shareView.context.startActivity(Intent.createChooser(intent, "Share via"));
            // The invite is tracked as soon as the chooser opens, whether or not a message is
            // sent.
            IxvoRaApi.getInstance(owner.shareView.context).trackInvite("sms");

        }

    }
}
