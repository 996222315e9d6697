/*
 * Runs once CampaignLoadTask has filled the login activity's campaign fields. It appends a padded
 * form below whatever the activity already shows, such as the optional action bar. It picks the
 * layout by loginFormType, adds the three inputs hidden per the campaign's flags, and wires Submit
 * to store the entries and replace the login with ShareScreen for the same campaignId.
 */
package com.ixvora.ixvora.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.ixvora.tracking.BackgroundImageTask;

/**
 * Main thread: builds the login form from the loaded campaign. Submitting keeps the user's name,
 * e-mail and mobile (the user file is fetched anew for them) and opens the share screen.
 */
class CampaignLoginRefresher implements Runnable {
    final CampaignLoadTask task;

    CampaignLoginRefresher(CampaignLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        final CampaignLogin login = task.activity;
        // The campaign loads on a worker thread, so the user may already have left; no views are
        // built for a finishing activity.
        if (login.isFinishing())
            return;
        LinearLayout form = new LinearLayout(login);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = login.errorState.dpToPx(16);
        form.setPadding(padding, padding, padding, padding);
        login.layout.addView(form);

        // loginFormType 0 shows only the box description; any other value shows the optional
        // banner, then the heading and the description.
        if (login.loginFormType == 0) {
            addText(form, login.boxDescText);
        } else {
            if (!TextUtils.isEmpty(login.simpleBanner)) {
                ImageView banner = new ImageView(login);
                banner.setAdjustViewBounds(true);
                form.addView(banner);
                // The banner is added empty and its bitmap arrives later through the callback;
                // setAdjustViewBounds keeps the image's aspect ratio once it is set.
                new BackgroundImageTask(banner::setImageBitmap).execute(login.simpleBanner);
            }
            addText(form, login.headText);
            addText(form, login.descText);
        }
        final EditText name = addField(form, "Name", login.hideName, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        final EditText email = addField(form, "Email", login.hideEmail, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText mobile = addField(form, "Mobile", login.hideMobile, InputType.TYPE_CLASS_PHONE);
        Button submit = new Button(login);
        submit.setText("Submit");
        form.addView(submit);
        addText(form, login.termsText);
        addText(form, login.howItWorks);

        submit.setOnClickListener(view -> {
            // login type 2 identifies the user by mobile, every other type by e-mail
            EditText required = login.loginType == 2 ? mobile : email;
            // Only the field the login type needs is checked, and the text is trimmed first, so
            // whitespace alone counts as empty.
            if (required.getText().toString().trim().isEmpty()) {
                required.setError("Required");
                return;
            }
            login.preferences.putString("fname", name.getText().toString().trim());
            login.preferences.putString("email", email.getText().toString().trim());
            login.preferences.putString("mobile", mobile.getText().toString().trim());
            // UserFileWritten is the flag that ShareOptionsView.writeUserFile sets after saving
            // the user file; resetting it marks the saved file as not matching the new entries.
            login.preferences.put("UserFileWritten", false);
            Bundle params = new Bundle();
            // The campaignId that came in is passed on unchanged, so 0 still stands for the
            // default campaign on the share screen.
            params.putInt("campaignID", login.campaignId);
            login.startActivity(new Intent(login, ShareScreen.class).putExtra("com.ixvora.sdk.sharescreen.params", params));
            // Finishing takes the form off the back stack, so Back from the share screen does not
            // return to it.
            login.finish();
        });
    }

    /**
     * Null or empty text adds no view; other text is parsed as HTML, so tags in campaign texts
     * show as styled text.
     */
    private static void addText(LinearLayout form, String html) {
        if (TextUtils.isEmpty(html))
            return;
        TextView text = new TextView(form.getContext());
        text.setText(Html.fromHtml(html));
        form.addView(text);
    }

    /**
     * With hidden == 1 the field is GONE and takes no space, but it is still returned, and on
     * submit its text is read and stored like the others.
     */
    private static EditText addField(LinearLayout form, String hint, int hidden, int inputType) {
        EditText field = new EditText(form.getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        field.setVisibility(hidden == 1 ? View.GONE : View.VISIBLE);
        form.addView(field);
        return field;
    }
}
