/*
 * Displays tracked complaints in a RecyclerView as one labelled card per complaint.
 * onCreateViewHolder inflates item_view_complaint and wraps it in a ComplaintViewHolder, whose
 * constructor looks up the ten TextViews once. onBindViewHolder hands the list and position to
 * bind, which fills each field behind a fixed label prefix. When a listener is present, a click on
 * a card reports its position through OnItemClickListener.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.TrackedComplaint;

import java.util.ArrayList;

public class ComplaintListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Held by reference, not copied, so a caller that changes this list must call the adapter's
     * notify methods before the RecyclerView shows the change.
     */
    ArrayList<TrackedComplaint> complaints;
    private OnItemClickListener listener;

    public ComplaintListAdapter(Context context, ArrayList<TrackedComplaint> complaints) {
        this.context = context;
        this.complaints = complaints;
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    /**
     * The adapter is declared raw, so the holder arrives as a plain ViewHolder; the cast holds
     * because onCreateViewHolder only ever creates a ComplaintViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ComplaintViewHolder) holder).bind(context, complaints, position,listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    public class ComplaintViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row, so rebinding a recycled row needs no further
         * findViewById calls.
         */
        TextView complaintIdView, dateTimeView, kNoView, nameView, addressView, categoryView, remarksView, complaintStatusView, mobileNoView, replyView;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            complaintIdView = itemView.findViewById(R.id.complaint_id);
            dateTimeView = itemView.findViewById(R.id.date_time);
            kNoView = itemView.findViewById(R.id.k_no);
            nameView = itemView.findViewById(R.id.name);
            addressView = itemView.findViewById(R.id.address);
            categoryView = itemView.findViewById(R.id.category);
            remarksView = itemView.findViewById(R.id.remarks);
            complaintStatusView = itemView.findViewById(R.id.ComplaintStatus);
            mobileNoView = itemView.findViewById(R.id.MobileNo);
            replyView = itemView.findViewById(R.id.Reply);
        }

        /**
         * Each label is joined to its getter's value by string concatenation, so a null value is
         * shown as the text null, for example "Remarks: null".
         */
        public void bind(Context context, ArrayList<TrackedComplaint> complaints, int position,final OnItemClickListener listener) {

            complaintIdView.setText("Complaint Id: " + complaints.get(position).getComplaintId());
            dateTimeView.setText("Date/Time: " + complaints.get(position).getDateTime());
            kNoView.setText("K.No: " + complaints.get(position).getKNo());
            nameView.setText("Name: " + complaints.get(position).getName());
            addressView.setText("Address: " + complaints.get(position).getAddress());
            categoryView.setText("Category: " + complaints.get(position).getCategory());
            remarksView.setText("Remarks: " + complaints.get(position).getRemarks());
            complaintStatusView.setText("Complaint Status: " + complaints.get(position).getStatus());
            mobileNoView.setText("Mobile Number: " + complaints.get(position).getMobileNo());
            replyView.setText("Reply : " + complaints.get(position).getReply());
            // The position is captured when the row is bound, so a click reports the index this
            // row had at its last bind.
            if(listener!=null)
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

        }
    }
    /**
     * Callback that receives the bound list index of a tapped complaint card.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
