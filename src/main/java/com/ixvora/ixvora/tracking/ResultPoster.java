package com.ixvora.ixvora.tracking;

/**
 * Runs on the main thread: hands the processor's result to the host's user-details listener.
 */
public class ResultPoster implements Runnable {
    final CampaignDataProcessor processor;

    public ResultPoster(CampaignDataProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        // Reads processor.result when this runs, so the processor must have set it before posting
        // this task.
        processor.parent.userDetails(processor.result);
    }
}
