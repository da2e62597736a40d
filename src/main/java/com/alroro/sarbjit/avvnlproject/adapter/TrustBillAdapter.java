/*
 * Shows reading bills as rows of dates, name, K.No, tariff code and photo, and opens a detail
 * screen for the row that is tapped. onCreateViewHolder inflates trust_bill_adapter_layout, and
 * the holder caches its views once. onBindViewHolder fills those views, loads the photo through
 * Picasso and attaches a click listener that starts TrustBillsReadingDetailsActivity with the bill
 * and the constructor's title.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ReadingBill;
import com.alroro.sarbjit.avvnlproject.mActivity.TrustBillsReadingDetailsActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;

public class TrustBillAdapter extends RecyclerView.Adapter<TrustBillAdapter.TrustBillViewHolder> {
    private Activity activity;
    private ArrayList<ReadingBill> bills;
    /**
     * Passed unchanged as the "title" extra to every detail screen this adapter opens.
     */
    String title;

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public TrustBillAdapter(Activity activity, ArrayList<ReadingBill> bills, String title) {
        this.activity = activity;
        this.bills = bills;
        this.title = title;
    }

    @Override
    public void onBindViewHolder(TrustBillViewHolder trustBillViewHolder, int position) {
        // Declared final so the click listener below can capture this row's bill; each bind
        // replaces the listener, so a recycled row opens the bill it currently shows.
        final ReadingBill bill = bills.get(position);
        trustBillViewHolder.datesView.setText(bill.getDates());
        trustBillViewHolder.nameView.setText(bill.getName());
        trustBillViewHolder.knoView.setText(bill.getKno());
        trustBillViewHolder.tariffCodeView.setText(bill.getTariffCode());

        RequestCreator requestCreator = Picasso.get().load(bill.getPhotoUrl());
        // NO_CACHE makes Picasso skip its memory-cache lookup for this request, so every bind
        // loads the photo again instead of reusing an in-memory copy.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        requestCreator.into(trustBillViewHolder.photoView);
        trustBillViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(activity, TrustBillsReadingDetailsActivity.class);
                // The bill travels as an Intent extra, so ReadingBill must be Parcelable or
                // Serializable for a putExtra overload to accept it.
                in.putExtra("selecttrustreading", bill);
                in.putExtra("title", title);
                activity.startActivity(in);
            }
        });
    }

    @Override
    public TrustBillViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trust_bill_adapter_layout, viewGroup, false);
        return new TrustBillViewHolder(view);
    }

    public class TrustBillViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row's clickable area; the click listener is attached to this layout rather than to
         * itemView.
         */
        LinearLayout container;
        ImageView photoView;
        public TextView datesView;
        public TextView nameView;
        public TextView knoView;
        public TextView tariffCodeView;

        TrustBillViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            datesView = (TextView) itemView.findViewById(R.id.dates);
            nameView = (TextView) itemView.findViewById(R.id.name);
            knoView = (TextView) itemView.findViewById(R.id.kno);
            tariffCodeView = (TextView) itemView.findViewById(R.id.tariffcode);
        }
    }
}
