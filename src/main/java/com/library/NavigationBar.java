/*
 * Draws a horizontal row of StepIndicators that setTabCount creates and setCurrentPosition assigns
 * states to. onDraw spaces the steps evenly, joins them with a line and replays a grow animation
 * on the current step. The three colour arrays, the text size and the border and hollow flags are
 * exposed through getters. setTabCount reapplies the stored position, so the two setters may be
 * called in either order.
 */
package com.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The step bar: tabCount numbered StepIndicators in a row, joined by a line. Steps before the
 * current one are PEOCESSED, the current one is CURRENT and grows to full size over the
 * animation duration, the rest are DEFAULT.
 */
public class NavigationBar extends View {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, StepIndicator s, StepIndicator s1);
    }

    public interface OnTabClickListener {
        void onTabClicked(int position, StepIndicator s, StepIndicator s1);
    }

    // indexed by StepIndicator.State: DEFAULT, WRONG, RIGHT, SKIPPED, CURRENT, PEOCESSED
    private final int[] stateColor = {0xFFBDBDBD, 0xFFE53935, 0xFF43A047, 0xFF9E9E9E, 0xFFFB7005, 0xFF43A047};
    /**
     * Kept in the same state order as stateColor and returned by the getters below.
     */
    private final int[] stateBorderColor = {0xFF9E9E9E, 0xFFB71C1C, 0xFF2E7D32, 0xFF757575, 0xFFC75000, 0xFF2E7D32};
    private final int[] stateTextColor = {0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};

    /**
     * Rebuilt by setTabCount; its size is the number of steps drawn.
     */
    private final List<StepIndicator> indicators = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int currentPosition = 0;
    /**
     * Zero or less means no animation, and onDraw then treats the current step as fully grown.
     */
    private long animationDuration = 0;
    private long animationStart = 0;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The joining line uses the first colour, which is the DEFAULT state's entry.
        linePaint.setColor(stateColor[0]);
        linePaint.setStrokeWidth(2 * density);
    }

    public void setTabCount(int tabCount) {
        indicators.clear();
        for (int i = 0; i < tabCount; i++) {
            // Labels are 1-based, so with tabCount 3 the steps read 1, 2, 3. Each step gets a
            // fresh Circle whose position and radius onDraw sets.
            indicators.add(new StepIndicator(this, new Circle(), String.valueOf(i + 1), 2 * density));
        }
        // Reapplies the stored position so the new indicators get their states and the animation
        // restarts. A position past the new count leaves every step PEOCESSED.
        setCurrentPosition(currentPosition);
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        // The position is not range-checked. A negative value makes every step DEFAULT, and one at
        // or past the count makes every step PEOCESSED.
        currentPosition = position;
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setState(i < position ? StepIndicator.State.PEOCESSED
                    : i == position ? StepIndicator.State.CURRENT : StepIndicator.State.DEFAULT);
        }
        // Restarts the grow animation on every call, even when the position is unchanged.
        animationStart = SystemClock.uptimeMillis();
        invalidate();
    }

    public float getTabTextSize() {
        return 14 * density;
    }

    public boolean hasBorder() {
        return true;
    }

    public boolean isHollow() {
        return false;
    }

    public int[] getStateColor() {
        return stateColor;
    }

    public int[] getStateBorderColor() {
        return stateBorderColor;
    }

    public int[] getStateTextColor() {
        return stateTextColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height asks for 48dp, but resolveSize lets the parent
        // cap it or fix it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = indicators.size();
        // With no steps there is nothing to lay out, and returning here also avoids dividing by
        // zero below.
        if (n == 0) return;
        // Each step gets an equal slot. At 300 px wide with 3 steps, the slot is 100 and the
        // centres fall at 50, 150 and 250.
        float slot = getWidth() / (float) n;
        // The radius is a third of the slot, but no more than half the height less 2dp. With slot
        // 100 and height 48 at density 1, it is min(33.3, 22) = 22.
        float radius = Math.min(slot / 3, getHeight() / 2f - 2 * density);
        for (int i = 0; i < n; i++) {
            Circle circle = indicators.get(i).getCircle();
            circle.setRadius(radius);
            circle.setCenterX(slot * i + slot / 2);
            circle.setCenterY(getHeight() / 2f);
        }
        // Drawn before the circles so they cover it. It runs from the first centre to the last.
        canvas.drawLine(slot / 2, getHeight() / 2f, getWidth() - slot / 2, getHeight() / 2f, linePaint);
        // The fraction of the animation elapsed, clamped to 1. With a 400 ms duration, 100 ms in
        // gives 0.25.
        float done = animationDuration <= 0 ? 1 : Math.min(1f, (SystemClock.uptimeMillis() - animationStart) / (float) animationDuration);
        for (int i = 0; i < n; i++) {
            // Only the current step scales, from 0.6 up to full size. At 0.25 done the scale is
            // 0.6 + 0.1 = 0.7.
            float scale = i == currentPosition ? 0.6f + 0.4f * done : 1f;
            indicators.get(i).drawBackground(canvas, scale);
            indicators.get(i).drawLabel(canvas, scale);
        }
        // Asks for another frame until the animation ends, so redrawing stops once the current
        // step reaches full size.
        if (done < 1) postInvalidateOnAnimation();
    }
}
