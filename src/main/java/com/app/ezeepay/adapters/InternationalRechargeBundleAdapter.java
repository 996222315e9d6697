/*
 * A spinner adapter for international recharge amount bundles, where each row shows a bundle's
 * display content in item_money_method. The no-list constructor starts with one bean so the
 * spinner has a row before any data arrives. setData later replaces the whole list reference and
 * redraws. The list constructor shows the given list as it is.
 */
package com.app.ezeepay.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.InternationalRechargeProductResponse;

import java.util.ArrayList;
import java.util.List;

public class InternationalRechargeBundleAdapter extends BaseAdapter {

    private List<InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean> mResult;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private String mChannel = "";
    public boolean mLoading;

    public InternationalRechargeBundleAdapter(Activity context) {
        mActivity = context;
        mResult = new ArrayList<>();
        mInflater = LayoutInflater.from(mActivity);

        // No display content is set on this bean, so its row shows whatever getDisplayContent
        // returns by default.
        InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean countryCodeBean =
                new InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean();
        mResult.add(countryCodeBean);
    }

    public InternationalRechargeBundleAdapter(Activity context,
                                              List<InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean> result) {
        mActivity = context;
        mResult = result;
        mInflater = LayoutInflater.from(mActivity);
        InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean countryCodeBean =
                new InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean();
        countryCodeBean.setDisplayContent(mActivity.getString(R.string.lbl_select_amount));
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
        // A new row is inflated on each call; convertView is ignored.
        convertView = mInflater.inflate(R.layout.item_money_method, null);
        TextView txtInternationalCountry;
        txtInternationalCountry = convertView.findViewById(R.id.textView_name);

        return validateView(txtInternationalCountry, convertView, position);
    }


    /**
     * Sets the bundle's display content and returns the same view it was given.
     */
    private View validateView(TextView txtInternationalCountry, View view, int position) {
        txtInternationalCountry.setText(mResult.get(position).getDisplayContent());
        return view;
    }

    /**
     * Replaces the list reference without copying it. getCount calls size(), so passing null makes
     * the next redraw throw.
     */
    public void setData(List<InternationalRechargeProductResponse.ResultBean.InternationalAirtimeAmountResponsesBean> result) {
        this.mResult = result;
        notifyDataSetChanged();
    }
}
