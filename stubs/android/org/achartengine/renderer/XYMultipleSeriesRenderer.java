/*
 * Stand-in for AChartEngine 1.1.0 (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It draws nothing; it holds what it is given.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    final List<XYSeriesRenderer> renderers = new ArrayList<>();
    final Map<Double, String> xTextLabels = new TreeMap<>();
    int xLabels;
    String chartTitle, xTitle, yTitle;
    float chartTitleTextSize, axisTitleTextSize, labelsTextSize;
    boolean zoomButtonsVisible;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setChartTitleTextSize(float textSize) {
        chartTitleTextSize = textSize;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setAxisTitleTextSize(float textSize) {
        axisTitleTextSize = textSize;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setLabelsTextSize(float textSize) {
        labelsTextSize = textSize;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }
}
