/*
 * Inflates the share-and-earn layout and adds no behaviour of its own.
 */
package com.app.ezeepay.fragments;

import com.app.ezeepay.R;

public class ReferAndEarnFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.activity_share_earn;
    }

    @Override
    public void initializeUi() {

    }
}
