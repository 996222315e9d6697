/*
 * Lists feedback types in a drop-down, one row per FeedBackTypeModel showing its type name. Rows
 * are inflated from feedback_drop_down. The holder is kept in the view tag so recycled rows reuse
 * their looked-up views. Each bind also applies the typeface from Utility to the arrow text.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.FeedBackTypeModel;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
    ArrayList<FeedBackTypeModel> countryCodeArrayList;
    Context context;

    public FeedbackAdapter(Context context, ArrayList<FeedBackTypeModel> countryCodeArrayList1) {
        this.context = context;
        this.countryCodeArrayList = countryCodeArrayList1;
        // Reads size() on the given list at construction, so a null list throws
        // NullPointerException here, before any row is drawn.
        Log.d("countryCodeArrayList", " - " + countryCodeArrayList1.size());
    }

    public int getCount() {
        return countryCodeArrayList.size();
    }

    public Object getItem(int i) {
        return countryCodeArrayList.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the item id.
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated only when there is no recycled view. Otherwise the holder stored
        // in the tag is taken back.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.feedback_drop_down, null);
            viewHolder = new ViewHolder();
            viewHolder.parent = (RelativeLayout) view.findViewById(R.id.feedback_parent);
            viewHolder.txtTitle = (TextView) view.findViewById(R.id.feedback_code);
            viewHolder.imageView = (TextView) view.findViewById(R.id.feedback_drodown_arrow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Applied on every bind, to new and recycled rows alike, before the title text is set.
        Utility.setFontIconTypeFace(context, viewHolder.imageView);
        viewHolder.txtTitle.setText(countryCodeArrayList.get(i).getTypeName());
        return view;

    }

    private class ViewHolder {
        /**
         * Named imageView but found and typed as a TextView, the feedback_drodown_arrow view.
         */
        TextView imageView;
        RelativeLayout parent;
        TextView txtTitle;

        private ViewHolder() {
        }
    }
}
