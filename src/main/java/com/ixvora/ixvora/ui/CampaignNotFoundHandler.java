package com.ixvora.ixvora.ui;

import android.content.Intent;

import com.ixvora.ixvora.tracking.Logger;

/** Main thread: the login's campaign is not among the brand's active ones. */
class CampaignNotFoundHandler implements Runnable {
    final CampaignLoadTask task;

    CampaignNotFoundHandler(CampaignLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger.log(Logger.LogLevel.WARN, "IR-CL", "Campaign is InActive.", 1);
        task.activity.startActivity(new Intent(task.activity, IRInActiveCampaign.class));
        // Finishing the login after opening the inactive page keeps the back key from returning to
        // the form.
        task.activity.finish();
    }
}
