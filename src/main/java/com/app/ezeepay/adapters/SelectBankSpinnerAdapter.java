/*
 * Feeds a spinner with bank names and always puts a select-bank prompt at index 0, so real banks
 * start at index 1. The constructor and setData both insert the prompt into the passed list itself
 * when it has entries. When the list is null or empty, they build a new list holding only the
 * prompt.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.GetBankListResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectBankSpinnerAdapter extends BaseAdapter {
    Context mContext;
    List<GetBankListResponse.ResultItem> mResult;

    LayoutInflater mInflater;

    public SelectBankSpinnerAdapter(Context context, List<GetBankListResponse.ResultItem> result) {
        mContext = context;
        mResult = result;
        mInflater = LayoutInflater.from(mContext);

        // The prompt entry has only its bank name set.
        GetBankListResponse.ResultItem item = new GetBankListResponse.ResultItem();
        item.setBankName(context.getString(R.string.lbl_select_bank));
        if(mResult != null && mResult.size() > 0) {
            mResult.add(0, item);
        } else {
            mResult = new ArrayList<>();
            mResult.add(item);
        }
    }

    @Override
    public int getCount() {
        return mResult.size();
    }

    @Override
    public Object getItem(int position) {
        return mResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row with no parent and fills in only the bank name.
        View view = mInflater.inflate(R.layout.item_money_method, null);
        ((TextView) view.findViewById(R.id.textView_name)).setText(mResult.get(position).getBankName());
        return view;
    }

    /**
     * Inserts the prompt in the same way as the constructor, then refreshes the whole spinner.
     */
    public void setData(List<GetBankListResponse.ResultItem> items) {
        mResult = items;

        GetBankListResponse.ResultItem item = new GetBankListResponse.ResultItem();
        item.setBankName(mContext.getString(R.string.lbl_select_bank));
        if(mResult != null && mResult.size() > 0) {
            mResult.add(0, item);
        } else {
            mResult = new ArrayList<>();
            mResult.add(item);
        }

        notifyDataSetChanged();
    }
}
