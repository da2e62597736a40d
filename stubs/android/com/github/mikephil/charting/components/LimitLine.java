/*
 * Stand-in for MPAndroidChart 2.2.x (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It draws nothing; it holds what it is given.
 */
package com.github.mikephil.charting.components;

public class LimitLine {

    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    public LimitLine(float limit, String label) {
    }

    public void setLineWidth(float width) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLabelPosition(LimitLabelPosition pos) {
    }

    public void setTextSize(float size) {
    }
}
