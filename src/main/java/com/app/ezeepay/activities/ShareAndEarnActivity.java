/*
 * Shows a referral screen whose earnings estimate comes from the number of contacts on the device.
 * A tap on the invite button shares a stored referral link through the system send intent. The
 * contact count is read once during UI setup, and the link is read from preferences on each tap.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ShareAndEarnActivity extends BaseActivity implements View.OnClickListener {

    private View mParent;
    private PrefrenceUtil mPreference;
    private FirebaseAnalytics mFirebaseAnalytics;
    TextView tvAmountEarned;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_earn;
    }

    @Override
    public void initializeUi() {
        mPreference = PrefrenceUtil.getInstance(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mParent=findViewById(R.id.activity_share_earn);
        tvAmountEarned =  findViewById(R.id.earned_amount_text);
        setUpToolbar(getString(R.string.refer_earn), R.drawable.back,true);
        setTitle(getResources().getString(R.string.refer_earn));
        findViewById(R.id.invite_friends).setOnClickListener(this);
        // Stays 0 when the contacts query returns null or throws SecurityException because
        // contacts access is not granted, so the text then reads CD0 for 0 contacts.
        int totalNoOfContacts=0;
        try {
            Cursor cursor = managedQuery(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                totalNoOfContacts=cursor.getCount();
            }
        } catch (SecurityException e) {
            totalNoOfContacts=0;
        }
        // The estimate is ten per contact: 25 contacts gives "You could earn CD250 , if your 25"
        // followed by a line break and " contacts signup."
        tvAmountEarned.setText("You could earn CD"+(totalNoOfContacts*10)+" , if your "+totalNoOfContacts+"\n contacts signup.");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.invite_friends){
            sendShareAndEarnLinkApi();
        }
    }

    private void sendShareAndEarnLinkApi() {
        String referalUrl= mPreference.getString("referalUrl", "");
        // An empty or absent referalUrl preference makes the tap do nothing, and no intent is
        // sent.
        if (!referalUrl.equalsIgnoreCase("")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, mPreference.getString("referalUrl", ""));
            intent.setType("text/plain");
            startActivity(intent);
        }
    }
}
