/*
 * Shows saved payment requests as swipeable rows with a single-choice radio selection, and deletes
 * a row from the local database when it is swiped left. mSelectedPos is the only selection state:
 * binding checks a row's radio only when its index equals mSelectedPos, a row click toggles it,
 * and notifyDataSetChanged then rebinds every row so at most one radio stays checked. onSwipe and
 * setData keep it in range as the list changes, and getSelectedItem reads it back for the caller.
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

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.db.DbManagerPayTrans;
import com.app.ezeepay.payement_api.PaymentReq;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;
import com.tr4android.recyclerviewslideitem.SwipeAdapter;
import com.tr4android.recyclerviewslideitem.SwipeConfiguration;

import java.util.List;

public class RecentListPayServicesAdapter extends SwipeAdapter {

    private Context mContext;
    List<PaymentReq> mResultItems;
    /**
     * Index of the selected row in mResultItems, or -1 when nothing is selected; each path in this
     * class that changes the list also resets or shifts it.
     */
    int mSelectedPos = -1;

    public RecentListPayServicesAdapter(Context context, List<PaymentReq> resultItems) {
        mContext = context;
        mResultItems = resultItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_list_pay_services, parent, true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindSwipeViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;

            try {
                // A null or empty comment shows the not-available label instead of a blank line.
                if(mResultItems.get(position).getComment() != null && !mResultItems.get(position).getComment().isEmpty()) {
                    holder.mDesc.setText(mResultItems.get(position).getComment());
                } else {
                    holder.mDesc.setText(mContext.getString(R.string.lbl_na_caps));
                }

                holder.mCustomer.setText(mResultItems.get(position).getCustomer());
                holder.mChannel.setText(mResultItems.get(position).getChannel());
                // Both states are set explicitly because holders are reused; without the else
                // branch a recycled row would keep the check of the row it showed before.
                if (mSelectedPos == position) {
                    holder.mRdoBtn.setChecked(true);
                } else {
                    holder.mRdoBtn.setChecked(false);
                }

                // The default profile drawable is passed along with the row's image to the Picasso
                // helper.
                Utility.showImageUsingPicasso(mContext, mResultItems.get(position).getImage(), R.drawable.default_user_profile, holder.icon);

                // The amount is appended to a fixed currency prefix, so an amount of 25 shows as
                // GHS 25.
                holder.mAmount.setText("GHS " + mResultItems.get(position).getAmount());

                // Tapping a checked row clears the selection, and tapping any other row selects
                // it. getAdapterPosition gives the row's current index, which can differ from the
                // bound position after earlier removals. For example, with row 2 selected, tapping
                // row 5 sets mSelectedPos to 5, and the full rebind unchecks row 2.
                holder.mLayoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.mRdoBtn.isChecked()) {
                            holder.mRdoBtn.setChecked(false);
                            mSelectedPos = -1;
                        } else {
                            holder.mRdoBtn.setChecked(true);
                            mSelectedPos = holder.getAdapterPosition();
                        }
                        notifyDataSetChanged();
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mResultItems.size();
    }

    @Override
    public SwipeConfiguration onCreateSwipeConfiguration(Context context, int position) {

        // Only left swipes are enabled. They show a red background with the delete icon, and
        // setLeftUndoable(false) gives them no undo step.
        return new SwipeConfiguration.Builder(context)
                .setLeftBackgroundColorResource(R.color.red_color)
                .setRightBackgroundColorResource(R.color.red_color)
                .setDrawableResource(R.drawable.ic_delete_white)
                .setLeftUndoable(false)
                .setLeftDescription(R.string.action_delete)
                .setLeftUndoDescription(R.string.action_deleted)
                .setDescriptionTextColorResource(android.R.color.white)
                .setLeftSwipeBehaviour(SwipeConfiguration.SwipeBehaviour.NORMAL_SWIPE)
                .setRightSwipeBehaviour(SwipeConfiguration.SwipeBehaviour.NO_SWIPE)
                .build();
    }

    @Override
    public void onSwipe(int position, int direction) {
        // -1 is a left swipe, the only one enabled
        if (direction == -1) {
            try {
                // The database row is deleted before the list entry is removed, because
                // get(position) needs the item to still be in the list. If either step throws, the
                // catch skips both the selection update and the removal notice.
                DbManagerPayTrans.instance(mContext).delete(mResultItems.get(position));
                mResultItems.remove(position);
                // The selection follows its row: cleared with it, or moved up with the later rows.
                if (mSelectedPos == position) {
                    mSelectedPos = -1;
                } else if (mSelectedPos > position) {
                    mSelectedPos--;
                }
                // Sent only after the list and the selection are updated. For example, with row 4
                // selected, deleting row 2 keeps the same item selected, now at index 3.
                notifyItemRemoved(position);
                Lg.d("Deleted item at position ", position + "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces the list and clears the selection.
     */
    public void setData(List<PaymentReq> items) {
        mResultItems = items;
        mSelectedPos = -1;
        notifyDataSetChanged();
    }

    public int getSelectedItemPosition() {
        return mSelectedPos;
    }

    /**
     * Returns null when nothing is selected, so callers must check the result before using it.
     */
    public PaymentReq getSelectedItem() {
        if (mSelectedPos != -1) {
            return mResultItems.get(mSelectedPos);
        } else {
            return null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mCustomer, mDesc, mChannel, mAmount;
        LinearLayout mLayoutRdoBtn;
        LinearLayout mLayoutItem;
        RadioButton mRdoBtn;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            mDesc = itemView.findViewById(R.id.tv_desc);
            mCustomer = itemView.findViewById(R.id.tv_customer);
            mChannel = itemView.findViewById(R.id.tv_channel);
            mAmount = itemView.findViewById(R.id.tv_amount);
            icon = itemView.findViewById(R.id.icon);
            mLayoutRdoBtn = itemView.findViewById(R.id.layout_rdoBtn);
            mLayoutItem = itemView.findViewById(R.id.layout_recent);
            mRdoBtn = itemView.findViewById(R.id.rdoBtn_selected);
            // The radio cannot be tapped on its own, so only the row click listener changes the
            // selection, and mSelectedPos stays in step with what is shown.
            mRdoBtn.setClickable(false);
        }
    }
}
