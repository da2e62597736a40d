/*
 * Builds a menu of service entries and sends each tap to the matching screen. The type string
 * picks one of two modes. If it is empty or "request", rows come from the parallel titles and
 * icons arrays. Otherwise rows come from the RequestItem list with a fixed category icon and, for
 * employees, a pending text. Taps are routed by whether the session has an employee id, by the
 * user type, and by words in the row title. Most taps also finish the hosting activity, so the
 * context must be an Activity.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.RequestItem;
import com.alroro.sarbjit.avvnlproject.mActivity.ComplaintListActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.NewConnectionListActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.SearchTrustBasedBillActivity;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewBill;
import com.alroro.sarbjit.avvnlproject.mActivity.ViewServiceActivity;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import java.util.ArrayList;

public class ServiceMenuAdapter extends RecyclerView.Adapter<ServiceMenuAdapter.ServiceMenuHolder> {
    /**
     * Used for inflation, for session lookups and for starting screens; the click handler also
     * casts it to Activity to finish it.
     */
    private Context context;
    /**
     * Gives the row labels in request mode. In every mode it is also read for the last-row check
     * and for the title keywords that route clicks.
     */
    private String[] titles;
    /**
     * Drawable ids matched to titles by index; in request mode it must be at least as long as
     * titles.
     */
    private int[] icons;
    private String type;
    /**
     * Row source when type is neither empty nor "request"; otherwise ignored.
     */
    private ArrayList<RequestItem> items;

    public ServiceMenuAdapter(Context context, String[] labels, int[] icons, ArrayList<RequestItem> items, String type) {
        this.context = context;
        this.titles = labels;
        this.icons = icons;
        this.items = items;
        this.type = type;
    }

    @Override
    public ServiceMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlayout, parent, false);
        return new ServiceMenuHolder(v);
    }

    /**
     * Shows a title-less dialog with fixed wording about a shift connection request and lists the
     * documents from the documents_shift string. The request number view is hidden, and the OK
     * button only dismisses the dialog.
     */
    @SuppressLint("SetTextI18n")
    public void showSuccessDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.before_request)).setText("Dear customer, your Request for Shift Connection Change has been registered successfully with request number :");
        ((TextView) dialog.findViewById(R.id.requestId)).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.docs)).setText(context.getResources().getString(R.string.documents_shift));
        Button btnOkay = (Button) dialog.findViewById(R.id.btnOkay);
        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // The row count uses the same mode test as binding, with case ignored: "Request" counts
        // titles.length, while any other non-empty type counts items.size().
        if (type.equalsIgnoreCase("") || type.equalsIgnoreCase("request"))
            return titles.length;
        else
            return items.size();
    }

    @Override
    public void onBindViewHolder(ServiceMenuHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (type.equalsIgnoreCase("") || type.equalsIgnoreCase("request")) {
            holder.title.setText(titles[position]);
            holder.icon.setImageResource(icons[position]);
        } else {
            holder.title.setText(items.get(position).getTitle());
            holder.icon.setImageResource(R.drawable.ic_category);
            // Pending text appears only when an employee id is stored and the row index is not
            // titles.length - 1. The early return skips the hide below, so every other path hides
            // the text, which also clears it on a recycled row.
            if (!SessionManager.getInstance(context).getEmployeeId().equalsIgnoreCase("") && position != (titles.length - 1)) {
                holder.pendingText.setVisibility(View.VISIBLE);
                holder.pendingText.setText(items.get(position).getPendingText());
                return;
            }
        }
        holder.pendingText.setVisibility(View.GONE);
    }

    class ServiceMenuHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        TextView pendingText;

        ServiceMenuHolder(View v) {
            super(v);
            // title is the TextView with id meter_request in rowlayout, used for every entry in
            // both modes.
            title = (TextView) v.findViewById(R.id.meter_request);
            icon = (ImageView) v.findViewById(R.id.image);
            pendingText = (TextView) v.findViewById(R.id.pendTxtVw);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A customer session is one whose stored employee id is empty.
                    if (SessionManager.getInstance(context).getEmployeeId().equalsIgnoreCase("")) {
                        if (getAdapterPosition() == (titles.length - 1)) {
                            // The last entry only shows the dialog and keeps this screen open
                            showSuccessDialog();
                            return;
                        } else if (!ServiceMenuAdapter.this.type.trim().equalsIgnoreCase("")) {
                            String typeId = String.valueOf(getAdapterPosition() + 1);
                            System.out.println("Employee typeId = " + typeId);
                            context.startActivity(new Intent(context, ViewServiceActivity.class)
                                    .putExtra("id", typeId)
                                    .putExtra("title", titles[getAdapterPosition()])
                                    .putExtra("type", ServiceMenuAdapter.this.type)
                                    .putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                        } else {
                            // A blank type opens ViewBill with the zero-based position as a string
                            // instead.
                            context.startActivity(new Intent(context, ViewBill.class)
                                    .putExtra("position", String.valueOf(getAdapterPosition()))
                                    .putExtra("type", ServiceMenuAdapter.this.type)
                                    .putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                        }
                    } else {
                        // User type "7" takes a shorter routing chain that returns before the
                        // finish call, so this screen stays open beneath the new one.
                        if (SessionManager.getInstance(context).getUserType().equals("7")) {
                            // The checks run in order and the first match wins, so a title with
                            // both "Bill" and "Correction" never reaches the later tests. A title
                            // that matches none starts nothing.
                            if (titles[getAdapterPosition()].contains("Trust") &&
                                    !SessionManager.getInstance(context).getEmployeeId().equalsIgnoreCase("")) {
                                context.startActivity(new Intent(context, SearchTrustBasedBillActivity.class)
                                        .putExtra("id", "8")
                                        .putExtra("title", titles[getAdapterPosition()])
                                        .putExtra("type", ServiceMenuAdapter.this.type)
                                        .putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (titles[getAdapterPosition()].contains("Bill") &&
                                    titles[getAdapterPosition()].contains("Correction")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "1")
                                        .putExtra("title", titles[getAdapterPosition()])
                                        .putExtra("type", ServiceMenuAdapter.this.type)
                                        .putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (titles[getAdapterPosition()].contains("Load")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "5")
                                        .putExtra("title", titles[getAdapterPosition()])
                                        .putExtra("type", ServiceMenuAdapter.this.type)
                                        .putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (titles[getAdapterPosition()].contains("Meter")) {
                                context.startActivity(new Intent(context, ComplaintListActivity.class)
                                        .putExtra("id", "2")
                                        .putExtra("title", titles[getAdapterPosition()])
                                        .putExtra("type", ServiceMenuAdapter.this.type)
                                        .putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                            } else if (titles[getAdapterPosition()].contains("New")) {
                                // Only the type and the caller tag are sent here, with no id or
                                // title.
                                Intent intent=new Intent(context, NewConnectionListActivity.class);
                                intent.putExtra("type", ServiceMenuAdapter.this.type);
                                intent.putExtra("ActivityNickNameHandler", "ServiceRequestActivity");
                                context.startActivity(intent);
                            } else if (titles[getAdapterPosition()].contains("Payment History")) {
                                // Both history entries open ViewBill with the session's consumer
                                // id, the "isemployee" flag and a profile of "payment_history" or
                                // "bill_history".
                                context.startActivity(new Intent(context, ViewBill.class)
                                        .putExtra("consumer_id", SessionManager.getInstance(context).getConsumerId())
                                        .putExtra("isemployee", "yes")
                                        .putExtra("profile", "payment_history"));
                            } else if (titles[getAdapterPosition()].contains("Bill History")) {
                                context.startActivity(new Intent(context, ViewBill.class)
                                        .putExtra("consumer_id", SessionManager.getInstance(context).getConsumerId())
                                        .putExtra("isemployee", "yes")
                                        .putExtra("profile", "bill_history"));
                            }
                            return;
                        }
                        // Other employee user types map the title to an id string by keyword,
                        // testing in a fixed order where the first match wins. For example, "Meter
                        // Load Change" yields "5" because "Load" is tested before "Meter". If
                        // nothing matches, the id stays empty.
                        String id = "";
                        // This check needs the full phrase "Trust Based Bills" to give "8", while
                        // the launch test below only looks for "Trust".
                        if (titles[getAdapterPosition()].contains("Trust Based Bills") && !SessionManager.getInstance(context).getEmployeeId().equalsIgnoreCase("")) {
                            id = "8";
                        } else if (titles[getAdapterPosition()].contains("Bill") && titles[getAdapterPosition()].contains("Correction")) {
                            id = "1";
                        } else if (titles[getAdapterPosition()].contains("Category")) {
                            id = "7";
                        } else if (titles[getAdapterPosition()].contains("Disconnection")) {
                            id = "3";
                        } else if (titles[getAdapterPosition()].contains("Load")) {
                            id = "5";
                        } else if (titles[getAdapterPosition()].contains("Meter")) {
                            id = "2";
                        } else if (titles[getAdapterPosition()].contains("Name")) {
                            id = "6";
                        } else if (titles[getAdapterPosition()].contains("Reconnection")) {
                            id = "4";
                        }
                        // Trust rows go to the trust-based bill search with a fixed id of "8";
                        // every other row goes to ComplaintListActivity with the id chosen above.
                        if (titles[getAdapterPosition()].contains("Trust") && !SessionManager.getInstance(context).getEmployeeId().equalsIgnoreCase("")) {
                            context.startActivity(new Intent(context, SearchTrustBasedBillActivity.class)
                                    .putExtra("id", "8")
                                    .putExtra("title", titles[getAdapterPosition()])
                                    .putExtra("type", ServiceMenuAdapter.this.type)
                                    .putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                        } else {
                            context.startActivity(new Intent(context, ComplaintListActivity.class)
                                    .putExtra("id", id)
                                    .putExtra("title", titles[getAdapterPosition()])
                                    .putExtra("type", ServiceMenuAdapter.this.type)
                                    .putExtra("ActivityNickNameHandler", "ServiceRequestActivity"));
                        }
                    }
                    ((Activity) context).finish();
                }
            });
        }
    }

}
