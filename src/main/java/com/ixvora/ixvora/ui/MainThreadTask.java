package com.ixvora.ixvora.ui;

/** Main thread: user data is in, so the loading dialog goes. */
class MainThreadTask implements Runnable {
    final ShareScreen shareScreen;

    MainThreadTask(ShareScreen screen) {
        shareScreen = screen;
    }

    @Override
    public void run() {
        // Cleared first so that later checks of the flag do not show the dialog again.
        shareScreen.showLoadingDialog = false;
        // The dialog may never have been shown, so it is dismissed only when it is.
        if (shareScreen.loadingDialog.isShowing())
            shareScreen.loadingDialog.dismiss();
    }
}
