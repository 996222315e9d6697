/*
 * Screen callbacks: return a layout id, set up UI, toggle progress bar or dialog, handle arrow
 * press.
 */
package com.app.ezeepay.custom_listener;

public interface BaseListener {
    int getLayoutId();
    void initializeUi();
    void showHideProgressBar(boolean isProgressBar);
    void showHideProgressDialog(boolean isProgressBar);
    void onArrowPress();
}
