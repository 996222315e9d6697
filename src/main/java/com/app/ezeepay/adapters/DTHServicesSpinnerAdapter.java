/*
 * Feeds a spinner of DTH services whose first entry is a placeholder carrying the select_service
 * string. When the given list has items, the constructor inserts the placeholder at index 0 of
 * that list, changing the caller's list in place. A null or empty list is swapped for a new list
 * holding only the placeholder. Each row shows the service text from an item_money_method layout.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.GetServiceListResponse;

import java.util.ArrayList;
import java.util.List;

public class DTHServicesSpinnerAdapter extends BaseAdapter {

    List<GetServiceListResponse.Result.GetServiceListResultResponse.Services> mResult;
    Context mContext;
    LayoutInflater mInflater;

    public DTHServicesSpinnerAdapter(Context mContext, List<GetServiceListResponse.Result.GetServiceListResultResponse.Services> mResult) {
        this.mContext = mContext;
        this.mResult = mResult;
        mInflater = LayoutInflater.from(mContext);

        GetServiceListResponse.Result.GetServiceListResultResponse.Services service1 = new GetServiceListResponse.Result.GetServiceListResultResponse.Services();
        service1.setService(mContext.getString(R.string.select_service));
        // Example: 4 services give 5 rows. Position 0 is always the placeholder, so a real
        // selection is at position 1 or above.
        if (mResult != null && mResult.size() > 0) {
            this.mResult.add(0, service1);
        } else {
            this.mResult = new ArrayList<>();
            this.mResult.add(service1);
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
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated on each call; convertView is ignored.
        convertView = mInflater.inflate(R.layout.item_money_method, null);
        TextView textView = convertView.findViewById(R.id.textView_name);

        textView.setText(mResult.get(position).getService());
        return convertView;
    }
}
