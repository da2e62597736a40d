/*
 * Lists the consumer profiles linked to the session's account and lets the user open or unlink
 * each one. Each row shows the name and a mobile/K.No line; the sign button opens DetailActivity
 * with that row's K.No. Tapping the photo asks for confirmation, checks connectivity and then
 * calls deleteProfile, which builds a request from the session's consumer id and the row's K.No.
 * Its handler removes the profile from the shared list and notifies the RecyclerView only for a
 * response entry whose Status is "1"; every other outcome ends in a dialog or toast.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ConsumerInfo;
import com.alroro.sarbjit.avvnlproject.mActivity.DetailActivity;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
    private Activity activity;
    /**
     * Shared with the caller by reference; deleteProfile removes entries from it directly, so the
     * caller's list shrinks as well.
     */
    private ArrayList<ConsumerInfo> profiles;
    /**
     * Overwritten on every bind, so it holds whichever profile was bound last, not the one the
     * user tapped.
     */
    private ConsumerInfo selectedProfile;
    /**
     * Holds the entry of a delete response's Data array that was read most recently.
     */
    private JSONObject currentResponse;

    public ProfileAdapter(Activity activity, ArrayList<ConsumerInfo> profiles) {
        this.activity = activity;
        this.profiles = profiles;
    }

    /**
     * Sets text only; the click listeners are attached once in the holder's constructor and find
     * their row through getAdapterPosition, so nothing needs rebinding here.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ProfileViewHolder viewHolder, int position) {
        selectedProfile = profiles.get(position);
        viewHolder.nameView.setText(selectedProfile.getName());
        // For example, mobile number 900 with K.No 12 is shown as "900/12".
        viewHolder.mobileView.setText(selectedProfile.getMobileNo() + "/" + selectedProfile.getKno());
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile, viewGroup, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        ImageView photoView;
        public TextView mobileView;
        Button signButton;

        ProfileViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            photoView = (ImageView) itemView.findViewById(R.id.user_profile_photo);
            mobileView = (TextView) itemView.findViewById(R.id.mobileno);
            signButton = (Button) itemView.findViewById(R.id.sign);

            // getAdapterPosition is read at click time rather than captured at bind, so the K.No
            // still matches the row after earlier rows have been removed.
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("kno", profiles.get(getAdapterPosition()).getKno()));
                }
            });

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle(null); //alert dialog title
                    alertDialog.setMessage("Are you sure you want to remove K.No Details from your Account"); //alert dialog message
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Connectivity is checked only after the user confirms; with no
                            // connection, no request is sent and only a message dialog is shown.
                            if (NetworkUtils.isNetworkConnected(activity)) {
                                deleteProfile(getAdapterPosition());
                            } else {
                                DialogUtils.showMessageDialog(null, "No Internet Connection", activity);
                            }
                        }
                    });
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                }
            });
        }
    }

    private void deleteProfile(final int pos) {
        // The profile object is kept so the response handler can find it again with indexOf,
        // because its index may shift if other rows are removed while the request is pending.
        final ConsumerInfo profile = profiles.get(pos);
        // The consumer id comes from the session and the K.No from the row; the _V parameter
        // carries the value returned by CryptoUtils.getEncodedTimestamp.
        String url = "https://avvnl.org/mobilelistener.aspx?method=7&consumerid=" + SessionManager.getInstance(activity).getConsumerId() + "&kno=" + profiles.get(pos).getKno() + "&flag=0&_V=" + CryptoUtils.getEncodedTimestamp();
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // The body is expected to be a JSON object whose Data array holds status
                    // entries, and each entry is handled in turn.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Data");
                    for (int j = 0; j < jsonArray.length(); j++) {

                        currentResponse = jsonArray.getJSONObject(j);
                        // A Status of "1" removes the row and shows the server's Response text in
                        // a dialog; any other status shows that text as a toast and keeps the row.
                        if (currentResponse.getString("Status").equals("1")) {
                            int at = profiles.indexOf(profile);
                            profiles.remove(at);
                            // notifyItemRemoved animates the removal, and notifyItemRangeChanged
                            // rebinds the rows from that index on so their content matches their
                            // new positions.
                            ProfileAdapter.this.notifyItemRemoved(at);
                            ProfileAdapter.this.notifyItemRangeChanged(at, profiles.size());
                            DialogUtils.showMessageDialog(null, currentResponse.getString("Response"), activity);
                        } else {
                            DialogUtils.showToast(currentResponse.getString("Response"), activity, false);
                        }
                    }
                } catch (UnsupportedEncodingException|JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Internet Connection Speed is Too Slow", activity, false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogUtils.showToast("Internet Connection Speed is Too Slow", activity, false);
            }
        };

        // The request runs asynchronously, so the handler acts on the list as it stands when the
        // response arrives, not as it was when the user tapped.
        NetworkConfigs.createDefaultConnectionConfig().sendRequest(activity, url, responseHandler);
    }
}
