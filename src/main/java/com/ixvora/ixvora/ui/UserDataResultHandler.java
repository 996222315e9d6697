package com.ixvora.ixvora.ui;

import org.json.JSONObject;

/** Main thread: the share view takes the user the service answered. */
class UserDataResultHandler implements Runnable {
    final UserDataLoader loader;
    final JSONObject result;

    UserDataResultHandler(UserDataLoader loader, JSONObject result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public void run() {
        // Only updates the texts, link and user id; nothing is redrawn here.
        loader.owner.applyUserData(result);
    }
}
