/*
 * Shows NotificationItem records as rows with title, date and message, with no click handling.
 * NotificationViewHolder finds the row views once, and onBindViewHolder refills them for each
 * position from the list given to the constructor.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.NotificationItem;

import java.util.ArrayList;

public class NotificationAdapter extends
        RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    // Array
    private ArrayList<NotificationItem> items;

    // Constructor
    public NotificationAdapter(Context context,
                               ArrayList<NotificationItem> items) {
        // Only the list is kept, as the caller's own object rather than a copy, so the caller must
        // notify the adapter after changing it.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // All three fields are set on every bind, so no text from a reused row survives.
        NotificationItem current = items.get(position);
        holder.titleView.setText(current.getTitle());
        holder.dateView.setText(current.getDate());
        holder.messageView.setText(current.getMessage());
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adaptar_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        // View
        TextView titleView, messageView, dateView;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            // Initialize views
            titleView = itemView.findViewById(R.id.titleTxtVw);
            messageView = itemView.findViewById(R.id.message);
            // The view is looked up inside this row's own item view, so it is found within
            // adaptar_notification, even though the news row uses the same id name.
            dateView = itemView.findViewById(R.id.dateTxTvw);
        }
    }
}
