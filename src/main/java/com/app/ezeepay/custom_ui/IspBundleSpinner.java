/*
 * A Spinner that, on a tap, asks an IspBundlesSpinnerAdapter to show its progress dialog while
 * that adapter's mLoading flag is set, then opens as usual; the constructors only forward to
 * Spinner's matching constructors.
 */
package com.app.ezeepay.custom_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.app.ezeepay.adapters.IspBundlesSpinnerAdapter;

public class IspBundleSpinner extends Spinner {

    public IspBundleSpinner(Context context) {
        super(context);
    }

    public IspBundleSpinner(Context context, int mode) {
        super(context, mode);
    }

    public IspBundleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IspBundleSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IspBundleSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * The dialog is requested before super.performClick, so the dropdown still opens and the
     * return value is Spinner's; with no adapter, or an adapter of another type, the tap behaves
     * exactly like a plain Spinner.
     */
    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter != null &&
                adapter instanceof IspBundlesSpinnerAdapter) {
            IspBundlesSpinnerAdapter ispBundlesSpinnerAdapter = (IspBundlesSpinnerAdapter) adapter;
            // Bundles are still loading: show the progress dialog while the dropdown opens
            if (ispBundlesSpinnerAdapter.mLoading) {
                ispBundlesSpinnerAdapter.showProgressDialog();
            }
        }
        return super.performClick();
    }
}
