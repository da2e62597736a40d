/*
 * Draws a chart of billed kWh and kVAh per month for the K number passed in the intent. onCreate
 * sets up the heading and back action and calls loadConsumption when online. loadConsumption shows
 * a progress dialog, requests the data, and keeps rows with Status "1" and a fixed billing year.
 * It turns each kept row into a ConsumptionModel with its month number and short name, then sorts
 * them by month. It builds two series and their display settings, then adds the resulting chart
 * view to chart_container. No chart is added when no row qualifies or when any step throws.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ConsumptionModel;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewConsumptionActivity extends AppCompatActivity {

    TextView headingText;
    Context context;
    ArrayList<ConsumptionModel> consumptions;

    /**
     * Holds the most recently built chart view. Each successful response adds another one to the
     * container without removing earlier ones.
     */
    private View chartView;

    private void loadConsumption() {
        Dialog dialog = DialogUtils.showProgressDialog(this);
        // kno comes from the intent extra. If that extra is absent, getStringExtra returns null
        // and the URL contains the text null.
        String url = "https://utility.example/mobilelistener.aspx?method=25&kno=" + getIntent().getStringExtra("kno") + "&consumerid=" + SessionManager.getInstance(context).getConsumerId() + "&_V=" + CryptoUtils.getEncodedTimestamp();
        System.out.println("Url = " + url);
        NetworkConfigs.getInstance().sendRequest(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing, so the dialog always goes away on this path.
                dialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray dataArray = mainObject.getJSONArray("Data");
                    consumptions = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        // Both checks ignore case. Rows with any other status or billing year are
                        // dropped, not shown as zero.
                        if (object.getString("Status").equalsIgnoreCase("1") &&
                                object.getString("BillingYear").equalsIgnoreCase("2017")) {

                            ConsumptionModel consumption = new ConsumptionModel();
                            consumption.setBillingMonth(object.getString("BilingMonth"));
                            consumption.setBilledKwh(object.getString("BilledKWH"));
                            consumption.setBilledKvah(object.getString("BilledKVAH"));
                            // parseInt throws on non-numeric month text; the outer catch then
                            // skips the whole chart.
                            consumption.setMonthNumber(Integer.parseInt(object.getString("BilingMonth")));
                            // Maps 1 to 12 onto three-letter names. Any other number leaves the
                            // month name unset on that model.
                            if (object.getString("BilingMonth").equalsIgnoreCase("1")) {
                                consumption.setMonthName("Jan");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("2")) {
                                consumption.setMonthName("Feb");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("3")) {
                                consumption.setMonthName("Mar");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("4")) {
                                consumption.setMonthName("Apr");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("5")) {
                                consumption.setMonthName("May");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("6")) {
                                consumption.setMonthName("Jun");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("7")) {
                                consumption.setMonthName("Jul");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("8")) {
                                consumption.setMonthName("Aug");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("9")) {
                                consumption.setMonthName("Sep");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("10")) {
                                consumption.setMonthName("Oct");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("11")) {
                                consumption.setMonthName("Nov");
                            } else if (object.getString("BilingMonth").equalsIgnoreCase("12")) {
                                consumption.setMonthName("Dec");
                            }
                            consumptions.add(consumption);
                        }
                    }


                    if (consumptions.size() != 0) {

                        // Sorts ascending by month number, so rows that arrive as months 5, 1, 3
                        // end up in the order 1, 3, 5.
                        Collections.sort(consumptions, new Comparator<ConsumptionModel>() {
                            @Override
                            public int compare(ConsumptionModel consumptionModel, ConsumptionModel t1) {
                                return Integer.valueOf(consumptionModel.getMonthNumber()).compareTo(t1.getMonthNumber());
                            }
                        });

                        // month holds positions 0 to n-1 in sorted order rather than the month
                        // numbers. For example, with months 1, 3, 5 it holds 0, 1, 2.
                        ArrayList<Integer> month = new ArrayList<Integer>();
                        ArrayList<Integer> kwh = new ArrayList<Integer>();
                        ArrayList<Integer> kvah = new ArrayList<Integer>();

                        for (int i = 0; i < consumptions.size(); i++) {
                            month.add(i);
                            // Integer.parseInt accepts only whole numbers. A value like "12.5"
                            // throws and, through the catch below, prevents any chart from being
                            // shown.
                            kwh.add(Integer.parseInt(consumptions.get(i).getBilledKwh()));
                            kvah.add(Integer.parseInt(consumptions.get(i).getBilledKvah()));
                        }

                        XYSeries kwhSeries;
                        XYSeries kvahSeries;

                        kwhSeries = new XYSeries("Billing KW");

                        kvahSeries = new XYSeries("Billing KVAH");

// Adding the monthly values to both series
                        for (int c = 0; c < consumptions.size(); c++) {
                            kwhSeries.add(month.get(c), kwh.get(c));
                            kvahSeries.add(month.get(c), kvah.get(c));
                        }

// Creating a dataset to hold each series
                        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
                        dataset.addSeries(kwhSeries);

                        dataset.addSeries(kvahSeries);

                        // kwhRenderer and kvahRenderer get identical settings except colour:
                        // yellow for the first, green for the second.
                        XYSeriesRenderer kwhRenderer = new XYSeriesRenderer();
                        kwhRenderer.setColor(Color.YELLOW);
                        kwhRenderer.setPointStyle(PointStyle.CIRCLE);
                        kwhRenderer.setFillPoints(true);
                        kwhRenderer.setLineWidth(8);
                        kwhRenderer.setDisplayChartValues(true);

                        XYSeriesRenderer kvahRenderer = new XYSeriesRenderer();
                        kvahRenderer.setColor(Color.GREEN);
                        kvahRenderer.setPointStyle(PointStyle.CIRCLE);
                        kvahRenderer.setFillPoints(true);
                        kvahRenderer.setLineWidth(8);
                        kvahRenderer.setDisplayChartValues(true);

// Renderer that customizes the whole chart
                        XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
                        multipleRenderer.setXLabels(0);
                        multipleRenderer.setChartTitle("Annual Consumption");
                        multipleRenderer.setChartTitleTextSize(8);
                        multipleRenderer.setXTitle("Year 2017");
                        multipleRenderer.setAxisTitleTextSize(8);
                        multipleRenderer.setYTitle("Consumption");
                        multipleRenderer.setLabelsTextSize(8);
                        multipleRenderer.setZoomButtonsVisible(true);

                        // Labels are keyed by i, the x position of the point, and use the sorted
                        // month names. For sorted months 1, 3, 5 the keys are 0, 1, 2, labelled Jan, Mar, May.
                        for (int i = 0; i < month.size(); i++) {
                            multipleRenderer.addXTextLabel(i, consumptions.get(i).getMonthName());
                        }

// Renderers are added in the same order as the series were added to the dataset
                        multipleRenderer.addSeriesRenderer(kwhRenderer);
                        multipleRenderer.addSeriesRenderer(kvahRenderer);


                        // The chart view is appended, so the container keeps whatever it already
                        // held.
                        LinearLayout chartContainer = (LinearLayout) findViewById(R.id.chart_container);

                        chartView = ChartFactory.getLineChartView(getBaseContext(), dataset, multipleRenderer);
// adding the view to the linearlayout
                        chartContainer.addView(chartView);
                    } else {
                        DialogUtils.showMessageDialog("Alert!", "No Record Found", context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showToast("Server Error", context, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure path only dismisses the dialog; no message is shown.
                dialog.dismiss();
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_consumption);

        headingText = (TextView) findViewById(R.id.headingTxtVw);
        // context is set before loadConsumption, which passes it to SessionManager, sendRequest
        // and the dialogs.
        context = this;
        consumptions = new ArrayList<>();
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewConsumptionActivity.this.finish();
            }
        });

        headingText.setText("View Consumption");

        System.out.println(" Dana = ");
        // When offline, no request is made and showExitConfirmDialog is shown instead.
        if (NetworkUtils.isNetworkConnected(this)) {
            loadConsumption();
        } else {
            DialogUtils.showExitConfirmDialog("Alert!", "No Internet Connection", this);
        }
    }
}
