/*
 * Stand-in for MPAndroidChart 2.2.x (not served by the package registries here): only the members the app
 * calls, with the library's package and class names. It draws nothing; it holds what it is given.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public void setForm(LegendForm shape) {
    }
}
