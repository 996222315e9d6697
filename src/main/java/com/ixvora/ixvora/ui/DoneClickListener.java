package com.ixvora.ixvora.ui;

import android.view.View;

/** The action bar's text button ("Done") closes the screen. */
class DoneClickListener implements View.OnClickListener {
    final ActionBarView actionBarView;

    DoneClickListener(ActionBarView view) {
        actionBarView = view;
    }

    @Override
    public void onClick(View view) {
        // Same as the close button: finishing returns to the previous screen.
        actionBarView.activity.finish();
    }
}
