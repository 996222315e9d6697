package com.ixvora.ixvora.ui;

import android.widget.Button;

import java.util.List;

/**
 * Draws the share buttons of a ShareOptionsView for the campaign's shareBtns ids that the package
 * shares to: "8" is SMS ("9", the link row, is the share screen's own).
 */
class ShareMenu {
    final ShareOptionsView shareView;

    ShareMenu(ShareOptionsView view) {
        shareView = view;
    }

    void show(List<String> ids) {
        // Cleared first, so showing again replaces the buttons instead of adding to them.
        shareView.layout.removeAllViews();
        // Ids are compared as strings, and any other id adds no button.
        if (ids.contains("8")) {
            Button smsButton = new Button(shareView.uiContext);
            smsButton.setText("SMS");
            smsButton.setOnClickListener(new SmsShareClickListener(this));
            shareView.layout.addView(smsButton);
        }
    }
}
