package com.ixvora.ixvora.ui;

/** Main thread: no user file yet, so the share view fetches the user from the service. */
class UserFileMissingHandler implements Runnable {
    final ShareOptionsLoader loader;

    UserFileMissingHandler(ShareOptionsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // A new loader on each call, started directly with no loader manager.
        new UserDataLoader(loader.owner, loader.owner.context).startLoading();
    }
}
