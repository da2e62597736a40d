/*
 * Shows service-request status records (ComplaintStatusItem) in adaptar_complaint rows and opens
 * ViewStatusActivity for a tapped row. Every row shows the same header fields. The item's type
 * string, "1" to "7", then picks which captions fill the shared bill, due and label/value slots
 * and which of them, labelLayout and responseLayout are hidden. Holders are recycled, so binding
 * first makes six slot views visible again, and each type branch then sets both layouts'
 * visibility itself. The inner holder reads the adapter's items and context, so row clicks resolve
 * against the current list.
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
import com.alroro.sarbjit.avvnlproject.model.ComplaintStatusItem;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewStatusActivity;

import java.util.ArrayList;

public class ServiceRequestStatusAdapter extends RecyclerView.Adapter<ServiceRequestStatusAdapter.StatusViewHolder> {
    /**
     * Read by getItemCount, by binding and by the click listener. The adapter keeps the reference
     * it was given, so a caller that changes this list needs a RecyclerView notify call before the
     * change shows.
     */
    private ArrayList<ComplaintStatusItem> items;
    /**
     * Used only to start ViewStatusActivity from row clicks.
     */
    private Context context;

    public ServiceRequestStatusAdapter(Context context, ArrayList<ComplaintStatusItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * SetTextI18n is suppressed because the captions below are literal strings.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(StatusViewHolder statusViewHolder, int position) {
        // The nine header fields, from request number to resolution date, are set for every type
        // before the type branch.
        ComplaintStatusItem model = items.get(position);
        statusViewHolder.requestView.setText(model.getRequestNo());
        statusViewHolder.officeNameView.setText(model.getOfficeName());
        statusViewHolder.officeCodeView.setText(model.getOfficeCode());
        statusViewHolder.bindView.setText(model.getBindNo());
        statusViewHolder.kNoView.setText(model.getKNo());
        statusViewHolder.accountNoView.setText(model.getAccountNo());
        statusViewHolder.consumerNameView.setText(model.getConsumerName());
        statusViewHolder.requestDateView.setText(model.getRequestDate());
        statusViewHolder.resolutionDateView.setText(model.getResolutionDate());
        // a recycled row may come with views that another type hid
        statusViewHolder.billLabelView.setVisibility(View.VISIBLE);
        statusViewHolder.billValueView.setVisibility(View.VISIBLE);
        statusViewHolder.dueLabelView.setVisibility(View.VISIBLE);
        statusViewHolder.dueValueView.setVisibility(View.VISIBLE);
        statusViewHolder.labelView.setVisibility(View.VISIBLE);
        statusViewHolder.valueView.setVisibility(View.VISIBLE);
        // The request type decides which labels and values are shown
        if (model.getType().equalsIgnoreCase("1")) {
            statusViewHolder.billLabelView.setText("Remarks");
            statusViewHolder.billValueView.setText(model.getRemarks());
            statusViewHolder.dueLabelView.setVisibility(View.GONE);
            statusViewHolder.dueValueView.setVisibility(View.GONE);
            statusViewHolder.labelLayout.setVisibility(View.GONE);
            // A response that is empty after trim, such as "  ", hides the response block.
            // Otherwise the response is shown with its status. Either way, labelView and valueView
            // end up hidden for this type.
            if (model.getResponse().trim().equalsIgnoreCase("")) {
                statusViewHolder.responseLayout.setVisibility(View.GONE);
                statusViewHolder.labelView.setVisibility(View.GONE);
                statusViewHolder.valueView.setVisibility(View.GONE);
            } else {
                statusViewHolder.responseLayout.setVisibility(View.VISIBLE);
                statusViewHolder.responseLabelView.setText("Response");
                statusViewHolder.responseValueView.setText(model.getResponse());
                statusViewHolder.statusLabelView.setText("Status");
                statusViewHolder.statusValueView.setText(model.getStatus());
                statusViewHolder.labelView.setVisibility(View.GONE);
                statusViewHolder.valueView.setVisibility(View.GONE);
            }
            return;
        } else if (model.getType().equalsIgnoreCase("2")) {
            statusViewHolder.billLabelView.setText("Reason");
            statusViewHolder.billValueView.setText(model.getReason());
            statusViewHolder.dueLabelView.setText("Remarks");
            statusViewHolder.dueValueView.setText(model.getRemarks());
            statusViewHolder.labelLayout.setVisibility(View.GONE);
            if (model.getResponse().trim().equalsIgnoreCase("")) {
                statusViewHolder.responseLayout.setVisibility(View.GONE);
                statusViewHolder.labelView.setVisibility(View.GONE);
                statusViewHolder.valueView.setVisibility(View.GONE);
            } else {
                statusViewHolder.responseLayout.setVisibility(View.VISIBLE);
                statusViewHolder.responseLabelView.setText("Response");
                statusViewHolder.responseValueView.setText(model.getResponse());
                statusViewHolder.statusLabelView.setText("Status");
                statusViewHolder.statusValueView.setText(model.getStatus());
                statusViewHolder.labelView.setVisibility(View.GONE);
                statusViewHolder.valueView.setVisibility(View.GONE);
            }
            return;
        } else if (model.getType().equalsIgnoreCase("3")) {
            statusViewHolder.billLabelView.setText("Nature");
            statusViewHolder.billValueView.setText(model.getNature());
            statusViewHolder.dueLabelView.setText("Reason");
            statusViewHolder.dueValueView.setText(model.getReason());
            statusViewHolder.labelLayout.setVisibility(View.GONE);
            if (model.getResponse().trim().equalsIgnoreCase("")) {
                statusViewHolder.responseLayout.setVisibility(View.GONE);
                statusViewHolder.labelView.setVisibility(View.GONE);
                statusViewHolder.valueView.setVisibility(View.GONE);
            } else {
                statusViewHolder.responseLayout.setVisibility(View.VISIBLE);
                statusViewHolder.responseLabelView.setText("Response");
                statusViewHolder.responseValueView.setText(model.getResponse());
                statusViewHolder.statusLabelView.setText("Status");
                statusViewHolder.statusValueView.setText(model.getStatus());
                statusViewHolder.labelView.setVisibility(View.GONE);
                statusViewHolder.valueView.setVisibility(View.GONE);
            }
            return;
        } else if (model.getType().equalsIgnoreCase("4")) {
            statusViewHolder.billLabelView.setVisibility(View.GONE);
            statusViewHolder.billValueView.setVisibility(View.GONE);
            statusViewHolder.labelView.setText("Want to Reconnection your Services");
            // Only a reconnection value of "1" (case ignored) shows Yes. Any other value, for
            // example "0", shows No.
            if (model.getReconnection().equalsIgnoreCase("1")) {
                statusViewHolder.valueView.setText("Yes");
            } else {
                statusViewHolder.valueView.setText("No");
            }
            statusViewHolder.dueLabelView.setVisibility(View.GONE);
            statusViewHolder.dueValueView.setVisibility(View.GONE);
            statusViewHolder.labelLayout.setVisibility(View.GONE);
            if (model.getResponse().trim().equalsIgnoreCase("")) {
                statusViewHolder.responseLayout.setVisibility(View.GONE);
            } else {
                statusViewHolder.responseLayout.setVisibility(View.VISIBLE);
                statusViewHolder.responseLabelView.setText("Response");
                statusViewHolder.responseValueView.setText(model.getResponse());
                statusViewHolder.statusLabelView.setText("Status");
                statusViewHolder.statusValueView.setText(model.getStatus());
            }
            return;
        } else if (model.getType().equalsIgnoreCase("5")) {
            statusViewHolder.billLabelView.setText("Nature");
            statusViewHolder.billValueView.setText(model.getNature());
            statusViewHolder.dueLabelView.setText("Load or CD");
            statusViewHolder.dueValueView.setText(model.getNewLoad());
            statusViewHolder.labelLayout.setVisibility(View.GONE);
            if (model.getResponse().trim().equalsIgnoreCase("")) {
                statusViewHolder.responseLayout.setVisibility(View.GONE);
            } else {
                statusViewHolder.responseLayout.setVisibility(View.VISIBLE);
                statusViewHolder.responseLabelView.setText("Response");
                statusViewHolder.responseValueView.setText(model.getResponse());
                statusViewHolder.statusLabelView.setText("Status");
                statusViewHolder.statusValueView.setText(model.getStatus());
            }
            statusViewHolder.labelView.setText("New Load/CD");
            statusViewHolder.valueView.setText(model.getNewLoadCd());
            return;
        } else if (model.getType().equalsIgnoreCase("6")) {
            statusViewHolder.billLabelView.setText("Applicant Type");
            statusViewHolder.billValueView.setText(model.getApplicantType());
            statusViewHolder.dueLabelView.setText("Applicant Name");
            statusViewHolder.dueValueView.setText(model.getApplicantName());
            statusViewHolder.labelLayout.setVisibility(View.VISIBLE);
            statusViewHolder.paymentLabelView.setText("Authorised Signatory");
            statusViewHolder.paymentValueView.setText(model.getAuthorisedSignatory());
            statusViewHolder.remarkLabelView.setText("Gender");
            statusViewHolder.remarkValueView.setText(model.getGender());
            statusViewHolder.labelView.setVisibility(View.VISIBLE);
            statusViewHolder.valueView.setVisibility(View.VISIBLE);
            statusViewHolder.labelView.setText("Father Name");
            statusViewHolder.valueView.setText(model.getFatherName());
            if (model.getResponse().trim().equalsIgnoreCase("")) {
                statusViewHolder.responseLayout.setVisibility(View.GONE);
            } else {
                statusViewHolder.responseLayout.setVisibility(View.VISIBLE);
                statusViewHolder.responseLabelView.setText("Response");
                statusViewHolder.responseValueView.setText(model.getResponse());
                statusViewHolder.statusLabelView.setText("Status");
                statusViewHolder.statusValueView.setText(model.getStatus());
            }
            return;
        } else if (model.getType().equalsIgnoreCase("7")) {
            statusViewHolder.billLabelView.setText("New Tariff Category");
            statusViewHolder.billValueView.setText(model.getNewTariffCategory());
            statusViewHolder.dueLabelView.setText("New Tariff Sub Category");
            statusViewHolder.dueValueView.setText(model.getNewTariffSubCategory());
            statusViewHolder.labelLayout.setVisibility(View.GONE);
            statusViewHolder.labelView.setVisibility(View.GONE);
            statusViewHolder.valueView.setVisibility(View.GONE);
            if (model.getResponse().trim().equalsIgnoreCase("")) {
                statusViewHolder.responseLayout.setVisibility(View.GONE);
            } else {
                statusViewHolder.responseLayout.setVisibility(View.VISIBLE);
                statusViewHolder.responseLabelView.setText("Response");
                statusViewHolder.responseValueView.setText(model.getResponse());
                statusViewHolder.statusLabelView.setText("Status");
                statusViewHolder.statusValueView.setText(model.getStatus());
            }
            return;
        }

    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it; the parent
     * only supplies layout params.
     */
    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adaptar_complaint, viewGroup, false);
        return new StatusViewHolder(view);
    }

    /**
     * Non-static inner class, so the click listener reads items and context from the enclosing
     * adapter. Each lookup below targets an id in adaptar_complaint. If a view is missing from
     * that layout, its field is null and the first bind fails on it.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {
        TextView requestView, officeNameView, officeCodeView, bindView, kNoView, accountNoView, consumerNameView, statusValueView;
        /**
         * The bill, due and label/value pairs are generic slots whose captions change with the
         * request type. Their names do not say what each type shows in them.
         */
        TextView billValueView, billLabelView;
        TextView dueLabelView, dueValueView;
        TextView responseLabelView, responseValueView, statusLabelView;
        TextView labelView, valueView;
        /**
         * responseLayout is toggled together with the response text. labelLayout is toggled with
         * the payment and remark pairs, which only type "6" fills.
         */
        LinearLayout responseLayout, labelLayout;
        TextView paymentLabelView, paymentValueView, remarkLabelView, remarkValueView;
        TextView resolutionDateView, requestDateView;

        StatusViewHolder(View itemView) {
            super(itemView);
            requestView = itemView.findViewById(R.id.reqTxtVw);
            officeNameView = itemView.findViewById(R.id.ofxNameTxtVw);
            officeCodeView = itemView.findViewById(R.id.ofcCodeTxtVw);
            bindView = itemView.findViewById(R.id.bindTxtVw);
            kNoView = itemView.findViewById(R.id.kNoTxtVw);
            accountNoView = itemView.findViewById(R.id.accNoTxtVw);
            consumerNameView = itemView.findViewById(R.id.conNameTxtVw);
            statusValueView = itemView.findViewById(R.id.statusTxtVw);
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
            paymentLabelView = itemView.findViewById(R.id.payTxtVw);
            paymentValueView = itemView.findViewById(R.id.payValTxtVw);
            remarkLabelView = itemView.findViewById(R.id.rmkTxtVw);
            remarkValueView = itemView.findViewById(R.id.rmkValueTxtVw);
            resolutionDateView = itemView.findViewById(R.id.resDate);
            requestDateView = itemView.findViewById(R.id.reqDate);
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder opens the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ComplaintStatusItem must be Serializable or Parcelable for putExtra to
                    // accept it. ViewStatusActivity receives it under "model".
                    context.startActivity(new Intent(context, ViewStatusActivity.class).putExtra("model", items.get(getAdapterPosition())));
                }
            });
        }
    }
}
