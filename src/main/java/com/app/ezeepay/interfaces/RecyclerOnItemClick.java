package com.app.ezeepay.interfaces;

/**
 * Told which row of a list was tapped.
 */
public interface RecyclerOnItemClick {

    /**
     * position is a long, though list adapter positions are ints.
     */
    void onItemClick(long position);
}
