/*
 * Shows an array of statement-type strings in a spinner. Both the closed view and each drop-down
 * row are plain TextViews built in code rather than inflated from a layout. Both use the same dp16
 * padding on all sides, the text_size_14sp size and the textColor colour. They differ only in
 * gravity: the closed view is left-aligned and the drop-down rows are vertically centred.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;

public class DownloadStatementTypAdapter extends BaseAdapter implements SpinnerAdapter {
    private final Context mContext;
    private String[] mTypeArray;
    private int mPaddingView;

    public DownloadStatementTypAdapter(Context context, String[] arr) {
        mTypeArray = arr;
        mContext = context;
        // getDimension returns pixels for the current screen, and the cast truncates the fraction,
        // so the same padding serves every row.
        mPaddingView = (int) (context.getResources().getDimension(R.dimen.dp16));
    }

    @Override
    public int getCount() {
        return mTypeArray.length;
    }

    @Override
    public Object getItem(int position) {
        return mTypeArray[position];
    }

    @Override
    public long getItemId(int position) {
        // The array position doubles as the item id.
        return position;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // A new TextView is created on every call and convertView is never reused.
        TextView textView = new TextView(mContext);
        textView.setPadding(mPaddingView, mPaddingView, mPaddingView, mPaddingView);
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX; a
        // scaled unit here would scale the value a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_14sp));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(mTypeArray[position]);
        textView.setTextColor(mContext.getResources().getColor(R.color.textColor));
        return textView;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(mContext);
        // Left gravity here, against CENTER_VERTICAL in the drop-down, is the only visual
        // difference between the two views.
        textView.setGravity(Gravity.LEFT);
        textView.setPadding(mPaddingView, mPaddingView, mPaddingView, mPaddingView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_14sp));
        textView.setText(mTypeArray[position]);
        textView.setTextColor(mContext.getResources().getColor(R.color.textColor));
        return textView;
    }


}
