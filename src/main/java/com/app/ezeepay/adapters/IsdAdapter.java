/*
 * Lists country dialing entries in a list widget. Each row shows the dialing code, the country
 * name and a flag image. A tap reports that row's dialing code to an IsdCallInterface callback.
 * getView reuses rows through a ViewHolder kept in the row's tag, then rebinds text, tags and flag
 * for the current position. filterList swaps in another list, so getCount, getItem and getView all
 * read whichever list was set last.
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

public class IsdAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<CountryCode> mCountryCodeArrayList,mOldcountryCodeArrayList;
    IsdCallInterface mOkCancelCallback;

    /**
     * The given list is held by reference as the shown data, and its entries at this moment are
     * also copied into mOldcountryCodeArrayList.
     */
    public IsdAdapter(Context mContext, ArrayList<CountryCode> mCountryCodeArrayList, IsdCallInterface okCancelCallback) {
        this.mContext = mContext;
        this.mCountryCodeArrayList = mCountryCodeArrayList;
        this.mOkCancelCallback = okCancelCallback;
        mOldcountryCodeArrayList = new ArrayList<>();
        mOldcountryCodeArrayList.addAll(this.mCountryCodeArrayList);
    }

    @Override
    public int getCount() {
        return mCountryCodeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountryCodeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids don't follow a country across filterList calls:
        // after filtering, position 0 can be a different entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated only when no recycled row is given; a recycled row brings back its
        // holder from the tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.isd_list_item, null);
            holder = new ViewHolder();
            holder.linParent = (LinearLayout) convertView.findViewById(R.id.linParent);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.isd_code);
            holder.textCountryCode = (TextView) convertView.findViewById(R.id.isd_country_name);
            holder.icon = (TextView) convertView.findViewById(R.id.isd_drodown_arrow);
            holder.countryFlag=convertView.findViewById(R.id.id_country_flag);
            holder.bracketClose=convertView.findViewById(R.id.bracket_close);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTitle.setText(mCountryCodeArrayList.get(position).getIsdCode());
        holder.textCountryCode.setText(mCountryCodeArrayList.get(position).getName());
        // Each child is tagged with the dialing code. The click listener reads the tag of the view
        // it receives, which is linParent, so that tag is what the callback gets.
        holder.linParent.setTag(mCountryCodeArrayList.get(position).getIsdCode());
        holder.txtTitle.setTag(mCountryCodeArrayList.get(position).getIsdCode());
        holder.textCountryCode.setTag(mCountryCodeArrayList.get(position).getIsdCode());
        holder.countryFlag.setTag(mCountryCodeArrayList.get(position).getIsdCode());
        holder.bracketClose.setTag(mCountryCodeArrayList.get(position).getIsdCode());

        // An empty flag string shows the app icon with no network load; a failed load falls back
        // to the launcher icon through error().
        if (mCountryCodeArrayList.get(position).getCountryFlag().isEmpty()){
            holder.countryFlag.setImageResource(R.drawable.app_icon);
        }else {
            CustomPicasso.getInstance(mContext).load(mCountryCodeArrayList.get(position).getCountryFlag())
                    .error(R.mipmap.ic_launcher)
                    .into(holder.countryFlag);
        }

        // The listener is set again on each bind and reads the tag at click time, so a recycled
        // row reports its current country.
        holder.linParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                mOkCancelCallback.isdCallInterface(tag);
            }
        });
        return convertView;
    }
    private class ViewHolder {
        LinearLayout linParent;
        TextView txtTitle, textCountryCode;
        TextView icon;
        ImageView countryFlag;
        TextView bracketClose;
    }


    /**
     * The given list replaces the shown one by reference; notifyDataSetChanged makes the widget
     * recount and redraw its rows from it.
     */
    public void filterList(ArrayList<CountryCode> filterdCountryList) {
        this.mCountryCodeArrayList = filterdCountryList;
        notifyDataSetChanged();
    }

}
