/*
 * Autocomplete adapter over WalletServicesEntity records that shows and completes with each
 * record's customer name. It keeps two lists: mResultList is the full source, and
 * mResultListCurrent is what the drop-down shows. The filter matches customer names against the
 * typed prefix, ignoring case, always scanning the full source. It publishes the matches as the
 * new current list, and setData resets both lists together.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.app.ezeepay.db.model.WalletServicesEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerAutocompleteAdapter extends
        ArrayAdapter<WalletServicesEntity> implements Filterable {

    private List<WalletServicesEntity> mResultList;
    private List<WalletServicesEntity> mResultListCurrent;

    public CustomerAutocompleteAdapter(Context context, List<WalletServicesEntity> results) {
        // No items go to ArrayAdapter's own store; getCount, getItem and getView are overridden to
        // read mResultListCurrent instead.
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
        this.mResultList = results;
        this.mResultListCurrent = results;
    }

    @Override
    public int getCount() {
        return mResultListCurrent.size();
    }

    @Override
    public WalletServicesEntity getItem(int position) {
        return mResultListCurrent.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        WalletServicesEntity o = getItem(position);
        TextView mTextView = row.findViewById(android.R.id.text1);
        // Overwrites the text the base view set, so each row shows the customer name.
        mTextView.setText(o.getCustomer());
        return row;
    }


    public void setData(List<WalletServicesEntity> results) {
        this.mResultList = results;
        this.mResultListCurrent = results;
        notifyDataSetChanged();
    }

    Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Puts the customer name, not the object's toString, into the text field when a
            // suggestion is picked.
            WalletServicesEntity lv_providerEntity = (WalletServicesEntity) resultValue;
            String lv_customerName = lv_providerEntity.getCustomer();
            return lv_customerName;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // A null constraint leaves count at 0, so publishResults empties the shown list.
            if (constraint != null) {
                List<WalletServicesEntity> items = new ArrayList<>();

                // Scans mResultList, not the current list, so deleting typed characters widens the
                // matches again.
                for (WalletServicesEntity provider : mResultList) {
                    // Prefix match ignoring case; for example, typing "ra" matches "Rahul" but not
                    // "Karan".
                    if (provider.getCustomer().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        items.add(provider);
                    }

                }
                filterResults.values = items;
                filterResults.count = items.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<WalletServicesEntity> filterList = (List<WalletServicesEntity>) results.values;
            if (results != null && results.count > 0) {
                // A non-empty match replaces the shown list; no match empties the shown list
                // and invalidates it.
                mResultListCurrent = filterList;
                notifyDataSetChanged();

            } else {
                mResultListCurrent = new ArrayList<>();
                notifyDataSetInvalidated();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

}
