package com.app.ezeepay.expandablelayout;

/**
 * Told when an ExpandableLinearLayout starts to open or to close; override what is needed.
 */
public abstract class ExpandableLayoutListenerAdapter {

    /** The layout starts opening. */
    public void onPreOpen() {
    }

    /** The layout starts closing. */
    public void onPreClose() {
    }
}
