/*
 * Supplies the rows of a country-code list. Each row shows an ISD code, a country name and, when a
 * flag URL is present, a flag image loaded through CustomPicasso. The adapter reads from a current
 * list that filterList can swap, and it keeps a second copy of the list it was built with. Tapping
 * a row's parent layout or its code text reads the country id stored as that view's tag and passes
 * it to the IsdCallInterface callback as a string.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.api.CustomPicasso;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.CountryCode;

import java.util.ArrayList;

public class DTHIsdAdapter extends BaseAdapter {
    ArrayList<CountryCode> mCountryCodeArrayList;
    /**
     * Holds a snapshot of the list as it was at construction; filterList replaces only
     * mCountryCodeArrayList and leaves this one alone.
     */
    ArrayList<CountryCode> mOldcountryCodeArrayList;
    Context mContext;
    IsdCallInterface mOkCancelCallback;

    public DTHIsdAdapter(Context context, ArrayList<CountryCode> countryCodeArrayList, IsdCallInterface okcallback) {
        this.mContext = context;
        this.mCountryCodeArrayList = countryCodeArrayList;
        this.mOkCancelCallback = okcallback;
        mOldcountryCodeArrayList = new ArrayList<>();
        // Copies the elements into a new ArrayList, so later removals from the caller's list, or a
        // swap of the current list, leave this snapshot unchanged.
        this.mOldcountryCodeArrayList.addAll(this.mCountryCodeArrayList);
    }

    public int getCount() {
        return this.mCountryCodeArrayList.size();
    }

    public Object getItem(int i) {
        return this.mCountryCodeArrayList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * A new isd_list_item row is inflated only when no recycled view is offered; the holder is
     * stored in the view tag so recycled rows skip the findViewById lookups.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = layoutInflater.inflate(R.layout.isd_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.linParent = (LinearLayout) view.findViewById(R.id.linParent);
            viewHolder.txtTitle = (TextView) view.findViewById(R.id.isd_code);
            viewHolder.textCountryCode = (TextView) view.findViewById(R.id.isd_country_name);
            // Forces the country-name text to take the full row width with wrapped height,
            // whatever the layout file declares.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.textCountryCode.setLayoutParams(lp);
            viewHolder.icon = (TextView) view.findViewById(R.id.isd_drodown_arrow);
            viewHolder.countryFlag = (ImageView) view.findViewById(R.id.id_country_flag);
            viewHolder.bracketClose = (TextView) view.findViewById(R.id.bracket_close);
            // The code section is hidden once when the row is inflated, and no bind step shows it
            // again, so recycled rows stay hidden too.
            view.findViewById(R.id.layout_isd_code).setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.txtTitle.setText(this.mCountryCodeArrayList.get(i).getIsdCode());
        viewHolder.textCountryCode.setText(this.mCountryCodeArrayList.get(i).getName());
        // Each clickable child carries the country id as its own tag, so a listener reads the id
        // of the row it is bound to now rather than a captured index. The listeners cast the tag
        // with (int), so the tag must be an Integer or onClick throws ClassCastException.
        viewHolder.linParent.setTag(this.mCountryCodeArrayList.get(i).getCountryId());
        viewHolder.txtTitle.setTag(this.mCountryCodeArrayList.get(i).getCountryId());
        viewHolder.textCountryCode.setTag(this.mCountryCodeArrayList.get(i).getCountryId());
        viewHolder.countryFlag.setTag(this.mCountryCodeArrayList.get(i).getCountryId());
        viewHolder.bracketClose.setTag(this.mCountryCodeArrayList.get(i).getCountryId());
        // An empty flag string hides the image. The flag value must not be null, because isEmpty
        // is called on it.
        if (this.mCountryCodeArrayList.get(i).getCountryFlag().isEmpty()) {
            viewHolder.countryFlag.setVisibility(View.GONE);
        } else {
            // a recycled row may have had its flag hidden
            viewHolder.countryFlag.setVisibility(View.VISIBLE);
            // If the flag URL fails to load, the launcher icon is shown in its place.
            CustomPicasso.getInstance(this.mContext).load(this.mCountryCodeArrayList.get(i).getCountryFlag()).error(R.mipmap.ic_launcher).into(viewHolder.countryFlag);
        }
        // A new listener replaces the old one on every bind. Example: a tag of 91 reaches the
        // callback as "91".
        viewHolder.linParent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int tag = (int) view.getTag();
                DTHIsdAdapter.this.mOkCancelCallback.isdCallInterface("" + tag);
            }
        });
        viewHolder.txtTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int tag = (int) view.getTag();
                DTHIsdAdapter.this.mOkCancelCallback.isdCallInterface("" + tag);
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView bracketClose;
        ImageView countryFlag;
        TextView icon;
        LinearLayout linParent;
        TextView textCountryCode;
        TextView txtTitle;

        private ViewHolder() {
        }
    }

    /**
     * Stores the given list reference without copying it, then notifyDataSetChanged makes the list
     * view call getCount and getView again against it.
     */
    public void filterList(ArrayList<CountryCode> mCountryCodeArrayList1) {
        mCountryCodeArrayList = mCountryCodeArrayList1;
        notifyDataSetChanged();
    }
}
