/*
 * RecyclerView adapter that lists people as "first last" names, each row with a cancel view. The
 * list comes from setDataOnAdapter, which swaps the reference and refreshes every row. A tap on a
 * row's cancel view reports that row's position through the callback registered with OnItemClick,
 * and the caller decides what to do with it.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.RecyclerOnItemClick;
import com.app.ezeepay.model.AddPersonChildBean;

import java.util.ArrayList;

public class AddPersonChildListAdapter extends RecyclerView.Adapter<AddPersonChildListAdapter.MyViewHolder> {

    ArrayList<AddPersonChildBean> addPersonList;
    Context context;

    RecyclerOnItemClick recyclerOnItemClick;


    public AddPersonChildListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_add_person, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // With a null or empty list nothing is bound; getItemCount then returns 0, so no rows are
        // requested anyway.
        if (addPersonList != null && !addPersonList.isEmpty()) {
            // Joins the names with one space; for example, first "Ann" and last "Lee" show as "Ann
            // Lee".
            holder.addedPersonName.setText(addPersonList.get(position).getFirstName() + " " + addPersonList.get(position).getLastName());

            holder.cancelAddedPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the position captured at bind time; the full refresh in
                    // setDataOnAdapter rebinds every row, which updates these captured positions
                    // after the list changes.
                    recyclerOnItemClick.onItemClick(position);
                }
            });
        }


    }


    public void OnItemClick(RecyclerOnItemClick lv_recyclerOnItemClick) {
        this.recyclerOnItemClick = lv_recyclerOnItemClick;
    }


    @Override
    public int getItemCount() {
        if (addPersonList != null && !addPersonList.isEmpty()) {
            return addPersonList.size();
        }
        return 0;
    }

    public void setDataOnAdapter(ArrayList<AddPersonChildBean> lv_doctorList) {
        // The adapter keeps the caller's list object itself, so later changes to that list show up
        // only after another notify.
        this.addPersonList = lv_doctorList;
        this.notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cancelAddedPerson;
        EditText addedPersonName;


        public MyViewHolder(View itemView) {
            super(itemView);

            cancelAddedPerson = itemView.findViewById(R.id.cancel_added_person);
            addedPersonName = itemView.findViewById(R.id.added_person_name);
        }
    }
}
