/*
 * Shows the stored current balance above a tabbed pager of transaction-history pages, and opens
 * the statement-download screen from the toolbar menu. initializeUi builds the pager and its
 * adapter, picks the starting tab from the "keyTabSelectionPosition" extra, and then links the tab
 * strip to the pager. When the activity receives a new intent, onNewIntent rebuilds the adapter
 * and applies the new intent's tab position. mTabLayout, mTabViewPager and mAdapter are set in
 * initializeUi and reused by onNewIntent.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.TransactionHistoryFragmentPagerAdapter;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.android.material.tabs.TabLayout;

public class TransactionHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TabLayout mTabLayout;
    private ViewPager mTabViewPager;
    private TransactionHistoryFragmentPagerAdapter mAdapter;

    @Override
    public void initializeUi()
    {
        setUpToolbarLogo(R.drawable.logo_header, R.drawable.back, true);
        TextView lv_currencyTV = findViewById(R.id.transaction_history_currency_symbol_tv);
        Utility.setFontIconTypeFace(this, lv_currencyTV);
        TextView lv_balance = findViewById(R.id.transaction_history_balance_tv);
        // The balance is shown exactly as stored under "prefCurrentBalance"; if nothing is stored,
        // the view is left with an empty string.
        lv_balance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
        mTabViewPager = findViewById(R.id.transaction_history_viewpager);
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not torn down when switching between nearby tabs.
        mTabViewPager.setOffscreenPageLimit(3);
        mAdapter = new TransactionHistoryFragmentPagerAdapter(getSupportFragmentManager(), this);
        mTabViewPager.setAdapter(mAdapter);

        mTabLayout = findViewById(R.id.transaction_history_tab_layout);
        // For user type 1 the tabs share the bar width and do not scroll; every other stored
        // value, including the default 0, keeps the layout's own tab mode.
        if(PrefrenceUtil.getInstance(this).getInt("usertype",0) == 1) {

            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        Bundle lv_bundle = getIntent().getExtras();
        if(null != lv_bundle)
        {
            if(lv_bundle.containsKey("keyTabSelectionPosition"))
            {
                int lv_tabSelectionPosition = lv_bundle.getInt("keyTabSelectionPosition");
                // Moves the tab indicator straight to the requested index, so it matches the page
                // chosen on the next line.
                mTabLayout.setScrollPosition(lv_tabSelectionPosition,0f,true);
                mTabViewPager.setCurrentItem(lv_tabSelectionPosition);
            }
            else
            {
                mTabViewPager.setCurrentItem(0);
            }
        } else {
            mTabViewPager.setCurrentItem(0);
        }
        // This runs after the current item has been chosen, so the tabs are built to match the
        // page already selected.
        mTabLayout.setupWithViewPager(mTabViewPager);
        mTabViewPager.addOnPageChangeListener(this);

    }

    /**
     * Covers the case where an already running instance is reused for a new intent, for example
     * one that asks for a different starting tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mAdapter = null;
        // The old adapter is detached before a new one is attached, so the pages are rebuilt for
        // the new intent.
        mTabViewPager.setAdapter(null);
        mAdapter = new TransactionHistoryFragmentPagerAdapter(getSupportFragmentManager(), this);
        mTabViewPager.setAdapter(mAdapter);
        Bundle lv_bundle = intent.getExtras();
        // Here a missing extra leaves the tab choice alone, whereas initializeUi selects tab 0
        // when the extra is missing.
        if(null != lv_bundle) {
            if (lv_bundle.containsKey("keyTabSelectionPosition")) {
                int lv_tabSelectionPosition = lv_bundle.getInt("keyTabSelectionPosition");
                mTabLayout.setScrollPosition(lv_tabSelectionPosition, 0f, true);
                mTabViewPager.setCurrentItem(lv_tabSelectionPosition);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_transaction_history,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case  R.id.transaction_history_download :   startActivity(new Intent(this, DownLoadStatementActivity.class));
                                                        return true;

        }
        // Any menu item other than the download action returns false and is not handled here.
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_history;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
