/*
 * Shows wallet service entries as rows with a single-choice radio selection held in mSelectedPos.
 * Binding checks the row whose index equals mSelectedPos, and tapping a row toggles it.
 * notifyDataSetChanged then rebinds all rows so only one radio stays checked. setData resets the
 * selection to -1, and getSelectedItem reads it back.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.db.model.WalletServicesEntity;

import java.util.List;

public class RecentListWalletServicesAdapter extends RecyclerView.Adapter<RecentListWalletServicesAdapter.ViewHolder> {

    private Context mContext;
    List<WalletServicesEntity> mResultItems;
    /**
     * Index of the selected row, or -1 for none.
     */
    int mSelectedPos = -1;

    public RecentListWalletServicesAdapter(Context context, List<WalletServicesEntity> resultItems) {
        mContext = context;
        mResultItems = resultItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recent_list_wallet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            if (mResultItems.get(position).getComment() != null && !mResultItems.get(position).getComment().isEmpty()) {
                holder.mDesc.setText(mResultItems.get(position).getComment());
            } else {
                holder.mDesc.setText(mContext.getString(R.string.lbl_na_caps));
            }
            holder.mCustomer.setText(mResultItems.get(position).getCustomer());
            // Both branches are needed because a recycled holder would otherwise keep an earlier
            // row's check.
            if (mSelectedPos == position) {
                holder.mRdoBtn.setChecked(true);
            } else {
                holder.mRdoBtn.setChecked(false);
            }
            // The amount is shown after a fixed currency prefix, so 40 becomes GHS 40.
            holder.mAmount.setText("GHS " + mResultItems.get(position).getAmount());
            // The whole row is the click target. The stored index is the position passed to this
            // bind: tapping the third row sets mSelectedPos to 2, and tapping it again clears it
            // to -1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.mRdoBtn.isChecked()) {
                        holder.mRdoBtn.setChecked(false);
                        mSelectedPos = -1;
                    } else {
                        holder.mRdoBtn.setChecked(true);
                        mSelectedPos = position;
                    }
                    notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mResultItems.size();
    }

    /**
     * mSelectedPos is cleared to -1 when the data is replaced.
     */
    public void setData(List<WalletServicesEntity> items) {
        mResultItems = items;
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    public int getSelectedItemPosition() {
        return mSelectedPos;
    }

    /**
     * Returns null when nothing is selected.
     */
    public WalletServicesEntity getSelectedItem() {
        if (mSelectedPos != -1) {
            return mResultItems.get(mSelectedPos);
        } else {
            return null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mDesc, mCustomer, mAmount;
        LinearLayout mLayoutRdoBtn;
        RadioButton mRdoBtn;
        ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mDesc = itemView.findViewById(R.id.tv_desc);
            mCustomer = itemView.findViewById(R.id.tv_customer);
            mAmount = itemView.findViewById(R.id.tv_amount);
            mLayoutRdoBtn = itemView.findViewById(R.id.layout_rdoBtn);
            mRdoBtn = itemView.findViewById(R.id.rdoBtn_selected);
            // Taps on the radio itself are disabled, so the row listener is the only thing that
            // changes the selection.
            mRdoBtn.setClickable(false);
        }
    }
}
