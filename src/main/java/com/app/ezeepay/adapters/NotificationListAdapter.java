/*
 * Shows notifications in a RecyclerView through data binding. Each row shows a formatted creation
 * time, a title, a message and an image loaded with Glide. onCreateViewHolder inflates a
 * RowNotificationBinding and keeps it in the new holder, and onBindViewHolder writes the entry at
 * the given position into that holder's binding.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.databinding.RowNotificationBinding;
import com.app.ezeepay.model.NotificationListResponse;
import com.app.ezeepay.utils.Utility;
import com.bumptech.glide.Glide;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter
        .MyViewHolder> {


    RowNotificationBinding binding;

    Context context;
    List<NotificationListResponse.Result> result;

    public NotificationListAdapter(Context context, List<NotificationListResponse.Result> result) {
        this.context = context;
        this.result = result;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The binding is also kept in the adapter field, which holds only the newest row; binding
        // therefore reads from the holder.
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_notification, parent, false);

        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Bind into the row's own binding, not the last one inflated
        RowNotificationBinding binding = holder.binding;

        // Converts the stored timestamp, which has milliseconds, into day/month/year with a
        // 12-hour clock and AM/PM. The "" + prefix prints a null value as the text "null".
        binding.time.setText("" +
                Utility.parseDateTimeUtc(result.get(position).getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS","dd/MM/yyyy hh:mm a"));

        binding.title.setText("" + result.get(position).getTitle());
        binding.description.setText("" + result.get(position).getAlterMessage());

        // Rows with no image URL skip loading and show the app icon, as a new row does.
        if (result!=null&&result.get(position)!=null&&result.get(position).getImageUrl()!=null){
            Glide.with(context).load(result.get(position).getImageUrl()).into(binding.img);
        } else {
            // Clearing cancels any load still pending on a recycled ImageView, so an earlier row's
            // image can't replace the icon set next.
            Glide.with(context).clear(binding.img);
            binding.img.setImageResource(R.drawable.app_icon);
        }

    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RowNotificationBinding binding;

        public MyViewHolder(RowNotificationBinding binding2) {
            super(binding2.getRoot());
            binding = binding2;
        }
    }
}
