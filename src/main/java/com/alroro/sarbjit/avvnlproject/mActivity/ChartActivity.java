/*
 * Plots a consumer's billed energy per month as two line series, KVAH and KWh, on an
 * MPAndroidChart LineChart. onCreate configures the chart and, when a network is available, calls
 * fetchConsumption, which GETs the history for the intent's kno and the session consumer id. The
 * response is filtered into ConsumptionModel records, which are sorted by an absolute month
 * number. updateChart then builds x labels and y entries from the records in that order. The
 * records field is shared between the response handler and the entry builders, so it must be
 * filled and sorted before updateChart reads it.
 */
package com.alroro.sarbjit.avvnlproject.mActivity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.ConsumptionModel;
import com.alroro.sarbjit.avvnlproject.utils.CryptoUtils;
import com.alroro.sarbjit.avvnlproject.utils.DialogUtils;
import com.alroro.sarbjit.avvnlproject.utils.NetworkConfigs;
import com.alroro.sarbjit.avvnlproject.utils.NetworkUtils;
import com.alroro.sarbjit.avvnlproject.utils.SessionManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartActivity extends AppCompatActivity implements
        OnChartGestureListener, OnChartValueSelectedListener
{

  /**
   * Bound in onCreate; updateChart sets its data and onChartGestureEnd clears its highlights.
   */
  private LineChart chart;
  Context context;
  /**
   * Replaced by a new list on each response; the index of a record in this list is the x position
   * of its point.
   */
  ArrayList<ConsumptionModel> records;
  TextView heading;

  /**
   * <h1>fetchConsumption</h1>
   * This method is used to send a request
   * to server to fetch the consumption details
   * associated with the consumer.
   */
  private void fetchConsumption()
  {
    // Dismissed in both onSuccess and onFailure.
    final Dialog progressDialog = DialogUtils.showProgressDialog(this);
    String url = "https://power-board.example/mobilelistener.aspx?method=25&kno=" + getIntent().getStringExtra("kno") + "&consumerid=" + SessionManager.getInstance(context).getConsumerId() + "&_V=" + CryptoUtils.getEncodedTimestamp();
    System.out.println("Url = " + url);
    NetworkConfigs.createDefaultConnectionConfig().get(context, url, new AsyncHttpResponseHandler()
    {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
      {
        progressDialog.dismiss();
        try
        {
          String body = new String(responseBody, "UTF-8");

          JSONObject json = new JSONObject(body);
          JSONArray jsonArray = json.getJSONArray("Data");
          records = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++)
          {
            JSONObject res = jsonArray.getJSONObject(i);
            // Keeps only entries with Status "1" (any case) and a BillingYear of 2017 or later. A
            // non-numeric year throws NumberFormatException, which the catch below reports as a
            // server error.
            if (res.getString("Status").equalsIgnoreCase("1") && Integer.parseInt(res.getString("BillingYear")) >= 2017)
            {
              ConsumptionModel model = new ConsumptionModel();
              // The month is read from the key "BilingMonth" as spelled here, and the same value
              // feeds both the month number and the label. For example, December of year Y gives
              // 12Y+12 and January of Y+1 gives 12Y+13, so the sort keeps them adjacent and in
              // order.
              model.setBillingMonth(res.getString("BilingMonth"));
              model.setKwh(res.getString("BilledKWH"));
              model.setKvah(res.getString("BilledKVAH"));
              // months counted from year 0, so that the sort below keeps the years in order
              model.setMonthNumber(Integer.parseInt(res.getString("BillingYear")) * 12 + Integer.parseInt(res.getString("BilingMonth")));
              // Labels are assigned only for the exact strings "1" to "12"; any other value, such
              // as "01", leaves the label unset.
              if (res.getString("BilingMonth").equalsIgnoreCase("1"))
                model.setMonthLabel("Jan");
              else if (res.getString("BilingMonth").equalsIgnoreCase("2"))
                model.setMonthLabel("Feb");
              else if (res.getString("BilingMonth").equalsIgnoreCase("3"))
                model.setMonthLabel("Mar");
              else if (res.getString("BilingMonth").equalsIgnoreCase("4"))
                model.setMonthLabel("Apr");
              else if (res.getString("BilingMonth").equalsIgnoreCase("5"))
                model.setMonthLabel("May");
              else if (res.getString("BilingMonth").equalsIgnoreCase("6"))
                model.setMonthLabel("Jun");
              else if (res.getString("BilingMonth").equalsIgnoreCase("7"))
                model.setMonthLabel("Jul");
              else if (res.getString("BilingMonth").equalsIgnoreCase("8"))
                model.setMonthLabel("Aug");
              else if (res.getString("BilingMonth").equalsIgnoreCase("9"))
                model.setMonthLabel("Sep");
              else if (res.getString("BilingMonth").equalsIgnoreCase("10"))
                model.setMonthLabel("Oct");
              else if (res.getString("BilingMonth").equalsIgnoreCase("11"))
                model.setMonthLabel("Nov");
              else if (res.getString("BilingMonth").equalsIgnoreCase("12"))
                model.setMonthLabel("Dec");
              records.add(model);
            }
            // This check sits inside the for loop. After each entry, a non-empty list is sorted
            // and updateChart rebuilds the chart from it, so the last pass charts every kept entry
            // oldest first.
            if (records.size() != 0)
            {
              Collections.sort(records, new Comparator<ConsumptionModel>()
              {
                @Override
                public int compare(ConsumptionModel first, ConsumptionModel second)
                {
                  // Ascending order by month number puts the oldest month at x index 0.
                  return ((Integer) first.getMonthNumber()).compareTo(second.getMonthNumber());
                }
              });
              updateChart();

            }
          }
        } catch (Exception e)
        {
          e.printStackTrace();
          DialogUtils.showToast("Server Error", context, false);
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
      {
        progressDialog.dismiss();
      }
    });
  }

  /**
   * <h1>updateChart</h1>
   * This method is used to create the line data sets and set the chart data.
   */
  private void updateChart()
  {
    // Labels and both entry lists come from the same sorted records, so label i names the month of
    // point i in each series.
    ArrayList<String> xValues = monthLabels();
    ArrayList<Entry> yValuesKvah = kvahEntries();
    ArrayList<Entry> yValuesKwh = kwhEntries();

    LineDataSet setChartKvah = new LineDataSet(yValuesKvah, "KVAH");

    // Fill alpha is 110 of 255 under each line. Both series share this styling and differ only in
    // their values and legend label.
    setChartKvah.setFillAlpha(110);
    setChartKvah.setFillColor(Color.parseColor("#fb7005"));
    setChartKvah.setColor(Color.BLACK);
    setChartKvah.setCircleColor(Color.BLACK);
    setChartKvah.setLineWidth(1f);
    setChartKvah.setCircleRadius(3f);
    setChartKvah.setDrawCircleHole(false);
    setChartKvah.setValueTextSize(9);
    setChartKvah.setDrawFilled(true);

    LineDataSet setChartKwh = new LineDataSet(yValuesKwh, "KWh");

    setChartKwh.setFillAlpha(110);
    setChartKwh.setFillColor(Color.parseColor("#fb7005"));
    setChartKwh.setColor(Color.BLACK);
    setChartKwh.setCircleColor(Color.BLACK);
    setChartKwh.setLineWidth(1f);
    setChartKwh.setCircleRadius(3f);
    setChartKwh.setDrawCircleHole(false);
    setChartKwh.setValueTextSize(9);
    setChartKwh.setDrawFilled(true);

    ArrayList<ILineDataSet> appendData = new ArrayList<>();
    appendData.add(setChartKvah);
    appendData.add(setChartKwh);
    // KVAH is data set 0 and KWh is data set 1; that index is the dataSetIndex passed to
    // onValueSelected.
    LineData data = new LineData(xValues, appendData);

    chart.setData(data);
  }

  private ArrayList<String> monthLabels()
  {
    ArrayList<String> xValues = new ArrayList<>();

    for (int i = 0; i < this.records.size(); i++)
    {
      xValues.add(records.get(i).getMonthLabel());
    }
    return xValues;
  }

  private ArrayList<Entry> kvahEntries()
  {
    ArrayList<Entry> yVals = new ArrayList<>();
    for (int i = 0; i < records.size(); i++)
    {
      // Float.parseFloat throws on a null or non-numeric value. updateChart runs inside the
      // response try block, so the error becomes a "Server Error" toast.
      float val = Float.parseFloat(records.get(i).getKvah());
      // The x position is the record's list index, e.g. the third sorted month sits at x 2.
      yVals.add(new Entry(val, i));
    }
    return yVals;
  }

  private ArrayList<Entry> kwhEntries()
  {
    ArrayList<Entry> yVals = new ArrayList<>();
    for (int i = 0; i < records.size(); i++)
    {
      float val = Float.parseFloat(records.get(i).getKwh());
      yVals.add(new Entry(val, i));
    }
    return yVals;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The fullscreen flag hides the status bar while this screen is shown.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_chart);
    heading = findViewById(R.id.headingTxtVw);
    context = ChartActivity.this;
    records = new ArrayList<>();
    findViewById(R.id.image).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        finish();
      }
    });

    heading.setText("View Consumption");

    chart = findViewById(R.id.linechart);
    chart.setOnChartGestureListener(this);
    chart.setOnChartValueSelectedListener(this);
    chart.setDrawGridBackground(false);

    // The handler is created on the main thread, so its callbacks run only after this method
    // returns and the chart setup below is complete. Without a network, no request is made and
    // DialogUtils.showExitConfirmDialog shows the alert instead, leaving the chart empty.
    if (NetworkUtils.isNetworkConnected(this))
      fetchConsumption();
    else
      DialogUtils.showExitConfirmDialog("Alert!", "No Internet Connection", this);

    Legend legend = chart.getLegend();
    legend.setForm(Legend.LegendForm.LINE);

    chart.setDescription("View Consumption");

    // Extra text shown while the chart has no data, for example before the response arrives or
    // when every entry was filtered out.
    chart.setNoDataTextDescription("You need to provide data for the chart.");

    // enable touch gestures
    chart.setTouchEnabled(true);

    // enable scaling and dragging
    chart.setDragEnabled(true);
    chart.setScaleEnabled(true);

    LimitLine topLimit = new LimitLine(130f, "Upper Limit");

    // draw a dashed line
    topLimit.setLineWidth(4f);
    topLimit.enableDashedLine(10f, 10f, 0f);
    topLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
    topLimit.setTextSize(10f);

    LimitLine botLimit = new LimitLine(-30f, "Lower Limit");
// draw a dashed line
    botLimit.setLineWidth(4f);
    botLimit.enableDashedLine(10f, 10f, 0f);
    botLimit.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
    botLimit.setTextSize(10f);

    YAxis leftAxis = chart.getAxisLeft();

    // Starts the left axis with no limit lines, whatever it held before.
    leftAxis.removeAllLimitLines();
    leftAxis.enableGridDashedLine(10f, 10f, 0f);
    leftAxis.setDrawZeroLine(false);
    leftAxis.setDrawLimitLinesBehindData(true);

    // disable dual axis (only use LEFT axis)
    chart.getAxisRight().setEnabled(false);

    // Animates along the x axis over 2500 ms with a quartic ease-in-out.
    chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

    chart.invalidate();

  }


  /**
   * This and the other empty callbacks below are required by the two listener interfaces and take
   * no action.
   */
  @Override
  public void onChartScale(MotionEvent me, float scaleX, float scaleY)
  {

  }

  @Override
  public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastGesture)
  {
    // After any gesture other than a single tap, such as a drag or pinch, highlighted values are
    // cleared; a single tap keeps the highlight it set.
    if (lastGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
      chart.highlightValues(null);

  }

  @Override
  public void onNothingSelected()
  {

  }

  @Override
  public void onChartLongPressed(MotionEvent me)
  {

  }

  @Override
  public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastGesture)
  {

  }

  @Override
  public void onChartTranslate(MotionEvent me, float dX, float dY)
  {

  }

  @Override
  public void onChartDoubleTapped(MotionEvent me)
  {

  }

  @Override
  public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY)
  {

  }

  @Override
  public void onChartSingleTapped(MotionEvent event)
  {

  }

  @Override
  public void onValueSelected(Entry e, int dataSetIndex, Highlight highlight)
  {

  }
}
