/*
 * Shows an array of Mobile_Money_Channel enum constants in a spinner, each row showing the
 * constant's name() text. getItem returns that same name string, not the enum constant.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.constants.AppConstants;

public class MoneyMethodSpinnerAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    AppConstants.Mobile_Money_Channel[] mNames;
    int[] mLogos;

    public MoneyMethodSpinnerAdapter(Context context, int[] logos, AppConstants.Mobile_Money_Channel[] names) {
        mContext = context;
        mLogos = logos;
        mNames = names;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position].name();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so selection must go by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call; convertView is not reused.
        View view = mInflater.inflate(R.layout.item_money_method, null);
        TextView textView = (TextView) view.findViewById(R.id.textView_name);
        textView.setText(mNames[position].name());
        return 	view;
    }
}
