/*
 * Shows the sign-up help rows in a RecyclerView. Each holder is inflated once from item_help_list
 * and keeps its two text views. At bind time it is refilled from the same index of both lists.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;

import java.util.ArrayList;

/**
 * Sign-up help table: one row per form field, its name beside what to enter. The two lists are
 * paired by index.
 */
public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<String> mNames;
    private final ArrayList<String> mDescriptions;

    public HelpListAdapter(Context context, ArrayList<String> names, ArrayList<String> descriptions) {
        mContext = context;
        mNames = names;
        mDescriptions = descriptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_help_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mName.setText(mNames.get(position));
        // mDescriptions needs at least as many entries as mNames, because getItemCount counts
        // names alone. For example, 5 names with 4 descriptions make row 4 fail here.
        holder.mDescription.setText(mDescriptions.get(position));
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per holder, so binding does no findViewById.
         */
        TextView mName, mDescription;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.help_field_name);
            mDescription = itemView.findViewById(R.id.help_field_desc);
        }
    }
}
