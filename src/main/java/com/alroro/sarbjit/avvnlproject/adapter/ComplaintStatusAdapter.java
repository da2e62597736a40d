/*
 * Lists ComplaintModel records in RecyclerView rows showing date, id, status, name and category.
 * Tapping a row opens ComplaintDetailActivity with the tapped complaint's id and the consumer id
 * given to the constructor. The adapter keeps the caller's activity and list for as long as the
 * adapter lives.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ComplaintModel;
import com.alroro.sarbjit.avvnlproject.mActivity.ComplaintDetailActivity;

import java.util.ArrayList;

public class ComplaintStatusAdapter extends RecyclerView.Adapter<ComplaintStatusAdapter.ComplaintStatusHolder> {
    ArrayList<ComplaintModel> records;
    Activity activity;
    /**
     * Reassigned on each bind to the record being drawn, so it only ever holds the last bound
     * item; click handling does not read it.
     */
    ComplaintModel current;
/**
 * Passed unchanged to every detail screen as the "consumer_id" extra.
 */
String consumerId;
    public ComplaintStatusAdapter(Activity activity, ArrayList<ComplaintModel> records,String consumerId) {
        this.activity=activity;
        this.records=records;
        this.consumerId=consumerId;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(ComplaintStatusHolder holder, int position) {
        current = records.get(position);
        holder.date.setText(current.getDate());
        holder.id.setText(current.getId());
        holder.status.setText(current.getStatus());
        holder.name.setText(current.getName());
        holder.category.setText(current.getCategory());
    }

    @Override
    public ComplaintStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_status,parent,false);
        return new ComplaintStatusHolder(v);
    }

    public class ComplaintStatusHolder extends RecyclerView.ViewHolder {
        public TextView name,id,date,status;
        public TextView category;

        ComplaintStatusHolder(View v){
            super(v);



            name = v.findViewById(R.id.name);
            id = v.findViewById(R.id.id);
            date = v.findViewById(R.id.date);
            status = v.findViewById(R.id.status);
            // The category text lives in the view with id category_spinner1 in the
            // complaint_status layout. Because it is stored in a TextView field, that view must be
            // a TextView.
            category = v.findViewById(R.id.category_spinner1);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is fetched at click time from the holder's current adapter position,
                    // not from current, because current points at whichever row was bound last.
                    String id=records.get(getAdapterPosition()).getId();
                    activity.startActivity(new Intent(activity, ComplaintDetailActivity.class).putExtra("id", id)
                    .putExtra("consumer_id",consumerId));
                }
            });

        }
    }
}
