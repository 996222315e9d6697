package com.ixvora.ixvora.util;

import android.content.Context;

/** The share screen's style context; the screen keeps it beside its IRPreferences. */
public class StyleHelper {
    final Context context;

    public StyleHelper(Context context) {
        // Only keeps the context; nothing is read when it is constructed.
        this.context = context;
    }
}
