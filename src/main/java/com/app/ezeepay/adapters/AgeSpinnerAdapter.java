/*
 * Spinner adapter over a list of strings. Each row is inflated from layout_age_selector, and the
 * row's text and tag are both set to the trimmed string. Drop-down rows use the same view as the
 * closed spinner.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ezeepay.R;

import java.util.ArrayList;

public class AgeSpinnerAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    private ArrayList<String> list;

    public AgeSpinnerAdapter(Context applicationContext, ArrayList<String> lv_list) {
        this.context = applicationContext;
        this.list = lv_list;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        if (list != null && !list.isEmpty()) {
            return list.size();
        }
        // A null or empty list counts as zero items.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (list != null && !list.isEmpty()) {
            return list.get(i);
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's drop-down view calls getView, so the open list uses the same row layout as
        // the closed spinner.
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call and the recycled view is not reused; inflating with
        // a null parent drops any layout params set on the layout's root.
        view = inflter.inflate(R.layout.layout_age_selector, null);
        TextView simpleSpinnerText = view.findViewById(R.id.textView);
        if (list != null && !list.isEmpty()) {
            simpleSpinnerText.setText("" + list.get(i).toString().trim());
            // The tag holds the same trimmed text as the label; for example, " 25 " becomes "25"
            // in both.
            view.setTag("" + list.get(i).toString().trim());

            simpleSpinnerText.setText("" + list.get(i).toString().trim());
            view.setTag("" + list.get(i).trim());

        }
        return view;
    }
}
