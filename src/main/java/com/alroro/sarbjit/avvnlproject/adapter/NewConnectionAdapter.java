/*
 * Shows NewConnectionItem records as rows with name, co-name, joined address, request number and
 * status, and opens NewConnectionDetailsActivity with the tapped item. onCreateViewHolder inflates
 * item_new_connection, and the holder caches its five text views. onBindViewHolder fills them for
 * each position. The holder's click handler reads the adapter's list and activity.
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
import com.alroro.sarbjit.avvnlproject.model.NewConnectionItem;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConnectionDetailsActivity;

import java.util.ArrayList;

public class NewConnectionAdapter extends
        RecyclerView.Adapter<NewConnectionAdapter.NewConnectionViewHolder> {

    /**
     * Holds only the item most recently bound. The click handler looks up its own item by
     * position, because the last bound row need not be the one tapped.
     */
    NewConnectionItem current;

    // Variables
    ArrayList<NewConnectionItem> items;
    Activity activity;

    // Constructor
    public NewConnectionAdapter(Activity activity,
                                ArrayList<NewConnectionItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NewConnectionViewHolder holder, int position) {
        current = items.get(position);
        holder.nameView.setText(current.getName());
        holder.coNameView.setText(current.getCoName());
        // The six address lines are joined with single spaces, so empty lines leave gaps: "A", "",
        // "B", "", "", "" gives "A" and "B" separated by two spaces, followed by three trailing
        // spaces.
        holder.addressView.setText(current.getAddressLine1() + " " + current.getAddressLine2() + " " + current.getAddressLine3() + " " + current.getAddressLine4() + " " + current.getAddressLine5() + " " + current.getAddressLine6());
        holder.requestView.setText(current.getRequestNo());
        holder.statusView.setText(current.getStatus());
    }

    @Override
    public NewConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_new_connection, parent, false);
        return new NewConnectionViewHolder(view);
    }

    public class NewConnectionViewHolder extends RecyclerView.ViewHolder {


        // View
        public TextView nameView, coNameView, addressView, requestView, statusView;

        NewConnectionViewHolder(View itemView) {
            super(itemView);

            // Initialize views
            nameView = itemView.findViewById(R.id.nameTxtVw);
            coNameView = itemView.findViewById(R.id.coNameTxtVw);
            addressView = itemView.findViewById(R.id.connectionAddressTxtVw);
            requestView = itemView.findViewById(R.id.requestTxtVw);
            statusView = itemView.findViewById(R.id.connectionStatusTxtVw);

            // Handle clicks
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at click time by its current adapter position and passed
                    // whole as an extra, so NewConnectionItem must be Serializable or Parcelable.
                    NewConnectionItem new_connection_item = items
                            .get(getAdapterPosition());
                    activity.startActivity(new Intent(activity, NewConnectionDetailsActivity.class)
                            .putExtra("new_connection_model", new_connection_item));
                }
            });
        }
    }
}
