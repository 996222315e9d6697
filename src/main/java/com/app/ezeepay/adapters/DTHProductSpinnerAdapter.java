/*
 * Feeds a spinner of DTH products whose first entry is a placeholder whose display content is the
 * select_product string. When the caller's list has items, the constructor inserts the placeholder
 * at index 0 of that same list, changing it in place. A null or empty list is replaced by a new
 * list holding only the placeholder. Each row shows a product's display content in an
 * item_money_method layout.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.DTHProductListResponse;

import java.util.ArrayList;
import java.util.List;

public class DTHProductSpinnerAdapter extends BaseAdapter {

    List<DTHProductListResponse.Result.ProductListDisplayResponse> mResult;
    Context mContext;
    LayoutInflater mInflater;

    public DTHProductSpinnerAdapter(Context mContext, List<DTHProductListResponse.Result.ProductListDisplayResponse> mResult) {
        this.mContext = mContext;
        this.mResult = mResult;
        mInflater = LayoutInflater.from(mContext);
        DTHProductListResponse.Result.ProductListDisplayResponse productListDisplayResponse=new DTHProductListResponse.Result.ProductListDisplayResponse();
        productListDisplayResponse.setDisplayContent(mContext.getString(R.string.select_product));
        // Example: 2 products become 3 items, with real products at positions 1 and 2. With null
        // or no products, the spinner still has one row.
        if (mResult != null && mResult.size()>0){
            this.mResult.add(0,productListDisplayResponse);
        }else {
            this.mResult=new ArrayList<>();
            this.mResult.add(productListDisplayResponse);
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
        // A new view is inflated on each call and convertView is not reused.
        convertView = mInflater.inflate(R.layout.item_money_method, null);

        TextView textView = (TextView) convertView.findViewById(R.id.textView_name);

        textView.setText(mResult.get(position).getDisplayContent());
        return convertView;
    }
}
