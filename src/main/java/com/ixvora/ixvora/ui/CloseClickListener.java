package com.ixvora.ixvora.ui;

import android.view.View;

/** The action bar's image button closes the screen. */
class CloseClickListener implements View.OnClickListener {
    final ActionBarView actionBarView;

    CloseClickListener(ActionBarView view) {
        actionBarView = view;
    }

    @Override
    public void onClick(View view) {
        // Only finishes the activity; the screen that started it shows again.
        actionBarView.activity.finish();
    }
}
