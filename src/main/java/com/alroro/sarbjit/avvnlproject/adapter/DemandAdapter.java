/*
 * Renders DemandItem entries as RecyclerView rows showing id, charge and amount.
 * onCreateViewHolder inflates adaptar_demand, and each holder caches the three TextViews. Binding
 * reads the item at the given position from the list, which is kept as the caller passed it.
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
import com.alroro.sarbjit.avvnlproject.model.DemandItem;

import java.util.ArrayList;

public class DemandAdapter extends RecyclerView.Adapter<DemandAdapter.DemandHolder> {
    private ArrayList<DemandItem> demands;

    public DemandAdapter(Context context, ArrayList<DemandItem> demands) {
        this.demands = demands;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(DemandHolder holder, int position) {
        holder.idText.setText(demands.get(position).getId());
        holder.chargeText.setText(demands.get(position).getCharge());
        // The amount follows a fixed label, e.g. amount "250" appears as "Amount | 250".
        holder.amountText.setText("Amount | " + demands.get(position).getAmount());
    }

    @Override
    public int getItemCount() {
        return demands.size();
    }

    @Override
    public DemandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_demand, parent, false);
        return new DemandHolder(itemView);
    }

    class DemandHolder extends RecyclerView.ViewHolder {
        TextView idText;
        TextView chargeText;
        TextView amountText;

        DemandHolder(View view) {
            super(view);
            idText = (TextView) view.findViewById(R.id.idTxtVw);
            // The charge text goes into the view with id chargeCode rather than one named like the
            // other two.
            chargeText = (TextView) view.findViewById(R.id.chargeCode);
            amountText = (TextView) view.findViewById(R.id.amtTxtVw);
        }

    }
}
