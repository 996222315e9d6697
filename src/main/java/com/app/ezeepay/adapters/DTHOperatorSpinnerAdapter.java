/*
 * Feeds a spinner of DTH operators whose first entry is a placeholder carrying the select_operator
 * string. When the caller's list has items, the constructor inserts the placeholder at index 0 of
 * that same list, which changes it in place. A null or empty list is replaced by a fresh list
 * holding only the placeholder. Each row shows the operator text in an item_money_method layout.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.DTHOperatorResponse;

import java.util.ArrayList;
import java.util.List;

public class DTHOperatorSpinnerAdapter extends BaseAdapter {

    List<DTHOperatorResponse.Result.OperatorListReqponse> mResult;
    Context mContext;
    LayoutInflater mInflater;

    public DTHOperatorSpinnerAdapter(Context mContext, List<DTHOperatorResponse.Result.OperatorListReqponse> mResult) {
        this.mContext = mContext;
        this.mResult = mResult;
        mInflater = LayoutInflater.from(mContext);

        DTHOperatorResponse.Result.OperatorListReqponse operatorListReqponse = new DTHOperatorResponse.Result.OperatorListReqponse();
        operatorListReqponse.setOperator(mContext.getString(R.string.select_operator));
        // Example: a list of 3 operators becomes 4 items, with the placeholder at spinner position
        // 0 and the real operators at positions 1 to 3.
        if (mResult != null && mResult.size() > 0) {
            this.mResult.add(0, operatorListReqponse);
        } else {
            this.mResult = new ArrayList<>();
            this.mResult.add(operatorListReqponse);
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
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no rows are
        // recycled.
        convertView = mInflater.inflate(R.layout.item_money_method, null);

        TextView textView = convertView.findViewById(R.id.textView_name);

        textView.setText(mResult.get(position).getOperator());
        return convertView;
    }
}
