/*
 * Lists provider channels with a name and an icon, and reports the tapped channel's wallet service
 * id, service name and service category id to a ChannelSelectionCallback. The constructor takes a
 * SelectProviderActivity and uses it as the context for inflation and image loading.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.SelectProviderActivity;
import com.app.ezeepay.interfaces.ChannelSelectionCallback;
import com.app.ezeepay.model.ChannelListResponse;
import com.app.ezeepay.utils.Utility;

import java.util.List;

public class SelectProviderAdapter extends RecyclerView.Adapter<SelectProviderAdapter.ViewHolder> {

    private Context mContext;
    List<ChannelListResponse.ResultItem> mResultItems;
    private ChannelSelectionCallback mCallback;

    public SelectProviderAdapter(SelectProviderActivity context, List<ChannelListResponse.ResultItem> resultItems, ChannelSelectionCallback callback) {
        mContext = context;
        mResultItems = resultItems;
        mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_provider_channel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The row shows the display name, while a tap reports the plain service name.
        holder.name.setText(mResultItems.get(position).getDisplayServiceName());

        // Only values containing "http" are loaded; otherwise the icon is reset to the default
        // merchant image.
        if(mResultItems.get(position).getImageUrl() != null && mResultItems.get(position).getImageUrl().contains("http")) {
            // For example, an https address is passed to the image helper together with the
            // default merchant image, while a value such as a bare file name goes straight to the
            // default.
            Utility.showImageUsingPicasso(mContext, mResultItems.get(position).getImageUrl(), R.drawable.default_merchant, holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.default_merchant);
        }

        // A new listener is set on each bind and captures that bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, taps do nothing.
                if(mCallback != null) {
                    mCallback.onChannelSelected(mResultItems.get(position).getWalletServiceId(),
                        mResultItems.get(position).getServiceName(), mResultItems.get(position).getServiceCategoryId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor; no method here replaces it.
        return mResultItems.size();
    }

    /**
     * Caches the name label and the icon of one provider row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_provider_name);
            icon = itemView.findViewById(R.id.img_provider);
        }
    }
}
