/*
 * Shows merchants in a RecyclerView. Each row has a name and a profile image loaded through
 * Utility, with a default merchant drawable passed as the fallback. A row tap sends the row's
 * position as a decimal string to the IsdCallInterface, if one was given. filterList swaps the
 * list, so that position indexes the list that is current, not the one passed to the constructor.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.MerchantListModel;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

public class MerchantListAdapter extends RecyclerView.Adapter<MerchantListAdapter.ViewHolder> {
    public ArrayList<MerchantListModel> mMerchantListModelArrayList;
    private IsdCallInterface mIsdInterface;
    private Context mContext;

    public MerchantListAdapter(Context mContext, ArrayList<MerchantListModel> merchantListModelArrayList, IsdCallInterface isdCallInterface) {
        mMerchantListModelArrayList = merchantListModelArrayList;
        this.mIsdInterface = isdCallInterface;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_bank_adapter, parent, false);
        ViewHolder tvh = new ViewHolder(view);
        return tvh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.merchant_name.setText(mMerchantListModelArrayList.get(position).getName());
        Utility.showImageUsingPicasso(mContext, mMerchantListModelArrayList.get(position).getProfileImage(), R.drawable.default_merchant, holder.merchant_icon);

        // The listener captures the bound position and is rebuilt on each bind, so a recycled
        // holder reports its new row. The callback gets "" + position, for example "3" for the
        // fourth row, and must parse it back.
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback, taps do nothing.
                if (mIsdInterface != null) {
                    mIsdInterface.isdCallInterface("" + position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMerchantListModelArrayList.size();
    }

    /*view_holder*/
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView merchant_name;
        ImageView merchant_icon;
        LinearLayout mParent;

        public ViewHolder(View itemView) {
            super(itemView);
            merchant_name = (TextView) itemView.findViewById(R.id.select_bank_adapter_name);
            merchant_icon = (ImageView) itemView.findViewById(R.id.select_bank_adapter_image);
            mParent = (LinearLayout) itemView.findViewById(R.id.select_bank_list_parent);
        }
    }

    /**
     * Replaces the list by reference and redraws every row; code resolving a posted position must
     * read mMerchantListModelArrayList after this.
     */
    public void filterList(ArrayList<MerchantListModel> filterdMerchantList) {
        this.mMerchantListModelArrayList = filterdMerchantList;
        notifyDataSetChanged();
    }
}
