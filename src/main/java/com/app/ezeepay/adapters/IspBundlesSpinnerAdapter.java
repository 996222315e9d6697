/*
 * Feeds a spinner with ISP bundle entries and treats position 0 as a header row that shows only
 * its name. For later rows, getView picks the text from the channel given to setChannel: "busy" or
 * "surfline" show amount and name, any other channel shows the display content. setData replaces
 * the entries and refreshes the spinner. showProgressDialog passes the public mLoading flag to the
 * host activity when that activity is a PayServiceActivity.
 */
package com.app.ezeepay.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.PayServiceActivity;
import com.app.ezeepay.model.GetIspBundlesResponse;

import java.util.ArrayList;
import java.util.List;

public class IspBundlesSpinnerAdapter extends BaseAdapter {

    Activity mActivity;
    LayoutInflater mInflater;
    List<GetIspBundlesResponse.ResultBean.IspBundlesResponces> mResult;
    public boolean mLoading;
    private String mChannel = "";

    /**
     * Starts with one blank entry, so the spinner has a position 0 before setData supplies
     * bundles.
     */
    public IspBundlesSpinnerAdapter(Activity activity) {
        mActivity = activity;
        this.mResult = new ArrayList<>();
        this.mInflater = LayoutInflater.from(activity);
        GetIspBundlesResponse.ResultBean.IspBundlesResponces responces = new GetIspBundlesResponse.ResultBean.IspBundlesResponces();
        mResult.add(responces);
    }

    /**
     * The given list is used by reference, and its own first entry acts as the header row.
     */
    public IspBundlesSpinnerAdapter(Activity activity, List<GetIspBundlesResponse.ResultBean.IspBundlesResponces> result) {
        mActivity = activity;
        this.mResult = result;
        this.mInflater = LayoutInflater.from(activity);
        GetIspBundlesResponse.ResultBean.IspBundlesResponces responces = new GetIspBundlesResponse.ResultBean.IspBundlesResponces();
        responces.setName(mActivity.getString(R.string.lbl_select_amount));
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
        // Every item reports id 0, so callers must tell entries apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = mInflater.inflate(R.layout.item_money_method, null);
        TextView textView = (TextView) view.findViewById(R.id.textView_name);
        // mChannel was lowercased in setChannel, so "Busy" and "SURFLINE" match too. Example:
        // channel "Surfline" with an entry of amount 10 and name "Daily" shows "10, Daily".
        if (mChannel.equals("busy") || mChannel.equals("surfline")) {
            if (position == 0) {
                textView.setText(mResult.get(position).getName());
            } else {
                textView.setText(mResult.get(position).getAmount()+", "+mResult.get(position).getName());
            }
        } else {
            if (position == 0) {
                textView.setText(mResult.get(position).getName());
            } else {
                textView.setText(mResult.get(position).getDisplayContent());
            }
        }
        return view;
    }

    public void setData(List<GetIspBundlesResponse.ResultBean.IspBundlesResponces> result) {
        mResult = result;
        notifyDataSetChanged();
    }

    public void setChannel(String channel) {
        mChannel = channel.toLowerCase();
    }

    /**
     * mLoading is passed as it stands, so set it before calling; other activity types are ignored.
     */
    public void showProgressDialog() {
        if (mActivity instanceof PayServiceActivity)
            ((PayServiceActivity) mActivity).showHideProgressDialog(mLoading);
    }
}
