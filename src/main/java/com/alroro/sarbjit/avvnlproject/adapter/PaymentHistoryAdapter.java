/*
 * Binds a list of BillItem payments into bill_history rows that show date, receipt number, amount
 * and payment. The adapter keeps the list and the Activity, and each view holder reaches both
 * through its outer instance. The sign button of a row therefore opens BillReceiptDetails with
 * that row's BillItem under the "model" extra.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.BillItem;
import com.alroro.sarbjit.avvnlproject.mActivity.BillReceiptDetails;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder> {

    /**
     * Every onBindViewHolder call overwrites this, so after the first bind it holds the last bound
     * item rather than the one given to the constructor.
     */
    private BillItem selected;

    // Variables
    private ArrayList<BillItem> items;
    /**
     * Serves as the Context that starts BillReceiptDetails from row clicks.
     */
    private Activity activity;

    // Constructor
    public PaymentHistoryAdapter(Activity activity, ArrayList<BillItem> items, BillItem selected) {
        this.activity = activity;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PaymentHistoryViewHolder holder, int position) {
        selected = items.get(position);
        holder.dateView.setText(selected.getDate());
        holder.receiptNoView.setText(selected.getReceiptNo());
        holder.amountView.setText(selected.getAmount());
        holder.paymentView.setText(selected.getPayment());
    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the row gets the parent's layout params, while RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_history, parent, false);
        return new PaymentHistoryViewHolder(view);
    }

    /**
     * Non-static so that the click listener can read items and activity from the enclosing
     * adapter.
     */
    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {

        // View

        public TextView receiptNoView, dateView, amountView, paymentView;
        Button signButton;

        PaymentHistoryViewHolder(View itemView) {
            super(itemView);

            // Initialize views
            receiptNoView = itemView.findViewById(R.id.receiptNo);
            signButton = itemView.findViewById(R.id.sign);
            dateView = itemView.findViewById(R.id.dates);
            amountView = itemView.findViewById(R.id.amount);
            paymentView = itemView.findViewById(R.id.payment);

            // Handle clicks
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is tapped, so a recycled holder opens
                    // the item it shows now.
                    BillItem model = items.get(getAdapterPosition());
                    // BillItem must be Serializable or Parcelable for this putExtra overload to
                    // compile.
                    activity.startActivity(new Intent(activity, BillReceiptDetails.class)
                            .putExtra("model", model));
                }
            });
        }
    }
}
