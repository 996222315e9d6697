package com.ixvora.ixvora.tracking;

import org.json.JSONObject;

/**
 * Runs on the main thread: reports the outcome of a tracked event (the host registers no
 * listener for it, so it goes to the log).
 */
class ReportResultTask implements Runnable {
    final EventTracker tracker;
    final JSONObject response;

    ReportResultTask(EventTracker tracker, JSONObject response) {
        this.tracker = tracker;
        this.response = response;
    }

    @Override
    public void run() {
        // Only logs: the whole response is written as its JSON text, and no field is read or
        // checked.
        Logger.log(Logger.LogLevel.INFO, "IR-ET", "Tracking Response = " + response, 1);
    }
}
