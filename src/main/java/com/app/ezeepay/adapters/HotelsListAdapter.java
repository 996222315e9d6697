/*
 * Shows hotel search results in a RecyclerView. The adapter starts with no data: setDataOnAdapter
 * supplies the list and redraws, and until then getItemCount reports 0. Each bind loads the hotel
 * image with Glide and fills in the name, location, price and rooms-left text. A tap on the row's
 * parent layout is passed to RecyclerOnItemClick with the row position. setOnItemClick must be
 * called before any row is tapped, because the listener calls the callback without a null check.
 */
package com.app.ezeepay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.HotelListResponse;
import com.bumptech.glide.Glide;

import java.util.List;

public class HotelsListAdapter extends RecyclerView.Adapter<HotelsListAdapter.MyViewHolder> {
    Context context;
    List<HotelListResponse.ResultBean> result;
    RecyclerOnItemClick onItemClick;

    public HotelsListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_hotel_list_details, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint({"StringFormatInvalid", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Glide.with(context).load(result.get(position).getHotelImage()).into(holder.hotelImg);
        // The "" + prefix turns a null value into the text "null" rather than throwing, and turns
        // non-string values into text.
        holder.hotelTitle.setText("" + result.get(position).getHotelName());
        holder.hotelAdd.setText("" + result.get(position).getLocation());
        // A fixed character is placed before the room cost in the rate text.
        holder.hotelRate.setText("\ue903" + result.get(position).getCostOfRooms());
        // Example: 5 available rooms gives "5 " followed by the txt_room_left string.
        holder.hotelRoomLeft.setText(result.get(position).getAvailableRooms() + " " + context.getString(R.string.txt_room_left));
        // The lambda captures the position at bind time, so the callback receives the index the
        // row had when it was last bound.
        holder.parentRecycler.setOnClickListener(view -> onItemClick.onItemClick(position));
    }

    public void setOnItemClick(RecyclerOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows, so onBindViewHolder never indexes into a missing
        // list.
        if (result != null && !result.isEmpty()) {
            return result.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public void setDataOnAdapter(List<HotelListResponse.ResultBean> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView hotelTitle, hotelAdd, hotelRoomLeft, hotelRate;
        ImageView hotelImg;
        LinearLayout parentRecycler;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            hotelTitle = itemView.findViewById(R.id.hotel_title);
            hotelAdd = itemView.findViewById(R.id.txt_address);
            hotelRoomLeft = itemView.findViewById(R.id.room_left);
            hotelRate = itemView.findViewById(R.id.rate_value);
            hotelImg = itemView.findViewById(R.id.img_hotel);
            parentRecycler = itemView.findViewById(R.id.recycler_parent);
        }
    }
}
