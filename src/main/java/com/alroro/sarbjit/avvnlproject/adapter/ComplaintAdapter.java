/*
 * Binds a list of Complaint records to rows of the adaptar_complaint layout and opens
 * UpdateStatusActivity with the tapped record. Every row shows the same request, office, consumer
 * and date fields. The record's type string, "1" to "7", then decides which labels go into the
 * shared bill, due, label/value and pay/remark slots and which of those slots are hidden.
 * onCreateViewHolder inflates a row and ComplaintViewHolder looks up its views once;
 * onBindViewHolder rewrites them for each position as RecyclerView reuses rows. The holder's click
 * handler reads the same items list and context the adapter was built with.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.Complaint;
import com.alroro.sarbjit.avvnlproject.mActivity.UpdateStatusActivity;

import java.util.ArrayList;

/**
 * All complaint types share one layout and one view type here, so a row filled for one type may
 * later be rebound for another, and each bind must set every slot it relies on.
 */
public class ComplaintAdapter extends
        RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder> {

    // Variables
    private ArrayList<Complaint> items;
    /**
     * Used only by the row click handler to start UpdateStatusActivity, so it must be able to
     * start activities.
     */
    private Context context;

    // Constructor
    public ComplaintAdapter(Context context,
                            ArrayList<Complaint> items) {
        // Both references are kept as given and the list is not copied, so changes the caller
        // makes appear only once the adapter is told about them.
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The row count is the live size of the shared list, so it must agree with the last change
        // the adapter was notified of.
        return items.size();
    }

    /**
     * SetTextI18n silences lint about the hard-coded English labels below. Types are plain digit
     * strings, so ignoring case changes nothing. A type outside "1" to "7" runs no branch: only
     * the common fields and the reset apply, and labelLayout and responseLayout keep whatever
     * state the reused row had.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {

        //Current
        Complaint current = items.get(position);
        // Values
        holder.requestView.setText(current.getRequestNo());
        holder.officeNameView.setText(current.getOfficeName());
        holder.officeCodeView.setText(current.getOfficeCode());
        holder.bindView.setText(current.getBindNo());
        holder.kNoView.setText(current.getKNo());
        holder.accountNoView.setText(current.getAccountNo());
        holder.consumerNameView.setText(current.getConsumerName());

        // Dates are shown exactly as the model's strings, with no formatting here.
        holder.requestDateView.setText(current.getRequestDate());
        holder.responseDateView.setText(current.getResponseDate());
        // a recycled row may come with views that another type hid
        holder.billLabelView.setVisibility(View.VISIBLE);
        holder.billValueView.setVisibility(View.VISIBLE);
        holder.dueLabelView.setVisibility(View.VISIBLE);
        holder.dueValueView.setVisibility(View.VISIBLE);
        holder.labelView.setVisibility(View.VISIBLE);
        holder.valueView.setVisibility(View.VISIBLE);
        // object Type
        if (current.getType().equalsIgnoreCase("1")) {
            // Type "1" uses only the bill slot, for remarks; the due pair and the pay/remark block
            // are hidden.
            holder.billLabelView.setText("Remarks");
            holder.billValueView.setText(current.getRemarks());
            holder.dueLabelView.setVisibility(View.GONE);
            holder.dueValueView.setVisibility(View.GONE);
            holder.labelLayout.setVisibility(View.GONE);
            // getResponse() must not return null, since trim() is called on it. An empty or
            // whitespace-only response hides the response and status block. For types 1 to 3 the
            // extra label/value pair is hidden in both cases.
            if (current.getResponse().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.responseLabelView.setText("Response");
                holder.responseValueView.setText(current.getResponse());
                holder.statusLabelView.setText("Status");
                holder.statusView.setText(current.getStatus());
                holder.labelView.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.GONE);
            }
        } else if (current.getType().equalsIgnoreCase("2")) {
            // Type "2" puts the reason in the bill slot and the remarks in the due slot.
            holder.billLabelView.setText("Reason");
            holder.billValueView.setText(current.getReason());
            holder.dueLabelView.setText("Remarks");
            holder.dueValueView.setText(current.getRemarks());
            holder.labelLayout.setVisibility(View.GONE);
            if (current.getResponse().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.responseLabelView.setText("Response");
                holder.responseValueView.setText(current.getResponse());
                holder.statusLabelView.setText("Status");
                holder.statusView.setText(current.getStatus());
                holder.labelView.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.GONE);
            }
        } else if (current.getType().equalsIgnoreCase("3")) {
            // Type "3" puts the nature in the bill slot and the reason in the due slot.
            holder.billLabelView.setText("Nature");
            holder.billValueView.setText(current.getNature());
            holder.dueLabelView.setText("Reason");
            holder.dueValueView.setText(current.getReason());
            holder.labelLayout.setVisibility(View.GONE);
            if (current.getResponse().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.GONE);
            } else {
                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.responseLabelView.setText("Response");
                holder.responseValueView.setText(current.getResponse());
                holder.statusLabelView.setText("Status");
                holder.statusView.setText(current.getStatus());
                holder.labelView.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.GONE);
            }
        } else if (current.getType().equalsIgnoreCase("4")) {
            // Type "4" hides the bill pair but keeps the label/value pair, made visible by the
            // reset above, for a yes/no reconnection answer.
            holder.billLabelView.setVisibility(View.GONE);
            holder.billValueView.setVisibility(View.GONE);
            holder.labelView.setText("Want to Reconnection your Services");
            // Only "1", ignoring case, gives Yes; any other value, such as "0" or an empty string,
            // shows No.
            if (current.getReconnection().equalsIgnoreCase("1")) {
                holder.valueView.setText("Yes");
            } else {
                holder.valueView.setText("No");
            }
            holder.dueLabelView.setVisibility(View.GONE);
            holder.dueValueView.setVisibility(View.GONE);
            holder.labelLayout.setVisibility(View.GONE);
            // Unlike types 1 to 3, the label/value pair stays visible whether or not a response
            // exists.
            if (current.getResponse().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);

            } else {
                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.responseLabelView.setText("Response");
                holder.responseValueView.setText(current.getResponse());
                holder.statusLabelView.setText("Status");
                holder.statusView.setText(current.getStatus());
            }
        } else if (current.getType().equalsIgnoreCase("5")) {
            // Type "5" puts the nature in the bill slot and the current load in the due slot.
            holder.billLabelView.setText("Nature");
            holder.billValueView.setText(current.getNature());
            holder.dueLabelView.setText("Load or CD");
            holder.dueValueView.setText(current.getLoad());
            holder.labelLayout.setVisibility(View.GONE);
            if (current.getResponse().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);

            } else {
                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.responseLabelView.setText("Response");
                holder.responseValueView.setText(current.getResponse());
                holder.statusLabelView.setText("Status");
                holder.statusView.setText(current.getStatus());
            }
            // This runs after either response branch, so the new load always appears in the
            // label/value pair left visible by the reset.
            holder.labelView.setText("New Load/CD");
            holder.valueView.setText(current.getNewLoad());
        } else if (current.getType().equalsIgnoreCase("6")) {
            // Type "6" is the only branch that shows labelLayout, filling its pay and remark pairs
            // with the signatory and the gender.
            holder.billLabelView.setText("Applicant Type");
            holder.billValueView.setText(current.getApplicantType());
            holder.dueLabelView.setText("Applicant Name");
            holder.dueValueView.setText(current.getApplicantName());
            holder.labelLayout.setVisibility(View.VISIBLE);
            holder.payLabelView.setText("Authorised Signator");
            holder.payValueView.setText(current.getAuthorisedSignatory());
            holder.remarkLabelView.setText("Gender");
            holder.remarkValueView.setText(current.getGender());
            holder.labelView.setVisibility(View.VISIBLE);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.labelView.setText("Father Name");
            holder.valueView.setText(current.getFatherName());
            if (current.getResponse().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);

            } else {
                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.responseLabelView.setText("Response");
                holder.responseValueView.setText(current.getResponse());
                holder.statusLabelView.setText("Status");
                holder.statusView.setText(current.getStatus());
            }
        } else if (current.getType().equalsIgnoreCase("7")) {
            // Type "7" shows the new tariff category and subcategory and hides the label/value
            // pair, while the response block still follows the usual rule.
            holder.billLabelView.setText("New Tariff Category");
            holder.billValueView.setText(current.getNewTariffCategory());
            holder.dueLabelView.setText("New Tariff Sub Category");
            holder.dueValueView.setText(current.getNewTariffSubCategory());
            holder.labelLayout.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.GONE);
            if (current.getResponse().trim().equalsIgnoreCase("")) {
                holder.responseLayout.setVisibility(View.GONE);

            } else {
                holder.responseLayout.setVisibility(View.VISIBLE);
                holder.responseLabelView.setText("Response");
                holder.responseValueView.setText(current.getResponse());
                holder.statusLabelView.setText("Status");
                holder.statusView.setText(current.getStatus());
            }
        }
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adaptar_complaint, parent, false);
        return new ComplaintViewHolder(view);
    }

    /**
     * This is an inner, non-static class so that its click handler can reach the adapter's items
     * and context.
     */
    class ComplaintViewHolder extends RecyclerView.ViewHolder {

        // View
        TextView requestView, officeNameView, officeCodeView, bindView;
        TextView kNoView, accountNoView, consumerNameView, statusView;
        TextView billValueView, billLabelView, dueLabelView, dueValueView;
        TextView responseLabelView, responseValueView, statusLabelView;
        TextView labelView, valueView;
        /**
         * These two layouts group rows that are shown or hidden as one block: responseLayout holds
         * response and status, and labelLayout holds the pay and remark pairs.
         */
        LinearLayout responseLayout, labelLayout;
        TextView payLabelView, payValueView, remarkLabelView, remarkValueView;
        TextView responseDateView, requestDateView;

        /**
         * Each view is looked up once per created row, so binding does no findViewById calls.
         */
        ComplaintViewHolder(View itemView) {
            super(itemView);

            // Initialize views
            requestView = itemView.findViewById(R.id.reqTxtVw);
            officeNameView = itemView.findViewById(R.id.ofxNameTxtVw);
            officeCodeView = itemView.findViewById(R.id.ofcCodeTxtVw);
            bindView = itemView.findViewById(R.id.bindTxtVw);
            kNoView = itemView.findViewById(R.id.kNoTxtVw);
            accountNoView = itemView.findViewById(R.id.accNoTxtVw);
            consumerNameView = itemView.findViewById(R.id.conNameTxtVw);
            statusView = itemView.findViewById(R.id.statusTxtVw);
            billValueView = itemView.findViewById(R.id.billValueTxtVw);
            billLabelView = itemView.findViewById(R.id.billTxtVw);
            dueLabelView = itemView.findViewById(R.id.dueTxtVw);
            dueValueView = itemView.findViewById(R.id.dueValueTxtVw);
            responseLabelView = itemView.findViewById(R.id.respTxtVw);
            responseValueView = itemView.findViewById(R.id.rspValueTxtVw);
            statusLabelView = itemView.findViewById(R.id.status);
            labelView = itemView.findViewById(R.id.labelTxtVw);
            valueView = itemView.findViewById(R.id.valueTxtVw);
            responseLayout = itemView.findViewById(R.id.responseLayout);
            labelLayout = itemView.findViewById(R.id.labelLayout);
            payLabelView = itemView.findViewById(R.id.payTxtVw);
            payValueView = itemView.findViewById(R.id.payValTxtVw);
            remarkLabelView = itemView.findViewById(R.id.rmkTxtVw);
            remarkValueView = itemView.findViewById(R.id.rmkValueTxtVw);
            responseDateView = itemView.findViewById(R.id.resDate);
            requestDateView = itemView.findViewById(R.id.reqDate);

            // Handle click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so the extra is the record now
                    // at that row. Complaint must be Serializable or Parcelable for putExtra to
                    // accept it.
                    context.startActivity(new Intent(context,
                            UpdateStatusActivity.class)
                            .putExtra("model", items
                                    .get(getAdapterPosition())));
                }
            });
        }
    }
}
