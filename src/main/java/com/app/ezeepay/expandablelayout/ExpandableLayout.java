package com.app.ezeepay.expandablelayout;

/**
 * A layout that opens and closes its content.
 */
public interface ExpandableLayout {

    /** Closes the layout when open, opens it when closed. */
    void toggle();
}
