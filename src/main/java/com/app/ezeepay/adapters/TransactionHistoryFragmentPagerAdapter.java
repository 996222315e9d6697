/*
 * Supplies four transaction-history pages to a ViewPager. The titles array, built from string
 * resources in the constructor, sets both the page count and the tab labels. getItem builds a new
 * fragment for each position in the same order: all, paid, received, added. As a
 * FragmentStatePagerAdapter it may destroy pages that scroll out of view, keeping their saved
 * state, and it calls getItem again when they come back.
 */
package com.app.ezeepay.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.ezeepay.R;
import com.app.ezeepay.fragments.AddedTransactionsHistoryFragment;
import com.app.ezeepay.fragments.AllTransactionsHistoryFragment;
import com.app.ezeepay.fragments.PaidTransactionsHistoryFragment;
import com.app.ezeepay.fragments.ReceivedTransactionsHistoryFragment;

public class TransactionHistoryFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private String mTabTitles[];

    public TransactionHistoryFragmentPagerAdapter(FragmentManager fragmentManagerval, Context context) {
        super(fragmentManagerval);

        this.mContext = context;

        // The order here must match the cases in getItem, because position i gets both title i and
        // fragment i.
        mTabTitles = new String[]{mContext.getString(R.string.label_ALL), mContext.getString(R.string.label_PAID), mContext.getString(R.string.label_RECEIVED), mContext.getString(R.string.label_ADDED)};
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new AllTransactionsHistoryFragment();
                break;
            case 1:
                fragment = new PaidTransactionsHistoryFragment();
                break;

            case 2:
                fragment = new ReceivedTransactionsHistoryFragment();
                break;

            case 3:
                fragment = new AddedTransactionsHistoryFragment();
                break;
            default:
                fragment = null;
        }

        return fragment;
    }


    @Override
    public int getCount() {
        // mTabTitles is assigned only in the constructor, with four entries, so this returns 4;
        // the zero branch covers a null or empty array.
        if (mTabTitles != null && mTabTitles.length > 0)
            return mTabTitles.length;
        else
            return 0;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

}
