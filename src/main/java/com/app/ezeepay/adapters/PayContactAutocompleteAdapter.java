/*
 * Gives autocomplete suggestions of payment contacts, matched and shown by their customer text.
 * mResultList holds the full set, and mResultListCurrent holds the set shown. performFiltering
 * keeps each entry whose customer text starts with the typed text, ignoring case, and
 * publishResults makes those matches the shown set. The superclass holds no items, so getCount,
 * getItem and getView are overridden to read these lists.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.ezeepay.payement_api.PaymentReq;

import java.util.ArrayList;
import java.util.List;

public class PayContactAutocompleteAdapter extends ArrayAdapter<PaymentReq> implements Filterable {

    private List<PaymentReq> mResultList, mResultListCurrent;

    public PayContactAutocompleteAdapter(Context context, List<PaymentReq> mContacts) {
        // No items go to the superclass; it supplies only the simple_list_item_1 row with its
        // text1 view.
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
        mResultList = mContacts;
        mResultListCurrent = mContacts;
    }

    @Override
    public int getCount() {
        return mResultListCurrent.size();
    }

    @Override
    public PaymentReq getItem(int position) {
        return mResultListCurrent.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row, and its text1 is then set to the customer
        // text.
        View view = super.getView(position, convertView, parent);
        PaymentReq contact = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(contact.getCustomer());
        return view;
    }

    /**
     * Both lists are reset, so any earlier filter is dropped.
     */
    public void setData(List<PaymentReq> list) {
        mResultList = list;
        mResultListCurrent = list;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((PaymentReq) resultValue).getCustomer();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Example: typing "ab" keeps "Abel" and "abby" but not "Gabe". A null constraint
            // returns empty results.
            if (constraint != null) {
                List<PaymentReq> filter = new ArrayList<>();
                for (PaymentReq contactModel : mResultList) {
                    if (contactModel.getCustomer().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filter.add(contactModel);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filter;
                filterResults.count = filter.size();
                return filterResults;
            }
            return new FilterResults();
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<PaymentReq> filtered = (List<PaymentReq>) results.values;
            // With no matches, the shown list keeps its earlier matches and the widget is told the
            // data is invalidated rather than changed.
            if (results != null && results.count > 0) {
                mResultListCurrent = filtered;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
}
