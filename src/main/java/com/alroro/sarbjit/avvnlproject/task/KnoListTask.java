/*
 * Fetches the kno numbers linked to the signed-in consumer and saves them in SessionManager.
 * doInBackground builds a GET URL from the session's consumer id and an encoded timestamp and
 * passes it to the fallback client. onSuccess collects "KNo" from each "Data" entry whose Status
 * is "1". onPostExecute stores the list only if knoList has been set, which happens only in
 * onSuccess.
 */
package com.alroro.sarbjit.avvnlproject.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnoListTask extends AsyncTask<Void, Void, Void> {


    @SuppressLint("StaticFieldLeak")
    private Context context;

    /**
     * Stays null until onSuccess runs, so after a failure the stored list is left unchanged.
     */
    private ArrayList<String> knoList;

    public KnoListTask(Context context) {
        this.context = context;
    }

    private void fetchKnoList() {

        String strEncoded = null;
        try {
            // A ParseException is only logged, which leaves strEncoded null for the next step.
            strEncoded = CryptoUtils.encodeTimestamp(System.currentTimeMillis());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Newlines are removed from the encoded timestamp, and the single-argument
        // URLEncoder.encode then encodes it with the platform default charset.
        strEncoded = URLEncoder.encode(strEncoded.replaceAll("\n", ""));
        String url = "https://utility-portal.example/mobilelistener.aspx?method=5&consumerid=" +
                SessionManager.getInstance(context).getConsumerId() + "&_V=" + strEncoded;

        // the handler is made on this background thread, which has no Looper; the sync client answers on this thread
        NetworkConfigs.createFallbackConnectionConfig().get(context, url, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String response = null;
                try {
                    // The list is created before parsing starts, so a body that fails partway
                    // still leaves a non-null list holding the entries read so far, and that list
                    // gets stored.
                    knoList = new ArrayList<>();
                    response = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Entries whose Status is not "1" are skipped; for example, three entries
                        // with Status "1", "0", "1" give a two-element list.
                        if (jsonObject.getString("Status").equals("1")) {
                            knoList.add(jsonObject.getString("KNo"));
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fetchKnoList();
        return null;
    }

    @Override
    protected void onPostExecute(Void avoid) {
        super.onPostExecute(avoid);
        // Null means no successful response set the list, so the session keeps its previous list.
        if (knoList != null) {
            SessionManager.getInstance(context).setKnoList(knoList);
        }
    }
}
