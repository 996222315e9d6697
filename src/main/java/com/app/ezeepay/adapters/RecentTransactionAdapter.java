/*
 * Shows recent entries as an image and a name, and reports a tapped entry to an IsdCallInterface
 * as a single string. The type given to the constructor picks which name and image fields each row
 * reads and what string a tap sends. Type 1 sends the dial code and mobile number, type 4 sends
 * the service name and receiver id, and any other value sends the account number.
 * setRecyclerClickListener must be called before rows are tapped, because the click handler calls
 * the listener without a null check.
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
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecentTransactionAdapter extends RecyclerView.Adapter<RecentTransactionAdapter.MyViewHolder> {
    Context context;
    private int type;
    private List<RecentReceiverResponse.ResultBean> result;
    /**
     * Set only through setRecyclerClickListener.
     */
    private IsdCallInterface isdCallInterface;

    public RecentTransactionAdapter(Context context, List<RecentReceiverResponse.ResultBean> result, int type) {

        this.context = context;
        this.result = result;
        this.type = type;

    }

    @NonNull
    @Override
    public RecentTransactionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_recent_transaction, parent, false);
        return new RecentTransactionAdapter.MyViewHolder(view);
    }

    public void setRecyclerClickListener(IsdCallInterface isdCallInterface) {
        this.isdCallInterface = isdCallInterface;
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTransactionAdapter.MyViewHolder holder, final int position) {
        if (result != null) {
            // A row with no picture shows the app icon, not the one of the row it showed before.
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.app_icon);
            // type 1: receivers, type 4: pay services, otherwise accounts
            if (type == 1) {
                // Type 1 rows show the receiver name and the profile image, each only when
                // present.
                if (result.get(position).getName() != null) {
                    holder.textView.setText("" + result.get(position).getName());

                }
                if (result.get(position).getProfileImage() != null) {
                    // Glide shows the app icon while the image loads and when the load fails.
                    Glide.with(context).load(result.get(position).getProfileImage()).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(holder.imageView);
                }
            } else if (type == 4) {
                // Type 4 rows show the service name with the profile image.
                if (result.get(position).getServiceName() != null) {
                    holder.textView.setText("" + result.get(position).getServiceName());

                }
                if (result.get(position).getProfileImage() != null) {
                    Glide.with(context).load(result.get(position).getProfileImage()).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(holder.imageView);
                }
            } else {
                if (result.get(position).getServiceName() != null) {
                    holder.textView.setText("" + result.get(position).getServiceName());

                }
                // All other types take the image from getImageUrl rather than getProfileImage.
                if (result.get(position).getImageUrl() != null) {
                    Glide.with(context).load(result.get(position).getImageUrl()).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(holder.imageView);
                }
            }

            // Taps are enabled only when both the mobile number and the dial code are non-empty.
            // This holds for every type, even though types other than 1 send neither value. For
            // example, a type 1 row with dial code A and number B sends "A,B".
            if (result.get(position).getMobileNo() != null && !result.get(position).getMobileNo().isEmpty() &&
                    result.get(position).getStdCode() != null && !result.get(position).getStdCode().isEmpty()) {
                holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (type == 1) {
                            isdCallInterface.isdCallInterface(result.get(position).getStdCode() + "," + result.get(position).getMobileNo());
                        } else if (type == 4) {
                            isdCallInterface.isdCallInterface(result.get(position).getServiceName() + "," + result.get(position).getReceiverId());
                        } else {
                            isdCallInterface.isdCallInterface("" + result.get(position).getAccountNo());
                        }

                    }
                });
            } else {
                // Clearing the listener stops a recycled holder from keeping the click handler of
                // a row it showed before.
                holder.linearLayout.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    /**
     * Holds the name, the round image and the clickable parent layout of one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CircleImageView imageView;
        LinearLayout linearLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name_recent_transaction);
            imageView = itemView.findViewById(R.id.img_recent_transaction);
            linearLayout = itemView.findViewById(R.id.parent_recent_transaction);
        }
    }
}
