package com.library;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class StepIndicator {

    private Paint.FontMetricsInt fontMetrics = null;

    public enum State {
        DEFAULT, WRONG, RIGHT, SKIPPED, CURRENT, PEOCESSED
    }

    // indicator fields
    String label = "x";
    int textColor = Color.WHITE;
    int fillColor = 0xFFFF5599;
    int borderColor = 0xFFFF5599;
    float borderWidth = 2;

    // indicator references
    Circle circle = null;
    NavigationBar navBar = null;

    // paints
    Paint textPaint = null;
    Paint fillPaint = null;
    Paint borderPaint = null;

    /**
     * StepIndicator constructor
     *
     * @param navBar      The navigation bar that holds this indicator
     * @param circle      The circle of this indicator, text will
     *                    be drawn at its center
     * @param label       The text drawn inside this indicator
     * @param borderWidth The stroke width of the indicator border in pixels
     */
    public StepIndicator(NavigationBar navBar, Circle circle, String label, float borderWidth) {
        this.borderWidth = borderWidth;
        this.label = label;
        this.navBar = navBar;
        this.circle = circle;

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(navBar.getTabTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(false);
        textPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeWidth(2);
        fillPaint.setStrokeJoin(Paint.Join.BEVEL);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(this.borderWidth);
        borderPaint.setStrokeJoin(Paint.Join.BEVEL);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        fontMetrics = textPaint.getFontMetricsInt();
    }

    /**
     * Gets the circle of this indicator.
     *
     * @return The circle of this indicator.
     */
    public Circle getCircle() {
        return circle;
    }

    /**
     * Draw the indicator border and fill on given canvas with given
     * scale factor applied to the radius.
     *
     * @param canvas The Canvas to draw to
     * @param scale  The scale factor applied to the circle radius
     */
    public void drawBackground(Canvas canvas, float scale) {
        if (navBar.hasBorder()) {
            canvas.drawCircle(circle.getCenterX(), circle.getCenterY(), circle.getRadius() * scale, borderPaint);
        }
        if (!navBar.isHollow()) {
            canvas.drawCircle(circle.getCenterX(), circle.getCenterY(), circle.getRadius() * scale, fillPaint);
        }
    }

    /**
     * Draw the text label centered in the indicator circle on given canvas.
     *
     * @param canvas The Canvas to draw the text to
     * @param scale  The scale factor
     */
    public void drawLabel(Canvas canvas, float scale) {
        int ascent = -fontMetrics.ascent;
        int descent = fontMetrics.descent + fontMetrics.leading;
        canvas.drawText(label, circle.getCenterX(), circle.getCenterY() + (ascent - descent) / 2, textPaint);

    }

    /**
     * Specify the indicator fill color
     *
     * @param color The color int ARGB value that will be used for the indicator
     *              background fill.
     */
    public void setFillColor(int color) {
        fillColor = color;
        fillPaint.setColor(fillColor);
    }

    /**
     * Specify the indicator border color
     *
     * @param color The color int ARGB value that will be used for the indicator
     *              border sketch.
     */
    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(borderColor);
    }

    /**
     * Sets this tab state.
     *
     * @param state The tab state to be applied
     */
    public void setState(State state) {
        switch (state) {
            default:
                break;
            case WRONG:
                setFillColor(navBar.getStateColor()[1]);
                setBorderColor(navBar.getStateBorderColor()[1]);
                setTextColor(navBar.getStateTextColor()[1]);
                break;
            case RIGHT:
                setFillColor(navBar.getStateColor()[2]);
                setBorderColor(navBar.getStateBorderColor()[2]);
                setTextColor(navBar.getStateTextColor()[2]);
                break;
            case SKIPPED:
                setFillColor(navBar.getStateColor()[3]);
                setBorderColor(navBar.getStateBorderColor()[3]);
                setTextColor(navBar.getStateTextColor()[3]);
                break;
            case CURRENT:
                setFillColor(navBar.getStateColor()[4]);
                setBorderColor(navBar.getStateBorderColor()[4]);
                setTextColor(navBar.getStateTextColor()[4]);
                break;
            case PEOCESSED:
                setFillColor(navBar.getStateColor()[5]);
                setBorderColor(navBar.getStateBorderColor()[5]);
                setTextColor(navBar.getStateTextColor()[5]);
                break;
            case DEFAULT:
                setFillColor(navBar.getStateColor()[0]);
                setBorderColor(navBar.getStateBorderColor()[0]);
                setTextColor(navBar.getStateTextColor()[0]);
                break;
        }
    }

    /**
     * Set the indicator text color.
     *
     * @param color The color int ARGB value of the text color
     */
    public void setTextColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);
    }
}
