/*
 * Displays ConnectionItem records one per RecyclerView row, showing request, name, co, address,
 * city, status and remark text. onCreateViewHolder inflates adaptar_connection, and each holder
 * caches its seven TextViews once, so onBindViewHolder only copies fields from the item at the
 * given position. Rows have no click handling.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ConnectionItem;

import java.util.ArrayList;

public class ConnectionAdapter extends RecyclerView.Adapter<ConnectionAdapter.ConnectionHolder> {
    /**
     * Kept as passed by the caller; its size is the row count.
     */
    private ArrayList<ConnectionItem> connections;

    public ConnectionAdapter(Context context, ArrayList<ConnectionItem> connections) {
        this.connections = connections;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ConnectionHolder holder, int position) {
        ConnectionItem item = connections.get(position);
        holder.requestText.setText(item.getRequest());
        holder.nameText.setText(item.getName());
        holder.coText.setText(item.getCo());
        // The address joins house number and street with one space, e.g. "12" and "Main Road" give
        // "12 Main Road". The space is added even when one part is empty.
        holder.addressText.setText(item.getHouseNo() + " " + item.getStreet());
        holder.cityText.setText(item.getCity());
        holder.statusText.setText(item.getStatus());
        holder.remarkText.setText(item.getRemark());
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    @Override
    public ConnectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adaptar_connection, parent, false);
        return new ConnectionHolder(itemView);
    }

    class ConnectionHolder extends RecyclerView.ViewHolder {
        TextView requestText,nameText,coText,addressText,cityText,statusText,remarkText;

        /**
         * Every id looked up here must exist in adaptar_connection, or the matching field stays
         * null and setText fails during binding.
         */
        public ConnectionHolder(View itemView) {
            super(itemView);
            requestText = (TextView) itemView.findViewById(R.id.reqTxtVw);
            nameText = (TextView) itemView.findViewById(R.id.nameTxtVw);
            coText = (TextView) itemView.findViewById(R.id.coTxtVw);
            addressText = (TextView) itemView.findViewById(R.id.addressTxtVw);
            cityText = (TextView) itemView.findViewById(R.id.cityTxtVw);
            statusText = (TextView) itemView.findViewById(R.id.statusTxtVw);
            remarkText = (TextView) itemView.findViewById(R.id.remarkTxtVw);
        }
    }

}
