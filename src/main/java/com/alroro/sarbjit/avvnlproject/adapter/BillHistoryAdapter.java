/*
 * Binds a list of BillDetail records to RecyclerView rows built from the history layout, showing
 * month/year, number, amount and payment. Each holder looks up its four TextViews once and
 * attaches a click listener that opens PaymentHistoryDetail with the tapped record as the "model"
 * extra. For that putExtra call to compile, BillDetail must be Serializable or Parcelable.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.mActivity.PaymentHistoryDetail;
import com.alroro.sarbjit.avvnlproject.model.BillDetail;

import java.util.ArrayList;

public class BillHistoryAdapter extends RecyclerView.Adapter<BillHistoryAdapter.BillHistoryHolder> {
    /**
     * The caller's list is kept as passed, and rows are read from it by position, so changes the
     * caller makes show up after a notify call.
     */
    private ArrayList<BillDetail> bills;

    public BillHistoryAdapter(Activity context,ArrayList<BillDetail> bills) {
        this.bills = bills;
    }

    @Override
    public BillHistoryAdapter.BillHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillHistoryAdapter.BillHistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(BillHistoryAdapter.BillHistoryHolder holder, int position) {
        BillDetail item = bills.get(position);
        // Month and year are joined with a slash, e.g. month 3 and year 2020 give "3/2020".
        holder.dates.setText(item.getMonth() + "/" + item.getYear());
        holder.number.setText(item.getNumber());
        holder.amount.setText(item.getAmount());
        holder.payment.setText(item.getPayment());
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public class BillHistoryHolder extends RecyclerView.ViewHolder {
        public TextView number, dates, amount, payment;

        BillHistoryHolder(View v) {
            super(v);
            number =  v.findViewById(R.id.no);
            dates =  v.findViewById(R.id.dates);
            amount =  v.findViewById(R.id.amount);
            payment =  v.findViewById(R.id.payment);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record is looked up when the row is clicked, using the holder's current
                    // adapter position, so it matches the item the row shows now rather than the
                    // one it was created for.
                    view.getContext().startActivity(new Intent(view.getContext(), PaymentHistoryDetail.class).putExtra("model", bills.get(getAdapterPosition())));
                }
            });
        }

    }
}
