/*
 * Lists redeemed-points history entries, marking each one as debit or credit and formatting its
 * creation time for display. Data arrives through setDataOnAdapter; before that the item count is
 * 0, so the adapter can be attached early. ConvertStringToDate writes its result into dateString2,
 * which onBindViewHolder reads on the next line, so the two calls must stay in that order.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.RedeemPointsHitoryResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RedeemHistoryAdapter extends RecyclerView.Adapter<RedeemHistoryAdapter.MyViewHolder> {
    Context context;
    List<RedeemPointsHitoryResponse.HistoryBean> result;
    RecyclerOnItemClick onItemClick;
    /**
     * Holds the most recently formatted date; it is shared by all rows and overwritten on each
     * bind.
     */
    String dateString2 = "";

    public RedeemHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.points_redeem_list_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The match ignores case, so "debit" also counts, and any other transaction type is shown
        // as a credit. For example, a debit of 50 shows -50 and a credit of 50 shows +50.
        if (result.get(position).getTransactionType().equalsIgnoreCase("DEBIT")) {
            holder.debitTick.setVisibility(View.VISIBLE);
            holder.creditTick.setVisibility(View.GONE);
            holder.totalAmount.setText("-" + result.get(position).getRedeemAmount());
        } else {
            holder.debitTick.setVisibility(View.GONE);
            holder.creditTick.setVisibility(View.VISIBLE);
            holder.totalAmount.setText("+" + result.get(position).getRedeemAmount());
        }
        ConvertStringToDate(result.get(position).getCreatedDate());
        holder.redeemDate_time.setText(dateString2);
    }

    public void setOnItemClick(RecyclerOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so binding never runs before data is set.
        if (result == null || result.isEmpty()) {
            return 0;

        } else {
            return result.size();
        }
    }

    public void setDataOnAdapter(List<RedeemPointsHitoryResponse.HistoryBean> historyBeans) {
        this.result = historyBeans;
        notifyDataSetChanged();
    }

    private void ConvertStringToDate(String date) {
        // The input pattern is a date and time with a T separator and fractional seconds. The
        // output is the full month name, the day and the year, a bar, then 12-hour time with an
        // AM/PM marker. Both formats use the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MMMM d, yyyy | hh:mm a");
        try {
            Date dateString = formatter.parse(date);
            dateString2 = formatter2.format(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentRecycler;
        TextView totalAmount, redeemDate_time;
        TextView debitTick, creditTick;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            totalAmount = itemView.findViewById(R.id.total_amount_earned);
            debitTick = itemView.findViewById(R.id.redeem_debit_tick);
            creditTick = itemView.findViewById(R.id.redeem_credit_tick);
            redeemDate_time = itemView.findViewById(R.id.redeem_date_time);
        }
    }
}
