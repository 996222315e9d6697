package com.ixvora.ixvora.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ixvora.ixvora.config.IRPreferences;
import com.ixvora.ixvora.tracking.CampaignInfo;
import com.ixvora.ixvora.tracking.PreferenceStore;

import org.json.JSONObject;

/**
 * The campaign's login form (name, e-mail, mobile as the campaign asks) for a user the host has
 * not named; it opens the share screen for whoever signs in. Started with the share screen's
 * params bundle (campaignID, 0 for the default campaign). CampaignLoadTask reads the campaign,
 * CampaignLoginRefresher builds the form.
 */
public class CampaignLogin extends Activity {
    PreferenceStore preferences;
    IRPreferences errorState;
    int brandId, campaignId, loginType, loginFormType, hideName, hideEmail, hideMobile;
    JSONObject campaign, boxDesc;
    String termsText, howItWorks, boxDescText, headText, descText, simpleBanner;
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PreferenceStore(this);
        errorState = new IRPreferences(this);
        brandId = new CampaignInfo(this).getBid();
        Bundle params = getIntent().getBundleExtra("com.ixvora.sdk.sharescreen.params");
        // Without the params bundle the campaign ID stays 0, which means the default campaign.
        campaignId = params != null ? params.getInt("campaignID") : 0;

        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The action bar shows unless the stored flag holds a value other than 1; when unset, the
        // default 1 shows it.
        if (errorState.getInt("ir_showActionbarOnScreen", 1) == 1)
            layout.addView(new ActionBarView(this).buildLayout());
        // The content view is set before the load starts, so the refresher can add the form to
        // layout on the main thread.
        setContentView(layout);
        // A plain thread not tied to the activity's lifecycle, which is why the refresher checks
        // isFinishing first.
        new Thread(new CampaignLoadTask(this)).start();
    }
}
