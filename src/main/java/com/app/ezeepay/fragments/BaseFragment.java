/*
 * Base for these fragments: it inflates the layout named by getLayoutId and calls initializeUi
 * once the view exists, so subclasses set up their views and start loading there. It also keeps
 * the host context and a visibility flag. It shows or hides a progress dialog and a progress bar,
 * creating each one on first use.
 */
package com.app.ezeepay.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.ezeepay.R;
import com.app.ezeepay.custom_listener.BaseListener;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;

/**
 * BaseFragment overrides default methods of fragments
 */
public abstract class BaseFragment extends Fragment implements BaseListener {
    /**
     * Set in onAttach to the context the fragment was attached to.
     */
    protected Context mContext;
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    protected boolean mIsVisible;
    private ProgressDialog mProgressDialog;
    private ProgressBar mProgressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so getView is non-null inside initializeUi.
        initializeUi();
    }

    @Override
    public synchronized void showHideProgressDialog(boolean isShow) {
        // If no dialog exists, one is built and the method calls itself once more to show or hide
        // it; hiding also drops the dialog, so the next show builds a new one.
        if (mProgressDialog != null) {
            Lg.d("IsShowDialog", " - " + isShow);
            if (isShow) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } else {
            mProgressDialog = DialogUtil.getProgressDialog(getActivity());
            showHideProgressDialog(isShow);
        }
    }

    @Override
    public synchronized void showHideProgressBar(boolean isShow) {
        if (mProgressBar != null) {
            // The bar is hidden first and shown again only when isShow is true; hiding also clears
            // the reference, so the next call looks the bar up again.
            mProgressBar.setVisibility(View.GONE);
            Lg.d("IsShowDialog", " - " + isShow);
            if (isShow) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar = null;
            }
        } else {
            mProgressBar = DialogUtil.getProgressBarInstance(getActivity(), R.id.circular_progress_bar);
            showHideProgressBar(isShow);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
    }

    /**
     * Hook for arrow presses; does nothing by default
     */
    @Override
    public void onArrowPress() {
    }
}
